/*
 * One metadata entry, pairing a field name with a value of any JSON type, used by TVFace.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TVMetadata {
    @SerializedName(alternate = "field_android", value = "field")
    public String field;
    /**
     * Typed as Object, so Gson decodes it by JSON shape. For example, a number comes back as a
     * Double and a nested object as a map, so callers must check the runtime type.
     */
    @SerializedName(alternate = "value_android", value = "value")
    public Object value;

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
