package com.caldefen.pelladex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import com.caldefen.pelladex.R

internal class VKIDDotsIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val dotViews = ArrayList<AppCompatImageButton>()
    private lateinit var linearLayout: LinearLayoutCompat

    init {
        // Without attributes, as when created from code, no dots are made and linearLayout stays
        // uninitialized.
        applyAttributes(attrs)
    }

    /**
     * Function to add a single dot and add it to the linear layout of this Compound View.
     */
    private fun addDotView() {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.vkid_view_dot_indicator, this, false)
        val dotView = rootView.findViewById<AppCompatImageButton>(R.id.dot_view)
        dotViews.add(dotView)
        linearLayout.addView(rootView)
    }

    /**
     * Function to add count number of dot/s.
     */
    private fun addDots(count: Int) {
        for (index in 0 until count) addDotView()
    }

    /**
     * Function to apply custom attributes of this Compound View.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs === null) return
        val array = context.obtainStyledAttributes(attrs, R.styleable.VKIDDotsIndicator)
        try {
            val dotCount = array.getInt(R.styleable.VKIDDotsIndicator_dotsCount, 0)
            // A zero or negative count adds nothing; the finally block still recycles the array.
            if (dotCount <= 0) return
            linearLayout = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
            }
            addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addDots(dotCount)
        } finally {
            array.recycle()
        }
    }

    /**
     * Function to clear the selection of all the stored dots in this compound view.
     */
    private fun clearSelection() {
        dotViews.forEach { it.isSelected = false }
    }

    /**
     * Function to select/highlight the dot indicator
     */
    fun selectDot(index: Int) {
        clearSelection()
        // Index must lie in 0 until the dot count, or this throws after all dots were already
        // deselected. With dotsCount 3, selectDot(1) highlights only the middle dot.
        dotViews[index].isSelected = true
    }
}
