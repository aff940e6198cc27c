package app.feature.theme

import android.view.View
import app.identity.StreamContainer
import meltevex.global.LoadState
import meltevex.global.ProgressPanelBinding

/**
 * The states of the theme-loading panel: a progress bar while the theme loads, the error text
 * with a retry button when it fails, nothing once it is ready.
 */
internal object ThemeProgressPanel {

    /** Puts the container's error text in the panel; a container without a header shows no panel. */
    fun setUp(binding: ProgressPanelBinding, streamContainer: StreamContainer, isHeaderEnabled: Boolean) {
        streamContainer.errorText?.let { binding.primaryLabel.text = it }
        if (isHeaderEnabled) showLoading(binding) else show(binding, progress = false, error = false)
    }

    fun showLoading(binding: ProgressPanelBinding) = show(binding, progress = true, error = false)

    fun showError(binding: ProgressPanelBinding) = show(binding, progress = false, error = true)

    fun showReady(binding: ProgressPanelBinding) = show(binding, progress = false, error = false)

    private fun show(binding: ProgressPanelBinding, progress: Boolean, error: Boolean) {
        binding.progressBar.visibility = if (progress) View.VISIBLE else View.GONE
        binding.secondaryLabel.visibility = View.GONE
        binding.primaryLabel.visibility = if (error) View.VISIBLE else View.GONE
        binding.actionRow.visibility = if (error) View.VISIBLE else View.GONE
        binding.secondaryButton.visibility = View.GONE
    }
}

/** The failed request of an error result, for error reporting. */
internal val LoadState.Error.request get() = details
