/*
 * Fetches live categories from authRepo using the one-stream token, passing the result back
 * through response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun ImportDataRepository.getLiveCategoriesOneStream(
    response: Ref.ObjectRef<Any?>,
    oneStreamToken: String
) {
    response.element = authRepo.getLiveCategoriesOneStream(oneStreamToken)
}
