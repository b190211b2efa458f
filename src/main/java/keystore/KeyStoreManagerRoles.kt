/*
 * Serves several unrelated callback and helper roles through one untyped delegate, and each member
 * casts it to the type its role needs: the preferences in the constructor, a
 * CollapsingToolbarLayout for insets, a d for typefaces, a HeaderVisitor for metadata keys, an m_2
 * for supertypes, an ArrayList of header strings, a Stack of e_2 for the rope and a ClassLoader
 * for binary classes. One instance therefore works only in the role that matches what delegate
 * holds at the time; any other member fails at its cast with ClassCastException. The roles share
 * no state but delegate, which the constructor sets to the preferences it opens.
 */
package keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ClassLoaders
import callback.CallbackTarget
import clock.WallClock
import com.google.android.datatransport.runtime.dagger.internal.b
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.internal.d
import com.samsung.scsp.error.Logger
import factory.ContextBundle
import app.typography.TypefaceListener
import smp.handler.SmpActionHandler
import header.ClassHeader
import kotlin.reflect.jvm.internal.impl.builtins.jvm.m_2
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.h_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.p_2
import kotlin.reflect.jvm.internal.impl.protobuf.F_2
import kotlin.reflect.jvm.internal.impl.protobuf.e_2
import kotlin.reflect.jvm.internal.impl.types.w_2
import logging.ErrorLogger
import metadata.DataArrayVisitor
import metadata.HeaderVisitor
import push.PushRegistrationHandler
import push.ReleaseListener
import version.VersionInfo
import java.io.File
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

