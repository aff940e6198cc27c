/*
 * Inflates view bindings and layouts under a themed context and checks that the views the code
 * reaches are there. The first test inflates a list of bindings and, by reflection over each
 * binding's public fields, checks that each View field lies in that binding's root. The second
 * inflates layouts by id and looks up the listed ids with findViewById. A missing view fails with
 * the id's resource name.
 */
package meltevex.global

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.torradex.actioncards.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    /**
     * Inflation runs under the library's activity theme, so theme attributes the layouts reference
     * can resolve.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.aac_activity_theme)
    private val inflater = LayoutInflater.from(context)

    /**
     * Walks up the parent links. It gives true when the view or one of its ancestors is root, and
     * false once a parent is not a View (null or a view root). For example, a view whose parent's
     * parent is root gives true after two steps.
     */
    private fun isInside(view: View, root: View): Boolean =
        view === root || (view.parent as? View)?.let { isInside(it, root) } ?: false

    /** bind() throws for a missing id or a wrong view type; each bound field must sit in the root's tree. */
    @Test
    fun everyBindingInflatesItsLayoutAndFindsEachBoundView() {
        // Bindings are built through whichever factory each offers. The two-argument inflate calls
        // get a ConstraintLayout as parent, and three are bound to a layout inflated here.
        val bindings: List<ViewBinding> = listOf(
            CardItemBinding.inflate(inflater),
            CardMediaBinding.inflate(inflater),
            CardSpinnerBinding.inflateAttached(inflater, null, false),
            SpinnerRowBinding.inflateAttached(inflater, null, false),
            ConstraintTextBinding.inflate(inflater, ConstraintLayout(context)),
            HeaderFooterBinding.inflate(inflater, ConstraintLayout(context)),
            EmptyStateBinding.inflate(inflater),
            FragmentContainerBinding.inflate(inflater, null, false),
            FrameContentBinding.bind(inflater.inflate(R.layout.frame_content, null)),
            IconLabelBinding.bind(inflater.inflate(R.layout.icon_label, null)),
            ImageTextLayoutBinding.bind(inflater.inflate(R.layout.image_text_layout, null)),
            ImageCardBinding.inflate(inflater),
            ImageTextBinding.inflate(inflater),
            InputFieldBinding.inflate(inflater),
            ListItemBinding.inflate(inflater),
            ListViewLayoutBinding.inflate(inflater, null, false),
            ProgressPanelBinding.inflate(inflater, null, false),
            RadioOptionsBinding.inflate(inflater),
            RecyclerSwipeRefreshBinding.inflate(inflater, null, false),
            SettingsRowBinding.inflate(inflater),
            ShapeableImageBinding.inflate(inflater),
            SingleRecyclerBinding.inflate(inflater, null, false),
            SingleTextBinding.inflate(inflater),
            TextOnlyBinding.inflate(inflater),
            TextRowBinding.inflate(inflater),
            TwoTextBinding.inflate(inflater),
            VideoPlayerBinding.inflate(inflater),
            ViewWithChildBinding.inflate(inflater),
        )
        for (binding in bindings) {
            // fields lists public fields, inherited ones included. A non-View field, or one
            // holding null, is skipped by the as? and continue.
            for (field in binding.javaClass.fields) {
                val view = field.get(binding) as? View ?: continue
                // The message names the binding class and field whose view lies outside the root.
                assertTrue("${binding.javaClass.simpleName}.${field.name}", isInside(view, binding.root))
            }
        }
    }

    /** Layouts the code inflates itself, and the ids it looks up in them (or in a binding's root). */
    @Test
    fun layoutsHoldTheViewsTheCodeLooksUp() {
        // Maps each layout to the ids looked up in it. An empty array only checks that the layout
        // inflates.
        val lookups = mapOf(
            res.LayoutResources.list to intArrayOf(),
            res.LayoutResources.commaList to intArrayOf(res.IdResources.commaTextView),
            res.LayoutResources.listItem to intArrayOf(res.IdResources.listItemIcon, res.IdResources.listItemText),
            res.LayoutResources.dropdownOption to intArrayOf(res.IdResources.optionTitle, res.IdResources.optionLabel),
            res.LayoutResources.dropdownOptionStacked to intArrayOf(res.IdResources.optionTitle, res.IdResources.optionLabel),
            res.LayoutResources.dropdownValue to intArrayOf(res.IdResources.valueText),
            resources.LayoutResources.datePickerDropdown to intArrayOf(resources.IdResources.datePicker, resources.IdResources.saveButton),
            resources.LayoutResources.timePickerDropdown to intArrayOf(resources.IdResources.timePickerView),
            R.layout.aac_card_dropdown to intArrayOf(),
            R.layout.dropdown_divider to intArrayOf(R.id.divider),
            R.layout.dropdown_item to intArrayOf(R.id.icon, R.id.label),
            R.layout.footer to intArrayOf(R.id.footerText),
            res.LayoutResources.cardSpinner to intArrayOf(resources.IdResources.dropdownBorder, res.IdResources.divider),
            res.LayoutResources.spinnerRow to intArrayOf(resources.IdResources.dropdownBorder, res.IdResources.divider),
            resources.LayoutResources.imageText to intArrayOf(x5.IdResources.aacStepperContainer),
            resources.LayoutResources.inputField to intArrayOf(resources.IdResources.textInputBorder, res.IdResources.divider),
            res.LayoutResources.settingsRow to intArrayOf(res.IdResources.divider),
        )
        for ((layout, ids) in lookups) {
            // Inflating with a null parent returns the layout's own root. A layout whose root is
            // <merge> would throw InflateException here.
            val root = inflater.inflate(layout, null)
            // getResourceName throws Resources.NotFoundException for an id that is not a resource,
            // before findViewById runs.
            for (id in ids) assertNotNull(context.resources.getResourceName(id), root.findViewById<View>(id))
        }
    }
}
