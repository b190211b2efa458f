/*
 * Base for fragments hosted in MainActivity and navigated with the Navigation component.
 * onViewCreated runs the subclass's setupViewModel and setupBinding, registers the back handler,
 * ties the binding to the view lifecycle and reports the analytics screen to the activity.
 * onResume applies the chosen layout mode. Depending on isSupportActionBar, it shows or hides the
 * activity's app bar and sets side padding, rounded corners and the system bar background. The
 * class also offers guarded navigation helpers and ways to rebuild the nav graph with a new start
 * destination. It keeps a single reusable progress dialog, which is released when the view is
 * destroyed.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.addCallback
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.util.UiUtil
import com.samsung.scpm.pdm.e2ee.view.theme.ThemeApplier
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Logger

abstract class BaseFragment: Fragment() {
    private val logger = Logger.get("BaseFragment")

    private var progressDialog: Dialog? = null
    private var currentBinding: ViewDataBinding? = null

    open fun dispatchBackPressed() {
        val onBackPressed = { doBackOperation() }
        // The callback is registered with this fragment as lifecycle owner, so it is active only
        // while the fragment is. Back presses are routed to MainActivity.onSupportNavigateUp, and
        // its result is dropped.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackPressed()
        }
    }

    fun doBackOperation(): Boolean {
        // The cast requires the host to be MainActivity and throws otherwise.
        return (requireActivity() as MainActivity).onSupportNavigateUp()
    }

    open fun isSupportActionBar(): Boolean {
        return false
    }

    fun NavController.navigateSafe(
        @IdRes resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null,
        navExtras: Navigator.Extras? = null
    ) {
        // The action is looked up on the current destination first and then on the graph. If resId
        // is not an action id, nothing is found, and the call is logged and skipped.
        val action1 = currentDestination?.getAction(resId)
        val action = action1 ?: graph.getAction(resId)
        // Navigation is skipped when the action's target is already the current destination. As a
        // result, a repeated call made after the first one has landed does not open the same
        // screen again.
        if(action != null && (currentDestination == null || currentDestination?.id != action.destinationId)) {
            navigate(resId, args, navOptions, navExtras)
        } else {
            logger.e("navigateSafe. Do not navigate due to stability.")
        }
    }

    fun NavController.navigateSafeUp(@IdRes currentFragmentResId: Int) {
        // navigateUp runs only while the caller's fragment is still the current destination. A
        // call from a fragment that is no longer on top does nothing.
        if(currentDestination != null && currentDestination!!.id == currentFragmentResId) {
            navigateUp()
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViewModel runs before setupBinding so the binding can use the view model. binding
        // is read only after both, so subclasses may create it during setup.
        setupViewModel()
        setupBinding()
        dispatchBackPressed()
        currentBinding = binding
        // With the view lifecycle owner set, LiveData used in binding expressions updates only
        // while this view exists.
        currentBinding?.lifecycleOwner = viewLifecycleOwner
        (activity as MainActivity).screenId = screen
    }

    abstract val binding: ViewDataBinding

    abstract val screen: AnalyticsConstants.Screen

    abstract fun setupViewModel()

    open fun setupBinding() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change recomputes the side padding. The bright background is used when
        // there is no action bar.
        setSidePadding(!isSupportActionBar())
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume because each fragment chooses its own action bar mode within the
        // shared activity layout.
        setActionBar(isSupportActionBar())
    }

    /**
     * The host must be an AppCompatActivity whose activity_content_layout sits in a
     * CoordinatorLayout. content_container and activity_content_layout must exist. With an action
     * bar, ScrollingViewBehavior places the content below the AppBarLayout and scrolls it with the
     * bar; without one, the behavior is cleared.
     */
    private fun setActionBar(isSupport : Boolean) {
        (activity)?.let { activity ->
            activity as AppCompatActivity
            val scrollView = activity.findViewById<NestedScrollView>(ResourceIds.id.content_scroll_view)
            val fragmentLayout = activity.findViewById<FrameLayout>(ResourceIds.id.activity_content_layout)!!
            val contentContainer = activity.findViewById<LinearLayout>(ResourceIds.id.content_container)!!
            val layoutParams = fragmentLayout.layoutParams
            val behavior = if(isSupport) AppBarLayout.ScrollingViewBehavior() else null

            (layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior

            // Padding and corner changes apply only when the layout has content_scroll_view.
            // Corners are set with the action bar and reset with 0 without it. The layout is then
            // requested again so the changes take effect.
            if(scrollView != null) {
                setSidePadding(!isSupport)
                if(isSupport) {
                    scrollView.semSetRoundedCorners(15)
                    scrollView.semSetRoundedCornerColor(15, activity.getColor(ResourceIds.color.window_background_color_theme))
                    contentContainer.semSetRoundedCorners(12)
                    contentContainer.semSetRoundedCornerColor(12, activity.getColor(ResourceIds.color.window_background_color_theme))
                } else {
                    scrollView.semSetRoundedCorners(0)
                    contentContainer.semSetRoundedCorners(0)
                }
                scrollView.requestLayout()
            }
            // Without an action bar, the status bar is transparent.
            val isStatusBarTransparent = !isSupport
            ThemeApplier.applySystemBarBackground(activity, isStatusBarTransparent)

            if(isSupport) {
                val appBarLayout = requireActivity().findViewById<AppBarLayout>(ResourceIds.id.appbar_layout)
                appBarLayout?.visibility = View.VISIBLE
                setActionBarDetail(activity)
            } else {
                val appBarLayout = requireActivity().findViewById<AppBarLayout>(ResourceIds.id.appbar_layout)
                appBarLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * The same title is set on the action bar and on the collapsing toolbar, and the app bar
     * starts collapsed.
     */
    private fun setActionBarDetail(activity: AppCompatActivity) {
        val actionBar = activity.supportActionBar
        actionBar?.setDisplayOptions(getActionBarDisplayOptions())
        actionBar?.title = getActionBarTitle()

        val collapsingToolbarLayout = requireActivity().findViewById<CollapsingToolbarLayout?>(ResourceIds.id.collapsing_toolbar)
        collapsingToolbarLayout?.title = getActionBarTitle()

        setActionBarExpanded(false)
    }

    private fun setActionBarExpanded(boolean: Boolean) {
        val appBarLayout = requireActivity().findViewById<AppBarLayout?>(ResourceIds.id.appbar_layout)
        appBarLayout?.setExpanded(boolean)
    }

    /**
     * By default the up arrow and the title are shown; subclasses override this to change the
     * options.
     */
    open fun getActionBarDisplayOptions(): Int {
        return ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE
    }

    open fun getActionBarTitle(): String {
        return ""
    }

    /**
     * The graph is inflated anew from nav_graph on each call. The given destination becomes the
     * start, and args are passed as its arguments.
     */
    fun setStartDestination(@IdRes destinationFragmentResId: Int, args: Bundle? = null) {
        logger.i("setStartDestination. ${destinationFragmentResId}")
        val navGraph: NavGraph = findNavController().navInflater.inflate(ResourceIds.navigation.nav_graph)
        navGraph.setStartDestination(destinationFragmentResId)
        findNavController().setGraph(navGraph, args)
    }

    private fun setSidePadding(isBright: Boolean) {
        // Each view is optional; UiUtil.setPadding skips any that is missing.
        val bottomPaddingView = activity?.findViewById<View>(ResourceIds.id.bottom_padding_view)
        val startPaddingView = activity?.findViewById<View>(ResourceIds.id.start_padding_view)
        val endPaddingView = activity?.findViewById<View>(ResourceIds.id.end_padding_view)
        val contentContainer = activity?.findViewById<View>(ResourceIds.id.content_container)

        activity?.let { UiUtil.setPadding(it, startPaddingView, endPaddingView, bottomPaddingView, contentContainer, isBright) }
    }

    fun setMainFragmentToStartDestination(mainArg: MainArg) {
        logger.i("setMainFragmentToStartDestination.")
        val navGraph: NavGraph = findNavController().navInflater.inflate(ResourceIds.navigation.nav_graph)
        navGraph.setStartDestination(ResourceIds.id.MainFragment)

        val bundle = Bundle().apply {
            // MainArg reaches the new start destination as a parcelable under the key "mainArg".
            putParcelable("mainArg", mainArg)
        }

        findNavController().setGraph(navGraph, bundle)
    }

    fun showToast(text: String) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    fun showProgressDialog(on: Boolean) {
        // One Dialog is created lazily and reused across calls. The host must be an
        // AppCompatActivity for the cast to succeed.
        if (progressDialog == null) {
            val currentActivity = activity as AppCompatActivity
            progressDialog = Dialog(currentActivity)
        }

        if (on) {
            // Each show resets the content to a fresh ProgressBar, centered on a transparent
            // background. The dialog cannot be cancelled by back or by an outside touch.
            progressDialog?.let {
                it.setContentView(ProgressBar(activity))
                it.window?.setGravity(Gravity.CENTER)
                it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setCanceledOnTouchOutside(false)
                it.setCancelable(false)
                it.show()
            }
        } else {
            releaseProgressDialog()
        }
    }

    private fun releaseProgressDialog() {
        // The dialog is dismissed only when it is showing and the activity is not finishing. The
        // Dialog object is kept for reuse by the next show.
        progressDialog?.let { dialog ->
            if (dialog.isShowing) {
                activity?.let {
                    if (!it.isFinishing) {
                        FaultBarrier.run { dialog.dismiss() }
                    }
                }
            }
        }
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        logger.i("onDestroyView")
        // The binding reference is dropped so the destroyed view hierarchy is not kept reachable
        // from the fragment.
        currentBinding = null
        releaseProgressDialog()
    }
}
