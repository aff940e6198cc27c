/*
 * Shows a RecyclerView list of action cards, rendering each card's layout through
 * ComponentLayoutRenderer and styling it from the renderer's theme. A full bind runs
 * ActionCardViewHolder.bind, which themes the card, renders it, stores the render result, and
 * wires swipe, the dismiss X and the dropdown menu to ActionHandler. A bind with a payload skips
 * all of that: the first payload becomes the card's CardState, and applyCardState runs the
 * matching completion, scale-out, reveal or collapse animation. The adapter-wide cardState holds
 * the last state applied, so a card leaving an in-progress state is reset first. resetViews
 * cancels running animations and restores the views when a holder is recycled.
 */
package app.feed.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.identity.StreamContainer
import app.renderer.CardRenderResult
import app.renderer.ComponentLayoutRenderer
import app.style.model.BackgroundColorName
import app.style.model.BorderColorName
import app.style.model.BorderWidthName
import app.style.model.ButtonVariantStyle
import app.style.model.ComponentType
import app.style.model.ShadowType
import app.style.model.ThemeStyler

import meltevex.global.InvalidMessageException

import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardActions
import com.torradex.actioncards.feed.data.model.Color
import com.torradex.actioncards.feed.ui.views.CardActionRevealLayout
import com.torradex.actioncards.feed.ui.views.CardDropdownSpinner

import java.util.UUID

import kotlin.jvm.internal.Ref
import kotlin.math.max

import logging.Logger

import resources.CardFeedState
import resources.DrawableResources
import resources.IdResources
import resources.LayoutResources

import meltevex.card.CardState

/**
 * onBindFirstView runs when position 0 gets a full bind or the list becomes empty. onEmptyTheme
 * runs when rendering throws InvalidMessageException. A non-null onCardClick replaces the dropdown
 * menu toggle.
 */
