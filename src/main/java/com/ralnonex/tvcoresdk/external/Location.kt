package com.ralnonex.tvcoresdk.external

/**
 * The device location the public DeviceInfo carries: the same latitude/longitude pair the SDK's
 * device-info entity holds.
 */
typealias Location = com.ralnonex.tvcoresdk.internal.domain.entity.Location
