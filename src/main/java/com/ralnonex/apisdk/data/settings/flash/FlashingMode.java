/*
 * Holds a flashing pattern: how many frames each color lasts, and the colors as one string, read
 * by Gson from frames_per_color and colors or their _android alternates.
 */
package com.ralnonex.apisdk.data.settings.flash;

import com.google.gson.annotations.SerializedName;

public class FlashingMode {

    @SerializedName(value = "frames_per_color", alternate = "frames_per_color_android")
    public int framesPerColor;

    @SerializedName(value = "colors", alternate = "colors_android")
    public String colors;

    public int getFramesPerColor() {
        return this.framesPerColor;
    }

    public void setFramesPerColor(int framesPerColor) {
        this.framesPerColor = framesPerColor;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

}
