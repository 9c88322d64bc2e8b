/*
 * Declares the remote steps of a verification: uploading one image or a list of frames, checking
 * an uploaded image by id and type, and submitting a session. Each method has the Java signature
 * of a Kotlin suspend function: it takes a Continuation and returns either the result or a
 * suspension marker.
 */
package com.ralnonex.tvcoresdk.internal.domain.repository;

import com.ralnonex.apisdk.data.TVCommonMetadata;
import com.ralnonex.apisdk.data.TVEmptyException;
import com.ralnonex.tvcoresdk.external.TVFrameClass;
import com.ralnonex.tvcoresdk.external.TVSanityResult;
import com.ralnonex.tvcoresdk.internal.domain.entity.VerificationResult;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VerificationRepository {
    /**
     * Headers and form fields may be null; the continuation resumes with a String.
     */
    @Nullable Object uploadImage(@NotNull byte[] imageBytes, @Nullable Map<String, String> headers,
                                 @Nullable Map<String, String> fields, @NotNull Continuation<? super String> continuation);

    /**
     * Same contract as uploadImage, but sends a list of frames rather than raw bytes.
     */
    @Nullable Object uploadFrames(@NotNull List<TVFrameClass> frames, @Nullable Map<String, String> headers,
                                  @Nullable Map<String, String> fields,
                                  @NotNull Continuation<? super String> continuation);


    /**
     * Declares TVEmptyException, as submitSession does; neither upload declares it.
     */
    @Nullable
    Object verifySanity(@NotNull String imageId, @NotNull String type, @NotNull Continuation<? super TVSanityResult> continuation) throws TVEmptyException;

    /**
     * Only imageIds is required; video ids, metadata and headers may be null.
     */
    @Nullable Object submitSession(@NotNull List<String> imageIds, @Nullable List<String> videoIds, @Nullable TVCommonMetadata metadata,
                                   @Nullable Map<String, String> headers, @NotNull Continuation<? super VerificationResult> continuation) throws TVEmptyException;
}
