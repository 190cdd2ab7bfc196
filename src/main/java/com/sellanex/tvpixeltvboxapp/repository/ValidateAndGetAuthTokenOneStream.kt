/*
 * Calls authRepo.validateAndGetAuthTokenOneStream with the playlist's credentials and stores its
 * result in response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

suspend fun validateAndGetAuthTokenOneStream(
    response: Ref.ObjectRef<Any?>,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel?
) {
    // A null playlistModel, or a null field in it, is sent as an empty string.
    response.element = repository.authRepo.validateAndGetAuthTokenOneStream(
        playlistModel?.username ?: "",
        playlistModel?.password ?: ""
    )
}
