/*
 * Shows a progress panel while a theme is fetched, then hands the loaded theme to the parent
 * fragment's view model. Resuming starts a fetch in LoadThemeViewModel, and its events come back
 * through handleEvent. Error, Loading and Ready update the panel only when the header is enabled,
 * then resume the parent. A loaded theme goes to the parent's setTheme instead. Pausing clears the
 * stored fetch result, and the parent fragment must be a MELTEVEXFragment for getAACViewModel to
 * work.
 */
package app.feature.theme

import meltevex.global.InvalidMessageException
import meltevex.global.KoinComponentHost
import meltevex.global.ProgressPanelBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.meltevex.MelteVexFragment as MELTEVEXFragment
import app.meltevex.MelteVexViewModel
import app.style.model.ThemeStyler
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoadThemeFragment : Fragment(), KoinComponentHost {

    companion object {
        fun newInstance(): LoadThemeFragment = LoadThemeFragment()
    }

    private var _binding: ProgressPanelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * IllegalArgumentException.
     */
    private val binding get() = requireNotNull(_binding)

    // The view model receives the parent's stream container as its injection parameter.
    val viewModel: LoadThemeViewModel by viewModel {
        parametersOf(getAACViewModel().streamContainer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProgressPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment does not hold them after its view is destroyed.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Empties the stored result, so a later postStateEvent has nothing stale to re-post.
        viewModel.resetState()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            ThemeProgressPanel.setUp(
                binding = binding,
                streamContainer = viewModel.streamContainer,
                isHeaderEnabled = isHeaderEnabled()
            )
        } catch (e: InvalidMessageException) {
            // If panel setup rejects the data, the view model re-posts the event matching its last
            // result; listeners are still bound below.
            viewModel.postStateEvent()
        }
        bindListeners()
    }

    fun getAACViewModel(): MelteVexViewModel {
        // Throws unless the parent fragment is an MELTEVEXFragment.
        return (parentFragment as MELTEVEXFragment).viewModel
    }

    private fun bindListeners() {
        // Tied to the view's lifecycle owner, so a recreated view gets its own observer.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        // Both buttons start the same fetch, which replaces any fetch still running.
        binding.secondaryButton.setOnClickListener {
            onRetryClick()
        }

        binding.primaryButton.setOnClickListener {
            onErrorRetryClick()
        }
    }

    private fun handleEvent(it: ThemeEvent) {
        when (it) {
            ThemeEvent.Error -> if (isHeaderEnabled()) ThemeProgressPanel.showError(binding)
            ThemeEvent.Loading -> if (isHeaderEnabled()) ThemeProgressPanel.showLoading(binding)
            ThemeEvent.Ready -> if (isHeaderEnabled()) ThemeProgressPanel.showReady(binding)
            is ThemeEvent.ThemeLoaded -> {
                // The return skips the parent's onResume below, so only state events resume the
                // parent.
                applyTheme(it.themeManager)
                return
            }
        }
        // Runs after Error, Loading and Ready even when the header is disabled and the panel was
        // left unchanged.
        getAACViewModel().onResume()
    }

    private fun onRetryClick() {
        viewModel.onRetryClick()
    }

    private fun onErrorRetryClick() {
        viewModel.onRetryClick()
    }

    /**
     * This flag from the stream container decides both panel setup and whether events redraw the
     * panel.
     */
    private fun isHeaderEnabled() = viewModel.streamContainer.isHeaderEnabled

    private fun applyTheme(themeManager: ThemeStyler) {
        getAACViewModel().setTheme(themeManager)
    }
}
