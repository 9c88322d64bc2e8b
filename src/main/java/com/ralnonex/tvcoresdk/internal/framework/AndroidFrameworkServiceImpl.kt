/*
 * Supplies device facts for the SDK's AndroidFrameworkService interface by reading Android system
 * APIs every time a property is read, since each override is a getter that stores nothing. A
 * location read checks permissions, takes the last known network or GPS fix, and turns it into the
 * domain Location with string coordinates. Both id and location fall back to the interface's own
 * default when the platform gives nothing. Only the application context is kept, so an Activity
 * context passed in is not held.
 */
package com.ralnonex.tvcoresdk.internal.framework

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.internal.DeviceInfo
import com.ralnonex.tvcoresdk.internal.data.service.AndroidFrameworkService
import com.ralnonex.tvcoresdk.internal.domain.entity.Location as Location2

open class AndroidFrameworkServiceImpl(context: Context) : AndroidFrameworkService {

    protected val appContext: Context = context.applicationContext

    /**
     * Returns only a cached last fix and never asks for a new one, so the result is null when a
     * permission is missing or neither enabled provider has a fix.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation(context: Context): Location? {
        // Both fine and coarse permissions must be granted; holding only one of them still gives
        // null.
        if (!hasAllPerms(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            return null
        }
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Prefer the network provider's last fix, then fall back to GPS.
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let { return it }
        }
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { return it }
        }
        return null
    }

    /**
     * Stops at the first permission that is denied; an empty vararg returns true.
     */
    private fun hasAllPerms(context: Context, vararg checkingPerms: String): Boolean {
        for (perm in checkingPerms) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    perm
                ) == PackageManager.PERMISSION_DENIED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Coordinates become Double strings, so latitude 10.5 becomes "10.5".
     */
    private fun toEntity(location: Location): Location2 =
        Location2(location.latitude.toString(), location.longitude.toString())

    /**
     * On API 25 and above the user-visible name from Settings.Global is used, and Build.DEVICE is
     * the fallback when that setting is null.
     */
    override val deviceName: String get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        Settings.Global.getString(appContext.contentResolver, Settings.Global.DEVICE_NAME) ?: Build.DEVICE
    } else {
        Build.DEVICE
    }

    override val id: String get() = TVCommonUtils.getDeviceId(appContext) ?: super.id

    /**
     * Recomputed on every read, so two reads can return different fixes, or the default when
     * permissions are revoked in between.
     */
    override val location: Location2 get() {
        val location = getLocation(appContext)
        return if (location != null) {
            toEntity(location)
        } else {
            super.location
        }
    }

    override val manufacture: String get() = DeviceInfo.getDeviceModel()

    override val osVersion: String get() = Build.VERSION.RELEASE

    override val sdkVersion: String get() {
        return "4.0.1.15"
    }

    override val serial: String get() = Build.SERIAL
}
