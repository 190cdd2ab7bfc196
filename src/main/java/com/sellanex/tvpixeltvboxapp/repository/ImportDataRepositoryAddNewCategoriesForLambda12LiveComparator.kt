package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel

// Orders categories by sorting position, treating a missing position as 0.
class ImportDataRepositoryAddNewCategoriesForLambda12LiveComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Example: positions null and 3 compare as 0 against 3, so null sorts first. A null ties
        // with an explicit 0.
        val firstPos = (first as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        val secondPos = (second as LiveStreamCategoryIdDBModel).sortingPos ?: 0
        return compareValues(firstPos, secondPos)
    }
}
