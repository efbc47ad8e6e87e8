package com.nokia.em.bts.gui.common.swversion;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The Ultra manager's SW versions receiver (its configuration deployed as UltraHwViewFromBaseStationTest does): a
 * received file that cannot be parsed is reported to the listeners as failed only.
 */
public class SWFileReceiverTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void aMalformedFileIsReportedAsFailedOnly() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/gui/nora/core/conf.xml", "PAlarmViewService", "UltraSCFReceiver",
                "UltraSiteInfoData", "PMMainController");
        File file = File.createTempFile("CurrentBD", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), "<targetBD softwareReleaseVersion=".getBytes(StandardCharsets.UTF_8));
        final List<String> heard = new ArrayList<String>();
        SWFileReceiver receiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        receiver.addExternalFileTransferListener(new FileTransferAdapter() {
            @Override
            public void fileTransferSucceeded(String fileId) {
                heard.add("succeeded");
            }

            @Override
            public void fileTransferFailed(String fileId) {
                heard.add("failed");
            }
        });

        receiver.fileTransferSucceeded(file.getPath());

        assertEquals(Arrays.asList("failed"), heard);
    }
}
