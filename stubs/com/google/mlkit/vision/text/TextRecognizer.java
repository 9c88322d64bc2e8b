// Stand-in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition; its model runs on Google Play services'
// native backend, which can't run here): reads the image with tesseract through tess4j (Debian's libtesseract5 and
// its language data, found where tesseract looks by default or in TESSDATA_PREFIX). A block is a run of lines that
// tesseract gives without a blank line between them. The Task completes before process returns; its listeners run
// on the main thread, as ML Kit's do.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class TextRecognizer {
    private final String language;

    TextRecognizer(String language) {
        this.language = language;
    }

    public Task<Text> process(InputImage image) {
        ITessAPI.TessBaseAPI api = TessAPI.INSTANCE.TessBaseAPICreate();
        try {
            if (TessAPI.INSTANCE.TessBaseAPIInit3(api, null, language) != 0) {
                return Tasks.forException(new IllegalStateException("tesseract has no data for " + language));
            }
            ByteBuffer pixels = ByteBuffer.allocateDirect(image.getLuminance().length).put(image.getLuminance());
            pixels.flip();
            TessAPI.INSTANCE.TessBaseAPISetImage(api, pixels, image.getWidth(), image.getHeight(), 1, image.getWidth());
            Pointer utf8 = TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(api);
            String all = "";
            if (utf8 != null) {
                all = utf8.getString(0, "UTF-8");
                TessAPI.INSTANCE.TessDeleteText(utf8);
            }
            List<Text.TextBlock> blocks = new ArrayList<>();
            for (String block : all.split("\\n\\s*\\n")) {
                if (!block.isBlank()) blocks.add(new Text.TextBlock(block.strip()));
            }
            return Tasks.forResult(new Text(blocks));
        } finally {
            TessAPI.INSTANCE.TessBaseAPIEnd(api);
            TessAPI.INSTANCE.TessBaseAPIDelete(api);
        }
    }
}
