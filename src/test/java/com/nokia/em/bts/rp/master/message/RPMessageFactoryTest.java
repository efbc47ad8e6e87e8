/*
 * Feeds RPMessageFactory.createMessage HTTP content built from an XML body and a status code, then
 * checks the BTSMessage it returns. The header's sequence number, BTS id and session id are copied
 * onto the message, and the first element after the header chooses the message class. A 401 status
 * marks the message unauthorized, and an unknown root or element name gives null. A missing
 * sequence number or malformed XML raises InstantiationException. The last test goes the other
 * way: it checks that a LoginRequest codes the ids set on it and escapes its fields.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.rp.master.connection.HttpContent;

import org.junit.Test;

/**
 * How a received HTTP content becomes a BTS message.
 */
public class RPMessageFactoryTest {

    /**
     * A shared header whose three values are checked one by one on the parsed message.
     */
    private static final String HEADER = "<BTSMessageHdr><_seqNumber>65537</_seqNumber><_btsId>7</_btsId>"
            + "<_sessionId>12</_sessionId></BTSMessageHdr>";

    private final RPMessageFactory factory = new RPMessageFactory();

    private BTSMessage create(String body, int status) throws InstantiationException {
        // The first argument is empty and the third is null; only the body and the status vary
        // between tests.
        return factory.createMessage(new HttpContent("", body, null, status));
    }

    @Test
    public void theHeaderAndTheFirstMessageElementMakeTheMessage() throws Exception {
        // LoginResponse comes first, so it decides the type even though an Ack follows; its
        // failReason invalidLogin is expected to give success code 75.
        BTSMessage message = create("<BTSMessage>" + HEADER + "<LoginResponse><_failReason>invalidLogin</_failReason>"
                + "</LoginResponse><Ack/></BTSMessage>", 200);
        assertTrue(message instanceof LoginResponse);
        assertEquals(75, ((LoginResponse) message).getSuccessCode());
        assertEquals(65537, message.getSeqNbr());
        assertEquals(7, message.getBtsId());
        assertEquals(12, message.getSessionId());
        assertFalse(message.isUnauthorized());
        // The body is otherwise valid; only the 401 status turns isUnauthorized on.
        assertTrue(create("<BTSMessage>" + HEADER + "<Ack/></BTSMessage>", 401).isUnauthorized());
    }

    @Test
    public void contentWithoutAKnownMessageGivesNone() throws Exception {
        assertNull(create("<Other>" + HEADER + "<Ack/></Other>", 200));
        assertNull(create("<BTSMessage>" + HEADER + "<NoSuchMessage/></BTSMessage>", 200));
        // A known root with a header but no message element gives an EmptyMessage rather than
        // null.
        assertTrue(create("<BTSMessage>" + HEADER + "</BTSMessage>", 200) instanceof EmptyMessage);
    }

    @Test
    public void aMessageWithoutSequenceNumberOrWellFormedXmlIsRefused() {
        // The first body has no header and so no sequence number; the second leaves Ack unclosed.
        for (String body : new String[] {"<BTSMessage><Ack/></BTSMessage>", "<BTSMessage>" + HEADER + "<Ack>"}) {
            try {
                create(body, 200);
                fail(body);
            } catch (InstantiationException expected) {
                // refused
            }
        }
    }

    @Test
    public void aDocumentTypeNamingADtdFileIsReadWithoutLoadingIt() throws Exception {
        // The test passes only if parsing does not need the named BTSMessage.dtd file to be
        // loaded.
        assertTrue(create("<?xml version=\"1.0\"?><!DOCTYPE BTSMessage SYSTEM \"BTSMessage.dtd\"><BTSMessage>" + HEADER
                + "<Ack/></BTSMessage>", 200) instanceof Ack);
    }

    @Test
    public void anOutgoingMessageIsCodedWithTheIdsItWasStampedWith() {
        // The user name and password contain < and &, so the coded text must show them escaped.
        LoginRequest request = new LoginRequest(65539, "a<b", "p&".toCharArray(), true);
        request.setBtsId(3);
        request.setSessionId(5);
        // The ids are set before construct, and the coded header must carry them.
        request.construct();
        String coded = request.getCodedMessage();
        assertTrue(coded, coded.contains("<BTSMessage><BTSMessageHdr><_seqNumber>65539</_seqNumber><_btsId>3</_btsId>"
                + "<_sessionId>5</_sessionId></BTSMessageHdr><LoginRequest><_userName>a&lt;b</_userName>"
                + "<_password>p&amp;</_password><_readOnly>true</_readOnly></LoginRequest></BTSMessage>"));
    }
}
