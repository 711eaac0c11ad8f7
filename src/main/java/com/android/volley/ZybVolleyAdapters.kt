package com.android.volley

/**
 * Wraps this Volley [Request] in a [ZybRequestAdapter].
 *
 * @param T The expected response type.
 * @param R The wrapped request type.
 */
fun <T, R : Request<T>> R.asZybAdapter(): ZybRequestAdapter<T, R> {
    return ZybRequestAdapter(this)
}
