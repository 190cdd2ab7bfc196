package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2

suspend fun validateLogin(
    response: A_2,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel?
) {
    // A null model or credential becomes an empty string before validation.
    response.a = repository.authRepo.validateLogin(
        playlistModel?.username ?: "",
        playlistModel?.password ?: ""
    )
}
