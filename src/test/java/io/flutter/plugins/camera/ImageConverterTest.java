/*
 * Checks that ImageConverter.convertToNv21 gives one NV21 array for a 4×4 frame in each plane
 * layout: padded Y rows with separate chroma planes, or interleaved chroma that is writable or
 * read-only.
 */
package io.flutter.plugins.camera;

import static io.flutter.plugins.camera.ScanExample.frame;
import static io.flutter.plugins.camera.ScanExample.plane;
import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;

public class ImageConverterTest {
  /**
   * 16 Y bytes, then V,U pairs: V is 50–53 and U is 60–63.
   */
  private static final byte[] NV21 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 50, 60, 51, 61, 52, 62, 53, 63};

  @Test
  public void paddedRowsAndSeparateChromaPlanes() {
    // Row stride 6 over 4 pixels: each row's two -1 bytes are padding, and the last row has none
    // (22 bytes).
    byte[] y = {0, 1, 2, 3, -1, -1, 4, 5, 6, 7, -1, -1, 8, 9, 10, 11, -1, -1, 12, 13, 14, 15};
    assertArrayEquals(NV21, ImageConverter.convertToNv21(frame(4, 4,
        plane(y, 6, 1), plane(new byte[] {60, 61, 62, 63}, 2, 1), plane(new byte[] {50, 51, 52, 53}, 2, 1))));
  }

  @Test
  public void interleavedVuPlanesWritableOrReadOnly() {
    ByteBuffer vu = ByteBuffer.wrap(new byte[] {50, 60, 51, 61, 52, 62, 53, 63});
    for (ByteBuffer buffer : new ByteBuffer[] {vu, vu.asReadOnlyBuffer()}) {
      assertArrayEquals(NV21, ImageConverter.convertToNv21(frame(4, 4,
          plane(Arrays.copyOf(NV21, 16), 4, 1), plane(buffer.position(1).slice(), 4, 2), plane(buffer.position(0).slice().limit(7), 4, 2))));
    }
  }
}
