/*
 * Turns the held value into a PushVo and hands it to PushConsumerManager.
 */
package runner;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.scsp.common.PushConsumerManager;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.common.PushVoFactory;

import java.util.HashMap;

/**
 * Hands a feature push, not one of the push SDK's own, to the app's push consumers. Kind 4 holds
 * the PushVo of an FCM message, kind 5 the intent of an SPP message.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object value;

    public TaskRunnable(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        PushVo pushVo;
        // Any kind other than 4 is treated as an intent, so a wrong kind fails at the cast.
        if (kind == 4) {
            pushVo = (PushVo) value;
        } else {
            Bundle extras = ((Intent) value).getExtras();
            HashMap<String, String> map = new HashMap<>();
            // An intent with no extras still yields a PushVo, built from an empty map.
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object item = extras.get(key);
                    // Only String extras are copied; other types, such as an int or a nested
                    // Bundle, are dropped.
                    if (item instanceof String) {
                        map.put(key, (String) item);
                    }
                }
            }
            pushVo = PushVoFactory.create(map);
        }
        PushConsumerManager.getInstance().consume(pushVo);
    }
}
