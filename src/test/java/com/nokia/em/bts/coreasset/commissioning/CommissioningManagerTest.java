package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The site configuration file (SCF), as the managers' commissioning manager sends it: the
 * base-station stand-in fetches it from the manager's file server and keeps it when it is XML;
 * the commissioning information then names it.
 */
public class CommissioningManagerTest {

    @Test
    public void aSentScfIsKeptAndNamedAndABrokenOneIsRefused() throws Exception {
        Heard heard = new Heard();
        CommissioningListener listener = heard.listener(CommissioningListener.class);
        FileTransferListener transfers = heard.listener(FileTransferListener.class);
        // The files sit in a fresh temporary folder, removed in finally: files first, since a
        // folder is deleted only when empty.
        File folder = Files.createTempDirectory("scf").toFile();
        File scf = new File(folder, "SCF_1.xml");
        File broken = new File(folder, "SCF_2.xml");
        Files.write(scf.toPath(), "<raml version=\"2.0\"><cmData type=\"plan\"/></raml>".getBytes(StandardCharsets.UTF_8));
        // Stops inside an unclosed element, so it is not well-formed XML.
        Files.write(broken.toPath(), "<raml version=\"2.0\"><cmData".getBytes(StandardCharsets.UTF_8));
        try (StandInConnection bts = new StandInConnection()) {
            CommissioningManager manager = CoreAsset.startCommissioningManager(bts.connection());

            manager.updateCommissioningInformation(listener);
            // Before any SCF is sent, the information names no file and is heard as null.
            assertEquals("commissioningInformationUpdated[null]", heard.next("commissioning"));

            manager.updateCommissioningFile(listener, transfers, new FTPTransferInfo(scf.getAbsolutePath(), "127.0.0.1", "", new char[0]));
            assertEquals("fileSent", heard.next("fileSent", "fileSendingFailed"));
            manager.updateCommissioningInformation(listener);
            // substring(0, 31) keeps the 31-character method name and drops its arguments.
            assertEquals("commissioningInformationUpdated", heard.next("commissioning").substring(0, 31));
            @SuppressWarnings("unchecked")
            List<FTPTransferInfo> named = (List<FTPTransferInfo>) heard.argument(0);
            // The file is named by its file name, not by the absolute path it was sent from.
            assertEquals("SCF_1.xml", named.get(0).getFileId());

            // not XML: the base station fails the update, the manager's own 301
            manager.updateCommissioningFile(listener, transfers, new FTPTransferInfo(broken.getAbsolutePath(), "127.0.0.1", "", new char[0]));
            assertEquals("fileSendingFailed[301]", heard.next("fileSendingFailed", "fileSent"));
        } finally {
            scf.delete();
            broken.delete();
            folder.delete();
        }
    }
}
