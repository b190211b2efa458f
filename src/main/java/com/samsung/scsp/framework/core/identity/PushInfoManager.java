/*
 * Sends push registration info to the server only when it differs from the copy stored locally.
 * accept merges the given list with the stored JSON in make and passes the result to
 * updateApi.update. The merged list is written to ScspCorePreferences through updateCache only
 * when update returns true, so the cache follows what the server accepted.
 */
package com.samsung.scsp.framework.core.identity;

import a.c.b.a.g;

import androidx.annotation.NonNull;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.identity.api.UpdateApiImpl;
import com.samsung.scsp.framework.core.util.ScspCorePreferences;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class PushInfoManager extends InfoManager<PushInfoList> {
    private final g logger = g.d("PushInfoManager");
    private final UpdateApiImpl updateApi;

    PushInfoManager(UpdateApiImpl updateApi) {
        this.updateApi = updateApi;
    }

    @Override
    public void accept(PushInfoList deviceInfo) throws ScspException {
        PushInfoList pushInfoList = make(deviceInfo);
        if (pushInfoList != null && updateApi.update(pushInfoList)) {
            updateCache(pushInfoList);
        }
    }

    @Override
    PushInfoList make(@NonNull PushInfoList device) {
        String pushInfosJson = ScspCorePreferences.get().pushInfos.get();
        // With nothing stored yet, the given list is sent unchanged.
        if (StringUtil.isEmpty(pushInfosJson)) {
            return device;
        }
        PushInfoList storedInfoList = new PushInfoList(pushInfosJson);

        List<PushInfo> clientInfoList = device.getPushInfoList();
        List<PushInfo> storedList = storedInfoList.getPushInfoList();
        List<PushInfo> updatedList = new ArrayList<>(storedList);

        // Entries are merged by type. Stored entries missing from the client list are kept, new
        // types are appended, and a changed value replaces the stored entry of that type.
        for (PushInfo clientInfo : clientInfoList) {
            Optional<PushInfo> filteredInfo = storedList.stream().filter(stored -> stored.getType().equals(clientInfo.getType())).findAny();

            if (!filteredInfo.isPresent()) {
                updatedList.add(clientInfo);
                continue;
            }

            PushInfo storedInfo = filteredInfo.get();
            if (!storedInfo.equalsValue(clientInfo)) {
                // The old entry is removed and the client entry is appended at the end.
                updatedList.removeIf(stored -> stored.getType() == storedInfo.getType());
                updatedList.add(clientInfo);
            }
        }

        // For example, stored [x:v1] with client [x:v1] leaves the list equal, so make returns
        // null and accept skips the update. Client [x:v2, y:v3] gives [x:v2, y:v3].
        if (updatedList.equals(storedList)) {
            return null;
        }
        return new PushInfoList(updatedList);
    }

    @Override
    void updateCache(@NonNull PushInfoList device) {
        logger.a(() -> device.toJsonArray().toString());
        // The whole merged list is saved as a JSON array string, overwriting the stored value.
        ScspCorePreferences.get().pushInfos.accept(device.toJsonArray().toString());
    }
}
