/*
 * Processes one product record per call, matching its model code against two given model codes; on
 * a match it stores the marketing name on the intent and downloads the product's first image to a
 * name built from prefix.
 */
package suggestion;

import android.content.Intent;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.product.ProductInfo;
import com.samsung.scsp.odm.dos.product.ScspProduct;

import java.util.function.Consumer;

public final class ProductImageConsumer implements Consumer {
    public final String firstModelCode;
    public final Intent intent;
    public final ScspProduct product;
    public final String prefix;
    public final String secondModelCode;

    public ProductImageConsumer(String firstModelCode, Intent intent, ScspProduct product, String prefix, String secondModelCode) {
        this.firstModelCode = firstModelCode;
        this.intent = intent;
        this.product = product;
        this.prefix = prefix;
        this.secondModelCode = secondModelCode;
    }

    @Override
    public final void accept(Object obj) {
        ProductInfo.Product product = (ProductInfo.Product) obj;
        // The first model code is checked first, so a product equal to both codes is treated as
        // the first device.
        boolean equals = StringUtil.equals(product.modelCode, this.firstModelCode);
        Intent intent = this.intent;
        ScspProduct scspProduct = this.product;
        String prefix = this.prefix;
        try {
            String suffix = "2nd_device";
            if (equals) {
                intent.putExtra("FIRST_DEVICE_NAME", product.marketingName);
                suffix = "1st_device";
            } else if (StringUtil.equals(product.modelCode, this.secondModelCode)) {
                intent.putExtra("SECOND_DEVICE_NAME", product.marketingName);
            } else {
                // Products matching neither code leave the intent untouched and download nothing.
                return;
            }
            // Needs a non-empty images list; for example, prefix "p_" for the second device saves
            // to "p_2nd_device". The name extra stays set even if the download throws.
            scspProduct.download(product.images.get(0), prefix + suffix, null);
        } catch (ScspException ignored) {
            // a failed image download is ignored
        }
    }
}
