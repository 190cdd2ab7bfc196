/*
 * Makes the same authRepo.validateLogin call as proceedToValidateXtreamLogin but accepts a
 * nullable playlist, leaving the result in response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

suspend fun validateLogin(
    response: Ref.ObjectRef<Any?>,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel?
) {
    // With a null playlistModel, both credentials are sent as empty strings.
    response.element = repository.authRepo.validateLogin(
        playlistModel?.username ?: "",
        playlistModel?.password ?: ""
    )
}
