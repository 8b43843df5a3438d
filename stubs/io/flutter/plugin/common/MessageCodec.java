// Stand-in for the Flutter embedding: messages stay Java objects in the stand-in, so codecs only name themselves.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
