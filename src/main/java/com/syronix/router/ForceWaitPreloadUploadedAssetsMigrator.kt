/*
 * A migrator that hands the config to PreloadManger's force-wait asset migration on each call.
 */
package com.syronix.router

import com.syronix.export.HybridConfig

internal class ForceWaitPreloadUploadedAssetsMigrator(
    private val config: HybridConfig) : IPreloadAssetsMigrator {
    override fun migrateIfNeeded() {
        PreloadManger.getInstance().migrateAssetsResourcesForceWaitAssets(config)
    }
}
