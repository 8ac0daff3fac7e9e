/*
 * Shows a bottom sheet that slides over a scrim, with a title, a subtitle, a scrollable content
 * slot and up to two buttons. Values come from XML attributes in init or from property setters
 * that write straight into the inflated child views. Visibility changes are animated: showing
 * slides the main content up and fades the scrim in, while hiding plays the reverse and sets GONE
 * only when the fade-out ends. A scroll listener records whether the bottom of the content has
 * been reached and recomputes whether the primary button is enabled. That button can be kept
 * disabled until the user scrolls to the end.
 */
package com.cynenix.theme.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.cynenix.theme.R

import kotlinx.android.synthetic.main.theme_action_sheet.view.*

/**
 * This ActionSheet displays a sliding sheet and adds a dismissiable scrim to its background.
 */
class ThemeActionSheet(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {
	// Each assignment replaces the view in bottomSheetContainer. A one-shot layout listener then
	// re-syncs the primary button, because canScrollVertically only reflects the content once it
	// has been laid out.
	var actionSheetContent: View? = null
		set(newValue) {
			field?.let { bottomSheetContainer.removeView(it) }
			field = newValue
			field?.let { bottomSheetContainer.addView(it) }
			field?.let {
				it.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
					override fun onGlobalLayout() {
						(actionSheetContent ?: throw IllegalArgumentException("Required value was null.")).viewTreeObserver
							.removeOnGlobalLayoutListener(this)

						syncPrimaryButtonEnabledState()
					}
				})
			}
		}

	// Each assignment replaces the scrim's click listener, which checks the captured value: only
	// true hides the sheet, through the animated setVisibility, and false or null leaves scrim
	// clicks doing nothing.
	var dismissOnTouchOutside: Boolean? = null
		set(newValue) {
			field = newValue

			scrim.setOnClickListener {
				if(newValue == true) {
					this.visibility = View.GONE
				}
			}
		}

	// Sticky flag: it becomes true once the content cannot scroll further down and is never reset
	// here, so scrolling back up leaves the primary button enabled.
	private var pageEndReached = false

	// When true, the primary button stays disabled until the content is too short to scroll or has
	// been scrolled to the bottom at least once.
	var primaryButtonDisabledUntilPageEndIsReached = false
		set(newValue) {
			field = newValue
			syncPrimaryButtonEnabledState()
		}

	var primaryButtonListener: OnClickListener? = null
		set(newValue) {
			field = newValue

			primaryButton.setOnClickListener(field)
		}

	var primaryButtonText: String? = null
		set(newValue) {
			field = newValue
			primaryButton.setText(field)
			// Null, empty or whitespace-only text hides the button with GONE so it takes no space;
			// the secondary button, subtitle and title below follow the same rule.
			primaryButton.visibility = if(field?.isNotBlank() == true) View.VISIBLE else View.GONE
		}

	var secondaryButtonListener: OnClickListener? = null
		set(newValue) {
			field = newValue

			secondaryButton.setOnClickListener(field)
		}

	var secondaryButtonText: String? = null
		set(newValue) {
			field = newValue
			secondaryButton.setText(field)
			secondaryButton.visibility = if(field?.isNotBlank() == true) View.VISIBLE else View.GONE
		}

	var subtitleText: String? = null
		set(newValue) {
			field = newValue
			subtitle.text = field
			subtitle.visibility = if(field?.isNotBlank() == true) View.VISIBLE else View.GONE
		}

	var titleText: String? = null
		set(newValue) {
			field = newValue
			title.text = field
			title.visibility = if(field?.isNotBlank() == true) View.VISIBLE else View.GONE
		}

	init {
		// Inflation must come first, because the synthetic view references used by the setters
		// below resolve only after the layout's children exist.
		inflate(context, R.layout.theme_action_sheet, this)

		attrs?.let {
			val typedArray = context.obtainStyledAttributes(it, R.styleable.ThemeActionSheet, 0, 0)

			secondaryButtonText = typedArray.getString(R.styleable.ThemeActionSheet_theme_secondary_button_text)
			primaryButtonText = typedArray.getString(R.styleable.ThemeActionSheet_theme_primary_button_text)
			titleText = typedArray.getString(R.styleable.ThemeActionSheet_theme_title_text)
			subtitleText = typedArray.getString(R.styleable.ThemeActionSheet_theme_subtitle_text)

			// -1 marks a missing attribute. The content is inflated against bottomSheetContainer
			// for its layout params but not attached, since the actionSheetContent setter adds it.
			val resourceId = typedArray.getResourceId(
				R.styleable.ThemeActionSheet_theme_action_sheet_content,
				-1
			)
			if(resourceId != -1) {
				actionSheetContent = LayoutInflater.from(context)
					.inflate(resourceId, bottomSheetContainer, false)
			}

			typedArray.recycle()
		}

		// Set after the attributes are parsed, so scrim clicks dismiss the sheet by default.
		dismissOnTouchOutside = true

		scrollableContent.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
			override fun onScrollChange(
				view: NestedScrollView,
				scrollX: Int,
				scrollY: Int,
				oldScrollX: Int,
				oldScrollY: Int
			) {
				// canScrollVertically(-1) is true once the content is scrolled away from the top;
				// the selected state lets the title and button container show a different look
				// while content is hidden above.
				title.isSelected = scrollableContent.canScrollVertically(-1)
				buttonContainer.isSelected = scrollableContent.canScrollVertically(-1)

				pageEndReached = !scrollableContent.canScrollVertically(1) || pageEndReached

				syncPrimaryButtonEnabledState()
			}
		})
	}

	// super is called only at the end of the show path or, when hiding, in the fade-out end
	// callback, so the view stays on screen while the hide animation runs. Any value other than
	// VISIBLE, including INVISIBLE, takes the hide path and ends as GONE.
	@SuppressLint("MissingSuperCall")
	override fun setVisibility(visibility: Int) {
		if (visibility == View.VISIBLE) {
			//Showing
			val showContentAnimation = TranslateAnimation(0f,
				0f,
				height.toFloat(),
				0f)
			showContentAnimation.interpolator = LinearOutSlowInInterpolator()
			showContentAnimation.duration = 200
			showContentAnimation.fillAfter = true

			val fadeInAnimation = AlphaAnimation(0f, 1f)
			fadeInAnimation.interpolator = LinearOutSlowInInterpolator()
			fadeInAnimation.duration = 200

			mainContent.startAnimation(showContentAnimation)
			scrim.startAnimation(fadeInAnimation)

			super.setVisibility(View.VISIBLE)
		} else {
			//Hiding
			val hideContentAnimation = TranslateAnimation(0f,
				0f,
				0f,
				height.toFloat())
			hideContentAnimation.interpolator = FastOutLinearInInterpolator()
			hideContentAnimation.duration = 250
			hideContentAnimation.fillAfter = true

			val fadeOutAnimation = AlphaAnimation(1f, 0f)
			fadeOutAnimation.interpolator = FastOutLinearInInterpolator()
			fadeOutAnimation.duration = 250
			// Runs after the 250 ms fade, so GONE is applied only once both animations have
			// finished.
			fadeOutAnimation.setAnimationListener(OnEndAnimationListener {
				//kotlin lambda to satisfy listener param
				super.setVisibility(View.GONE)
			})

			mainContent.startAnimation(hideContentAnimation)
			scrim.startAnimation(fadeOutAnimation)
		}
	}

	internal fun syncPrimaryButtonEnabledState() {
		// Enabled if gating is off, if the content cannot scroll further down (such as short
		// content that fits), or if the bottom was reached earlier.
		primaryButton.isEnabled = !primaryButtonDisabledUntilPageEndIsReached ||
			!scrollableContent.canScrollVertically(1) ||
			pageEndReached
	}

	// Adapter that ignores start and repeat events and runs the given lambda only when an
	// animation ends.
	class OnEndAnimationListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
		override fun onAnimationRepeat(animation: Animation?){}
		override fun onAnimationEnd(animation: Animation?) { onEnd() }
		override fun onAnimationStart(animation: Animation?) {}
	}

	companion object

}
