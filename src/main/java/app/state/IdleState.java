/*
 * Holds one shared instance of an AndroidConfigLogSupplier subclass that adds nothing.
 */
package app.state;

import configlog.AndroidConfigLogSupplier;

public final class IdleState extends AndroidConfigLogSupplier {
    public static final IdleState INSTANCE = new IdleState();
}
