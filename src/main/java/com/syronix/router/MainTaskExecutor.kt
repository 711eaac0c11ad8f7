/*
 * Runs Runnables on the main thread through one shared Handler, created lazily on the first post.
 * The singleton comes from a holder object, and the handler is built asynchronous where the
 * platform allows it.
 */
package com.syronix.router

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.InvocationTargetException

/**
 * 在主线程执行任务
 * 避免频繁重新创建Handler，
 * 全局维护一个Handler
 */
class MainTaskExecutor private constructor() {

    @Volatile
    private var mMainHandler: Handler? = null
    private val mLock = Any()

    private fun createAsync(looper: Looper): Handler {
        // API 28+ has a public async factory; API 16–27 reach the (Looper, Callback, boolean)
        // constructor by reflection with async set to true. Any reflection failure, and older
        // releases, fall back to an ordinary Handler.
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler.createAsync(looper)
        } else if (Build.VERSION.SDK_INT >= 16) {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                constructor.newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                Handler(looper)
            } catch (e: InstantiationException) {
                Handler(looper)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            } catch (e: InvocationTargetException) {
                Handler(looper)
            }
        } else {
            Handler(looper)
        }
    }

    fun postToMainThread(runnable: Runnable) {
        // Double-checked locking: the volatile field makes a handler published by one thread
        // visible to the others, and the lock ensures only one is created.
        if (mMainHandler == null) {
            synchronized(mLock) {
                if (mMainHandler == null) {
                    val mainLooper: Looper = Looper.getMainLooper()
                    mMainHandler = createAsync(mainLooper)
                }
            }
        }
        mMainHandler?.post(runnable)
    }

    /**
     *  静态内部类实现单例
     */
    private object Holder {
        val instance = MainTaskExecutor()
    }

    companion object {
        @JvmStatic
        fun getInstance(): MainTaskExecutor {
            return Holder.instance
        }
    }

}
