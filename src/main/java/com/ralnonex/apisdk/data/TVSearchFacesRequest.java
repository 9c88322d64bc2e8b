/*
 * Extends the face-index request with a cap on how many faces a search returns. It is written as
 * "max_faces".
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVSearchFacesRequest extends TVIndexFacesRequest {
    /**
     * Default cap, used by the two shorter constructors.
     */
    public static final int MAX_FACES = 10;

    @SerializedName(value = "max_faces", alternate = "max_faces_android")
    public int maxFaces;

    /**
     * maxFaces becomes 10 after the superclass has stored the file.
     */
    public TVSearchFacesRequest(TVSyncFile tvSyncFile) {
        super(tvSyncFile);

        this.maxFaces = MAX_FACES;
    }

    public TVSearchFacesRequest(TVSyncFile tvSyncFile, String collectionId) {
        super(tvSyncFile, collectionId);

        this.maxFaces = MAX_FACES;
    }

    /**
     * The caller's maxFaces is stored as given. Zero or negative values are not rejected here.
     */
    public TVSearchFacesRequest(TVSyncFile tvSyncFile, String collectionId, int detectionAttributes, int maxFaces) {
        super(tvSyncFile, collectionId, detectionAttributes);
        this.maxFaces = maxFaces;
    }

    public int getMaxFaces() {
        return maxFaces;
    }

    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }
}
