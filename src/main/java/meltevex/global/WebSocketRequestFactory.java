/*
 * Builds the WebSocket client for the two-way connection. build reads the base URL and API path
 * from AppConfig on every call and appends a socket path segment and SDK identification query
 * parameters. It then switches the scheme to ws or wss and passes the URL, with the OkHttp
 * builders given at construction, to TwoWay.Builder. Any failure surfaces as an SdkException
 * carrying the URL reached so far.
 */
package meltevex.global;

import android.os.Build;

import app.identity.AppConfig;
import app.identity.SdkException;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.threeten.bp.ZoneId;

public final class WebSocketRequestFactory {
    private final OkHttpClient.Builder clientBuilder;
    private final Request.Builder requestBuilder;
    private final String deviceInfo;
    private final String apiKey;
    private final String sdkVersion;

    public WebSocketRequestFactory(OkHttpClient.Builder clientBuilder, Request.Builder requestBuilder) {
        Intrinsics.checkNotNullParameter(clientBuilder, "clientBuilder");
        Intrinsics.checkNotNullParameter(requestBuilder, "requestBuilder");
        this.clientBuilder = clientBuilder;
        this.requestBuilder = requestBuilder;
        // Device info, API key and SDK version are fixed when the factory is created, so a later
        // change to the configured API key is not seen here, while the base URL and path are
        // reread in build. Device info has the form "Android <release>; <model>".
        this.deviceInfo = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        this.apiKey = AppConfig.INSTANCE.getApiKey();
        this.sdkVersion = "24.1.11";
    }

    public final TwoWay build() throws SdkException {
        String webSocketUrl = "";
        HttpUrl httpUrl = HttpUrl.parse(AppConfig.INSTANCE.getBaseUrl());
        try {
            // HttpUrl.parse returns null for a base URL it cannot parse; every builder step is
            // then skipped, and build ends with an empty WebSocket URL instead of throwing.
            HttpUrl.Builder urlBuilder = httpUrl != null ? httpUrl.newBuilder() : null;
            MELTEVEXGlobal cdkGlobal = MELTEVEXGlobal.Companion.getInstance();
            // A missing global instance or client id is sent as "unknown" in the
            // client-app-version parameter.
            String clientId = cdkGlobal != null ? cdkGlobal.getClientId() : null;
            if (clientId == null) {
                clientId = "unknown";
            }
            if (urlBuilder != null) {
                urlBuilder.addPathSegment(AppConfig.INSTANCE.getApiPath());
            }
            if (urlBuilder != null) {
                urlBuilder.addPathSegment("socket");
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("api-key", this.apiKey);
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("x-atomic-sdk-timezone", getTimezoneId());
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("x-atomic-sdk-platform", "Android");
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("x-atomic-sdk-device", this.deviceInfo);
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("x-atomic-sdk-version", this.sdkVersion);
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("x-atomic-sdk-client-app-version", clientId);
            }
            if (urlBuilder != null) {
                urlBuilder.addQueryParameter("user-agent", "android sdk");
            }
            if (urlBuilder != null) {
                urlBuilder.build();
            }
            Logger.log("Building TwoWay with SDK Version: " + this.sdkVersion);
            String url = urlBuilder != null ? urlBuilder.toString() : null;
            // Switch the HTTP(S) scheme to the matching WebSocket scheme
            String httpReplaced;
            if (url == null || (httpReplaced = url.replace("http://", "ws://")) == null
                    || (webSocketUrl = httpReplaced.replace("https://", "wss://")) == null) {
                webSocketUrl = "";
            }
            return new TwoWay.Builder().setClientBuilder(this.clientBuilder).setRequestBuilder(this.requestBuilder).setUrl(webSocketUrl).build();
        } catch (Exception e) {
            // webSocketUrl is still empty if the failure happened before the scheme switch; the
            // cause text is added only when the exception has a non-empty message.
            String wsUrl = "WebSockets Url: " + webSocketUrl + " \n";
            StringBuilder sb = new StringBuilder().append(wsUrl);
            String message = e.getMessage();
            String str = message == null || message.length() == 0 ? "" : "Cause: " + e.getMessage();
            throw new SdkException(sb.append(str).toString());
        }
    }

    public final String getTimezoneId() {
        // Uses the ThreeTen backport's system default zone, giving a region id such as
        // Europe/London.
        String str = ZoneId.systemDefault().toString();
        Intrinsics.checkNotNullExpressionValue(str, "systemDefault().toString()");
        return str;
    }
}
