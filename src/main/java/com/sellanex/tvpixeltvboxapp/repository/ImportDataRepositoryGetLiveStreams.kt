/*
 * Fetches live streams from authRepo with the username and password, passing the result back
 * through response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun ImportDataRepository.getLiveStreams(
    response: Ref.ObjectRef<Any?>,
    username: String,
    password: String
) {
    response.element = authRepo.getLiveStreams(username, password)
}
