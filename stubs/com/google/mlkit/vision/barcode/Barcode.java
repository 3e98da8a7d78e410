// Replacement for ML Kit's barcode; formats are ZXing's.
package com.google.mlkit.vision.barcode;

import static com.google.zxing.BarcodeFormat.*;

import com.google.zxing.BarcodeFormat;

public class Barcode {
  /**
   * Unlike ML Kit's int constants, these are ZXing formats.
   */
  public static final BarcodeFormat
      FORMAT_CODE_128 = CODE_128,
      FORMAT_CODE_39 = CODE_39,
      FORMAT_CODE_93 = CODE_93,
      FORMAT_CODABAR = CODABAR,
      FORMAT_DATA_MATRIX = DATA_MATRIX,
      FORMAT_EAN_13 = EAN_13,
      FORMAT_EAN_8 = EAN_8,
      FORMAT_ITF = ITF,
      FORMAT_QR_CODE = QR_CODE,
      FORMAT_UPC_A = UPC_A,
      FORMAT_UPC_E = UPC_E,
      FORMAT_PDF417 = PDF_417,
      FORMAT_AZTEC = AZTEC;

  private final String rawValue;

  Barcode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String getRawValue() {
    return rawValue;
  }
}
