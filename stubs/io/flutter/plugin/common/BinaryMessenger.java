// Stand-in for the Flutter embedding (a host that is not rebuilt here): an in-process messenger.
package io.flutter.plugin.common;

/** Carries messages between the platform side and the Dart side by channel name. */
public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Platform to Dart: delivered to the Dart side's handler for the channel, if any. */
    void send(String channel, Object message, BinaryReply callback);

    /** The platform side's handler for messages that Dart sends on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
