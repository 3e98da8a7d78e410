// Stand-in for Flutter's method channel: its messages are calls.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodChannel extends BasicMessageChannel<MethodChannel.MethodCall> {
  public MethodChannel(BinaryMessenger messenger, String name) {
    super(messenger, name, null);
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    setMessageHandler(call -> handler.onMethodCall(call, call.result));
  }

  public void invokeMethod(String method, Object arguments, Result callback) {
    send(new MethodCall(method, arguments, callback));
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  /**
   * Flutter's Result also declares error(code, message, details); this stub's lacks it.
   */
  public interface Result {
    void success(Object result);

    void notImplemented();
  }

  public static class MethodCall {
    public final String method;
    private final Object arguments;
    private final Result result;

    MethodCall(String method, Object arguments, Result result) {
      this.method = method;
      this.arguments = arguments;
      this.result = result;
    }

    public <T> T argument(String key) {
      return (T) ((Map<?, ?>) arguments).get(key);
    }
  }
}
