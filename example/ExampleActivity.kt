package example

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.identity.ActionCardsSdk
import app.identity.SingleCardView
import app.identity.StreamContainer
import com.torradex.actioncards.R
import stubs.PlatformServer

/**
 * The example host app: its one activity starts the SDK against the platform server whose base
 * URL it is given, and shows a stream container, or a single card view when [MODE] is "single".
 * ExampleRun launches it under Robolectric (README).
 */
class ExampleActivity : AppCompatActivity() {
    lateinit var container: StreamContainer
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.aac_activity_theme)
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(content)

        ActionCardsSdk.initialize(this)
        ActionCardsSdk.setApiUrl(intent.getStringExtra(API_URL)!!)
        ActionCardsSdk.setApiKey(API_KEY)
        ActionCardsSdk.setEnvironmentId(ENVIRONMENT_ID)
        // A real host asks its own sign-in service; the stand-in server takes an unsigned JWT.
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(PlatformServer.unsignedToken(USER, 3600)) }

        container = if (intent.getStringExtra(MODE) == "single") SingleCardView.create(CONTAINER_ID) else StreamContainer.create(CONTAINER_ID)
        container.showInFragment(content.id, supportFragmentManager)
    }

    companion object {
        const val API_URL = "apiUrl"
        const val MODE = "mode"
        /** The site and container of the stand-in server's shipped data (stubs/data/platform.json). */
        const val ENVIRONMENT_ID = "demo-env"
        const val CONTAINER_ID = "main-feed"
        /** The stand-in server accepts any API key and any user. */
        const val API_KEY = "example-key"
        const val USER = "example-user"
    }
}
