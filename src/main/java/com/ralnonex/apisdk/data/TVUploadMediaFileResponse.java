package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the id of an uploaded media file, read from "file_id" or "file_id_android".
 */
public class TVUploadMediaFileResponse extends TVCommonResponse {

    @SerializedName(alternate = "file_id_android", value = "file_id")
    public String fileId;

    public String getFileId() {
        return fileId;
    }
}
