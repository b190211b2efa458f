/*
 * Runs one deferred action chosen by kind on whichever thread executes it, after casting payload
 * to the type that kind expects. The actions are forcing a held wake lock free, draining a work
 * runner's queue, advancing a bottom sheet's settling, running a task and then its finish hook,
 * clicking a view held by a TextInputLayout, failing an RPC on timeout, and driving a client
 * connection. A payload of the wrong type for its kind throws ClassCastException only once run
 * executes.
 */
package app.counter

import android.util.Log
import android.view.View
import app.keystore.KeyStoreAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import concurrent.WorkItem
import concurrent.WorkRunner
import connection.ClientConnection
import connection.Worker
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import kotlin.jvm.internal.k
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.e_2
import sheet.SettlingTracker
import tasks.CompletionSource
import work.FinishableTask

class DispatchTask(
    val kind: Int,
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val wakeLock = payload as WakeLockHolder
                // Testing and releasing under the holder's lock stops another thread from
                // acquiring or releasing between the isHeld check and the forced release.
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", "${wakeLock.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLock.clearUsages()
                        // isHeld is checked again after clearUsages; if the lock is still held,
                        // heldCount is set to 1 so the single release call that follows starts
                        // from a count of one.
                        if (wakeLock.isHeld()) {
                            wakeLock.heldCount = 1
                            wakeLock.release()
                        }
                    }
                }
            }

            1 -> {
                // This thread keeps taking tasks and leaves only when awaitTaskToRun, called under
                // the runner's monitor, returns null.
                while (true) {
                    val runner = payload as WorkRunner

                    var task: WorkItem?
                    synchronized(runner) {
                        task = runner.awaitTaskToRun()
                    }
                    if (task == null) {
                        return
                    }
                    val queue = task!!.queue
                    k.c(queue)
                    val taskRunner = payload as WorkRunner
                    val logger = WorkRunner.logger

                    // nanoTime keeps -1 unless FINE logging is on, and it is read only inside
                    // isLoggable branches, so the timing logs never see that value.
                    var nanoTime: Long = -1
                    val isLoggable = logger.isLoggable(Level.FINE)
                    if (isLoggable) {
                        val backend = queue.runner.backend
                        nanoTime = System.nanoTime()
                        kotlin.reflect.full.a_2.a(task!!, queue, "starting")
                    }
                    try {
                        WorkRunner.runTask(taskRunner, task!!)
                    } catch (e: Throwable) {
                        // hand the loop to another thread before failing this one
                        try {
                            (taskRunner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            // The failure log sits in finally, so it is still written after
                            // execute or the rethrow ends the block abruptly.
                            if (isLoggable) {
                                val backend = queue.runner.backend
                                kotlin.reflect.full.a_2.a(
                                    task!!, queue, k.l(
                                        kotlin.reflect.full.a_2.i(System.nanoTime() - nanoTime),
                                        "failed a run in "
                                    )
                                )
                            }
                        }
                    }
                    // This is reached only when runTask returns normally.
                    if (isLoggable) {
                        val backend = queue.runner.backend
                        kotlin.reflect.full.a_2.a(
                            task!!, queue, k.l(
                                kotlin.reflect.full.a_2.i(System.nanoTime() - nanoTime),
                                "finished run in "
                            )
                        )
                    }
                }
            }

            2 -> {
                val adapter = payload as SettlingTracker
                // isPosted is cleared first, so the tracker is marked as no longer queued before
                // any more settling is requested.
                adapter.isPosted = false
                val view = adapter.behavior
                var isContinuousDrag = false
                val viewDragHelper = (view as BottomSheetBehavior<View>).M
                // continueSettling(true) returning true means the drag helper still has settling
                // to do; a null helper counts as finished.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    isContinuousDrag = true
                }
                // While settling continues, the same targetState is requested again. Once it
                // stops, l gets the target only when L_3 is 2; any other value leaves the sheet
                // untouched.
                if (isContinuousDrag) {
                    adapter.continueSettling(adapter.targetState)
                } else if (view.L_3 == 2) {
                    view.l(adapter.targetState)
                }
            }

            3 -> {
                val runnable = payload as FinishableTask
                // onFinish runs on the same thread after run returns; an exception from run skips
                // it.
                runnable.run()
                runnable.onFinish()
            }

            4 -> {
                ((payload as TextInputLayout).c_2).g.apply {
                    performClick()
                    // jumpDrawablesToCurrentState right after the click moves the view's drawables
                    // to their new state without animating.
                    jumpDrawablesToCurrentState()
                }
            }

            5 -> {
                val taskAdapter = payload as CompletionSource
                // The warning is logged only when trySetError returns true; a false result logs
                // nothing.
                val nativeTaskKeyVal = taskAdapter.trySetError(IOException("TIMEOUT"))
                if (nativeTaskKeyVal) {
                    Log.w("Rpc", "No response")
                }
            }

            6 -> {
                val manager = payload as ClientConnection
                manager.process()
            }

            7 -> {
                val client = ((payload as KeyStoreAdapter).value as ClientConnection).client
                client.c("${client.javaClass.name} disconnecting because it was signed out.")
            }

            // kind 8 and unknown kinds have no action
            else -> throw NullPointerException()
        }
    }

    constructor(worker: Worker, value: e_2) : this(8, value)
}
