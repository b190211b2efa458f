/*
 * Holds a public, mutable map from nine characters, including path separators, wildcards and
 * redirection symbols, to the text tokens that stand in for them.
 */
package scpm.core;

import java.util.HashMap;

public abstract class FileNameEscapes {

    public static final HashMap escapes;

    static {
        HashMap<String, String> hashMap;
        escapes = hashMap = new HashMap();
        hashMap.put(":", "_");
        hashMap.put("/", "_s_");
        hashMap.put("\\", "_bs_");
        hashMap.put("&", "_and_");
        hashMap.put("*", "_start_");
        hashMap.put("?", "_q_");
        hashMap.put("|", "_or_");
        hashMap.put(">", "_gt_");
        hashMap.put("<", "_lt_");
    }
}
