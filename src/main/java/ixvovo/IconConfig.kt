/*
 * Wraps one optional icon name, read by Gson from the JSON key "name".
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class IconConfig (
    @SerializedName("name") val name: String? = null
) {
    override fun toString(): String {
        return "IconConfig(name=$name)"
    }
}
