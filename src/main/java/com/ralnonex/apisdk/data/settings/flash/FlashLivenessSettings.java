/*
 * Holds the flash liveness configuration as a tree of Gson-mapped groups: the outer object has one
 * field per group, and each nested class carries values for one concern such as timeouts, face
 * framing, image output, flashing, the oval mask, frame capture or blur checks. Each field accepts
 * its snake_case key, or the same key with an _android suffix, when read by Gson. Accessors are
 * plain reads and writes, except getSecondaryFlashColor, which reorders the color string on every
 * call. A group missing from the input leaves its field null.
 */
package com.ralnonex.apisdk.data.settings.flash;

import com.google.gson.annotations.SerializedName;

/**
 * There is no constructor or validation: each value is what Gson or a setter put there, with Java
 * defaults (0, false, null) for absent keys, except the few fields given starting values below.
 */
public class FlashLivenessSettings {

    /**
     * Session-wide limits: a total timeout with an enable flag, a countdown, a retry limit with
     * its own flag, and a finishing duration; both flags are false when their keys are absent.
     */
    public static class TimeoutSettings {

        // Timeout
        @SerializedName(value = "total", alternate = "total_android")
        public int total;

        // Enable timeout
        @SerializedName(value = "enable", alternate = "enable_android")
        public boolean enable;

        // Countdown
        @SerializedName(value = "countdown", alternate = "countdown_android")
        public int countdown;

        // Max Retry Count
        @SerializedName(value = "max_retry_count", alternate = "max_retry_count_android")
        public int maxRetry;

        // Enable max retry count
        @SerializedName(value = "enable_max_retry_count", alternate = "enable_max_retry_count_android")
        public boolean enableMaxRetry;

        // get total timeout
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        //get enable timeout
        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public int getMaxRetry() {
            return maxRetry;
        }

        public void setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        public boolean isEnableMaxRetry() {
            return enableMaxRetry;
        }

        public void setEnableMaxRetry(boolean enableMaxRetry) {
            this.enableMaxRetry = enableMaxRetry;
        }

        /**
         * Declared after the accessors and readable through getMaxFinishingDurationMs only; it has
         * no setter, so outside Gson it changes only by writing the public field.
         */
        @SerializedName(value = "max_finishing_duration_ms", alternate = "max_finishing_duration_ms_android")
        public long maxFinishingDurationMs;

        public long getMaxFinishingDurationMs() {
            return maxFinishingDurationMs;
        }
    }

    /**
     * CloseEyesSettings.timeout is separate from the other timeouts in this file; nothing here
     * relates them, and enable is false when absent.
     */
    public static class CloseEyesSettings {
        // Timeout
        @SerializedName(value = "timeout", alternate = "timeout_android")
        public int timeout;

        // Enable timeout
        @SerializedName(value = "enable", alternate = "enable_android")
        public boolean enable;

        // Get timeout
        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        // Get enable timeout
        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

    }

    /**
     * Three float ratios and an int chin height, all 0 when their keys are absent.
     */
    public static class FaceSettings {
        // Close Face Ratio
        @SerializedName(value = "close_face_ratio", alternate = "close_face_ratio_android")
        public float closeFaceRatio;

        // Min Far Face Ratio
        @SerializedName(value = "min_far_face_ratio", alternate = "min_far_face_ratio_android")
        public float minFarFaceRatio;

        // Max Far Face Ratio
        @SerializedName(value = "max_far_face_ratio", alternate = "max_far_face_ratio_android")
        public float maxFarFaceRatio;

        // chin
        @SerializedName(value = "chin_height", alternate = "chin_height_android")
        public int chinHeight;

        //get close face ratio
        public float getCloseFaceRatio() {
            return closeFaceRatio;
        }

        public void setCloseFaceRatio(float closeFaceRatio) {
            this.closeFaceRatio = closeFaceRatio;
        }

        // get min far face ratio
        public float getMinFarFaceRatio() {
            // No ordering is kept between minFarFaceRatio and maxFarFaceRatio; whatever pair was
            // read is returned.
            return minFarFaceRatio;
        }

        public void setMinFarFaceRatio(float minFarFaceRatio) {
            this.minFarFaceRatio = minFarFaceRatio;
        }

        // get max far face ratio
        public float getMaxFarFaceRatio() {
            return maxFarFaceRatio;
        }

