/*
 * A serializable record of where an id came from: MRZ, input or none.
 */
package input

import java.io.Serializable

sealed class InputSource(
    open val id: String? = null,
) : Serializable {
    data class MRZ(override val id: String?) : InputSource(id = id)

    data class INPUT(override val id: String?) : InputSource(id = id)

    object Empty : InputSource()
}
