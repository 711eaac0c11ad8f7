/*
 * Decides whether router loading is still being held back, using a delay in seconds counted from
 * when the instance was created, where -1 means without end and 0 means not at all.
 */
package com.syronix.router

class RouterLoadDelayHelper private constructor(){

    companion object{
        const val DELAYLOAD_TIME_FOREVER = -1
        const val DELAYLOAD_TIME_NEVER = 0
        @JvmStatic
        val instance: RouterLoadDelayHelper = Holder.instance

        /**
         * for test purpose
         * isolated RouterLoadDelayHelper
         */
        internal fun createTestHelper(): RouterLoadDelayHelper {
            return RouterLoadDelayHelper()
        }
    }

    private object Holder{
        val instance = RouterLoadDelayHelper()
    }

    var delayUpdateRouteTimeInSeconds:Int = DELAYLOAD_TIME_NEVER
    private val interceptBeginTime:Long = System.currentTimeMillis()

    fun isDelayingLoadRouter(): Boolean {
        // With a delay of 5, this returns true until 5000 ms after creation.
        return (delayUpdateRouteTimeInSeconds == DELAYLOAD_TIME_FOREVER)
                || (delayUpdateRouteTimeInSeconds != DELAYLOAD_TIME_NEVER
                && System.currentTimeMillis() - interceptBeginTime < delayUpdateRouteTimeInSeconds * 1000)
    }


}
