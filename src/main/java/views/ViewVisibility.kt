package views

import android.view.View

/** Shows the view. */
fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Takes the view off the screen, giving up its space. */
fun hide(view: View) {
    view.visibility = View.GONE
}
