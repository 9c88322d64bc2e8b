/*
 * Maps a client-settings JSON response into nested plain objects that Gson fills by reflection,
 * from the top-level card types, country and settings block down to camera, liveness, ID-detection
 * and server-log options. Each JSON-mapped field carries a @SerializedName whose alternates
 * include the same key with an "_android" suffix, and a few also accept an "android_" prefix, so
 * one payload can hold both shared and platform-specific values. Most getters return the stored
 * field as is, while getScanQr and getLimitFor convert a raw string into an enum. Boxed fields
 * stay null when their key is absent, but primitive fields fall back to false, 0 or 0.0, so
 * "unset" and "off" can only be told apart for the boxed ones.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.data.settings.flash.FlashLivenessSettings;
import com.ralnonex.apisdk.data.settings.flash.FlashingMode;
import com.ralnonex.apisdk.data.settings.flows.ApiFlowSettings;
import com.ralnonex.apisdk.data.settings.flows.IdFlowSettings;
import com.ralnonex.apisdk.data.settings.nfc.ScanNfcSettings;
import com.ralnonex.apisdk.data.settings.nfc.TVNFCLocation;

import java.util.List;
import java.util.Map;

/**
 * Root of the response; extending TVCommonResponse means Gson also fills any fields declared in
 * that superclass from the same JSON object. When both a base key and its alternate appear in one
 * object, Gson keeps whichever value it reads last.
 */
public class TVClientSettings extends TVCommonResponse {
  /**
   * Null when neither key is present and an empty list when the JSON holds [], so callers must
   * handle both cases.
   */
  @SerializedName(value = "card_types", alternate = "card_types_android")
  public List<TVCardType> cardTypes;

  /**
   * Kept as the raw string from the JSON, with no validation or normalisation in this class.
   */
  @SerializedName(value = "country", alternate = "country_android")
  public String country;

  /**
   * Null if the key is absent, so code reaching into settings.sdkSettings and the blocks below it
   * has to check each level.
   */
  @SerializedName(value = "settings", alternate = "settings_android")
  public Settings settings;

  public List<TVCardType> getCardTypes() {
    return this.cardTypes;
  }

  public String getCountry() {
    return this.country;
  }

  public Settings getSettings() {
    return this.settings;
  }

  /**
   * Extends ApiFlowSettings, so the fields of that class are read from the same "settings" JSON
   * object as the switches declared here. Every flag in this class is a boxed Boolean, which keeps
   * null distinct from an explicit false.
   */
  public static class Settings extends ApiFlowSettings {
    @SerializedName(value = "support_transaction", alternate = "support_transaction_android")
    public Boolean supportTransaction;

    /**
     * Raw mode string; getScanQr converts it to TVScanQrSetting on each call, so read that getter
     * when a typed value is needed.
     */
    @SerializedName(value = "scan_qr", alternate = "scan_qr_android")
    public String scanQr;

    /**
     * Exposed through getLivenessOptions rather than a getter named after the field.
     */
    @SerializedName(value = "liveness_modes", alternate = "liveness_modes_android")
    public List<String> livenessModes;

    /**
     * Each element maps through TVSelfieOption's own annotations, so "front" and "front_android"
     * both give FRONT. Gson's enum handling turns an unmatched string into a null element rather
     * than failing the parse.
     */
    @SerializedName(value = "selfie_camera_options", alternate = "selfie_camera_options_android")
    public List<TVSelfieOption> selfieCameraOptions;

    @SerializedName(value = "selfie_enable_detect_multiple_face", alternate = "selfie_enable_detect_multiple_face_android")
    public Boolean selfieEnableDetectMultipleFace;

    @SerializedName(value = "enable_verify_portrait_sanity", alternate = "enable_verify_portrait_sanity_android")
    public Boolean enableVerifyPortraitSanity;

    @SerializedName(value = "enable_verify_id_card_sanity", alternate = "enable_verify_id_card_sanity_android")
    public Boolean enableVerifyIdCardSanity;

    @SerializedName(value = "enable_verify_face_liveness", alternate = "enable_verify_face_liveness_android")
    public Boolean enableVerifyFaceLiveness;

    @SerializedName(value = "enable_verify_nfc", alternate = "enable_verify_nfc_android")
    public Boolean enableVerifyNfc;

    @SerializedName(value = "enable_face_authentication", alternate = "enable_face_authentication_android")
    public Boolean enableFaceAuthentication;

    @SerializedName(value = "enable_face_registration", alternate = "enable_face_registration_android")
    public Boolean enableFaceRegistration;

    /**
     * A plain list of strings; this class does no matching against it and only exposes it through
     * getZoomIssueDevices.
     */
    @SerializedName(value = "zoom_issue_devices", alternate = "zoom_issue_devices_android")
    public List<String> zoomIssueDevices;

