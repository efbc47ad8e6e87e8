package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RPMessageFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * How a received message is matched to the request waiting for it.
 */
public class BTSMessageCreatorTest {

    private final BTSScenarioManagerImpl scenarios = new BTSScenarioManagerImpl();
    private final BTSNotification notification = new BTSNotification();
    private final List<BTSMessage> notified = new ArrayList<BTSMessage>();
    private final BTSMessageCreator creator = new BTSMessageCreator(scenarios, notification,
            Collections.<MessageFactory>singletonList(new RPMessageFactory()));

    private void receive(int seqNbr) {
        // A minimal reply: a header with only the sequence number and an Ack. Status 200 keeps it
        // from being marked unauthorized.
        creator.httpReceived(new HttpContent("", "<BTSMessage><BTSMessageHdr><_seqNumber>" + seqNbr
                + "</_seqNumber></BTSMessageHdr><Ack/></BTSMessage>", null, 200));
    }

    @Test
    public void aReplyGoesToTheScenarioOfItsSequenceNumberAndNotificationsToTheListeners() {
        notification.addBTSNotificationListener(notified::add);
        int seqNbr = scenarios.createScenario(false);
        // Scenarios made by the manager get odd numbers, so seqNbr + 2 is odd with no scenario
        // behind it, and 4 is even.
        assertEquals(1, seqNbr % 2);
        receive(seqNbr);
        // An odd number without a waiting scenario is neither matched nor notified; only the even
        // 4 reaches the listeners.
        receive(seqNbr + 2);
        receive(4);
        BTSScenario scenario = scenarios.getScenario(seqNbr);
        assertEquals(seqNbr, scenario.getMessage().getSeqNbr());
        // Reading the message takes it out of the scenario, so hasMessage is false afterwards.
        assertFalse(scenario.hasMessage());
        assertEquals(1, notified.size());
        assertEquals(4, notified.get(0).getSeqNbr());
    }

    @Test
    public void aLostConnectionWakesTheWaitersOfAllButKeptScenarios() {
        int waiting = scenarios.createScenario(false);
        int kept = scenarios.createScenario(true);
        // Scenarios created without keep are dropped; the kept one stays, still without a message.
        creator.btsDisconnected();
        assertNull(scenarios.getScenario(waiting));
        assertTrue(scenarios.getScenario(kept) != null);
        assertFalse(scenarios.getScenario(kept).hasMessage());
    }
}
