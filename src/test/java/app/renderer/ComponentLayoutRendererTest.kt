/*
 * Renders card layouts with a ComponentLayoutRenderer built from the started SDK's services. The
 * tests check what appears on screen and what the inputs store. render wraps the nodes in a card
 * whose runtime variable name is Ada, renders them into one FrameLayout root, runs the main looper
 * and lays the root out 1080 px wide. Tests then find views by type, hint or adapter, change them
 * as a user would, and read the stored values through renderer.getFont("card-1"), keyed by each
 * node's name. Because the renderer and root live for the whole test, a second render shows values
 * already entered.
 */
package app.renderer

import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.appcompat.widget.SwitchCompat
import com.torradex.actioncards.feed.data.model.Validation
import com.torradex.actioncards.renderer.components.DatePicker
import com.torradex.actioncards.renderer.components.Dropdown
import com.torradex.actioncards.renderer.components.TimePicker
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import app.identity.ActionCardsSdk
import app.identity.StreamContainer
import app.style.model.ThemeStyler
import com.squareup.picasso.Picasso
import com.torradex.actioncards.R
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardIdentifier
import com.torradex.actioncards.feed.data.model.CardView
import com.torradex.actioncards.feed.data.model.LayoutNode
import com.torradex.actioncards.feed.data.model.RuntimeVariable
import com.torradex.actioncards.feed.data.model.ThemePayload
import events.ActionEvent
import meltevex.global.EmbeddedFontRegistry
import meltevex.global.FeedRemoteApi
import meltevex.global.KoinInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.StateManager

