package com.caldefen.cloud.vkeyapp.start;


import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the absent Dart side: sends method calls on named channels and collects replies and events. */
public final class DartSide {
    /** One reply: kind is "success", "error" or "notImplemented". */
    public static final class Reply {
        public String kind;
        public Object value;
        public String code;
        public String message;

        @Override
        public String toString() {
            return "success".equals(kind) ? "success " + value
                    : "error".equals(kind) ? "error " + code + " " + message : kind;
        }
    }

    private final DartExecutor executor;

    public DartSide(FlutterEngine engine) {
        this.executor = engine.getDartExecutor();
    }

    /** Sends a method call; the reply may come later (see await). */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        executor.dartSend(channel, new MethodCall(method, arguments), envelope ->
                MethodChannel.deliver(envelope, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        set(reply, "success", result, null, null);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        set(reply, "error", details, code, message);
                    }

                    @Override
                    public void notImplemented() {
                        set(reply, "notImplemented", null, null, null);
                    }
                }));
        return reply;
    }

    /** Listens on an event channel; each event (or "error ..." / end of stream as null) goes to the sink. */
    public List<Object> listen(String channel, Object arguments, Consumer<Object> sink) {
        List<Object> events = new ArrayList<>();
        executor.setDartHandler(channel, (message, reply) -> {
            Object event = message == null ? null
                    : ((List<?>) message).size() == 1 ? ((List<?>) message).get(0) : "error " + message;
            synchronized (events) {
                events.add(event);
            }
            if (sink != null) {
                sink.accept(event);
            }
        });
        executor.dartSend(channel, new MethodCall("listen", arguments), null);
        return events;
    }

    /** Runs the main looper until the reply is in or timeoutMs of real time pass. */
    public static Reply await(Reply reply, long timeoutMs) {
        return await(reply, timeoutMs, () -> { });
    }

    /** The same, running between looper turns whatever follows the screens (opening started ones). */
    public static Reply await(Reply reply, long timeoutMs, Runnable between) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            synchronized (reply) {
                if (reply.kind != null) {
                    return reply;
                }
            }
            idle(50);
            between.run();
        }
        return reply;
    }

    /** Lets the main looper and background work run for about ms of real time; the looper's clock keeps pace, so delayed posts run. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.shadowMainLooper().idle();
    }

    private static void set(Reply reply, String kind, Object value, String code, String message) {
        synchronized (reply) {
            reply.kind = kind;
            reply.value = value;
            reply.code = code;
            reply.message = message;
        }
    }

}
