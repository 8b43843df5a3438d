/*
 * Shows a non-cancelable face verification dialog whose background is a blurred snapshot of the
 * activity window behind it. showDialog and dismissDialog both use the class's simple name as the
 * fragment tag. Once the view is created, a coroutine tied to the view lifecycle captures the
 * decor view, blurs it, and only then reveals the animation content with the blurred bitmap as
 * background. The capture uses the drawing cache below API 26 and PixelCopy from API 26.
 */
package com.caldefen.pelladex.ui.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.util.blurBitmap
import com.caldefen.pelladex.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vkid.sdk.LogManager
import kotlin.coroutines.resume

class VKIDFaceVerificationDialog : DialogFragment(){


    companion object {
        fun dismissDialog(fm: FragmentManager) {
            // The nullable cast makes this do nothing when no dialog with the tag exists.
            // dismissAllowingStateLoss lets it run even after the host has saved its state.
            val loadingDialogFragment = fm.findFragmentByTag(VKIDFaceVerificationDialog::class.java.simpleName) as DialogFragment?
            loadingDialogFragment?.dismissAllowingStateLoss()
        }

        fun showDialog(fm: FragmentManager) {
            val dialogFragment = VKIDFaceVerificationDialog()
            dialogFragment.show(fm, VKIDFaceVerificationDialog::class.java.simpleName)
        }
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Back presses and outside touches cannot close the dialog, so it has to be dismissed from
        // code.
        isCancelable = false
        val view = layoutInflater.inflate(R.layout.vkid_dialog_face_verification, container, false)
        // The launched coroutine reaches the inflated view through the fragment's view property
        // once capture finishes. It is cancelled along with the view lifecycle.
        buildBlurBackground()


        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun buildBlurBackground(ioDispatcher: CoroutineDispatcher = Dispatchers.Default) {
        viewLifecycleOwner.lifecycleScope.launch {
            // getActivity and decorView return null when the Fragment gets detached
            // The reference on the activity should be kept as local variable in this case
            val activity = activity ?: return@launch
            val decorView = activity.window?.decorView ?: return@launch
            // Capture and blur the screen on the given dispatcher; the drawing cache is read on the main thread
            val bmp = withContext(ioDispatcher) {
                val bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // API 26 is the split point because PixelCopy.request for a Window exists only
                    // from Android O.
                    withContext(Dispatchers.Main) { captureDrawingCache(decorView, activity) }
                } else {
                    captureScreenCopy(decorView, activity)
                }
                if (bitmap != null) {
                    // The blur radius is 20. The unblurred source is recycled because only the
                    // blurred copy is kept. A null capture skips blurring entirely.
                    val blurredBitmap = bitmap.blurBitmap(activity, 20f)
                    bitmap.recycle()
                    blurredBitmap
                } else {
                    null
                }
            }
            // The view is null when the Fragment gets detached
            view?.let {
                val contentView = it.findViewById<View>(R.id.anim_content)
                // The content is shown even when capture failed, and the layout's own background
                // stays in that case.
                contentView.visibility = View.VISIBLE
                if (bmp != null) {
                    it.background =
                        BitmapDrawable(it.resources, bmp)
                }
            }
        }
    }

    private fun captureDrawingCache(view: View, activity: Activity) : Bitmap{
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        // The top of the visible frame is treated as the status bar height and cropped away. For
        // example, a 1080x1920 display with top 63 gives a 1080x1857 bitmap starting at row 63.
        val statusBarHeight = rect.top
        val finalBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                activity.windowManager.defaultDisplay.width,
                activity.windowManager.defaultDisplay.height - statusBarHeight)
        view.destroyDrawingCache()
        return finalBitmap
    }

    private suspend fun captureScreenCopy(view: View, activity: Activity): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            val window = activity.window ?: return@suspendCancellableCoroutine continuation.resume(null)
            val rect = Rect().also { view.getWindowVisibleDisplayFrame(it) }
            val bitmap = Bitmap.createBitmap(view.width, rect.bottom - rect.top, Bitmap.Config.ARGB_8888)
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            val x = location[0]
            val y = location[1]
            // The bounds are in window coordinates, made from the view's offset plus the visible
            // frame's top and bottom. Their size equals the bitmap's width and height.
            val bounds = Rect(x, y + rect.top, x + view.width, y + rect.bottom)
            try {
                PixelCopy.request(window, bounds, bitmap,
                    PixelCopyListener(continuation, bitmap),
                    Handler(Looper.getMainLooper()))
            } catch (error: IllegalArgumentException) {
                // We should catch the exception here: "IllegalArgumentException: Window doesn't
                // have a backing surface!" The given window is no longer attached in the layout hierarchy
                LogManager.getInstance().logError("VKIDAuthentication",
                    VKIDFaceVerificationDialog::class.java.simpleName, "Failed to create a screen copy")
                continuation.resume(null)
            }
        }

    /**
     * Completes the suspended capture when PixelCopy reports on the main looper. It resumes with
     * the filled bitmap on SUCCESS and with null for any other result code.
     */
    private class PixelCopyListener(
        private val continuation: CancellableContinuation<Bitmap?>,
        private val bitmap: Bitmap
    ) : PixelCopy.OnPixelCopyFinishedListener {

        override fun onPixelCopyFinished(copyResult: Int) {
            if (copyResult == PixelCopy.SUCCESS) {
                continuation.resume(bitmap)
            } else {
                continuation.resume(null)
            }
            // Any proper processing of unsuccessful results should be added here
        }


    }



}
