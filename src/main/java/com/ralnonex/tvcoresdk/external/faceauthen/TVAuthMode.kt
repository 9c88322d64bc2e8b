/*
 * Defines the run modes a caller picks for face authentication, as one closed set of Serializable
 * types. Each selfie variant extends Selfie and fixes its liveness mode in its constructor, while
 * the caller may pass only the selfie configuration. Nfc stands apart and carries an ID
 * configuration instead of a liveness mode. The companion object offers static factory functions
 * for Java callers, each of which forwards to one constructor.
 */
package com.ralnonex.tvcoresdk.external.faceauthen

import com.ralnonex.tvcoresdk.external.TVIDConfiguration
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode
import com.ralnonex.tvcoresdk.external.TVSelfieConfiguration
import java.io.Serializable

/** Run mode configuration for Face Authentication SDK. */
sealed interface TVAuthMode : Serializable {
  /** Light liveness, runs with the passive liveness mode */
  class Light
  /**
   * Light passes the same PASSIVE mode as Passive, so code that must tell the two apart has to
   * check the class, since livenessMode alone is equal for both.
   */
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.PASSIVE)
  ) : Selfie(TVLivenessMode.PASSIVE, config)

  /** Passive liveness */
  class Passive
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.PASSIVE)
  ) : Selfie(TVLivenessMode.PASSIVE, config)

  /** Active liveness */
  class Active
  /**
   * The default configuration is built with the same liveness mode as the one passed to Selfie, so
   * both agree unless the caller supplies a different configuration.
   */
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.ACTIVE)
  ) : Selfie(TVLivenessMode.ACTIVE, config)

  /** Flash liveness */
  class Flash
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.FLASH)
  ) : Selfie(TVLivenessMode.FLASH, config)

  /** Flash edge liveness */
  class FlashEdge
  /**
   * Like its siblings, the mode given to Selfie comes from this class, not from the configuration
   * argument.
   */
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.FLASH_EDGE)
  ) : Selfie(TVLivenessMode.FLASH_EDGE, config)

  /** Advanced flash liveness */
  class FlashAdvanced
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration =
          TVSelfieConfiguration(livenessMode = TVLivenessMode.FLASH_ADVANCED)
  ) : Selfie(TVLivenessMode.FLASH_ADVANCED, config)

  /** Liveness flash 8 */
  class Flash8
  /**
   * Flash8, Flash16 and Flash32 differ only in the TVLivenessMode constant they pass to Selfie and
   * to their default configuration.
   */
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.FLASH_8)
  ) : Selfie(TVLivenessMode.FLASH_8, config)

  /** Liveness flash 16 */
  class Flash16
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.FLASH_16)
  ) : Selfie(TVLivenessMode.FLASH_16, config)

  /** Liveness flash 32 */
  class Flash32
  @JvmOverloads
  constructor(
      config: TVSelfieConfiguration = TVSelfieConfiguration(livenessMode = TVLivenessMode.FLASH_32)
  ) : Selfie(TVLivenessMode.FLASH_32, config)

  /**
   * livenessMode is set by each subclass and is not checked against config; for example,
   * Active(TVSelfieConfiguration(livenessMode = TVLivenessMode.PASSIVE)) yields livenessMode
   * ACTIVE with a config whose own mode is PASSIVE.
   */
  abstract class Selfie(
      val livenessMode: TVLivenessMode,
      val config: TVSelfieConfiguration = TVSelfieConfiguration()
  ) : TVAuthMode

  /**
   * Nfc does not extend Selfie, so code branching on Selfie never reaches this case and must
   * handle it on its own.
   */
  class Nfc
  @JvmOverloads
  constructor(
      val config: TVIDConfiguration = TVIDConfiguration(),
  ) : TVAuthMode

  /**
   * The factories default to a plain TVSelfieConfiguration(), not one built with the matching
   * liveness mode as the class constructors do, so calling light() and calling Light() can give
   * different configurations.
   */
  companion object {
    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Passive"))
    fun passive(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Passive(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Active"))
    fun active(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Active(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Flash"))
    fun flash(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Flash(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("FlashEdge"))
    fun flashEdge(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = FlashEdge(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Light"))
    fun light(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Light(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(
        message = "Back-compatible for Java only",
        replaceWith = ReplaceWith("FlashAdvanced"))
    /**
     * Each factory returns the TVAuthMode type rather than the concrete class, so Java callers get
     * the interface type.
     */
    fun flashAdvanced(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = FlashAdvanced(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Flash8"))
    fun flash8(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Flash8(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Flash16"))
    fun flash16(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Flash16(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Flash32"))
    fun flash32(
        config: TVSelfieConfiguration = TVSelfieConfiguration(),
    ): TVAuthMode = Flash32(config)

    /** Back-compatible for Java only */
    @JvmStatic
    @JvmOverloads
    @Deprecated(message = "Back-compatible for Java only", replaceWith = ReplaceWith("Nfc"))
    fun nfc(
        config: TVIDConfiguration = TVIDConfiguration(),
    ): TVAuthMode = Nfc(config)
  }
}
