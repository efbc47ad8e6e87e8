package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.CellDescriptor;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SiteImpl;
import com.nokia.em.poseidon.util.PCmdLineParams;

import org.junit.Test;

/**
 * The command-line tool's temperature command (051's GetTemperatureSingle) on one base station,
 * the stand-in over StandInConnection, on the open connection (the batch path). The site and its
 * type tag are set by the test: the stand-in builds no hardware model, and nothing in the program
 * reports the type tags (051_application_3.md). The command's ToolImpl, GetTemperatureImpl, stops
 * at its hidden strings (LaterCommandsHiddenStringsTest).
 */
public class GetTemperatureToolTest {

    private static final BTSInformation BTS = new BTSInformation("127.0.0.1", "admin", "secret");
    private static final PCmdLineParams ARGS = new PCmdLineParams(new String[] {"-timeout", "1"});

    /** The open connection to the stand-in, with the given site (null: none) and type tags. */
    static ConnectionInformation connection(StandInConnection bts, Site site, int... tags) {
        // Release version, site and tags all go onto the one connection that run is given. The
        // site may be null.
        ConnectionInformation connection = bts.toolConnection();
        connection.setReleaseVersion("WN 3.2");
        connection.setSite(site);
        // The descriptor is built on the same site, possibly null, and its tags decide the core
        // type check: TYPE_20..TYPE_25 count as core.
        CellDescriptor cell = new CellDescriptor(site, "WN 3.2");
        for (int tag : tags) {
            cell.addTag(tag);
        }
        connection.setCellDescriptor(cell);
        return connection;
    }

    /** A site as the hardware model gives it, in the given operational and blocking state. */
    static Site site(int operationalState, int blockingState) {
        // Only the operational and blocking states vary. The -1, "" and null arguments leave the
        // other fields unset.
        return new SiteImpl(null, 1, "127.0.0.1", "127.0.0.1", 1, "WCDMA", "Site 1", operationalState, blockingState,
                -1, -1, -1, "", -1, -1, -1, "", -1, Site.TIME_ZONE_UNKNOWN, null, -1, -1);
    }

    @Test(timeout = 30000)
    public void givesTheSystemModulesTemperature() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            // The 47 set on the module is what comes back as the feedback text "47".
            bts.bts.setModuleTemperature(47);
            OperationResult result = new GetTemperatureSingle().run(
                    connection(bts, site(Site.OPERATIONAL_STATE_ON_AIR, Site.BLOCKING_STATE_UNBLOCKED), CellDescriptor.TYPE_20), BTS, ARGS);
            assertTrue(result.isOK());
            assertEquals(0, result.getExitCode());
            assertEquals("47", ((FeedbackResult) result).getFeedback());
            assertEquals("onAir", result.getOperationalState());
            assertEquals("127.0.0.1", result.getAddress());
        }
    }

    /** No site: 70; a site of no core type (no tag TYPE_20..TYPE_25): 162; no temperature reported: 163. */
    @Test(timeout = 30000)
    public void endsWithTheCommandsExitCodeWhereItCannotReport() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            Site site = site(Site.OPERATIONAL_STATE_ON_AIR, Site.BLOCKING_STATE_UNBLOCKED);
            // There is no site but there is a core tag, so the missing site alone gives 70 and
            // leaves the operational state empty.
            OperationResult noSite = new GetTemperatureSingle().run(connection(bts, null, CellDescriptor.TYPE_25), BTS, ARGS);
            assertFalse(noSite.isOK());
            assertEquals(70, noSite.getExitCode());
            assertEquals("", noSite.getOperationalState());

            // A site is present but TYPE_19 lies just below the core range, which gives 162.
            OperationResult noCoreType = new GetTemperatureSingle().run(connection(bts, site, CellDescriptor.TYPE_19), BTS, ARGS);
            assertFalse(noCoreType.isOK());
            assertEquals(162, noCoreType.getExitCode());

            // the stand-in's module reports no temperature: its report is failed
            OperationResult failed = new GetTemperatureSingle().run(connection(bts, site, CellDescriptor.TYPE_21), BTS, ARGS);
            assertFalse(failed.isOK());
            assertEquals(163, failed.getExitCode());
        }
    }
}
