package meltevex.global;

import androidx.annotation.Nullable;

import config.SdkConfigProvider;

/**
 * Resolves SdkConfigProvider by class when e() runs, using the scope, qualifier and parameters
 * captured here. SdkComponentProvider passes null for qualifier and parameters.
 */
public final class ConfigLazyFactory extends am.n_2 implements zl.a_2{
    final ho.a_2 scope;
    final qo.a_2 qualifier;
    final zl.a_2 parameters;

    public ConfigLazyFactory(@Nullable ho.a_2 scope, @Nullable qo.a_2 qualifier, @Nullable zl.a_2 parameters) {
        super(0);
        this.scope = (ho.a_2)scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    /**
     * Returns Object; the caller casts it to SdkConfigProvider.
     */
    @Override
    public final Object e() {
        ho.a_2 scope = this.scope;
        qo.a_2 qualifier = this.qualifier;
        zl.a_2 parameters = this.parameters;

        // use the component's own scope when it has one, otherwise the root scope
        return ((scope instanceof ho.b_2)
                        ? ((ho.b_2) scope).b()
                        : scope.getKoin().d().c())
                .e(
                        am.v_2.b(SdkConfigProvider.class),
                        qualifier,
                        parameters
                );
    }
}
