/*
 * Scans barcodes in camera frames sent from Flutter and returns what they decode. A method-channel
 * call passes raw image bytes, width, height and format. These become an ML Kit input image that a
 * lazily built scanner processes. The call is answered with 0 at once. The decoded text arrives
 * later as a separate string message on a basic message channel, so Dart must listen on both
 * channels.
 */
package com.velrovex.qr_barcode_reader;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.List;

public class MainActivity extends FlutterActivity{
    /**
     * The Dart side must open a method channel with this same name, or its calls never reach the
     * handler below.
     */
    private static final String CHANNEL = "platformChannel";
    private static final String ARG_IMAGE_BYTES = "imageBytes";
    private static final String ARG_IMAGE_WIDTH = "imageWidth";
    private static final String ARG_IMAGE_HEIGHT = "imageHeight";
    private static final String ARG_IMAGE_FORMAT = "imageFormat";
    private static final String METHOD_SCAN_BARCODE_BYTES = "scanBarcodeBytes";

    private static final String BASIC_MESSAGE_CHANNEL = "BASIC_MESSAGE_CHANNEL";

    /**
     * Assigned in configureFlutterEngine; scan listeners send through it, so it must exist before
     * any scan runs.
     */
    private BasicMessageChannel<String> basicMessageChannel;

    private static final String ARG_FILE_PATH = "filePath";

    /**
     * Left null until the first scan, then reused for every later frame.
     */
    private BarcodeScanner scanner;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // StringCodec means every scan outcome is one plain string, with an empty string for
        // nothing found or failure.
        basicMessageChannel = new BasicMessageChannel<>(getFlutterEngine().getDartExecutor().getBinaryMessenger(), BASIC_MESSAGE_CHANNEL, StringCodec.INSTANCE);

        final MethodChannel methodChannel = new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        methodChannel.setMethodCallHandler((call, result) -> {
                    switch (call.method) {
                        case METHOD_SCAN_BARCODE_BYTES:
                            // The argument keys must match the map keys Dart sends. The three
                            // integers are unboxed from the call arguments.
                            scanBarcodeFromBytes(call.argument(ARG_IMAGE_BYTES),
                                    call.argument(ARG_IMAGE_WIDTH),
                                    call.argument(ARG_IMAGE_HEIGHT),
                                    call.argument(ARG_IMAGE_FORMAT)
                            );
                            // This success carries no scan data. It only confirms the frame was
                            // accepted, because scanning finishes asynchronously afterwards.
                            result.success(0);
                            break;
                        default:
                            // Any method name other than the scan method is reported back to Dart
                            // as not implemented.
                            result.notImplemented();
                            break;
                    }
                });
    }

    /**
     * Only these thirteen symbologies are searched for; codes in any other format are not
     * reported.
     */
    private void initReader() { scanner = BarcodeScanning.getClient(
            new BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(
                            Barcode.FORMAT_QR_CODE,
                            Barcode.FORMAT_DATA_MATRIX,
                            Barcode.FORMAT_PDF417,
                            Barcode.FORMAT_AZTEC,
                            Barcode.FORMAT_CODE_128,
                            Barcode.FORMAT_CODE_39,
                            Barcode.FORMAT_CODE_93,
                            Barcode.FORMAT_CODABAR,
                            Barcode.FORMAT_EAN_13,
                            Barcode.FORMAT_EAN_8,
                            Barcode.FORMAT_ITF,
                            Barcode.FORMAT_UPC_A,
                            Barcode.FORMAT_UPC_E
                    )
                    .build()
    );
    }

    private void scanBarcodeFromBytes(@NonNull byte[] imageBytes,
                                      int imageWidth,
                                      int imageHeight,
                                      int imageFormat) {
        try {
            // Rotation is fixed at 90 degrees, so frames are read as if taken in portrait
            // orientation. ML Kit accepts only NV21 or YV12 format constants here.
            InputImage image = InputImage.fromByteArray(
                    imageBytes,
                    /* image width */ imageWidth,
                    /* image height */ imageHeight,
                    /* rotation degree */ 90,
                    imageFormat
            );
            scanBarcodes(image);
        } catch (Exception e) {
            // A bad image here is only logged. No message is sent, so Dart receives nothing for
            // this frame.
            Log.e("scanBarcodes error", e.getMessage());
        }
    }

    private void scanBarcodes(InputImage image) {
        // The first call builds the scanner, and later calls reuse it.
        if(scanner == null) {
            initReader();
        }
        Log.e("java", "image dim: " + image.getWidth() + "*" + image.getHeight());
        scanner.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        // Only the last recognised barcode value is sent back
                        String scanResult = "";
                        // Each pass overwrites the result, so with barcodes A then B only B's
                        // value is sent. An empty list sends "".
                        for (Barcode barcode: barcodes) {
                            scanResult = barcode.getRawValue();

                            Log.e("java", String.valueOf(scanResult));
                        }
                        basicMessageChannel.send(scanResult);
                    }})
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e("java", "FAILED READING");
                                // A failure sends the same empty string as finding no barcode, so
                                // Dart cannot tell the two apart.
                                basicMessageChannel.send("");
                            }
                        });

    }
}
