/*
 * Builds a row of button components inside a LinearLayout, stacking them vertically or, for a
 * horizontal theme, placing them side by side in a horizontal scroll view. onCreate creates the
 * outer container. applyTheme then rebuilds its contents through renderButtons, and render returns
 * that container. Each rebuild creates, renders and themes every child component and wraps it in a
 * ButtonContainer with its alignment, width mode, fill, appearance and optional shadow view. It
 * then adds the views to a ConstraintLayout and positions them with a single ConstraintSet.
 * Spacing comes from LayoutValues, and shadows are pinned around their buttons last.
 */
package com.torradex.actioncards.renderer.components

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.torradex.actioncards.renderer.components.ButtonRowComponent.ButtonContainer.Appearance
import com.torradex.actioncards.renderer.components.ButtonRowComponent.ButtonContainer.Fill
import com.torradex.actioncards.renderer.components.attributes.ButtonComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import graphics.ShadowDrawable
import app.style.model.Alignment
import app.style.model.ButtonShadow
import app.style.model.SizeMode
import app.style.model.ThemeStyler
import app.style.model.ButtonShadowKt.hasShadow
import dimensions.DimensionsHelper as DensityScaler
import kotlin.collections.List

/**
 * Renders a collection of [Button]s, taking care of horizontal layout/scroll support.
 *
 * Defaults to vertical alignment of buttons.
 *
 * If theme's horizontal alignment is true then layout the buttons in horizontal layout to give
 * them padding space around them and align them correctly.
 */
