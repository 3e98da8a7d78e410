// Replacement for ML Kit's scanner factory.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    return new BarcodeScanner(options);
  }
}
