// Replacement for ML Kit's image: the Y plane of an NV21 or YV12 frame.
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public class InputImage {
  private final LuminanceSource luminance;

  private InputImage(LuminanceSource luminance) {
    this.luminance = luminance;
  }

  public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
    if (format != ImageFormat.NV21 && format != ImageFormat.YV12) {
      throw new IllegalArgumentException("Unsupported image format: " + format);
    }
    // rotationDegrees is ignored here, while ML Kit uses it to rotate the image before detection.
    return new InputImage(new PlanarYUVLuminanceSource(byteArray, width, height, 0, 0, width, height, false));
  }

  public LuminanceSource getLuminance() {
    return luminance;
  }

  public int getWidth() {
    return luminance.getWidth();
  }

  public int getHeight() {
    return luminance.getHeight();
  }
}
