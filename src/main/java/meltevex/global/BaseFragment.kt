package meltevex.global

/** The operation flags of a feed result that came from a screen's own load (see BaseScreen). */
open class BaseFragment : FeatureFlags()
