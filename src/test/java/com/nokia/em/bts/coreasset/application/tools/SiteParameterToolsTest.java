package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tool's parameter commands (055's ToolImpl commands, as
 * CoreAssetToolApplication.getToolImpl gives them) run as a batch runs them: execute on the open
 * connection to the stand-in (StandInConnection; the layer's own stops at IpRules), which writes
 * the command's summary file into -outdir and returns its short result and exit code.
 */
public class SiteParameterToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OperationResult execute(StandInConnection bts, String tool, File outDir, String... args) {
        String[] all = new String[args.length + 4];
        // The fixed options take all[0..3] and the command's own arguments start at index 4. For
        // example, {"-parameter", "x"} gives a six-element array.
        System.arraycopy(new String[] {"-outdir", outDir.getPath(), "-timeout", "1"}, 0, all, 0, 4);
        System.arraycopy(args, 0, all, 4, args.length);
        return CoreAssetToolApplication.getToolImpl(tool).execute(bts.toolConnection(), new PCmdLineParams(all));
    }

    private static String fileStartingWith(File dir, String prefix) throws Exception {
        // listFiles gives no set order, so a prefix that matches several files returns whichever
        // one comes first.
        for (File file : dir.listFiles()) {
            if (file.getName().startsWith(prefix)) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        // The message lists the folder's contents so that a misnamed file shows in the failure.
        throw new AssertionError("no " + prefix + " file in " + java.util.Arrays.toString(dir.list()));
    }

    @Test
    public void backhaulParametersSetByOneCommandAreWrittenOutByTheOther() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            File out = tmp.newFolder("out");
            // One -parameter value holds several name:value pairs separated by commas.
            OperationResult set = execute(bts, "SetBackhaulParams", out,
                    "-parameter", "_primaryiOMSIpAddress:10.0.0.5, _cmpServerPort:8080");
            assertEquals(0, set.getExitCode());
            // The summary file's text is the failure message. fileStartingWith already fails if no
            // such file was written.
            assertTrue(fileStartingWith(out, "127.0.0.1_SetBackhaulParams"), set.isOK());

            // It runs on the same connection and base station, so it reads back what the set
            // command stored.
            OperationResult get = execute(bts, "GetBackhaulParams", out);
            assertEquals("Successful", ((BatchOperationResult) get).getShortResult());
            String params = fileStartingWith(out, "127.0.0.1_BackhaulParams_");
            assertTrue(params, params.contains("10.0.0.5") && params.contains("8080"));

            // the base station refuses a port that is no number: the command fails with the layer's reason
            OperationResult refused = execute(bts, "SetBackhaulParams", out, "-parameter", "_cmpServerPort:http");
            assertTrue(refused.getExitCode() != 0);
            // an unknown parameter name stops the command before it sends anything (exit code 3)
            assertEquals(3, execute(bts, "SetBackhaulParams", out, "-parameter", "_noSuchParam:1").getExitCode());
        }
    }

    @Test
    public void radParametersAreChangedPerComponentAndRefusedOutOfRange() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            File out = tmp.newFolder("out");
            // Entries are id:value:component. Three entries over two components (BTSOM, HWAPI)
            // make two requests, hence "2/2".
            OperationResult changed = execute(bts, "ChangeRADParams", out, "-params", "10:1:BTSOM,11:2:BTSOM,12:3:HWAPI");
            assertEquals(0, changed.getExitCode());
            // one set request per component: both changed, in the summary file too
            assertEquals("2/2 changed", ((BatchOperationResult) changed).getShortResult());
            String summary = fileStartingWith(out, "127.0.0.1_ChangeRADParams");
            assertTrue(summary, summary.contains("127.0.0.1") && summary.contains("2/2 changed"));

            // a negative value is out of range on the base station: exit code 65
            OperationResult refused = execute(bts, "ChangeRADParams", out, "-params", "10:-1:BTSOM");
            assertEquals(65, refused.getExitCode());
            assertEquals("0/1 changed", ((BatchOperationResult) refused).getShortResult());
            // a malformed -params stops the command before it connects (exit code 64)
            assertEquals(64, execute(bts, "ChangeRADParams", out, "-params", "1:2:3:4").getExitCode());
        }
    }
}
