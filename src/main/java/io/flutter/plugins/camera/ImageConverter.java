package io.flutter.plugins.camera;

import android.media.Image;

import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;

public class ImageConverter {
  /**
   * Packs a three-plane image into NV21: the full Y plane, then interleaved V/U at quarter
   * resolution. For 640x480 that is 307200 Y bytes plus 153600 VU bytes, 460800 in all.
   */
  static byte[] convertToNv21(Image image) {
    final int imageWidth = image.getWidth();
    final int imageHeight = image.getHeight();
    byte[] nv21Frame =
        new byte
            [imageWidth * imageHeight + imageWidth * imageHeight / 4 * 2];
    int frameIndex = 0;
    final ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
    final ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
    final ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
    int rowStride = image.getPlanes()[0].getRowStride();
    // With no row padding, the whole Y plane is copied in one bulk get.
    if (rowStride == imageWidth) {
      yBuffer.get(nv21Frame, frameIndex, imageWidth * imageHeight);
      frameIndex += imageWidth * imageHeight;
    } else {
      // copy the Y plane row by row, skipping the row padding
      int yPosition = -rowStride;
      while (frameIndex < imageWidth * imageHeight) {
        yPosition += rowStride;
        yBuffer.position(yPosition);
        yBuffer.get(nv21Frame, frameIndex, imageWidth);
        frameIndex += imageWidth;
      }
    }

    rowStride = image.getPlanes()[2].getRowStride();
    final int pixelStrideUV = image.getPlanes()[2].getPixelStride();

    if (pixelStrideUV == 2 && rowStride == imageWidth && uBuffer.get(0) == vBuffer.get(1)) {

      // maybe V an U planes overlap as per NV21, which means vBuffer[1] is alias of uBuffer[0]
      final byte uByte = vBuffer.get(1);
      // Writing an inverted byte through V and reading it back through U shows the buffers share
      // memory, not merely equal values.
      final byte vByte = (byte) ~uByte;
      try {
        vBuffer.put(1, vByte);
        if (uBuffer.get(0) == vByte) {
          // planes overlap: restore the byte and copy the interleaved VU data directly
          vBuffer.put(1, uByte);
          vBuffer.position(0);
          uBuffer.position(0);
          vBuffer.get(nv21Frame, frameIndex, 1);
          uBuffer.get(nv21Frame, frameIndex + 1, uBuffer.remaining());
          return nv21Frame;
        }
        // Everything is fine, just put the byte back
        vBuffer.put(1, uByte);
      } catch (ReadOnlyBufferException ex) {
      }
    }

    // fall back to copying the chroma samples one by one
    for (int i = 0; i < imageHeight / 2; i++) {
      for (int j = 0; j < imageWidth / 2; j++) {
        // Both planes are indexed with plane 2's strides, so one offset serves V and U.
        final int vuPos = j * pixelStrideUV + i * rowStride;
        nv21Frame[frameIndex++] = vBuffer.get(vuPos);
        nv21Frame[frameIndex++] = uBuffer.get(vuPos);
      }
    }
    return nv21Frame;
  }
}
