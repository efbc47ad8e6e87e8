package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

/**
 * Files of the base station, as the managers fetch, delete, send and activate them: the
 * base-station stand-in lists and serves the files of its folder, deletes the ones named, fetches
 * a file sent to it into its folder and activates the file of a type it was sent.
 */
public class FileOperationScenarioTest {

    @Test
    public void aLogFileIsFetchedThenDeletedOnce() throws Exception {
        Heard heard = new Heard();
        GetFileFromBTSListener getter = heard.listener(GetFileFromBTSListener.class);
        DeleteFilesFromBTSListener deleter = heard.listener(DeleteFilesFromBTSListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            Files.write(new File(bts.folder, "BTSLog_1.txt").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getGetFileFromBTSScenario(getter, 121, "BTSLog_1.txt", 1, 10000).execute();
            assertEquals("fileTransferStarted[BTSLog_1.txt]", heard.next());
            // 21 is the length of "fileTransferSucceeded". Argument 0 is the path of the fetched
            // copy and argument 1 the name asked for.
            assertEquals("fileTransferSucceeded", heard.next().substring(0, 21));
            File fetched = new File((String) heard.argument(0));
            assertEquals("BTSLog_1.txt", heard.argument(1));
            assertEquals("log line", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.UTF_8));
            // The file set finishes after its single file.
            assertEquals("filesetTransferFinished", heard.next());

            scenarios.getBTSLogDeletingScenario(deleter, Collections.singletonList("BTSLog_1.txt")).execute();
            assertEquals("fileDeleteSucceeded", heard.next());
            assertFalse(new File(bts.folder, "BTSLog_1.txt").exists());
            // no such file any more: unknown object (31); a fetch gets no file (66)
            scenarios.getBTSLogDeletingScenario(deleter, Collections.singletonList("BTSLog_1.txt")).execute();
            // The file was deleted above, so a second delete finds no object (31).
            assertEquals("fileDeleteFailed[31]", heard.next());
            scenarios.getGetFileFromBTSScenario(getter, 121, "BTSLog_1.txt", 1, 10000).execute();
            assertEquals("filesetTransferFailed[66]", heard.next());
            // Removes the fetched copy; the assertion also checks it was still there.
            assertTrue(fetched.delete());
        }
    }

    @Test
    public void aSentFileIsKeptAndActivatedByItsType() throws Exception {
        Heard heard = new Heard();
        SendFileToBTSListener sender = heard.listener(SendFileToBTSListener.class);
        FileActivationListener activator = heard.listener(FileActivationListener.class);
        File plan = Files.createTempFile("plan", ".xml").toFile();
        Files.write(plan.toPath(), "<plan id=\"7\"/>".getBytes(StandardCharsets.UTF_8));
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getSendFileToBTSScenario(sender, 3, plan.getPath()).execute();
            // 22 is the length of "fileTransferSucceeded[". Only the prefix up to the path is
            // compared.
            assertEquals("fileTransferSucceeded[" + plan.getPath(), heard.next().substring(0, 22 + plan.getPath().length()));
            assertEquals("<plan id=\"7\"/>", new String(Files.readAllBytes(new File(bts.folder, plan.getName()).toPath()), StandardCharsets.UTF_8));
            // Type 3 is the type the plan was sent with, so its activation succeeds.
            scenarios.getFileActivationScenario(activator, 3, 7L).execute();
            assertEquals("fileActivationSucceeded", heard.next().substring(0, 23));
            // no file of type 4 was sent: file not found (66)
            scenarios.getFileActivationScenario(activator, 4, 7L).execute();
            assertEquals("fileActivationFailed[66", heard.next().substring(0, 23));
            // a file that is not there: the scenario's execution error (30)
            scenarios.getSendFileToBTSScenario(sender, 3, new File(bts.folder, "missing.xml").getPath()).execute();
            assertEquals("fileTransferFailed[30, -1, ]", heard.next());
        } finally {
            plan.delete();
        }
    }
}
