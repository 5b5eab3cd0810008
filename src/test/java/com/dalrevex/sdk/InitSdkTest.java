/*
 * Checks that the SdkTestBase setup leaves UnionSDK knowing the current activity, a non-empty
 * device value and the stub server's customer-service URL, and that the game id MetaData reports
 * for a platform stays the same under a Turkish default locale.
 */
package com.dalrevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.junit.Test;

import java.util.Locale;

public class InitSdkTest extends SdkTestBase {

    @Test
    public void initSdkKnowsTheActivityTheDeviceAndTheServerConfig() {
        assertSame(activity, LifecycleCallback.CREATE.getCurrentActivity());
        assertFalse(Device.get(4).isEmpty());
        assertEquals(server.baseUrl() + "/pages/cs", ConfigStorage.getCfg().getCsUrl());

        // The platform is matched whatever the device's language: Turkish lower-cases "I" apart.
        Locale locale = Locale.getDefault();
        // The locale is switched before any MetaData value is set, and the finally block restores
        // the old default so later tests in the same JVM see their usual locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MetaData metaData = MetaData.getInstance(app);
            metaData.setValue(MetaData.MetaDataKey.UNION_PLATFORM, "HUAWEI");
            metaData.setValue(MetaData.MetaDataKey.UNION_GAME_ID, "10008");
            assertEquals("10016", metaData.getGameId());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
