package com.cynenix.tools

/**
 * A value being loaded: its [status], the [data] known so far and, after an error, its [cause].
 */
data class Resource<out T>(val status: Status, val data: T?, val cause: Throwable?) {

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun <T> success(data: T? = null): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> error(cause: Throwable?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, cause)
    }
}
