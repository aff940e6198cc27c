/*
 * Configuration function that stores a context and a module list; invoke casts its single argument
 * to KoinApplication, applies both values to it, and returns Unit.
 */
package meltevex.global;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.module.Module;

import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

// Configures the Koin application with the Android context and the given modules.
final class KoinConfigurator extends Lambda implements Function1 {
	final Context context;
	final List<Module> modules;

	KoinConfigurator(Context context, List<Module> modules) {
		// The argument 1 is the lambda arity, matching the single-argument invoke of Function1.
		super(1);
		this.context = context;
		this.modules = modules;
	}

	public final void configure(KoinApplication koinApplication) {
		checkNotNullParameter(koinApplication, "$this$koinApplication");
		KoinExtKt.androidContext(koinApplication, this.context);
		koinApplication.modules(this.modules);
	}

	@Override
	public Object invoke(Object p1) {
		// Any argument that is not a KoinApplication fails here with ClassCastException before the
		// context or modules are applied.
		this.configure((KoinApplication) p1);
		return Unit.INSTANCE;
	}
}
