/*
 * Runs one action on each element it consumes, chosen by the task code given at construction, so
 * one class serves several stream forEach calls. Codes 0 and 1 drive the cleanup and delete
 * recursion shared with DiagMonWrapper and FileUtils, code 2 passes a SeslRecoilAnimator to
 * Holder.a, and the rest register analytics event specs. The element must be the type its code
 * expects, or the cast throws ClassCastException.
 */
package scpm.core;

import androidx.appcompat.animation.SeslRecoilAnimator;

import com.samsung.scpm.pdm.e2ee.analytics.interfaces.SpecConfigurator;
import com.samsung.scpm.pdm.e2ee.analytics.spec.event.E2EE;
import com.samsung.scsp.error.FaultBarrier;

import java.io.File;
import java.util.function.Consumer;

public final class TaskDispatcher implements Consumer {
    public final int task;

    public TaskDispatcher(int task) {
        this.task = task;
    }

    @Override
    public final void accept(Object object) {
        switch (this.task) {
            // Any task outside 0 to 15 registers the couldn't-turn-on error event.
            default: {
                E2EE.registerEdpCouldntTurnOnError((SpecConfigurator.EventRegister)object);
                return;
            }
            // Codes 3 to 15 and the default each hand the element to a distinct E2EE registration
            // method as a SpecConfigurator.EventRegister.
            case 15: {
                E2EE.registerConfirmRCodeErrorEvent((SpecConfigurator.EventRegister)object);
                return;
            }
            case 14: {
                E2EE.registerConfirmRCodeEvent((SpecConfigurator.EventRegister)object);
                return;
            }
            case 13: {
                E2EE.registerCopyRCodeEvent((SpecConfigurator.EventRegister)object);
                return;
            }
            case 12: {
                E2EE.registerGenerateRCodeEvent((SpecConfigurator.EventRegister)object);
                return;
            }
            case 11: {
                E2EE.registerVerifyRCodeEvents((SpecConfigurator.EventRegister)object);
                return;
            }
            case 10: {
                E2EE.registerResetRCodeDoneEvent((SpecConfigurator.EventRegister)object);
                return;
            }
            case 9: {
                E2EE.registerResetRCode204Event((SpecConfigurator.EventRegister)object);
                return;
            }
            case 8: {
                E2EE.registerEdpUnknownError((SpecConfigurator.EventRegister)object);
                return;
            }
            case 7: {
                E2EE.registerEdpNoNetworkError((SpecConfigurator.EventRegister)object);
                return;
            }
            case 6: {
                E2EE.registerEdpCouldntResetRCodeError((SpecConfigurator.EventRegister)object);
                return;
            }
            case 5: {
                E2EE.registerEdpCouldntTurnOffError((SpecConfigurator.EventRegister)object);
                return;
            }
            case 4: {
                E2EE.registerEdpCouldntSettingsError((SpecConfigurator.EventRegister)object);
                return;
            }
            case 3: {
                E2EE.registerUpAndEncryptBackupEvents((SpecConfigurator.EventRegister)object);
                return;
            }
            case 2: {
                SeslRecoilAnimator.Holder.a((SeslRecoilAnimator)object);
                return;
            }
            // Deletes depth-first: the directory's entries go through FileUtils.deleteFiles, which
            // comes back here for each, then PolicyFileTask action 0 deletes this file itself; a
            // plain file's listFiles returns null, which deleteFiles ignores, ending the
            // recursion.
            case 1: {
                File file = (File)object;
                FileUtils.deleteFiles(file.listFiles());
                FaultBarrier.run(new PolicyFileTask(file, 0));
                return;
            }
            case 0: 
        }
        // Code 0 lands here: DiagMonWrapper.cleanOldFiles, which dispatches back with code 0 for
        // each directory entry.
        DiagMonWrapper.cleanOldFiles((File)object);
    }
}
