// Replacement for ML Kit's scanner: ZXing reads the image's codes.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
  private final Map<DecodeHintType, Object> hints;

  BarcodeScanner(BarcodeScannerOptions options) {
    hints = Map.of(DecodeHintType.POSSIBLE_FORMATS, options.formats());
  }

  /**
   * Unlike ML Kit, which finishes its task later on another thread, this returns a task that is
   * already completed.
   */
  public Task<List<Barcode>> process(InputImage image) {
    List<Barcode> barcodes = new ArrayList<>();
    try {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(image.getLuminance()));
      for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints)) {
        barcodes.add(new Barcode(result.getText()));
      }
    } catch (NotFoundException e) {
      // no code in the frame: an empty list
    } catch (RuntimeException e) {
      return Tasks.forException(e);
    }
    return Tasks.forResult(barcodes);
  }
}
