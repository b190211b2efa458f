/*
 * Defers one of several static calls behind a Supplier. get chooses the call by kind and casts
 * first and second to the types that call needs, so a mismatch fails only when get runs. Argument
 * order differs by kind: kinds 0 and 3 pass second before first. Every kind outside 0 to 4 falls
 * through to the HTTP request send.
 */
package app.suppliers

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgsLazy
import com.samsung.android.scpm.dls.RegisterLegacyContact
import com.samsung.android.scpm.dls.api.ValidateRecoveryCode
import com.samsung.android.scpm.product.ProductFileFunction
import com.samsung.scpm.pdm.e2ee.provider.E2eeProvider
import com.samsung.scpm.pdm.e2ee.view.LoadingFragment
import com.samsung.scsp.framework.core.network.HttpRequest
import com.samsung.scsp.framework.core.network.okhttp.OkHttpNetworkImpl
import com.samsung.scsp.pam.kps.vo.EscrowData
import kotlin.jvm.internal.Ref.ObjectRef
import java.util.function.Supplier

class SupplierTask(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            0 -> E2eeProvider.handleCall(
                second as Bundle,
                first as String
            )

            1 -> RegisterLegacyContact.registerContact(
                first as RegisterLegacyContact,
                second as ObjectRef<*>
            )

            2 -> ValidateRecoveryCode.validateEscrow(
                first as ValidateRecoveryCode,
                second as EscrowData
            )

            3 -> ProductFileFunction.openFile(
                second as Uri,
                first as String
            )

            4 -> LoadingFragment.readArgs(
                first as LoadingFragment,
                second as NavArgsLazy
            )
            else -> OkHttpNetworkImpl.sendRequest(
                first as Map<*, *>,
                second as HttpRequest
            )
        }
    }

    /**
     * name goes into first and uri into second, so kind 3's openFile(second as Uri, first as
     * String) receives them in its own order.
     */
    constructor(uri: Uri, name: String) : this(3, name, uri)
}
