/*
 * An immutable pair of strings, a push handler and a platform type, set once by the constructor.
 */
package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;

public final class ProvisioningMethod {

    @NonNull
    private final String pushHandler;

    @NonNull
    private final String platformType;


    /**
     * The push handler comes first, then the platform type; both are Strings, so swapping them
     * compiles silently.
     */
    public ProvisioningMethod(@NonNull String pushHandler, @NonNull String platformType) {
        this.pushHandler = pushHandler;
        this.platformType = platformType;


    }

    @NonNull
    public final String getPlatformType() {
        return platformType;
    }

    @NonNull
    public final String getPushHandler() {
        return pushHandler;
    }
}
