package com.torradex.actioncards.renderer.components

import app.style.model.IconColorName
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
import o6.Logger
import meltevex.global.TwoTextBinding
import w6.ActionEvent
import z6.IconHelperProvider

@Keep
class Text(attributes: ComponentAttributes) : Component(attributes) {

    private var _binding: TwoTextBinding? = null
    /**
     * Throws until onCreate has inflated the layout.
     */
    private val binding get() = _binding!!

    private var props = TextComponentAttributes(attributes)

    // MARK: - View Configs

    override fun applyTheme(theme: ThemeStyler) {
        super.applyTheme(theme)

        theme.applyTextStyling(
            textView = binding.aacTextContent,
            typographyStyle = TypographyStyle.body,
            textRole = TextRole.body
        )

        theme.applyIconTextStyle(binding.aacTextContentIcon, TypographyStyle.body, IconColorName.body)

        val markwon =
            el.e_2.a(context)
                .a(kl.l_2.l())
                .a(TextMarkdownPlugin(theme, binding, this))
                .build()

        // The markdown text is set here, with the current theme, rather than in renderText. A text
        // change therefore shows only once the theme is applied again.
        markwon.b(binding.aacTextContent, props.text)
    }

    // MARK: - Component
    override fun onCreate() {
        super.onCreate()
        _binding = TwoTextBinding.inflate(layoutInflater)
    }

    override val containerView: View
        get() = binding.root

    override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
        props = TextComponentAttributes(newAttributes)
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
        val provider = IconHelperProvider.a()

