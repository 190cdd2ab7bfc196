/*
 * Fetches movie categories through authRepo's one-stream VOD category call, writing the result
 * into response.element and replacing any earlier value.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun ImportDataRepository.getMovieCategoriesOneStreamAPI(
    response: Ref.ObjectRef<Any?>,
    oneStreamToken: String
) {
    response.element = authRepo.getVodCategoriesOneStreamAPI(oneStreamToken)
}
