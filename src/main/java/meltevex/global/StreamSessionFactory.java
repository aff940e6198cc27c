package meltevex.global;

import app.identity.StreamContainer;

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
	 private final km.i0_2 dispatcher;
	 private final JwtDecoder jwtUtil;
	 private final AnalyticsRepository analyticsRepository;
	 private final RemoteEvent remoteEvent;

	 public StreamSessionFactory(JwtDecoder jwtUtil, AnalyticsRepository analyticsRepository,
								 RemoteEvent remoteEvent, km.i0_2 dispatcher) {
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
	 public final AACAnalytics createSession(StreamContainer aacStreamContainer) {
		  // Every call builds a new AACAnalytics. The JWT decoder, repository, remote event and
		  // dispatcher are shared by all sessions from this factory.
		  checkNotNullParameter(aacStreamContainer, "aacStreamContainer");

		  return new AACAnalytics(aacStreamContainer, jwtUtil, analyticsRepository, remoteEvent, dispatcher);
	 }
}