    @SerializedName(value = "format_jpeg_devices", alternate = "format_jpeg_devices_android")
    public List<String> formatJpegDevices;

    @SerializedName(value = "format_jpeg_selfie_devices", alternate = "format_jpeg_selfie_devices_android")
    public List<String> formatJpegSelfieDevices;

    @SerializedName(value = "sdk_settings", alternate = "sdk_settings_android")
    public SDKSettings sdkSettings;

    /**
     * Keyed by string, with each value deserialized by Gson into a FlashingMode from the
     * corresponding JSON object value.
     */
    @SerializedName(value = "flashing_modes", alternate = "flashing_modes_android")
    public Map<String, FlashingMode> flashingModes;

    /**
     * Deserialized as a TVNFCLocation by Gson; null when neither key is present.
     */
    @SerializedName(value = "nfc_location", alternate = "nfc_location_android")
    public TVNFCLocation nfcLocation;

    public Map<String, FlashingMode> getFlashingModes() {
      return this.flashingModes;
    }

    public List<String> getFormatJpegDevices() {
      return this.formatJpegDevices;
    }

    public List<String> getFormatJpegSelfieDevices() {
      return this.formatJpegSelfieDevices;
    }

    /**
     * Returns the livenessModes field under a different name.
     */
    public List<String> getLivenessOptions() {
      return this.livenessModes;
    }

    public TVNFCLocation getNfcLocation() {
      return this.nfcLocation;
    }

    /**
     * For scanQr "WITH_CARD", fromName lowercases it to "with_card" and returns WITH_CARD. A null
     * or unrecognised string gives null, so callers must null-check the result.
     */
    public TVScanQrSetting getScanQr() {
      return TVScanQrSetting.fromName(this.scanQr);
    }

    public SDKSettings getSdkSettings() {
      return this.sdkSettings;
    }

    public List<TVSelfieOption> getSelfieOptions() {
      return this.selfieCameraOptions;
    }

    public Boolean getSupportTransaction() {
      return this.supportTransaction;
    }

    public List<String> getZoomIssueDevices() {
      return this.zoomIssueDevices;
    }

    public Boolean isEnableFaceAuthentication() {
      return this.enableFaceAuthentication;
    }

    public Boolean isEnableFaceRegistration() {
      return this.enableFaceRegistration;
    }

    /**
     * Backed by enableVerifyIdCardSanity, so the getter name and the JSON key differ.
     */
    public Boolean isEnableIDSanityChecking() {
      return this.enableVerifyIdCardSanity;
    }

    /**
     * Backed by selfieEnableDetectMultipleFace.
     */
    public Boolean isEnableMultipleFaceDetection() {
      return this.selfieEnableDetectMultipleFace;
    }

    /**
     * Backed by enableVerifyPortraitSanity.
     */
    public Boolean isEnableSelfieSanityChecking() {
      return this.enableVerifyPortraitSanity;
    }

    public Boolean isEnableVerifyFaceLiveness() {
      return this.enableVerifyFaceLiveness;
    }

    public Boolean isEnableVerifyNfc() {
      return this.enableVerifyNfc;
    }

    /**
     * Reads the same supportTransaction field that getSupportTransaction returns boxed, but
     * declares a primitive boolean result.
     */
    public boolean isSupportTransaction() {
      return this.supportTransaction;
    }
  }

  /**
   * Groups per-feature SDK option blocks, each independent and null when its key is missing.
   * Nested classes below reuse simple names such as BlurCheckSettings, AutoCaptureSettings and
   * ExifDataSettings inside different enclosing classes. An unqualified reference resolves to the
   * type nested in the nearest enclosing class, so the same name means different fields depending
   * on where it is written.
   */
  public static class SDKSettings {
    /**
     * Untyped camera options. Gson fills Map<String, Object> with its default mapping, so by
     * default numbers arrive as Double, nested objects as maps and arrays as lists.
     */
    @SerializedName(value = "camera_id_card", alternate = "camera_id_card_android")
    public Map<String, Object> cameraIdCardSettings;

    @SerializedName(value = "camera_selfie", alternate = "camera_selfie_android")
    public Map<String, Object> cameraSelfieSettings;

    @SerializedName(
      value = "active_liveness_settings",
      alternate = "active_liveness_settings_android"
    )
    public ActiveLivenessSettings activeLivenessSettings;

    @SerializedName(
      value = "passive_liveness_settings",
      alternate = "passive_liveness_settings_android"
    )
    public PassiveLivenessSettings passiveLivenessSettings;

    @SerializedName(
      value = "flash_liveness_settings",
      alternate = "flash_liveness_settings_android"
    )
    public FlashLivenessSettings flashLivenessSettings;

