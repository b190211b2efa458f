/*
 * Builds an update-check URL from the caller's package and device attributes, fetches it over HTTP
 * and parses the XML reply into a StubResponseVo. startStubUpdateCheck builds the URL, then
 * handleStubAPIRequest opens the connection and passes its stream to parseAppInfoXML. The parser
 * keeps only tags named in RESULT_KEY_SET, which is filled from StubResponseArg when the object
 * initialises, and decodes them once the closing "result" tag arrives. The exceptions each step
 * catches are printed and leave a default StubResponseVo as the result.
 */
package com.samsung.scpm.pdm.e2ee.update

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SemSystemProperties
import android.os.SystemClock
import android.provider.Settings
import com.google.gson.JsonObject
import com.samsung.scpm.pdm.e2ee.util.DeviceUtil
import com.samsung.scpm.pdm.e2ee.util.JsonSerializer
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.error.Logger
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object StubApi {
    /**
     * Holds the key of every StubResponseArg; parseAppInfoXML keeps only start tags whose names
     * are in this set and ignores the rest.
     */
    var RESULT_KEY_SET = HashSet<String>()

    private val logger = Logger.get("StubApi")

    // The system property scpm.stub.update_check_url, when set, points the check elsewhere.
    private val SERVER_URL_UPDATE_CHECK
        get() = System.getProperty("scpm.stub.update_check_url", "https://updates.example/stub/stubUpdateCheck.as")

    /**
     * Runs once on first access to the object, so the key set is full before any reply is parsed.
     */
    init {
        for (arg in StubResponseArg.values()) {
            RESULT_KEY_SET.add(arg.toString())
        }
    }

    /**
     * Does network I/O on the calling thread and returns a default StubResponseVo if the URL is
     * malformed or the request fails.
     */
    fun startStubUpdateCheck(context: Context, packageName: String): StubResponseVo {
        val urlBuilder = makeStubUpdateCheckAPIURL(context, packageName)
        val serverUrl = urlBuilder.toString()
        logger.i("serverUrl = $serverUrl")

        var result = StubResponseVo()
        try {
            result = handleStubAPIRequest(URL(serverUrl), "result")

        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return result
    }

    private fun closeConnection(urlConnection: HttpURLConnection?) {
        if (urlConnection != null) {
            urlConnection.disconnect()
        }
    }

    private fun closeStream(inStream: InputStream?) {
        if (inStream != null) {
            try {
                inStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * If both ABI lists have entries, "64" wins; "ex" is returned only when both lists are empty.
     */
    private fun getAbiType(): String {
        var abiType = "ex"
        if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) {
            abiType = "64"
        } else if (Build.SUPPORTED_32_BIT_ABIS.isNotEmpty()) {
            abiType = "32"
        }
        return abiType
    }

    private fun getOneUIVersion(): Int {
        // Yields 0 when the property is absent, which makes makeStubUpdateCheckAPIURL leave out
        // the oneUiVersion parameter.
        return SemSystemProperties.getInt("ro.build.version.oneui", 0)
    }

    /**
     * xmlParseEndTag names the closing element that triggers decoding of the values collected so
     * far.
     */
    private fun handleStubAPIRequest(url: URL, xmlParseEndTag: String): StubResponseVo {
        var connection: HttpURLConnection? = null
        var inputStream: BufferedInputStream? = null
        var responseVo = StubResponseVo()
        try {
            connection = url.openConnection() as HttpURLConnection
            inputStream = BufferedInputStream(connection?.inputStream)
            responseVo = parseAppInfoXML(inputStream, xmlParseEndTag)
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } finally {
            closeStream(inputStream)
            closeConnection(connection)
        }
        return responseVo
    }

    private fun makeStubUpdateCheckAPIURL(context: Context, packageName: String): Uri.Builder {
        val builder = Uri.parse(SERVER_URL_UPDATE_CHECK).buildUpon()
        val callerId = context.packageName
        val versionName =
            DeviceUtil.getAppVersionCode(context, packageName).toString()
        val product = DeviceUtil.getModelName()
        val mcc = DeviceUtil.getMCC(context)
        val mnc = DeviceUtil.getMNC(context)
        val salesCode = DeviceUtil.getSalesCode()
        val platformSdkVersion = Build.VERSION.SDK_INT.toString()
        // Current wall-clock time minus time since boot gives the boot moment in epoch
        // milliseconds; for example, 1,000,000 minus 400,000 gives 600,000.
        val bootTime =
            (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString()
        val abiType = getAbiType()
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val oneUiVersion = getOneUIVersion()
        val countryCode = AuthFunctionFactory.get().getCountryCode()
        val pd = getPd().toString()

        builder.appendQueryParameter("appId", packageName)
        builder.appendQueryParameter("callerId", callerId)
        builder.appendQueryParameter("versionCode", versionName)
        builder.appendQueryParameter("deviceId", product)
        builder.appendQueryParameter("mcc", mcc)
        builder.appendQueryParameter("mnc", mnc)
        builder.appendQueryParameter("csc", salesCode)
        builder.appendQueryParameter("sdkVer", platformSdkVersion)
        builder.appendQueryParameter("systemId", bootTime)
        builder.appendQueryParameter("abiType", abiType)
        builder.appendQueryParameter("extuk", androidId)
        builder.appendQueryParameter("cc", countryCode)
        builder.appendQueryParameter("pd", pd)
        // Only a positive value is sent; devices without the property report 0 and get no
        // parameter.
        if (oneUiVersion > 0) {
            builder.appendQueryParameter("oneUiVersion", oneUiVersion.toString())
        }
        return builder
    }

    private fun parseAppInfoXML(inStream: InputStream, infoTag: String): StubResponseVo {
        val result = StubResponseVo()
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(inStream, null)

            var eventType = parser.eventType
            val xmlValues = JsonObject()
            var name: String?
            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = parser.name
                when (eventType) {
                    // readXMLText advances the parser to this element's own end tag, so the loop's
                    // next() skips that tag. A repeated key overwrites the earlier value.
                    XmlPullParser.START_TAG -> if (RESULT_KEY_SET.contains(name)) {
                        xmlValues.addProperty(name, readXMLText(parser))
                    }
                    // Decodes every value gathered up to this point. If the closing tag appears
                    // more than once, serverData is replaced with the values collected so far.
                    XmlPullParser.END_TAG -> if (infoTag == name) {
                        result.serverData = JsonSerializer.getJson().decodeFromString<StubResponseVo.ServerResponseVo>(
                            xmlValues.toString()
                        )
                        logger.i(result.serverData.toString())
                    }
                }
                eventType = parser.next()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Returns "" when the element has no text, for example an empty element. If non-whitespace
     * content follows the text, nextTag throws XmlPullParserException, which ends the parse in
     * parseAppInfoXML.
     */
    private fun readXMLText(parser: XmlPullParser): String {
        var result = ""
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }

    // Returns 1 when the test marker file exists in external storage, else 0.
    fun getPd(): Int {
        val folderPath = Environment.getExternalStorageDirectory().toString()
        val fileName = "go_to_andromeda.test"
        // The empty entry checks the storage root itself; the second entry checks the obb folder
        // under it, and the first match returns 1.
        val paths = arrayOf("","/Android/obb")
        for (path in paths) {
            if (File("$folderPath$path/$fileName").exists()){
                return 1
            }
        }
        return 0
    }

}
