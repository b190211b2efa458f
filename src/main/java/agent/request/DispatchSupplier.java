package agent.request;

import com.samsung.android.scpm.dls.RequestOwnerInfo;
import com.samsung.android.scpm.dls.api.ValidateRecoveryCode;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger;
import com.samsung.scpm.pdm.e2ee.view.MainActivity;
import com.samsung.scpm.pdm.e2ee.view.helper.SCloudHelper;
import com.samsung.scpm.pdm.e2ee.viewmodel.EVTestViewModel;
import com.samsung.scsp.error.LoggerConfig;
import com.samsung.scsp.odm.dos.configuration.ScpmConfiguration;

import java.util.function.Supplier;

/** Supplies log messages; {@code caseId} selects which message is built from {@code text}. */
public final class DispatchSupplier implements Supplier {
    public final String text;
    public final int caseId;

    /**
     * caseId is not checked here, and get() builds the message only when it is called.
     */
    public DispatchSupplier(String str, int i) {
        this.caseId = i;
        this.text = str;
    }

    @Override
    public final Object get() {
        String str = this.text;
        // Each call site depends on its case number, so renumbering changes the message it logs.
        switch (this.caseId) {
            case 0:
                return "[deviceservice] onReceive: " + str;
            case 1:
                return SCloudHelper.encryptActivityLogText(str);
            case 2:
                return SCloudHelper.activityLogText(str);
            case 3:
                return "[suggestion] onReceive: " + str;
            case 4:
                // The text is passed through unchanged.
                return str;
            case 5:
                return "pushType: " + str;
            case 6:
                return "onReceive: " + str;
            // Cases 6 and 7 build the same text.
            case 7:
                return "onReceive: " + str;
            case 8:
                return "checkPermission: " + str;
            case 9:
                return RequestOwnerInfo.deleteIdentifierLogText(str);
            case 10:
                return RequestOwnerInfo.accessDataKeyLogText(str);
            case 11:
                return ValidateRecoveryCode.validateOutputLogText(str);
            case 12:
                return "[Certificate]onReceive: " + str;
            case 13:
                return AnalyticsLogger.screenLogText(str);
            case 14:
                return MainActivity.dimensionQueryLogText(str);
            case 15:
                return EVTestViewModel.clearDataLogText(str);
            case 16:
                return LoggerConfig.configLogText(str);
            // Any caseId outside 0 to 16, negatives included, falls through to the configuration
            // update message.
            default:
                return ScpmConfiguration.updateLogText(str);
        }
    }
}