// The members of KeyStoreManager that are pieces of libraries (Firebase Messaging's store,
// Material's window insets and typeface listeners, kotlin-reflect's class-header visitors,
// protobuf's rope builder, OkHttp's header list): only other library pieces call them, so this file
// stays out of the build (build-excludes.txt); the key store members stay in KeyStoreManager.kt.
class KeyStoreManager : OnApplyWindowInsetsListener, ReleaseListener, TypefaceListener, b<Any>,
    kotlin.reflect.jvm.internal.impl.utils.a_2<Any?>, o_2 {

    @JvmField
    var delegate: Any? = null

    constructor(context: Context) {
        val prefs: SharedPreferences = context.getSharedPreferences(
            "com.google.android.gms.appid",
            Context.MODE_PRIVATE
        )
        // The preferences become the delegate before the restore check, so they are set whether
        // the check clears them, keeps them or fails.
        this.delegate = prefs
        // A missing marker file means the app data came from a restore, so the stored state is cleared.
        val noBackupFilesDir: File? = ContextCompat.getNoBackupFilesDir(context)
        // Android's backups leave the no-backup directory out, so a restore can bring back the
        // preferences but never this marker.
        val noBackupFlagFile: File =
            File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!noBackupFlagFile.exists()) {
            try {
                // State is cleared only when this call creates the marker. If the file already
                // exists, or creating it throws, the preferences are kept as they are.
                if (noBackupFlagFile.createNewFile()) {
                    // Each synchronized block locks this instance on its own, and the lock is let
                    // go between the emptiness check and the clear.
                    val empty: Boolean = synchronized(this) { prefs.all.isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        // commit() writes synchronously, so the cleared state is on disk before
                        // the constructor returns.
                        synchronized(this) { prefs.edit().clear().commit() }
                    }
                }
            } catch (e: IOException) {
                // The error is only logged, and only when debug logging is on for the tag; the
                // constructor still returns, with the preferences as they were.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d(
                        "FirebaseMessaging",
                        "Error creating file in no backup dir: " + e.message
                    )
                }
            }
        }
    }


    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The delegate must be the toolbar layout itself. Its A field is compared through
        // ObjectsCompat.equals, which counts two nulls as equal, so repeated null updates do not
        // cause a relayout.
        val collapsingToolbarLayout: CollapsingToolbarLayout = this.delegate as CollapsingToolbarLayout
        // Insets are kept only when the layout fits system windows; otherwise the stored value is
        // reset to null.
        val update: WindowInsetsCompat? =
            if (ViewCompat.getFitsSystemWindows(collapsingToolbarLayout)) insets else null
        // Layout is requested only when the stored insets actually change, which avoids a relayout
        // on every dispatch.
        if (!ObjectsCompat.equals(collapsingToolbarLayout.A, update)) {
            collapsingToolbarLayout.A = update
            collapsingToolbarLayout.requestLayout()
        }

        // The system window insets are consumed here, so views further down do not receive them
        // again.
        return insets.consumeSystemWindowInsets()
    }

    override fun release() {
        (delegate as CallbackTarget).javaClass
    }

    override fun onTypefaceLoaded(typeface: Typeface?) {
        // i(false) is called only when o(typeface) returns true; a null typeface is passed to o as
        // it is.
        val materialTextView: d = this.delegate as d
        if (materialTextView.o(typeface)) {
            materialTextView.i(false)
        }
    }

    override fun get(): Any {
        // Builds a new ContextBundle on each call from the delegate's c field cast to Context, a
        // fresh WallClock and a PushRegistrationHandler made with 8; nothing is cached between
        // calls.
        val androidKeystoreLibrary = this.delegate as com.google.android.datatransport.runtime.dagger.internal.c
        return ContextBundle(
            androidKeystoreLibrary.c as Context, WallClock(),
            PushRegistrationHandler(8)
        )
    }

    override fun f() {

    }

    override fun g(
        name: kotlin.reflect.jvm.internal.impl.name.h_2,
        value: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2
    ) {

    }

    override fun close() {
        (delegate as CallbackTarget).javaClass
    }

    override fun h(name: kotlin.reflect.jvm.internal.impl.name.h_2, value: Any?) {
        // The string from name.b() picks the branch; a key other than k, mv, xs, xi and pn matches
        // none of the branches and changes nothing.
        val key: String = name.b()
        // Values of an unexpected type are ignored, and so are empty strings for "xs" and "pn", so
        // the visitor keeps whatever it held before.
        if ("k" == key) {
            if (value is Int) {
                val from: HeaderVisitor = this.delegate as HeaderVisitor
                // The stored kind is what Kind.getById gives for the number, not the raw Int.
                from.kind = Kind.getById(value)
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                val primaryKey: HeaderVisitor = this.delegate as HeaderVisitor
                // The IntArray itself is stored, not a copy, so later changes to that array show
                // through the visitor.
                primaryKey.metadataVersion = value
            }
        } else if ("xs" == key) {
            if (value is String) {
                if (value.isNotEmpty()) {
                    val processContacts: HeaderVisitor = this.delegate as HeaderVisitor
                    processContacts.extraString = value
                }
            }
        } else if ("xi" == key) {
            if (value is Int) {
                val sendMessagesUpdateVersion: HeaderVisitor = this.delegate as HeaderVisitor
                // Any Int is taken here, including 0 and negative values, unlike the empty-string
                // check on xs.
                sendMessagesUpdateVersion.extraInt = value
            }
        } else if ("pn" == key) {
            if (value is String) {
                if (value.isNotEmpty()) {
                    val processReaction: HeaderVisitor = this.delegate as HeaderVisitor
                    processReaction.javaClass
                }
            }
        }
    }

    override fun i(
        classId: kotlin.reflect.jvm.internal.impl.name.b,
        name: kotlin.reflect.jvm.internal.impl.name.h_2
    ): o_2? {
        return null
    }

    override fun k(
        name: kotlin.reflect.jvm.internal.impl.name.h_2,
        enumClassId: kotlin.reflect.jvm.internal.impl.name.b,
        enumEntryName: kotlin.reflect.jvm.internal.impl.name.h_2
    ) {

    }


    /**
     * Only the d1 and d2 arrays get a visitor: a DataArrayVisitor tied to this instance and told
     * apart by 0 and 1. Every other name gets null.
     */
    override fun l(name: kotlin.reflect.jvm.internal.impl.name.h_2): p_2? {
        val key: String = name.b()
        var visitor: p_2?
        visitor = if ("d1" == key) {
            DataArrayVisitor(this, 0)
        } else if ("d2" == key) {
            DataArrayVisitor(this, 1)
        } else {
            null
        }

        return visitor
    }

    override fun a(current: Any?): Iterable<Any?> {
        // current must be an f_2 and the delegate an m_2. Each supertype from current.t().f() goes
        // through resolver.f, and the non-null results are gathered in the order the supertypes
        // come.
        val reflectJavaClass: h_2 = current as f_2
        val resolver: m_2 = this.delegate as m_2
        val supertypes: Iterable<w_2> = reflectJavaClass.t().f()
        val result: MutableList<Any?> = ArrayList<Any?>()
        val iterator: Iterator<w_2> = supertypes.iterator()

        while (iterator.hasNext()) {
            val kotlinType: w_2 = iterator.next()
            // u0().c() may give null, which counts below as having no descriptor.
            val declarationDescriptor: h_2? = kotlinType.u0().c()
            var lazyDescriptor: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.h_2? = null
            var original: h_2? = null
            if (declarationDescriptor != null) {
                original = declarationDescriptor.a()
            }

            val classDescriptor: f_2? = original as? f_2
            // A supertype is left out of the result when it has no descriptor, when its original
            // is not an f_2, or when the resolver returns null.
            if (classDescriptor != null) {
                lazyDescriptor = resolver.f(classDescriptor)
            }
            if (lazyDescriptor != null) {
                result.add(lazyDescriptor)
            }
        }

        return result
    }


    fun addHeader(name: String, value: String) {
        // Headers are stored flat, with a name at each even index and its value at the next odd
        // index. Only the value is trimmed.
        val headers: ArrayList<String> = this.delegate as ArrayList<String>
        // Nothing is checked: empty names and repeated names are all kept, so one name may appear
        // several times.
        headers.add(name)
        headers.add(value.trim())
    }


    fun removeHeader(key: String) {
        var i = 0
        // Only even indexes are compared, so only names are matched, and the match ignores case.
        // Each match removes the name and the value after it.
        while (i < (this.delegate as ArrayList<String>).size) {
            if (key.equals(
                    (this.delegate as ArrayList<String>)[i],
                    ignoreCase = true
                )
            ) {
                (this.delegate as ArrayList<String>).removeAt(i)
                (this.delegate as ArrayList<String>).removeAt(i)
                // Stepping back two cancels the step below, so the pair that has just shifted into
                // index i is checked as well. For example, removing "a" from [A,1,B,2,a,3] leaves
                // [B,2].
                i -= 2
            }
            // i stays even, so a value slot is never compared; the bound reads size() on each pass
            // because removals shrink the list.
            i += 2
        }
    }

    /**
     * toTypedArray copies the list, so later addHeader or removeHeader calls leave headers that
     * were already built unchanged.
     */
    fun buildHeaders(): okhttp3.m_2 {
        // The array keeps the name/value alternation of the list.
        return okhttp3.m_2((this.delegate as ArrayList<String>).toTypedArray())
    }


    // Pushes balanced leaves onto the stack, merging smaller subtrees so the rope stays balanced.
    fun addToRope(bytes: e_2) {
        // Balanced pieces go onto the stack. A piece that is not balanced must be an F_2, and it
        // is split into its halves.
        if (bytes.j()) {
            // F_2.x must be sorted for binarySearch and must hold an entry greater than every size
            // passed in, so that minLengthIndex + 1 stays in range. For example, with x = {1, 4,
            // 9, 20, 50} and a size of 12, binarySearch gives -4, the index becomes 2 (the entry
            // 9), and maxLength is x[3] = 20.
            val minLength: Int = bytes.size()
            var minLengthIndex: Int = F_2.x.binarySearch(minLength)
            if (minLengthIndex < 0) {
                // For a missing key, binarySearch returns -(insertionPoint) - 1, and this turns it
                // into the index of the largest entry not above the length. For example, -6
                // becomes 4.
                minLengthIndex = -(minLengthIndex + 1) - 1
            }
            val maxLength: Int = F_2.x[minLengthIndex + 1]

            // This local shadows the delegate property; it is the same stack, cast once.
            val delegate: Stack<e_2> = this.delegate as Stack<e_2>

            // When the top of the stack is no smaller than the upper bound of this piece's bin,
            // the piece is pushed on its own.
            if (!delegate.isEmpty() && delegate.peek().size() < maxLength) {
                val binStart: Int = F_2.x[minLengthIndex]
                // The top is smaller than maxLength here, so it is popped and starts the left
                // side.
                var newLeft: e_2 = delegate.pop()
                // Smaller pieces popped from the stack are joined on the left, because they were
                // added earlier and order must be kept.
                while (!delegate.isEmpty() && delegate.peek().size() < binStart) {
                    newLeft = F_2(delegate.pop(), newLeft)
                }
                // The new piece always joins last, on the right, so it ends up after everything
                // merged with it.
                var newRight = F_2(newLeft, bytes)

                // The joined tree keeps absorbing pieces from the stack while the top is smaller
                // than the upper bound of the tree's current bin.
                while (!delegate.isEmpty()) {
                    // The joined tree is binned by its d field, with the same lookup and step-down
                    // as the piece above.
                    var minLength2: Int = F_2.x.binarySearch(newRight.d)
                    if (minLength2 < 0) {
                        minLength2 = -(minLength2 + 1) - 1
                    }
                    val x: Int = F_2.x[minLength2 + 1]
                    // Stopping at the first top that reaches the bound leaves the larger pieces,
                    // which were pushed earlier, below the merged tree.
                    if (delegate.peek().size() >= x) {
                        break
                    }
                    newRight = F_2(delegate.pop(), newRight)
                }
                // The return skips the push below, so bytes, which is already inside the merged
                // tree, goes on the stack only once.
                delegate.push(newRight)
                return
            }
            delegate.push(bytes)
        } else {
            if (bytes !is F_2) {
                val found: String = bytes.javaClass.toString()
                // 49 is the length of the fixed message prefix, so the builder holds the prefix
                // and the class name without growing.
                val sb = StringBuilder(found.length + 49)
                throw IllegalArgumentException(
                    ErrorLogger.concat(sb, "Has a new type of ByteString been created? Found ", found)
                )
            } else {
                // The left half goes in before the right half, so the byte order is kept.
                this.addToRope(bytes.e)
                this.addToRope(bytes.k)
            }
        }
    }


    fun loadBinaryClass(
        classId: kotlin.reflect.jvm.internal.impl.name.b,
        jvmMetadataVersion: VersionInfo
    ): org.bouncycastle.jcajce.util.a_2? {
        var jvmClassName: String = classId.h().b()
        // Nested names become JVM binary names. For example, package "a.b" and class "Outer.Inner"
        // give "a.b.Outer$Inner".
        jvmClassName = jvmClassName.replace('.', '$')
        // No package prefix is added when classId.g().d() is true.
        if (!classId.g().d()) {
            // Only the package part keeps its dots, because the class part had them replaced
            // first; swapping these two steps would turn the package's dots into $ as well.
            jvmClassName = classId.g().toString() + "." + jvmClassName
        }

        // The delegate must be the ClassLoader to search; a null from tryLoadClass skips straight
        // to returning null.
        val aClass = ClassLoaders.tryLoadClass(this.delegate as ClassLoader, jvmClassName)

        // Null is returned both when the class cannot be loaded and when it carries no readable
        // metadata header.
        if (aClass != null) {
            // Each found header is wrapped in a new a_2, so every call builds a fresh result.
            val header: ClassHeader? = SmpActionHandler.readKotlinMetadata(aClass)
            if (header != null) {
                return org.bouncycastle.jcajce.util.a_2(header)
            }
        }
        return null
    }
}
