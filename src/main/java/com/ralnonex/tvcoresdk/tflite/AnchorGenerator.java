/*
 * Builds the fixed list of normalized anchor centers for a 128 by 128 input. generateAnchors
 * merges consecutive layers that share a stride, sizes each merged grid, and emits one Anchor per
 * cell per anchor slot in row-major order; every anchor gets width and height 1 from the Anchor
 * constructor.
 */
package com.ralnonex.tvcoresdk.tflite;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class AnchorGenerator {
    private final int inputWidth = 128;
    private final int inputHeight = 128;
    @NotNull
    private final float[] scales = new float[]{1.0f, 1.0f};
    @NotNull
    private final int[] strides = new int[]{8, 16, 16, 16};

    @NotNull
    public final ArrayList<Anchor> generateAnchors() {
        ArrayList<Anchor> anchors = new ArrayList<>();
        int layerId = 0;
        // Layer 0 has stride 8, so it is one layer with 2 scales on a 16x16 grid, giving 512
        // anchors. Layers 1 to 3 share stride 16, so they give 6 per cell on an 8x8 grid, or 384
        // anchors, for 896 in total.
        while (layerId < 4) {
            // Layers sharing the same stride are merged into one feature map
            int lastSameStrideLayer = layerId;
            int sameStrideCount = 0;
            while (lastSameStrideLayer < this.strides.length && this.strides[lastSameStrideLayer] == this.strides[layerId]) {
                ++lastSameStrideLayer;
                ++sameStrideCount;
            }
            int fixedSizeAnchorsCount = this.scales.length * sameStrideCount;
            int featureMapHeight = (int) Math.ceil((double) this.inputWidth * 1.0D / (double) this.strides[layerId] * 1.0D);
            int featureMapWidth = (int) Math.ceil((double) this.inputHeight * 1.0D / (double) this.strides[layerId] * 1.0D);

            int y;
            int x;
            int anchorId;
            for (y = 0; y < featureMapWidth; ++y) {
                for (x = 0; x < featureMapHeight; ++x) {
                    // Every slot in one cell gets the same center, so these anchors differ only by
                    // list position.
                    for (anchorId = 0; anchorId < fixedSizeAnchorsCount; ++anchorId) {

                        // Centers sit half a cell in and are normalized to 0..1; for example, x =
                        // 0 on a 16-wide grid gives 0.5 / 16 = 0.03125.
                        float xCenter = 1.0f * ((float) x + 0.5F) / (float) featureMapHeight;
                        float yCenter = 1.0f * ((float) y + 0.5F) / (float) featureMapWidth;
                        anchors.add(new Anchor(xCenter, yCenter));
                    }
                }
            }

            layerId = lastSameStrideLayer;
        }

        return anchors;
    }


}
