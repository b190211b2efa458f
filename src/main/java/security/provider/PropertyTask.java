/*
 * Performs a named lookup inside a PrivilegedAction, chosen by action code: 0 and 2 load a class
 * by name, 1 creates an entropy provider, 3 reads a security property, and any other code reads a
 * system property.
 */
package security.provider;

import classutil.ClassLoading;

import entropy.EntropyProvider;

import logging.ErrorLogger;

import java.security.PrivilegedAction;
import java.security.Security;

import org.bouncycastle.jcajce.provider.drbg.e_2;

public final class PropertyTask implements PrivilegedAction {
    public final int action;
    public final String name;

    public PropertyTask(String name, int action) {
        this.action = action;
        this.name = name;
    }

    @Override
    public final Object run() {
        switch (this.action) {
            default: {
                return System.getProperty(this.name);
            }
            case 0: 
            // Any failure to load the class, including a missing one, returns null instead of
            // throwing.
            case 2: {
                Object object = null;
                try {
                    object = Class.forName(this.name);
                    return object;
                }
                catch (Exception exception) {
                    return null;
                }
            }
            case 1: {
                String name = this.name;
                try {
                    // The loaded class needs an accessible no-argument constructor and must
                    // implement EntropyProvider; any failure becomes an IllegalStateException
                    // naming the source and keeping the cause.
                    Class clazz = ClassLoading.loadClass(e_2.class, name);
                    return (EntropyProvider)clazz.newInstance();
                }
                catch (Exception e) {
                    throw new IllegalStateException(ErrorLogger.appendCause(e, ErrorLogger.messageBuilder("entropy source ", name, " not created: ")), e);
                }
            }
            case 3: 
        }
        return Security.getProperty(this.name);
    }
}