class ActionCardListAdapter(
    val renderer: ComponentLayoutRenderer,
    val actionHandler: ActionHandler,
    val aacStreamContainer: StreamContainer,
    val onCardClick: ((Card) -> Unit)?,
    private val onBindFirstView: () -> Unit,
    val onEmptyTheme: () -> Unit
) : ListAdapter<Card, ActionCardListAdapter.BaseViewHolder>(CardDiffCallback()) {
    /**
     * ActionCardViewHolder is the only subtype created here, and several methods cast holders to
     * it.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds render results from bind, with at most one entry per instance id, because an entry
     * with the same id is removed before a new one is added. findCardByInstanceId reads it and
     * resetCards empties it.
     */
    private val boundCards = mutableListOf<CardRenderResult>()

    /**
     * Maps a card instance id to the position its holder was bound at, recorded each time the
     * holder is attached to the window.
     */
    private val positionsById = mutableMapOf<String, Int>()

    /**
     * Shared by all holders rather than kept per card, so it holds the state most recently applied
     * to any holder. applyCardState reads it to decide whether to reset a view before animating.
     */
    var cardState = CardState.Active

    /**
     * If color is null the view is returned unchanged. Otherwise the view gets the action
     * background drawable, filled with the parsed colour. Opacity is taken as a 0..1 fraction, so
     * 0.5 becomes alpha 127 after truncation.
     */
    private fun tintBackground(
        holder: ActionCardViewHolder, color: Color?, view: ImageView
    ): ImageView {
        color?.let {
            val res = holder.context.resources
            val d = ResourcesCompat.getDrawable(
                res,
                DrawableResources.actionBackground,
                null
            ) as GradientDrawable

            d.setColor(android.graphics.Color.parseColor(color.color))
            d.alpha = (color.opacity * 255).toInt()
            view.background = d
        }

        return view
    }

    /**
     * Shrinks the card from scale 1.0 to 0.8 while fading it out, and tells ActionHandler partway
     * through so the list can react before the animation ends.
     */
    private fun animateScaleOut(v: View, card: Card, animate: Boolean) {
        val cardView = v.findViewById<CardView>(IdResources.cardView)

        val hasInvokedCallback = Ref.BooleanRef()
        // The same value is used as both the delay and the length, so an animated scale-out waits
        // 300 ms and then runs for 300 ms. With animate false, both are 0.
        val duration = if (animate) 300L else 0L
        ValueAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            startDelay = duration
            addUpdateListener {
                // The animated value runs from 1 to 0, so the scale goes from 1.0 to 0.8. For
                // example, a value of 0.5 gives 0.5 * 0.2 + 0.8 = 0.9.
                val scaleFactor = ((it.animatedValue as Float) * 0.2f) + 0.8f
                cardView.scaleX = scaleFactor
                cardView.scaleY = scaleFactor
                cardView.alpha = it.animatedValue as Float

                // With a header, onCardAnimated fires halfway through the animation; without one,
                // it fires at 95%.
                val fractionTarget = if (aacStreamContainer.isHeaderEnabled) 0.5f else 0.95f

                // The update listener runs on every frame, so the BooleanRef makes sure
                // onCardAnimated is called only once per animation.
                if (it.animatedFraction >= fractionTarget && hasInvokedCallback.element.not()) {
                    actionHandler.onCardAnimated(card)
                    hasInvokedCallback.element = true
                }
            }
            start()
        }
    }

    /**
     * Runs in two phases. The card content fades out, and then the completion container grows over
     * the card while the completion icon fades in. When notify is true, animateScaleOut follows,
     * so single-step completion chains straight into removal.
     */
    private fun animateCompletion(
        v: View, card: Card, r: ThemeStyler, animate: Boolean = true, notify: Boolean = false
    ) {
        val cardContent = v.findViewById<ConstraintLayout>(IdResources.cardContent)
        val completionIcon = v.findViewById<ImageView>(IdResources.completionIcon)
        val completionContainer = v.findViewById<View>(IdResources.completionContainer)

        val duration = if (animate) 300L else 0L

        // The completion background and icon are tinted from the theme on every call, so a holder
        // reused under another theme still picks up current colours.
        completionContainer.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                r.getBackgroundColor(BackgroundColorName.cardCompletion),
                BlendModeCompat.SRC_IN
            )

        completionIcon.setColorFilter(
            r.getIconColor(ComponentType.cardCompletion), PorterDuff.Mode.SRC_IN
        )

        // Set when the fade is cancelled, for example by resetViews. Animator calls onAnimationEnd
        // after a cancel, and this flag stops that callback from starting the second phase on a
        // view that has just been reset.
        val hasInvokedCallback = Ref.BooleanRef()

        cardContent
            .animate()
            .alpha(0f)
            .setDuration(duration)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        hasInvokedCallback.element = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (hasInvokedCallback.element) {
                            return
                        }
                        completionContainer.visibility = View.VISIBLE

                        // scaleXBy adds to the current scale instead of setting it. For content
                        // 300 px wide and 200 px high, the container goes from scale 1 to 301,
                        // which is large enough to cover the card from a small starting size.
                        val scaleAmount = max(cardContent.height, cardContent.width).toFloat()
                        completionIcon
                            .animate()
                            .alpha(1f)
                            .setDuration(duration)

                        completionContainer
                            .animate()
                            .scaleXBy(scaleAmount)
                            .scaleYBy(scaleAmount)
                            .setDuration(duration)
                            .setListener(
                                object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)

                                        // Only the SingleStepCompleted path passes notify = true.
                                        // A plain Completing state stops at the completion
                                        // overlay, and a later Completed payload triggers the
                                        // scale-out.
                                        if (notify) {
                                            animateScaleOut(v, card, animate)
                                        }
                                    }
                                }
                            )
                    }
                }
            )
    }

    override fun onCurrentListChanged(previousList: MutableList<Card>, currentList: MutableList<Card>) {
        super.onCurrentListChanged(previousList, currentList)

        // Also notify when no action cards are present
        if (currentList.isEmpty()) {
            // Otherwise, onBindFirstView runs only when position 0 gets a full bind, so an empty
            // list would never report it.
            onBindFirstView()
        }
    }

    fun findCardByInstanceId(cardInstanceId: String): CardRenderResult? {
        // Searches the render results kept from bind. It returns null for a card that has not been
        // fully bound since the last resetCards.
        return boundCards.find { it.instanceId() == cardInstanceId }
    }

    // Position of the card with the given instance id, or 0 if it is not in the list
    fun findPositionByCardId(cardId: String): Int {
        val index = currentList.indexOfFirst { it.instance.id == cardId }
        // For example, an id missing from a three-card list gives index -1 and returns 0, the
        // first card.
        return if (index != -1) index else 0
    }

    /**
     * True when dismiss is the only one of the four primary actions present. In that case bind
     * shows a single X button instead of the menu.
     */
    private fun hasOnlyDismiss(actions: CardActions): Boolean =
        actions.dismiss.isPresent && actions.snooze.isPresent.not() && actions.voteUp.isPresent.not() && actions.voteDown.isPresent.not()

    /**
     * True when none of dismiss, snooze, voteUp or voteDown is present. In that case bind hides
     * the menu button entirely.
     */
    private fun hasNoPrimaryActions(actions: CardActions): Boolean =
        actions.dismiss.isPresent.not() && actions.snooze.isPresent.not() && actions.voteUp.isPresent.not() && actions.voteDown.isPresent.not()

    /**
     * Cancels the animations started by animateCompletion and puts the views back to their resting
     * look. Reveal-layout and scale state are restored only for ActionCardViewHolder; animate
     * controls whether the reveal layout slides back or jumps.
     */
    private fun resetViews(holder: BaseViewHolder, animate: Boolean) {
        val v = holder.itemView

        val cardContent = v.findViewById<ViewGroup>(IdResources.cardContent)
        val completionIcon = v.findViewById<ImageView>(IdResources.completionIcon)
        val completionContainer = v.findViewById<View>(IdResources.completionContainer)

        // Cancel any running animations
        cardContent?.animate()?.cancel()
        // Cancelling cardContent first triggers its onAnimationCancel, which sets the flag that
        // keeps the completion phase from starting afterwards.
        completionIcon?.animate()?.cancel()
        completionContainer?.animate()?.cancel()

        // Reset views to their original state
        cardContent.alpha = 1f
        // We only reset the animation on ActionCardViewHolder
        if (holder is ActionCardViewHolder) {
            val cardView = v.findViewById<CardView>(IdResources.cardView)
            val cardSwipeRevealLayout = v.findViewById<CardActionRevealLayout>(IdResources.revealLayout)

            cardView.alpha = 1f
            cardView.scaleX = 1f
            cardView.scaleY = 1f

            // Undoes the scaleXBy growth from animateCompletion. Without this, a reused holder
            // would show an enlarged completion container.
            completionContainer.scaleX = 1f
            completionContainer.scaleY = 1f
            completionContainer.visibility = View.GONE


            cardSwipeRevealLayout.resetPosition(animate)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Routes through the payload overload with no payloads, so this always performs a full
        // bind.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun getItemId(position: Int): Long {
        // Builds a name-based UUID from the instance id and keeps its top 64 bits. The same card
        // instance therefore always gets the same id, whatever its position in the list.
        return UUID.nameUUIDFromBytes(getItem(position).instance.id.toByteArray()).mostSignificantBits
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // A non-empty payload list means only the state changed. Only payloads[0] is used, and it
        // must be a CardState.
        if (payloads.isNotEmpty()) {
            // Some fields are updated, but not the whole card, we do not need to call bind()
            // We need to reset any ongoing animation from the previous state though
            val cardItem = getItem(holder.adapterPosition)
            var cardState = payloads[0]
            // The new state is written onto the Card object in the list, so a later attach or
            // applyCardState sees it.
            cardItem.cardState = cardState as CardState
            Logger.d("Updating CardState: ${cardItem.cardState}")

            (holder as ActionCardViewHolder).applyCardState(cardItem)
        } else {
            (holder as ActionCardViewHolder).apply {
                bind(getItem(position), position)
                // Fires for every full bind of position 0, including rebinds, not only the first
                // one.
                if(position == 0) onBindFirstView()
            }
        }
    }

    /**
     * There is a single view type, so onCreateViewHolder always creates an ActionCardViewHolder.
     */
    override fun getItemViewType(position: Int): Int = DEFAULT_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            else -> {
                // The layout is inflated into a fresh LinearLayout with attachToRoot true, so the
                // item view is that wrapper. The wrapper fills the width and wraps the card's
                // height.
                ActionCardViewHolder(
                    inflater.inflate(
                        LayoutResources.actionCardItem,
                        LinearLayout(parent.context).apply {
                            layoutParams = RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }, true
                    ), parent.context
                )
            }
        }
    }


    /**
     * Reapplies the stored state when a holder comes back on screen, so a card that was mid-snooze
     * or mid-completion shows that state again. Because the default animate = true is used, the
     * animation runs again as well.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

        (holder as? ActionCardViewHolder)?.let { vh ->
            vh.card?.let { card ->
                positionsById[card.instance.id] = vh.boundPosition
                vh.applyCardState(card)
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Resets without animation so the next card bound to this holder starts fully visible, at
        // normal scale and with the reveal layout closed.
        resetViews(holder, false)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        Logger.d("ActionCardListAdapter.onDetachedFromRecyclerView, removing views")
        // Removes the adapter's item views from the RecyclerView as soon as the adapter is
        // detached from it.
        recyclerView.removeAllViews()
    }

    /**
     * card and boundPosition are set only in bind. They stay at null and 0 until the first full
     * bind.
     */
    inner class ActionCardViewHolder(itemView: View, val context: Context) :
        BaseViewHolder(itemView) {
        var card: Card? = null
            private set
        var boundPosition: Int = 0
            private set

        fun applyCardState(cardItem: Card, animate: Boolean = true) {
            val cardSwipeRevealLayout = itemView.findViewById<CardActionRevealLayout>(IdResources.revealLayout)
            // The theme comes from the renderer on every call rather than being cached, so it
            // follows the current theme.
            val r = renderer.themeManager

            // Compares the state previously applied anywhere in the adapter with the new state.
            // For example, going from Snoozing to Active resets the view, because "Snoozing"
            // contains "ing" and "Active" contains no "ed". Going from Snoozing to Snoozed does
            // not reset, so the collapse continues from the revealed position.
            if (cardState.name.contains("ing") && cardItem.cardState.name.contains("ed").not()) {
                Logger.d("CardState: Resetting view")
                resetViews(this, false)
            }

            when(cardItem.cardState) {
                CardState.Completing -> {
                    animateCompletion(itemView, cardItem, r, animate)
                }

                CardState.Completed -> {
                    animateScaleOut(itemView, cardItem, animate)
                }

                // Single step completion: show the completion animation, then scale the card out
                CardState.SingleStepCompleted -> {
                    // Passes notify = true so the completion overlay is followed by the scale-out
                    // in one sequence.
                    animateCompletion(itemView, cardItem, r, animate, true)
                }

                CardState.Snoozing -> {
                    cardSwipeRevealLayout?.run {
                        revealSnooze(animate)
                    }
                }

                CardState.Snoozed -> {
                    cardSwipeRevealLayout?.run {
                        animateCollapse(animate)
                    }
                }

                CardState.Dismissing -> {
                    cardSwipeRevealLayout?.run {
                        revealDismiss(animate)
                    }
                }

                CardState.Dismissed -> {
                    cardSwipeRevealLayout?.run {
                        animateCollapse(animate)
                    }
                }

                else -> {
                    // Any other state, such as Active, restores the view to its resting look.
                    resetViews(this, animate)
                }
            }

            // Recorded after the animation starts, so the next call to applyCardState can decide
            // whether to reset first.
            this@ActionCardListAdapter.cardState = cardItem.cardState
        }

        /**
         * The View parameter is required so the method can be passed as a click-listener
         * reference.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onDismissClick(view: View) {
            // The position is read at click time, and clicks are ignored while the holder has no
            // adapter position. The false flag marks a button dismiss, while swipe dismisses pass
            // true.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            actionHandler.dismiss(currentList[position], false)
        }

        /**
         * When onCardClick is set, the menu button hands the card to it and the dropdown is never
         * touched.
         */
        private fun onMenuClick(cardItem: Card, spinner: CardDropdownSpinner) {
            if (onCardClick != null) {
                onCardClick.invoke(cardItem)
            } else {
                // Toggles the dropdown. It is enabled and made clickable only when it is being
                // shown, and performClick is called in both cases.
                spinner.apply {
                    visibility =
                        if (visibility == View.VISIBLE) {
                            View.GONE
                        } else {
                            isEnabled = true
                            isClickable = true
                            View.VISIBLE
                        }
                    performClick()
                }
            }
        }

        /**
         * Does the full work for one card: accessibility text, theme colours and border,
         * rendering, storing the render result, and wiring the action controls. Every listener is
         * set again on each call, so a recycled holder drops the handlers of the card it showed
         * before.
         */
        fun bind(cardItem: Card, position: Int) {
            card = cardItem
            this.boundPosition = position

            val viewContainer = itemView.findViewById<LinearLayout>(IdResources.rootView)
            val cardView = itemView.findViewById<CardView>(IdResources.cardView)
            val headerDescription =
                cardItem.defaultView.children.find { it.type == "cardDescription" }
            val cardDescription = context.getString(CardFeedState.cardAccessibleDescription)

            // For example, a description child with the text "Sale" gives "<accessible
            // description> with title Sale". Without that child, only the accessible description
            // is used.
            cardView.contentDescription =
                if (headerDescription != null) "$cardDescription with title ${headerDescription.attributes["text"]}"
                else cardDescription

            val iconImageView = itemView.findViewById<ImageView>(IdResources.menuButton)
            val cardSwipeRevealLayout =
                itemView.findViewById<CardActionRevealLayout>(IdResources.revealLayout)

            val cardContent = itemView.findViewById<ConstraintLayout>(IdResources.cardContent)
            val r = renderer.themeManager

            val backgroundColor = r.backgroundOptions
            // The menu button gets the theme's options background and then an icon-colour filter.
            // The returned view is the menu button, which the action branches below show or hide.
            val background = tintBackground(this, backgroundColor, iconImageView)
            cardSwipeRevealLayout.applyTheme(r)
            background.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    r.getIconColor(ComponentType.options), BlendModeCompat.SRC_IN
                )
            )
            val radius = r.getBorderRadius(ButtonVariantStyle.card)

            cardView.setCardBackgroundColor(
                r.getBackgroundColor(BackgroundColorName.card)
            )
            cardView.radius = radius
            cardView.cardElevation = r.getBlur(ShadowType.cardShadow).toFloat()

            val borderWidth = r.getBorderWidth(BorderWidthName.card)

            // The stroke border is added only when the theme sets a positive width. With a width
            // of 0, cardContent's background is left as it is.
            if (borderWidth > 0) {
                // The eight radii are x and y pairs for the four corners. The null inset makes
                // this a plain rounded-rectangle outline that matches the CardView's corner
                // radius.
                val shape =
                    RoundRectShape(
                        floatArrayOf(
                            radius,
                            radius,
                            radius,
                            radius,
                            radius,
                            radius,
                            radius,
                            radius
                        ), null, null
                    )
                val border = ShapeDrawable(shape)
                border.paint.strokeWidth = borderWidth
                border.paint.style = Paint.Style.STROKE
                border.paint.color = r.getBorderColor(BorderColorName.card)
                cardContent.background = border
            }

            // A card that fails to render with InvalidMessageException is not added to boundCards,
            // and onEmptyTheme is called instead.
            try {
                val cardView = renderer.renderCard(viewContainer, cardItem, cardItem.defaultView)
                // Replaces any earlier result for the same instance, so rebinding a card does not
                // add duplicate entries.
                boundCards.removeIf { it.instanceId() == cardView.instanceId() }
                boundCards.add(cardView)
            } catch (e: InvalidMessageException) {
                onEmptyTheme()
            }
            // Whether each swipe direction is enabled follows the card's action flags. card was
            // set to cardItem at the start of this method.
            card?.actions?.let {
                cardSwipeRevealLayout.setDismissEnabled(it.dismiss.isEnabled)
                cardSwipeRevealLayout.setSnoozeEnabled(it.snooze.isEnabled)
            }

            // The dismiss handler keeps the bound cardItem, while the snooze handler looks up the
            // card by adapter position when the swipe happens. The true flag marks the action as
            // coming from a swipe.
            cardSwipeRevealLayout.setDismissHandler {
                actionHandler.dismiss(cardItem, true)
            }

            cardSwipeRevealLayout.setSnoozeHandler {
                actionHandler.snooze(currentList[adapterPosition], true)
            }

            // A recycled holder may still show the X button of a dismiss-only card.
            itemView.findViewById<ImageView>(IdResources.dismissButton).visibility = View.GONE
            when {
                hasNoPrimaryActions(cardItem.actions) -> {
                    background.visibility = View.GONE
                }

                // A dismiss-only card swaps the menu for an X button that dismisses directly,
                // tinted like the menu icon and given the same background.
                hasOnlyDismiss(cardItem.actions) -> {
                    // Hide the menu widget
                    background.visibility = View.GONE

                    // Show the X widget
                    val dismiss = itemView.findViewById<ImageView>(IdResources.dismissButton)
                    dismiss.visibility = View.VISIBLE
                    dismiss.imageTintList = ColorStateList.valueOf(r.getIconColor(ComponentType.options))
                    dismiss.setOnClickListener(::onDismissClick)

                    tintBackground(this, backgroundColor, dismiss)
                }

                else -> {
                    background.visibility = View.VISIBLE
                    val dropdown = itemView.findViewById<CardDropdownSpinner>(IdResources.dropdownSpinner)

                    // The high elevation keeps the dropdown drawn above the card's other content
                    // and siblings.
                    ViewCompat.setElevation(dropdown, 999F)
                    // The menu entries are built from the card's actions and the theme, so each
                    // bind creates a fresh adapter for the current card.
                    dropdown.adapter =
                        CardDropdownAdapter(context, r, aacStreamContainer, card?.actions)

                    // On close, the spinner is hidden and disabled so it cannot capture touches
                    // until the menu button opens it again.
                    dropdown.setOnCloseListener {
                        dropdown.isEnabled = false
                        dropdown.isClickable = false
                        dropdown.visibility = View.GONE
                    }

                    dropdown.setOnOpenListener {
                        dropdown.isEnabled = true
                        dropdown.isClickable = true
                    }

                    background.setOnClickListener { onMenuClick(cardItem, dropdown) }

                    dropdown.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Selecting position 0 does nothing. This also covers the callback
                                // fired when setSelection(0) resets the spinner below.
                                if (position != 0) {
                                    val selected = parent!!.getItemAtPosition(position)
                                    // Only entries that are a Triple ending in a ThemeCategory
                                    // trigger an action; anything else is ignored and the
                                    // selection stays.
                                    if (selected is Triple<*, *, *> && selected.third is ThemeCategory) {
                                        // Moving the selection back to 0 means that picking the
                                        // same entry next time is a change again, so the listener
                                        // fires again.
                                        parent.setSelection(0)
                                        when (selected.third) {
                                            // Menu actions pass false, unlike swipes, and use the
                                            // card at the holder's current position.
                                            ThemeCategory.DISMISS -> {
                                                actionHandler.dismiss(
                                                    currentList[adapterPosition], false
                                                )
                                            }

                                            ThemeCategory.SNOOZE -> {
                                                actionHandler.snooze(
                                                    currentList[adapterPosition], false
                                                )
                                            }

                                            // VOTING_USEFUL and VOTING_NOT_USEFUL both call vote,
                                            // with true and false as the second argument.
                                            ThemeCategory.VOTING_USEFUL -> {
                                                actionHandler.vote(
                                                    currentList[adapterPosition],
                                                    true
                                                )
                                            }

                                            ThemeCategory.VOTING_NOT_USEFUL -> {
                                                actionHandler.vote(
                                                    currentList[adapterPosition],
                                                    false
                                                )
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                }
            }
        }
    }

    companion object {
        /**
         * Used for every position by getItemViewType, which creates a single view type.
         */
        private const val DEFAULT_VIEW_TYPE = 0
    }

    /** Forgets the rendered cards, before a new list is bound with a new theme. */
    fun resetCards() {
        // positionsById is cleared too, so positions recorded under the old theme are not kept for
        // the new list.
        boundCards.clear()
        positionsById.clear()
    }
}
