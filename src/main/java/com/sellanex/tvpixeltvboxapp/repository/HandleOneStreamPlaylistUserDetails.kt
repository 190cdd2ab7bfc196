package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

fun handleOneStreamPlaylistUserDetails(
    autoId: Ref.IntRef,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel,
    currentUserDetail: Ref.ObjectRef<Any?>
) {
    autoId.element = repository.repo.getLoggedInUserAutoID(playlistModel)
    // Must run after autoId.element is assigned; a missing user becomes an empty MultiUserDBModel, not
    // null.
    currentUserDetail.element = repository.repo.getUserDetails(autoId.element) ?: MultiUserDBModel()
}
