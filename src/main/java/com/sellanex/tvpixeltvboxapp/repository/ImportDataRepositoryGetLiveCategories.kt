/*
 * Fetches live categories from authRepo with the username and password, passing the result back
 * through response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun ImportDataRepository.getLiveCategories(
    response: Ref.ObjectRef<Any?>,
    username: String,
    password: String
) {
    response.element = authRepo.getLiveCategories(username, password)
}
