/*
 * Wires the SDK's object graph for Koin in two modules. serviceModule holds the long-lived
 * services: dispatcher, HTTP client, JSON converter, remote API, WebSocket pieces, Room DAOs,
 * session and analytics objects, repositories and the SDK global. uiModule holds the screen view
 * models. A single is built on its first lookup and then shared, while a factory or viewModel
 * definition builds a new object on each request. A viewModel's destructured parameters come from
 * the caller's parametersOf, in the order the lambda lists them. The card screen definitions share
 * the screenContainer and cardAnalytics helpers.
 */
package meltevex.global

import com.squareup.moshi.Moshi
import com.torradex.actioncards.feed.lib.SingleToArray
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.torradex.actioncards.analytics.db.AACAnalyticsDatabase
import com.torradex.actioncards.feed.data.db.AACDatabase
import com.torradex.actioncards.feed.data.db.AACStreamContainerDatabase
import com.torradex.actioncards.feed.data.db.UserMetricsDatabase
import config.SdkConfigProvider
import containers.StreamContainerRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import androidx.lifecycle.MutableLiveData
import app.feature.theme.LoadThemeViewModel
import app.feed.preferences.ActionCardsPreferences
import app.feed.ui.CardFeedViewModel as AnalyticsViewModel
import app.identity.StreamContainer
import app.meltevex.MELTEVEXFragmentSettings
import app.meltevex.MelteVexViewModel
import app.style.model.ThemeStyler
import com.squareup.picasso.Picasso
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedViewModel as FeedViewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import app.feed.util.CardAnalyticsItem
import cardfeed.CardFeedViewModel
import com.torradex.actioncards.feed.data.model.CardActions
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.feature.subview.CardSubviewViewModel
import com.torradex.actioncards.feed.feature.subview.SubviewAnalytics
import com.torradex.actioncards.feed.feature.videoplayer.VideoPlayerViewModel
import media.MediaViewModel
import modal.ModalCardViewModel
import viewmodel.CardActionsViewModel
import org.koin.dsl.module
import remote.MELTEVEXRemoteService
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The SDK's Koin modules, loaded by KoinInstance when the SDK is initialized.
 */
object FeedModules {

