package meltevex.global;

import com.torradex.actioncards.sdk.common.ErrorResponse;

import app.identity.AppConfig;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Provides an API service for making network requests based on the provided base URL,
 * HTTP client, and converter factory.
 *
 * @param httpClient The HTTP client used to build requests
 * @param converterFactory The converter factory for serialization/deserialization
 */
public final class ApiServiceProvider {

   private final OkHttpClient httpClient;
   private final Converter.Factory converterFactory;
   private Retrofit retrofit;
   private ActionCardsApi service;
   /**
    * This stays empty until setBaseUrl runs. getService compares it with AppConfig's base URL to
    * decide whether to rebuild.
    */
   private String baseUrl = "";

   public ApiServiceProvider(final OkHttpClient httpClient, final Converter.Factory converterFactory){
      Intrinsics.checkNotNullParameter(httpClient, "httpClient");
      Intrinsics.checkNotNullParameter(converterFactory, "converterFactory");
      this.httpClient = httpClient;
      this.converterFactory = converterFactory;
   }

   /**
    * Creates the ActionCardsApi service using the Retrofit instance.
    *
    * @return An instance of ActionCardsApi or null if retrofit is not initialized
    */
   private ActionCardsApi createService(){
      // Returns null until a Retrofit instance has been built.
      return retrofit != null ? retrofit.create(ActionCardsApi.class) : null;
   }

   /**
    * Builds the Retrofit instance with the configured base URL, converter factory, and HTTP client.
    *
    * @return The Retrofit instance
    */
   private Retrofit buildRetrofit(){
      return new Retrofit.Builder()
              .baseUrl(baseUrl)
              .addConverterFactory(converterFactory)
              .client(httpClient)
              .build();
   }

   /**
    * Parses an error response from the API body.
    *
    * @param body The API error body
    * @return ErrorResponse parsed from the body, or null if parsing fails
    */
   public final ErrorResponse parseError(ResponseBody body) {
      Intrinsics.checkNotNullParameter(body, "body");
      ErrorResponse errorResponse = null;
      try {
         // The converter comes from the current Retrofit, so error bodies are parsed with the
         // configured converter factory. It is null before any build.
         Converter<ResponseBody, ErrorResponse> converter =
                 retrofit != null ? retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[] {}) : null;
         if (converter != null) errorResponse = converter.convert(body);
      } catch (final Exception ignored) {
      }
      // Returns null when no Retrofit exists or conversion throws; the exception is discarded.
      return errorResponse;
   }

   /**
    * Sets the base URL for the API and builds the Retrofit and ActionCardsApi instances.
    *
    * @param url The new base URL
    */
   public final void setBaseUrl(String url) {
      Intrinsics.checkNotNullParameter(url, "url");
      if (!Intrinsics.areEqual(baseUrl, url)) {
         baseUrl = url;
      }
      // Retrofit and the service are rebuilt even when the URL is unchanged. baseUrl is already
      // updated here, so a failed build keeps the previous retrofit and service alongside the new
      // URL.
      try {
         retrofit = buildRetrofit();
         service = createService();
      } catch (final Exception exception) {
         Logger.logError(exception);
      }
   }

   /**
    * Gets the API service, ensuring the service is built for the correct base URL.
    *
    * @return The ActionCardsApi service
    */
   public final ActionCardsApi getService() {
      // Builds on first use, and rebuilds whenever AppConfig's base URL differs from the one last
      // set.
      if (service == null || !Intrinsics.areEqual(AppConfig.INSTANCE.getBaseUrl(), baseUrl)) {
         setBaseUrl(AppConfig.INSTANCE.getBaseUrl());
      }
      ActionCardsApi currentService = service;
      // Throws if no build has ever succeeded and service is still null.
      Intrinsics.checkNotNull(currentService);
      return currentService;
   }
}
