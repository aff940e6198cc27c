package io.atomic.rn.actioncards

import android.provider.Settings
import android.view.ViewGroup
import app.identity.jwt
import app.meltevex.HostActivity
import app.meltevex.shownTexts
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import io.atomic.rn.actioncards.BridgeHost.activity
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.settled
import io.atomic.rn.actioncards.BridgeHost.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.rn.JsPromise
import stubs.rn.ShadowArguments

/**
 * Example: React Native's part, played against the stand-in platform server. A React Native app
 * loads ActionCardsPackage, and its JavaScript calls the native module and shows the view; this
 * prints each event and promise result that comes back to JavaScript. Run it with
 * mvn -B -ntp test -pl sdk -am -Dtest=BridgeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class BridgeExample {
    private fun show(call: String, promise: JsPromise) =
        println("JS  $call -> " + if (promise.resolved) "resolved ${promise.value}" else "rejected ${promise.error ?: promise.message}")

    @Test
    fun run() {
        ShadowChoreographer.setPaused(true)
        // React Native starts: its context (the stand-in's), the package's module and view managers
        val actionCards = ActionCardsPackage()
        val session = rn.addNativeModule(AACRNSession::class.java, actionCards.createNativeModules(rn.context).single() as AACRNSession)
        session.initialize()
        val container = actionCards.createViewManagers(rn.context).map { it as ViewManager<*, *> }.single { it.name == "AACRNStreamContainer" } as AACRNStreamContainerManager
        rn.context.onHostResume(activity)

        // JavaScript listens to the module's events and the view's, and answers the requests among them
        rn.addListener { name, data ->
            println("JS  <- $name $data")
            when (name) {
                "AACOnAuthTokenRequested" -> session.onAuthTokenReceived(jwt("user-1", 3600), (data as ReadableMap).getString("identifier"))
                "runtimeVariablesRequestedForObservableContainer" -> (data as ReadableMap).getMap("request")!!.let {
                    session.runtimeVariablesReceivedForObservableStreamContainerInternal(data.getString("identifier"), resolved(it), it.getString("requestId"))
                }
            }
        }

        // Configure and log in
        session.setApiProtocolInternal("http")
        session.loginInternal(BridgeHost.url, "api-key", "demo-env")
        session.observeSDKEventsInternal()

        // Observe a container: its cards come in MELTEVEXStreamContainerChanged
        println("JS  observeStreamContainerInternal -> " + session.observeStreamContainerInternal("feed-1",
            JavaOnlyMap.of("streamContainerId", "main-feed", "runtimeVariablesRequested", true)))
        waitFor("the cards") { rn.events("MELTEVEXStreamContainerChanged").isNotEmpty() }

        // Card count
        show("requestCardCountInternal", settled { session.requestCardCountInternal("main-feed", it) })
        val counter = session.observeCardCountInternal("main-feed", 1000)
        println("JS  observeCardCountInternal -> $counter")
        waitFor("the count") { rn.events("AACCardCountChanged").isNotEmpty() }
        session.stopObservingCardCountInternal(counter)

        // A card action and a custom event
        show("onCardActionInternal(submit)", settled {
            session.onCardActionInternal(JavaOnlyMap.of("type", "submit", "streamContainerId", "main-feed", "cardInstanceId", "card-survey", "payload", JavaOnlyMap.of("comment", "Fine")), it)
        })
        show("sendCustomEventInternal", settled { session.sendCustomEventInternal(JavaOnlyMap.of("eventName", "reward-claimed", "properties", JavaOnlyMap.of("points", "5")), it) })

        // User update and metrics
        show("updateUserInternal", settled { session.updateUserInternal(JavaOnlyMap.of("name", "Ada", "customFields", JavaOnlyMap.of("tier", "gold")), it) })
        show("userMetricsInternal", settled { session.userMetricsInternal(null, it) })

        // Push registration (from a device with an Android ID)
        Settings.Secure.putString(rn.context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        show("registerDeviceForNotificationsInternal", settled { session.registerDeviceForNotificationsInternal("fcm-1", it) })
        show("registerStreamContainersForPushNotificationsInternal", settled {
            session.registerStreamContainersForPushNotificationsInternal(JavaOnlyArray.of("main-feed"), 0, it)
        })

        // The stream container view, as React Native creates it from <AACRNStreamContainer containerId configuration />
        val configuration = JavaOnlyMap.of("pollingInterval", 5.0, "customStrings", JavaOnlyMap.of("cardListTitle", "My cards"))
        val props = ReactStylesDiffMap(JavaOnlyMap.of("containerId", "main-feed", "configuration", configuration))
        val view = container.createView(11, ThemedReactContext(rn.context, activity), props, null, null)
        activity.findViewById<ViewGroup>(HostActivity.CONTAINER).addView(view)
        rn.addListener { name, data ->
            if (name == "runtimeVariablesRequested") {
                val cards = resolved(data as ReadableMap)
                container.receiveCommand(view, "runtimeVariablesReceived", JavaOnlyArray.of(JavaOnlyMap.of("cards", cards, "requestId", data.getString("requestId"))))
            }
        }
        waitFor("the view's request") { rn.events("runtimeVariablesRequested").isNotEmpty() }
        waitFor("the resolved card") { "Welcome, Ada" in shownTexts(view) }
        println("The view shows ${shownTexts(view)}")

        // Logout
        show("logoutInternal", settled { session.logoutInternal(false, it) })
    }

    /** JavaScript's answer to a runtime variables request: each card's name variable. */
    private fun resolved(request: ReadableMap) = request.getArray("cardsToResolve")!!.let { asked ->
        JavaOnlyArray.from((0 until asked.size()).map { JavaOnlyMap.of("runtimeVariables", JavaOnlyMap.of("name", "Ada")) })
    }
}
