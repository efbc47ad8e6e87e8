package com.nokia.em.bts.coreasset.application.tools;

import static com.nokia.em.bts.coreasset.application.tools.GetTemperatureToolTest.connection;
import static com.nokia.em.bts.coreasset.application.tools.GetTemperatureToolTest.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tool's 802.1X command (051's Set802XParamSingle on SimpleToolBase) on one base
 * station, the stand-in over StandInConnection, on the open connection (the batch path): it reads
 * an AC8021XParams document and sends its parameters as a RAML update of the transport module,
 * then takes the status of the reply. The option that names the document is a hidden string (""),
 * so the document is given after a bare "-". The class and distName of the managed object sent are
 * hidden strings too: RAMLCMData.addMO drops an object without them, so the update that reaches
 * the base station holds no object, and no parameter is set. The techtype of BTSInformation is
 * never 0x25, so the AC8021XParamsUpdateScenario branch is not taken.
 */
public class Set8021XParamsToolTest {

    private static final BTSInformation BTS = new BTSInformation("127.0.0.1", "admin", "secret");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PCmdLineParams args() throws Exception {
        // Each call writes a new temporary file, so every run reads its own document.
        File params = tmp.newFile();
        Files.write(params.toPath(), ("<AC8021XParams><_actPortNetAccCli>true</_actPortNetAccCli>"
                + "<_portNetAccDestGroup>eap-1</_portNetAccDestGroup></AC8021XParams>").getBytes(StandardCharsets.UTF_8));
        // The bare "-" takes the place of the option name, and the document's path follows it.
        return new PCmdLineParams(new String[] {"-timeout", "5", "-", params.getPath()});
    }

    @Test(timeout = 30000)
    public void sendsTheUpdateAndTakesTheStatusOfTheReply() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            // No type tags are passed here, so the descriptor has none.
            OperationResult result = new Set802XParamSingle().run(
                    connection(bts, site(Site.OPERATIONAL_STATE_ON_AIR, Site.BLOCKING_STATE_UNBLOCKED)), BTS, args());
            // the reply's status is OK: nothing of the update was refused
            assertTrue(result.isOK());
            assertEquals(0, result.getExitCode());
            assertEquals("Successful", ((FeedbackResult) result).getFeedback());
            assertEquals("onAir", result.getOperationalState());
        }
    }

    /** No document: 3 (invalid parameters); a site that is blocked: 170, before anything is sent. */
    @Test(timeout = 30000)
    public void endsWithTheCommandsExitCodeWhereItSendsNothing() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            // This is the same unblocked site as in the successful run, so only the missing
            // document makes the difference.
            OperationResult noDocument = new Set802XParamSingle().run(
                    connection(bts, site(Site.OPERATIONAL_STATE_ON_AIR, Site.BLOCKING_STATE_UNBLOCKED)), BTS,
                    new PCmdLineParams(new String[] {"-timeout", "5"}));
            assertFalse(noDocument.isOK());
            assertEquals(3, noDocument.getExitCode());

            // The document is valid here, so the blocked state alone gives 170.
            OperationResult blocked = new Set802XParamSingle().run(
                    connection(bts, site(Site.OPERATIONAL_STATE_ON_AIR, Site.BLOCKING_STATE_BLOCKED)), BTS, args());
            assertFalse(blocked.isOK());
            assertEquals(170, blocked.getExitCode());
            assertEquals("Failed", ((FeedbackResult) blocked).getFeedback());
        }
    }
}
