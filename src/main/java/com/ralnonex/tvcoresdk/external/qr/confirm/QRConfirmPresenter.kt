/*
 * Declares the confirm step's actions: confirm an image, view created, user closed.
 */
package com.ralnonex.tvcoresdk.external.qr.confirm

import com.ralnonex.tvcoresdk.external.TVImageClass

interface QRConfirmPresenter {
    fun onConfirm(qrImage: TVImageClass)
    fun onViewCreated()
    fun onUserCloseFragment()
}
