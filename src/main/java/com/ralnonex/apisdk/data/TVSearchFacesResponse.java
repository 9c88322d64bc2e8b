/*
 * Holds face search results read by Gson from "faces" or "faces_android".
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVSearchFacesResponse extends TVCommonResponse {
    /**
     * A list of lists: each inner list is a separate group of TVFace matches.
     */
    @SerializedName(alternate = "faces_android", value = "faces")
    public List<List<TVFace>> faces;

    public List<List<TVFace>> getFaces() {
        return faces;
    }

    public void setFaces(List<List<TVFace>> faces) {
        this.faces = faces;
    }
}