        public void setMaxFarFaceRatio(float maxFarFaceRatio) {
            this.maxFarFaceRatio = maxFarFaceRatio;
        }

        // get chin height
        public int getChinHeight() {
            return chinHeight;
        }

        public void setChinHeight(int chinHeight) {
            this.chinHeight = chinHeight;
        }
    }

    /**
     * Unlike the other fields, disableWhiteBalance starts true and imageScale starts at 1.0, so
     * input that leaves out those keys gets the flag set and a factor of 1.0 rather than 0.
     */
    public static class ImageSettings {
        // Set Valid Face Ratio
        @SerializedName(value = "valid_face_ratio", alternate = "valid_face_ratio_android")
        public float validFaceRatio;

        // Set CenterFar
        @SerializedName(value = "crop_center_far", alternate = "crop_center_far_android")
        public boolean cropCenterFar;

        // Set CenterClose
        @SerializedName(value = "crop_center_close", alternate = "crop_center_close_android")
        public boolean cropCenterClose;

        // Set Liveness Image Quality
        @SerializedName(value = "image_quality", alternate = "image_quality_android")
        public int imageQuality;

        // Disable white balance if true
        @SerializedName(value = "disable_white_balance", alternate = "disable_white_balance_android")
        public boolean disableWhiteBalance = true;

        // Set picture quality scale
        @SerializedName(value = "image_scale", alternate = "image_scale_android")
        public float imageScale = 1.0f;

        //Get valid face ratio
        public float getValidFaceRatio() {
            return validFaceRatio;
        }

        public void setValidFaceRatio(float validFaceRatio) {
            this.validFaceRatio = validFaceRatio;
        }

        //get and set centerfar
        public boolean isCropCenterFar() {
            return cropCenterFar;
        }

        public void setCropCenterFar(boolean cropCenterFar) {
            this.cropCenterFar = cropCenterFar;
        }

        // get an set crop center close
        public boolean isCropCenterClose() {
            return cropCenterClose;
        }

        public void setCropCenterClose(boolean cropCenterClose) {
            this.cropCenterClose = cropCenterClose;
        }

        //get an set image quality
        public int getImageQuality() {
            return imageQuality;
        }

        public void setImageQuality(int imageQuality) {
            this.imageQuality = imageQuality;
        }

        // get disable white balance
        public boolean isDisableWhiteBalance() {
            return disableWhiteBalance;
        }

        public void setDisableWhiteBalance(boolean disableWhiteBalance) {
            this.disableWhiteBalance = disableWhiteBalance;
        }

        //get and set image scale
        public float getImageScale() {
            return imageScale;
        }

        public void setImageScale(float imageScale) {
            this.imageScale = imageScale;
        }

    }

    /**
     * A single on/off switch, false when exif_data_settings has no enable key.
     */
    public static class ExifDataSettings {
        @SerializedName(value = "enable", alternate = "enable_android")
        public boolean enable;

        //check enabled
        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Flash timing and colors; the primary color is returned as stored, while the secondary one is
     * reordered by its getter.
     */
    public static class FlashSettings {
        /**
         * flashFrameInterval and delayBetweenColors are ints that are 0 when absent, and the
         * setters store any value, negative ones included, unchanged.
         */
        @SerializedName(value = "flash_frame_interval", alternate = "flash_frame_interval_android")
        public int flashFrameInterval;

        @SerializedName(value = "delay_between_colors", alternate = "delay_between_colors_android")
        public int delayBetweenColors;

        @SerializedName(value = "min_brightness", alternate = "min_brightness_android")
        public float minBrightness;

        /**
         * brightnessDurationMs is a long, unlike the int interval and delay, so it can hold values
         * past Integer.MAX_VALUE.
         */
        @SerializedName(value = "brightness_duration_ms", alternate = "brightness_duration_ms_android")
        public long brightnessDurationMs;

        @SerializedName(value = "use_face_detector_when_flashing", alternate = "use_face_detector_when_flashing_android")
        public boolean useFaceDetectorWhenFlashing;

        /**
         * flashColor and secondaryFlashColor keep exactly what was read; only
         * getSecondaryFlashColor changes its output, so code that reads the field or serializes
         * this object sees the input order.
         */
        @SerializedName(value = "flash_color", alternate = "flash_color_android")
        public String flashColor;

