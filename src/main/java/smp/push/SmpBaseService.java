/*
 * Abstract Service base with no members of its own, left entirely to its subclasses.
 */
package smp.push;

import android.app.Service;

public abstract class SmpBaseService extends Service {
}
