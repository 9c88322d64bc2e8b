/*
 * Returns the Engine made by EngineProvider.createEngine, surrounded by arithmetic on four private
 * static counters. Each counter update is a sum reduced with % 128, and the parity of a sum picks
 * which of two updates runs; no branch touches the engine, so the caller gets exactly what the
 * provider built. getEngine is synchronized on the class, so the read-modify-write of the shared
 * counters cannot interleave across threads.
 */
package util.crypto.engine;

import android.content.Context;

import util.nfc.core.EngineProvider;

public final class EngineFactory {
    private static int tick;
    private static int seed;
    private static int phase = 1;
    private static int cursor;

    static {
        // The expression reduces to 0x43 + 0, so cursor is 67 once the class has loaded.
        cursor = 1;
        int masked = 0 & 0x43;
        int flipped = ~masked & (0 | 0x43);
        int carry = masked << 1;
        int sum = ((flipped | carry) << 1) - (carry ^ flipped);
        cursor = sum % 128;
        int parity = sum % 2;
    }

    public static synchronized Engine getEngine(Context context) {
        int seedValue = seed;
        int shared = seedValue & 0x41;
        // Equals seed + 65; with seed 0 on a first call, low is 65, and the low + 9 below sets
        // seed to 74.
        int sum = shared - ~(seedValue ^ 0x41 | shared) - 1;
        int low = sum % 128;
        cursor = low;
        int parity = sum % 2;
        int xorPart = low & ~9 | ~low & 9;
        int carry = -(-((low & 9) << 1));
        int next = (xorPart ^ carry) + ((xorPart & carry) << 1);
        seed = next % 128;
        int nextParity = next % 2;
        int phaseValue = phase;
        int highBits = phaseValue & ~0x61;
        int kept = phaseValue & ~0;
        int lowBits = (~kept & ~0 | kept & 0) & (phaseValue | 0xffffffff) & 0x61;
        int diff = ~lowBits & highBits | ~highBits & lowBits;
        int overlap = highBits & lowBits;
        int merged = overlap & diff | diff ^ overlap;
        int doubled = -(-((phaseValue & 0x61) << 1));
        int mixed = merged ^ doubled;
        // All of this reduces to phase + 0x61. phase is assigned only where it is declared, so
        // total is 98, tick is 98 and the else branch runs.
        int total = ((doubled & merged | mixed) << 1) - ~-mixed - 1;
        tick = total % 128;
        int step;
        if (total % 2 != 0) {
            low += 91;
            int wrapped = seed = low % 128;
            int wrappedParity = low % 2;
            step = wrapped + 118 - 0 - 1;
            cursor = step % 128;
        } else {
            // (a & b) + (a | b) is a + b: low 65 plus 99 is 164, leaving seed at 36.
            step = (low & 0x63) + (low | 0x63);
            seed = step % 128;
        }
        int stepParity = step % 2;
        // The engine is created after the first counter round and held unchanged until the return.
        Engine engine = EngineProvider.createEngine(context);
        int seedAfter = seed;
        int sharedAfter = seedAfter & 0x67;
        int spread = seedAfter ^ 0x67 | sharedAfter;
        int combined = (sharedAfter & spread) + (spread | sharedAfter);
        int cursorValue = combined % 128;
        cursor = cursorValue;
        int combinedParity = combined % 2;
        // cursor is seed + 103 reduced (36 gives 11); seed then becomes cursor + 107 reduced, here
        // 118, and its evenness selects the first branch below.
        int advanced = cursorValue + 108 - 1;
        int seedValueAfter = advanced % 128;
        seed = seedValueAfter;
        check: {
            int result;
            if ((advanced % 2 != 0 ? 1 : 0) != 1) {
                int phaseCurrent = phase;
                int upper = phaseCurrent & ~0x6d;
                int lower = ~(phaseCurrent & ~0) & (phaseCurrent | 0xffffffff) & 0x6d;
                // Reduces to phase + 109, which is 110 for phase 1; being even, cursor becomes
                // (118 + 19) % 128 = 9 and the block is left.
                int phaseSum = (upper & lower | upper ^ lower) - ~((phaseCurrent & 0x6d) << 1) - 1;
                tick = phaseSum % 128;
                if (phaseSum % 2 == 0) {
                    result = (seedValueAfter ^ 0x13) + ((seedValueAfter & 0x13) << 1);
                    cursor = result % 128;
                    int resultParity = result % 2;
                    break check;
                }
            } else {
                int phaseCurrent = phase;
                int cleared = phaseCurrent & 0;
                int shifted = (phaseCurrent & ~0 | ~phaseCurrent & 0 | cleared) << (cleared >> 0);
                int toggled = shifted ^ 0x3813;
                tick = ((shifted & 0x3813 | toggled) << 1) - ~-toggled - 1;
                int offset = ((shifted | 5) << 1) - (shifted ^ 5);
                if (((offset | 0xffffffff) << 1) - ~offset == 0) {
                    result = (seedValueAfter ^ 0x13) + ((seedValueAfter & 0x13) << 1);
                    cursor = result % 128;
                    int resultParity = result % 2;
                    break check;
                }
            }
            int xorPartAfter = cursorValue & ~0x55 | ~cursorValue & 0x55;
            int carryAfter = -(-((cursorValue & 0x55) << 1));
            int sumAfter = (xorPartAfter ^ carryAfter) + ((carryAfter & xorPartAfter) << 1);
            int seedNext = sumAfter % 128;
            seed = seedNext;
            int sumParity = sumAfter % 2;
            int flip = seedNext ^ 0x3f;
            int carryNext = -(-((seedNext & 0x3f) << 1));
            int folded = ((flip | carryNext) << 1) - (carryNext ^ flip);
            cursor = folded % 128;
            int foldedParity = folded % 2;
        }
        // The final cursor is seed + 105 reduced, 95 on the traced first call.
        int last = seed + 106 - 1;
        cursor = last % 128;
        if (last % 2 == 0) {}
        return engine;
    }
}