        @SerializedName(value = "secondary_flash_color", alternate = "secondary_flash_color_android")
        public String secondaryFlashColor;

        // getFlashFrameInterval
        public int getFlashFrameInterval() {
            return flashFrameInterval;
        }

        public void setFlashFrameInterval(int flashFrameInterval) {
            this.flashFrameInterval = flashFrameInterval;
        }

        public int getDelayBetweenColors() {
            return delayBetweenColors;
        }

        public void setDelayBetweenColors(int delayBetweenColors) {
            this.delayBetweenColors = delayBetweenColors;
        }

        public float getMinBrightness() {
            return minBrightness;
        }

        public void setMinBrightness(float minBrightness) {
            this.minBrightness = minBrightness;
        }

        public long getBrightnessDurationMs() {
            return brightnessDurationMs;
        }

        public void setBrightnessDurationMs(long brightnessDurationMs) {
            this.brightnessDurationMs = brightnessDurationMs;
        }

        public boolean isUseFaceDetectorWhenFlashing() {
            return useFaceDetectorWhenFlashing;
        }

        public void setUseFaceDetectorWhenFlashing(boolean useFaceDetectorWhenFlashing) {
            this.useFaceDetectorWhenFlashing = useFaceDetectorWhenFlashing;
        }

        /**
         * Returned as stored, with no alpha reordering.
         */
        public String getFlashColor() {
            return flashColor;
        }

        public void setFlashColor(String flashColor) {
            this.flashColor = flashColor;
        }

        // Moves a trailing alpha component to the front (#RGBA -> #ARGB, #RRGGBBAA -> #AARRGGBB)
        public String getSecondaryFlashColor() {
            // A null color stays null instead of failing on length().
            if(secondaryFlashColor == null) return null;
            int alphaIndex;
            // Only lengths 5 and 9 are taken to carry alpha: for 9 the last two characters move,
            // so #11223380 gives #80112233; for 5 the last one moves, so #ABCD gives #DABC.
            switch (secondaryFlashColor.length()) {
                case 5:
                    alphaIndex = 4;
                    break;
                case 9:
                    alphaIndex = 7;
                    break;
                // Any other length, such as the 7-character #112233, has no alpha part and is
                // returned unchanged.
                default:
                    alphaIndex = -1;
            }
            // In the reordered case the first character is dropped and replaced by '#', so the
            // color body is taken from index 1 up to the alpha part.
            return alphaIndex == -1 ? secondaryFlashColor : "#" + secondaryFlashColor.substring(alphaIndex) + secondaryFlashColor.substring(1, alphaIndex);
        }

        public void setSecondaryFlashColor(String secondaryFlashColor) {
            this.secondaryFlashColor = secondaryFlashColor;
        }
    }

    /**
     * LivenessSettings.timeout is read from a different group than TimeoutSettings.total, and
     * nothing here ties the two; enableFarStep is false when absent.
     */
    public static class LivenessSettings {
        @SerializedName(value = "timeout", alternate = "timeout_android")
        public int timeout;

        @SerializedName(value = "enable_far_step", alternate = "enable_far_step_android")
        public boolean enableFarStep;

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public boolean isEnableFarStep() {
            return enableFarStep;
        }

        public void setEnableFarStep(boolean enableFarStep) {
            this.enableFarStep = enableFarStep;
        }
    }

    /**
     * Oval mask geometry and background: two float scales, int paddings and offsets, and a color
     * string.
     */
    public static class MaskSettings {

        /**
         * The field is named LargeScale with a capital L, and setLargeScale assigns it without
         * this; the JSON key comes from the annotation, so the field name does not affect reading.
         */
        @SerializedName(value = "large_scale", alternate = "large_scale_android")
        public float LargeScale;

        @SerializedName(value = "small_scale", alternate = "small_scale_android")
        public float smallScale;

        /**
         * backgroundColor is returned as stored, without the alpha reordering that the secondary
         * flash color gets.
         */
        @SerializedName(value = "background_color", alternate = "background_color_android")
        public String backgroundColor;

        @SerializedName(value = "oval_horizontal_padding", alternate = "oval_horizontal_padding_android")
        public int ovalHorizontalPadding;

        @SerializedName(value = "oval_vertical_padding", alternate = "oval_vertical_padding_android")
        public int ovalVerticalPadding;