    @SerializedName(value = "id_detection_settings", alternate = "id_detection_settings_android")
    public IDDetectionSettings idDetectionSettings;

    @SerializedName(value = "liveness_settings", alternate = "liveness_settings_android")
    public LivenessSettings livenessSettings;

    @SerializedName(value = "server_log_settings", alternate = "server_log_settings_android")
    public ServerLogSettings serverLogSettings;

    @SerializedName(value = "result_settings", alternate = "result_settings_android")
    public ResultSettings resultSettings;

    /**
     * Boxed, so a missing key gives null instead of false.
     */
    @SerializedName(
      value = "disable_record_screen",
      alternate = "disable_record_screen_android"
    )
    public Boolean disableRecordScreen;

    /**
     * Read from the "id_flows" key inside sdk_settings as an IdFlowSettings object.
     */
    @SerializedName(value = "id_flows", alternate = "id_flows_android")
    public IdFlowSettings idFlows;

    /**
     * Separate from the ApiFlowSettings fields that Settings inherits; this one is read from the
     * "api_flow" key nested inside sdk_settings.
     */
    @SerializedName(value = "api_flow", alternate = "api_flow_android")
    public ApiFlowSettings apiFlow;

    public ActiveLivenessSettings getActiveLivenessSettings() {
      return this.activeLivenessSettings;
    }

    public ApiFlowSettings getApiFlow() {
      return this.apiFlow;
    }

    public Map<String, Object> getCameraIdCardSettings() {
      return this.cameraIdCardSettings;
    }

    public Map<String, Object> getCameraSelfieSettings() {
      return this.cameraSelfieSettings;
    }

    public Boolean getDisableRecordScreen() {
      return this.disableRecordScreen;
    }

    public FlashLivenessSettings getFlashLivenessSettings() {
      return this.flashLivenessSettings;
    }

    public IDDetectionSettings getIdDetectionSettings() {
      return this.idDetectionSettings;
    }

    public IdFlowSettings getIdFlows() {
      return this.idFlows;
    }

    public LivenessSettings getLivenessSettings() {
      return this.livenessSettings;
    }

    public PassiveLivenessSettings getPassiveLivenessSettings() {
      return this.passiveLivenessSettings;
    }

    public ResultSettings getResultSettings() {
      return this.resultSettings;
    }

    public ServerLogSettings getServerLogSettings() {
      return this.serverLogSettings;
    }

    /**
     * imageMaxSizeKb is primitive, so an absent key reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    public static class ResultSettings {
      @SerializedName(
        value = "image_max_size_kb",
        alternate = "image_max_size_kb_android"
      )
      public int imageMaxSizeKb;

      public int getImageMaxSizeKb() {
        return this.imageMaxSizeKb;
      }
    }

    /**
     * The filter pattern lists are stored as raw strings; nothing in this class compiles or
     * applies them.
     */
    public static class ServerLogSettings {
      @SerializedName(value = "enable", alternate = "enable_android")
      public boolean enable;

      @SerializedName(
        value = "enable_for_debug_build",
        alternate = "enable_for_debug_build_android"
      )
      @Deprecated
      public boolean enableForDebugBuild;

      /**
       * Version strings exactly as given in the JSON; no parsing or comparison happens in this
       * class.
       */
      @SerializedName(
        value = "enable_for_versions",
        alternate = "enable_for_versions_android"
      )
      public List<String> enableForVersions;

      @SerializedName(
        value = "skipped_tag_regexps",
        alternate = "skipped_tag_regexps_android"
      )
      public List<String> skippedTagRegexps;

      @SerializedName(
        value = "accepted_tag_regexps",
        alternate = "accepted_tag_regexps_android"
      )
      public List<String> acceptedTagRegexps;

      @SerializedName(
        value = "skipped_event_regexps",
        alternate = "skipped_event_regexps_android"
      )
      public List<String> skippedEventRegexps;

      @SerializedName(
        value = "accepted_event_regexps",
        alternate = "accepted_event_regexps_android"
      )
      public List<String> acceptedEventRegexps;

      public List<String> getAcceptedEventRegexps() {
        return this.acceptedEventRegexps;
      }

      public List<String> getAcceptedTagRegexps() {
        return this.acceptedTagRegexps;
      }

      public boolean getEnable() {
        return this.enable;
      }

      public List<String> getEnableForVersions() {
        return this.enableForVersions;
      }

      public List<String> getSkippedEventRegexps() {
        return this.skippedEventRegexps;
      }

      public List<String> getSkippedTagRegexps() {
        return this.skippedTagRegexps;
      }

      public boolean isEnableForDebugBuild() {
        return this.enableForDebugBuild;
      }
    }

