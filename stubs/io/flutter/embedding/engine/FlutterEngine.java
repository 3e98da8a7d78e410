// Stand-in for Flutter's engine: runs no Dart, holds the messenger.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public static class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }
  }
}
