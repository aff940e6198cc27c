package state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.FontFace

/**
 * Holds the form state of every card a renderer has drawn, by card instance id. Parcelable, so
 * a screen can keep typed values across recreation.
 */
@Parcelize
class StateManager(private val cards: HashMap<String, FontFace> = HashMap()) : Parcelable {

    /**
     * The state of one card, made empty on first use.
     */
    fun getCardState(cardInstanceId: String): FontFace =
        cards.getOrPut(cardInstanceId) { FontFace(cardInstanceId) }

    fun setValue(cardInstanceId: String, name: String, value: Any) {
        getCardState(cardInstanceId).values[name] = value
    }

    fun setText(cardInstanceId: String, name: String, text: String) {
        getCardState(cardInstanceId).textValues[name] = text
    }
}
