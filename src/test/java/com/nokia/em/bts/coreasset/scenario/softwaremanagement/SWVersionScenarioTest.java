package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The base station's software version, as the managers fetch it: the scenario asks for the
 * version file and fetches it from the base-station stand-in.
 */
public class SWVersionScenarioTest {

    @Test
    public void theVersionFileIsFetchedAndAMissingOneFails() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            // no build description in the base station yet: the reply is unsuccessful
            scenarios.getSWVersionScenario(heard.listener(FileTransferListener.class)).execute();
            assertEquals("fileTransferFailed[CurrentBD.xml]", heard.next());

            String version = "<BuildDescriptor><version>WN3.2</version></BuildDescriptor>";
            Files.write(new File(bts.folder, "CurrentBD.xml").toPath(), version.getBytes(StandardCharsets.UTF_8));
            scenarios.getSWVersionScenario(heard.listener(FileTransferListener.class)).execute();
            heard.next("fileTransferSucceeded", "fileTransferFailed", "fileSetTransferFailed");
            assertEquals(version, new String(Files.readAllBytes(new File((String) heard.argument(0)).toPath()), StandardCharsets.UTF_8));
        }
    }
}
