package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position, treating a missing position as 0.
class ImportDataRepositoryAddNewCategoriesForSeries32Comparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Example: positions null and 0 compare equal, so a stable sort keeps their input order.
        val firstPos = (first as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        val secondPos = (second as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        return compareValues(firstPos, secondPos)
    }
}
