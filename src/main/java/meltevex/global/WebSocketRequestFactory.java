package meltevex.global;

import android.os.Build;

import app.identity.AppConfig;
import app.identity.SdkException;
import logging.Logger;

/**
 * Builds the socket client for the configured base url and api path. Any failure is rethrown as
 * SdkException carrying whatever url had been formed.
 */
public final class WebSocketRequestFactory {
    private final vm.a0_2.a_2 clientBuilder;
    private final vm.c0_2.a_2 requestBuilder;
    private final String deviceInfo;
    private final String apiKey;
    private final String sdkVersion;

    public WebSocketRequestFactory(vm.a0_2.a_2 clientBuilder, vm.c0_2.a_2 requestBuilder) {
        am.m_2.h(clientBuilder, "clientBuilder");
        am.m_2.h(requestBuilder, "requestBuilder");
        this.clientBuilder = clientBuilder;
        this.requestBuilder = requestBuilder;
        // The device string is "Android <release>; <model>". Like the api key and version, it is
        // fixed when the factory is made, while the base url and api path are read again on each
        // build.
        this.deviceInfo = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        this.apiKey = AppConfig.INSTANCE.getApiKey();
        this.sdkVersion = "24.1.11";
    }

    public final TwoWay build() throws SdkException {
        String webSocketUrl = "";
        vm.v_2 httpUrl = vm.v_2.k.f(AppConfig.INSTANCE.getBaseUrl());
        try {
            // When httpUrl is null every builder step below is skipped, url stays null and the
            // socket is built with an empty url.
            vm.v_2.a_2 urlBuilder = httpUrl != null ? httpUrl.k() : null;
            MELTEVEXGlobal cdkGlobal = MELTEVEXGlobal.Companion.getInstance();
            String clientId = cdkGlobal != null ? cdkGlobal.getClientId() : null;
            if (clientId == null) {
                clientId = "unknown";
            }
            if (urlBuilder != null) {
                // The api path segment is added before "socket".
                urlBuilder.b(AppConfig.INSTANCE.getApiPath());
            }
            if (urlBuilder != null) {
                urlBuilder.b("socket");
            }
            if (urlBuilder != null) {
                urlBuilder.c("api-key", this.apiKey);
            }
            if (urlBuilder != null) {
                urlBuilder.c("x-atomic-sdk-timezone", getTimezoneId());
            }
            if (urlBuilder != null) {
                urlBuilder.c("x-atomic-sdk-platform", "Android");
            }
            if (urlBuilder != null) {
                urlBuilder.c("x-atomic-sdk-device", this.deviceInfo);
            }
            if (urlBuilder != null) {
                urlBuilder.c("x-atomic-sdk-version", this.sdkVersion);
            }
            if (urlBuilder != null) {
                urlBuilder.c("x-atomic-sdk-client-app-version", clientId);
            }
            if (urlBuilder != null) {
                urlBuilder.c("user-agent", "android sdk");
            }
            if (urlBuilder != null) {
                urlBuilder.d();
            }
            Logger.Companion.log$default(Logger.Companion, "Building TwoWay with SDK Version: " + this.sdkVersion, null, null, 6, null);
            String url = urlBuilder != null ? urlBuilder.toString() : null;
            // Switch the HTTP(S) scheme to the matching WebSocket scheme
            String httpReplaced;
            if (url == null || (httpReplaced = im.m_2.A(url, "http://", "ws://", false, 4, null)) == null
                    || (webSocketUrl = im.m_2.A(httpReplaced, "https://", "wss://", false, 4, null)) == null) {
                // An empty string, not null, is used when no url could be formed.
                webSocketUrl = "";
            }
            return new TwoWay.Builder().clientBuilder(this.clientBuilder).requestBuilder(this.requestBuilder).url(webSocketUrl).build();
        } catch (Exception e) {
            // If the failure came before the scheme switch, the url part of this message is still
            // empty.
            String wsUrl = "WebSockets Url: " + webSocketUrl + " \n";
            StringBuilder sb = new StringBuilder().append(wsUrl);
            String message = e.getMessage();
            // A cause line is added only when the exception has a non-empty message.
            String str = message == null || message.length() == 0 ? "" : "Cause: " + e.getMessage();
            throw new SdkException(sb.append(str).toString());
        }
    }

    public final String getTimezoneId() {
        String str = wo.q_2.A().toString();
        am.m_2.g(str, "systemDefault().toString()");
        return str;
    }
}
