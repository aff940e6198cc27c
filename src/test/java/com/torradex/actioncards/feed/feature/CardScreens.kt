package com.torradex.actioncards.feed.feature

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.identity.StreamContainer
import app.meltevex.HostActivity
import app.meltevex.feedOf
import app.meltevex.shownTexts
import app.meltevex.waitUntil
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A host app's screen showing a container's feed, from which the card screens are opened. */
class FeedScreen(val container: StreamContainer) {
    constructor(containerId: String) : this(StreamContainer.create(containerId))

    val activity: HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    init {
        container.showInFragment(HostActivity.CONTAINER, activity.supportFragmentManager)
    }

    val feed: CardFeedFragment get() = feedOf(activity, container)!!

    fun texts(): List<String> = feedOf(activity, container)?.view?.let(::shownTexts).orEmpty()

    fun waitFor(text: String) = waitUntil(state = ::texts) { text in texts() }

    /** The card screen the feed started for a result: its intent, as the feed built it. */
    fun startedScreen(): Intent = shadowOf(activity).nextStartedActivityForResult.intent

    /** A screen the feed started without asking for a result. */
    fun openedScreen(): Intent = shadowOf(activity).nextStartedActivity

    /** Hands a finished card screen's result back to the feed, as the system does. */
    fun returnFrom(screenIntent: Intent, screen: Activity) =
        shadowOf(activity).receiveResult(screenIntent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}

/** Clicks the shown view whose text is [text] (or the clickable view around it). */
fun click(root: View, text: String) {
    fun find(view: View): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target = find(root) ?: error("no \"$text\" in ${shownTexts(root)}")
    while (!target.hasOnClickListeners()) target = target.parent as View
    target.performClick()
}

/** The container's feed as the server now serves it to user-1 (its JSON). */
fun serverFeed(containerId: String): String {
    val request = okhttp3.Request.Builder()
        .url("${app.meltevex.ScreenTestSdk.url}/demo-env/feed/$containerId")
        .header("Authorization", "Bearer ${app.meltevex.token("user-1")}")
        .build()
    return okhttp3.OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}

/** The shown card row whose texts hold [text]. */
fun FeedScreen.row(text: String): ViewGroup {
    val list = feed.recyclerView!!
    return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }.first { text in shownTexts(it) }
}

/** Opens the card's menu from its menu button and picks the entry labelled [entry]. */
fun FeedScreen.pickFromMenu(card: String, entry: String) {
    val row = row(card)
    row.findViewById<View>(com.torradex.actioncards.R.id.menuButton).performClick()
    val dropdown = row.findViewById<com.torradex.actioncards.feed.ui.views.CardDropdownSpinner>(com.torradex.actioncards.R.id.dropdownSpinner)
    val adapter = dropdown.adapter
    dropdown.setSelection((0 until adapter.count).first { (adapter.getItem(it) as Triple<*, *, *>).first == entry })
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** Clicks the view described as [description] (or the clickable view around it). */
fun clickDescribed(root: View, description: String) {
    fun find(view: View): View? = when {
        view.contentDescription?.toString() == description -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target = find(root) ?: error("nothing described as \"$description\"")
    while (!target.hasOnClickListeners()) target = target.parent as View
    target.performClick()
}

/** The content view of a screen the test started. */
fun contentOf(screen: Activity): View = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/** A card whose image, video ([clip]) and link open the card's screens, served from [url]. */
fun mediaCard(url: String, clip: String) = """{"instance":{"id":"card-media","eventName":"media","lifecycleId":"lc-media","status":"active"},
    "metadata":{"title":"Media","priority":1},
    "defaultView":{"nodes":[
      {"type":"headline","attributes":{"text":"Spring tour"}},
      {"type":"image","attributes":{"format":"banner","src":"$url/files/banner.png","behaviour":"openFullSize","altText":{"src":"Green banner","thumbnailSrc":"Green banner"}}},
      {"type":"video","attributes":{"format":"banner","src":"$clip","altText":{"src":"Tour clip","thumbnailSrc":"Tour clip"}}},
      {"type":"linkButton","attributes":{"text":"Answer","layoutId":"answer"}}]},
    "subviews":{"answer":{"title":"Your answer","nodes":[
      {"type":"textInput","attributes":{"name":"answer","label":"Answer"}},
      {"type":"submitButton","attributes":{"text":"Send answer"}}]}},
    "actions":{"dismiss":{"swipe":true,"overflow":true}}}"""

/** A server of a one-second silent WAV clip, the video the player plays. */
fun clipServer() = okhttp3.mockwebserver.MockWebServer().apply {
    val bytes = 16000
    val clip = okio.Buffer().writeUtf8("RIFF").writeIntLe(36 + bytes).writeUtf8("WAVEfmt ").writeIntLe(16)
        .writeShortLe(1).writeShortLe(1).writeIntLe(8000).writeIntLe(16000).writeShortLe(2).writeShortLe(16)
        .writeUtf8("data").writeIntLe(bytes).write(ByteArray(bytes)).readByteArray()
    dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
        override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
            okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "audio/wav").setBody(okio.Buffer().write(clip))
    }
    start()
}
