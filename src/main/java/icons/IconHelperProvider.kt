package icons

import android.content.Context

/**
 * Holds the one IconHelper of the process. The renderer initialises it when it is created;
 * getHelper also makes one on first use.
 */
object IconHelperProvider {
    private var helper: IconHelper? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (helper == null) helper = IconHelper()
    }

    @JvmStatic
    fun getHelper(): IconHelper = helper ?: IconHelper().also { helper = it }
}
