/*
 * Registers ApiService instances in a static map keyed by request type name, and lets callers
 * fetch, configure and cancel them. The init overloads check that the type has a base URL.
 * createApiService then builds an ApiServiceImpl and replaces any service already stored under the
 * same name, and the endpoint-based overloads always register under the default name. The setters
 * walk the services present at call time and write onto each one's TVRequestType, so a service
 * registered afterwards receives none of those values.
 */
package com.ralnonex.apisdk;

import com.ralnonex.apisdk.data.TVEmptyException;
import com.ralnonex.apisdk.data.TVRequestType;
import com.ralnonex.apisdk.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Static entry point that holds the API services by request type.
 */
public class TVApi {

    public static class RequestType {
        public static final String LOGGER = "logger";
        public static final String DEFAULT = "default";
    }

    /**
     * getCurrentEnvironment compares a service's base URL against these four exact strings. Any
     * other URL, including one that differs only by a trailing slash, yields null.
     */
    private static final String PRODUCTION_ENDPOINT = "https://vanilla-cream.ralnonex.com/api";
    private static final String STAGING_ENDPOINT = "https://tv-staging.ralnonex.com/api";
    private static final String STAGING_ENDPOINT_INDIA = "https://tv-staging-in.ralnonex.com/api";
    private static final String TESTING_ENDPOINT = "https://tv-testing.ralnonex.com/api";

    private static final Map<String, ApiService> sServiceMap = new HashMap<>();

    /**
     * Cancel all requests
     */
    public static void cancelAllRequests() {
        // Skips null entries and values rather than dereferencing them.
        for(Map.Entry<String, ApiService> entry : sServiceMap.entrySet()) {
            if(entry != null && entry.getValue() != null) {
                entry.getValue().cancelAllRequests();
            }
        }
    }

    /**
     * Cancels only the services whose names appear in the list and ignores names that have no
     * service. A null list cancels every service, and an empty list cancels none.
     */
    public static void cancelRequestsOfTypes(List<String> excludeTypes) {
        if(excludeTypes == null) {
            cancelAllRequests();
        } else {
            for (String requestType : excludeTypes) {
                ApiService service = sServiceMap.get(requestType);
                if (service != null) {
                    service.cancelAllRequests();
                }
            }
        }
    }

    public static void createApiService(TVRequestType type, ApiServiceOptions options) {
        ApiService apiService = new ApiServiceImpl(type, type.getProvider(), options);
        // put replaces any service already stored under this name, so calling init twice for the
        // default type leaves only the second service in the map.
        sServiceMap.put(type.getName(), apiService);
        // The new service is already in the map at this point, so setXRequestId writes the fresh
        // UUID onto it and onto every other registered service. For example, registering a logger
        // type that has no id after the default one gives both services the same new id.
        if(options.isShouldGenerateXRequestId() && TvApiUtils.isEmpty(type.getXRequestId())) {
            setXRequestId(UUID.randomUUID().toString());
            Log.i("TVApi", "xRequestId " + type.getXRequestId());
        }
    }

    public static String getCurrentEnvironment(String requestType) {
        try {
            ApiService apiService = getInstance(requestType);
            // For a non-default name with no service, getInstance returns null, and a null base
            // URL makes the string switch throw. Both cases land in the catch and end with null.
            switch (apiService.getApiType().getBaseUrl()) {
                case PRODUCTION_ENDPOINT:
                    return "P";
                case STAGING_ENDPOINT:
                    return "S";
                case STAGING_ENDPOINT_INDIA:
                    return "S(I)";
                case TESTING_ENDPOINT:
                    return "T";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ApiService getInstance() throws TVEmptyException {
        return getInstance(RequestType.DEFAULT);
    }

    public static ApiService getInstance(String type) throws TVEmptyException {

        // Only the default name throws when no service is stored for it; any other unknown name
        // returns null.
        if((RequestType.DEFAULT).equals(type) && sServiceMap.get(type) == null) {
            throw new TVEmptyException("sApiService");
        }

        return sServiceMap.get(type);
    }

    public static void init(TVRequestType type) throws TVEmptyException {

        if(TvApiUtils.isEmpty(type.getBaseUrl())) {
            throw new TVEmptyException("endpoint");
        }

        // Uses the builder defaults, so X-Request-Id generation is on for this overload.
        ApiServiceOptions apiServiceOptions = new ApiServiceOptions.Builder().build();

        createApiService(type, apiServiceOptions);
    }

    public static void init(TVRequestType type, ApiServiceOptions options) throws TVEmptyException {

        if(TvApiUtils.isEmpty(type.getBaseUrl())) {
            throw new TVEmptyException("endpoint");
        }

        createApiService(type, options);
    }

    public static void init(String endpoint, IAuthorizationProvider provider) throws TVEmptyException {

        // Each endpoint overload wraps the endpoint and provider in a TVRequestType named default
        // and then passes through init's base URL check.
        TVRequestType type = new TVRequestType(RequestType.DEFAULT, endpoint, provider);
        init(type);
    }

    public static void init(String endpoint, IDeviceInfo deviceInfo, IAuthorizationProvider provider) throws TVEmptyException {

        TVRequestType type = new TVRequestType(RequestType.DEFAULT, endpoint, provider, deviceInfo);
        init(type);
    }

    public static void init(String endpoint, IDeviceInfo deviceInfo, IAuthorizationProvider provider, ApiServiceOptions options) throws TVEmptyException {

        TVRequestType type = new TVRequestType(RequestType.DEFAULT, endpoint, provider, deviceInfo);
        init(type, options);
    }

    /**
     * Only the default service counts; services registered under other names do not make this
     * true.
     */
    public static Boolean isInitialized() {
        return sServiceMap.containsKey(RequestType.DEFAULT);
    }

    /**
     * Does nothing.
     */
    public static void reset() {
    }

    public static void setChannelId(String channelId) {

        // Reaches each service's settings through getApiType, so call this after the services are
        // registered.
        for (ApiService apiService : sServiceMap.values()) {
            apiService.getApiType().setChannelId(channelId);
        }
    }

    public static void setHeaders(Map<String, String> headers) {

        for (ApiService apiService : sServiceMap.values()) {
            apiService.getApiType().setHeaders(headers);
        }
    }

    public static void setTransactionId(String transactionId) {

        for (ApiService apiService : sServiceMap.values()) {
            apiService.getApiType().setTransactionId(transactionId);
        }
    }

    public static void setXRequestId(String xRequestId) {
        for (ApiService apiService : sServiceMap.values()) {
            apiService.getApiType().setXRequestId(xRequestId);
        }
    }

    public static void setXRequestId2(String xRequestId2) {
        for (ApiService apiService : sServiceMap.values()) {
            apiService.getApiType().setXRequestId2(xRequestId2);
        }
    }

}
