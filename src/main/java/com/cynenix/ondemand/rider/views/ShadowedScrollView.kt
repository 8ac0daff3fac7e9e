/*
 * Wraps a RecyclerView or NestedScrollView child and adds a shadow view that starts hidden above
 * the top edge. As the child scrolls, the shadow moves down slightly. addView spots each scrolling
 * child as it is added, creates the shadow, and attaches a Listener that turns scroll positions
 * into shadow offsets.
 */
package com.cynenix.ondemand.rider.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.ondemand.rider.R
import com.cynenix.theme.widget.dpToPx
import com.cynenix.utils.visible

/**
 * Adds a shadow view for a contained NestedScrollView or RecyclerView and moves it
 * along with the scroll position of that child.
 */
class ShadowedScrollView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : RelativeLayout(context, attrs, defStyleAttrs) {

    // Only set when a scrolling child is added; if several are added, it refers to the last one's
    // shadow.
    var shadow: View? = null
        private set

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (child is RecyclerView || child is NestedScrollView) {
            shadow = View(context)
            shadow?.background = ContextCompat.getDrawable(context, R.drawable.ondemand_rider_radial_shadow_shape)
            shadow?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30.dpToPx())
            shadow?.translationY = -50.dpToPx().toFloat()
            shadow?.elevation = 10.dpToPx().toFloat()

            // This call also passes through the override, but the plain View is neither scrolling
            // type, so no second shadow is made; elevation lets it draw over the scrolling child.
            addView(shadow)
            when (child) {
            // depending on whether this view contains a recycler or scrollview, create the
            //  needed listener
                is RecyclerView -> {
                    child.addOnScrollListener(Listener(shadow))
                }
                is NestedScrollView -> {
                    child.setOnScrollChangeListener(Listener(shadow))
                }
            }
        }
    }

    class Listener(val shadow: View?) : NestedScrollView.OnScrollChangeListener, RecyclerView.OnScrollListener() {
        override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            onScroll(scrollY)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // computeVerticalScrollOffset supplies the absolute position, since onScrolled itself
            // reports only the change dy.
            onScroll(recyclerView.computeVerticalScrollOffset())
        }

        fun onScroll(y: Int) {
            shadow?.visible()
            // The offset grows with scroll but is capped at 10 dp. Example at density 3: y = 0
            // gives -150 px, and any y of 30 or more gives -120 px.
            shadow?.translationY = ((-50).dpToPx() + Math.min(10.dpToPx(), y)).toFloat()
        }
    }
}
