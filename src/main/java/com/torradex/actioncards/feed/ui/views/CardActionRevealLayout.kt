/*
 * Lets the user drag the first child of a LinearLayout sideways to uncover two round action
 * buttons, dismiss and snooze, which are painted behind that child in onDraw. A ViewDragHelper
 * moves the child: the touch methods feed it events, its callback clamps and settles the child,
 * and computeScroll keeps a settle animation going. The drawing methods lay out the buttons from
 * how far the child has slid and write their rectangles into dismissBounds and snoozeBounds. On
 * the next ACTION_DOWN, handleActionTap hit-tests those rectangles, so a tap runs against the
 * positions from the last draw. The dismissVisible and snoozeVisible flags choose between the
 * scaled and stacked layouts.
 */
package com.torradex.actioncards.feed.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat

import app.style.model.BackgroundColorName
import app.style.model.ComponentType
import app.style.model.ThemeStyler

import com.torradex.actioncards.renderer.components.ButtonRowComponent

import androidx.customview.widget.ViewDragHelper

import reveal.ActionRevealState

import drawables.DrawableIds

import kotlin.math.round

/**
 * Child 0 is the draggable surface, and any method that reaches it throws if the layout has no
 * children.
 */
class CardActionRevealLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val dragHelper: ViewDragHelper
    private var theme: ThemeStyler? = null
    /**
     * When either flag is set, drawing uses the stacked layout, and the flag that is set picks the
     * button drawn on top.
     */
    private var dismissVisible = false
    private var snoozeVisible = false
    /**
     * Return value of onInterceptTouchEvent; once true, the parent is asked to stop intercepting
     * the gesture.
     */
    private var dragging = false
    private var clipBounds: Rect? = null
    /**
     * Height of the overflowing button row found by measureActionHeight, and zero until one is
     * found; touches in a band this tall at the visible bottom are not intercepted while closed.
     */
    private var actionHeight = 0

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Sizes below are dp converted with the system density, so COLLAPSED_SIZE 50 becomes 100 px at
     * density 2.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val collapsedSize = COLLAPSED_SIZE * density
    private val revealWidth = REVEAL_WIDTH * density
    private val iconPadding = ICON_PADDING * density
    private val edgeOffset = ACTION_EDGE_OFFSET * density
    private val gapSize = ACTION_GAP * density
    private val dismissPaint = Paint()
    private val snoozePaint = Paint()
    private val dismissBounds = RectF()
    private val snoozeBounds = RectF()
    private val iconBounds = Rect()

    /**
     * Current button diameter; animateCollapse shrinks it toward 1 and resetPosition restores
     * collapsedSize.
     */
    private var currentSize: Float = collapsedSize
    /**
     * Extra fade factor multiplied into both buttons' alpha; animateCollapse drives it from 1 to
     * 0.
     */
    private var alpha = 1f
    private var collapseAnimator: ValueAnimator? = null

    /**
     * Raw x of the last ACTION_DOWN, which shouldStartDrag measures horizontal movement from.
     */
    private var downX = -1f
    private var downRawY = -1f
    private var downY = -1f

    /**
     * Both icons are loaded in init; the !! makes construction throw if a drawable cannot be
     * loaded.
     */
    private var dismissIcon: Drawable
    private var snoozeIcon: Drawable

    var dismissEnabled: Boolean = true
    var snoozeEnabled: Boolean = true

    /**
     * JvmName gives this function its own JVM name, because the property's generated setter
     * already uses setDismissEnabled.
     */
    @JvmName("enableDismiss")
    fun setDismissEnabled(enabled: Boolean) {
        dismissEnabled = enabled
    }

    @JvmName("enableSnooze")
    fun setSnoozeEnabled(enabled: Boolean) {
        snoozeEnabled = enabled
    }
    /**
     * Handlers default to no-ops, so a tap or fling before registration does nothing.
     */
    private var dismissHandler: () -> Unit = {}
    private var snoozeHandler: () -> Unit = {}

    init {
        dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only the surface can be captured; any other child ignores drags.
                return child == getSurfaceView()
            }

            // A nonzero range lets the helper treat horizontal movement as a drag.
            override fun getViewHorizontalDragRange(child: View): Int = getSurfaceView().width

            // Keeps left between paddingRight minus the surface width and paddingRight: with width
            // 1000 and no padding, a proposed -1200 becomes -1000 and 30 becomes 0.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return when {
                    left > paddingRight -> paddingRight
                    left < paddingRight - getSurfaceView().width -> paddingRight - getSurfaceView().width
                    else -> left
                }
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                // Redraws the buttons, which are placed from the surface's current position.
                invalidate()
            }

            // A leftward fling faster than 5000 px/s with dismiss enabled calls dismissHandler and
            // leaves the surface where it was let go. Otherwise, with revealWidth 300, a release
            // at x -140 closes the surface because 140 < 150, while one at -200 settles open at
            // -300.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                val left = Math.abs(releasedChild.x)
                // A fast fling to the left dismisses directly
                if (xvel < -5000f && dismissEnabled) {
                    dismissHandler()
                } else if (left < getRevealWidth() / 2) {
                    settleSurface(0f)
                } else {
                    settleSurface(-getRevealWidth())
                }
            }

        })
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL)
        dismissIcon = ResourcesCompat.getDrawable(
            context.resources,
            DrawableIds.dismissIcon,
            null
        )!!
        snoozeIcon = ResourcesCompat.getDrawable(
            context.resources,
            DrawableIds.snoozeIcon,
            null
        )!!
        dismissPaint.style = Paint.Style.FILL
        snoozePaint.style = Paint.Style.FILL
        // ViewGroups skip onDraw by default, and the actions are only ever painted there.
        setWillNotDraw(false)
    }

    /**
     * Animates currentSize from its current value down to 1 while alpha falls from 1 to 0; with
     * animated false the duration is 0 and it jumps to the end. The animator is kept so
     * resetPosition can cancel it.
     */
    fun animateCollapse(animated: Boolean) {
        val start = currentSize
        val collapseAnimation = ValueAnimator.ofFloat(start, 1f)
        collapseAnimation.duration = if (animated) 500 else 0
        collapseAnimation.addUpdateListener { animation: ValueAnimator ->
            currentSize = animation.animatedValue as Float
            val fraction = animation.animatedFraction
            alpha = 1 - fraction
            postInvalidateOnAnimation()
        }
        collapseAnimation.start()
        collapseAnimator = collapseAnimation
    }

    /**
     * Sets the flag that puts dismiss on top in the stacked layout, then slides the surface a full
     * width to the left.
     */
    fun revealDismiss(animate: Boolean) {
        snoozeVisible = false
        dismissVisible = true
        settleSurface(-getWidth().toFloat(), animate)
    }

    fun revealSnooze(animate: Boolean) {
        snoozeVisible = true
        dismissVisible = false
        settleSurface(-getWidth().toFloat(), animate)
    }

    /**
     * Only the first theme is stored, and fresh icons are loaded then. Since drawDismissAction
     * calls this again with the stored theme on every draw, colours, the grey of disabled actions
     * and actionHeight are all refreshed each frame.
     */
    fun applyTheme(theme: ThemeStyler) {
        if (this.theme == null) {
            this.theme = theme
            dismissIcon = ResourcesCompat.getDrawable(
                context.resources,
                DrawableIds.dismissIcon,
                null
            )!!
            snoozeIcon = ResourcesCompat.getDrawable(
                context.resources,
                DrawableIds.snoozeIcon,
                null
            )!!
        }
        dismissPaint.color = theme.getBackgroundColor(BackgroundColorName.quickActionPrimary)
        dismissIcon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            theme.getIconColor(ComponentType.quickActionPrimary),
            BlendModeCompat.SRC_IN
        )
        snoozePaint.color = theme.getBackgroundColor(BackgroundColorName.quickActionSecondary)
        snoozeIcon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            theme.getIconColor(ComponentType.quickActionSecondary),
            BlendModeCompat.SRC_IN
        )
        // A disabled action gets a grey background, but its icon keeps the themed tint.
        if (!this.dismissEnabled) {
            dismissPaint.color = Color.LTGRAY
        }
        if (!this.snoozeEnabled) {
            snoozePaint.color = Color.LTGRAY
        }
        measureActionHeight(this)
    }

    /**
     * The buttons are painted before super, and a ViewGroup draws its children after onDraw, so
     * the surface covers them.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.let { drawActions(it) }
        super.onDraw(canvas)
    }

    /**
     * The result of super is ignored. Despite its name, top holds the bottom edge of the visible
     * rect.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        super.onInterceptTouchEvent(ev)
        val visibleBounds = Rect()
        getLocalVisibleRect(visibleBounds)
        val top = visibleBounds.bottom
        // Events after DOWN reuse the remembered downY, so the whole gesture is judged by where it
        // began.
        val y = if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            downY = ev.y
            ev.y
        } else {
            downY
        }
        // While closed, touches on an overflowing button row at the bottom are left to that row
        if (y > top - actionHeight && getOpenStatus() == ActionRevealState.Closed) {
            return false
        }
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Taps are checked before the helper sees the event, against the rectangles
                    // from the last draw.
                    handleActionTap(ev)
                    downX = ev.rawX
                    downRawY = ev.rawY
                    downY = ev.y
                    dragHelper.processTouchEvent(ev)
                    // A touch while the surface sits between positions is intercepted at once, so
                    // a settle can be grabbed.
                    dragging = getOpenStatus() == ActionRevealState.Middle
                }
                MotionEvent.ACTION_MOVE -> {
                    // MOVE is not passed to the helper here; once this returns true, the rest of
                    // the gesture comes through onTouchEvent.
                    dragging = shouldStartDrag(ev)
                    if (dragging) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    dragging = false
                    dragHelper.processTouchEvent(ev)
                }
                else -> dragHelper.shouldInterceptTouchEvent(ev)
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downRawY = ev.rawY
                    downY = ev.y
                    dragHelper.processTouchEvent(ev)
                }
                MotionEvent.ACTION_MOVE -> {
                    dragging = shouldStartDrag(ev)
                    if (dragging) {
                        // The helper sees moves only after the slop is passed, so smaller
                        // movements leave the surface still.
                        dragHelper.processTouchEvent(ev)
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    dragging = false
                    dragHelper.processTouchEvent(ev)
                }
                else -> dragHelper.shouldInterceptTouchEvent(ev)
            }
        }
        // Claiming ACTION_DOWN keeps this view receiving the rest of the gesture even when nothing
        // else consumes it.
        return super.onTouchEvent(ev) || dragging || ev?.action == MotionEvent.ACTION_DOWN
    }

    override fun computeScroll() {
        super.computeScroll()
        // Steps the animation started by smoothSlideViewTo and schedules another frame until it
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun setDismissHandler(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun setSnoozeHandler(handler: () -> Unit) {
        snoozeHandler = handler
    }

    /**
     * Cancels any collapse, restores full size and opacity, clears both flags so the scaled layout
     * is used, and slides the surface back to 0.
     */
    fun resetPosition(animate: Boolean) {
        collapseAnimator?.cancel()
        clipBounds = null
        alpha = 1f
        currentSize = collapsedSize
        dismissVisible = false
        snoozeVisible = false
        settleSurface(0f, animate)
    }

    /**
     * With paddingLeft 0, revealWidth 300 and width 1000: left 0 is Closed, -300 or -500 is Open,
     * and -120 is Middle. The -1000 left by revealDismiss or revealSnooze also reads as Middle.
     */
    private fun getOpenStatus(): ActionRevealState {
        val left = getSurfaceView().left
        val halfWidth = getSurfaceView().width / 2
        return when {
            left == paddingLeft -> ActionRevealState.Closed
            left != (paddingLeft - getRevealWidth()).toInt() && left != paddingLeft - halfWidth -> ActionRevealState.Middle
            else -> ActionRevealState.Open
        }
    }

    private fun getRevealWidth(): Float = revealWidth

    private fun getSurfaceView(): View {
        return getChildAt(0) ?: throw IllegalStateException(
            "CardActionRevealLayout must have at least one child view to act as the surface"
        )
    }

    /**
     * A drag needs at least one enabled action and horizontal movement beyond the slop; with slop
     * 16, a move of 10 px is rejected. When dismiss is disabled and the surface is Open, only
     * rightward, closing moves count.
     */
    private fun shouldStartDrag(ev: MotionEvent): Boolean {
        return (dismissEnabled || snoozeEnabled) &&
            (dismissEnabled || getOpenStatus() != ActionRevealState.Open || downX <= ev.rawX) &&
            Math.abs(ev.rawX - downX) > touchSlop
    }

    /**
     * Without animation, the surface is shifted by the difference, so left -300 with target 0
     * moves it by +300. With animation, the helper returns true when motion is needed and
     * computeScroll continues it.
     */
    private fun settleSurface(finalX: Float, animate: Boolean = true) {
        if (!animate) {
            ViewCompat.offsetLeftAndRight(getSurfaceView(), finalX.toInt() - getSurfaceView().left)
            return
        }
        if (dragHelper.smoothSlideViewTo(getSurfaceView(), finalX.toInt(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun drawActions(canvas: Canvas) {
        if (snoozeVisible || dismissVisible) {
            drawActionsStacked(canvas, dismissVisible)
        } else {
            drawActionsScaled(canvas)
        }
    }

    /**
     * Until at least half the surface has slid off, the scaled layout is used instead. Past
     * revealWidth, both buttons move left at half the extra offset, with dismiss's shift scaled by
     * 1.3. The local named top is the x that centres a button on the surface width, and it is the
     * lower bound for both lefts. With width 1000, revealWidth 300, edgeOffset 40, size 100 and
     * gap 20 fully slid off, snoozeRight is 390 and dismissRight 405; both clamp to 450, so the
     * buttons overlap.
     */
    private fun drawActionsStacked(canvas: Canvas, dismissOnTop: Boolean) {
        val surfaceView = getSurfaceView()
        val surfaceOffset = width - surfaceView.right
        val snoozeRight = (width - getRevealWidth() + edgeOffset - (surfaceOffset - getRevealWidth()) / 2).toFloat()
        val dismissRight = (width - getRevealWidth() + edgeOffset + currentSize + gapSize - (surfaceOffset - getRevealWidth()) / 2 * 1.3f).toFloat()
        val top = surfaceView.width / 2 - currentSize / 2
        val dismissOverlap = surfaceOffset < surfaceView.width / 2

        if (dismissOverlap) {
            drawActionsScaled(canvas)
            return
        }

        val adjustedTop = (surfaceView.height - currentSize) / 2
        val bottom = adjustedTop + currentSize
        val left = Math.max(top, snoozeRight)
        // The action that is not selected fades out as the surface slides away
        val fadeAlpha = surfaceView.right / (surfaceView.width / 2f)

        val dismissLeft = Math.max(top, dismissRight)

        // The button drawn second covers the first and keeps full opacity.
        if (dismissOnTop) {
            drawSnoozeAction(canvas, left, adjustedTop, left + currentSize, bottom, fadeAlpha)
            drawDismissAction(canvas, dismissLeft, adjustedTop, dismissLeft + currentSize, bottom, 1f)
        } else {
            drawDismissAction(canvas, dismissLeft, adjustedTop, dismissLeft + currentSize, bottom, fadeAlpha)
            drawSnoozeAction(canvas, left, adjustedTop, left + currentSize, bottom, 1f)
        }
    }

    /**
     * Buttons grow with the slide: an offset of 150 out of revealWidth 300 gives progress 0.5,
     * size 50 and gap 25. Snooze then spans 765 to 815 and dismiss 860 to 910 at width 1000 with
     * edgeOffset 40. The variable snoozeLeft holds dismiss's left edge, so dismiss sits to the
     * right. Both fade in by progress.
     */
    private fun drawActionsScaled(canvas: Canvas) {
        val surfaceView = getSurfaceView()
        val surfaceOffset = (width - surfaceView.right).toFloat()
        val progress = Math.min(surfaceOffset / getRevealWidth(), 1f)
        val animatedSize = currentSize * progress
        val gap = (currentSize - animatedSize) / 2

        val actionStart = if (surfaceOffset > getRevealWidth()) {
            width - getRevealWidth() + edgeOffset + gap - (surfaceOffset - getRevealWidth()) / 2
        } else {
            width - getRevealWidth().toInt() + edgeOffset + gap
        }
        val dismissLeft = actionStart + animatedSize
        val snoozeLeft = dismissLeft + gapSize + gap
        val top = (surfaceView.height - animatedSize) / 2
        val bottom = top + animatedSize

        drawDismissAction(canvas, snoozeLeft, top, snoozeLeft + animatedSize, bottom, progress)
        drawSnoozeAction(canvas, actionStart, top, dismissLeft, bottom, progress)
    }

    /**
     * The rectangle stored here is also what handleActionTap hit-tests. Alpha 0.5 with full fade
     * gives round(127.5), which is 128. mutate keeps the alpha change from affecting other
     * drawables that share this icon's state. A radius of 100 makes each button a circle up to 200
     * px across. The icon is skipped when padding leaves no area, as with a 20 px button and 30 px
     * padding.
     */
    private fun drawDismissAction(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, alpha: Float) {
        dismissBounds.left = left
        dismissBounds.top = top
        dismissBounds.right = right
        dismissBounds.bottom = bottom

        iconBounds.left = (left + iconPadding).toInt()
        iconBounds.top = (top + iconPadding).toInt()
        iconBounds.right = (right - iconPadding).toInt()
        iconBounds.bottom = (bottom - iconPadding).toInt()

        theme?.let { applyTheme(it) }
        dismissIcon.bounds = iconBounds
        dismissPaint.alpha = round(alpha * this.alpha * 255).toInt()
        dismissIcon.mutate().alpha = round(alpha * this.alpha * 255).toInt()
        canvas.drawRoundRect(dismissBounds, 100f, 100f, dismissPaint)
        if (dismissIcon.bounds.width() > 0 && dismissIcon.bounds.height() > 0) {
            dismissIcon.draw(canvas)
        }
    }

    private fun drawSnoozeAction(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, alpha: Float) {
        snoozeBounds.left = left
        snoozeBounds.top = top
        snoozeBounds.right = right
        snoozeBounds.bottom = bottom

        // Reusing iconBounds is harmless, because setBounds copies the rect into the drawable.
        val bounds = iconBounds
        bounds.left = (left + iconPadding).toInt()
        bounds.top = (top + iconPadding).toInt()
        bounds.right = (right - iconPadding).toInt()
        bounds.bottom = (bottom - iconPadding).toInt()

        snoozeIcon.bounds = bounds
        snoozePaint.alpha = round(alpha * this.alpha * 255).toInt()
        snoozeIcon.mutate().alpha = round(alpha * this.alpha * 255).toInt()
        canvas.drawRoundRect(snoozeBounds, 100f, 100f, snoozePaint)
        if (snoozeIcon.bounds.width() > 0 && snoozeIcon.bounds.height() > 0) {
            snoozeIcon.draw(canvas)
        }
    }

    private fun handleActionTap(ev: MotionEvent) {
        // Before the first draw both rectangles are empty, and an empty RectF contains no point.
        if (dismissBounds.contains(ev.x, ev.y)) {
            // Even a tap on a disabled action switches the flags, which moves drawing to the
            // stacked layout.
            dismissVisible = true
            snoozeVisible = false
        } else if (snoozeBounds.contains(ev.x, ev.y)) {
            snoozeVisible = true
            dismissVisible = false
        } else {
            // A press beside both actions runs no handler, even while revealDismiss or
            // revealSnooze keeps its flag set.
            return
        }

        when {
            dismissVisible && dismissEnabled -> dismissHandler()
            // snoozeVisible is cleared after its handler, but dismissVisible stays set after
            // dismissHandler.
            snoozeVisible && snoozeEnabled -> {
                snoozeHandler()
                snoozeVisible = false
            }
        }
    }

    // Finds the last horizontally overflowing button row and remembers its height
    private fun measureActionHeight(group: ViewGroup) {
        // Walks depth-first from the last child backward and stops at the first overflowing row. A
        // row that does not overflow is searched as an ordinary group. If nothing matches,
        // actionHeight keeps its previous value, and an unmeasured row yields 0.
        for (index in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(index)
            if (child is ViewGroup) {
                if (child is ButtonRowComponent.ButtonScrollView) {
                    if (child.hasHorizontalOverflow()) {
                        actionHeight = child.measuredHeight
                        return
                    }
                }
                measureActionHeight(child)
            }
        }
    }

    /**
     * All values are in dp and are multiplied by density in the fields above.
     */
    companion object {
        private const val COLLAPSED_SIZE = 50
        private const val REVEAL_WIDTH = 150
        private const val ICON_PADDING = 15
        private const val ACTION_EDGE_OFFSET = 20
        private const val ACTION_GAP = 10
    }
}
