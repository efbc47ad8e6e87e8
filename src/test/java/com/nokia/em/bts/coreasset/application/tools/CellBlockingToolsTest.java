package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tool's cell command "UnblockCell" (055's UnblockCellImpl with ResetCellSingle,
 * as CoreAssetToolApplication.getToolImpl gives it) run as a batch runs it: execute on the open
 * connection to the stand-in (StandInConnection; the layer's own stops at IpRules). It builds the
 * hardware model from the base station's description (siteconf.xml), picks the cells by their
 * global cell id (-cellid) and unblocks each through the cell's own ChangeCellBlockingStateRequest.
 * The site command "Block" runs the same way on the whole site.
 */
public class CellBlockingToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A hardware description with cell ID (global cell id 301), blocked. */
    private static String siteConf(int cellId) {
        // Only the cell's _id follows the argument, and the global cell id stays 301. So
        // siteConf(3) and siteConf(4) give the same -cellid under different object ids. The BS
        // element has no _blockingState of its own.
        return "<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>"
                + "<BSs><BS><_id>1</_id><_bsId>12</_bsId></BS></BSs>"
                + "<Cabinets><Cabinet><_id>2</_id><_bsId>1</_bsId><_productCode>472181A</_productCode></Cabinet></Cabinets>"
                + "<Units><Unit><_id>10</_id><_cabinetId>2</_cabinetId><_productCode>FSMF</_productCode><_unitType>CORE_FSM</_unitType>"
                + "<_unitNumber>1</_unitNumber><_state>working</_state><_blockingState>unblocked</_blockingState><_exist>1</_exist></Unit></Units>"
                + "<Cells><Cell><_id>" + cellId + "</_id><_cellAvailability>active</_cellAvailability><_state>working</_state>"
                + "<_blockingState>blocked</_blockingState><_operationalState>enabled</_operationalState><_concept>WCDMA</_concept>"
                + "<_globalCellId>301</_globalCellId><_intelligentShutdownTimeout>0</_intelligentShutdownTimeout></Cell></Cells>"
                + "</SiteConfMgmDB></DBObjects>";
    }

    private static OperationResult unblockCell(StandInConnection bts, ConnectionInformation connection, File outDir) {
        // -cellid 301 picks the cell by its _globalCellId, not by the _id that siteConf was given.
        return CoreAssetToolApplication.getToolImpl("UnblockCell").execute(connection,
                new PCmdLineParams(new String[] {"-outdir", outDir.getPath(), "-timeout", "10", "-cellid", "301"}));
    }

    @Test
    public void unblockCellUnblocksTheCellOnTheBaseStation() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            File description = new File(bts.folder, "siteconf.xml");
            // The description has to be in the connection's folder before execute, because the
            // command builds the hardware model from it.
            Files.write(description.toPath(), siteConf(3).getBytes(StandardCharsets.UTF_8));
            File out = tmp.newFolder("out");

            OperationResult result = unblockCell(bts, bts.toolConnection(), out);
            assertEquals(0, result.getExitCode());
            assertEquals("OK", ((BatchOperationResult) result).getShortResult());
            // the base station's description now has the cell unblocked
            String unblocked = new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8);
            // The match ends at the _operationalState tag so that it hits the cell's blocking
            // state. The unit's blocking state is followed by _exist and was already "unblocked".
            assertTrue(unblocked, unblocked.contains("<_blockingState>unblocked</_blockingState><_operationalState>"));
        }
    }

    /**
     * The site command "Block" (BlockImpl with BlockSingle) run the same way: the site (BS) is
     * blocked through ChangeObjectBlockingStateRequest and, as no failure said otherwise, the
     * command reports OK.
     */
    @Test
    public void blockBlocksTheSiteAndReportsOk() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            File description = new File(bts.folder, "siteconf.xml");
            Files.write(description.toPath(), siteConf(3).getBytes(StandardCharsets.UTF_8));

            OperationResult result = CoreAssetToolApplication.getToolImpl("Block").execute(bts.toolConnection(),
                    new PCmdLineParams(new String[] {"-outdir", tmp.newFolder("out").getPath(), "-timeout", "10"}));
            assertEquals(0, result.getExitCode());
            assertEquals("OK", ((BatchOperationResult) result).getShortResult());
            String blocked = new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8);
            // The BS element in siteConf has no _blockingState, so this text after _bsId can only
            // come from the command's write.
            assertTrue(blocked, blocked.contains("<_bsId>12</_bsId><_blockingState>blocked</_blockingState></BS>"));
        }
    }

    /**
     * A model that names a cell the base station no longer has (its description changed after
     * the model was built): the request is refused (NACK unknownObject), the command fails.
     */
    @Test
    public void aCellTheBaseStationDoesNotHaveIsRefusedAsUnknown() throws Exception {
        // The appender runs on whichever thread logs, so the list is a concurrent one.
        List<String> log = new CopyOnWriteArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                log.add(event.getRenderedMessage());
            }

            @Override public void close() { }
            @Override public boolean requiresLayout() { return false; }
        };
        try (StandInConnection bts = new StandInConnection()) {
            File description = new File(bts.folder, "siteconf.xml");
            Files.write(description.toPath(), siteConf(3).getBytes(StandardCharsets.UTF_8));
            ConnectionInformation connection = bts.toolConnection();
            // The model is built while the cell's _id is 3. Rewriting the description with _id 4
            // afterwards leaves the model naming an object the base station no longer has, while
            // 301 still matches -cellid.
            connection.setSite(new ResetCellSingle(ResetCellSingle.Operation.UNBLOCK).buildHWModel(connection.getConnection()));
            assertNotNull(connection.getSite());
            Files.write(description.toPath(), siteConf(4).getBytes(StandardCharsets.UTF_8));

            // The appender goes on the root logger only around the command, and the finally
            // removes it even when an assertion fails.
            Logger.getRootLogger().addAppender(appender);
            OperationResult result = unblockCell(bts, connection, tmp.newFolder("out"));
            // 69 is the exit code of a refused state change. The message names the global cell id
            // and the address.
            assertEquals(69, result.getExitCode());
            assertEquals("Not OK", ((BatchOperationResult) result).getShortResult());
            assertTrue(log.toString(), log.contains("Cell 301 state change denied in 127.0.0.1: Unknown Object"));
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
    }
}
