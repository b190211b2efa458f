/*
 * Bundles several privileged operations behind one PrivilegedAction, chosen by action code: 0 sets
 * up the post-quantum provider, 1 returns a class's enum-constant fields made accessible, 2 opens
 * a URL as an input stream, and any other code sets up the main Bouncy Castle provider. target
 * must hold the type its code expects.
 */
package security.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.jcajce.provider.BouncyCastlePQCProvider;

public final class PrivilegedTask implements PrivilegedAction {
    public final int action;
    public final Serializable target;

    public PrivilegedTask(Serializable target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object run() {
        switch (this.action) {
            default: {
                ((BouncyCastleProvider)this.target).setup();
                return null;
            }
            case 0: {
                ((BouncyCastlePQCProvider)this.target).setup();
                return null;
            }
            case 1: {
                // A class with no enum constants yields an empty array; the list is sized for
                // every declared field and trimmed by toArray.
                Field[] fieldArray = ((Class)this.target).getDeclaredFields();
                ArrayList<Field> arrayList = new ArrayList<Field>(fieldArray.length);
                for (int i = 0; i < fieldArray.length; ++i) {
                    if (!fieldArray[i].isEnumConstant()) continue;
                    arrayList.add(fieldArray[i]);
                }
                fieldArray = arrayList.toArray(new Field[0]);
                AccessibleObject.setAccessible(fieldArray, true);
                return fieldArray;
            }
            case 2: 
        }
        try {
            InputStream inputStream = ((URL)this.target).openStream();
            return inputStream;
        }
        catch (IOException e) {
            // Failure to open surfaces as an unchecked IllegalStateException, since run cannot
            // throw IOException.
            throw new IllegalStateException("unable to open random source");
        }
    }
}
