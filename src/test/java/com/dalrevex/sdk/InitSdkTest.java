package com.dalrevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.junit.Test;

public class InitSdkTest extends SdkTestBase {

    @Test
    public void initSdkKnowsTheActivityTheDeviceAndTheServerConfig() {
        assertSame(activity, LifecycleCallback.CREATE.getCurrentActivity());
        assertFalse(Device.get(4).isEmpty());
        assertEquals(server.baseUrl() + "/pages/cs", ConfigStorage.getCfg().getCsUrl());
    }
}
