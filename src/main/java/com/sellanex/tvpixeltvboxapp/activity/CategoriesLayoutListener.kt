/*
 * Listens for DpadRecyclerView layout completion; the callback receives the RecyclerView state and
 * does nothing with it.
 */
package com.sellanex.tvpixeltvboxapp.activity

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoriesLayoutListener : DpadRecyclerView.OnLayoutCompletedListener {

        override fun onLayoutCompleted(state: RecyclerView.State) {

        }
    }
