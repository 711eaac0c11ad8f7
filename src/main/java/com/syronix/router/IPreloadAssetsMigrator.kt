package com.syronix.router

/**
 * A single-call contract that the factory's migrators implement.
 */
interface IPreloadAssetsMigrator {
    fun migrateIfNeeded()
}
