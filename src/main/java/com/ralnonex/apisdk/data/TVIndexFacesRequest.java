/*
 * Request body for indexing the faces in one image into a named collection. It carries an int type
 * and a flag for updating metadata. The constructors chain down to the four-argument form, filling
 * in the defaults: type TYPE_DEFAULT, collection null and enableUpdateMetadata false when they are
 * not given.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVIndexFacesRequest {

    /**
     * Used as the type by every constructor that is not given one.
     */
    public static final int TYPE_DEFAULT = 3;
    @SerializedName(alternate = "image_android", value = "image")
    public TVSyncFile image;
    @SerializedName(alternate = "collection_android", value = "collection")
    public String collection;
    @SerializedName(alternate = "type_android", value = "type")
    public int type;
    @SerializedName(alternate = "enable_update_metadata_android", value = "enable_update_metadata")
    public boolean enableUpdateMetadata;

    /**
     * new TVIndexFacesRequest(img) gives image img, collection null, type TYPE_DEFAULT and
     * enableUpdateMetadata false.
     */
    public TVIndexFacesRequest(TVSyncFile image) {
        this(image, null, TYPE_DEFAULT);
    }

    public TVIndexFacesRequest(TVSyncFile image, String collection) {
        this(image, collection, TYPE_DEFAULT);
    }

    /**
     * Keeps the given type and collection and sets enableUpdateMetadata to false.
     */
    public TVIndexFacesRequest(TVSyncFile image, String collection, int type) {
        this(image, collection, type, false);
    }

    /**
     * Every other constructor ends here, and this one stores all four values without checking
     * them.
     */
    public TVIndexFacesRequest(TVSyncFile image, String collection, int type, boolean enableUpdateMetadata) {
        this.image = image;
        this.collection = collection;
        this.type = type;
        this.enableUpdateMetadata = enableUpdateMetadata;
    }

    /**
     * Supplies TYPE_DEFAULT so the caller can set the metadata flag without choosing a type.
     */
    public TVIndexFacesRequest(TVSyncFile image, String collection, boolean enableUpdateMetadata) {
        this(image, collection, TYPE_DEFAULT, enableUpdateMetadata);
    }

    public String getCollection() {
        return collection;
    }

    public TVSyncFile getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public boolean isEnableUpdateMetadata() {
        return enableUpdateMetadata;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setEnableUpdateMetadata(boolean enableUpdateMetadata) {
        this.enableUpdateMetadata = enableUpdateMetadata;
    }

    public void setImage(TVSyncFile image) {
        this.image = image;
    }

    public void setType(int type) {
        this.type = type;
    }
}
