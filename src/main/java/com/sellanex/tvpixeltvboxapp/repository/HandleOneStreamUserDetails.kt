package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2
import h6.y_2

fun handleOneStreamUserDetails(
    autoId: y_2,
    repository: LoginValidationRepository,
    alreadyExistedPlaylist: MultiUserDBModel,
    currentUserDetail: A_2
) {
    autoId.a = repository.repo.getLoggedInUserAutoID(alreadyExistedPlaylist)
    // Reads the autoId.a set just above; with no match it falls back to an empty MultiUserDBModel,
    // never null.
    currentUserDetail.a = repository.repo.getUserDetails(autoId.a) ?: MultiUserDBModel()
}