@RunWith(RobolectricTestRunner::class)
class ComponentLayoutRendererTest {
    /**
     * The context uses the same theme HostActivity applies, so the rendered views inflate under
     * it.
     */
    private val context: Context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.aac_activity_theme)
    private val stateManager = StateManager()
    // The renderer as the card feed makes it, from the started SDK's services.
    private val sdk = ActionCardsSdk.initialize(ApplicationProvider.getApplicationContext(), false)
    private val renderer = ComponentLayoutRenderer(
        context, false, ThemeStyler(ThemePayload()), stateManager,
        KoinInstance.INSTANCE.koinApplication!!.koin.get<FeedRemoteApi>(),
        Picasso.Builder(context).build(), EmbeddedFontRegistry(emptyList()), StreamContainer("container-1")
    )
    private val root = FrameLayout(context)

    /**
     * The attribute pairs become the node's attribute map; children and validations default to
     * empty.
     */
    private fun node(
        type: String,
        vararg attributes: Pair<String, Any>,
        children: List<LayoutNode> = emptyList(),
        validations: Map<String, Validation> = emptyMap()
    ) = LayoutNode(type, children, mapOf(*attributes), validations)

    /**
     * Read again on each access, so values entered after rendering are seen.
     */
    private val values get() = renderer.getFont("card-1").values

    /**
     * Lists the view itself and then all of its descendants, depth first.
     */
    private fun all(view: View = root): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> views(): List<T> = all().filterIsInstance<T>()

    /**
     * Finds the first EditText with this hint and throws NoSuchElementException when there is
     * none.
     */
    private fun field(hint: String) = views<EditText>().first { it.hint == hint }

    /**
     * Controls of one kind are told apart by their adapter class, since they are all Spinners.
     */
    private inline fun <reified A> spinner() = views<Spinner>().first { it.adapter is A }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due, so delayed updates
     * such as the pickers' take effect.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun render(vararg nodes: LayoutNode): CardRenderResult {
        val card = Card(
            defaultView = CardView(nodes.toList()),
            instance = CardIdentifier(id = "card-1"),
            runtimeVariables = listOf(RuntimeVariable("name", listOf("Ada")))
        )
        val result = renderer.renderCard(root, card, card.defaultView)
        shadowOf(Looper.getMainLooper()).idle()
        // The width is exactly 1080 and the height unbounded, so the root takes the height its
        // content measures and layout uses it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        root.layout(0, 0, 1080, root.measuredHeight)
        return result
    }

    /**
     * An EditText adds both its text and its hint, so placeholders count as shown; it is matched
     * before TextView because it is a subclass.
     */
    private fun texts(view: View): List<String> = when (view) {
        is EditText -> listOf(view.text.toString(), view.hint?.toString() ?: "")
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rendersEveryNodeTypeWithItsText() {
        // One node of each type, each with the text it should show; {{name}} is filled from the
        // runtime variable, giving "Hello Ada", and **bold** shows as "Some bold words".
        render(
            node("headline", "text" to "Hello {{name}}"),
            node("cardDescription", "text" to "About cards"),
            node("text", "text" to "Some **bold** words"),
            node("list", children = listOf(node("item", "text" to "First"), node("item", "text" to "Second"))),
            node("image", "format" to "banner", "src" to "https://example.org/a.png"),
            node("image", "format" to "inline", "src" to "https://example.org/b.png"),
            node("image", "format" to "thumbnail", "label" to "Picture label", "description" to "Picture text"),
            node("image", "format" to "text", "label" to "Image link"),
            node("video", "format" to "banner", "src" to "https://example.org/a.mp4"),
            node("video", "format" to "inline", "src" to "https://example.org/b.mp4"),
            node("video", "format" to "thumbnail", "label" to "Video label"),
            node("video", "format" to "text", "label" to "Video link"),
            node("form", "defaultValues" to hashMapOf("comment" to "Hi"), children = listOf(
                node("textInput", "name" to "comment", "placeholder" to "Your words"),
                node("numberInput", "name" to "age", "placeholder" to "Age", "defaultValue" to 30.0)
            )),
            node("switch", "name" to "notify", "label" to "Notify me"),
            node("stepper", "name" to "count", "label" to "Count", "defaultValue" to 2.0),
            node("dropdown", "name" to "fruit", "label" to "Fruit", "placeholder" to "Pick one",
                "values" to arrayListOf(mapOf("title" to "Apple", "value" to "apple"))),
            node("datePicker", "name" to "day", "label" to "Day", "placeholder" to "Pick a day"),
            node("timePicker", "name" to "time", "label" to "Time"),
            node("button", "text" to "Press"),
            node("linkButton", "text" to "Open", "url" to "https://example.org"),
            node("dismissButton", "text" to "Dismiss"),
            node("snoozeButton", "text" to "Later"),
            node("voteUpButton", "text" to "Useful"),
            node("voteDownButton", "text" to "Not useful"),
            node("submitButton", "text" to "Send", "appearance" to "primary")
        )
        // defaultValues fill comment with "Hi", and whole Doubles show without a decimal part:
        // 30.0 as "30" and the stepper's 2.0 as "2".
        val shown = texts(root)
        listOf(
            "Hello Ada", "About cards", "Some bold words", "First", "Second", "Picture label", "Picture text",
            "Image link", "Video label", "Video link", "Your words", "Hi", "30", "Notify me", "Count", "2", "Pick one",
            "Fruit", "Pick a day", "Day", "Time", "Press", "Open", "Dismiss", "Later", "Useful", "Not useful", "Send"
        ).forEach { assertTrue("$it not shown in $shown", shown.contains(it)) }
    }

    @Test
    fun inputsPutTheirValuesInTheCardState() {
        render(
            node("textInput", "name" to "comment", "placeholder" to "Your words"),
            node("numberInput", "name" to "age", "placeholder" to "Age"),
            node("switch", "name" to "notify", "label" to "Notify me"),
            node("stepper", "name" to "count", "label" to "Count", "defaultValue" to 2.0, "maximumValue" to 10.0),
            node("dropdown", "name" to "fruit", "label" to "Fruit", "placeholder" to "Pick one",
                "values" to arrayListOf(mapOf("title" to "Apple", "value" to "apple"))),
            node("datePicker", "name" to "day", "label" to "Day"),
            node("timePicker", "name" to "time", "label" to "Time")
        )
        field("Your words").setText("typed")
        field("Age").setText("42.5")
        views<SwitchCompat>().single().performClick()
        // The stepper's second image increments the count, taking it from 2 to 3.
        root.findViewById<View>(R.id.imageTextSecondImage).performClick()
        // Selecting position 1 of the dropdown stores the value "apple".
        spinner<Dropdown.DropdownAdapter>().setSelection(1)
        idle()

        val dates = spinner<DatePicker.DateAdapter>()
        val calendar = dates.adapter.getDropDownView(0, null, dates).findViewById<android.widget.DatePicker>(R.id.datePicker)
        idle(700)
        // updateDate takes a zero-based month, so (2024, 4, 17) is stored as
        // "2024-05-17T00:00:00".
        calendar.updateDate(2024, 4, 17)
        val times = spinner<TimePicker.TimePickerAdapter>()
        val clock = times.adapter.getDropDownView(0, null, times).findViewById<android.widget.TimePicker>(R.id.timePickerView)
        clock.hour = 9
        clock.minute = 30
        // After the hour and minute are set, 700 ms on the looper lets the time be stored as
        // "09:30:00".
        idle(700)

        assertEquals("typed", values["comment"])
        assertEquals(42.5, values["age"])
        // The number input keeps both the parsed Double in values and the raw typed text in
        // textValues.
        assertEquals("42.5", renderer.getFont("card-1").textValues["age"])
        assertEquals(true, values["notify"])
        assertEquals(3, values["count"])
        assertEquals("apple", values["fruit"])
        assertEquals("2024-05-17T00:00:00", values["day"])
        assertEquals("09:30:00", values["time"])

        // typing a count beyond the maximum leaves the last value in range
        views<EditText>().first { it.text.toString() == "3" }.setText("50")
        assertEquals(3, values["count"])
    }

    @Test
    fun inputsKeepToTheirLengthAndReadNumbersWhole() {
        // The nodes are kept in an array so the same layout can be rendered twice.
        val nodes = arrayOf(
            node("textInput", "name" to "comment", "placeholder" to "Your words", "maxLength" to 5.0),
            node("numberInput", "name" to "age", "placeholder" to "Age"),
            node("stepper", "name" to "count", "label" to "Count", "defaultValue" to 2.0, "maximumValue" to 10.0)
        )
        render(*nodes)
        // the feed's numbers arrive as Double, the maximum length too
        field("Your words").setText("typed text")
        // The limit of 5.0 cuts the ten characters of "typed text" down to "typed".
        assertEquals("typed", values["comment"])
        // a lone minus is no number yet, and a press steps from zero
        views<EditText>().first { it.text.toString() == "2" }.setText("-")
        root.findViewById<View>(R.id.imageTextSecondImage).performClick()
        assertEquals(1, values["count"])
        // a whole number keeps its last zero when the card is shown again
        field("Age").setText("10")
        // Rendering again with the same renderer and root shows the value already stored for
        // card-1.
        render(*nodes)
        assertEquals("10", field("Age").text.toString())
    }

    @Test
    fun submitIsRefusedUntilRequiredAndDateRulesPass() {
        // Each Validation is built from a raw rule map: one rule requires a value and the other
        // sets a minimum date, each with its error message.
        val required = Validation(mapOf("required" to true, "errorMessage" to "Please write something"))
        val notBefore = Validation(mapOf("minimumDate" to "2024-01-01T00:00:00Z", "errorMessage" to "Too early"))
        val result = render(
            node("textInput", "name" to "comment", "placeholder" to "Your words", validations = mapOf("required" to required)),
            node("datePicker", "name" to "day", "label" to "Day", "defaultValue" to "2023-06-01T00:00:00",
                validations = mapOf("minimumDate" to notBefore)),
            node("submitButton", "text" to "Send", "values" to hashMapOf("source" to "survey"))
        )
        // The rules are checked at render time: the empty comment and the 2023-06-01 default both
        // fail, and both messages are shown.
        assertFalse(result.isValid())
        val shown = texts(root)
        assertTrue(shown.contains("Please write something"))
        assertTrue(shown.contains("Too early"))

        field("Your words").setText("All good")
        val dates = spinner<DatePicker.DateAdapter>()
        dates.adapter.getDropDownView(0, null, dates).findViewById<android.widget.DatePicker>(R.id.datePicker)
            .updateDate(2024, 1, 2)
        idle(700)
        // isValid is asked again on the same result object and sees the changed inputs.
        assertTrue(result.isValid())
        assertEquals("All good", values["comment"])
        assertEquals("2024-02-02T00:00:00", values["day"])
    }

    @Test
    fun linksAndButtonsSendClickEvents() {
        val events = mutableListOf<ActionEvent>()
        renderer.addEventListener("click") { events.add(it) }
        render(
            node("text", "text" to "Read [the site](https://example.org) or [more](subview:details)"),
            node("submitButton", "text" to "Send", "values" to hashMapOf("source" to "survey"))
        )
        val text = views<TextView>().first { it.text.startsWith("Read") }
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links.forEach { it.onClick(text) }
        // The click listener sits on the Send label's parent, not on the label itself.
        views<TextView>().first { it.text == "Send" }.let { (it.parent as View).performClick() }

        // associate keeps the last event for each type, so if a type fired twice only its later
        // attributes are checked.
        val byType = events.associate { it.targetType to it.targetAttributes.attributes }
        assertEquals(setOf("markdownLinkButton", "linkButton", "submitButton"), byType.keys)
        assertEquals("https://example.org", byType["markdownLinkButton"]!!["url"])
        assertEquals("details", byType["linkButton"]!!["layoutId"])
        assertEquals(hashMapOf("source" to "survey"), byType["submitButton"]!!["values"])
    }
}
