/*
 * Pairs an optional image name with an optional JSON file name; keys missing from the JSON stay
 * null.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class ImageConfig (
    @SerializedName("name") val name: String? = null,
    @SerializedName("json_file_name") val jsonFileName: String? = null
) {
    override fun toString(): String {
        return "ImageConfig(name=$name, jsonFileName=$jsonFileName)"
    }
}
