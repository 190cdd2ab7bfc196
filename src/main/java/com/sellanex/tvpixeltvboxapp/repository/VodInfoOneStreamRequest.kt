/*
 * Fetches one stream's VOD info through authRepo and hands it back via a shared ObjectRef.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class VodInfoOneStreamRequest(
    private val response: Ref.ObjectRef<Any?>,
    private val repository: ImportDataRepository,
    private val streamId: String,
    private val oneStreamToken: String,
) {
    suspend operator fun invoke() {
        // Overwrites any earlier element, so callers see the result only after invoke returns.
        response.element = repository.authRepo.vodInfoOneStream(streamId, oneStreamToken)
    }
}
