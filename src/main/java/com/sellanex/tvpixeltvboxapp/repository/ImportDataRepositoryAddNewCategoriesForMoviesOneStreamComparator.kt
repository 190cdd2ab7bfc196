package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position; missing positions sort first.
class ImportDataRepositoryAddNewCategoriesForMoviesOneStreamComparator<T> : Comparator<T> {
    /**
     * A null sorts ahead of every number here, unlike the comparators that map null to 0.
     */
    override fun compare(first: T, second: T): Int = compareValues(
        (first as LiveStreamCategoryIdDBModel).sortingPos,
        (second as LiveStreamCategoryIdDBModel).sortingPos
    )
}
