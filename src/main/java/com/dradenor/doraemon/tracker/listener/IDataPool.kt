/*
 * Contract for a receiver that takes a GlobalDataPool and stores a DataPage against its Activity.
 */
package com.dradenor.doraemon.tracker.listener

import android.app.Activity
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.GlobalDataPool

interface IDataPool {

    fun setGlobalDataPool(globalDataPool: GlobalDataPool)

    fun addDataPage(activity: Activity, dataPage: DataPage)

}
