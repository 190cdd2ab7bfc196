package com.sellanex.tvpixeltvboxapp.activity

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class ChannelsLayoutListener : DpadRecyclerView.d_2 {
    
    /**
     * Does nothing, so a completed layout triggers no work here.
     */
    override fun onLayoutCompleted(state: RecyclerView.C_2) {

    }
}
