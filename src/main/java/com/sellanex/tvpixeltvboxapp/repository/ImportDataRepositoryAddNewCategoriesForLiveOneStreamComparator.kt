package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position; missing positions sort first.
class ImportDataRepositoryAddNewCategoriesForLiveOneStreamComparator<T> : Comparator<T> {
    /**
     * compareValues puts a null position before any number, even a negative one. Two nulls compare
     * equal.
     */
    override fun compare(first: T, second: T): Int = compareValues(
        (first as LiveStreamCategoryIdDBModel).sortingPos,
        (second as LiveStreamCategoryIdDBModel).sortingPos
    )
}
