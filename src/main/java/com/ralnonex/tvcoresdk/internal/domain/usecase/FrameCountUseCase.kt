/*
 * Returns the frame count that the repository resolves for a numeric code.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.ralnonex.tvcoresdk.internal.domain.repository.CodeRepository

class FrameCountUseCase(private val repo: CodeRepository) {

    fun getCount(code: Int): Int {
        return repo.resolveCode(code)
    }
}
