package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position, treating a missing position as 0.
class ImportDataRepositoryAddNewCategoriesForSeriesComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Any element that is not a LiveStreamCategoryIdDBModel throws ClassCastException. A null
        // position ties with 0.
        val firstPos = (first as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        val secondPos = (second as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        return compareValues(firstPos, secondPos)
    }
}
