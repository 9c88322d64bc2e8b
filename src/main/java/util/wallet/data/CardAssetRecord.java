/*
 * Exposes four private fields through getters. Each getter also steps a pair of static counters
 * shared by all instances: it adds a fixed offset to one counter and keeps the result in 0..127
 * with % 128. The returned field is read between the counter updates and never depends on them.
 * Because the counters start at filterCounter 0 and selectionState 1, their values depend on the
 * order of all getter calls made so far.
 */
package util.wallet.data;

/**
 * Card asset fields with read-only accessors. Each accessor also updates the static counters.
 */
public class CardAssetRecord {
    private static int filterCounter;
    private static int selectionState = 1;

    public final String getMetadata() {
        int seed = filterCounter;
        // The XOR term plus the doubled AND term equals seed + 0x6d, so from filterCounter 0 this
        // is 109 and selectionState becomes 109.
        int molecularTransformer = (seed & ~0x6d | ~seed & 0x6d) + ((seed & 0x6d) << 1);
        int sign = molecularTransformer % 128;
        selectionState = sign;
        int integrality = molecularTransformer % 2;
        String value = metadata;
        // This works out to sign + 0x61, so from sign 109, next is 206 and filterCounter becomes
        // 78.
        int next = ((sign ^ 0x61 | sign & 0x61) << 1) - ~-(~sign & 0x61 | sign & ~0x61) - 1;
        filterCounter = next % 128;
        int nextParity = next % 2;
        return value;
    }

    public final int getInternalMetadata() {
        int seed = selectionState;
        // (seed & 0x5e) + (seed | 0x5e) equals seed + 0x5e, so gradient is seed + 93. From
        // selectionState 1, filterCounter becomes 94, and next (reduced + 0x73) then sets
        // selectionState to 81.
        int gradient = (seed & 0x5e) + (seed | 0x5e) - 1;
        int reduced = gradient % 128;
        filterCounter = reduced;
        int curvature = gradient % 2;
        int value = internalMetadata;
        int next = (reduced & 0x73) - ~(reduced | 0x73) - 1;
        selectionState = next % 128;
        int nextParity = next % 2;
        return value;
    }

    public final int getAssetType() {
        int seed = filterCounter;
        int magnitude = ((seed | 0x74) << 1) - (seed ^ 0x74) - 1;
        selectionState = magnitude % 128;
        int value = assetType;
        // This store replaces the one just above, so selectionState ends at (seed + 7) % 128, for
        // example 7 from filterCounter 0; filterCounter itself is left unchanged.
        int next = (seed & 7) + (seed | 7);
        selectionState = next % 128;
        int nextParity = next % 2;
        return value;
    }

    public final String getDescription() {
        int seed = selectionState;
        int sum = (seed ^ 0x70) + ((seed & 0x70) << 1);
        // Adding sum | 0xffffffff, which is -1, subtracts one, so this is seed + 111. From
        // selectionState 1, filterCounter becomes 112, and next (reduced + 95) sets selectionState
        // to 79.
        int embeddedRuleStructure = (sum & ~0) + (sum | 0xffffffff);
        int reduced = embeddedRuleStructure % 128;
        filterCounter = reduced;
        int embeddedRuleStructureParity = embeddedRuleStructure % 2;
        String value = description;
        int next = ((reduced | 0x60) << 1) - (reduced ^ 0x60) - 1;
        selectionState = next % 128;
        int nextParity = next % 2;
        return value;
    }

    private String metadata;
    private int internalMetadata;
    private int assetType;
    private String description;
}