        if (!icon.isBlank()) {
            // An icon name with no glyph still shows the view, with empty text.
            binding.aacTextContentIcon.setText(provider.a(icon) ?: "")
            binding.aacTextContentIcon.visibility = View.VISIBLE
            val iconHelper = provider.b(context)
            binding.aacTextContentIcon.setTypeface(iconHelper)
        } else {
            // Without an icon, the text content gets a top margin instead
            val params: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // setMargins takes pixels, so this 20 does not scale with screen density.
            params.setMargins(0, 20, 0, 0)
            binding.aacTextContent.layoutParams = params
        }
    }

    internal class TextMarkdownPlugin(
        private val theme: ThemeStyler,
        private val binding: TwoTextBinding,
        private val text: Text
    ) : el.a_2() {

        // Parse with the default block types, minus one
        override fun b(builder: sn.d_2.b_2) {
            val defaultPlugins = fl.a_2.t()
            defaultPlugins.remove(rn.j_2::class.java)
            builder.g(defaultPlugins)
        }

        object BlockVisitAction : el.l_2.c_2<rn.u_2> {
            override fun a(
                markdownVisitor: el.l_2,
                node: rn.u_2
            ) {
                markdownVisitor.u()
            }
        }

        override fun a(builder: el.l_2.b_2) {
            builder.b(rn.u_2::class.java, BlockVisitAction)

            builder.a(LineBreakVisitor())
        }

        class LineBreakVisitor : el.b_2() {
            override fun a(
                markdownVisitor: el.l_2,
                node: rn.r_2
            ) {
                // to control line breaks precisely
                if (markdownVisitor.p(node) && node.e() is rn.c_2) {
                    markdownVisitor.x()
                }
                if (markdownVisitor.p(node) && (node is rn.c_2 || node is rn.s_2)) {
                    if (node.e() is rn.t_2) markdownVisitor.x()
                }
                if (markdownVisitor.p(node) && node is rn.t_2) {
                    if (node.e() !is rn.c_2 && node.e() !is rn.s_2) {
                        markdownVisitor.x()
                        markdownVisitor.u()
                    }
                }
            }
        }

        object LinkSpanRegistrar : el.i_2.a_2<kl.l_2> {
            override fun a(plugin: kl.l_2) {
                registerLinkSpanType(plugin)
            }

            fun registerLinkSpanType(plugin: kl.l_2) {
                plugin.n().a(kl.g_2::class.java)
            }
        }

        class LinkClickHandler(private val text: Text) : el.d_2() {
            override fun a(
                widget: View,
                link: String
            ) {
                // The case-insensitive prefix check routes "Subview:" and "subview:" alike. Every
                // other link is forwarded whole as a URL.
                if (link.lowercase().startsWith(SUBVIEW_PREFIX)) {
                    text.openSubViewFromLink(link)
                } else {
                    text.sendLinkViaClickEvent(link)
                }
            }
        }

        override fun d(builder: el.g_2.b_2) {
            builder.i(LinkClickHandler(text))
        }

        override fun i(builder: el.j_2.a_2) {
            val defaultBlockFactory = builder.b(rn.q_2::class.java)

            builder.a(rn.q_2::class.java) { configuration, renderProps ->
                when {
                    fl.b_2.a.c(renderProps) == fl.b_2.a_2.BULLET -> {
                        BulletListSpan(
                            configuration.e(),
                            fl.b_2.b.c(renderProps),
                            45
                        )
                    }
                    fl.b_2.a.c(renderProps) == fl.b_2.a_2.ORDERED -> {
                        OrderedListSpan(
                            configuration.e(),
                            "${fl.b_2.c.c(renderProps)}.\u00A0",
                            20
                        )
                    }
                    else -> {
                        // Other list kinds use the default factory's span, or none if no default
                        // was registered.
                        defaultBlockFactory?.a(configuration, renderProps)
                    }
                }
            }
        }

        override fun h(registry: el.i_2.b_2) {
            registry.a(kl.l_2::class.java, LinkSpanRegistrar)
        }

        override fun e(builder: fl.c_2.a_2) {
            super.e(builder)
            builder.F(theme.getIconColor(IconColorName.bullet))
            // Bullet size follows the text size. For example, text of 48 px gives 12 px bullets.
            builder.B(binding.aacTextContent.textSize.toInt() / 4)
            builder.E(theme.getTextColor(TextRole.link))
            builder.x(70)
        }
    }

    class BulletListSpan(
        private val theme: fl.c_2,
        level: Int,
        private val indentWidth: Int
    ) : hl.b_2(theme, level) {

        /**
         * The margin is twice indentWidth on every line. With the 45 passed by the list factory,
         * that gives 90.
         */
        override fun getLeadingMargin(first: Boolean): Int {
            return indentWidth * 2 // 45
        }
    }

    class OrderedListSpan(
        private val theme: fl.c_2,
        number: String,
        private val indentWidth: Int
    ) : hl.i_2(theme, number) {

        override fun getLeadingMargin(first: Boolean): Int {
            // Ordered items keep the default margin and add indentWidth, which is 20 from the list
            // factory.
            val defaultValue = super.getLeadingMargin(first)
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
        // Eight is the length of SUBVIEW_PREFIX, and the match ignores case. For example,
        // "SubView:abc" passes and yields "abc"; anything else is logged and nothing is
        // dispatched.
        if (!layoutId.regionMatches(0, SUBVIEW_PREFIX, 0, 8, ignoreCase = true)) {
            Logger.c(
                null,
                "SubViewId is in the wrong format: $layoutId"
            )
            return
        }
        val layoutStripped = layoutId.substring(8)

        val attrs = mapOf("layoutId" to layoutStripped)
        val layoutNode = LayoutNode(type = "linkButton", attributes = attrs)
        val runtimeVars = attributes.runtimeVariables
        val id = attributes.cardInstanceId

        // This local shadows the component's attributes, so the runtime variables and card id
        // above are read from the component before it is declared.
        val attributes = ComponentAttributes(layoutNode, id, runtimeVars)
        // Sent as a click from this component, carrying a synthetic linkButton node whose only
        // attribute is the stripped layoutId.
        dispatch.a(ActionEvent(type="click", sender=this, attributes=attributes))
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
        // The link text is passed on unchanged as the url attribute of a synthetic button node.
        val layoutNode = LayoutNode(type = "markdownLinkButton", attributes = attrs)
        val runtimeVars = attributes.runtimeVariables
        val id = attributes.cardInstanceId

        val attributes = ComponentAttributes(layoutNode, id, runtimeVars)

        dispatch.a(ActionEvent(type="click", sender=this, attributes=attributes))
    }

    companion object {
        const val SUBVIEW_PREFIX = "subview:"

    }
}
