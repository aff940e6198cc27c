/*
 * Function object that resolves the SdkConfigProvider from Koin when invoked. SdkComponentProvider
 * wraps it in LazyKt.lazy, so the lookup runs when that lazy is first read. The constructor stores
 * the component, an optional qualifier and an optional parameter supplier, and invoke forwards the
 * latter two to the scope's get call.
 */
package meltevex.global;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import okhttp3.Request;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

import config.SdkConfigProvider;

public final class ConfigLazyFactory extends Lambda implements Function0{
    final KoinComponent scope;
    final Qualifier qualifier;
    final Function0 parameters;

    public ConfigLazyFactory(@Nullable KoinComponent scope, @Nullable Qualifier qualifier, @Nullable Function0 parameters) {
        super(0);
        this.scope = (KoinComponent)scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    /**
     * Passing SdkConfigProvider's Kotlin class to get selects the definition by type. A null
     * qualifier picks the unqualified definition, and the caller casts the returned object.
     */
    @Override
    public final Object invoke() {
        KoinComponent scope = this.scope;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;

        // use the component's own scope when it has one, otherwise the root scope
        return ((scope instanceof KoinScopeComponent)
                        ? ((KoinScopeComponent) scope).getScope()
                        : scope.getKoin().getScopeRegistry().getRootScope())
                .get(
                        Reflection.getOrCreateKotlinClass(SdkConfigProvider.class),
                        qualifier,
                        parameters
                );
    }
}
