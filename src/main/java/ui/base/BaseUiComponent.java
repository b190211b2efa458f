/*
 * Abstract base with no members of its own that only extends j_2.
 */
package ui.base;

import com.google.android.material.internal.j_2;

public abstract class BaseUiComponent extends j_2 {
}