        // ovalHorizontalOffset
        @SerializedName(value = "oval_horizontal_offset", alternate = "oval_horizontal_offset_android")
        public int ovalHorizontalOffset;

        // ovalVerticalOffset
        @SerializedName(value = "oval_vertical_offset", alternate = "oval_vertical_offset_android")
        public int ovalVerticalOffset;


        public String getBackgroundColor() {
            return backgroundColor;
        }

        public float getLargeScale() {
            return LargeScale;
        }

        public int getOvalHorizontalOffset() {
            return ovalHorizontalOffset;
        }

        public int getOvalHorizontalPadding() {
            return ovalHorizontalPadding;
        }

        public int getOvalVerticalOffset() {
            return ovalVerticalOffset;
        }

        public int getOvalVerticalPadding() {
            return ovalVerticalPadding;
        }

        public float getSmallScale() {
            return smallScale;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setLargeScale(float largeScale) {
            LargeScale = largeScale;
        }

        public void setOvalHorizontalOffset(int ovalHorizontalOffset) {
            this.ovalHorizontalOffset = ovalHorizontalOffset;
        }

        public void setOvalHorizontalPadding(int ovalHorizontalPadding) {
            this.ovalHorizontalPadding = ovalHorizontalPadding;
        }

        public void setOvalVerticalOffset(int ovalVerticalOffset) {
            this.ovalVerticalOffset = ovalVerticalOffset;
        }

        public void setOvalVerticalPadding(int ovalVerticalPadding) {
            this.ovalVerticalPadding = ovalVerticalPadding;
        }

        public void setSmallScale(float smallScale) {
            this.smallScale = smallScale;
        }
    }

    /**
     * frameScale starts at 1.0, while the other numbers start at 0 and enable at false when their
     * keys are absent.
     */
    public static class CaptureFrameSettings {
        @SerializedName(value = "frame_quality", alternate = "frame_quality_android")
        public int frameQuality;

        @SerializedName(value = "frames_interval_time", alternate = "frames_interval_time_android")
        public int framesIntervalTime;

        @SerializedName(value = "frame_scale", alternate = "frame_scale_android")
        public float frameScale = 1.0f;

        @SerializedName(value = "enable", alternate = "enable_android")
        public boolean enable;

        @SerializedName(value = "frames_batch_length", alternate = "frames_batch_length_android")
        public int framesBatchLength;

        public int getFrameQuality() {
            return frameQuality;
        }

        public float getFrameScale() {
            return frameScale;
        }

        public int getFramesBatchLength() {
            return framesBatchLength;
        }

        public int getFramesIntervalTime() {
            return framesIntervalTime;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setFrameQuality(int frameQuality) {
            this.frameQuality = frameQuality;
        }

        public void setFrameScale(float frameScale) {
            this.frameScale = frameScale;
        }

        public void setFramesBatchLength(int framesBatchLength) {
            this.framesBatchLength = framesBatchLength;
        }

        public void setFramesIntervalTime(int framesIntervalTime) {
            this.framesIntervalTime = framesIntervalTime;
        }
    }
    /**
     * Declared without static, unlike every other group here, so each instance belongs to an
     * enclosing FlashLivenessSettings, and creating one with new needs that outer object.
     */
    public class BlurSettings {
        @SerializedName(value = "enable", alternate = "enable_android")
        public boolean enable;

        /**
         * The key wait_for_best_image_time_ms maps to a field named duration, so getDuration and
         * setDuration handle that wait time.
         */
        @SerializedName(value = "wait_for_best_image_time_ms", alternate = "wait_for_best_image_time_ms_android")
        public int duration;

        /**
         * Read from blurry_threshold; 0 when absent.
         */
        @SerializedName(value = "blurry_threshold", alternate = "blurry_threshold_android")
        public float threshold;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public float getThreshold() {
            return threshold;
        }

        public void setThreshold(float threshold) {
            this.threshold = threshold;
        }
    }

    //Main Settings
    @SerializedName(value = "timeout_settings", alternate = "timeout_settings_android")
    public TimeoutSettings timeoutSettings;

    @SerializedName(value = "close_eyes_settings", alternate = "close_eyes_settings_android")
    public CloseEyesSettings closeEyesSettings;

