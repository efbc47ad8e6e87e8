package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.rp.master.connection.HttpContent;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.junit.Test;

/**
 * The factory that CoreAsset adds to the BTS connection: it turns the BTS's replies into the
 * CoreAsset messages the scenarios wait for.
 */
public class BTSMessageFactoryTest {

    /**
     * The three fields hold distinct numbers, 12, 3 and 7, so the checks below show each one
     * landed in its own getter.
     */
    private static final String HEADER =
            "<BTSMessageHdr><_seqNumber>12</_seqNumber><_btsId>3</_btsId><_sessionId>7</_sessionId></BTSMessageHdr>";

    private static BTSMessage receive(String header, String body, int status) throws InstantiationException {
        // Every reply is wrapped in the XML declaration and the BTSMessage root element.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><BTSMessage>" + header + body + "</BTSMessage>";
        return new BTSMessageFactory().createMessage(new HttpContent("", xml, "", status));
    }

    /** Taking a snapshot: the BTS tells where its technical log files wait for the FTP fetch. */
    @Test
    public void techLogResponseGivesTheFileTransferInfo() throws Exception {
        BTSMessage message = receive(HEADER, "<UploadBTSTechLogResponse><FTPTransferInfo>"
                + "<_fileId>snapshot_1.zip</_fileId><_serverAddress>10.0.0.5</_serverAddress>"
                + "<_userName>ftpuser</_userName><_password>secret</_password></FTPTransferInfo>"
                + "<_lastMsg>true</_lastMsg></UploadBTSTechLogResponse>", HttpContent.STATUS_200_OK);

        assertTrue(message instanceof UploadBTSTechLogResponse);
        assertEquals(12, message.getSeqNbr());
        assertEquals(3, message.getBtsId());
        assertEquals(7, message.getSessionId());
        assertFalse(message.isUnauthorized());
        UploadBTSTechLogResponse response = (UploadBTSTechLogResponse) message;
        assertTrue(response.isLastMsg());
        FTPTransferInfo info = response.getFTPTransferInfo();
        assertEquals("snapshot_1.zip", info.getFileId());
        assertEquals("10.0.0.5", info.getServerAddress());
        assertEquals("ftpuser", info.getUserName());
        // The password comes back as a char array, compared by content.
        assertArrayEquals("secret".toCharArray(), info.getPassword());
    }

    @Test
    public void headerFaultsUnknownMessagesAndRefusedReplies() throws Exception {
        String body = "<UploadBTSTechLogResponse><_lastMsg>false</_lastMsg></UploadBTSTechLogResponse>";
        try {
            // With an empty header there is no sequence number, and the factory throws
            // InstantiationException instead of returning a message.
            receive("", body, HttpContent.STATUS_200_OK);
            fail("a message without a sequence number must be refused");
        } catch (InstantiationException expected) {
            // header fault
        }
        // An element the factory does not know gives null, not an exception.
        assertNull(receive(HEADER, "<NoSuchMessage/>", HttpContent.STATUS_200_OK));
        // The HTTP status alone marks the reply unauthorized. With 200, the same kind of reply is
        // not.
        assertTrue(receive(HEADER, body, 401).isUnauthorized());
    }

    /** The replies that the built scenarios wait for (multiple core, 802.1X and access-server reads, ...). */
    @Test
    public void repliesTheScenariosWaitForAreParsedIntoTheirClasses() throws Exception {
        String[][] replies = {
            {"<MultipleCoreAvailabilityNotif/>", "MultipleCoreAvailabilityNotif"},
            {"<PrepareMultipleCoreModelCompleted/>", "PrepareMultipleCoreModelCompleted"},
            {"<Get8021XParamsResponse/>", "Get8021XParamsResponse"},
            {"<GetACNacsParamsResponse/>", "GetACNAcSParamsResponse"},
            {"<PIMMonitoringNotification/>", "PIMMonitoringNotification"},
        };
        for (String[] reply : replies) {
            BTSMessage message = receive(HEADER, reply[0], HttpContent.STATUS_200_OK);
            // A null message yields a null name instead of a NullPointerException, and reply[0]
            // labels the failure.
            assertEquals(reply[0], reply[1], message == null ? null : message.getClass().getSimpleName());
        }
    }
}
