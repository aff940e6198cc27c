package meltevex.global;

import androidx.annotation.NonNull;

import config.SdkConfigProvider;

public final class SdkComponentProvider implements KoinComponentHost {
    /**
     * Builds a new WebSocketRequestFactory on every call. getValue is called on both lookups right
     * away, so neither is deferred past this method.
     */
    @NonNull
    public final WebSocketRequestFactory provideSdkComponents() {
        vo.b_2 platformTools = vo.b_2.a;

        ol.i_2 config$delegate = ol.j_2.a(platformTools.a(),
                new ConfigLazyFactory(this, null, null)
        );
        ol.i_2 settings$delegate = ol.j_2.a(platformTools.a(),
                new SettingsLazyFactory(this, null, null)
        );

        return new WebSocketRequestFactory(
                ((SdkConfigProvider) config$delegate.getValue()).getConfig(),
                (vm.c0_2.a_2) settings$delegate.getValue()
        );
    }

    /**
     * Delegates to the interface's default implementation.
     */
    @NonNull
    @Override
    public go.a_2 getKoin() {
        return KoinComponentHost.DefaultImpls.getKoin(this);
    }
}
