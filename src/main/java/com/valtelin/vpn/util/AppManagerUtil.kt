/*
 * Builds the app list for the per-app proxy screen from the package manager, keeping only packages
 * that request internet access.
 */
package com.valtelin.vpn.util

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.valtelin.vpn.lib.httpclient.dto.AppInfo

object AppManagerUtil {

    /**
     * The installed apps that ask for network access, none of them selected.
     */
    fun loadNetworkAppList(context: Context): List<AppInfo> {
        val packageManager = context.packageManager
        return packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS).mapNotNull { pkg ->
            val app = pkg.applicationInfo ?: return@mapNotNull null
            // A null permission list counts as no internet request, so the package is dropped.
            if (pkg.requestedPermissions?.contains(Manifest.permission.INTERNET) != true) return@mapNotNull null
            // The boolean argument is true for system apps, and selection starts at 0.
            AppInfo(
                app.loadLabel(packageManager).toString(),
                pkg.packageName,
                app.loadIcon(packageManager),
                app.flags and ApplicationInfo.FLAG_SYSTEM != 0,
                0
            )
        }
    }
}
