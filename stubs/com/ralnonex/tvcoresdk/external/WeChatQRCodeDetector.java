/*
 * Stand-in for the SDK's WeChat QR detector (OpenCV's wechat_qrcode module, native and not served): reads
 * the QR codes of the picture with zxing.
 */
package com.ralnonex.tvcoresdk.external;

import android.content.Context;
import android.graphics.Bitmap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import java.util.ArrayList;
import java.util.List;

public class WeChatQRCodeDetector {
    public static void init(Context context) {}

    public static List<String> detectAndDecode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        List<String> texts = new ArrayList<>();
        try {
            for (Result r : new QRCodeMultiReader().decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))) {
                texts.add(r.getText());
            }
        } catch (Exception notFound) {
            // no QR code in the picture
        }
        return texts;
    }
}
