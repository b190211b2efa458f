package dispatch

/**
 * Keeps the supplier of the fabric id of the escrow data that a recovery code was last checked
 * against.
 */
class DispatchHolder {
    var supplier: (() -> String)? = null

    companion object {
        @JvmField
        val instance = DispatchHolder()
    }
}
