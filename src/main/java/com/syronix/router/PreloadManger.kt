/*
 * Copies module tar archives bundled under the assets folder "hybrid/preload" into each module's
 * cache directory and unpacks them, at most once per preload router update version, and publishes
 * progress through LiveData. migrateAssetsResourcesForceWaitAssets is the entry point: it skips
 * work when a run is in progress or a stored flag marks this update version done, otherwise runs
 * handlePreloadAssetsResources and reports an overall state. On success it writes module records
 * through RouterManager and sets the completion flags. needPreload combines the overall state with
 * per-module states so callers can tell whether a module's files are still being unpacked.
 */
package com.syronix.router

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.baidu.homework.base.InitApplication
import com.syronix.export.HybridConfig
import com.syronix.utils.CacheFileUtil
import java.io.File
import java.io.IOException

class PreloadManger private constructor(){
    /**
     * Set for the length of a migration run so a second call returns at once; volatile so a value
     * written on one thread is seen by others.
     */
    @Volatile
    private var isWorking = false
    companion object{
        const val TAG = "PreloadManger"

        /**
         * 预加载资源状态
         */
        //未初始化
        const val PRELOAD_ASSERT_STATE_NOT_INIT = 1
        //不需要预加载assets
        const val PRELOAD_ASSERT_STATE_NOT_NEED = 2
        //预加载assets：模块资源解析完成，但未开始解压
        const val PRELOAD_ASSERT_STATE_MODULES_PARSED = 3
        //预加载assets：解压成功
        const val PRELOAD_ASSERT_STATE_SUCCESS = 4
        //预加载assets：解压失败
        const val PRELOAD_ASSERT_STATE_FAIL = 5

        /**
         * 单模块解压状态
         */
        //失败
        const val STATE_UNTAR_FAIL = -1
        //解压添加
        const val STATE_UNTAR_ADD = 1
        //解压开始
        const val STATE_UNTAR_START = 2
        //解压成功
        const val STATE_UNTAR_SUCCESS = 3

        /**
         * The single instance is created on first access through Holder's initialization.
         */
        @JvmStatic
        val instance: PreloadManger
                get() = Holder.instance
    }
    private object Holder{
        val instance = PreloadManger()
    }

    /**
     * For example, hash 7 gives the key "is_pre_load_untar_finish_7".
     */
    private fun keyForUntar(resourceHash: Long):String = "is_pre_load_untar_finish_${resourceHash}"

    private fun setPreloadFinish(resourceHash:Long){
        SPUtils.setBoolean(keyForUntar(resourceHash),true)
    }

    /**
     * Reads with the current preload router update version, while setPreloadFinish writes
     * model.updateVersion, so a new update version finds no flag and the run repeats.
     */
    private fun isPreloadFinish():Boolean{
        val key = keyForUntar(HybridStorage.getPreloadRouterUpdateVersion())
        return SPUtils.getBoolean(key,false)
    }

    private fun keyForModuleUntar(moduleName:String, version:String):String = "is_module_untar_${moduleName}_${version}"

    private fun setModulePreloadFinish(moduleName:String, version:String){
        SPUtils.setBoolean(keyForModuleUntar(moduleName, version),true)
    }

    /**
     * A flag stored for a hash other than the module's current one does not count, so a changed
     * hash forces that module to be unpacked again.
     */
    private fun isPreloadFinish(moduleName:String, version:String):Boolean{
        if(RouterManager.instance().getModuleByModuleName(moduleName)?.resources?.hash != version){
            return false
        }
        val key = keyForModuleUntar(moduleName, version)
        return SPUtils.getBoolean(key,false)
    }

    /**
     * 拷贝Assets下的预加载资源
     * mConfig 传入HybridConfig
     *
     */
    fun migrateAssetsResourcesForceWaitAssets(mConfig: HybridConfig) {

        if(isWorking){
            return
        }
        // Posting NOT_NEED makes needPreload return false for every module.
        if (isPreloadFinish()) {
            preloadResourcesLoadState.postValue(PRELOAD_ASSERT_STATE_NOT_NEED)
            return
        }
        isWorking = true

        val model = HybridStorage.loadPreRouter()
        var succeeded = false
        try {
            // When download caches are disabled nothing is unpacked, yet the run is still reported
            // as successful and the flags below are written.
            if (mConfig.enableDownloadCaches()) {
                handlePreloadAssetsResources(model)
            }
            succeeded = true
            updatePreloadResourceState(PRELOAD_ASSERT_STATE_SUCCESS)
            mConfig.migrateAssetsCallback?.onSuccess()
        } catch (e: Exception) {
            mConfig.migrateAssetsCallback?.onFailure(e.toString())
            updatePreloadResourceState(PRELOAD_ASSERT_STATE_FAIL)
            HybridLogcat.e("%s %s ", TAG, e.toString())
        }
        //更新数据库&sp解压标志位
        if(succeeded && null != model){
            savePreLoadResourceFinish(model)
            SPUtils.saveInt("router_version", model.version)
            setPreloadFinish(model.updateVersion)
        }
        isWorking = false
    }

