package com.ralnonex.apisdk;

import com.ralnonex.apisdk.data.TVAuthorization;
import com.ralnonex.apisdk.data.TVCallback;

/**
 * Signs a request: the synchronous form for execute2, the callback form for enqueued calls. The
 * secret key also keys the encrypted bodies.
 */
public interface IAuthorizationProvider {

    TVAuthorization getAuthorization(String method, String uri);

    void getAuthorization(String method, String uri, TVCallback<TVAuthorization> callback);

    String getAccessKey();

    String getSecretKey();
}
