/*
 * Shows the web page named by a string resource in a WebView, with a progress bar visible while a
 * page loads and a back image that closes the screen.
 */
package com.caldefen.pelladex.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import vkid.binding.ActivityTcBinding
import com.caldefen.pelladex.R
import app.util.hide
import app.util.show

class VKIDWebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTcBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTcBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // The client is set before loadUrl so the first load also toggles the progress bar. Each
        // page start shows the bar and each finish hides it, redirects included.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.hide()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.show()
            }
        }

        binding.webView.loadUrl(getString(R.string.vkid_policy_url))

        binding.imgBack.setOnClickListener {
            onCloseClick(binding.imgBack)
        }
    }

    private fun onCloseClick(view: View) {
        // Finishing returns to whichever screen launched this one.
        finish()
    }

    companion object WebViewIntentBuilder {
        fun createIntent(context: Context): Intent {
            return Intent(context, VKIDWebViewActivity::class.java)
        }
    }
}