    /** The SDK's services: network, storage, analytics, the WebSocket and the SDK global. */
    val serviceModule: Module = module {
        // Any get() for a CoroutineDispatcher here, such as the SDK global's dispatcher argument,
        // receives Dispatchers.IO.
        single<CoroutineDispatcher> { Dispatchers.IO }

        // Network
        single<OkHttpClient> {
            // ConnectivityInterceptor is an application interceptor, so it runs once per call
            // before a connection exists. CertificatePinningInterceptor is a network interceptor,
            // so it runs for each network request, including redirects and retries.
            OkHttpClient.Builder()
                .addInterceptor(ConnectivityInterceptor(androidContext()))
                .addNetworkInterceptor(CertificatePinningInterceptor())
                .build()
        }
        // Moshi tries factories in the order added, so the SingleToArray factory comes before the
        // built-in adapters. KotlinJsonAdapterFactory, added with addLast, is tried only after
        // them, as the fallback.
        single<Converter.Factory> {
            MoshiConverterFactory.create(
                Moshi.Builder().add(SingleToArray.SingleToArrayJsonAdapter.FACTORY).addLast(KotlinJsonAdapterFactory()).build()
            )
        }
        single { ApiServiceProvider(get(), get()) }
        single { JwtDecoder() }
        // Declared as FeedRemoteApi, so lookups must ask for that interface;
        // get<MELTEVEXRemoteService>() finds no definition.
        single<FeedRemoteApi> { MELTEVEXRemoteService(get(), get()) }

        // WebSocket
        single { SdkConfigProvider(get()) }
        // A factory, so each lookup gets a fresh mutable Request.Builder and no request inherits
        // state set on another.
        factory { Request.Builder() }
        single { SdkComponentProvider() }
        // limitedParallelism(1) is a view of the IO pool that runs one task at a time, so work
        // sent to the third argument is serialized without a dedicated thread.
        single { RemoteEvent(get(), Dispatchers.IO, Dispatchers.IO.limitedParallelism(1)) }

        // Storage
        single { AACStreamContainerDatabase.getDatabase(androidContext()).getStreamContainerDao() }
        single { AACDatabase.getDatabase(androidContext()).getSyncDao() }
        single { UserMetricsDatabase.getDatabase(androidContext()).getUserMetricsDao() }
        single<AnalyticsEventStore> { AACAnalyticsDatabase.getDatabase(androidContext()).analyticsDao() }

        // Session and analytics
        single { Clock() }
        single { AuthTokenUpdater() }
        single { AuthTokenDelegate(get(), get(), get(), get()) }
        single { AlarmScheduler(androidContext()) }
        single { AnalyticsRepository(get(), get(), get()) }
        single { MiniAACAnalytics(get(), get(), get(), get()) }
        single { StreamSessionFactory(get(), get(), get(), get()) }

        // Repositories and the SDK global
        single { StreamContainerRepository() }
        single { MiniRepository(get(), get(), get(), get(), get(), get()) }
        single { CardFeedRepository(get(), get(), get(), get(), get(), get()) }
        single<CardSyncService> { NotificationRepository(get()) }
        single { DeviceInfo() }
        single { AacNotificationManager(get(), get(), get(), get()) }
        single {
            // The explicit type arguments pin these two parameters to the MiniRepository and
            // CardFeedRepository singles, so the global shares the instances every other lookup of
            // those types gets.
            MELTEVEXGlobal.create(
                analyticsRepository = get(),
                aacStreamContainerRepository = get(),
                microRepository = get<MiniRepository>(),
                cardFeedRepository = get<CardFeedRepository>(),
                dispatcher = get(),
                sessionDelegate = get(),
                miniAACAnalytics = get(),
            )
        }

        // The card screens: overflow menu, snooze, feedback, full-size image, video and subview
        viewModel { (context: CardFeedContext) -> ModalCardViewModel(context) }
        // The lambda takes theme, containerId, actions but passes actions before the container.
        // Unlike screenContainer, find's result for containerId reaches the view model with no
        // empty-id fallback.
        viewModel { (theme: ThemeStyler, containerId: String?, actions: CardActions) ->
            CardActionsViewModel(theme, actions, get<StreamContainerRepository>().find(containerId))
        }
        viewModel { (context: CardFeedContext) ->
            val container = screenContainer(context)
            CardAnalyticsItem(context, container, cardAnalytics(container), context.themeManager)
        }
        viewModel { (context: CardFeedContext) -> CardFeedViewModel(context, screenContainer(context)) }
        viewModel { (context: CardFeedContext, url: String?, description: String?) ->
            MediaViewModel(context, url ?: "", description ?: "", screenContainer(context))
        }
        // Unlike the other card screens, context comes third here, so parametersOf must pass uri,
        // description, context and isTopView in that order.
        viewModel { (uri: String?, description: String?, context: CardFeedContext, isTopView: Boolean) ->
            VideoPlayerViewModel(uri ?: "", description ?: "", context, isTopView, cardAnalytics(screenContainer(context)))
        }
        viewModel { (context: CardFeedContext) ->
            val container = screenContainer(context)
            CardSubviewViewModel(
                context, container, get<CardFeedRepository>(), context.themeManager, SubviewAnalytics(cardAnalytics(container))
            )
        }
    }

    /** The view models of the stream container screen and what they use. */
    val uiModule: Module = module {
        single { Picasso.Builder(androidContext()).build() }
        single { ActionCardsPreferences(androidContext(), get()) }
        viewModel { (settings: MELTEVEXFragmentSettings) ->
            MelteVexViewModel(get<StreamContainerRepository>().containerOf(settings.streamContainerInstanceId), MutableLiveData())
        }
        // The ThemeRepository is built here rather than looked up, so each LoadThemeViewModel gets
        // its own repository for its container.
        viewModel { (container: StreamContainer) ->
            LoadThemeViewModel(container, ThemeRepository(container, get(), get(), false), get())
        }
        // Three CardFeedViewModel classes are imported, and the import aliases keep them apart.
        // This one gets forContainer's result for the same container.
        viewModel { (container: StreamContainer) ->
            AnalyticsViewModel(container, get<StreamSessionFactory>().forContainer(container))
        }
        viewModel { (container: StreamContainer, theme: ThemeStyler) ->
            FeedViewModel(container, theme, get(), get<CardFeedRepository>(), get(), get())
        }
    }

    /**
     * The live stream container a card screen was opened from (the context carries its streamId).
     * A container that is gone gives one with an empty id, and the screen then closes.
     */
    private fun Scope.screenContainer(context: CardFeedContext): StreamContainer =
        get<StreamContainerRepository>().find(context.containerInstanceId) ?: StreamContainer("")

    /**
     * Builds a new AACAnalytics on every call rather than a Koin single, so each card screen holds
     * its own instance.
     */
    private fun Scope.cardAnalytics(container: StreamContainer) = AACAnalytics(container, get(), get(), get(), get())

    /** Every module of the SDK. */
    @JvmStatic
    fun allModules(): List<Module> = listOf(serviceModule, uiModule)
}
