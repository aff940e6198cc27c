/*
 * Shows a block of markdown text with an optional leading icon glyph and turns taps on its links
 * into click events. onCreate inflates the binding. applyTheme styles the views, builds a Markwon
 * renderer with the custom plugin and sets the markdown, and onAttributesUpdate reuses that
 * renderer for new text. The nested plugin drops HTML parsing, controls the line breaks between
 * paragraphs and lists, swaps list item spans for ones with fixed indents, and routes link taps
 * back to this component. Links with the subview prefix dispatch a linkButton event carrying a
 * layout id, and all other links dispatch a markdownLinkButton event carrying the URL.
 */
package com.torradex.actioncards.renderer.components

import app.style.model.ComponentType as IconColorName
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.torradex.actioncards.feed.data.model.LayoutNode
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes
import logging.Logger
import meltevex.global.TwoTextBinding
import events.ActionEvent
import icons.IconHelperProvider
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.OrderedListItemSpan
import io.noties.markwon.inlineparser.HtmlInlineProcessor
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.commonmark.node.BulletList
import org.commonmark.node.HtmlBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.parser.Parser

@Keep
class Text(attributes: ComponentAttributes) : Component(attributes) {

    private var _binding: TwoTextBinding? = null
    /**
     * Throws if read before onCreate inflates the view.
     */
    private val binding get() = _binding!!

    private var props = TextComponentAttributes(attributes)

    /**
     * Null until applyTheme runs, so an attribute update before then sets no markdown text at all.
     */
    private var markdownRenderer: Markwon? = null

    // MARK: - View Configs

    override fun applyTheme(theme: ThemeStyler) {
        super.applyTheme(theme)

        theme.applyTextStyling(
            textView = binding.aacTextContent,
            typography = TypographyStyle.body,
            role = TextRole.body
        )

        theme.applyIconTextStyle(binding.aacTextContentIcon, TypographyStyle.body, IconColorName.body)

        // A new renderer is built on each applyTheme call, so the theme colours and the bullet
        // width, taken from the current text size, are fixed at that point.
        val markwon =
            Markwon.builder(context)
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(TextMarkdownPlugin(theme, binding, this))
                .build()

        // The markdown text is set here, with the current theme, rather than in renderText. A text
        // change is set again with the renderer built here.
        markdownRenderer = markwon
        markwon.setMarkdown(binding.aacTextContent, props.text)
    }

    // MARK: - Component
    override fun onCreate() {
        super.onCreate()
        _binding = TwoTextBinding.inflate(layoutInflater)
    }

    override fun getContainerView(): View
        = binding.root

