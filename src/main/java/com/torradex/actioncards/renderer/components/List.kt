/*
 * Renders a list either as one comma-joined line of text or as one row per item with a number or
 * bullet marker, all inside a lazily inflated container. Each render or attributes update clears
 * the container, rebuilds its children from props, and then reapplies the last theme, because the
 * new views carry no styling. applyTheme finds rows through tags assigned during rendering, so it
 * relies on renderList having built the rows for the current props first.
 */
package com.torradex.actioncards.renderer.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.style.model.ComponentType
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.ListAttributes
import res.IdResources
import res.LayoutResources

@Keep
class List(attributes: ComponentAttributes) : Component(attributes) {

  companion object {
    const val NUMBER_LIST_TYPE = "number"
    const val BULLET_LIST_TYPE = "bullet"
    const val COMMA_LIST_TYPE = "comma"
  }

  /**
   * Created on the first call to getContainerView; applyTheme dereferences it with !!, so it must
   * be requested before a theme is applied.
   */
  var container: View? = null
  /**
   * Inflated separately from container and used only by invalidate.
   */
  private var layout: LinearLayout? = null
  var props = ListAttributes(attributes)
  /**
   * Kept so that renderList can restyle the views it has just built.
   */
  private var activeTheme: ThemeStyler? = null

  override fun onCreate() {
    super.onCreate()
    layout = View.inflate(context, LayoutResources.list, null) as LinearLayout
  }

  override fun render(): View? {
    renderList()
    return containerView
  }

  override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
    props = ListAttributes(newAttributes)
    renderList()
  }

  /**
   * Unique for each row index, e.g. index 2 gives aac_listItem_2; applyTheme uses it to find each
   * row.
   */
  private fun getTag(index: Int): String = "aac_listItem_$index"

  /**
   * Numbers are one-based, so index 0 shows 1; comma, null or unrecognized types get an empty
   * marker.
   */
  private fun getListIconContent(index: Int, listType: String?): String =
    when (listType) {
      NUMBER_LIST_TYPE -> (index + 1).toString()
      BULLET_LIST_TYPE -> "\u2022"
      else -> ""
    }

  override fun getContainerView(): View?
    {
      if (container == null) {
        container = View.inflate(context, LayoutResources.list, null)
      }

      return container
    }

  override fun invalidate() {
    super.invalidate()
    layout?.invalidate()
  }

  private fun renderList() {
    val container = containerView as ViewGroup
    // Clearing first keeps a re-render from appending a second copy of the items.
    container.removeAllViews()

    if (props.listType == COMMA_LIST_TYPE) {
      val listLayout = View.inflate(context, LayoutResources.commaList, null)
      val body = listLayout.findViewById<TextView>(IdResources.commaTextView).also {
        // Joins the items into one string, e.g. a and b give "a, b"; an empty list gives an empty
        // string.
        it.text = props.listItems.joinToString(", ") { li -> li.text }
      }
      container.addView(listLayout)
    } else {
      for (index in 0 until props.listItems.size) {
        val listItemLayout = View.inflate(context, LayoutResources.listItem, null)

        listItemLayout.tag = getTag(index)

        val bodyTextView = listItemLayout.findViewById<TextView>(IdResources.listItemText)
        val bulletTextView = listItemLayout.findViewById<TextView>(IdResources.listItemIcon)

        listItemLayout.layoutParams = ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.MATCH_PARENT,
          ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        bodyTextView.text = props.listItems[index].text
        bulletTextView.text = getListIconContent(index, props.listType)

        container.addView(listItemLayout)
      }
    }
    activeTheme?.let {
      applyTheme(it)
    }
  }

  override fun applyTheme(theme: ThemeStyler) {
    super.applyTheme(theme)
    this.activeTheme = theme

    if (props.listType == COMMA_LIST_TYPE) {
      val body = container!!.findViewById<TextView>(IdResources.commaTextView)

      theme.applyTextStyling(
        textView = body,
        typography = TypographyStyle.body,
        role = TextRole.body
      )
    } else {
      for (index in 0 until props.listItems.size) {
        // Relies on a row with this tag existing, which holds only if the last renderList built
        // the same number of items.
        val listItemLayout = container!!.findViewWithTag<View>(
          getTag(index)
        )

        val bulletTextView = listItemLayout.findViewById<TextView>(IdResources.listItemIcon)
        val bodyTextView = listItemLayout.findViewById<TextView>(IdResources.listItemText)

        // Bullets get a color from the bullet component type as well as a text style, unlike the
        // body text.
        theme.applyTextStyleAndColor(
          textView = bulletTextView,
          typography = TypographyStyle.bullet,
          componentType = ComponentType.bullet
        )

        theme.applyTextStyling(
          textView = bodyTextView,
          typography = TypographyStyle.body,
          role = TextRole.body
        )
      }
    }
  }
}