internal class ButtonRowComponent(private val buttons: List<Component>, attributes: ComponentAttributes) :
    Component(attributes) {
    private var container: LinearLayout? = null

    /**
     * Passed on as isFocusUI to every theme lookup and to LayoutValues, so non-workflow cards get
     * the focus-UI styling.
     */
    private val notWorkflow : Boolean = !attributes.isWorkflow

    private fun applyLayout(
        set: ConstraintSet,
        theme: ThemeStyler,
        orientation: Orientation,
        isFocusUI: Boolean,
        containers: List<ButtonContainer>,
        scaler: DensityScaler
    ) {
        // Both branches build LayoutValues the same way; only the constraint pattern differs.
        when (orientation) {
            Orientation.VERTICAL -> layoutVertical(
                set,
                containers,
                LayoutValues.create(theme, orientation, isFocusUI, scaler)
            )

            Orientation.HORIZONTAL -> layoutHorizontal(
                set,
                containers,
                LayoutValues.create(theme, orientation, isFocusUI, scaler)
            )
        }
        // Runs after the button constraints are set, since shadow constraints are expressed
        // relative to each button view.
        applyShadows(set, containers)
    }

    private fun layoutHorizontal(
        set: ConstraintSet,
        containers: List<ButtonContainer>,
        layoutValues: LayoutValues
    ) {
        // Pins each button to the parent's top and bottom, so in a row all buttons share the same
        // vertical band.
        for (container in containers) {
            constrainTopBottom(
                set,
                container.buttonView,
                layoutValues.spaceBetweenButtonsAndTop,
                layoutValues.spaceBetweenButtonsAndBottom
            )
        }

        // first() and last() throw on an empty list; buildButtonLayout only calls applyLayout when
        // containers is non-empty.
        set.connect(containers.first().buttonView.id, START, PARENT_ID, START, layoutValues.spaceBetweenStartAndFirstCard)
        set.connect(containers.last().buttonView.id, END, PARENT_ID, END, layoutValues.spaceBetweenEndAndLastCard)

        val views = containers.map { it.buttonView }
        // Links each button's START to the previous button's END with spaceBetweenCards. The first
        // button has no predecessor and is skipped, so N buttons get N-1 links.
        views.forEachIndexed { i, v ->
            views.getOrNull(i - 1)?.let { previousItem ->
                set.connect(previousItem.id, END, v.id, START, layoutValues.spaceBetweenCards)
            }
        }
    }

    private fun layoutVertical(
        set: ConstraintSet,
        containers: List<ButtonContainer>,
        layoutValues: LayoutValues
    ) {
        // constrain each button start to end and apply alignment.
        for (container in containers) {

            // Side margin is 0 for borderless buttons and 20dp for solid ones, so solid buttons
            // are inset from the card edges.
            val px = when(container.fill) {
                Fill.TRANSPARENT -> 0
                Fill.SOLID -> {
                    dimensionsHelper.dpToPx(20f)
                }
            }

            constrainStartEnd(set, container.buttonView, px, px)

            // HUGSLABEL keeps the button's own width, and the bias slides it within the start/end
            // margins. Any other mode sets width 0, which in ConstraintLayout means match
            // constraints, so the button stretches between the margins.
            when (container.buttonWidth) {
                SizeMode.HUGSLABEL -> {
                    // LEFT maps to bias 0f, CENTER to 0.5f and RIGHT to 1f. For any other
                    // alignment, continue jumps to the next container and no bias is set.
                    val bias = when (container.buttonAlignment) {
                        Alignment.LEFT -> 0f
                        Alignment.RIGHT -> 1f
                        Alignment.CENTER -> 0.5f
                        else -> continue  // No bias for other alignments
                    }
                    set.setHorizontalBias(container.buttonView.id, bias)
                }
                else -> set.constrainWidth(container.buttonView.id, 0)
            }
        }

        // constrain the first button top to the parents top.
        val first = containers.first()
        // Borderless buttons sit flush with the top edge; solid ones get the orientation's top
        // spacing.
        val firstButtonTopMargin = if(first.fill == Fill.TRANSPARENT) 0 else layoutValues.spaceBetweenButtonsAndTop
        set.connect(first.buttonView.id, TOP, PARENT_ID, TOP, firstButtonTopMargin)

        // constrain the last button bottom to the parents bottom.
        val last = containers.last()
        val lastButtonBottomMargin = if(last.fill == Fill.TRANSPARENT) 0 else layoutValues.spaceBetweenButtonsAndBottom
        set.connect(last.buttonView.id, BOTTOM, PARENT_ID, BOTTOM, lastButtonBottomMargin)

        // Chains each button's top below the previous button's bottom. The gap is 0 if either
        // neighbour is transparent; for example, SOLID then TRANSPARENT gives 0, and SOLID then
        // SOLID gives spaceBetweenCards.
        containers.forEachIndexed { i, item ->
            containers.getOrNull(i - 1)?.let { previousItem ->
                val spacing = if (previousItem.fill == Fill.TRANSPARENT || item.fill == Fill.TRANSPARENT) 0 else layoutValues.spaceBetweenCards

                set.connect(
                    previousItem.buttonView.id,
                    BOTTOM,
                    item.buttonView.id,
                    TOP,
                    spacing
                )
            }
        }
    }

    private fun constrainStartEnd(
        set: ConstraintSet,
        view: View,
        constantStartPx: Int,
        constantEndPx: Int
    ) {
        set.connect(view.id, START, PARENT_ID, START, constantStartPx)
        set.connect(view.id, END, PARENT_ID, END, constantEndPx)
    }

    private fun constrainTopBottom(
        set: ConstraintSet,
        view: View,
        constantTopPx: Int,
        constantBottomPx: Int
    ) {
        set.connect(view.id, TOP, PARENT_ID, TOP, constantTopPx)
        set.connect(view.id, BOTTOM, PARENT_ID, BOTTOM, constantBottomPx)
    }

    /**
     * Makes the shadow view larger than the button by 5 + blur on every side, shifted by the
     * offsets. For example, blur 10 and x offset 4 give a thickness of 15, a start margin of 4 -
     * 15 = -11 and an end margin of -(4 + 15) = -19.
     */
    private fun constrainShadow(
        set: ConstraintSet,
        shadowView: View,
        view: View,
        blur: Int,
        horizontalOffset: Int,
        verticalOffset: Int
    ) {
        val shadowThickness = 5 + blur
        set.connect(shadowView.id, START, view.id, START, horizontalOffset - shadowThickness)
        set.connect(shadowView.id, TOP, view.id, TOP, verticalOffset - shadowThickness)
        set.connect(shadowView.id, END, view.id, END, -(horizontalOffset + shadowThickness))
        set.connect(shadowView.id, BOTTOM, view.id, BOTTOM, -(verticalOffset + shadowThickness))
    }

    private fun applyShadows(set: ConstraintSet, containers: List<ButtonContainer>) {
        // Only buttons with a shadow view are constrained; a missing blur or offset counts as 0.
        containers.onEach { container ->
            container.shadowView?.let {
                constrainShadow(
                    set,
                    it,
                    container.buttonView,
                    container.shadowData?.blur?.toInt() ?: 0,
                    container.shadowData?.xAxisOffSet?.toInt() ?: 0,
                    container.shadowData?.yAxisOffSet?.toInt() ?: 0
                )
            }
        }
    }

    /**
     * Renders buttons into the [container]
     *
     * If the button layout is horizontal this method will render the buttons
     * in a container that supports horizontal scrolling.
     */
    private fun renderButtons(theme: ThemeStyler) {
        // Clears any earlier layout so repeated applyTheme calls don't stack duplicate rows. If
        // onCreate has not run, container is null and nothing is added.
        container?.removeAllViews()
        when {
            theme.isHorizontalButtonLayout() -> buttons
                .buildButtonLayout(
                    context = context,
                    theme = theme,
                    orientation = Orientation.HORIZONTAL
                )
                .let { layout ->
                    ButtonScrollView(context).also {
                        // The horizontal layout is wrapped in a scroll view that fills the
                        // container, so rows wider than the card can be scrolled sideways.
                        it.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        it.addView(layout)
                    }
                }
                .also { container?.addView(it) }

            else -> container?.addView(
                buttons.buildButtonLayout(context, theme, Orientation.VERTICAL)
            )
        }
    }

    private fun List<Component>.buildButtonLayout(
        context: Context,
        theme: ThemeStyler,
        orientation: Orientation
    ): View {
        return ConstraintLayout(context).also {
            it.id = View.generateViewId()
            it.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.run {
            // Alignment, width mode and fill do not depend on the item, so every button in a row
            // shares them. Only the appearance and the shadow can differ between buttons.
            val containers = this@buildButtonLayout.map { item ->
                val alignment = theme.getButtonAlignment()
                val scheme: Fill =  if (theme.isBorderlessFor(isPrimary = true, isFocusUI = notWorkflow)) Fill.TRANSPARENT else Fill.SOLID
                val mode = theme.getButtonWidth()
                val appearance = when (
                    ButtonComponentAttributes(item.attributes).buttonType == "primary" ||
                        theme.isDefaultTheme()
                ) {
                    // The theme's default style forces PRIMARY on every button, whatever its
                    // buttonType.
                    true -> Appearance.PRIMARY
                    else -> Appearance.SECONDARY
                }

                // Runs each child's lifecycle in order: create, then render, then theme. render
                // must return a non-null view, or button!! throws.
                item.onCreate()
                val button = item.render()
                item.applyTheme(theme)
                id = View.generateViewId()

                val shadowData = theme.getButtonShadow(
                    appearance == Appearance.PRIMARY,
                    isFocusUI = notWorkflow)

                val shadowView: View? = createShadowView(shadowData)

                ButtonContainer(button!!, item, alignment, mode, scheme, appearance, shadowView, shadowData)
            }

            // Each shadow is added before its button, so the button, as the later child, draws on
            // top of it.
            containers.forEach { container ->
                container.shadowView?.let(this::addView)
                this.addView(container.buttonView)
            }

            ConstraintSet()
                .also {
                    // The set is cloned only after all children are added, so it contains every
                    // view; applyTo then writes the new constraints back onto this layout.
                    it.clone(this)
                }
                .also { set ->
                    if (containers.isNotEmpty()) {
                        applyLayout(set, theme, orientation, isFocusUI = notWorkflow, containers, dimensionsHelper)
                    }
                }.applyTo(this)

            this
        }
    }

    private fun createShadowView(shadowData: ButtonShadow): View? {
        var shadowView: View? = null
        // A shadow view is created only for outer shadows for which hasShadow is true; otherwise
        // the button gets none and applyShadows skips it.
        if (shadowData.isOuter && hasShadow(shadowData)) {
            shadowView = View(context)
            shadowView.id = View.generateViewId()
            // Size 0 by 0 means match constraints, so the view's size comes entirely from the four
            // edges set in constrainShadow.
            shadowView.layoutParams = ConstraintLayout.LayoutParams(0, 0)
            val drawable = ShadowDrawable().apply {
                this.cornerRadius = shadowData.cornerRadius
                this.blur = shadowData.blur
                this.color = shadowData.color
            }
            shadowView.background = drawable
        }
        return shadowView
    }

    override fun getContainerView(): View?
        = container

    override fun render(): View? = container

    override fun applyTheme(theme: ThemeStyler) {
        renderButtons(theme)
    }

    override fun onCreate() {
        super.onCreate()
        container = LinearLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Custom scroll view overrides for button rows
     */
    class ButtonScrollView(context: Context) : HorizontalScrollView(context) {

        /**
         * Checks whether the content view is larger than the parent.
         */
        fun hasHorizontalOverflow(): Boolean {
            // Compares the scroll view's width with its first child's width plus horizontal
            // padding. For example, width 300 with a 320-wide child and no padding returns true.
            // With no child it returns false.
            return getChildAt(0)?.let { child ->
                width < child.width + paddingLeft + paddingRight
            } ?: false
        }

        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            return super.onInterceptTouchEvent(ev)
        }
    }


    data class LayoutValues(
        val spaceBetweenButtonsAndTop: Int,
        val spaceBetweenButtonsAndBottom: Int,
        val spaceBetweenStartAndFirstCard: Int,
        val spaceBetweenEndAndLastCard: Int,
        val spaceBetweenCards: Int
    ) {
        companion object {
            fun create(
                theme: ThemeStyler,
                orientation: Orientation,
                isFocusUI: Boolean,
                scaler : DensityScaler
            ): LayoutValues {
                // The top gap is 10dp in focus UI and 15dp otherwise. The other spacings are fixed
                // dp values, except the gap between buttons, which the theme supplies.
                val spaceBetweenButtonAndTop = when(isFocusUI) {
                    true -> 10.0f
                    false -> 15.0f
                }

                fun px(float: Float) = scaler.dpToPx(float)

                return when (orientation) {
                    Orientation.VERTICAL -> LayoutValues(
                        spaceBetweenButtonsAndTop = px(spaceBetweenButtonAndTop),
                        spaceBetweenButtonsAndBottom = px(10f),
                        spaceBetweenStartAndFirstCard = px(20f),
                        spaceBetweenEndAndLastCard = px(20f),
                        spaceBetweenCards = theme.getButtonSpacingAfter(isFocusUI)
                    )

                    Orientation.HORIZONTAL -> LayoutValues(
                        spaceBetweenButtonsAndTop = px(spaceBetweenButtonAndTop),
                        spaceBetweenButtonsAndBottom = px(10f),
                        spaceBetweenStartAndFirstCard = px(20f),
                        spaceBetweenEndAndLastCard = px(20f),
                        spaceBetweenCards = theme.getButtonSpacingAfter(isFocusUI)
                    )
                }
            }
        }
    }


    enum class Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Holds everything the layout pass needs for one button, so constraints can be computed
     * without consulting the theme again.
     */
    data class ButtonContainer(
        val buttonView: View,
        val component: Component,
        val buttonAlignment: Alignment,
        val buttonWidth: SizeMode,
        val fill: Fill,
        val appearance: Appearance,
        val shadowView: View?,
        val shadowData: ButtonShadow?
    ) {
        enum class Fill {
            TRANSPARENT,
            SOLID
        }
        enum class Appearance {
            PRIMARY,
            SECONDARY
        }

    }
}
