// Stand-in for Flutter's message channel: messages pass unencoded.
package io.flutter.plugin.common;

import java.util.function.Consumer;

public class BasicMessageChannel<T> {
  private final BinaryMessenger messenger;
  private final String name;

  public BasicMessageChannel(BinaryMessenger messenger, String name, StringCodec codec) {
    this.messenger = messenger;
    this.name = name;
  }

  public void send(T message) {
    // Calls the handler at once, unlike Flutter's asynchronous send.
    messenger.handlers.getOrDefault(name, dropped -> {}).accept(message);
  }

  public void setMessageHandler(Consumer<T> handler) {
    messenger.handlers.put(name, message -> handler.accept((T) message));
  }
}
