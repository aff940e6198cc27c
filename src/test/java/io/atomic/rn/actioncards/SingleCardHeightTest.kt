package io.atomic.rn.actioncards

import android.view.ViewGroup
import app.meltevex.HostActivity
import app.meltevex.shownTexts
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import io.atomic.rn.actioncards.BridgeHost.activity
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.rn.ShadowArguments

/**
 * The single card view reports its card's size to JavaScript (sizeChanged, in dp) and
 * hands the height in px to React Native's UIManagerModule for its shadow node. From there
 * (IntegerPayloadViewManager.setLocalData, setStyleHeight, Yoga) it needs React Native's native
 * layout, which can't run here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], qualifiers = "xhdpi")
class SingleCardHeightTest {
    @Test
    fun singleCardViewReportsTheCardsHeight() {
        BridgeHost.start()
        val localData = mutableListOf<Pair<Int, Any?>>()
        rn.addNativeModule(UIManagerModule::class.java, object : UIManagerModule(rn.context, BridgeHost.viewManagers, 0) {
            override fun setViewLocalData(tag: Int, data: Any?) {
                localData.add(tag to data)
            }
        })
        val manager = BridgeHost.viewManagers.single { it.name == "AACRNSingleCardView" } as AACRNSingleCardViewManager
        val view = manager.createView(12, ThemedReactContext(rn.context, activity), ReactStylesDiffMap(JavaOnlyMap.of("containerId", "second-feed")), null, null)
        activity.findViewById<ViewGroup>(HostActivity.CONTAINER).addView(view)

        // Until the card is laid out, the SDK reports (0, 0) and then the window's height.
        val window = { activity.window.decorView.height }
        waitFor("the card's size") { localData.lastOrNull()?.let { (it.second as IntegerPayload).value in 1 until window() } == true }
        val size = rn.events("sizeChanged").last() as ReadableMap
        val (tag, height) = localData.last()
        assertEquals(12, tag)
        assertEquals(view.height, (height as IntegerPayload).value)
        assertEquals(height.value / activity.resources.displayMetrics.density, size.getDouble("height").toFloat(), 0.01f)
        assertTrue("Pull down to refresh the feed." in shownTexts(view))
    }
}