    /**
     * Options shared across liveness flows, separate from the active and passive blocks.
     * maskViewType and promptMessagePlacement stay raw strings with no enum conversion.
     */
    public static class LivenessSettings {
      @SerializedName(
        value = "vertical_check",
        alternate = "vertical_check_android"
      )
      public VerticalCheck verticalCheck;

      @SerializedName(
        value = "mask_view_type",
        alternate = "mask_view_type_android"
      )
      public String maskViewType;

      @SerializedName(
        value = "prompt_message_placement",
        alternate = "prompt_message_placement_android"
      )
      public String promptMessagePlacement;

      @SerializedName(
        value = "exif_data_settings",
        alternate = "exif_data_settings_android"
      )
      public ExifDataSettings exifDataSettings;

      /**
       * Boxed, so a missing key gives null. getTakeOnePictureTime returns it without the Ms
       * suffix, but the unit named in the key is milliseconds.
       */
      @SerializedName(
        value = "take_one_picture_time_ms",
        alternate = "take_one_picture_time_ms_android"
      )
      public Long takeOnePictureTimeMs;

      public ExifDataSettings getExifDataSettings() {
        return this.exifDataSettings;
      }

      public String getMaskViewType() {
        return this.maskViewType;
      }

      public String getPromptMessagePlacement() {
        return this.promptMessagePlacement;
      }

      public Long getTakeOnePictureTime() {
        return this.takeOnePictureTimeMs;
      }

      public VerticalCheck getVerticalCheck() {
        return this.verticalCheck;
      }

      /**
       * enable and threshold are primitives that default to false and 0 when absent, while the
       * geomagnetic-sensor flag is boxed and can be null.
       */
      public static class VerticalCheck {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "threshold",
          alternate = "threshold_android"
        )
        public int threshold;

        @SerializedName(
          value = "support_none_geomagnetic_sensor_devices",
          alternate = "support_none_geomagnetic_sensor_devices_android"
        )
        public Boolean supportNoneGeomagneticSensorDevices;

        public int getThreshold() {
          return this.threshold;
        }

        public boolean isEnable() {
          return this.enable;
        }

        /**
         * The getter spells it "Non" while the field and JSON key use "None".
         */
        public Boolean isSupportNonGeomagneticSensorDevices() {
          return this.supportNoneGeomagneticSensorDevices;
        }
      }

      /**
       * Same shape as IDDetectionSettings.ExifDataSettings but a distinct type, so an instance of
       * one cannot be passed where the other is expected.
       */
      public static class ExifDataSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public Boolean enable;

