/*
 * Shows one media image full screen under a themed toolbar, with a close icon that finishes the
 * screen. The companion's createIntent packs the card feed context, image URL and description into
 * intent extras, and the view model is built lazily from those same three extras. onCreate
 * inflates the layout and themes every view before loading the image, because the load's success
 * callback replaces the themed image background set in applyTheme. The Picasso request that
 * loadMedia starts is cancelled in onDestroy under the same non-blank URL check.
 */
package com.torradex.actioncards.feed.feature.media

import meltevex.global.KoinComponentHost
import meltevex.global.ToolbarImagesBinding
import app.style.model.BackgroundColorName
import app.style.model.ComponentType
import app.style.model.FeedKind
import app.style.model.ShadowType
import app.style.model.SurfaceType
import app.style.model.TextRole
import app.style.model.TypographyStyle
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes
import media.MediaViewModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import res.Drawables
import app.feed.util.actionIntent
import app.feed.util.statusBarColor
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MediaActivity : AppCompatActivity(), KoinComponentHost {

    /**
     * The keys must match those written by createIntent. A missing or wrongly typed context extra
     * makes the cast throw when the view model is first created, and either string extra can
     * arrive as null.
     */
    private val mediaViewModel: MediaViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("cardFeedContext") as CardFeedContext,
            intent.getStringExtra("mediaSourceUrl"),
            intent.getStringExtra("mediaDescription")
        )
    }

    private lateinit var binding: ToolbarImagesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finish when there is no action intent
        if (mediaViewModel.cardFeedContext.actionIntent.isEmpty()) {
            finish()
        }

        binding = ToolbarImagesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before loadMedia so the themed media background and tinted spinner are in place
        // before a loaded image can clear them.
        applyTheme()

        setupBackButton()
        loadMedia()

    }

    override fun onDestroy() {
        super.onDestroy()

        // This is the same blank check as in loadMedia: a request is started, and so cancelled,
        // only when there is a URL.
        if (!mediaViewModel.mediaSourceUrl.isBlank()) {
            // Cancel any media image loading in progress
            val picasso: Picasso by inject()
            // Cancelling keeps a pending load from calling back into the binding after the
            // activity is gone.
            picasso.cancelRequest(binding.imageView)
        }

    }

    private fun setupBackButton() {
        // Close on tapping the close icon
        binding.closeIcon.setOnClickListener { finish() }
    }

    /**
     * Load media image
     */
    private fun loadMedia() {
        // Load the media image
        if (! mediaViewModel.mediaSourceUrl.isBlank()) {

            // This local delegate is resolved through Koin on first access, so no Picasso instance
            // is fetched when the URL is blank.
            val picasso: Picasso by inject()
            // fit() waits until the image view is measured and resizes to its bounds,
            // centerInside() scales the image down so all of it shows with its aspect ratio kept,
            // and noFade() skips the fade-in.
            val requestCreator: RequestCreator = picasso
                .load(mediaViewModel.mediaSourceUrl)
                .noFade()
                .fit()
                .centerInside()

            // onSuccess() runs when the load succeeds. onError changes nothing, so the spinner and themed
            // background stay in place.
            requestCreator.into(binding.imageView, object : Callback {
                override fun onSuccess() {
                    // Hide loading progress spinner
                    binding.progressBar.visibility = View.INVISIBLE
                    // Set clear background on image view
                    binding.imageView.setBackgroundColor(
                        resources.getColor(android.R.color.transparent)
                    )
                }
                override fun onError(e: Exception) {}
            })
        }

        // Set the content description / description
        binding.imageView.contentDescription = mediaViewModel.description

    }
    /**
     * Apply theme
     */
    private fun applyTheme() {
        // The flag is true only when the night bits of uiMode equal UI_MODE_NIGHT_YES. For
        // example, uiMode 0x21 masked with 0x30 gives 0x20, which is night mode, while 0x11 gives
        // 0x10 and selects the light styling.
        val themeStyler = mediaViewModel.getThemeStyler(
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        )
        themeStyler.setThemeName(FeedKind.workflow)

        // Theme the toolbar background
        binding.toolbar.setBackgroundColor(themeStyler.getBackgroundColor(BackgroundColorName.navigation))
        themeStyler.applyTextStyling(
            textView = binding.aacMediaTitleText,
            typography = TypographyStyle.navigationTitle,
            role = TextRole.navigationTitle
        )

        // Theme the close icon
        binding.closeIcon.setColorFilter(
            themeStyler.getTextColor(TextRole.navigationAction),
            PorterDuff.Mode.SRC_IN
        )

        // Let the window draw the status bar background so its colour can be set
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = mediaViewModel.cardFeedContext.statusBarColor

        // Theme root
        binding.root.setBackgroundColor(themeStyler.getBackgroundColor(BackgroundColorName.Default))

        // Theme the shadow at the bottom of the toolbar
        binding.toolbarShadow.setColorFilter(
            themeStyler.getShadowColor(SurfaceType.navigation),
            PorterDuff.Mode.SRC_IN
        )
        // The height is written straight into the layout params without a relayout request; this
        // takes effect because the view has not been laid out yet during onCreate.
        binding.toolbarShadow.layoutParams.height = themeStyler.getBlur(ShadowType.navigationShadow)

        // Theme the progress bar
        binding.progressBar.setImageDrawable(ContextCompat.getDrawable(this, Drawables.loadingIndicator))
        // SRC_IN keeps the drawable's shape and alpha but replaces its colours with the icon
        // colour, as for the close icon and shadow above.
        binding.progressBar.setColorFilter(
            themeStyler.getIconColor(ComponentType.mediaBanner),
            PorterDuff.Mode.SRC_IN
        )

        // Theme the image view background
        binding.imageView.setBackgroundColor(
            themeStyler.getBackgroundColor(BackgroundColorName.media)
        )
    }

    companion object IntentFactory {
        /**
         * Create Intent to launch MediaActivity
         */
        fun createIntent(
            context: Context?,
            cardFeedContext: CardFeedContext,
            props: MediaAttributes
        ): Intent {
            // These three keys are the ones the view model factory reads back.
            val bundle = Bundle()
            bundle.putParcelable("cardFeedContext", cardFeedContext)
            bundle.putString("mediaSourceUrl", props.src)
            // A null alt text, or alt text with a null source, becomes an empty description, so
            // the image view always gets a non-null content description.
            bundle.putString("mediaDescription", props.altText?.src ?: "")

            val intent = Intent(context, MediaActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }
}
