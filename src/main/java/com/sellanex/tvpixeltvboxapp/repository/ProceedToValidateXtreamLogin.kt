/*
 * Validates the playlist's credentials and passes the outcome back through response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

suspend fun proceedToValidateXtreamLogin(
    response: Ref.ObjectRef<Any?>,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel
) {
    // A null username or password is sent as an empty string.
    response.element = repository.authRepo.validateLogin(
        playlistModel.username ?: "",
        playlistModel.password ?: ""
    )
}
