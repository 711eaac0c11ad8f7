/*
 * Tells whether the current process runs as 64-bit, via android.os.Process.
 */
package com.dradenor.nlog.utils

object CpuAbiUtils {
    @JvmStatic
    fun is64Bit(): Boolean = android.os.Process.is64Bit()
}
