package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position, treating a missing position as 0.
class ImportDataRepositoryAddNewCategoriesForMovies22Comparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Example: positions null and -2 compare as 0 against -2, so -2 sorts first.
        val firstPos = (first as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        val secondPos = (second as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        return compareValues(firstPos, secondPos)
    }
}
