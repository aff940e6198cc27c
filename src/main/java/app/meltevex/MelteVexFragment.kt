/*
 * Hosts the card feed in a child container and drives it through a Koin-injected MelteVexViewModel
 * built from the parcelled settings. On creation it asks the view model for a placeholder. After
 * the first global layout gives the root a width, it starts observing the view model's events and
 * swaps child fragments: the theme-loading placeholder, or the card feed once setTheme posts
 * ShowCardFeed. Lifecycle callbacks forward pause, resume and view teardown to the view model's
 * timer and state. The companion's addOrReuse either shows an instance already found by tag or
 * adds a new one.
 */
package app.meltevex

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import meltevex.global.FragmentContainerBinding
import meltevex.global.KoinComponentHost
import app.feature.theme.LoadThemeFragment
import logging.Logger
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The [MelteVexFragment] has the following responsibilities:
 * - Attach the fragment to the view using [addOrReuse]
 * - Send the measured layout size to the card feed once the layout is ready
 */

class MelteVexFragment : Fragment(), KoinComponentHost {

    // -----------------------------------------------------------------------------------------------------------------
    // Exposed
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Filters the card feed by the given id.
     */
    fun filterById(id: String, position: Int) {
        // Stores the filter in the view model and posts it as a state; an empty id clears the
        // stored filter but is still posted to the feed.
        viewModel.setFilter(id, position)
    }

    /**
     * Forces the CardFeed to refresh the runtimeVariables
     */
    fun requestRuntimeUpdate() {
        viewModel.postRuntimeUpdate()
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Fragment
    // -----------------------------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("🌇 MELTEVEX MELTEVEXFragment.onCreate")
        // The ShowPlaceholder event is posted here, well before observeViewModel subscribes after
        // the first layout pass.
        viewModel.showPlaceholder()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding exists only between onCreateView and onDestroyView; the non-null binding
        // getter throws outside that window.
        _binding = FragmentContainerBinding.inflate(inflater, container, false)
        Logger.log("🌇 MELTEVEX MELTEVEXFragment.onCreateView")
        return binding.root
    }

