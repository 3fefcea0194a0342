/*
 * Checks the ads start-up the Application runs. Before any test, a switches.json with every switch
 * on is written under ads_config in a class-wide temporary folder, a server is started on that
 * folder and its address goes into the screenlock.server system property. The test waits until the
 * configuration lands in the sp_ads_config preferences, then checks the switches, the absence of
 * an upgrade and the "official" channel passed to analytics. The server is stopped after the
 * class.
 */
package com.dalbenix.screen.lock.service.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.service.ads.config.ChannelHelper;
import com.dalbenix.screen.lock.service.ads.config.model.AdsSwitchConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import analytics.AnalyticsAgent;
import standin.StandInServer;

/**
 * Issue 17, jobs 1 and 2: the Application starts the ads (configuration from the server, channel,
 * analytics, ad SDK); the switches and the upgrade come from that configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsStartUpTest {
    /**
     * A class rule, so the folder exists for serveConfiguration and lasts for the whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void serveConfiguration() throws Exception {
        File dir = new File(tmp.getRoot(), "ads_config");
        dir.mkdirs();
        // All four switches are true, so each getter checked below must report on.
        Files.write(new File(dir, "switches.json").toPath(),
                "{\"enabled\":true,\"full_screen\":true,\"splash\":true,\"setting_offers\":true}".getBytes(StandardCharsets.UTF_8));
        // Set before the test's Application is created, so its start-up reads this address.
        System.setProperty("screenlock.server", StandInServer.start(tmp.getRoot()));
    }

    @AfterClass
    public static void stopServer() {
        AdsServer.stop();
    }

    @Test
    public void applicationLoadsTheConfigurationAndStartsTheServices() {
        // The Application asked the server as it started.
        Loopers.idleUntil(() -> PrefsHelper.getPrefs("sp_ads_config").contains("config"));
        AdsSwitchConfig config = AdsConfigManager.getAdsSwitchConfig();
        assertTrue(config.isEnabled() && config.getFullScreenConfig() && config.isSplashEnabled()
                && config.isSettingOfferAdsEnabled());
        // The folder holds no upgrade data, so none is offered.
        assertNull("no release offered", AdsConfigManager.getUpgradeInfo());
        assertEquals("official", ChannelHelper.getChannel());
        assertEquals(ChannelHelper.getChannel(), AnalyticsAgent.channel);
    }
}
