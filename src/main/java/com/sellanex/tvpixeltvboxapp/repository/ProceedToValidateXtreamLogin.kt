package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2

suspend fun proceedToValidateXtreamLogin(
    response: A_2,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel
) {
    // A null username or password is sent as an empty string, not null.
    response.a = repository.authRepo.validateLogin(
        playlistModel.username ?: "",
        playlistModel.password ?: ""
    )
}
