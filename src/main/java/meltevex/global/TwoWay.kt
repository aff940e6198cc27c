/*
 * Wraps an OkHttp WebSocket as a cold Flow of WebSocketMessage events. Each collection of state
 * opens its own connection, listener callbacks become emitted messages, and cancelling collection
 * cancels the socket. The socket field is set only in onOpen, so before then close does nothing
 * and send and trySend only log. Builder assembles the client with a 30-second read timeout and
 * builds the request from the given URL.
 */
package meltevex.global

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class TwoWay(private val httpClient: OkHttpClient, private val request: Request)
{
    /**
     * Holds the socket from the most recent onOpen and stays null until a connection first opens.
     */
    private var socket: WebSocket? = null

    val state: Flow<WebSocketMessage> = callbackFlow {
        val listener = object: WebSocketListener() {
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                trySendBlocking(WebSocketMessage.Closed)
                Logger.log("♣️ ${"TwoWay onClosed"}")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                trySendBlocking(WebSocketMessage.Closing(code))
                Logger.log("♣️ ${"TwoWay onClosing: " + reason}")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                try {
                    super.onFailure(webSocket, t, response)
                    Logger.log("♣️ ${"TwoWay ($this) Listener onFailure: " + response + " " + t.message}")
                    Logger.logError(t)
                }
                catch (e: Exception) { Logger.logError(e) }
                // Failure is still emitted if logging throws, because only the logging sits inside
                // the try.
                trySendBlocking(WebSocketMessage.Failure)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                trySendBlocking(WebSocketMessage.StringMessage(text))
                Logger.log("♣️ ${"TwoWay ($this) onMessage String $text"}")
            }

            // Binary frames are only logged, and nothing is emitted to the flow for them.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                Logger.log("♣️ ${"TwoWay onMessage ByteString"}")
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                socket = webSocket
                Logger.log("♣️ ${"TwoWay ($this) onOpen"}")
                trySendBlocking(WebSocketMessage.Open)
            }
        }
        // newWebSocket connects asynchronously, and the listener callbacks above arrive later and
        // push into this flow's channel.
        val newSocket = httpClient.newWebSocket(request, listener)
        // Initialized is emitted right after the connect request, before Open can arrive.
        trySendBlocking(WebSocketMessage.Initialized)

        // Keeps the flow open until the collector cancels, then cancels the socket without a close
        // handshake.
        awaitClose {
            Logger.log("♣️ ${"TwoWay ($this) callbackFlow finished $socket"}")
            newSocket.cancel()
        }
    }

    /**
     * Every setter must be called before build, because reading an unset lateinit field throws.
     */
    class Builder {
        private lateinit var httpClientBuilder: OkHttpClient.Builder
        private lateinit var requestBuilder: Request.Builder
        private lateinit var webSocketUrl: String

        fun setUrl(anUrl: String): TwoWay.Builder {
            webSocketUrl = anUrl

            return this
        }

        fun setClientBuilder(clientBuilder: OkHttpClient.Builder): TwoWay.Builder {
            this.httpClientBuilder = clientBuilder

            return this
        }

        fun setRequestBuilder(aRequestBuilder: Request.Builder): TwoWay.Builder {
            requestBuilder = aRequestBuilder

            return this
        }

        /**
         * Mutates both supplied builders: it sets a 30-second read timeout on the client builder
         * and the URL on the request builder.
         */
        fun build(): TwoWay
            = TwoWay(
                    httpClientBuilder
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build(),
                    requestBuilder.url(webSocketUrl).build()
                )
    }

    // region Operations
    fun close() {
        // Code 1000 is the WebSocket normal-closure status, and the call does nothing if no socket
        // has opened.
        socket?.close(1000,"Normal session close.")
    }

    fun send(message: String) {
        // The boolean returned by WebSocket.send is discarded, and the send log line is written
        // whether or not a socket existed.
        if (socket != null) socket!!.send(message)
        else {
            Logger.log("\u2660\ufe0f\u2660\ufe0f\u274c\ufe0f\ufe0f ${"TwoWay Couldn't send: $message"}")
        }
        Logger.log("♠️ ${"TwoWay ($this) send: $message"}")
    }

    fun trySend(message: String): Boolean {
        // Returns OkHttp's result, which is false when the message cannot be queued, for example
        // after closing; a null socket also gives false.
        return if (socket != null) socket!!.send(message)
        else {
            Logger.log("\u2660\ufe0f\u2660\ufe0f\u274c\ufe0f\ufe0f ${"TwoWay Couldn't send: $message"}")
            false
        }
    }
    // endregion
}
