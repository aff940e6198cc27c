/*
 * Creates the stream container view through its view manager, passing a configuration map the way
 * React Native passes props, and attaches it to the activity. A listener plays JavaScript's
 * onRuntimeVariablesRequested and replies through the runtimeVariablesReceived command. The test
 * then checks several things: the resolved text, the custom list title, which cards were asked
 * about, and that events are addressed to the view's tag.
 */
package io.atomic.rn.actioncards

import android.view.ViewGroup
import app.meltevex.HostActivity
import app.meltevex.shownTexts
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import io.atomic.rn.actioncards.BridgeHost.activity
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.rn.ShadowArguments

/** The stream container view, created as React Native creates it, and its events. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class StreamContainerViewTest {
    @Test
    fun streamContainerViewShowsTheContainerAndSendsItsEvents() {
        BridgeHost.start()
        // Picked by its React Native name from the managers the package created during start.
        val manager = BridgeHost.viewManagers.single { it.name == "AACRNStreamContainer" } as AACRNStreamContainerManager
        // The configuration keys mirror the component's configuration prop. The cardListTitle
        // string is expected to be the first text shown.
        val configuration = JavaOnlyMap.of(
            "pollingInterval", 5.0, "cardVotingOptions", "both", "presentationStyle", "actionButton", "interfaceStyle", "light",
            "customStrings", JavaOnlyMap.of("cardListTitle", "My cards"), "enabledUiElements", JavaOnlyMap.of("cardListHeader", true),
            "features", JavaOnlyMap.of("runtimeVariableAnalytics", true),
        )
        val props = ReactStylesDiffMap(JavaOnlyMap.of("containerId", "main-feed", "configuration", configuration))
        // 11 is the view's React tag, and the event checked at the end is addressed to it.
        val view = manager.createView(11, ThemedReactContext(rn.context, activity), props, null, null)
        // Attached to the activity's container so that the view is laid out and its texts appear
        // in shownTexts.
        activity.findViewById<ViewGroup>(HostActivity.CONTAINER).addView(view)
        // JavaScript's onRuntimeVariablesRequested answers with the runtimeVariablesReceived command
        rn.addListener { name, data ->
            if (name == "runtimeVariablesRequested") {
                val asked = (data as ReadableMap).getArray("cardsToResolve")!!
                val cards = JavaOnlyArray.from((0 until asked.size()).map { JavaOnlyMap.of("runtimeVariables", JavaOnlyMap.of("name", "Ada")) })
                // The reply gives one card for each card asked about and carries the requestId
                // back. It arrives through receiveCommand, the way React Native delivers a view
                // command.
                manager.receiveCommand(view, "runtimeVariablesReceived", JavaOnlyArray.of(JavaOnlyMap.of("cards", cards, "requestId", data.getString("requestId"))))
            }
        }

        waitFor("the resolved card") { shownTexts(view).contains("Welcome, Ada") }
        assertEquals("My cards", shownTexts(view).first())
        // Only one request is sent, and it asks only about the card whose event name is welcome.
        val asked = (rn.events("runtimeVariablesRequested").single() as ReadableMap).getArray("cardsToResolve")!!
        assertEquals(listOf("welcome"), (0 until asked.size()).map { asked.getMap(it).getString("eventName") })

        // Exactly one receiveEvent call reaches JavaScript, and its first argument is tag 11.
        assertEquals(11, rn.jsCalls.single { it.method == "receiveEvent" }.args[0])
    }
}
