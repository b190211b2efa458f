/*
 * Runs one of several unrelated actions on each accepted value, picked by kind, with target as the
 * object acted upon. The actions are adding to or encoding a DER tree, fetching product images and
 * opening the suggestion popup for a device, and configuring an event spec class.
 */
package app.der;

import android.content.Context;
import android.content.Intent;

import app.keystore.KeyStoreAdapter;

import com.samsung.scpm.pdm.e2ee.analytics.spec.event.EventSpecConfigurator;
import com.samsung.scpm.pdm.suggestion.SuggestionPopupActivity;
import com.samsung.scpm.pdm.suggestion.SuggestionPopupWorker;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.odm.dos.product.ScspProduct;
import com.samsung.scsp.pdm.devicecontext.DeviceInfo;

import scpm.core.FileUtils;

import suggestion.ProductImageConsumer;

import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public DispatchConsumer(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                DerElement elem = (DerElement) o;
                DerSequence seq = (DerSequence) target;
                // Has the same effect as DerSequence.addElement, keeping elements and length in
                // step.
                seq.elements.add(elem);
                seq.length = seq.length + elem.encodedLength();
                return;
            case 1:
                DerElement element = (DerElement) o;
                ((DerElement) element).encode((KeyStoreAdapter) target);
                return;
            case 2:
                DeviceInfo.Device device = (DeviceInfo.Device) o;
                SuggestionPopupWorker suggestionPopupWorker = (SuggestionPopupWorker) target;
                // Throws NullPointerException here if target is null, before any work starts.
                suggestionPopupWorker.getClass();
                String devicedModelCode = device.modelCode;
                Intent intent = new Intent();
                try {
                    String modelCode = DeviceUtil.getModelCode();
                    Context context = ContextFactory.getApplicationContext();
                    String dir = context.getFilesDir() + "/suggestion/";
                    FileUtils.ensureDirectory(dir);
                    ScspProduct scspProduct = new ScspProduct();
                    // Queries products for the other device's model code and for this device's;
                    // each result goes to a ProductImageConsumer that is given intent, the product
                    // client and the suggestion folder.
                    scspProduct.list(new String[]{devicedModelCode, modelCode}, null).products.forEach(new ProductImageConsumer(devicedModelCode, intent, scspProduct, dir, modelCode));
                } catch (Throwable th) {
                    // Any failure is only logged, so the popup below still starts, with whatever
                    // extras intent holds by then.
                    suggestionPopupWorker.logger.e("Throwable: " + th);
                }
                Context context2 = ContextFactory.getApplicationContext();
                Intent flags = new Intent(context2, SuggestionPopupActivity.class).setFlags(268468224);
                // Copies the extras gathered in intent onto the activity launch intent.
                flags.putExtras(intent);
                context2.startActivity(flags);
                return;
            case 3:
                Class clz = (Class) o;
                EventSpecConfigurator.configureSpecClass((EventSpecConfigurator) target, clz);
                return;
            // Kind 4 and on (the e2ee main screen's consumers) come with that part's MainFragment.
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
