/*
 * A custom view that shows a message as a bottom toast with an optional action or as a top banner,
 * and slides it in and out. The XML style attribute picks one layout, whose animated container is
 * kept in content. present slides the container to offset 0 and then starts a 3-second Timer. When
 * the Timer fires it hops to the main thread to slide the container back off-screen and hide it.
 * Calling present again while shown only restarts the timer, and dismiss or the action click hides
 * it at once.
 */
package com.torradex.actioncards.feed.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import meltevex.global.ConstraintTextBinding
import meltevex.global.HeaderFooterBinding
import app.style.model.BackgroundColorName
import app.style.model.TextRole
import app.style.model.TypographyStyle as TextStyle
import app.style.model.ThemeStyler
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import res.Styleable
import logging.Logger

/**
 * View displaying AAC toast/banner elements with actions.
 *
 */

class AACToastActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Either "toast" or another value, which is treated as banner; it is fixed in init and decides
     * which binding is non-null.
     */
    private var style: String = "toast"
    private var toastBinding: HeaderFooterBinding? = null
    private var bannerBinding: ConstraintTextBinding? = null
    /**
     * The container that is animated and hidden: contentLayout for a toast, footerLayout for a
     * banner.
     */
    private var content: View? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.AACToastActionView, 0, 0)
        val infoText = typedArray.getString(Styleable.AACToastActionView_infoText)
        val actionText = typedArray.getString(Styleable.AACToastActionView_actionText)
        // With no style attribute the view becomes a toast.
        style = typedArray.getString(Styleable.AACToastActionView_style) ?: "toast" // style

        val inflater = LayoutInflater.from(context)

        // Configure style.
        if (style == "toast") {
            toastBinding = HeaderFooterBinding.inflate(inflater, this)
            toastBinding?.let {
                it.aacInfoToastText.text = infoText
                // setActionText reads style, which is already set above, so a null action text
                // here hides the button and makes the whole toast dismiss on tap.
                setActionText(actionText)
                content = it.contentLayout
            }
        } else {
            bannerBinding = ConstraintTextBinding.inflate(inflater, this)
            bannerBinding?.let {
                it.aacInfoBannerText.text = infoText
                content = it.footerLayout
            }
        }

        // The attributes are read first and the TypedArray is returned to the system only
        // afterwards.
        typedArray.recycle()
    }

    // endregion

    // region Internal
    // ----------------------------------------------------------
    private var isShown: Boolean = false
    private var showAnimator: ViewPropertyAnimator? = null
    private var hideAnimator: ViewPropertyAnimator? = null
    /**
     * True while an auto-hide Timer is scheduled; restartHideTimer uses it to choose between
     * rescheduling and a first start.
     */
    private var autoHideEnabled: Boolean = false
    /**
     * Replaced on every scheduling, because a cancelled Timer cannot accept new tasks.
     */
    private var hideTimer: Timer = Timer()

    /**
     * Slides content back to its off-screen offset over 300 ms, and hides it at the end unless a
     * new show cancelled the slide.
     */
    private fun animateOut() {
        isShown = false
        // slideIn cancels a running hide, and cancelling raises onAnimationCancel and then
        // onAnimationEnd; the flag stops resetPosition from hiding a view that is sliding back in.
        var cancelled = false
        content?.animate()?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    resetPosition()
                }
            }
        })?.let {
            hideAnimator = it
            it.translationY(getStartingYOffset())
            it.duration = 300L
            it.start()
        }
    }

    private fun slideIn() {
        if (!isShown) {
            isShown = true
            // Stops any hide that is still running before the show listener replaces the hide
            // listener on the shared animator.
            content?.animate()?.cancel()
            content?.animate()?.let { animator ->
                val listening = animator.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        startHideTimer()
                    }
                })
                showAnimator = listening
                listening.translationY(0.0f)
                listening.duration = 300L
                listening.start()
            }
        } else {
            restartHideTimer()
        }
    }

    /**
     * Always drops the old Timer first, so only one auto-hide is ever pending.
     */
    private fun startHideTimer() {
        hideTimer.cancel()
        hideTimer = Timer()
        hideTimer.schedule(createTimerTask(), 3000L)
        autoHideEnabled = true
    }

    private fun createTimerTask(): TimerTask {
        // Captures the Timer this task will run on, since startHideTimer and restartHideTimer
        // create it before calling here.
        val owner = hideTimer
        return object : TimerTask() {
            override fun run() {
                try {
                    // TimerTask runs on the Timer's background thread, so the view animation is
                    // posted to the main thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        animateOut()
                    }
                    cancel()
                    // Cancelling the owning Timer ends its worker thread once the one-shot task
                    // has run.
                    owner.cancel()
                    autoHideEnabled = false
                } catch (e: Exception) {
                    Logger.error(e.message ?: "Unexpected error while attempting to hide $style.")
                }
            }
        }
    }

    /**
     * A banner hides above its resting place and a toast below it; for a content height of 120 px
     * that gives -120 and 120, and 0 before layout.
     */
    private fun getStartingYOffset(): Float {
        return if (style == "banner")
            -(content?.height?.toFloat() ?: 0.toFloat())
        else
            content?.height?.toFloat() ?: 0.toFloat()

    }

    /**
     * Leaves the container off-screen and invisible, ready for the next present to slide it in.
     */
    private fun resetPosition() {
        content?.visibility = View.INVISIBLE
        content?.translationY = getStartingYOffset()

    }

    /**
     * Cancels any pending auto-hide so it cannot fire a second hide, then slides out at once.
     */
    private fun dismiss() {
        hideTimer.cancel()
        autoHideEnabled = false
        animateOut()
    }

    private fun restartHideTimer() {
        if (autoHideEnabled) {
            hideTimer.cancel()
            hideTimer = Timer()
            hideTimer.schedule(createTimerTask(), 3000L)
        } else {
            startHideTimer()
        }
    }

    // endregion

    // region Public - Animation
    // ----------------------------------------------------------
    /** Shows the toast or banner (see present). */
    fun show() = present()

    /**
     * When hidden, places content at the off-screen offset and makes it visible before sliding it
     * in; when shown, it only extends the auto-hide.
     */
    fun present() {
        if (!isShown) {
            content?.translationY = getStartingYOffset()
            content?.visibility = View.VISIBLE
        }
        slideIn()
    }
    // endregion

    // region Public - Info
    // ----------------------------------------------------------
    fun setInfoText(text: String) {
        // Writes to whichever text view the style inflated.
        if (style == "toast") toastBinding?.aacInfoToastText?.text = text else bannerBinding?.aacInfoBannerText?.text = text
    }

    /**
     * Has no effect on a banner; for a toast, null hides the action and makes the whole content
     * dismiss on tap.
     */
    fun setActionText(text: String?) {
        if (style == "toast") {
            if (text != null) {
                toastBinding?.aacInfoToastActionText?.text = text
            } else {
                // If no action text is defined for a toast message, then the action button will be
                // hidden and the entire content area becomes clickable, dismissing the toast.
                toastBinding?.aacInfoToastActionText?.visibility = View.GONE
                toastBinding?.contentLayout?.setOnClickListener { dismiss() }
            }
        }
    }

    /**
     * Banners have no action view, so nothing is attached; for a toast the view dismisses before
     * the handler runs.
     */
    fun setActionClickHandler(handler: (View) -> Unit) {
        toastBinding?.aacInfoToastActionText?.setOnClickListener { v ->
            dismiss()
            handler.invoke(v)
        }
    }
    // endregion

    // region Public - Styler
    // ----------------------------------------------------------
    fun applyTheme(theme: ThemeStyler) {
        if (style == "toast") {
            toastBinding?.let {
                // Both toast texts pass false as the fourth argument, while the banner text uses
                // the method's default.
                theme.applyTextStyling(it.aacInfoToastText, TextStyle.toast, TextRole.toast, false)
                theme.applyTextStyling(it.aacInfoToastActionText, TextStyle.toastAction, TextRole.toastAction, false)
                it.contentLayout.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.toast))
            }
        } else {
            bannerBinding?.let {
                theme.applyTextStyling(it.aacInfoBannerText, TextStyle.banner, TextRole.banner)
                it.footerLayout.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.banner))
            }
        }

    }
    // endregion

    companion object
}
