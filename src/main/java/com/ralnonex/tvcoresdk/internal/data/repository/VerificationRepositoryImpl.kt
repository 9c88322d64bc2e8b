/*
 * Routes verification work to the remote source or the frame batch sender using ConfigDecider
 * flags read at each call. Sanity checks and liveness submission go remote only when API calls are
 * allowed and the feature is enabled, and otherwise yield null. Frame and image uploads choose
 * their path from the upload flags alone.
 */
package com.ralnonex.tvcoresdk.internal.data.repository

import com.ralnonex.apisdk.data.TVCommonMetadata
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVSanityResult
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.data.sources.FrameBatchSender
import com.ralnonex.tvcoresdk.internal.data.sources.VerificationRemoteSource
import com.ralnonex.tvcoresdk.internal.domain.entity.VerificationResult
import com.ralnonex.tvcoresdk.internal.domain.repository.VerificationRepository

internal class VerificationRepositoryImpl(
    private val remoteDataSource: VerificationRemoteSource,
    private val localDataSource: FrameBatchSender,
    private val configDecider: ConfigDecider,
) : VerificationRepository {

    @Throws(TVEmptyException::class)
    override suspend fun verifySanity(
        folderId: String, tag: String
    ): TVSanityResult? {
        // Both flags must be true; if either is false, no request is made and the caller receives
        // null.
        return if (configDecider.isShouldCallApi && configDecider.isEnableSelfieSanityCheck) {
            remoteDataSource.verifySelfieSanity(folderId, tag)
        } else {
            localDataSource
            null
        }
    }

    @Throws(TVEmptyException::class)
    override suspend fun submitSession(
        folderIds: List<String>,
        frames: List<String>?,
        metaData: TVCommonMetadata?,
        checkSanity: Map<String, String>?,
    ): VerificationResult? {
        return if (configDecider.isShouldCallApi && configDecider.isEnableVerifyLiveness()) {
            // Frames are sent only when frame upload is enabled; otherwise the remote call gets
            // null for them, while folderIds, metaData and checkSanity pass through.
            remoteDataSource.verifyLiveness(
                folderIds,
                if (configDecider.isEnableUploadFrames) frames else null,
                metaData,
                checkSanity
            )
        } else {
            localDataSource
            null
        }
    }

    override suspend fun uploadFrames(
        frames: List<TVFrameClass>,
        checkSanity: Map<String, String>?,
        metaData: Map<String, String>?,
    ): String? {
        // isShouldCallApi is not consulted here, and the local path receives frames and
        // checkSanity but not metaData.
        return if (configDecider.isEnableUploadFrames) {
            remoteDataSource.uploadVideoFrames(frames, checkSanity, metaData)
        } else {
            localDataSource.submitFrameBatch(frames, checkSanity)
        }
    }


    override suspend fun uploadImage(
        bytes: ByteArray, metaData: Map<String, String>?, checkSanity: Map<String, String>?,
    ): String? {
        // When image upload is disabled, the result is an empty string rather than null, so
        // callers that test only for null see a value.
        return if (configDecider.isEnableUploadImages) {
            remoteDataSource.uploadImage(bytes, metaData, checkSanity)
        } else {
            //UNSUPPORTED
            localDataSource
            ""
        }
    }

}
