package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.StandInConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.Test;

/**
 * Cancelling a snapshot's trouble-shooting data, as the managers do it against the base-station
 * stand-in. The scenario tells no listener; what the base station answered shows only in its log.
 */
public class CancelTroubleShootingReadyRequestScenarioTest {

    @Test
    public void theCancelIsAcknowledged() throws Exception {
        final List<String> logged = new ArrayList<String>();
        Logger log = Logger.getLogger(CancelTroubleShootingReadyRequestScenario.class);
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(event.getRenderedMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        Level level = log.getLevel();
        log.setLevel(Level.DEBUG);
        log.addAppender(appender);
        try (StandInConnection bts = new StandInConnection()) {
            // execute() returns once the answer came
            CoreAsset.startScenarioManager(bts.connection()).getCancelTroubleShootingReadyRequestScenario().execute();
            assertEquals("[Ack received, BTS canceling succeed.]", logged.toString());
        } finally {
            log.removeAppender(appender);
            log.setLevel(level);
        }
    }
}
