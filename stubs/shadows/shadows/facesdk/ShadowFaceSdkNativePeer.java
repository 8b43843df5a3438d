// Stand-in for the loading of libFaceSdk, the talriria face SDK's native library, by its Java front
// net.talriria.facesdk.FaceSdkNativePeer: no library is loaded; ShadowPipeline serves the natives.
package shadows.facesdk;

import net.talriria.facesdk.FaceSdkNativePeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FaceSdkNativePeer.class)
public class ShadowFaceSdkNativePeer {
    /** The class's static block without its System.loadLibrary call. */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
