/*
 * ServiceLocator over an OutputStream that returns itself from both conversion methods and writes
 * a node by taking its value form and letting that value write itself back through this writer.
 * Each call steps the static sequence modulo 128.
 */
package util.codec4;

import java.io.IOException;
import java.io.OutputStream;

final class OutputWriter extends ServiceLocator {
    private static int sequence = 1;
    private static int counter;

    OutputWriter(OutputStream stream) {
        super(stream);
    }

    @Override
    final OutputWriter asOutputWriter() {
        int counter = OutputWriter.counter;
        int next = (counter & 0x31) + (counter | 0x31);
        sequence = next % 128;
        int parity = next % 2;
        return this;
    }

    @Override
    final ServiceLocator asLocator() {
        int counter = OutputWriter.counter;
        int next = (counter ^ 0x77) + ((counter & 0x77) << 1);
        sequence = next % 128;
        int parity = next % 2;
        int next2 = counter + 95;
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return this;
    }

    @Override
    final void write(Node node, boolean flag) throws IOException {
        int counter = OutputWriter.counter;
        int next = (counter & 0x77) + (counter | 0x77);
        sequence = next % 128;
        int parity = next % 2;
        // Double dispatch: asValue picks the concrete node, whose write calls writeField on this
        // writer, passing the flag on unchanged.
        node.asValue().write(this, flag);
        int next2 = OutputWriter.counter + 72 - 1;
        sequence = next2 % 128;
        int parity2 = next2 % 2;
    }
}
