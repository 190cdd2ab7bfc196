/*
 * Fetches live streams from authRepo using the one-stream token; the caller reads response.element
 * once this returns.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun ImportDataRepository.getLiveStreamsOneStreamAPI(
    response: Ref.ObjectRef<Any?>,
    oneStreamToken: String
) {
    response.element = authRepo.getLiveStreamsOneStreamAPI(oneStreamToken)
}
