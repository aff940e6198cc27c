/*
 * Hosts a full-screen video player for a media card and reports when playback starts and ends. The
 * Intent extras from createIntent feed a Koin-built view model. onCreate builds one ExoPlayer that
 * streams the view model's URI over the app's shared OkHttp client. Each onStart prepares playback
 * and attaches a state listener, and each onStop stops the player and detaches that listener. The
 * play position is captured in onPause and kept in the saved-state Bundle, so a recreated screen
 * seeks back to it.
 */
package com.torradex.actioncards.feed.feature.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import meltevex.global.KoinComponentHost
import meltevex.global.VideoPlayerBinding
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes
import network.HttpClientProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class VideoPlayerActivity : AppCompatActivity(), KoinComponentHost {

    private lateinit var player: ExoPlayer
    /**
     * Position in milliseconds, taken from the player in onPause or restored from the saved
     * Bundle; zero means no earlier position.
     */
    private var playTime: Long = 0L
    /**
     * Kept so onStop can detach exactly the listener that startPlayback added, which stops a
     * restart from stacking a second listener that would report analytics twice.
     */
    private var playerListener: Player.Listener? = null

    private var _binding: VideoPlayerBinding? = null

    private val viewModel: VideoPlayerViewModel by viewModel {
        // Koin passes these values by position, so their order must match the view model's
        // definition; the keys must match those written in createIntent, and is_top_view is true
        // when the extra is absent.
        parametersOf(
            intent.getStringExtra("media_src"),
            intent.getStringExtra("media_description"),
            intent.getParcelableExtra<CardFeedContext>("card_feed_context"),
            intent.getBooleanExtra("is_top_view", true)
        )
    }

    /**
     * Valid only after onCreate inflates the layout; reading it earlier throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Close the screen if there is no card id.
        if (viewModel.cardId.isEmpty()) finish()

        _binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Configure the play controller view.
        player = ExoPlayer.Builder(this).build()
        binding.playerView.setPlayer(player)

        // Configure the media source.
        val httpClient = HttpClientProvider.getInstance(this).httpClient
        // Progressive source: the URI is fetched as one media file through the shared HTTP client
        // rather than as an adaptive stream.
        val dataSourceFactory = OkHttpDataSource.Factory(httpClient)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(viewModel.uri))
        player.setMediaSource(mediaSource)

        // Configure video play time based on a lifecycle event.
        if (savedInstanceState != null) {
            playTime = savedInstanceState.getLong("play_time")
        }
        // Resumes from the saved position when there is one, otherwise starts at 1 ms.
        player.seekTo(if (playTime > 0L) playTime else 1L)

        // If using talkback, use <media_spec> alt text as the content description.
        binding.playerView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Screen readers announce the card's description instead of the player's default
                // label; for a card with no alt text this is the empty string set in createIntent.
                info.contentDescription = viewModel.description
            }
        }

        // Set the close button to be functional.
        binding.accCloseVideoPlayer.setOnClickListener { finish() }
    }

    override fun onPause() {
        super.onPause()
        // Taken in onPause, while the player still holds the current position and before
        // onSaveInstanceState writes it out.
        playTime = player.currentPosition
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("play_time", playTime)
    }

    override fun onStart() {
        super.onStart()
        startPlayback()
    }

    override fun onStop() {
        super.onStop()
        // The loaded media is dropped here, so startPlayback must prepare again on the next
        // onStart.
        player.stop()
        playerListener?.let { player.removeListener(it) }
        playerListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released once with the activity; the lateinit player is not rebuilt afterwards.
        player.release()
    }

    private fun startPlayback() {
        // Start playing as soon as the media is ready, then load the video.
        player.playWhenReady = true
        // Runs on every onStart, re-preparing the source that onStop left stopped.
        player.prepare()

        // Initiate callback to indicate video has started playing.
        binding.loadingIndicator.setVisibility(View.VISIBLE)
        playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Runs on every entry into READY, including after a seek or rebuffer, so it both
                // hides the spinner and sends the played event each time.
                if (playbackState == Player.STATE_READY) {
                    binding.loadingIndicator.setVisibility(View.INVISIBLE)
                    viewModel.sendVideoPlayedAnalytics()
                }

                if (playbackState == Player.STATE_ENDED) {
                    viewModel.sendVideoCompletedAnalytics()
                }
            }
        }.also { player.addListener(it) }
    }

    companion object intentFactory {

        /**
         * Builds the Intent for this screen, and VideoPlayerActivity reads it back by the same
         * keys; a null context is passed straight to the Intent constructor.
         */
        fun createIntent(
           context: Context?,
           cardFeedContext: CardFeedContext,
           props: MediaAttributes,
           isTopView: Boolean
        ): Intent {
            val bundle = Bundle().apply {
                putString("media_src", props.src)
                // A missing alt text becomes "", which gives the player an empty accessibility
                // description.
                putString("media_description", props.altText?.src ?: "")
                putParcelable("card_feed_context", cardFeedContext)
                putBoolean("is_top_view", isTopView)
            }

            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }
}
