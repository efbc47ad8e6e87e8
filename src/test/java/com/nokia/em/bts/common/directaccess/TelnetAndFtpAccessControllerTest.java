package com.nokia.em.bts.common.directaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.coreasset.StandInConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

/**
 * Direct (Telnet and FTP) access: the controller that TelnetAndFtpAccessAction makes, in the base-station manager's
 * runtime (its conf.xml deployed as ManagerRuntime does: the snapshot manager and the user interface its view
 * needs), switches the access off through the scenario manager on the stand-in's connection; the base station's
 * acknowledgement ends the change. A second change while one runs is refused by the controller.
 */
public class TelnetAndFtpAccessControllerTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void accessIsSwitchedOffAndASecondChangeWhileOneRunsIsRefused() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // The list is copy-on-write because the appender may be called from threads other than the
        // test's.
        List<String> warnings = new CopyOnWriteArrayList<String>();
        // Warnings on the controller's logger are collected, since the refusal of a second change
        // shows only there.
        Logger.getLogger(TelnetAndFtpAccessController.class).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (event.getLevel() == Level.WARN) {
                    warnings.add(String.valueOf(event.getMessage()));
                }
            }

            public boolean requiresLayout() {
                return false;
            }

            public void close() {
            }
        });
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            // The controller is made directly, without its view.
            TelnetAndFtpAccessController controller = new TelnetAndFtpAccessController();

            // This returns while the change still runs, so the next call meets an ongoing change
            // and is refused.
            controller.changeDirectAccessStatus(false);
            assertTrue(controller.isAccessOngoing());
            controller.changeDirectAccessStatus(true);
            assertEquals("[Scenario is under execution, multiple scenarios are not allowed.]", warnings.toString());
            // This waits at most 10 s (500 polls of 20 ms) for the acknowledgement.
            for (int waited = 0; controller.isAccessOngoing() && waited < 10000; waited += 20) {
                Thread.sleep(20);
            }
            assertFalse("the base station did not acknowledge the change", controller.isAccessOngoing());
        }
    }
}
