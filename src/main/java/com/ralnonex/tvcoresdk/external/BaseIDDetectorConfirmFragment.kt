package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorConfirmFragment

/**
 * Abstract base class responsible for id detector screen confirmation.
 */
abstract class BaseIDDetectorConfirmFragment : CoreIDDetectorConfirmFragment()
