package io.atomic.rn.actioncards

import android.view.ViewGroup
import app.meltevex.HostActivity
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
 * Issue 17: the single card view reports its card's size to JavaScript (sizeChanged, in dp) and
 * hands the height in px to React Native's UIManagerModule for its shadow node. From there
 * (IntegerPayloadViewManager.setLocalData, setStyleHeight, Yoga) it needs React Native's native
 * layout, which can't run here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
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

        waitFor("the card's size") { localData.any { (it.second as IntegerPayload).value > 0 } }
        val size = rn.events("sizeChanged").last() as ReadableMap
        val (tag, height) = localData.last()
        assertEquals(12, tag)
        assertTrue((height as IntegerPayload).value > 0)
        assertEquals(height.value / activity.resources.displayMetrics.density, size.getDouble("height").toFloat(), 0.01f)
    }
}
