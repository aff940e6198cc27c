package extensions

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Takes the view off the screen, giving up its space. */
fun View.hide() {
    visibility = View.GONE
}

/** Takes the view off the screen, giving up its space (the name the empty-state code uses). */
fun View.collapse() = hide()