    @SerializedName(value = "face_settings", alternate = "face_settings_android")
    public FaceSettings faceSettings;

    /**
     * imageSettings is null when image_settings is missing, so the true and 1.0 starting values
     * apply only once the group object exists.
     */
    @SerializedName(value = "image_settings", alternate = "image_settings_android")
    public ImageSettings imageSettings;

    @SerializedName(value = "exif_data_settings", alternate = "exif_data_settings_android")
    public ExifDataSettings exifDataSettings;

    /**
     * Reading getSecondaryFlashColor through this group gives the reordered value, while the
     * stored field keeps the input order.
     */
    @SerializedName(value = "flash_settings", alternate = "flash_settings_android")
    public FlashSettings flashSettings;

    @SerializedName(value = "liveness_settings", alternate = "liveness_settings_android")
    public LivenessSettings livenessSettings;

    @SerializedName(value = "mask_settings", alternate = "mask_settings_android")
    public MaskSettings maskSettings;

    /**
     * Likewise, frameScale starts at 1.0 only when the capture_frame_settings object is present.
     */
    @SerializedName(value = "capture_frame_settings", alternate = "capture_frame_settings_android")
    public CaptureFrameSettings captureFrameSettings;

    /**
     * blurCloseSettings and blurFarSettings share the BlurSettings type but are read from separate
     * keys, so each has its own enable flag, wait time and threshold.
     */
    @SerializedName(value = "blur_close_settings", alternate = "blur_close_settings_android")
    public BlurSettings blurCloseSettings;

    @SerializedName(value = "blur_far_settings", alternate = "blur_far_settings_android")
    public BlurSettings blurFarSettings;

    // get settings method
    public TimeoutSettings getTimeoutSettings() {
        // Getters return the group object itself, so changing its fields changes these settings.
        return timeoutSettings;
    }

    /**
     * Setters replace a whole group; the caller still holds that object, so its later changes show
     * up here.
     */
    public void setTimeoutSettings(TimeoutSettings timeoutSettings) {
        this.timeoutSettings = timeoutSettings;
    }

    public CloseEyesSettings getCloseEyesSettings() {
        return closeEyesSettings;
    }

    public void setCloseEyesSettings(CloseEyesSettings closeEyesSettings) {
        this.closeEyesSettings = closeEyesSettings;
    }

    public FaceSettings getFaceSettings() {
        return faceSettings;
    }

    public void setFaceSettings(FaceSettings faceSettings) {
        this.faceSettings = faceSettings;
    }

    public ImageSettings getImageSettings() {
        return imageSettings;
    }

    public void setImageSettings(ImageSettings imageSettings) {
        this.imageSettings = imageSettings;
    }

    public ExifDataSettings getExifDataSettings() {
        return exifDataSettings;
    }

    public void setExifDataSettings(ExifDataSettings exifDataSettings) {
        this.exifDataSettings = exifDataSettings;
    }

    public FlashSettings getFlashSettings() {
        return flashSettings;
    }

    public void setFlashSettings(FlashSettings flashSettings) {
        this.flashSettings = flashSettings;
    }

    public LivenessSettings getLivenessSettings() {
        return livenessSettings;
    }

    public void setLivenessSettings(LivenessSettings livenessSettings) {
        this.livenessSettings = livenessSettings;
    }

    public MaskSettings getMaskSettings() {
        return maskSettings;
    }

    public void setMaskSettings(MaskSettings maskSettings) {
        this.maskSettings = maskSettings;
    }

    public CaptureFrameSettings getCaptureFrameSettings() {
        return captureFrameSettings;
    }

    public void setCaptureFrameSettings(CaptureFrameSettings captureFrameSettings) {
        this.captureFrameSettings = captureFrameSettings;
    }

    public BlurSettings getBlurCloseSettings() {
        return blurCloseSettings;
    }

    public void setBlurCloseSettings(BlurSettings blurCloseSettings) {
        this.blurCloseSettings = blurCloseSettings;
    }

    public BlurSettings getBlurFarSettings() {
        return blurFarSettings;
    }

    /**
     * Passing the same BlurSettings object to both blur setters makes the close and far groups
     * share one set of values.
     */
    public void setBlurFarSettings(BlurSettings blurFarSettings) {
        this.blurFarSettings = blurFarSettings;
    }
}
