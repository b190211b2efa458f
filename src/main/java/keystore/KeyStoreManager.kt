/*
 * Wraps the Android Keystore provider: each operation opens and loads a fresh KeyStore through
 * openKeyStore, then stores, reads, checks or deletes entries by alias. Certificates and imported
 * AES secrets use aliases chosen by the caller. generateKeyPair and getPrivateKey share one fixed
 * alias for an RSA pair, so the pair must be generated before getPrivateKey can return non-null.
 * deleteKeys removes that pair and a fixed set of certificate and AES aliases. On failure most
 * methods log through delegate, cast to Logger, and rethrow the original exception.
 */
package keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import com.samsung.scsp.error.Logger
import logging.ErrorLogger
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableEntryException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Stack
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

class KeyStoreManager {

    /**
     * Holds whatever the constructor chose. The catch blocks cast it to Logger, so logging relies
     * on an instance built with a Logger, either passed directly or created by the int constructor
     * for codes other than 9 and 11.
     */
    @JvmField
    var delegate: Any? = null

    constructor(o: Any) {
        this.delegate = o
    }

    /**
     * Picks the delegate by code: 9 gives an empty Stack, 11 an empty ArrayList with capacity 20,
     * and any other value a Logger tagged KeyStoreManager.
     */
    constructor(i1: Int) {
        this.delegate = when (i1) {
            9 -> Stack<Any>()
            11 -> ArrayList<String>(20)
            else -> Logger.get("KeyStoreManager")
        }
    }

    constructor()

    companion object {
        @JvmStatic
        @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
        fun openKeyStore(): KeyStore {
            // An AndroidKeyStore instance must be loaded before use, and it takes no input stream
            // or password, hence load(null, null). Every call returns a new instance over the same
            // provider.
            return KeyStore.getInstance("AndroidKeyStore").apply {
                load(null, null)
            }
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun setCertificate(key: String, value: Certificate) {
        try {
            openKeyStore().setCertificateEntry(key, value)
        } catch (e: GeneralSecurityException) {
            // Logs with a context prefix and rethrows the same exception, so callers still see the
            // original type. The IOException branch and the matching blocks in the other methods
            // follow the same pattern.
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to set certificate, "))
            (this.delegate as Logger).e(log)
            throw e
        } catch (e: IOException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to set certificate, "))
            (this.delegate as Logger).e(log)
            throw e
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun setSecretKey(key: String, value: SecretKeySpec) {
        try {
            // Imports the raw key bytes as a secret entry usable only for encryption and
            // decryption in GCM mode without padding. Disabling randomized encryption lets callers
            // supply their own IV instead of the keystore requiring one it generates.
            openKeyStore().setEntry(
                key, KeyStore.SecretKeyEntry(value),
                KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build()
            )
        } catch (e: GeneralSecurityException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to set secret key, "))
            (this.delegate as Logger).e(log)
            throw e
        } catch (e: IOException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to set secret key, "))
            (this.delegate as Logger).e(log)
            throw e
        }
    }


    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun getCertificate(key: String): Certificate? {
        try {
            // Returns null when no certificate is stored under the alias.
            return openKeyStore().getCertificate(key)
        } catch (e: GeneralSecurityException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to get certificate, "))
            (this.delegate as Logger).e(log)
            throw e
        } catch (e: IOException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to get certificate, "))
            (this.delegate as Logger).e(log)
            throw e
        }
    }

    fun hasKey(key: String): Boolean {
        try {
            // Reports any entry type under the alias, not only certificates or keys.
            return openKeyStore().containsAlias(key)
        } catch (e: GeneralSecurityException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to contains, "))
            (this.delegate as Logger).e(log)
            throw e
        } catch (e: IOException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to contains, "))
            (this.delegate as Logger).e(log)
            throw e
        }
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun generateKeyPair(commonName: String) {
        try {
            val c = Calendar.getInstance()
            // Validity ends three calendar years after the current moment. For example, a key made
            // on the 10th of a month expires on the 10th of the same month three years later.
            c.add(Calendar.YEAR, 3)
            // The alias is fixed and is the one getPrivateKey reads, so every call targets the
            // same keystore slot. Purposes cover encrypt, decrypt, sign and verify with RSA-2048,
            // SHA-256 and PKCS#1 padding for both ciphers and signatures. commonName goes into the
            // certificate subject.
            val p = KeyGenParameterSpec.Builder("com.samsung.android.scpm_DEVICE_KEY_PAIR",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        or KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setKeySize(2048)
                .setKeyValidityStart(Date())
                .setKeyValidityEnd(c.time)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setCertificateSubject(X500Principal("CN=$commonName, O=Example Corp, OU=CSP, C=KR"))
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .build()
            // The generated pair is not returned; it stays inside the keystore and is fetched
            // later by alias.
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                "AndroidKeyStore")
                .apply {
                initialize(p)
            }.generateKeyPair()
        } catch (e: GeneralSecurityException) {
            // Unlike the other methods, this logs only the exception message and catches only
            // GeneralSecurityException.
            val log = "Failed to generate key pair, ${e.message}"
            (this.delegate as Logger).e(log)
            throw e
        }
    }


    @Throws(
        IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class,
        UnrecoverableEntryException::class, CertificateException::class
    )
    fun getPrivateKey(): PrivateKey? {
        try {
            // Reads the entry without a protection parameter. A missing alias yields a null entry,
            // and the ?. call turns that into a null result.
            return (openKeyStore()
                .getEntry("com.samsung.android.scpm_DEVICE_KEY_PAIR", null)
                    as KeyStore.PrivateKeyEntry?)?.privateKey
        } catch (e: GeneralSecurityException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to get private key, "))
            (this.delegate as Logger).e(log)
            throw e
        } catch (e: IOException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to get private key, "))
            (this.delegate as Logger).e(log)
            throw e
        }
    }

    fun deleteKeys() {
        try {
            // Walks every alias and deletes exact matches of the fixed certificate and key-pair
            // aliases. It also deletes any alias that begins with either AES prefix, so suffixed
            // per-key AES aliases are removed as well.
            val aliases = openKeyStore().aliases()
            while (aliases.hasMoreElements()) {
                val alias = aliases.nextElement()
                if (alias.equals("com.samsung.android.scpm_SERVER_CERT")
                    || alias.equals("com.samsung.android.scpm_USER_CERT")
                    || alias.equals("com.samsung.android.scpm_DEVICE_CERT")
                    || alias.startsWith("com.samsung.android.scpm_USER_AES_128")
                    || alias.startsWith("com.samsung.android.scpm_USER_AES_256")
                    || alias.equals("com.samsung.android.scpm_DEVICE_KEY_PAIR")
                ) {
                        // Deletes through a separately opened KeyStore instance rather than the
                        // one whose aliases are being enumerated.
                        openKeyStore().deleteEntry(alias)
                }
            }

        } catch (e: GeneralSecurityException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to clear, "))
            (this.delegate as Logger).e(log)
            throw e
        } catch (e: IOException) {
            val log = ErrorLogger.withMessage(e, StringBuilder("Failed to clear, "))
            (this.delegate as Logger).e(log)
            throw e
        }
    }
}