    override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
        props = TextComponentAttributes(newAttributes)
        // Only the text is rendered again here; the theme-derived settings stay as they were when
        // the renderer was built.
        markdownRenderer?.setMarkdown(binding.aacTextContent, props.text)
        renderText()
    }

    override fun render(): View {
        renderText()
        return containerView
    }

    override fun invalidate() {
        super.invalidate()
        binding.root.invalidate()
    }

    private fun renderText() {
        val icon = props.icon
        val provider = IconHelperProvider.getHelper()

        // An icon name the provider cannot map shows as empty text, while the icon view stays
        // visible.
        if (!icon.isBlank()) {
            binding.aacTextContentIcon.setText(provider.getIconText(icon) ?: "")
            binding.aacTextContentIcon.visibility = View.VISIBLE
            val iconHelper = provider.getIconTypeface(context)
            binding.aacTextContentIcon.setTypeface(iconHelper)
        } else {
            // Without an icon, the text content gets a top margin instead
            binding.aacTextContentIcon.visibility = View.GONE
            // Replaces the text view's layout params with new wrap-content ones; the 20 is in
            // pixels, since setMargins takes pixels.
            val params: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 20, 0, 0)
            binding.aacTextContent.layoutParams = params
        }
    }

    internal class TextMarkdownPlugin(
        private val theme: ThemeStyler,
        private val binding: TwoTextBinding,
        private val text: Text
    ) : AbstractMarkwonPlugin() {

        // Parse with the default block types, minus one
        override fun configureParser(builder: Parser.Builder) {
            // HtmlBlock is taken out so raw HTML blocks are not parsed as such; inline HTML is
            // excluded separately through LinkSpanRegistrar.
            val defaultPlugins = CorePlugin.enabledBlockTypes()
            defaultPlugins.remove(HtmlBlock::class.java)
            builder.enabledBlockTypes(defaultPlugins)
        }

        object BlockVisitAction : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
            override fun visit(
                markdownVisitor: MarkwonVisitor,
                node: SoftLineBreak
            ) {
                // Makes a single line break in the source start a new line in the output, instead
                // of using the default soft-break rendering.
                markdownVisitor.ensureNewLine()
            }
        }

        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            builder.on(SoftLineBreak::class.java, BlockVisitAction)

            builder.blockHandler(LineBreakVisitor())
        }

        /**
         * After each block: anything followed by a bullet list gets one forced newline, and a list
         * followed by a paragraph gets one. A paragraph followed by anything other than a list
         * gets a forced newline plus ensureNewLine. A block with no next sibling gets nothing, so
         * the text ends without a trailing newline.
         */
        class LineBreakVisitor : BlockHandlerDef() {
            override fun blockEnd(
                markdownVisitor: MarkwonVisitor,
                node: Node
            ) {
                // to control line breaks precisely
                if (markdownVisitor.hasNext(node) && node.next is BulletList) {
                    markdownVisitor.forceNewLine()
                }
                if (markdownVisitor.hasNext(node) && (node is BulletList || node is OrderedList)) {
                    if (node.next is Paragraph) markdownVisitor.forceNewLine()
                }
                if (markdownVisitor.hasNext(node) && node is Paragraph) {
                    if (node.next !is BulletList && node.next !is OrderedList) {
                        markdownVisitor.forceNewLine()
                        markdownVisitor.ensureNewLine()
                    }
                }
            }
        }

        object LinkSpanRegistrar : MarkwonPlugin.Action<MarkwonInlineParserPlugin> {
            override fun apply(plugin: MarkwonInlineParserPlugin) {
                registerLinkSpanType(plugin)
            }

            fun registerLinkSpanType(plugin: MarkwonInlineParserPlugin) {
                // Removes the inline HTML processor, so inline HTML in the text is not processed
                // as HTML.
                plugin.factoryBuilder().excludeInlineProcessor(HtmlInlineProcessor::class.java)
            }
        }

        class LinkClickHandler(private val text: Text) : LinkResolverDef() {
            override fun resolve(
                widget: View,
                link: String
            ) {
                // Lowercasing makes this check case-insensitive, like the ignoreCase check in
                // openSubViewFromLink, so every link routed there passes that check.
                if (link.lowercase().startsWith(SUBVIEW_PREFIX)) {
                    text.openSubViewFromLink(link)
                } else {
                    text.sendLinkViaClickEvent(link)
                }
            }
        }

        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
            builder.linkResolver(LinkClickHandler(text))
        }

        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            // Kept so that list items of any type other than bullet or ordered still get the
            // default spans.
            val defaultBlockFactory = builder.getFactory(ListItem::class.java)

            builder.setFactory(ListItem::class.java) { configuration, renderProps ->
                when {
                    CoreProps.LIST_ITEM_TYPE.require(renderProps) == CoreProps.ListItemType.BULLET -> {
                        // The last argument is the indent width; BulletListSpan doubles it, which
                        // gives a fixed 90 px leading margin at every nesting level.
                        BulletListSpan(
                            configuration.theme(),
                            CoreProps.BULLET_LIST_ITEM_LEVEL.require(renderProps),
                            45
                        )
                    }
                    CoreProps.LIST_ITEM_TYPE.require(renderProps) == CoreProps.ListItemType.ORDERED -> {
                        OrderedListSpan(
                            configuration.theme(),
                            "${CoreProps.ORDERED_LIST_ITEM_NUMBER.require(renderProps)}.\u00A0",
                            20
                        )
                    }
                    else -> {
                        defaultBlockFactory?.getSpans(configuration, renderProps)
                    }
                }
            }
        }

        override fun configure(registry: MarkwonPlugin.Registry) {
            // Applies LinkSpanRegistrar to the inline parser plugin, which applyTheme also
            // registers on the builder; the two must stay registered together.
            registry.require(MarkwonInlineParserPlugin::class.java, LinkSpanRegistrar)
        }

        override fun configureTheme(builder: MarkwonTheme.Builder) {
            super.configureTheme(builder)
            builder.listItemColor(theme.getIconColor(IconColorName.bullet))
            // The bullet width is a quarter of the text size in pixels; for example, 48 px text
            // gives 12.
            builder.bulletWidth(binding.aacTextContent.textSize.toInt() / 4)
            builder.linkColor(theme.getTextColor(TextRole.link))
            builder.blockMargin(70)
        }
    }

    class BulletListSpan(
        private val theme: MarkwonTheme,
        level: Int,
        private val indentWidth: Int
    ) : BulletListItemSpan(theme, level) {

        override fun getLeadingMargin(first: Boolean): Int {
            // Ignores both level and first, so nested bullets all share the same margin.
            return indentWidth * 2 // 45
        }
    }

    class OrderedListSpan(
        private val theme: MarkwonTheme,
        number: String,
        private val indentWidth: Int
    ) : OrderedListItemSpan(theme, number) {

        override fun getLeadingMargin(first: Boolean): Int {
            val defaultValue = super.getLeadingMargin(first)
            // Adds the extra indent to the default margin, so the marker gets 20 px more room than
            // usual.
            return defaultValue + indentWidth // 20
        }
    }

    /**
     * Sends request to create a new LinkButton
     *
     * @param layoutId - takes the layoutId from the href text
     * and creates a LinkButton that will receive the layoutId as
     * it's props
     */
    internal fun openSubViewFromLink(layoutId: String) {
        // Rejects any string whose first eight characters are not the prefix, ignoring case; 8 is
        // the length of "subview:".
        if (!layoutId.regionMatches(0, SUBVIEW_PREFIX, 0, 8, ignoreCase = true)) {
            Logger.c(
                null,
                "SubViewId is in the wrong format: $layoutId"
            )
            return
        }
        // Drops the prefix; for example, "Subview:help" yields the layout id "help".
        val layoutStripped = layoutId.substring(8)

        val attrs = mapOf("layoutId" to layoutStripped)
        val layoutNode = LayoutNode(type = "linkButton", attributes = attrs)
        // Read before the local attributes below shadows the component property, so these come
        // from this component.
        val runtimeVars = attributes.runtimeVariables
        val id = attributes.cardInstanceId

        // The new attributes carry the synthetic node but keep this card's instance id and runtime
        // variables.
        val attributes = ComponentAttributes(layoutNode, id, runtimeVars)
        dispatch.dispatch(ActionEvent(type="click", sender=this, attributes=attributes))
    }

    /**
     * Sends request to create a new LinkButton
     * when text is clicked on
     *
     * @param text - takes the href text
     * and creates a LinkButton that will receive
     * the URL as it's props
     */
    internal fun sendLinkViaClickEvent(text: String) {
        val attrs = mapOf("url" to text)
        // The full link, unchanged, becomes the url attribute.
        val layoutNode = LayoutNode(type = "markdownLinkButton", attributes = attrs)
        val runtimeVars = attributes.runtimeVariables
        val id = attributes.cardInstanceId

        val attributes = ComponentAttributes(layoutNode, id, runtimeVars)

        dispatch.dispatch(ActionEvent(type="click", sender=this, attributes=attributes))
    }

    companion object {
        const val SUBVIEW_PREFIX = "subview:"

    }
}
