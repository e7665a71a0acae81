package com.welrizo.donor.auth2.vk;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.internal.ApiCommand;

import java.util.Collections;
import java.util.List;

/**
 * Gets the signed-in VK user. The list holds one entry, the session's own user. The SDK in use
 * gives no names, photo or sex here, so those come back empty, 0 for sex.
 */
public class VKUsersCommand extends ApiCommand<List<VKUser>> {

    @Override
    protected List<VKUser> onExecute(VKApiManager manager) throws Exception {
        VKAccessToken token = manager.getAccessToken();
        if (token == null) {
            throw new IllegalStateException("No VK session");
        }
        return Collections.singletonList(new VKUser(token.getUserId(), "", "", null, 0));
    }
}