        public Boolean isEnable() {
          return enable;
        }
      }
    }

    /**
     * Options for ID-card capture: detection, blur and glare checks, auto-capture, frame saving,
     * timing, QR and NFC scanning, and virtual-camera flags.
     */
    public static class IDDetectionSettings {
      @SerializedName(
        value = "id_detection",
        alternate = "id_detection_android"
      )
      public DetectionSettings idDetection;

      @SerializedName(
        value = "blur_check",
        alternate = "blur_check_android"
      )
      public BlurCheckSettings blurCheck;

      /**
       * Reuses the BlurCheckSettings type, so glare values are read from the same key names
       * (threshold, large_blurry_threshold, small_blurry_threshold, enable) inside the glare_check
       * object.
       */
      @SerializedName(
        value = "glare_check",
        alternate = "glare_check_android"
      )
      public BlurCheckSettings glareCheck;

      @SerializedName(
        value = "auto_capture",
        alternate = "auto_capture_android"
      )
      public AutoCaptureSettings autoCapture;

      @SerializedName(
        value = "disable_capture_button_if_alert",
        alternate = "disable_capture_button_if_alert_android"
      )
      public Boolean disableCaptureButtonIfAlert;

      /**
       * The JSON key is save_frame_settings, with "frame" singular, while the field and type say
       * Frames.
       */
      @SerializedName(
        value = "save_frame_settings",
        alternate = "save_frame_settings_android"
      )
      public SaveFramesSettings saveFramesSettings;

      /**
       * Primitive int, so an absent key yields 0 rather than null.
       */
      @SerializedName(
        value = "flow_interval_time_ms",
        alternate = "flow_interval_time_ms_android"
      )
      public int flowIntervalTimeMs;

      @SerializedName(
        value = "limit_time_settings",
        alternate = "limit_time_settings_android"
      )
      public LimitTimeSettings limitTimeSettings;

      @SerializedName(
        value = "scan_qr_settings",
        alternate = "scan_qr_settings_android"
      )
      public ScanQrSettings scanQrSettings;

      @SerializedName(
        value = "exif_data_settings",
        alternate = "exif_data_settings_android"
      )
      public ExifDataSettings exifDataSettings;

      /**
       * The key is virtual_cam_hashes, but the type holds three Boolean flags. The JSON value must
       * therefore be an object with mobile, full_mode and web keys for Gson to read it.
       */
      @SerializedName(
        value = "virtual_cam_hashes",
        alternate = "virtual_cam_hashes_android"
      )
      public VirtualCamSettings virtualCamSettings;

      @SerializedName(
        value = "scan_nfc_settings",
        alternate = "scan_nfc_settings_android"
      )
      public ScanNfcSettings scanNfcSettings;

      public AutoCaptureSettings getAutoCapture() {
        return this.autoCapture;
      }

      public BlurCheckSettings getBlurCheck() {
        return this.blurCheck;
      }

      public ExifDataSettings getExifDataSettings() {
        return this.exifDataSettings;
      }

      public int getFlowIntervalTimeMs() {
        return this.flowIntervalTimeMs;
      }

      public BlurCheckSettings getGlareCheck() {
        return this.glareCheck;
      }

      public DetectionSettings getIdDetection() {
        return this.idDetection;
      }

      public LimitTimeSettings getLimitTimeSettings() {
        return this.limitTimeSettings;
      }

      public SaveFramesSettings getSaveFramesSettings() {
        return this.saveFramesSettings;
      }

      public ScanNfcSettings getScanNfcSettings() {
        return this.scanNfcSettings;
      }

      public ScanQrSettings getScanQrSettings() {
        return this.scanQrSettings;
      }

      public VirtualCamSettings getVirtualCamSettings() {
        return this.virtualCamSettings;
      }

      public Boolean isDisableCaptureButtonIfAlert() {
        return this.disableCaptureButtonIfAlert;
      }

      public static class VirtualCamSettings {
        @SerializedName(
          value = "mobile",
          alternate = "mobile_android"
        )
        public Boolean mobile;

        @SerializedName(
          value = "full_mode",
          alternate = "full_mode_android"
        )
        public Boolean fullMode;

        @SerializedName(
          value = "web",
          alternate = "web_android"
        )
        public Boolean web;

        public Boolean getMobile() {
          return mobile;
        }

        public Boolean getWeb() {
          return web;
        }

        public Boolean isFullMode() {
          return fullMode;
        }
      }

      /**
       * limitTimeSeconds is a primitive int here, but the same key inside ScanViaStep is a boxed
       * Integer. A missing value therefore reads as 0 at this level and as null at the step level.
       */
      public static class ScanQrSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public Boolean enable;

        @SerializedName(
          value = "limit_time_second",
          alternate = "limit_time_second_android"
        )
        public int limitTimeSeconds;

        @SerializedName(
          value = "scan_via_image",
          alternate = "scan_via_image_android"
        )
        public ScanViaImage scanViaImage;

        @SerializedName(
          value = "scan_via_step",
          alternate = "scan_via_step_android"
        )
        public ScanViaStep scanViaStep;

        public Boolean getEnable() {
          return enable;
        }

        public int getLimitTimeSeconds() {
          return limitTimeSeconds;
        }

        public ScanViaImage getScanViaImage() {
          return scanViaImage;
        }

        public ScanViaStep getScanViaStep() {
          return scanViaStep;
        }

        /**
         * A non-static inner class, so Java code needs an enclosing ScanQrSettings instance to
         * create one with new. It inherits enable from ScanViaImage, and Gson fills both fields
         * from the same scan_via_step object.
         */
        public class ScanViaStep extends ScanViaImage {
          @SerializedName(
            value = "limit_time_second",
            alternate = "limit_time_second_android"
          )
          public Integer limitTimeSeconds;

          public Integer getLimitTimeSeconds() {
            return this.limitTimeSeconds;
          }
        }

        /**
         * Also a non-static inner class, used directly for scan_via_image and as the base type of
         * ScanViaStep.
         */
        public class ScanViaImage {
          @SerializedName(
            value = "enable",
            alternate = "enable_android"
          )
          public Boolean enable;

          public Boolean getEnable() {
            return this.enable;
          }
        }
      }

      /**
       * framesIntervalMs is a primitive int that defaults to 0, while quality and framesBatchLen
       * are boxed and stay null when absent.
       */
      public static class SaveFramesSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public Boolean enable;

        @SerializedName(
          value = "frames_interval_ms",
          alternate = "frames_interval_ms_android"
        )
        public int framesIntervalMs;

        @SerializedName(
          value = "quality",
            alternate = "quality_android"
          )
        public Integer quality;

        @SerializedName(
          value = "frames_batch_len",
          alternate = "frames_batch_len_android"
        )
        public Integer framesBatchLen;

        public Integer getFramesBatchLen() {
          return this.framesBatchLen;
        }

        public int getFramesIntervalMs() {
          return this.framesIntervalMs;
        }

        /**
         * Returns quality whichever key supplied it, the base one or the _android alternate.
         */
        public Integer getQualityAndroid() {
          return this.quality;
        }

        public Boolean isEnable() {
          return this.enable;
        }
      }

      /**
       * enable and showCaptureButton default to false when missing, while the wait time is boxed
       * and can be null.
       */
      public static class AutoCaptureSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "show_capture_button",
          alternate = "show_capture_button_android"
        )
        public boolean showCaptureButton;

        @SerializedName(
          value = "wait_for_best_image_time_ms",
          alternate = "wait_for_best_image_time_ms_android"
        )
        public Integer waitForBestImageTimeMs;

        public Integer getWaitForBestImageTimeMs() {
          return this.waitForBestImageTimeMs;
        }

        public boolean isEnable() {
          return enable;
        }

        public boolean isShowCaptureButton() {
          return showCaptureButton;
        }
      }

      /**
       * All three thresholds are doubles that default to 0.0 when absent; this class is also the
       * type of glareCheck.
       */
      public static class BlurCheckSettings {
        @SerializedName(
          value = "large_blurry_threshold",
          alternate = "large_blurry_threshold_android"
        )
        public double largeBlurryThreshold;

        @SerializedName(
          value = "small_blurry_threshold",
          alternate = "small_blurry_threshold_android"
        )
        public double smallBlurryThreshold;

        @SerializedName(
          value = "threshold",
          alternate = "threshold_android"
        )
        public double threshold;

        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        public double getLargeBlurryThreshold() {
          return largeBlurryThreshold;
        }

        public double getSmallBlurryThreshold() {
          return smallBlurryThreshold;
        }

        public double getThreshold() {
          return threshold;
        }

        public boolean isEnable() {
          return enable;
        }
      }

      /**
       * Both flags are primitives: a missing id_detection object gives a null reference, but a
       * present object with no keys gives false for each flag.
       */
      public static class DetectionSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "return_labels",
          alternate = "return_labels_android"
        )
        public boolean returnLabels;

        public boolean isEnable() {
          return enable;
        }

        public boolean isReturnLabels() {
          return returnLabels;
        }
      }

      /**
       * getTimeSecond exposes limitTimeSecond. enable is boxed while the limit is a primitive int
       * that defaults to 0.
       */
      public static class LimitTimeSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public Boolean enable;

        @SerializedName(
          value = "limit_time_second",
          alternate = "limit_time_second_android"
        )
        public int limitTimeSecond;

        public int getTimeSecond() {
          return limitTimeSecond;
        }

        public Boolean isEnable() {
          return enable;
        }
      }

      public static class ExifDataSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public Boolean enable;

        public Boolean isEnable() {
          return enable;
        }
      }
    }

    /**
     * Its AutoCaptureSettings and BlurCheckSettings are the types nested in this class, not the
     * ID-detection ones with the same simple names.
     */
    public static class PassiveLivenessSettings {
      /**
       * Accepts three keys: the base name, an android_ prefix form and an _android suffix form.
       */
      @SerializedName(
        value = "is_required_frontal_face",
        alternate = {"android_is_required_frontal_face", "is_required_frontal_face_android"}
      )
      public Boolean isRequiredFrontalFace;

      @SerializedName(
        value = "auto_capture",
        alternate = "auto_capture_android"
      )
      public AutoCaptureSettings autoCapture;

      @SerializedName(
        value = "blur_check",
        alternate = "blur_check_android"
      )
      public BlurCheckSettings blurCheck;

      public AutoCaptureSettings getAutoCapture() {
        return this.autoCapture;
      }

      public BlurCheckSettings getBlurCheck() {
        return this.blurCheck;
      }

      public Boolean isRequiredFrontalFace() {
        return this.isRequiredFrontalFace;
      }

      /**
       * Holds a single blurry_threshold, unlike the three thresholds of the ID-detection
       * BlurCheckSettings.
       */
      public static class BlurCheckSettings {
        @SerializedName(
          value = "blurry_threshold",
          alternate = {"android_blurry_threshold", "blurry_threshold_android"}
        )
        public double blurryThreshold;

        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        public double getBlurryThreshold() {
          return this.blurryThreshold;
        }

        public boolean isEnable() {
          return this.enable;
        }
      }

      public static class AutoCaptureSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "show_capture_button",
          alternate = "show_capture_button_android"
        )
        public boolean showCaptureButton;

        @SerializedName(
          value = "wait_for_best_image_time_ms",
          alternate = "wait_for_best_image_time_ms_android"
        )
        public Integer waitForBestImageTimeMs;

        public Integer getWaitForBestImageTimeMs() {
          return this.waitForBestImageTimeMs;
        }

        public boolean isEnable() {
          return enable;
        }

        public boolean isShowCaptureButton() {
          return showCaptureButton;
        }
      }
    }

    /**
     * Active liveness options: flow pacing, eye-closure detection, face tracking, a time limit,
     * video recording, no-face termination and encoded-frame saving.
     */
    public static class ActiveLivenessSettings {
      @SerializedName(
        value = "flow_interval_time_ms",
        alternate = "flow_interval_time_ms_android"
      )
      public int flowIntervalTimeMs;

      @SerializedName(
        value = "close_eye_detector",
        alternate = "close_eye_detector_android"
      )
      public CloseEyeDetectorSetting closeEyeDetector;

      @SerializedName(
        value = "face_tracking_setting",
        alternate = "face_tracking_setting_android"
      )
      public FaceTrackingSetting faceTrackingSetting;

      @SerializedName(
        value = "limit_time_liveness_check",
        alternate = "limit_time_liveness_check_android"
      )
      public LimitTimeLivenessCheckSettings limitTimeLivenessCheck;

      @SerializedName(
        value = "record_video",
        alternate = "record_video_android"
      )
      public RecordVideoSettings recordVideo;

      @SerializedName(
        value = "terminate_if_no_face",
        alternate = "terminate_if_no_face_android"
      )
      public TerminateIfNoFaceSettings terminateIfNoFace;

      @SerializedName(
        value = "save_encoded_frames",
        alternate = "save_encoded_frames_android"
      )
      public SaveEncodedFramesSettings saveEncodedFrames;

      /**
       * Returns closeEyeDetector under a shorter name.
       */
      public CloseEyeDetectorSetting getCloseEyeSetting() {
        return this.closeEyeDetector;
      }

      public FaceTrackingSetting getFaceTrackingSetting() {
        return this.faceTrackingSetting;
      }

      public int getFlowIntervalTimeMs() {
        return this.flowIntervalTimeMs;
      }

      public LimitTimeLivenessCheckSettings  getLimitTimeLivenessCheckSettings() {
        return this.limitTimeLivenessCheck;
      }

      public RecordVideoSettings getRecordVideoSettings() {
        return this.recordVideo;
      }

      public SaveEncodedFramesSettings  getSaveEncodedFramesSettings() {
        return this.saveEncodedFrames;
      }

      public TerminateIfNoFaceSettings getTerminateIfNoFaceSettings() {
        return this.terminateIfNoFace;
      }

      /**
       * Thresholds are doubles and the counts and interval are ints, all defaulting to zero when
       * missing. limitFor stays a raw string and is interpreted only through getLimitFor.
       */
      public static class FaceTrackingSetting {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "warning_threshold",
          alternate = {"android_warning_threshold", "warning_threshold_android"}
        )
        public double warningThreshold;

        @SerializedName(
          value = "terminate_threshold",
          alternate = {"android_terminate_threshold", "terminate_threshold_android"}
        )
        public double terminateThreshold;

        /**
         * Accepts only the _android suffix alternate, unlike the two threshold fields, which also
         * accept an android_ prefix.
         */
        @SerializedName(
          value = "max_warning_time",
          alternate = 
            "max_warning_time_android"
          )
        public int maxWarningTime;

        @SerializedName(
          value = "limit_for",
          alternate = "limit_for_android"
        )
        public String limitFor;

        @SerializedName(
          value = "max_interval_ms",
          alternate = "max_interval_ms_android"
        )
        public int maxIntervalMs;

        /**
         * Each constant carries the lowercase JSON string it stands for; getLimitFor compares
         * against that value rather than the constant name.
         */
        public enum LimitFor {
          ALL_FLOW("all_flow"),
          EACH_GESTURE("each_gesture");

          public final String value;

          private LimitFor(String value) {
            this.value = value;
          }
        }

        /**
         * Matches "each_gesture" case-insensitively and nothing else. Null (equalsIgnoreCase
         * returns false for it) or a variant such as "each-gesture" falls back to ALL_FLOW. For
         * example, "EACH_GESTURE" gives EACH_GESTURE, and "all_flow" or "xyz" give ALL_FLOW.
         */
        public LimitFor getLimitFor() {
          if (LimitFor.EACH_GESTURE.value.equalsIgnoreCase(this.limitFor)) return LimitFor.EACH_GESTURE;
          else return LimitFor.ALL_FLOW;
        }

        public int getMaxIntervalMs() {
          return this.maxIntervalMs;
        }

        public int getMaxWarningTime() {
          return this.maxWarningTime;
        }

        public double getTerminateThreshold() {
          return this.terminateThreshold;
        }

        public double getWarningThreshold() {
          return this.warningThreshold;
        }

        public boolean isEnable() {
          return this.enable;
        }
      }

      public static class CloseEyeDetectorSetting {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        /**
         * threshold and timeout accept both android_ prefix and _android suffix alternates.
         * timeout is an int whose key carries no unit.
         */
        @SerializedName(
          value = "threshold",
          alternate = { "android_threshold", "threshold_android" }
        )
        public double threshold;

        @SerializedName(
          value = "timeout",
          alternate = { "android_timeout", "timeout_android" }
        )
        public int timeout;

        public double getThreshold() {
          return this.threshold;
        }

        public int getTimeout() {
          return this.timeout;
        }

        public boolean isEnable() {
          return this.enable;
        }
      }

      /**
       * Both fields are primitives, so an empty object reads as disabled with a limit of 0.
       */
      public static class LimitTimeLivenessCheckSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "limit_time_second",
          alternate = "limit_time_second_android"
        )
        public int limitTimeSecond;

        public int getLimitTimeSecond() {
          return this.limitTimeSecond;
        }

        public boolean isEnable() {
          return this.enable;
        }
      }

      /**
       * Uses the same frame-saving keys as SaveFramesSettings plus enable_logging, but here enable
       * is a primitive boolean rather than a Boolean.
       */
      public static class SaveEncodedFramesSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "frames_interval_ms",
          alternate = "frames_interval_ms_android"
        )
        public int framesIntervalMs;

        @SerializedName(
          value = "quality",
            alternate = "quality_android"
          )
        public Integer quality;

        @SerializedName(
          value = "frames_batch_len",
          alternate = "frames_batch_len_android"
        )
        public Integer framesBatchLen;

        /**
         * Boxed, so null means the key was absent rather than set to false.
         */
        @SerializedName(
          value = "enable_logging",
          alternate = "enable_logging_android"
        )
        public Boolean enableLogging;

        public Integer getFramesBatchLen() {
          return this.framesBatchLen;
        }

        public int getFramesIntervalMs() {
          return this.framesIntervalMs;
        }

        /**
         * Returns quality from either key, despite the Android-specific getter name.
         */
        public Integer getQualityAndroid() {
          return this.quality;
        }

        public boolean isEnable() {
          return this.enable;
        }

        public Boolean isEnableLogging() {
          return this.enableLogging;
        }
      }

      /**
       * A single primitive flag, so an empty record_video object reads as false.
       */
      public static class RecordVideoSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        public boolean isEnable() {
          return this.enable;
        }
      }

      /**
       * All fields are primitives, so an object with no keys enables nothing and sets both limits
       * to 0.
       */
      public static class TerminateIfNoFaceSettings {
        @SerializedName(
          value = "enable",
          alternate = "enable_android"
        )
        public boolean enable;

        @SerializedName(
          value = "max_invalid_frame",
          alternate = "max_invalid_frame_android"
        )
        public int maxInvalidFrame;

        @SerializedName(
          value = "max_interval_time_ms",
          alternate = "max_interval_time_ms_android"
        )
        public int maxIntervalTimeMs;

        public int getMaxIntervalTimeMs() {
          return this.maxIntervalTimeMs;
        }

        public int getMaxInvalidFrame() {
          return this.maxInvalidFrame;
        }

        public boolean isEnable() {
          return this.enable;
        }
      }
    }
  }

  public enum TVSelfieOption {
    @SerializedName(value = "back", alternate = "back_android")
    BACK,

    @SerializedName(value = "front", alternate = "front_android")
    FRONT
  }

  /**
   * Each constant holds its lowercase JSON string in the field called name. That field is separate
   * from the built-in Enum.name() method, which still returns the upper-case identifier.
   */
  public enum TVScanQrSetting {
    NONE("none"),
    SEPARATE_STEP("separate_step"),
    WITH_CARD("with_card");

    public final String name;

    TVScanQrSetting(String name) {
      this.name = name;
    }

    /**
     * Returns null both for null input and for strings that match no constant, so callers need a
     * null check either way.
     */
    public static TVScanQrSetting fromName(String scanQrName) {
      if (scanQrName == null)
        return null;

      for (TVScanQrSetting scanQrSetting : TVScanQrSetting.values()) {
        // Tries an exact match first, then a match after lowercasing the input with the default
        // locale. "Separate_Step" lowercases to "separate_step" and returns SEPARATE_STEP, whereas
        // "separate step" with a space matches nothing.
        if (scanQrSetting.name.equals(scanQrName)
            || scanQrSetting.name.equals(scanQrName.toLowerCase())) {
          return scanQrSetting;
        }
      }

      return null;
    }
  }
}
