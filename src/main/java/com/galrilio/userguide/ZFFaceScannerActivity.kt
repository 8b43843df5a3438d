/*
 * Hosts the camera scanner fragment: reads an optional render state and flow from the launching
 * intent, builds the fragment with the module's core object and places it in the layout's fragment
 * container.
 */
package com.galrilio.userguide

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galrilio.R
import com.galrilio.GalriLioModule

class ZFFaceScannerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zf_facescan_activity)
        // as? gives null when an extra is absent or of another type, so both values handed to the
        // fragment may be null.
        val renderState = intent.getSerializableExtra("ZF_BUNDLE_RENDER_STATE") as? ViewRenderState
        val renderFlow = intent.getSerializableExtra("ZF_BUNDLE_RENDER_FLOW") as? ViewRenderFlow
        val zFCameraScannerFragment: ZFCameraScannerFragment = ZFCameraScannerFragment.initInstance(
            GalriLioModule.provideZeroCore(),
            renderState,
            renderFlow
        ) {
        }

        fragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_container,
                zFCameraScannerFragment
            )
            .commit()
    }

}
