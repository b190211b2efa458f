/*
 * Shows the main protection screen: one entry each for backup, sync and recovery code, each driven
 * by a presenter built for its layout container. onCreateView inflates the binding, reads MainArg
 * from the navigation arguments and creates a main-looper handler. setupViewModel builds
 * MainViewModel from that argument and hands it the handler, so it needs onCreateView to have run
 * first. init, called from onViewCreated, reads viewModel, so setupViewModel must run before it.
 * Later lifecycle callbacks and the EncryptDataView callbacks are passed on to the presenters or
 * to the view model.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.databinding.FragmentMainBinding
import com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scpm.pdm.e2ee.view.presenter.EncryptDataView
import com.samsung.scpm.pdm.e2ee.view.presenter.MainFragmentPresenter
import com.samsung.scpm.pdm.e2ee.view.presenter.MainFragmentPresenterFactory
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel
import com.samsung.scsp.error.Logger
import java.util.function.Consumer

class MainFragment: BaseFragment(), EncryptDataView {
    private val logger = Logger.get("MainFragment")

    private var _binding: FragmentMainBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, which is the case before
     * onCreateView assigns it.
     */
    private val fragmentBinding get() = _binding!!

    /**
     * Filled only by init and cleared at its start, so a recreated view does not keep presenters
     * built for an older one.
     */
    private val presenterList: ArrayList<MainFragmentPresenter> = ArrayList()
    private lateinit var switchRefreshHandler : Handler

    private lateinit var viewModel: MainViewModel
    private lateinit var stateArg: MainArg

    override val binding: ViewDataBinding get() = fragmentBinding

    override val screen: AnalyticsConstants.Screen get() = AnalyticsConstants.Screen.E2eeMain

    override fun getActionBarTitle(): String {
        return getString(R.string.enhanced_data_protection)
    }

    override fun isSupportActionBar(): Boolean {
        return true
    }

    /**
     * The state is null for the recovery code entry, so its presenter gets no backup or sync state
     * stream.
     */
    data class MenuItemData(val id: String, val container: LayoutItemContainerBinding, val state: LiveData<State>?)

    private fun getContainerList(): ArrayList<MenuItemData> {
        /**
         * The order of this list is the order in which presenters are created and stored.
         */
        return ArrayList(listOf(
            MenuItemData("backup", fragmentBinding.backupContainer, viewModel.getBackupStateLive()),
            MenuItemData("sync", fragmentBinding.syncContainer, viewModel.getSyncStateLive()),
            MenuItemData("recoveryCode", fragmentBinding.recoveryContainer, null)
        ))
    }

    fun init() {
        // Resolved lazily and scoped to the host activity, so the view model is shared with the
        // activity and its other fragments.
        val activityViewModel: MainActivityViewModel by activityViewModels()
        presenterList.clear()

        for (menuItemData in getContainerList()) {
            // A null from the factory skips that entry. Any exception from creating or
            // initialising a presenter is caught here instead of crashing.
            val res = runCatching {
                MainFragmentPresenterFactory.create(menuItemData.id, this, this, menuItemData.container, menuItemData.state, activityViewModel)
                    ?.let {
                        it.init()
                        presenterList.add(it)
                    }
            }
            // The host activity is asked to finish, but the loop still goes on to the remaining
            // entries.
            res.onFailure {
                it.printStackTrace()
                logger.e("Error. Check activityViewModel. Finish activity " + Unit)
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        logger.i("onCreateView")

        AnalyticsLogger.sendLog(screen)

        _binding = FragmentMainBinding.inflate(inflater, container, false)
        // Navigation reads this through MainFragmentArgs.fromBundle, which throws
        // IllegalArgumentException if mainArg is missing or null.
        val args: MainFragmentArgs by navArgs()
        stateArg = args.mainArg

        setHasOptionsMenu(true)
        // setupViewModel passes this handler to observePushState, so it must exist before that
        // call.
        switchRefreshHandler = Handler(Looper.getMainLooper())
        return fragmentBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Switches are turned back on every time the fragment resumes.
        setEnableSwitch(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The fragment lifecycle calls onViewCreated before onViewStateRestored, so init has
        // already filled presenterList here.
        presenterList.forEach {
            it.startInitSwitch()
        }
    }

    override fun setupBinding() {
        fragmentBinding.viewmodel = viewModel
    }

    override fun setupViewModel() {
        // Scoped to this fragment, so the same MainViewModel is reused while the fragment's
        // ViewModelStore lives.
        viewModel = ViewModelProvider(this, MainViewModel.FACTORY.invoke(stateArg)).get(MainViewModel::class.java)
        // A refresh is requested if either state is unknown. For example, a known backup state
        // with an UNKNOWN sync state still triggers it.
        if (stateArg.backupState == State.UNKNOWN || stateArg.syncState == State.UNKNOWN) {
            viewModel.refreshGroupState()
        }
        // Removes the stored stateChangedKey entry of every group in Group.effectiveList each time
        // the view model is set up.
        Group.effectiveList.forEach {
            logger.i("setupViewModel: remove pref: $it")
            LivePref.remove(it.stateChangedKey)
        }


        viewModel.observePushState(this, switchRefreshHandler)
    }

    override fun refresh() {
        viewModel.refreshEnableChangeRecoveryCode()
    }

    override fun refreshGroupState() {
        viewModel.refreshGroupState()
    }

    override fun setEnableSwitch(enable: Boolean) {
        // Applies the flag to every presenter. With an empty list, nothing happens.
        presenterList.stream().forEach(applyEnableSwitch(enable))
    }

    companion object {
        private fun applyEnableSwitch(enable: Boolean) = Consumer<MainFragmentPresenter> {
            it.setEnableSwitch(enable)
        }
    }
}
