package com.ralvano.emrtdsdk.base.models

import com.google.gson.annotations.SerializedName

/**
 * @param header: Request Header
 * @param body: Request Body
 * */
class BaseRequestData(

    @SerializedName("header")
    val header: BaseRequestHeader,

    @SerializedName("body")
    val body: BaseRequestBody
)
