/*
 * Runs the face SDK's start-up and shutdown as one shared instance, and reports each outcome to a
 * listener as a Result. initializeAsync and deinitializeAsync check their arguments on the
 * caller's thread. They then queue the work on one single-thread executor, so the two never
 * overlap and run in the order they were submitted. Start-up builds a parameter string from the
 * module manager, starts IFace with the license and those parameters, creates the face handler,
 * and then sets the shared initialized flag. Shutdown reverses this: it runs the manager's b(),
 * closes the handler, terminates IFace and clears the flag. The Safely wrappers turn any exception
 * into an ERROR result.
 */
package com.bribetra.dot.face;

import com.bribetra.dot.face.iface.h;
import com.bribetra.dot.face.iface.j;
import com.bribetra.dot.face.modules.DotFaceModule;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.DotFaceModuleId;
import com.bribetra.dot.face.modules.a;
import com.bribetra.dot.face.modules.b;
import com.bribetra.dot.face.modules.f;
import com.bribetra.dot.face.modules.g;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public final class DotFace {

	/**
	 * Outcome passed to the listeners: an ERROR result carries the exception that caused it, and
	 * an OK result carries null.
	 */
	public static final class Result {
		public enum Code {
			OK,
			ERROR
		}

		private final Code code;
		private final Exception exception;

		private Result(final Code code, final Exception exception) {
			this.code = code;
			this.exception = exception;
		}

		public static Result ofFailure(final Exception exception) {
			return new Result(Code.ERROR, exception);
		}

		public static Result ofSuccess() {
			return new Result(Code.OK, null);
		}

		public Code getCode() {
			return code;
		}

		public Exception getException() {
			return exception;
		}
	}

	/**
	 * Log tag used by every log call in this class.
	 */
	private static final String TAG = e.a(DotFace.class);
	/**
	 * Returned by getVersionName and logged at start-up. The constructor passes its own copy of
	 * the same literal to g, so changing this constant alone does not change what g receives.
	 */
	private static final String VERSION_NAME = "4.4.0";

	/**
	 * Has a single worker thread, so initialize and deinitialize tasks never run at the same time.
	 */
	private final Executor executor;
	/**
	 * Becomes true only after every start-up step has returned, and false only after every
	 * shutdown step has returned. If a step throws, the flag keeps its old value.
	 */
	private final AtomicBoolean initialized;
	private final com.bribetra.dot.face.modules.d dotFaceModuleManager;

	/**
	 * Private, so the only instance is the one Holder creates.
	 */
	private DotFace() {
		executor = Executors.newSingleThreadExecutor();
		dotFaceModuleManager = new a(
				Arrays.asList(
						new com.bribetra.dot.face.modules.e[]{
								new f(),
								new b(),
								new g("4.4.0")
						}
				),
				new h()
		);
		initialized = new AtomicBoolean();
	}

	private void closeFaceHandler() {
		com.bribetra.android.commons.a.c(TAG, "Closing FaceHandler...");
		com.bribetra.dot.face.iface.f.b();
		com.bribetra.android.commons.a.c(TAG, "FaceHandler closed.");
	}

	private void createFaceHandler(final DotFaceConfiguration configuration) {
		com.bribetra.android.commons.a.c(TAG, "Creating FaceHandler...");
		com.bribetra.dot.face.iface.f.a(configuration);
		com.bribetra.android.commons.a.c(TAG, "FaceHandler created successfully.");
	}

	/**
	 * Runs the start-up steps in reverse order, so the modules and the handler are released before
	 * IFace is terminated.
	 */
	private void deinitialize(final DeinitializationListener listener) {
		com.bribetra.android.commons.a.c(TAG, "Closing DOT Android Face...");

		final Result result;

		// A shutdown request before start-up yields ERROR and runs none of the shutdown steps.
		if (!initialized.get()) {
			result = Result.ofFailure(new RuntimeException("DOT Android Face is not initialized."));
		} else {
			dotFaceModuleManager.b();
			closeFaceHandler();
			terminateIFace();
			initialized.set(false);

			result = Result.ofSuccess();
		}

		listener.onFinished(result);
	}

	/**
	 * An exception from any shutdown step becomes an ERROR result for the listener instead of
	 * escaping into the executor thread.
	 */
	private void deinitializeSafely(final DeinitializationListener listener) {
		try {
			deinitialize(listener);
		} catch (final Exception exception) {
			listener.onFinished(Result.ofFailure(exception));
		}
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE once, when Holder is first loaded, which happens on
	 * the first call here.
	 */
	public static DotFace getInstance() {
		return Holder.INSTANCE;
	}

	public static String getVersionName() {
		return VERSION_NAME;
	}

	private void initialize(final DotFaceConfiguration configuration, final InitializationListener listener) {
		com.bribetra.android.commons.a.c(TAG, "Initializing DOT Android Face: " + DotFace.getVersionName() + "...");

		final Result result;

		// A second start-up while initialized yields ERROR, and its configuration is not used at
		// all.
		if (initialized.get()) {
			result = Result.ofFailure(new RuntimeException("DOT Android Face is already initialized."));
		} else {
			// The parameter string is computed from the context and the requested modules first,
			// because starting IFace needs it.
			final String iFaceParameters = dotFaceModuleManager.c(
					configuration.getContext(),
					configuration.getModules());

			initializeIFace(configuration.getLicense(), iFaceParameters);
			createFaceHandler(configuration);
			initialized.set(true);

			result = Result.ofSuccess();
		}

		listener.onFinished(result);
	}

	private void initializeIFace(final byte[] license, final String iFaceParameters) {
		com.bribetra.android.commons.a.c(TAG, "Initializing " + com.bribetra.iface.f.d().f() + "...");
		j.a();
		com.bribetra.iface.f.d().g(license, iFaceParameters);
		com.bribetra.android.commons.a.c(TAG, "IFace initialized successfully.");
	}

	private void initializeSafely(final DotFaceConfiguration configuration, final InitializationListener listener) {
		try {
			initialize(configuration, listener);
		} catch (final Exception exception) {
			listener.onFinished(Result.ofFailure(exception));
		}
	}

	private void terminateIFace() {
		com.bribetra.android.commons.a.c(TAG, "Terminating IFace...");
		com.bribetra.iface.f.d().j();
		com.bribetra.android.commons.a.c(TAG, "IFace terminated.");
	}

	/**
	 * A null listener is rejected on the caller's thread. The result arrives later on the executor
	 * thread, not on the caller's thread.
	 */
	public void deinitializeAsync(final DeinitializationListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("'listener' must not be null");
		}
		executor.execute(() -> deinitializeSafely(listener));
	}

	/**
	 * Queries IFace directly, without checking the initialized flag.
	 */
	public String getLicenseId() {
		return com.bribetra.iface.f.d().b();
	}

	public List<DotFaceModule> getModules() {
		return dotFaceModuleManager.a();
	}

	/**
	 * Both arguments are checked here, before any work is queued, so argument errors are thrown to
	 * the caller and never reach the listener.
	 */
	public void initializeAsync(final DotFaceConfiguration configuration, final InitializationListener listener) {
		if (configuration == null) {
			throw new IllegalArgumentException("'configuration' must not be null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("'listener' must not be null");
		}
		executor.execute(() -> initializeSafely(configuration, listener));
	}

	/**
	 * Can be read from any thread. It reflects the last start-up or shutdown task that completed.
	 */
	public boolean isInitialized() {
		return initialized.get();
	}

	public boolean isModuleActive(final DotFaceModuleId dotFaceModuleId) {
		return dotFaceModuleManager.b(dotFaceModuleId);
	}

	public boolean isModuleCategoryActive(final DotFaceModuleCategory dotFaceModuleCategory) {
		return dotFaceModuleManager.a(dotFaceModuleCategory);
	}

	public interface DeinitializationListener {
		void onFinished(Result result);
	}

	public interface InitializationListener {
		void onFinished(Result result);
	}

	private static class Holder {

		private static final DotFace INSTANCE = new DotFace();
	}
}