    override fun onDestroy() {
        Logger.log("🌃 MELTEVEX MELTEVEXFragment.onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.log("🌃 MELTEVEX MELTEVEXFragment.onDestroyView")
        super.onDestroyView()
        // release cancels and drops the timer, posts a null state and resets the stream container,
        // so a recreated view builds a fresh timer in onViewCreated.
        viewModel.release()
        _binding = null
    }

    override fun onPause() {
        Logger.log("🌅 MELTEVEX MELTEVEXFragment.onPause")
        super.onPause()
        // The timer is cancelled but kept, so onResume resumes the same timer instead of creating
        // a new one.
        viewModel.pauseUpdates()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeTimer()
        Logger.log("🌄 MELTEVEX MELTEVEXFragment.onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // startTimer does nothing when a timer already exists; after release it builds a new one.
        viewModel.startTimer()

        _binding?.let {
            // Observation waits for the first global layout so the root width is known; the
            // listener removes itself after that pass, so observeViewModel is set up once per
            // view.
            it.root.viewTreeObserver?.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    // Posting to the root's queue runs observeViewModel after the current layout
                    // pass; cardHeight falls back to 0 when the container has none.
                    it.root.post {
                        observeViewModel(it.root.width, viewModel.aacStreamContainer.cardHeight ?: 0)

                    }
                    // isAlive is checked because removing a listener from a dead ViewTreeObserver
                    // throws.
                    if(it.root.viewTreeObserver.isAlive)
                        it.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        Logger.log("🌇 MELTEVEX MELTEVEXFragment.onViewCreated")
    }

    // -----------------------------------------------------------------------------------------------------------------
    // LifecycleOwner
    // -----------------------------------------------------------------------------------------------------------------

    private fun observeViewModel(
        width: Int,
        cardHeight: Int,
    ) {
        // Observers are bound to the view lifecycle, so they are dropped in onDestroyView; if the
        // view is already gone when the posted call runs, nothing is observed.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        with (viewModel) {
            // width and cardHeight are captured once here, so later size changes do not reach
            // showCardFeed.
            events.observe(owner) { handleEvent(width, cardHeight, it) }
            state.observe(owner) { handleState(it) }
        }
    }

    /**
     * The card feed observes the states itself (CardFeedFragment.hostViewModel); here they are ignored.
     */
    private fun handleState(event: CardFeedUpdateEvent?) = when (event) {
        // ignoriere
        else -> Unit
    }

    /**
     * ShowPlaceholder and ShowIdle both lead to the same theme-loading placeholder.
     */
    private fun handleEvent(
        width: Int,
        cardHeight: Int,
        event: FeedEvent,
    ) = when (event) {
        is FeedEvent.ShowCardFeed -> showCardFeed(width, cardHeight)
        is FeedEvent.ShowPlaceholder -> showIdlePlaceholder()
        is FeedEvent.ShowIdle -> showIdlePlaceholder()
        else -> Unit
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Child Fragments
    // -----------------------------------------------------------------------------------------------------------------
    private fun showCardFeed(width: Int, cardHeight: Int) {
        // commit is asynchronous, unlike the placeholder's commitNow, so the feed replaces the
        // placeholder only when the manager runs its pending transactions; the tag lets the feed
        // be found by name.
        childFragmentManager.commit {
            replace(
                binding.fragmentContainer.id,
                // No maximum card width (0): the list takes the container's width. cardHeight is
                // a height, not a width.
                CardFeedFragment.newInstance(width, 0),
                "com.torradex.actioncards.feed.feature.cardfeed.CardFeedFragment"
            )
        }
    }

    private fun showIdlePlaceholder() {
        val newFragment = LoadThemeFragment.newInstance()
        // commitNow runs the replacement synchronously, so the placeholder is in the container
        // before this method returns.
        childFragmentManager.commitNow {
            replace(binding.fragmentContainer.id, newFragment)
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Members
    // -----------------------------------------------------------------------------------------------------------------
    companion object {

        /**
         * Stores the settings under the key the viewModel delegate reads back, plus the instance
         * id under TAG.
         */
        private fun createFragment(settings: MELTEVEXFragmentSettings): MelteVexFragment {
            val result = MelteVexFragment()
            val bundle = Bundle().apply {
                putParcelable("MELTEVEXFragmentSettings", settings)
                putString("TAG", settings.streamContainerInstanceId)
            }
            result.arguments = bundle
            return result
        }

        /**
         * The instance id serves as the fragment tag: a fragment already found under it is only
         * shown again, keeping its view model and state; otherwise a new one is added and
         * committed at once, allowing state loss. With a null manager the call does nothing.
         */
        fun addOrReuse(@IdRes container: Int, manager: FragmentManager?, settings: MELTEVEXFragmentSettings) {
            val reuseFrag = manager?.findFragmentByTag(settings.streamContainerInstanceId)
            if (reuseFrag != null) {
                Logger.log("🅰️ MELTEVEX MELTEVEXFragment Reuse Fragment start id: ${settings.streamContainerInstanceId}")
                manager?.beginTransaction()?.show(reuseFrag)?.commitNow()
            } else {
                val bundle = Bundle().apply {
                    putParcelable("MELTEVEXFragmentSettings", settings)
                }
                val newFrag = createFragment(settings)
                manager?.beginTransaction()?.add(container, newFrag, settings.streamContainerInstanceId)?.commitNowAllowingStateLoss()
                Logger.log("🅰️ MELTEVEX MELTEVEXFragment New Fragment - id: ${settings.streamContainerInstanceId}")
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Members/Lifecycle
    // -----------------------------------------------------------------------------------------------------------------
    private var _binding: FragmentContainerBinding? = null
    /**
     * Valid only while the view exists; reading it after onDestroyView throws.
     */
    internal val binding get() = _binding!!

    /**
     * Lazily resolved Koin view model, given the parcelled settings as its parameter; from SDK 33
     * on, the typed getParcelable overload is used. requireArguments throws if the fragment has no
     * arguments bundle.
     */
    internal val viewModel by viewModel<MelteVexViewModel> {
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33)
                requireArguments().getParcelable("MELTEVEXFragmentSettings", MELTEVEXFragmentSettings::class.java)
            else
                requireArguments().getParcelable<MELTEVEXFragmentSettings>("MELTEVEXFragmentSettings")
        )
    }

    /** The card feed's host view model (see CardFeedFragment.hostViewModel). */
    internal val containerViewModel: MelteVexViewModel get() = viewModel
}
