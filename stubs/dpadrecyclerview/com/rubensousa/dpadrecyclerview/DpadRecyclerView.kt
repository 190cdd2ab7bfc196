// Small replacement for DpadRecyclerView (not served here), built on androidx RecyclerView: a
// vertical list whose smooth scrolls take a behaviour's duration and interpolator, and whose
// completed layouts reach the listeners.
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class DpadRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnLayoutCompletedListener {
        fun onLayoutCompleted(state: RecyclerView.State)
    }

    interface SmoothScrollByBehavior {
        fun configSmoothScrollByDuration(dx: Int, dy: Int): Int
        fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator?
    }

    private val layoutCompletedListeners = ArrayList<OnLayoutCompletedListener>()
    private var smoothScrollBehavior: SmoothScrollByBehavior? = null

    init {
        // Always a vertical LinearLayoutManager, whatever the attrs say; the library's
        // DpadRecyclerView uses its own layout manager and takes orientation from attributes or
        // setOrientation.
        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                layoutCompletedListeners.toList().forEach { it.onLayoutCompleted(state) }
            }
        }
    }

    fun addOnLayoutCompletedListener(listener: OnLayoutCompletedListener) {
        layoutCompletedListeners.add(listener)
    }

    fun setSmoothScrollBehavior(behavior: SmoothScrollByBehavior?) {
        smoothScrollBehavior = behavior
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        val behavior = smoothScrollBehavior ?: return super.smoothScrollBy(dx, dy)
        smoothScrollBy(dx, dy, behavior.configSmoothScrollByInterpolator(dx, dy), behavior.configSmoothScrollByDuration(dx, dy))
    }
}
