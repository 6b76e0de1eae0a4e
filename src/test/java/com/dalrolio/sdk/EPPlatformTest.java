package com.dalrolio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDKInit and the facade's getters, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class EPPlatformTest {

    @Test
    public void sdkInitFinishes() throws Exception {
        EPPlatform platform = SdkTestSupport.init();
        assertEquals(Integer.valueOf(0), SdkTestSupport.listener.initCode);
        assertNotNull(platform.getPackageInfo());
    }
}
