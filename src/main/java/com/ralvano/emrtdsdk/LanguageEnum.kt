/*
 * SDK language choices, VI or EN, with an empty companion object.
 */
package com.ralvano.emrtdsdk

enum class LanguageEnum {
    VI, EN;

    companion object
}
