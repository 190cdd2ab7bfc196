/*
 * Fetches movie categories through authRepo's VOD category call with the credentials, writing the
 * result into response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun ImportDataRepository.getMovieCategories(
    response: Ref.ObjectRef<Any?>,
    username: String,
    password: String
) {
    response.element = authRepo.getVodCategories(username, password)
}
