/*
 * Implements a predicate over Pair values that forwards each test to one of two static checks on
 * EmbeddingAdapter, passing along the stored adapter and set. The int id picks the check.
 */
package androidx.window.embedding;

import android.util.Pair;

import java.util.Set;
import java.util.function.Predicate;

public final class b implements Predicate {
    public final int a;
    public final EmbeddingAdapter b;
    public final Set c;

    public b(EmbeddingAdapter embeddingAdapter, Set set, int i) {
        this.a = i;
        this.b = embeddingAdapter;
        this.c = set;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.a;
        EmbeddingAdapter embeddingAdapter = this.b;
        Set set = this.c;
        // The tested object must be a Pair, otherwise this cast throws ClassCastException.
        Pair pair = (Pair) obj;
        switch (i) {
            case 0:
                return EmbeddingAdapter.a(embeddingAdapter, set, pair);
            default:
                // Any id other than 0 uses EmbeddingAdapter.d.
                return EmbeddingAdapter.d(embeddingAdapter, set, pair);
        }
    }
}
