/*
 * Gets the inheritance method from the server. A status of 204 (no content) is reported as "NONE"
 * instead of reading the method field.
 */
package com.samsung.android.scpm.dls.api

class GetInheritance : AbstractApi<String>("DlsApi.GetInheritance") {

    override fun requestServerApi() : Any {
        ScspDlsFactory().get().getInheritance().apply {
            logger.i("inheritance serverStatus : $serverStatus")
            if (Integer.valueOf(204).equals(serverStatus))
                return "NONE"
            else
                return inheritanceMethod
        }
    }

}
