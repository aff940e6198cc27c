package meltevex.global;

import androidx.annotation.Nullable;

import ho.a_2;

/**
 * Resolves the settings type by class when e() runs, using the captured scope, qualifier and
 * parameters. The caller passes null for the last two.
 */
public final class SettingsLazyFactory extends am.n_2
    implements zl.a_2 {
    final a_2 scope;
    final qo.a_2 qualifier;
    final zl.a_2 parameters;

    public SettingsLazyFactory(@Nullable a_2 scope, @Nullable qo.a_2 qualifier, @Nullable zl.a_2 parameters) {
        super(0);
        this.scope = (a_2)scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    /**
     * Returns Object; SdkComponentProvider casts the result.
     */
    @Override
    @Nullable
    public final Object e() {
        a_2 scope = this.scope;
        qo.a_2 qualifier = this.qualifier;
        zl.a_2 parameters = this.parameters;

        // use the component's own scope when it has one, otherwise the root scope
        return ((scope instanceof ho.b_2)
                        ? ((ho.b_2) scope).b()
                        : scope.getKoin().d().c())
                .e(
                        am.v_2.b(vm.c0_2.a_2.class),
                        qualifier,
                        parameters
                );
    }
}
