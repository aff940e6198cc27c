/*
 * Keeps a persisted set of card IDs in a private SharedPreferences file that is opened in the
 * background on the given dispatcher. Until that load finishes, the public suspend calls wait for
 * it. Marking an ID reads the stored set, adds the ID and writes the whole set back.
 */
package app.feed.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

open class ActionCardsPreferences(
	appContext: Context,
	dispatcher: CoroutineDispatcher
) {
    companion object {
        private const val PREFS_NAME = "com.torradex.actioncards.release"

        /**
         * Key of the string set of card IDs marked through [setAwaitingFirstCard].
         */
        private const val KEY_FEED_ONBOARDING = "KEY_FEED_ONBOARDING"
    }

    /**
     * Stays null until the coroutine started in init stores the opened preferences, then holds
     * that instance.
     */
    private val prefsFlow = MutableStateFlow<SharedPreferences?>(null)

    init {
        CoroutineScope(dispatcher).launch {
            prefsFlow.value = appContext.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE
            )
        }
    }

    /**
     * Returns at once when the preferences are already loaded; otherwise suspends until the flow
     * first holds a non-null value.
     */
    private suspend fun loadPreferences(): SharedPreferences {
        return prefsFlow.value
            ?: prefsFlow.filterNotNull().first()
    }

    /**
     * Returns a new mutable copy, so callers never change the set instance that SharedPreferences
     * returned; a missing or empty stored set gives an empty set.
     */
    private fun readStringSet(preferences: SharedPreferences, key: String): MutableSet<String> {
        val set = mutableSetOf<String>()
        val storedSet: Set<String>? = preferences.getStringSet(key, null)
        if (storedSet?.isNotEmpty() == true) {
            set.clear()

            for (entry in storedSet) {
                set.add(entry)
            }
        }

        return set
    }

    private fun writeStringSet(
        preferences: SharedPreferences,
        key: String,
        set: MutableSet<String>
    ) {
        val size = set.size
        preferences.edit().also { editor ->
            if (size > 0) {
                val publisher = hashSetOf<String>()
                set.forEach { value ->
                    publisher.add(value.toString())
                }

                editor.putStringSet(key, publisher)
            } else {
                editor.remove(key)
            }

            // apply saves the change asynchronously and does not report a failure.
            editor.apply()
        }
    }

    /**
     * Checks whether [cardId] has not been marked through [setAwaitingFirstCard].
     *
     * @param cardId to check against.
     * @return true if the ID is not marked.
     */
    suspend fun awaitingFirstCard(cardId: String): Boolean =
        loadPreferences().let { preferences ->
            cardId !in readStringSet(preferences, KEY_FEED_ONBOARDING)
        }

    /**
     * Marks the given [cardId] in the stored onboarding set.
     *
     * @param cardId to mark.
     */
    suspend fun setAwaitingFirstCard(cardId: String) {
        loadPreferences()
            .let { preferences ->
                val currentNeedsCheck = readStringSet(preferences, KEY_FEED_ONBOARDING)
                // Adding an ID that is already marked leaves the set unchanged, but the set is
                // still written back.
                currentNeedsCheck.add(cardId)

                writeStringSet(loadPreferences(), KEY_FEED_ONBOARDING, currentNeedsCheck)
            }
    }
}
