/*
 * Renders cards described by layout nodes into Android view groups and keeps each rendered card's
 * result so that theme changes and pauses reach it. renderCard flattens a card's nodes one level
 * and renders the non-action nodes in order through ComponentFactory. It then gathers every node
 * whose attributes hold "primary" or "secondary" into one button row placed last. renderNodes
 * instead walks whole node trees. All components share one event bus, state manager, inflater,
 * Picasso and stream container, so actions from any component reach listeners added with
 * addEventListener.
 */
package app.renderer

import meltevex.global.EmbeddedFontRegistry
import meltevex.global.FeedRemoteApi
import meltevex.global.FontManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.identity.StreamContainer
import app.style.model.FeedKind
import app.style.model.ThemeStyler
import model.FontFace
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardView
import com.torradex.actioncards.feed.data.model.LayoutNode
import com.torradex.actioncards.renderer.components.ButtonRowComponent
import com.torradex.actioncards.renderer.components.Component
import com.torradex.actioncards.renderer.components.ComponentFactory
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.squareup.picasso.Picasso
import state.StateManager
import events.ActionCallback
import events.ActionEvent
import events.EventBus
import layout.LayoutManager
import icons.IconHelperProvider
import java.util.WeakHashMap

class ComponentLayoutRenderer(
    private val context: Context,
    private val stacked: Boolean,
    private var themeManager: ThemeStyler,
    private var stateManager: StateManager = StateManager(),
    api: FeedRemoteApi,
    private val picasso: Picasso,
    embeddedFonts: EmbeddedFontRegistry,
    private var streamContainer: StreamContainer
) {
    /**
     * A node counts as an action button when any attribute value, under any key, equals "primary"
     * or "secondary"; renderCard uses this to split buttons from inputs.
     */
    private object ActionNodeFilter : (LayoutNode) -> Boolean {
        override fun invoke(node: LayoutNode): Boolean {
            return node.attributes.containsValue("primary") || node.attributes.containsValue("secondary")
        }
    }

    private val fontLoader = FontManager(context, api, embeddedFonts)
    /**
     * Results from renderCard, in render order; reapplyTheme and pauseCards iterate this list.
     */
    private val renderedCards = mutableListOf<CardRenderResult>()
    /**
     * Holds the latest result for each root view, so that rendering again into the same root can
     * drop the older result from renderedCards; keys are held weakly.
     */
    private val cardsByRoot = WeakHashMap<ViewGroup, CardRenderResult>()
    private val eventBus = EventBus()

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * When stacked, the workflow theme name is used, otherwise feed; getThemeManager applies it on
     * every call.
     */
    private val renderMode = if (stacked) FeedKind.workflow else FeedKind.feed

    init {
        IconHelperProvider.initialize(context)
        try {
            // The callback gets the loaded font families. An empty result leaves the theme
            // untouched; otherwise the styler takes them and every card already rendered is
            // re-themed. Exceptions thrown while starting the load are logged and don't stop
            // construction.
            fontLoader.loadFonts(getThemeManager().getFontFamilies()) {
                if (it.isNotEmpty()) {
                    getThemeManager().setFontFamilies(it)
                    reapplyTheme()
                }
            }
            logging.Logger.info("🅵 MELTEVEX ComponentLayoutRenderer: loadFonts")
        } catch (e: Exception) {
            logging.Logger.error(e)
        }
    }

    /**
     * The order is onCreate, render, then applyTheme, so theming runs on a component that has
     * already built its view. componentDidRender is posted to the container's message queue, so it
     * runs later on the UI thread, after the view has been added.
     */
    private fun renderComponent(layoutManager: LayoutManager, component: Component) {
        // Call onCreate before render
        component.onCreate()

        val view = component.render()
        component.applyTheme(getThemeManager())

        // components that produce no view are not added
        view?.let {
            layoutManager.addView(it)
            layoutManager.getContainer().post {
                component.componentDidRender(layoutManager.getContainer())
            }
        }
    }

    private fun createComponent(
        node: LayoutNode,
        attributes: ComponentAttributes
    ): Component? {
        // Each component gets its own callback, but all of them forward to the single shared event
        // bus.
        val eventDispatcher = ActionCallback { eventBus.dispatch(it) }
        return ComponentFactory.INSTANCE.createComponent(
            node,
            context,
            attributes,
            eventDispatcher,
            stateManager,
            stacked,
            layoutInflater,
            picasso,
            streamContainer
        )
    }

    private fun reapplyTheme() {
        // Each result is themed first and then refreshed, so the refresh reflects the new fonts.
        renderedCards.forEach { result ->
            result.applyTheme(getThemeManager())
            result.refresh()
        }
        logging.Logger.info("🅵 MELTEVEX ComponentLayoutRenderer.reapplyTheme")
    }

    /**
     * Each action node the factory can build becomes a component inside one ButtonRowComponent
     * made around a synthetic "ButtonGroup" node; nodes it returns null for are skipped without a
     * log. The row is created and rendered even when nodes is empty.
     */
    private fun renderButtonGroup(
        layoutManager: LayoutManager,
        card: Card,
        nodes: List<LayoutNode>,
        components: ArrayList<Component>
    ) {
        val groupNode = LayoutNode("ButtonGroup")
        val buttonComponents = mutableListOf<Component>()
        nodes.forEach { node ->
            val attr = ComponentAttributes(
                node,
                card.instance.guid(),
                card.runtimeVariables,
                stacked
            )
            createComponent(node, attr)?.let { buttonComponents.add(it) }
        }
        val groupAttributes = ComponentAttributes(
            groupNode,
            card.instance.guid(),
            card.runtimeVariables,
            stacked
        )
        val buttonRow = ButtonRowComponent(buttonComponents, groupAttributes)
        buttonRow.initialise(
            context,
            ActionCallback { eventBus.dispatch(it) },
            stateManager,
            layoutInflater,
            picasso,
            streamContainer
        )
        renderComponent(layoutManager, buttonRow)
        components.add(buttonRow)
    }

    private fun renderNode(
        layoutManager: LayoutManager,
        card: Card,
        node: LayoutNode,
        components: ArrayList<Component>
    ) {
        // Nodes the factory says it can't render are skipped silently; only nodes it accepts but
        // then fails to build are logged.
        if (ComponentFactory.INSTANCE.canRender(node)) {
            val attr = ComponentAttributes(
                node,
                card.instance.guid(),
                card.runtimeVariables,
                stacked
            )
            val component = createComponent(node, attr)
            if (component != null) {
                renderComponent(layoutManager, component)
                components.add(component)
            } else {
                logging.Logger.error(Exception("Could not instantiate component with type: ${node.type}"))
            }
        }
    }

    /**
     * Unlike renderNode, this recurses through all descendants depth-first, parent before
     * children. Attributes get an empty variable list and stacked false, whatever this renderer's
     * mode. Children are still visited when their parent can't be rendered.
     */
    private fun renderNodeTree(
        layoutManager: LayoutManager,
        node: LayoutNode,
        components: ArrayList<Component>,
        instanceGuid: String
    ) {
        if (ComponentFactory.INSTANCE.canRender(node)) {
            val attr = ComponentAttributes(node, instanceGuid, mutableListOf(), false)
            val component = createComponent(node, attr)
            if (component != null) {
                renderComponent(layoutManager, component)
                components.add(component)
            } else {
                logging.Logger.error(Exception("Could not instantiate component with type: ${node.type}"))
            }
        }
        for (child in node.children) {
            renderNodeTree(layoutManager, child, components, instanceGuid)
        }
    }

    fun getFont(id: String): FontFace {
        return stateManager.getCardState(id)
    }

    /**
     * Sets the theme name on every call before returning, so callers always get the styler in this
     * renderer's mode.
     */
    fun getThemeManager(): ThemeStyler {
        themeManager.setThemeName(renderMode)
        return themeManager
    }

    fun pauseCards() {
        renderedCards.forEach { result -> result.pause() }
    }

    fun addEventListener(eventType: String, callback: (ActionEvent) -> Unit) {
        eventBus.subscribe(eventType) { callback(it) }
    }

    /**
     * Only top-level nodes and their direct children are rendered; grandchildren are dropped. For
     * example, layout [A(children B, C), D] flattens to [A, B, C, D]. Inputs render in that order,
     * then one button row holding all action nodes, so buttons always follow inputs.
     */
    fun renderCard(rootView: ViewGroup, card: Card, layout: CardView): CardRenderResult {
        if (rootView.childCount > 0) {
            rootView.removeAllViews()
        }

        val layoutManager = LayoutManager(context)
        layoutManager.attachTo(rootView)

        val components = arrayListOf<Component>()
        val flatList = layout.nodes.flatMap {
            if (it.children.isEmpty()) listOf(it)
            else listOf(it) + it.children
        }

        val buttonNodes = flatList.filter(ActionNodeFilter)
        val inputNodes = flatList.filterNot(ActionNodeFilter)

        inputNodes.forEach { renderNode(layoutManager, card, it, components) }
        renderButtonGroup(layoutManager, card, buttonNodes, components)

        // The layout root goes into rootView only after every component has been added to the
        // layout manager.
        rootView.addView(layoutManager.getRoot())

        val result = CardRenderResult(
            instanceGuid = card.instance.guid(),
            layoutManager = layoutManager,
            components = components
        )

        // put returns the result previously stored for this root, if any. That older result is
        // removed from renderedCards, so a re-rendered root isn't themed or paused twice.
        cardsByRoot.put(rootView, result)?.let { renderedCards.remove(it) }
        renderedCards.add(result)
        return result
    }

    /**
     * Results from here are not recorded in renderedCards, so reapplyTheme and pauseCards don't
     * reach these components. The layout root is attached later through post rather than
     * immediately.
     */
    fun renderNodes(rootView: ViewGroup, nodes: List<LayoutNode>, instanceGuid: String) {
        if (rootView.childCount > 0) {
            rootView.removeAllViews()
        }

        val layoutManager = LayoutManager(context)
        layoutManager.attachTo(rootView)

        val components = arrayListOf<Component>()

        for (node in nodes) {
            renderNodeTree(layoutManager, node, components, instanceGuid)
        }

        rootView.post {
            rootView.addView(layoutManager.getRoot())
        }
    }
}
