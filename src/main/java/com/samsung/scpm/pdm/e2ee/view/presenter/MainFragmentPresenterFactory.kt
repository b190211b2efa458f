/*
 * Picks the presenter that drives a main-screen item container from a string id, and builds none
 * while the container is not shown. The "backup" and "sync" ids share one encrypted-data presenter
 * type, told apart only by the Group passed last. "recoveryCode" gets a presenter that needs just
 * the fragment and the container.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.error.Logger

/**
 * Factory class to create an instance of MainFragmentPresenter.
 *
 * If you add new [MainFragmentPresenter] implementation, you should update [create] method to create the new instance.
 */
object MainFragmentPresenterFactory {
    private val logger = Logger.get("MainFragmentPresenterFactory")

    fun create(
        id: String,
        fragment: Fragment,
        encryptDataView: EncryptDataView,
        container: LayoutItemContainerBinding,
        state: LiveData<State>?,
        activityViewModel: MainActivityViewModel,
    ): MainFragmentPresenter? {
        // An invisible or gone container returns null before the id is checked, so callers get
        // null both for hidden items and for unknown ids.
        if (container.container.visibility != View.VISIBLE) {
            logger.e("create. container visibility is not visible.")
            return null
        }

        // Ids must match exactly; any other string, such as "Backup", returns null without
        // logging.
        return when (id) {
            "backup" -> EncryptDataPresenter(
                fragment,
                encryptDataView,
                container,
                state,
                activityViewModel,
                Group.BACKUP
            )

            "sync" -> EncryptDataPresenter(
                fragment,
                encryptDataView,
                container,
                state,
                activityViewModel,
                Group.SYNC
            )

            "recoveryCode" -> ResetRecoveryCodePresenter(fragment, container)
            else -> null
        }
    }

}
