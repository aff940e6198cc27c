package views

import android.view.View
import extensions.hide
import extensions.show

/** Shows the view (extensions.show, under the name the feedback screen calls). */
fun show(view: View) = view.show()

/** Takes the view off the screen, giving up its space (extensions.hide). */
fun hide(view: View) = view.hide()
