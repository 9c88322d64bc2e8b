package com.altavik;

import androidx.annotation.NonNull;

import com.appsflyer.FirebaseMessagingServiceListener;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Extends AppsFlyer's FirebaseMessagingServiceListener and overrides onMessageReceived
 * to skip processing for the AppsFlyer uninstall-tracking push message.
 */
public class MyFirebaseMessagingServiceListener extends FirebaseMessagingServiceListener {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // Only the key's presence is checked and its value is ignored. Any message with the key
        // stops here; all others reach the base listener unchanged.
        if (message.getData().containsKey("af-uinstall-tracking")) {
            // AppsFlyer uninstall-tracking push — do not process
            return;
        }
        super.onMessageReceived(message);
    }
}
