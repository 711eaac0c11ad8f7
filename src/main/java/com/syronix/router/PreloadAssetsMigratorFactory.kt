/*
 * Picks the asset migrator: when isForceWaitPreloadUploaded is true, the force-wait migrator;
 * otherwise PreloadAssetsResourcesMigrator.
 */
package com.syronix.router

import com.syronix.export.HybridConfig

object PreloadAssetsMigratorFactory {
    @JvmStatic
    fun createMigratorByConfig(config: HybridConfig): IPreloadAssetsMigrator {
        return if (config.isForceWaitPreloadUploaded) {
            ForceWaitPreloadUploadedAssetsMigrator(config)
        } else {
            PreloadAssetsResourcesMigrator(config)
        }
    }
}
