// Stand-in for Google's TapAndPay CreatePushProvisionSessionRequest (play-services-tapandpay is not served): the in-tree client only passes
// it on, so it has no members.
package com.google.android.gms.tapandpay.issuer;

public final class CreatePushProvisionSessionRequest {
}
