// Stand-in for bootstrap.ContextInitializer of the ROC face-recognition SDK (behind galrilio's
// roc_get_template): prepares the engine's working context for an Android context. No engine is loaded.
package bootstrap;

import android.content.Context;

import java.io.File;

public class ContextInitializer {
    private static File workingDir;

    /** The engine's working directory under the app's files. */
    public static File prepare(Context context) {
        File dir = new File(context.getFilesDir(), "roc");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        return dir;
    }

    public static void init(File dir) {
        workingDir = dir;
    }
}
