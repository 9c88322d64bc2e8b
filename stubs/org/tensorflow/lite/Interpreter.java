package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the TFLite interpreter of the tensorflow-lite AAR: its interpreter runs the model's graph in
 * {@code libtensorflowlite_jni}, a native library built for Android only, which can't load on this JVM. This
 * stand-in loads nothing native and runs no graph. Like the real one it refuses a buffer that is not a TFLite
 * model (a FlatBuffer with the file identifier {@code TFL3}); a model it accepts computes nothing: each run leaves
 * the output arrays as the caller made them (zeros for fresh arrays: nothing detected), and it knows no tensors
 * (it reads no graph). The types of the served tensorflow-lite-api ({@link Tensor}) stay as they are.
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
            default: // a model no rule is written for computes nothing
        }
    }

    public Tensor getInputTensor(int inputIndex) {
        throw new IllegalStateException("the TFLite stand-in reads no graph: input tensor " + inputIndex + " is unknown");
    }

    public Tensor getOutputTensor(int outputIndex) {
        throw new IllegalStateException("the TFLite stand-in reads no graph: output tensor " + outputIndex + " is unknown");
    }
}
