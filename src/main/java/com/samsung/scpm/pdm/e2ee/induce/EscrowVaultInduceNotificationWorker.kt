/*
 * A periodic WorkManager job that reminds the user to register an escrow vault with a screen lock.
 * Outside the policy's active hours a run asks for a retry. Otherwise it asks
 * EscrowVaultInducementChecker whether to notify, then posts a notification whose intent opens a
 * deep link and increments the stored shown count. Once the count reaches the policy maximum, it
 * cancels the unique work named in EscrowVaultInducementConstant, which ends the schedule.
 */
package com.samsung.scpm.pdm.e2ee.induce

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.notification.E2eeNotification
import com.samsung.scpm.pdm.e2ee.notification.E2eeNotificationPhrase
import com.samsung.scpm.pdm.e2ee.notification.SimpleNotification
import com.samsung.scsp.error.Logger

import java.util.Calendar

class EscrowVaultInduceNotificationWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Both bounds are inclusive hours of the day; for example, a start of 9 and an end of 21
     * accept 21:xx but reject 22:xx. A start later than the end never matches.
     */
    private fun isActiveHours(): Boolean {
        val currentHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        val startHour: Long = EscrowVaultInducementChecker.escrowVaultInducementPolicy.startActiveHours
        val endHour: Long = EscrowVaultInducementChecker.escrowVaultInducementPolicy.endActiveHours
        return startHour <= currentHour && currentHour <= endHour
    }

    override fun doWork(): Result {
        val checker = EscrowVaultInducementChecker.Companion
        logger.i("doWork")
        if (!isActiveHours()) {
            // A retry lets WorkManager run the job again after the backoff set by the scheduler,
            // instead of waiting a full period.
            return Result.retry()
        }
        if (checker.shouldShowNotification()) {
            showNotification()
        }
        // Checked after showing, so the show just counted can end the schedule.
        if (checker.isNotificationShowCountExceeded()) {
            logger.i("cancel work")
            WorkManager.getInstance(context).cancelUniqueWork(EscrowVaultInducementConstant.uniqueWorkName)
        }
        return Result.Success()
    }

    companion object {
        private val logger = Logger.get("EscrowVaultInduceNotificationWorker")
        /**
         * Builds the deep-link intent, then counts and posts only if the checker still agrees; the
         * new count is stored before the notification is shown.
         */
        fun showNotification() {
            logger.i("showNotification")
            val phrase = E2eeNotificationPhrase(
                titleResId = ResourceIds.string.use_your_screen_lock_for_encrypted_data,
                contentResId = ResourceIds.string.using_a_screen_lock_is_easier_to_remember,
                intent = Intent().setPackage("com.samsung.android.scpm")
                    .setData(Uri.parse("scpm://com.samsung.android.scpm/e2ee/ev/register"))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )

            if (EscrowVaultInducementChecker.shouldShowNotification()) {
                val count = EscrowVaultPreferences.get().notificationShownCount.get()
                EscrowVaultPreferences.get().notificationShownCount.accept(count + 1)

                SimpleNotification().show(E2eeNotification.EscrowVaultRegister(), phrase)
            }
        }
    }
}
