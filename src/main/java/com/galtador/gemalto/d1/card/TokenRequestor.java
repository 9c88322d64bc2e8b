package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class TokenRequestor {

    @NonNull
    private final String id;

    @NonNull
    private final String name;

    @Nullable
    private final List<AssetContent> assets;

    @NonNull
    private final List<ProvisioningMethod> provisioningMethods;


    public TokenRequestor(@NonNull String id, @NonNull String name, @Nullable List<AssetContent> assets,
                          @NonNull List<ProvisioningMethod> provisioningMethods) {
        this.id = id;
        this.name = name;
        this.assets = assets;
        this.provisioningMethods = provisioningMethods;
    }

    /**
     * @return List of AssetContent objects representing the token requestor asset information.
     * Can be null if unavailable.
     */
    @Nullable
    public final List<AssetContent> getAssets() {
        return assets;
    }

    /**
     * @return Unique ID of the token requestor.
     */
    @NonNull
    public final String getID() {
        return id;
    }

    /**
     * @return The name of the token requestor.
     */
    @NonNull
    public final String getName() {
        return name;
    }

    @NonNull
    public final List<ProvisioningMethod> getProvisioningMethods() {
        return provisioningMethods;
    }
}
