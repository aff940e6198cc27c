/*
 * Builds a WebSocketRequestFactory from two Koin lookups: the SdkConfigProvider's config and an
 * OkHttp Request.Builder. Each is resolved through a lazy factory bound to this component.
 */
package meltevex.global;

import androidx.annotation.NonNull;

import config.SdkConfigProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.Request;
import org.koin.core.Koin;
import org.koin.mp.KoinPlatformTools;

public final class SdkComponentProvider implements KoinComponentHost {
    @NonNull
    public final WebSocketRequestFactory provideSdkComponents() {
        KoinPlatformTools platformTools = KoinPlatformTools.INSTANCE;

        // Both lazies are local and are read at once in the return. Every call therefore repeats
        // the lookups and constructs a new WebSocketRequestFactory.
        Lazy config$delegate = LazyKt.lazy(platformTools.defaultLazyMode(),
                new ConfigLazyFactory(this, null, null)
        );
        Lazy settings$delegate = LazyKt.lazy(platformTools.defaultLazyMode(),
                new SettingsLazyFactory(this, null, null)
        );

        return new WebSocketRequestFactory(
                ((SdkConfigProvider) config$delegate.getValue()).getConfig(),
                (Request.Builder) settings$delegate.getValue()
        );
    }

    @NonNull
    @Override
    public Koin getKoin() {
        return KoinComponentHost.DefaultImpls.getKoin(this);
    }
}