    /**
     * Status mapping: no resources or an empty url gives 3 with empty url and hash; inApp 1 gives
     * 3 with the url cleared but the hash kept; otherwise level 1 gives 1 and any other level
     * gives 2.
     */
    private fun saveModulePreLoadResourceFinish(module : RouteModel.Module){
        var resourceUrl = ""
        var resourceHash = ""
        var resourcesStatus = 3
        if (module.resources == null || TextUtils.isEmpty(module.resources.url)) {
            resourcesStatus = 3
            resourceUrl = ""
            resourceHash = ""
        } else {
            resourceUrl = module.resources.url
            if (module.inApp == 1) {
                resourcesStatus = 3
                resourceUrl = ""
            } else {
                resourcesStatus = if (module.resources.level == 1) {
                    1
                } else {
                    2
                }
            }
            resourceHash = module.resources.hash
        }
        val newRecord = Record(module.name, module.version, resourceUrl, resourceHash, resourcesStatus, module.openAfterDown, module.priority)
        RouterManager.instance().updateRecord(newRecord)
    }

    private fun savePreLoadResourceFinish(model: RouteModel){
        // Builds one Record per module with the same mapping as saveModulePreLoadResourceFinish
        // and submits them as one batch, only when at least one exists.
        var records:MutableList<Record> = ArrayList()
        if (null != model.modules) {
            for (module in model.modules.values) {
                var resourceUrl = ""
                var resourceHash = ""
                var resourcesStatus = 3
                if (module.resources == null || TextUtils.isEmpty(module.resources.url)) {
                    resourceUrl = ""
                    resourceHash = ""
                    resourcesStatus = 3
                } else {
                    resourceUrl = module.resources.url
                    if (module.inApp == 1) {
                        resourceUrl = ""
                        resourcesStatus = 3
                    } else {
                        resourcesStatus =
                                if (module.resources.level == 1) {
                                    1
                                } else {
                                    2
                                }
                    }
                    resourceHash = module.resources.hash
                }
                records.add(Record(module.name, module.version, resourceUrl, resourceHash, resourcesStatus,
                        module.openAfterDown, module.priority))
            }
            if(records.isNotEmpty()){
                RouterManager.instance().updatePreLoadResourceStatus2(records)
            }

        }
    }

    //预加载assets解析资源状态LiveData
    private val preloadResourcesLoadState = MutableLiveData<Int>()
    /**
     * Per-module state keyed by module name; entries are created on the first reported state and
     * changed only on the main thread.
     */
    private val moduleResourceLoadState = LinkedHashMap<String,MutableLiveData<Int>>()

    private fun updatePreloadResourceState(state:Int){
        log("updatePreloadResourceState state = $state currentTime = ${System.currentTimeMillis()}")
        // postValue delivers on the main thread later, so reading value right after this call may
        // still return the previous state.
        preloadResourcesLoadState.postValue(state)
    }

    private fun updateModuleResourceLoadState(moduleName:String,state:Int){
        log("updateModulePreloadResourceState moduleName = $moduleName state = $state currentTime = ${System.currentTimeMillis()}")

        // Writes to the map and its LiveData are posted to the main thread, so state changes from
        // the worker thread are applied in the order they were posted.
        MainTaskExecutor.getInstance().postToMainThread{
            if (moduleResourceLoadState.get(moduleName) == null) {
                val moduleData = MutableLiveData<Int>()
                moduleData.value = state
                moduleResourceLoadState[moduleName] = moduleData
            } else {
                moduleResourceLoadState[moduleName]?.value = state
            }

        }
    }

