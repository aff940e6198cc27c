package app.koin

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.module.Module

/**
 * Handles the setup of Koin's dependency injection container.
 *
 * Usage example:
 * ```kotlin
 * val koinApp = KoinStarter.create()
 * koinApp.startKoin(listOf(appModule, networkModule, databaseModule))
 * ```
 */
@OptIn(KoinInternalApi::class)
class KoinStarter private constructor() {

	private val koinApp = Koin()
	private var allowOverride: Boolean = true

	/**
	 * Loads modules into the Koin container.
	 *
	 * @param modules The list of modules to load.
	 */
	private fun loadModules(modules: List<Module>) {
		// Eager instances are not created during loading, and overriding is always allowed because
		// nothing here changes the flag.
		koinApp.loadModules(
			modules = modules,
			allowOverride = allowOverride,
			createEagerInstances = false
		)
	}

	/**
	 * Closes the Koin instance.
	 */
	fun close() {
		koinApp.close()
	}

	fun getKoin(): Koin {
		return this.koinApp
	}

	/**
	 * Starts the Koin container with the provided modules.
	 *
	 * When INFO logging is enabled, logs the time taken to load the modules
	 * and the total number of definitions.
	 *
	 * @param modules The list of modules to initialize with.
	 */
	fun startKoin(modules: List<Module>): KoinStarter {
		val logger: Logger = this.koinApp.logger

		// Timing and counting run only when INFO is enabled, so the other branch loads the modules
		// with no extra work.
		if (logger.isAt(Level.INFO)) {
			val start = System.nanoTime()
			loadModules(modules) // Load the Koin modules
			// Converts nanoseconds to milliseconds; for example, 2,500,000 ns logs as 2.5 ms.
			val elapsedMillis: Double = (System.nanoTime() - start) / 1E6
			val numDefinitions = this.koinApp.instanceRegistry.size()
			logger.log(
				Level.INFO,
				"Koin started with $numDefinitions definitions in $elapsedMillis ms"
			)
		} else {
			loadModules(modules) // Load the Koin modules without logging
		}
		// Returns the same starter so calls can be chained after create().
		return this
	}

	companion object {
		/**
		 * Factory method to create a new KoinStarter instance.
		 */
		fun create(): KoinStarter {
			return KoinStarter()
		}
	}
}
