package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.interfaces.AuthRepositoryInterface

/** What the import steps read: the panel. */
class ImportDataRepository(val authRepo: AuthRepositoryInterface)
