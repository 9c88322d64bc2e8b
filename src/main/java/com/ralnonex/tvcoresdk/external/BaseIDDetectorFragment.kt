/*
 * Abstract ID detector base that adds nothing to CoreIDDetectorFragment.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment

abstract class BaseIDDetectorFragment : CoreIDDetectorFragment()
