package com.ralnonex.apisdk;

/**
 * The device the requests are sent from; its values go into the X-TV-* headers.
 */
public interface IDeviceInfo {

    String getPlatform();

    String getOSVersion();

    String getSDKVersion();

    String getDeviceModel();

    String getDeviceId();
}
