package meltevex.global;

import app.identity.SdkNotInitializedException;
import app.identity.StreamContainer;
import kotlinx.coroutines.CoroutineDispatcher;

import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

/**
 * This class is responsible for creating [AACAnalytics] instances.
 * It creates them from the provided [JwtDecoder], [AnalyticsRepository], [RemoteEvent], dispatcher and the
 * given [StreamContainer] object.
 *
 */
public final class StreamSessionFactory{

	 /**
	  * Passed unchanged into every session this factory creates.
	  */
	 private final CoroutineDispatcher dispatcher;
	 private final JwtDecoder jwtUtil;
	 private final AnalyticsRepository analyticsRepository;
	 private final RemoteEvent remoteEvent;

	 public StreamSessionFactory(JwtDecoder jwtUtil, AnalyticsRepository analyticsRepository,
								 RemoteEvent remoteEvent, CoroutineDispatcher dispatcher) {
		  checkNotNullParameter(jwtUtil, "jwtUtil");
		  checkNotNullParameter(analyticsRepository, "analyticsRepository");
		  checkNotNullParameter(remoteEvent, "remoteEvent");
		  checkNotNullParameter(dispatcher, "dispatcher");
		  this.jwtUtil = jwtUtil;
		  this.analyticsRepository = analyticsRepository;
		  this.remoteEvent = remoteEvent;
		  this.dispatcher = dispatcher;
	 }

	 /**
	  * Creates a new [AACAnalytics] instance using the provided [StreamContainer].
	  *
	  */
	 /**
	  * The analytics of a stream container (see createSession).
	  */
	 public final AACAnalytics forContainer(StreamContainer aacStreamContainer) {
		  return createSession(aacStreamContainer);
	 }

	 /**
	  * Throws SdkNotInitializedException while the SDK has no global instance, that is, before
	  * it has been initialized.
	  */
	 public static void checkInitialized() throws SdkNotInitializedException {
		  if (MELTEVEXGlobal.Companion.getInstance() == null) {
			   throw new SdkNotInitializedException("MELTEVEX must be initialized before creating a AACStreamContainer instance.");
		  }
	 }

	 public final AACAnalytics createSession(StreamContainer aacStreamContainer) {
		  // Every call builds a new AACAnalytics. The JWT decoder, repository, remote event and
		  // dispatcher are shared by all sessions from this factory.
		  checkNotNullParameter(aacStreamContainer, "aacStreamContainer");

		  return new AACAnalytics(aacStreamContainer, jwtUtil, analyticsRepository, remoteEvent, dispatcher);
	 }
}
