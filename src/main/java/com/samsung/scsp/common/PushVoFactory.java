/*
 * Turns a JSON string into a PushVo, or a string map after first serializing it to JSON, and
 * parses its data string into a JsonObject; a failed outer parse yields one shared default whose
 * category is "none".
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PushVoFactory {
    /**
     * Every failed parse returns this same instance, so changing its fields would change what
     * later fallbacks return.
     */
    private static final PushVo DEFAULT_PUSH_VO;
    
    static {
        DEFAULT_PUSH_VO = new PushVo();
        PushVoFactory.DEFAULT_PUSH_VO.category = "none";
    }

    public static PushVo create(String s) {
        return (PushVo)FaultBarrier.get(() -> {
            PushVo pushVo = new com.google.gson.Gson().fromJson(s, PushVo.class);
            if(!StringUtil.isEmpty(pushVo.dataValue)) {
                // A data value such as {"k":1} fills data with that object; if it fails to parse,
                // null is the fallback and the rest of the message is kept.
                pushVo.data = FaultBarrier.get(() -> new com.google.gson.Gson().fromJson(pushVo.dataValue, com.google.gson.JsonObject.class), null).obj;
            }
            return pushVo;
        }, PushVoFactory.DEFAULT_PUSH_VO).obj;
    }

    public static PushVo create(Map<String, String> map) {
        return PushVoFactory.create(new com.google.gson.Gson().toJson(new HashMap(map)));
    }
}
