package logging

import android.util.Log

/**
 * The SDK's one logger. Every part of the SDK logs through it; the host sets how much is
 * written with setLogLevel (0 = nothing, 1 = errors, 2 = errors and warnings, 3 = everything).
 */
class Logger {
    companion object {
        private const val TAG = "ActionCards"
        private const val ERRORS = 1
        private const val WARNINGS = 2
        private const val EVERYTHING = 3

        @Volatile
        private var level: Int = 0

        @JvmStatic
        fun setLogLevel(level: Int) {
            this.level = level
        }

        @JvmStatic
        @JvmOverloads
        fun log(message: String, detail: String? = null, throwable: Throwable? = null) {
            if (level >= EVERYTHING) Log.d(TAG, if (detail == null) message else "$message $detail", throwable)
        }

        /** Logs a message with a detail line and the text it is about (such as a received message). */
        @JvmStatic
        fun log(message: String, detail: String?, text: String?) = log(message, if (text == null) detail else "$detail $text")

        @JvmStatic
        fun debug(message: Any?) = log(message.toString())

        @JvmStatic
        fun debug(message: Any?, details: String?) = log(message.toString(), details)

        /** Logs a message with a detail line and the text it is about (see the three-part log). */
        @JvmStatic
        fun debug(message: Any?, details: String?, text: String?) = log(message.toString(), details, text)

        @JvmStatic
        fun info(message: Any?) {
            if (level >= EVERYTHING) Log.i(TAG, message.toString())
        }

        @JvmStatic
        fun warning(message: String) {
            if (level >= WARNINGS) Log.w(TAG, message)
        }

        @JvmStatic
        @JvmOverloads
        fun warn(throwable: Throwable?, message: String? = null) {
            if (level >= WARNINGS) Log.w(TAG, message ?: throwable?.message, throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun error(error: Any?, message: String? = null) {
            if (level >= ERRORS) Log.e(TAG, message ?: error.toString(), error as? Throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun logError(error: Any?, message: String? = null) = error(error, message)

        @JvmStatic
        @JvmOverloads
        fun logException(throwable: Throwable, message: String? = null) = error(throwable, message)

        @JvmStatic
        fun d(throwable: Throwable) = error(throwable)

        /** Logs a debug message (see debug). */
        @JvmStatic
        fun d(message: String) = debug(message)

        @JvmStatic
        fun c(throwable: Throwable?, message: String) = error(throwable, message)
    }
}
