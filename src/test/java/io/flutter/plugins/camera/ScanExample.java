/*
 * Drives MainActivity's platform code on the JVM under Robolectric in place of the camera plugin
 * and Dart. sendFromDart starts a new activity, invokes a method on platformChannel and drains the
 * main looper, returning the reply and then any value sent back. plane and frame wrap bytes as
 * YUV_420_888 Image objects for ImageConverter.
 */
package io.flutter.plugins.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Looper;

import com.velrovex.qr_barcode_reader.MainActivity;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the camera plugin and the Dart side for the picture -Dframe. */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
  @Test
  public void scanPicture() throws Exception {
    // With no frame property, getProperty gives null and new File throws NullPointerException.
    BufferedImage picture = ImageIO.read(new File(System.getProperty("frame")));
    // Clearing bit 0 rounds each size down to even, because 4:2:0 chroma halves both; 641×479
    // becomes 640×478.
    int width = picture.getWidth() & ~1;
    int height = picture.getHeight() & ~1;
    BufferedImage gray = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
    gray.getGraphics().drawImage(picture, 0, 0, null);
    // 128 is neutral chroma, one byte per 2×2 block, so 640×478 gives 76480 bytes. The one plane
    // serves as both U and V.
    byte[] neutral = new byte[width * height / 4];
    Arrays.fill(neutral, (byte) 128);
    Image.Plane chroma = plane(neutral, width / 2, 1);
    // The gray raster's bytes have row stride width and pixel stride 1, so they serve as the Y
    // plane unchanged.
    byte[] nv21 = ImageConverter.convertToNv21(
        frame(width, height, plane(((DataBufferByte) gray.getRaster().getDataBuffer()).getData(), width, 1), chroma, chroma));
    System.out.println(sendFromDart("scanBarcodeBytes",
        Map.of("imageBytes", nv21, "imageWidth", width, "imageHeight", height, "imageFormat", ImageFormat.NV21)));
  }

  /** Starts MainActivity, calls it as Dart does, and returns the reply and any value after it. */
  public static String sendFromDart(String method, Map<String, Object> arguments) {
    var messenger = Robolectric.buildActivity(MainActivity.class).setup().get()
        .getFlutterEngine().getDartExecutor().getBinaryMessenger();
    StringBuilder log = new StringBuilder();
    new BasicMessageChannel<String>(messenger, "BASIC_MESSAGE_CHANNEL", StringCodec.INSTANCE)
        .setMessageHandler(value -> log.append(" value: ").append(value));
    new MethodChannel(messenger, "platformChannel").invokeMethod(method, arguments, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        log.append("reply: ").append(result);
      }

      @Override
      public void notImplemented() {
        log.append("reply: not implemented");
      }
    });
    // Runs work posted to the main looper so that values delivered there reach the log before it
    // is returned.
    shadowOf(Looper.getMainLooper()).idle();
    return log.toString();
  }

  static Image.Plane plane(byte[] bytes, int rowStride, int pixelStride) {
    return plane(ByteBuffer.wrap(bytes), rowStride, pixelStride);
  }

  /**
   * getBuffer hands back this same buffer each time, so a position moved by one reader is seen by
   * the next.
   */
  static Image.Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
    return new Image.Plane() {
      @Override
      public int getRowStride() {
        return rowStride;
      }

      @Override
      public int getPixelStride() {
        return pixelStride;
      }

      @Override
      public ByteBuffer getBuffer() {
        return buffer;
      }
    };
  }

  /**
   * Planes go in Y, U, V order; timestamp, transform and scaling mode are 0, and close does
   * nothing.
   */
  static Image frame(int width, int height, Image.Plane... planes) {
    return new Image() {
      @Override
      public int getFormat() {
        return ImageFormat.YUV_420_888;
      }

      @Override
      public int getWidth() {
        return width;
      }

      @Override
      public int getHeight() {
        return height;
      }

      @Override
      public long getTimestamp() {
        return 0;
      }

      @Override
      public int getTransform() {
        return 0;
      }

      @Override
      public int getScalingMode() {
        return 0;
      }

      @Override
      public Plane[] getPlanes() {
        return planes;
      }

      @Override
      public void close() {}
    };
  }
}
