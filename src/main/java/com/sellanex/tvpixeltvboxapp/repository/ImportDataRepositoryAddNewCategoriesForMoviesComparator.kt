package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position, treating a missing position as 0.
class ImportDataRepositoryAddNewCategoriesForMoviesComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both elements must be LiveStreamCategoryIdDBModel or the cast throws. A null position
        // counts as 0.
        val firstPos = (first as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        val secondPos = (second as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        return compareValues(firstPos, secondPos)
    }
}
