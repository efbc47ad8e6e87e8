package com.nokia.em.elm.gui.elmmain;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;

import org.junit.Test;

/**
 * The element manager started as a user starts it,
 * PoseidonStarter -conffile com/nokia/em/elm/gui/elmmain/conf.xml -devmode: the start stops, as
 * with every configuration, at ConfigurationManager.loadPlugin's probe
 * (ProbeManager.startProbe(strings[17]), an empty hidden name), before the first plug-in is made.
 * ElmMainControlImplTest goes on from there.
 */
public class ElmUserStartTest {

    @Test
    public void theStartStopsAtTheProbeWithTheHiddenName() throws Exception {
        // Set before main, as in ElmRuntime.deploy.
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        try {
            PoseidonStarter.main(new String[] {"-conffile", ElmRuntime.CONF, "-devmode"});
            fail("the configuration was deployed");
        } catch (NullPointerException e) {
            // The trace's frames are checked, not the message, so any message the exception
            // carries passes.
            String trace = ManagerRuntime.trace(e);
            assertTrue(trace.contains("ProbeManager.startProbe"));
            assertTrue(trace.contains("ConfigurationManager.loadPlugin"));
        }
    }
}
