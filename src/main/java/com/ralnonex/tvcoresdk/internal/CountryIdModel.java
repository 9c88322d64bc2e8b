/*
 * Lists each supported country with a two-letter code, a float threshold and the name of the model
 * file to load. Getters are read-only, and getAll returns a cloned array of every constant.
 */
package com.ralnonex.tvcoresdk.internal;

import org.jetbrains.annotations.NotNull;

public enum CountryIdModel {
    /**
     * VIETNAM has its own model file and a lower threshold, 0.4.
     */
    VIETNAM("vn", 0.4f, "id_card_model"),
    /**
     * PHILIPPINE and INDIA share the same model file and threshold, so they differ only in code.
     */
    PHILIPPINE("ph", 0.5f, "id_card_model_2"),
    INDIA("in", 0.5f, "id_card_model_2");

    @NotNull private final String code;
    private final float threshold;
    @NotNull private final String modelFile;

    CountryIdModel(String code, float threshold, String modelFile) {
        this.code = code;
        this.threshold = threshold;
        this.modelFile = modelFile;
    }

    public static CountryIdModel[] getAll() {
        // The caller gets its own array, so changing it leaves other callers' arrays intact.
        return values().clone();
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @NotNull
    public final String getModelFile() {
        return modelFile;
    }

    public final float getThreshold() {
        return threshold;
    }
}