    /**
     * 判断各模块是否需要预加载预加载
     * @param moduleName
     */
    fun needPreload(moduleName:String):Boolean{
        //模块资源没解析完成
        if(preloadResourcesLoadState.value == PRELOAD_ASSERT_STATE_NOT_INIT
                || preloadResourcesLoadState.value == null){  //未初始化
            // A null or NOT_INIT state means migration has not reported yet, so the caller is told
            // to wait for preloading.
            return true
        }
        //assets不需要预加载/assets已经解压完成/解压失败，不需要预加载
        if(preloadResourcesLoadState.value == PRELOAD_ASSERT_STATE_NOT_NEED
                || preloadResourcesLoadState.value == PRELOAD_ASSERT_STATE_SUCCESS
                || preloadResourcesLoadState.value == PRELOAD_ASSERT_STATE_FAIL){
            // Once the run has reached a final state, no module waits, whatever its own state.
            return false
        }
        //模块正在等待解压或解压中
        if(moduleResourceLoadState.containsKey(moduleName)
                && (moduleResourceLoadState.get(moduleName)?.value == STATE_UNTAR_START
                        ||moduleResourceLoadState.get(moduleName)?.value == STATE_UNTAR_ADD))
        {
            // Only while the state is MODULES_PARSED: a module in ADD or START waits, while one in
            // SUCCESS, FAIL or with no entry does not.
            return true
        }
        return false
    }

    @Throws(IOException::class)
    fun handlePreloadAssetsResources(routerModel: RouteModel) {
        val context: Application = InitApplication.getApplication()
        val assets = context.assets
        // A null or empty listing does nothing and throws nothing, so the caller reports success.
        val preloadModules = assets.list("hybrid/preload")

        if (null != preloadModules && preloadModules.isNotEmpty()) {
            preloadModules.forEach {
                // The module name is the file name up to its first dot, e.g. "home.tar" gives
                // "home".
                val moduleName = it.split("\\.".toRegex()).toTypedArray()[0]
                val moduleVersion = routerModel.modules[moduleName]?.resources?.hash
                if (routerModel.modules.containsKey(moduleName) && moduleVersion != null && !isPreloadFinish(moduleName,moduleVersion)) {
                    // The first pass marks every pending module as ADD before any unpacking
                    // starts, so needPreload already sees them as pending once MODULES_PARSED is
                    // posted.
                    updateModuleResourceLoadState(moduleName, STATE_UNTAR_ADD)
                }
            }


            updatePreloadResourceState(PRELOAD_ASSERT_STATE_MODULES_PARSED)

            // Holds the last error; the loop goes on with the other modules and rethrows
            // afterwards, so the caller posts FAIL.
            var failure: Throwable? = null
            preloadModules.forEach {
                val moduleName = it.split("\\.".toRegex()).toTypedArray()[0]
                val moduleVersion = routerModel.modules[moduleName]?.resources?.hash
                if (routerModel.modules.containsKey(moduleName) && moduleVersion != null && !isPreloadFinish(moduleName,moduleVersion)) {
                    try {
                        updateModuleResourceLoadState(moduleName, STATE_UNTAR_START)

                        val `is` = assets.open("hybrid/preload/" + it)
                        val module = routerModel.modules[moduleName]

                        val destDir = CacheFileUtil.getModuleDir(moduleName)
                        // For module "home" with hash "abc", the archive is saved as
                        // destDir/abc.tar, then unpacked into destDir, and the extracted folder
                        // destDir/home is renamed to destDir/abc.
                        val targetTarFile = File(destDir, module!!.resources.hash + ".tar")
                        CacheFileUtil.saveCacheToLocalDir(targetTarFile, `is`)
                        CacheFileUtil.unTar(targetTarFile, destDir)

                        val oldDir = File(destDir, module.name)

                        val newDir = File(destDir, module.resources.hash)
                        oldDir.renameTo(newDir)
                        //保存module&package
                        saveModulePreLoadResourceFinish(module)
                        // The per-module flag is keyed by name and hash, so later runs skip this
                        // module until its hash changes.
                        setModulePreloadFinish(moduleName,moduleVersion)
                        updateModuleResourceLoadState(moduleName,  STATE_UNTAR_SUCCESS)
                    }catch (e : Throwable){
                        updateModuleResourceLoadState(moduleName,  STATE_UNTAR_FAIL)
                        failure = e
                    }
                }
            }
            failure?.let { throw IOException(it) }


        }
    }

    private fun log(message:String){
        Log.d(TAG,message)
    }
}
