package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2

suspend fun validateAndGetAuthTokenOneStream(
    response: A_2,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel?
) {
    // A null playlistModel or null credentials are sent as empty strings, not null.
    response.a = repository.authRepo.validateAndGetAuthTokenOneStream(
        playlistModel?.username ?: "",
        playlistModel?.password ?: ""
    )
}
