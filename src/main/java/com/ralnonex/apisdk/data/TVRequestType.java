/*
 * Bundles what a request needs before it is sent: base URL, authorization provider, device info,
 * tracking ids, channel id and extra headers. The name, URL, provider and device info are final
 * once built. The transaction id, request ids, channel id and header map can be changed through
 * setters. A second request type can be derived from an existing one under a new name while
 * keeping all its other values.
 */
package com.ralnonex.apisdk.data;

import com.ralnonex.apisdk.IAuthorizationProvider;
import com.ralnonex.apisdk.IDeviceInfo;

import java.util.Map;

public class TVRequestType {
    /**
     * Fixed at construction, along with name, provider and deviceInfo. No setter exists for these
     * four.
     */
    public final String baseUrl;
    public String channelId;
    public final IDeviceInfo deviceInfo;
    /**
     * The map is held by reference; neither the constructors nor setHeaders copy it.
     */
    public Map<String, String> headers;
    public final String name;
    public final IAuthorizationProvider provider;
    public String transactionId;
    public String xRequestId;
    public String xRequestId2;

    /**
     * Copies every other field from requestType through its getters under the new name. The header
     * map is shared with the source object, so a put on one is seen by the other. A null
     * requestType throws NullPointerException on the first getter call.
     */
    public TVRequestType(String name, TVRequestType requestType) {
        this(name, requestType.getBaseUrl(), requestType.getProvider(), requestType.getDeviceInfo(), requestType.getTransactionId(), requestType.getXRequestId(), requestType.getXRequestId2(), requestType.getChannelId(), requestType.getHeaders());
    }

    /**
     * The full constructor; all other constructors delegate here. Any argument may be null, since
     * nothing is checked.
     */
    public TVRequestType(String name, String baseUrl, IAuthorizationProvider provider, IDeviceInfo deviceInfo, String transactionId, String xRequestId, String xRequestId2, String channelId, Map<String, String> headers) {
        this.name = name;
        this.baseUrl = baseUrl;
        this.provider = provider;
        this.deviceInfo = deviceInfo;
        this.transactionId = transactionId;
        this.xRequestId = xRequestId;
        this.xRequestId2 = xRequestId2;
        this.channelId = channelId;
        this.headers = headers;
    }

    /**
     * Leaves device info, transaction id, both request ids, channel id and headers null.
     */
    public TVRequestType(String name, String baseUrl, IAuthorizationProvider provider) {
        this(name, baseUrl, provider, null, null, null, null, null, null);
    }

    /**
     * As the three-argument form, but keeps deviceInfo; the tracking ids, channel id and headers
     * stay null.
     */
    public TVRequestType(String name, String baseUrl, IAuthorizationProvider provider, IDeviceInfo deviceInfo) {
        this(name, baseUrl, provider, deviceInfo, null, null, null, null, null);
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public IDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getName() {
        return this.name;
    }

    public IAuthorizationProvider getProvider() {
        return this.provider;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getXRequestId() {
        return this.xRequestId;
    }

    public String getXRequestId2() {
        return this.xRequestId2;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Replaces the reference rather than merging into the current map.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setXRequestId(String xRequestId) {
        this.xRequestId = xRequestId;
    }

    public void setXRequestId2(String xRequestId2) {
        this.xRequestId2 = xRequestId2;
    }
}
