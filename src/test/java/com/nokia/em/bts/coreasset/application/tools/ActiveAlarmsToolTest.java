package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tool's "ActiveAlarms" command (055's CheckAlarmsImpl), as
 * CoreAssetToolApplication.getToolImpl gives it, on one base station: against the stand-in over
 * StandInConnection, as the layer's own connection stops at IpRules' hidden strings.
 * <p>
 * The test runs, for one site, the command's own single tool on the open connection (the batch
 * path) and the command takes its result (updateResults), then gives its short result and results
 * table. Execute itself is run where it has no site: the missing-address mistake.
 */
public class ActiveAlarmsToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTheBaseStationsActiveAlarmsWithTheToolsExitCode() throws Exception {
        // Alarms are given as NUMBER:SEVERITY:TEXT; the test expects both of them back.
        try (StandInConnection bts = new StandInConnection("1868:a1:Clock missing", "4112:a3:Fan broken")) {
            ConnectionInformation connection = bts.toolConnection();

            CheckAlarmsImpl tool = (CheckAlarmsImpl) CoreAssetToolApplication.getToolImpl("ActiveAlarms");
            assertEquals("Active Alarms", tool.getName());
            assertEquals("ActiveAlarms", tool.getFilePrefix());
            // The single tool runs directly on the open connection, as in the batch path, so
            // execute's own connect is skipped.
            ToolBase single = tool.getNewSingleTool();
            OperationResult result = single.run(connection, new BTSInformation("127.0.0.1", "admin", "secret"),
                    new PCmdLineParams(new String[] {"-timeout", "1"}));
            assertEquals("127.0.0.1", result.getAddress());
            assertEquals(2, ((AlarmCheckingResult) result).getAlarmList().size());
            // no hardware model from the stand-in within the timeout: no operational state
            assertEquals("", result.getOperationalState());

            // updateResults sets the exit code and the short result, so it must run before they
            // are asserted.
            tool.updateResults(result);
            // alarms found without an -alarmfile filter: exit code 37, the short result counts them
            assertEquals(37, result.getExitCode());
            assertEquals("2 alarms", tool.getShortResult());
            String table = tool.getResults();
            assertTrue(table, table.contains("Clock missing") && table.contains("Fan broken"));
            // alarm codes: the number's hex digits read as decimal where they are all digits (4112 = 0x1010)
            assertTrue(table, table.contains("1868") && table.contains("1010"));
            // severities as the program maps them: a1 (16) Minor, a3 (18) Critical
            assertTrue(table, table.contains("Minor") && table.contains("Critical"));
            assertTrue(table, table.contains("127.0.0.1"));
        }
    }

    @Test
    public void withoutAnyBaseStationTheToolEndsWithExitCode3() throws Exception {
        File outDir = tmp.newFolder("none");
        // The lookup takes the command name in lower case as well.
        ToolImpl tool = CoreAssetToolApplication.getToolImpl("activealarms");
        // A null site list leaves execute nothing to connect to; -nosummary keeps the summary out
        // of the folder.
        OperationResult result = tool.execute(null, new PCmdLineParams(new String[] {"-outdir", outDir.getPath(), "-nosummary"}));
        assertEquals(3, result.getExitCode());
        assertEquals("Unknown", tool.getShortResult());
        assertEquals("Unknown", ((BatchOperationResult) result).getShortResult());
        // Nothing is written to the output folder when there is no site.
        assertEquals(0, outDir.list().length);
    }
}
