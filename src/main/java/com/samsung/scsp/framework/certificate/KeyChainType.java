/*
 * Names the supported keychain types, each with a string name and a number; from looks one up by
 * name.
 */
package com.samsung.scsp.framework.certificate;

import android.text.TextUtils;

import com.samsung.scsp.framework.core.ScspException;

public enum KeyChainType {
    TYPE_01("KC01", 1);

    String name;
    int value;

    KeyChainType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static KeyChainType from(String name) throws ScspException {
        if (!TextUtils.isEmpty(name)) {
            for (KeyChainType chain : values()) {
                if (chain.name.equals(name)) {
                    return chain;
                }
            }
        }

        // Reached for a null, empty or unknown name, so callers never get null back.
        throw new ScspException(80000000, "Not support keychain type. {" + name + "}");
    }
}
