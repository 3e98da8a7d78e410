/*
 * Checks MainActivity's scanBarcodeBytes method through sendFromDart, whose string is the method
 * reply followed by any value sent back on the message channel. Each frame is 100×100 in 15000
 * bytes: 10000 luminance bytes, then 5000 chroma bytes.
 */
package com.velrovex.qr_barcode_reader;

import static io.flutter.plugins.camera.ScanExample.sendFromDart;
import static org.junit.Assert.assertEquals;

import android.graphics.ImageFormat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private static String scan(byte[] bytes, int format) {
    return sendFromDart("scanBarcodeBytes",
        Map.of("imageBytes", bytes, "imageWidth", 100, "imageHeight", 100, "imageFormat", format));
  }

  @Test
  public void scanRepliesZeroThenTheCodesText() throws Exception {
    BitMatrix code = new QRCodeWriter().encode("https://example.org/", BarcodeFormat.QR_CODE, 100, 100);
    byte[] nv21 = new byte[15000];
    for (int i = 0; i < 10000; i++) {
      // Dark modules become 0 and light ones 255. Index i lands at column i % 100 and row i / 100,
      // so i = 250 is column 50, row 2. The 5000 chroma bytes stay 0.
      nv21[i] = (byte) (code.get(i % 100, i / 100) ? 0 : 255);
    }
    assertEquals("reply: 0 value: https://example.org/", scan(nv21, ImageFormat.NV21));
  }

  @Test
  public void framesWithoutACodeOrAnImageAndOtherMethods() {
    assertEquals("reply: 0 value: ", scan(new byte[15000], ImageFormat.YV12));
    // too short: the failure listener sends ""
    assertEquals("reply: 0 value: ", scan(new byte[100], ImageFormat.NV21));
    // a format ML Kit refuses: only logged
    assertEquals("reply: 0", scan(new byte[15000], ImageFormat.JPEG));
    // MainActivity answers notImplemented for this method name.
    assertEquals("reply: not implemented", sendFromDart("scanFile", Map.of()));
  }
}
