package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TFLite interpreter of the tensorflow-lite AAR: its interpreter runs the model's graph in
 * {@code libtensorflowlite_jni}, a native library built for Android only, which can't load on this JVM. This
 * stand-in loads nothing native and runs no graph. Like the real one it refuses a buffer that is not a TFLite
 * model (a FlatBuffer with the file identifier {@code TFL3}); a model it accepts computes by the plain rule its
 * description names (below, the word before the first ':'); one naming no rule computes nothing: each run leaves
 * the output arrays as the caller made them (zeros for fresh arrays: nothing detected), and it knows no tensors
 * (it reads no graph). The types of the served tensorflow-lite-api ({@link Tensor}) stay as they are.
 * <p>
 * {@code face-detector} (the eKYC SDK's {@code face_detection_front.tflite}, {@link FaceDetector}): the input is a
 * 128x128 RGB picture, floats (v - 128) / 128; the outputs are 896 anchor rows of 16 floats (box centre x, y, width,
 * height, then six keypoints x, y, all in input pixels less the anchor's centre) and their 896 score logits. The
 * anchors are the cells' centres of a 16x16 grid (2 a cell) then of an 8x8 grid (6 a cell). The face is the largest
 * 4-connected region of skin-toned pixels (luminance Y over 60, chroma Cb 77..127 and Cr 133..173, of 255); its
 * holes are the 4-connected regions of pixels not in it that lie between two of its pixels in their row or in their
 * column (an eye drawn at the face's edge is still one). Of the three largest holes the lowest is the mouth and the
 * other two the eyes, which lie side by side (further apart across than up and down). A face needs a region of 64
 * pixels or more and these three holes; with none, every score is -10 (nothing found). The box is the region's
 * bounding box, W x H. The pose is read from where the features sit in the box, in proportion to its size: the point
 * 45% of the way from the eyes' midpoint to the mouth lies, on a frontal face, in the box's middle column at 56% of
 * its height; yaw is how far it lies off that column, over W (positive towards the input's right), pitch how far
 * below that row, over H. Keypoints: 0 the eye nearer the input's left, 1 the other eye (the holes' centres); 3 the
 * mouth, where a face of plain proportions has it: 0.35 H from the eyes' midpoint, square to the eye line; 2 the nose
 * tip, which stands out from the face, so that turning moves it along the eye line and tilting towards or away from
 * the mouth: 3 yaw eye distances along the eye line from the eyes' midpoint, and (0.55 - 2.5 pitch) times 0.35 H
 * (0 at least) from the mouth keypoint, on the eyes' side (level with the mouth when the sideways part alone is
 * further); 4 and 5 the box's left and right edge on the eyes' row (the ears). The box and the keypoints
 * go into the row of the anchor nearest the box's centre (the first of equals), with score logit 10.
 * <p>
 * {@code eye-classifier} (the SDK's {@code CloseEyesEncryptedModel}, {@link EyeClassifier}): the input is an eye's
 * crop, RGB floats 0..255; the one output is the score of a closed eye: 0 when at least 2% of the crop's pixels are
 * dark (luminance under 80 of 255: a pupil), else 1.
 * <p>
 * {@code card-detector} (the ID card detector, {@code id_card_model}; {@link CardRule}; its tensors answer these
 * shapes): input 1x320x320x3 float RGB 0..255 (the frame, padded with black), outputs 1x10x4 boxes [ymin, xmin,
 * ymax, xmax] (0..1), 1x10 classes and 1x10 scores. The frame is the input less the near-black border joined to its
 * edge (channel sum at most 72); the background is the median colour of the frame's outer band (its pixels within 3
 * of the padding or the edge); the card is the largest 4-connected region of frame pixels that differ from the
 * background (sum of channel differences above 60), with all it encloses (its print and the photo's details, however
 * close to the background's colour: the pixels that no 4-connected path of others joins to the input's edge). Its
 * corners are its extreme pixels (top-left: least x+y, bottom-right: most x+y, top-right: most x-y, bottom-left:
 * least x-y); the score is how well the region fills the four-cornered shape they make (intersection over union),
 * and a region under 0.9 (round, ragged) or under 1% of the frame is no card: nothing is detected. Rows 0-3 are the
 * corners (classes 0-3, a small box around each), row 4 the card: class 10 ({@code cccd_new.front}) when the left
 * third of the card's box holds a photo (one 4-connected block of pixels that differ from the card's median colour,
 * as above, covering a quarter of that third or more), else 11 ({@code cccd_new.back}).
 */
public class Interpreter {
    /** The description the model file carries (the FlatBuffer's Model.description), "" when it has none. */
    private final String description;

    /** The interpreter's options; the number of threads changes nothing here. */
    public static class Options {
        public Options setNumThreads(int numThreads) {
            return this;
        }
    }

    public Interpreter(ByteBuffer model, Options options) {
        if (model == null || model.capacity() < 8 || model.get(4) != 'T' || model.get(5) != 'F'
                || model.get(6) != 'L' || model.get(7) != '3') {
            throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer");
        }
        description = description(model.duplicate().order(ByteOrder.LITTLE_ENDIAN));
    }

    /** Model.description: field 3 of the root table (version, operator_codes, subgraphs, description, ...). */
    private static String description(ByteBuffer model) {
        int table = model.getInt(0);
        int vtable = table - model.getInt(table);
        if (model.getShort(vtable) <= 4 + 2 * 3 || model.getShort(vtable + 4 + 2 * 3) == 0) return "";
        int field = table + model.getShort(vtable + 4 + 2 * 3);
        int string = field + model.getInt(field);
        byte[] text = new byte[model.getInt(string)];
        ((ByteBuffer) model.position(string + 4)).get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    /** Runs no graph: the outputs keep what the caller put in them. */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (inputs == null || inputs.length == 0) throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
        switch (description.split(":", 2)[0]) { // the rule the model file names
            case "face-detector": FaceDetector.run((ByteBuffer) inputs[0], outputs); break;
            case "eye-classifier": EyeClassifier.run((ByteBuffer) inputs[0], outputs); break;
            case "card-detector": CardRule.detect((ByteBuffer) inputs[0], outputs); break;
            default: // a model no rule is written for computes nothing
        }
    }

    public Tensor getInputTensor(int inputIndex) {
        if (description.startsWith("card-detector:") && inputIndex == 0) return new Shape(0, CardRule.INPUT);
        throw new IllegalStateException("the TFLite stand-in reads no graph: input tensor " + inputIndex + " is unknown");
    }

    public Tensor getOutputTensor(int outputIndex) {
        if (description.startsWith("card-detector:") && outputIndex < 3) return new Shape(1 + outputIndex, CardRule.OUTPUTS[outputIndex]);
        throw new IllegalStateException("the TFLite stand-in reads no graph: output tensor " + outputIndex + " is unknown");
    }

    /** The rule of {@code face-detector} (the top of this file). */
    static final class FaceDetector {
        private static final int SIZE = 128;

        static void run(ByteBuffer input, Map<Integer, Object> outputs) {
            float[][] rows = ((float[][][]) outputs.get(0))[0];
            float[][] scores = ((float[][][]) outputs.get(1))[0];
            for (float[] score : scores) score[0] = -10f;
            boolean[] skin = new boolean[SIZE * SIZE];
            for (int i = 0; i < skin.length; i++) {
                int r = channel(input, 3 * i), g = channel(input, 3 * i + 1), b = channel(input, 3 * i + 2);
                float y = 0.299f * r + 0.587f * g + 0.114f * b;
                float cb = 128 - 0.1687f * r - 0.3313f * g + 0.5f * b, cr = 128 + 0.5f * r - 0.4187f * g - 0.0813f * b;
                skin[i] = y > 60 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
            }
            int[] face = largest(regions(skin));
            if (face == null || face.length < 64) return;
            int[] left = new int[SIZE], right = new int[SIZE], high = new int[SIZE], low = new int[SIZE];
            Arrays.fill(left, SIZE);
            Arrays.fill(right, -1);
            Arrays.fill(high, SIZE);
            Arrays.fill(low, -1);
            boolean[] inFace = new boolean[SIZE * SIZE];
            for (int p : face) {
                int x = p % SIZE, y = p / SIZE;
                inFace[p] = true;
                left[y] = Math.min(left[y], x);
                right[y] = Math.max(right[y], x);
                high[x] = Math.min(high[x], y);
                low[x] = Math.max(low[x], y);
            }
            int top = SIZE, bottom = 0, minX = SIZE, maxX = 0;
            for (int y = 0; y < SIZE; y++) {
                if (right[y] < 0) continue;
                top = Math.min(top, y);
                bottom = y;
                minX = Math.min(minX, left[y]);
                maxX = Math.max(maxX, right[y]);
            }
            boolean[] hole = new boolean[SIZE * SIZE];
            for (int p = 0; p < hole.length; p++) {
                int x = p % SIZE, y = p / SIZE;
                hole[p] = !inFace[p] && (x > left[y] && x < right[y] || y > high[x] && y < low[x]);
            }
            List<int[]> holes = regions(hole);
            if (holes.size() < 3) return;
            holes.sort((one, other) -> other.length - one.length);
            float[][] features = {centre(holes.get(0)), centre(holes.get(1)), centre(holes.get(2))};
            Arrays.sort(features, (one, other) -> Float.compare(one[1], other[1]));
            float[] a = features[0], b = features[1], m = features[2];
            if (a[0] > b[0]) { float[] t = a; a = b; b = t; }
            if (b[0] - a[0] <= Math.abs(b[1] - a[1])) return; // the eyes are not side by side
            float width = maxX + 1 - minX, height = bottom + 1 - top, cx = (minX + maxX + 1) / 2f, cy = (top + bottom + 1) / 2f;
            float ex = (a[0] + b[0]) / 2, ey = (a[1] + b[1]) / 2;
            float yaw = (ex + 0.45f * (m[0] - ex) - cx) / width;
            float pitch = (ey + 0.45f * (m[1] - ey) - (top + 0.56f * height)) / height;
            // the eye line's direction (ux, uy); (-uy, ux) is square to it, towards the mouth
            float eyes = (float) Math.hypot(b[0] - a[0], b[1] - a[1]), ux = (b[0] - a[0]) / eyes, uy = (b[1] - a[1]) / eyes;
            float mouthDown = 0.35f * height, mx = ex - uy * mouthDown, my = ey + ux * mouthDown;
            float along = 3 * yaw * eyes, reach = Math.max(0, 0.55f - 2.5f * pitch) * mouthDown;
            float across = mouthDown - (float) Math.sqrt(Math.max(0, reach * reach - along * along));
            float nx = ex + ux * along - uy * across, ny = ey + uy * along + ux * across;
            float[] points = {a[0], a[1], b[0], b[1], nx, ny, mx, my, minX, ey, maxX + 1, ey};
            int row = nearestAnchor(cx / SIZE, cy / SIZE);
            float ax = anchors()[row][0] * SIZE, ay = anchors()[row][1] * SIZE;
            rows[row][0] = cx - ax;
            rows[row][1] = cy - ay;
            rows[row][2] = width;
            rows[row][3] = height;
            for (int k = 0; k < points.length; k++) rows[row][4 + k] = points[k] - (k % 2 == 0 ? ax : ay);
            scores[row][0] = 10f;
        }

        private static int channel(ByteBuffer input, int index) {
            return Math.max(0, Math.min(255, Math.round(input.getFloat(4 * index) * 128 + 128)));
        }

        /** The 4-connected regions of the set pixels, each as its pixels' indices. */
        static List<int[]> regions(boolean[] set) {
            List<int[]> regions = new ArrayList<>();
            boolean[] seen = new boolean[set.length];
            int[] queue = new int[set.length];
            for (int start = 0; start < set.length; start++) {
                if (!set[start] || seen[start]) continue;
                int head = 0, tail = 0;
                seen[start] = true;
                queue[tail++] = start;
                while (head < tail) {
                    int p = queue[head++], x = p % SIZE;
                    for (int q : new int[] {x > 0 ? p - 1 : -1, x < SIZE - 1 ? p + 1 : -1, p - SIZE, p + SIZE}) {
                        if (q >= 0 && q < set.length && set[q] && !seen[q]) {
                            seen[q] = true;
                            queue[tail++] = q;
                        }
                    }
                }
                regions.add(Arrays.copyOf(queue, tail));
            }
            return regions;
        }

        private static int[] largest(List<int[]> regions) {
            int[] largest = null;
            for (int[] region : regions) if (largest == null || region.length > largest.length) largest = region;
            return largest;
        }

        /** A region's centre (the mean of its pixels' centres). */
        private static float[] centre(int[] region) {
            float x = 0, y = 0;
            for (int p : region) {
                x += p % SIZE + 0.5f;
                y += p / SIZE + 0.5f;
            }
            return new float[] {x / region.length, y / region.length};
        }

        /** The anchors' centres, 0..1: a 16x16 grid, 2 a cell, then an 8x8 grid, 6 a cell. */
        private static float[][] anchors() {
            float[][] anchors = new float[896][];
            int i = 0;
            for (int[] grid : new int[][] {{16, 2}, {8, 6}}) {
                for (int y = 0; y < grid[0]; y++) {
                    for (int x = 0; x < grid[0]; x++) {
                        for (int k = 0; k < grid[1]; k++) anchors[i++] = new float[] {(x + 0.5f) / grid[0], (y + 0.5f) / grid[0]};
                    }
                }
            }
            return anchors;
        }

        private static int nearestAnchor(float x, float y) {
            float[][] anchors = anchors();
            int nearest = 0;
            for (int i = 1; i < anchors.length; i++) {
                if (Math.hypot(anchors[i][0] - x, anchors[i][1] - y) < Math.hypot(anchors[nearest][0] - x, anchors[nearest][1] - y)) nearest = i;
            }
            return nearest;
        }
    }

    /** The rule of {@code eye-classifier} (the top of this file). */
    static final class EyeClassifier {
        static void run(ByteBuffer input, Map<Integer, Object> outputs) {
            int pixels = input.capacity() / 12, dark = 0;
            for (int i = 0; i < pixels; i++) {
                float r = input.getFloat(12 * i), g = input.getFloat(12 * i + 4), b = input.getFloat(12 * i + 8);
                if (0.299f * r + 0.587f * g + 0.114f * b < 80) dark++;
            }
            ((float[]) outputs.get(0))[0] = dark >= 0.02f * pixels ? 0f : 1f;
        }
    }

    /** A float tensor of a rule: its index and shape (what the callers read). */
    static final class Shape implements Tensor {
        private final int index;
        private final int[] shape;

        Shape(int index, int[] shape) {
            this.index = index;
            this.shape = shape;
        }

        @Override public DataType dataType() { return DataType.FLOAT32; }
        @Override public int numDimensions() { return shape.length; }
        @Override public int numBytes() { return 4 * numElements(); }
        @Override public int numElements() { return Arrays.stream(shape).reduce(1, (a, b) -> a * b); }
        @Override public int[] shape() { return shape.clone(); }
        @Override public int[] shapeSignature() { return shape.clone(); }
        @Override public int index() { return index; }
        @Override public String name() { return "tensor" + index; }
        @Override public QuantizationParams quantizationParams() { return new QuantizationParams(0f, 0); }
        @Override public ByteBuffer asReadOnlyBuffer() { throw new IllegalStateException("the TFLite stand-in keeps no tensor data"); }
    }

    /** The rule of {@code card-detector} (the top of this file). */
    static final class CardRule {
        static final int SIZE = 320;
        static final int[] INPUT = {1, SIZE, SIZE, 3};
        static final int[][] OUTPUTS = {{1, 10, 4}, {1, 10}, {1, 10}};

        static void detect(ByteBuffer input, Map<Integer, Object> outputs) {
            ByteBuffer floats = input.duplicate().order(ByteOrder.nativeOrder());
            int n = SIZE * SIZE;
            int[] rgb = new int[n];
            for (int i = 0; i < n; i++) {
                rgb[i] = Math.round(floats.getFloat(12 * i)) << 16 | Math.round(floats.getFloat(12 * i + 4)) << 8 | Math.round(floats.getFloat(12 * i + 8));
            }
            // the padding (label -1): near-black pixels joined to the input's edge; the regions: labels 1, 2, ...
            int[] label = new int[n];
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            for (int i = 0; i < n; i++) {
                int x = i % SIZE, y = i / SIZE;
                if ((x == 0 || y == 0 || x == SIZE - 1 || y == SIZE - 1) && distance(rgb[i], 0) <= 72) {
                    label[i] = -1;
                    queue.add(i);
                }
            }
            spread(queue, label, -1, i -> distance(rgb[i], 0) <= 72);
            // the background: the median colour of the frame's outer band (its pixels within 3 of the padding or the edge)
            int[][] ring = new int[3][n];
            int ringSize = 0, frameSize = 0;
            for (int i = 0; i < n; i++) {
                if (label[i] < 0) continue;
                frameSize++;
                int x = i % SIZE, y = i / SIZE;
                boolean outer = false;
                for (int k = 1; k <= 3 && !outer; k++) {
                    outer = x < k || y < k || x >= SIZE - k || y >= SIZE - k
                        || label[i - k] < 0 || label[i + k] < 0 || label[i - k * SIZE] < 0 || label[i + k * SIZE] < 0;
                }
                if (outer) {
                    for (int c = 0; c < 3; c++) ring[c][ringSize] = rgb[i] >> (16 - 8 * c) & 0xFF;
                    ringSize++;
                }
            }
            if (ringSize == 0) return;
            int background = median(ring, ringSize);
            // the card: the largest region of frame pixels that differ from the background
            int regions = 0, cardLabel = 0, cardSize = 0;
            for (int i = 0; i < n; i++) {
                if (label[i] != 0 || distance(rgb[i], background) <= 60) continue;
                label[i] = ++regions;
                queue.add(i);
                int size = spread(queue, label, regions, j -> distance(rgb[j], background) > 60);
                if (size > cardSize) {
                    cardLabel = regions;
                    cardSize = size;
                }
            }
            if (cardSize == 0) return;
            boolean[] card = new boolean[n];
            for (int i = 0; i < n; i++) card[i] = label[i] == cardLabel;
            // what the region encloses (its print, the photo's details) is the card too: the other pixels that no
            // 4-connected path of others joins to the input's edge
            int[] outside = new int[n];
            for (int i = 0; i < n; i++) {
                int x = i % SIZE, y = i / SIZE;
                if (card[i]) {
                    outside[i] = -1;
                } else if (x == 0 || y == 0 || x == SIZE - 1 || y == SIZE - 1) {
                    outside[i] = 1;
                    queue.add(i);
                }
            }
            spread(queue, outside, 1, i -> true);
            for (int i = 0; i < n; i++) {
                if (outside[i] == 0) {
                    card[i] = true;
                    cardSize++;
                }
            }
            if (cardSize < frameSize / 100) return;
            // its corners: top-left, top-right, bottom-right, bottom-left
            int[] corners = new int[4];
            int[] best = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE};
            for (int i = 0; i < n; i++) {
                if (!card[i]) continue;
                int x = i % SIZE, y = i / SIZE;
                int[] keys = {x + y, x - y, x + y, x - y};
                for (int k = 0; k < 4; k++) {
                    if (k == 0 || k == 3 ? keys[k] < best[k] : keys[k] > best[k]) {
                        best[k] = keys[k];
                        corners[k] = i;
                    }
                }
            }
            int minX = SIZE, minY = SIZE, maxX = 0, maxY = 0;
            for (int corner : corners) {
                minX = Math.min(minX, corner % SIZE);
                maxX = Math.max(maxX, corner % SIZE);
                minY = Math.min(minY, corner / SIZE);
                maxY = Math.max(maxY, corner / SIZE);
            }
            // the score: how well the region fills the four-cornered shape of its corners
            int inside = 0, both = 0;
            int[][] cardPixels = new int[3][cardSize];
            int counted = 0;
            for (int i = 0; i < n; i++) {
                boolean in = inQuad(i % SIZE, i / SIZE, corners);
                if (in) inside++;
                if (in && card[i]) both++;
                if (card[i]) {
                    for (int c = 0; c < 3; c++) cardPixels[c][counted] = rgb[i] >> (16 - 8 * c) & 0xFF;
                    counted++;
                }
            }
            float score = both / (float) (cardSize + inside - both);
            if (score < 0.9f || maxX - minX < 8 || maxY - minY < 8) return;
            // front or back: a photo, one block that differs from the card's colour, in the left third of the card's box
            int cardColour = median(cardPixels, counted);
            int[] third = new int[n];
            int thirdSize = 0, photo = 0;
            for (int i = 0; i < n; i++) {
                boolean in = i % SIZE >= minX && i % SIZE <= minX + (maxX - minX) / 3 && i / SIZE >= minY && i / SIZE <= maxY;
                third[i] = in ? 0 : -1;
                if (in) thirdSize++;
            }
            for (int i = 0; i < n; i++) {
                if (third[i] != 0 || distance(rgb[i], cardColour) <= 60) continue;
                third[i] = 1;
                queue.add(i);
                photo = Math.max(photo, spread(queue, third, 1, j -> distance(rgb[j], cardColour) > 60));
            }
            float[][] boxes = ((float[][][]) outputs.get(0))[0];
            float[] classes = ((float[][]) outputs.get(1))[0];
            float[] scores = ((float[][]) outputs.get(2))[0];
            for (int k = 0; k < 4; k++) {
                float x = corners[k] % SIZE, y = corners[k] / SIZE;
                boxes[k] = new float[] {(y - 4) / SIZE, (x - 4) / SIZE, (y + 4) / SIZE, (x + 4) / SIZE};
                classes[k] = k;
                scores[k] = score;
            }
            boxes[4] = new float[] {minY / (float) SIZE, minX / (float) SIZE, maxY / (float) SIZE, maxX / (float) SIZE};
            classes[4] = photo >= thirdSize / 4 ? 10 : 11;
            scores[4] = score;
        }

        /** Gives the label to the unlabelled 4-neighbours, grown from the queue, that pass the test; answers how many pixels the queue's region holds. */
        private static int spread(ArrayDeque<Integer> queue, int[] label, int value, java.util.function.IntPredicate joins) {
            int count = queue.size();
            while (!queue.isEmpty()) {
                int i = queue.poll();
                int x = i % SIZE, y = i / SIZE;
                int[] next = {x > 0 ? i - 1 : -1, x < SIZE - 1 ? i + 1 : -1, y > 0 ? i - SIZE : -1, y < SIZE - 1 ? i + SIZE : -1};
                for (int j : next) {
                    if (j >= 0 && label[j] == 0 && joins.test(j)) {
                        label[j] = value;
                        queue.add(j);
                        count++;
                    }
                }
            }
            return count;
        }

        /** The sum of the channel differences of two RGB colours. */
        private static int distance(int a, int b) {
            return Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF)) + Math.abs((a & 0xFF) - (b & 0xFF));
        }

        /** The per-channel median of the first count colours (channels r, g, b in the rows). */
        private static int median(int[][] channels, int count) {
            int colour = 0;
            for (int[] channel : channels) {
                int[] values = Arrays.copyOf(channel, count);
                Arrays.sort(values);
                colour = colour << 8 | values[count / 2];
            }
            return colour;
        }

        /** Whether the point lies in the convex four-cornered shape (corners in order round it) or on its edge. */
        private static boolean inQuad(int x, int y, int[] corners) {
            int sign = 0;
            for (int k = 0; k < 4; k++) {
                int ax = corners[k] % SIZE, ay = corners[k] / SIZE;
                int bx = corners[(k + 1) % 4] % SIZE, by = corners[(k + 1) % 4] / SIZE;
                long cross = (long) (bx - ax) * (y - ay) - (long) (by - ay) * (x - ax);
                if (cross != 0) {
                    if (sign != 0 && Long.signum(cross) != sign) return false;
                    sign = Long.signum(cross);
                }
            }
            return true;
        }
    }
}
