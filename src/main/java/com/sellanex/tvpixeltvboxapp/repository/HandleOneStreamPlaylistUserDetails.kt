package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2
import h6.y_2

fun handleOneStreamPlaylistUserDetails(
    autoId: y_2,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel,
    currentUserDetail: A_2
) {
    autoId.a = repository.repo.getLoggedInUserAutoID(playlistModel)
    // Must run after autoId.a is assigned; a missing user becomes an empty MultiUserDBModel, not
    // null.
    currentUserDetail.a = repository.repo.getUserDetails(autoId.a) ?: MultiUserDBModel()
}
