// Stand-in for tess-two's TessBaseAPI (com.googlecode.tesseract.android, Android-only native build, not served):
// hands on to the host's tesseract through tess4j (Debian's libtesseract5). init takes the folder that holds
// tessdata/ and a language, as tess-two does; the bitmap is read as 8-bit luminance.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;

public class TessBaseAPI {
    private final ITessAPI.TessBaseAPI api = TessAPI.INSTANCE.TessBaseAPICreate();

    public boolean init(String datapath, String language) {
        return TessAPI.INSTANCE.TessBaseAPIInit3(api, new File(datapath, "tessdata").getPath(), language) == 0;
    }

    public void setImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        ByteBuffer luminance = ByteBuffer.allocateDirect(w * h);
        for (int pixel : argb) {
            luminance.put((byte) ((299 * ((pixel >> 16) & 0xff) + 587 * ((pixel >> 8) & 0xff) + 114 * (pixel & 0xff)) / 1000));
        }
        luminance.flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(api, luminance, w, h, 1, w);
    }

    public String getUTF8Text() {
        Pointer utf8 = TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(api);
        if (utf8 == null) return null;
        String text = utf8.getString(0, "UTF-8");
        TessAPI.INSTANCE.TessDeleteText(utf8);
        return text;
    }
}
