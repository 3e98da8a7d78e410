// Replacement for ML Kit's scanner options.
package com.google.mlkit.vision.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

public record BarcodeScannerOptions(Set<BarcodeFormat> formats) {
  public static class Builder {
    private Set<BarcodeFormat> formats;

    public Builder setBarcodeFormats(BarcodeFormat format, BarcodeFormat... moreFormats) {
      // ML Kit takes int flags here, not enums.
      formats = EnumSet.of(format, moreFormats);
      return this;
    }

    public BarcodeScannerOptions build() {
      return new BarcodeScannerOptions(formats);
    }
  }
}
