// Stand-in for Google's TapAndPay ServerPushProvisionRequest (play-services-tapandpay is not served): the in-tree client only passes
// it on, so it has no members.
package com.google.android.gms.tapandpay.issuer;

public final class ServerPushProvisionRequest {
}
