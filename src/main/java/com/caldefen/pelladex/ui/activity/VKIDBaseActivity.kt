/*
 * Hosts a navigation graph under a shared header (back image) and bottom bar (link text, next
 * button, dot indicator) whose content comes from the subclass. onCreate builds the root through
 * createRootView, binds both bars and picks the graph's start destination from an intent extra. It
 * then wires the clicks and starts observeUiState. The two bindings are lateinit, so they must be
 * assigned before observeUiState reads them. Bottom-bar clicks are forwarded to whichever nav
 * fragment is current, and every change to the bars is driven by stateSource's uiState.
 */
package com.caldefen.pelladex.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import vkid.binding.HeaderBinding
import vkid.binding.IndicatorBinding
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDBaseFragment
import config.AppConfig
import vkid.sdk.LogManager
import vkid.security.CryptoManager
import vkid.security.FaceManager
import state.NavStateSource
import app.util.disable
import app.util.enable
import app.util.hide
import app.util.show
import app.util.underline

abstract class VKIDBaseActivity : AppCompatActivity() {
    abstract val stateSource: NavStateSource
    abstract val lifecycleOwner: LifecycleOwner
    private val navHostFragment by lazy {
        // The `as` cast throws if the root view has no NavHostFragment under this id, so a
        // subclass's createRootView must supply one.
        supportFragmentManager.findFragmentById(R.id.vkid_nav_host_fragment) as NavHostFragment
    }
    /**
     * This can be null, for example before the first destination is shown.
     */
    private val currentFragment: Fragment?
        get() = navHostFragment.childFragmentManager.primaryNavigationFragment

    abstract fun createRootView(): ViewGroup

    val navController: NavController by lazy {
        navHostFragment.navController
    }

    private lateinit var bindingTop: HeaderBinding
    private lateinit var bindingBottom: IndicatorBinding

    protected open fun observeUiState() {
        // The observer runs on every emission and rewrites all the bar state each time. A null
        // flag takes its default: the indicator is shown, the link is enabled and the back image
        // is shown.
        stateSource.uiState().observe(lifecycleOwner) { item ->
            if (item.hideBottom == true) {
                bindingBottom.linkText.visibility = View.GONE
                bindingBottom.nextButton.visibility = View.GONE
                bindingBottom.indicator.visibility = View.GONE
            } else {
                bindingBottom.linkText.visibility = View.VISIBLE
                bindingBottom.nextButton.visibility = View.VISIBLE

                bindingBottom.indicator.visibility =
                    if (item.indicatorHidden != true) View.VISIBLE else View.GONE
                // This overrides the VISIBLE set just above. When nextVisible is null or false the
                // button becomes INVISIBLE, so it keeps its space in the layout rather than
                // collapsing.
                bindingBottom.nextButton.visibility =
                    if (item.nextVisible == true) View.VISIBLE else View.INVISIBLE
                bindingBottom.nextButton.text = item.bottomText ?: ""
                if (item.linkEnabled != false) {
                    bindingBottom.nextButton.enable()
                } else {
                    bindingBottom.nextButton.disable()
                }
                bindingBottom.linkText.text = item.title ?: ""

                // This check runs after the visibility assignment above, so position 0 hides the
                // indicator even when indicatorHidden is false.
                if (item.indicatorPosition == 0) {
                    bindingBottom.indicator.hide()
                } else {
                    bindingBottom.indicator.selectDot(item.indicatorPosition)
                }
            }

            if (item.topVisible != false) {
                bindingTop.imgBack.show()
            } else {
                bindingTop.imgBack.hide()
            }
        }
    }

    private fun setStartDestination(destination: Int) {
        // stateSource maps the use-case value from the intent to a destination id in the graph.
        val startDestinationID = stateSource.resolveDestination(destination)
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.vkid_nav_graph)
        graph.setStartDestination(startDestinationID)
        // A freshly inflated graph replaces any current one, so the back stack starts again from
        // the chosen destination.
        navController.setGraph(graph)
    }

    private fun dispatchActivityButtonClick(view: View) {
        val fragment = currentFragment
        // If the current fragment is not a VKIDBaseFragment, the click is ignored.
        if (fragment is VKIDBaseFragment) {
            fragment.onActivityButtonClick(view)
        }
    }

    private fun dispatchTextLinkClick(view: View) {
        val fragment = currentFragment
        if (fragment is VKIDBaseFragment) {
            fragment.onActivityTextLinkClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = createRootView()
        setContentView(root)

        // When the extra is missing, this fixed default is used, so a plain launch still gets a
        // start destination.
        val destination = intent.getIntExtra("vkey.android.pelladex.USE_CASE_KEY", 60202)
        bindingBottom = IndicatorBinding.bind(root)
        bindingTop = HeaderBinding.bind(root)

        setStartDestination(destination)

        bindingBottom.linkText.underline()
        bindingBottom.linkText.setOnClickListener {
            dispatchTextLinkClick(it)
        }

        bindingBottom.nextButton.setOnClickListener {
            dispatchActivityButtonClick(it)
        }

        bindingTop.imgBack.setOnClickListener {
            onBackPressed()
        }

        // This runs last because the observer touches the bindings and listeners set up above.
        observeUiState()
    }

    val bottomViewModel: LogManager by lazy {
        // Like the three getters below, this is created on first access and then reused for the
        // life of this activity.
        LogManager.getOrCreate(this)
    }

    val sharedViewModel: AppConfig by lazy {
        AppConfig.getInstance(this)
    }

    val featureViewModel: FaceManager by lazy {
        FaceManager.create(this)
    }

    val actionViewModel: CryptoManager by lazy {
        CryptoManager.getInstance(this)
    }
}
