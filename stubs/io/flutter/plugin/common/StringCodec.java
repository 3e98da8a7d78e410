// Stand-in for Flutter's string codec; strings pass as they are.
package io.flutter.plugin.common;

public final class StringCodec {
  public static final StringCodec INSTANCE = new StringCodec();
}
