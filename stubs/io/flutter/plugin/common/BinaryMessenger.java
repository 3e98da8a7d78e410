// Stand-in for Flutter's messenger: the handler of each channel's name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BinaryMessenger {
  final Map<String, Consumer<Object>> handlers = new HashMap<>();
}
