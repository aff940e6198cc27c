package meltevex.global;

import android.content.Context;

import java.util.List;

import org.koin.core.KoinApplication;
import org.koin.core.module.Module;
import org.koin.dsl.KoinApplicationKt;

import static kotlin.jvm.internal.Intrinsics.checkNotNull;
import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

/**
 * A singleton class responsible for initializing and managing the Koin application for dependency injection.
 *
 */
public final class KoinInstance {

	 public static final KoinInstance INSTANCE = new KoinInstance();
	 /**
	  * Process-wide. It is set once by initKoin and never cleared in this class.
	  */
	 private static KoinApplication koinApplication;

	 private KoinInstance() {
	 }

	 /**
	  * Returns the current Koin application, or null if not initialized.
	  *
	  * @return The Koin application or null.
	  */
	 public final KoinApplication getKoinApplication() {
		  return koinApplication;
	 }

	 /**
	  * Initializes the Koin application with the provided context and modules.
	  *
	  * @param context The application context.
	  * @param modules The list of Koin modules to load.
	  * @return The initialized KoinApplication instance.
	  */
	 public final KoinApplication initKoin(Context context, List<Module> modules) {
		  checkNotNullParameter(context, "context");
		  checkNotNullParameter(modules, "modules");
		  // Only the first call builds the application. Later calls return it unchanged and ignore
		  // their context and modules.
		  if (koinApplication == null) {
			  koinApplication = KoinApplicationKt.koinApplication(new KoinConfigurator(context, modules));
		  }

		  KoinApplication application = koinApplication;
		  checkNotNull(application);
		  return application;
	 }

	 /**
	  * Initializes the Koin application with the SDK's modules, FeedModules.allModules().
	  */
	 public static KoinApplication initKoin(Context context) {
		  return initKoinWithDefaults(INSTANCE, context, null, 2, null);
	 }

	 // Uses the default modules when bit 1 of the mask is set.
	 public static KoinApplication initKoinWithDefaults(KoinInstance instance, Context context, List modules, int mask, Object marker) {
		  // When 2 is set in mask, the caller's modules are discarded. marker is never read.
		  if ((mask & 2) != 0) {
			   modules = FeedModules.allModules();
		  }

		  return instance.initKoin(context, modules);
	 }
}
