/*
 * Immutable request header whose twelve properties Gson serializes under the JSON keys given by
 * SerializedName, mostly capitalized snake-case names, with license in lower case. Every value is
 * a String except messageType, which is an Int.
 */
package com.ralvano.emrtdsdk.base.models

import com.google.gson.annotations.SerializedName

class BaseRequestHeader(
    @SerializedName("Application_Name")
    val applicationName: String,

    @SerializedName("Application_Version")
    val applicationVersion: String,

    @SerializedName("Application_Type")
    val applicationType: String,

    @SerializedName("Sender_Code")
    val senderCode: String,

    @SerializedName("Sender_Name")
    val senderName: String,

    @SerializedName("Device_ID")
    val deviceId: String,

    @SerializedName("Device_Name")
    val deviceName: String,

    @SerializedName("Request_ID")
    val requestId: String,

    @SerializedName("Message_Version")
    val messageVersion: String,

    @SerializedName("Message_Name")
    val messageName: String,

    @SerializedName("Message_Type")
    val messageType: Int,

    @SerializedName("license")
    val license: String
    ) {

    /**
     * Lists eleven of the properties and leaves license out; Message_Type comes before
     * Message_Name, unlike the constructor order.
     */
    override fun toString(): String {
        return "{ \n Application_Name: $applicationName, " +
                "\n Application_Version: $applicationVersion, " +
                "\n Application_Type: $applicationType, " +
                "\n Sender_Code: $senderCode, " +
                "\n Sender_Name: $senderName, " +
                "\n Device_ID: $deviceId, " +
                "\n Device_Name: $deviceName, " +
                "\n Request_ID: $requestId, " +
                "\n Message_Version: $messageVersion, " +
                "\n Message_Type: $messageType, " +
                "\n Message_Name: $messageName \n }"
    }
}
