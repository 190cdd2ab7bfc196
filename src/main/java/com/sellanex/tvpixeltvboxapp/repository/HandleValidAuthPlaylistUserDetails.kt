package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2
import h6.y_2

fun handleValidAuthPlaylistUserDetails(
    autoId: y_2,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel,
    currentUserDetail: A_2
) {
    autoId.a = repository.repo.getLoggedInUserAutoID(playlistModel)
    // Uses the autoId.a just fetched; a missing user yields an empty MultiUserDBModel instead of
    // null.
    currentUserDetail.a = repository.repo.getUserDetails(autoId.a) ?: MultiUserDBModel()
}
