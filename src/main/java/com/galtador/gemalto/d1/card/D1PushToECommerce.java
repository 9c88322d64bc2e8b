/*
 * Declares one asynchronous push of a raw VEP with consumer details to a server URL, reporting
 * completion through a Void callback.
 */
package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;

public interface D1PushToECommerce {

    void pushToClick2PayMC(@NonNull String rawVEP, @NonNull final ConsumerInfo consumer, @NonNull String serverUrl,
                           @NonNull String alias, @NonNull final D1Task.Callback<java.lang.Void> callback);

}
