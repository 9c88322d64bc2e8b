package com.galtador.gemalto.d1;

/**
 * Keys of the response to a processed push notification.
 */
public enum PushResponseKey {
    MESSAGE_TYPE
}
