package androidx.core.app;

/** The SDK's base for its queued-work services: androidx's JobIntentService. */
public abstract class VKJobIntentService extends JobIntentService {
}
