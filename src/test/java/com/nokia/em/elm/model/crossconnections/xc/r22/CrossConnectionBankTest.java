package com.nokia.em.elm.model.crossconnections.xc.r22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.Channel.ChannelState;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.util.PSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The XC 2.2 cross-connection model as its sector editor's controller edits it: a bank of the
 * cross-connection model group (made offline on a model root, as the XC 2.2 mapper makes its banks)
 * with two interfaces A and B of four channels; a cross-connection made between two channels,
 * added to the bank and removed again. (The sector panel itself is not reached: its
 * CrossConnectionController is made with the ElmMainControlImpl, whose start stops at
 * ButtonPanel's hidden strings, see ElmMainControlImplTest.)
 */
public class CrossConnectionBankTest {

    private CrossConnectionModelGroupImpl_XC_22 group;
    private CrossConnectionBankImpl bank;
    private List<Channel> a;
    private List<Channel> b;

    @Before
    public void setUp() throws Exception {
        group = new CrossConnectionModelGroupImpl_XC_22("cc",
                (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest")), null, null);
        bank = new CrossConnectionBankImpl();
        bank.setModelGroup(group);
        bank.setBankId(1);
        ConnectionInterfaceImpl ifA = connectionInterface("A");
        ConnectionInterfaceImpl ifB = connectionInterface("B");
        bank.setConnectionInterfacesXC(new ArrayList<ConnectionInterfaceXC>(Arrays.asList(ifA, ifB)));
        a = ifA.getChannels();
        b = ifB.getChannels();
    }

    private ConnectionInterfaceImpl connectionInterface(String name) {
        ConnectionInterfaceImpl connectionInterface = new ConnectionInterfaceImpl(name, "XC-1/" + name, group, bank, 4, 4, 1);
        connectionInterface.setName(name);
        List<Channel> channels = new ArrayList<Channel>();
        for (int i = 0; i < 4; i++) {
            // Channels are numbered 0 to 3, and their SDNs extend the interface's "XC-1/" + name.
            channels.add(new ChannelImpl(name + "/CH-" + i, "XC-1/" + name + "/CH-" + i, group, i, connectionInterface));
        }
        connectionInterface.setChannels(channels);
        return connectionInterface;
    }

    @Test
    public void aCrossConnectionMadeBetweenTwoChannelsTakesThemAndRemovingItRecordsTheDeletion() {
        CrossConnection cc = bank.createCrossConnection(a.get(0), b.get(2));
        // Labels count channels from 1: index 0 of A is A-1, index 2 of B is B-3.
        assertEquals("A-1 <-> B-3", cc.getLabel());
        // The trailing number of the SDN is stripped because the test does not fix its value. The
        // rest is the first channel's SDN and bank 1.
        assertEquals("XC-1/A/CH-0/Bank1/CC", cc.getSdn().replaceAll("\\d+$", ""));
        // Creating the cross-connection already takes both channels, before it is added to the
        // bank.
        assertEquals(ChannelState.IN_USE, a.get(0).getState());
        assertEquals(ChannelState.IN_USE, b.get(2).getState());
        bank.addCrossConnection(cc);
        assertEquals(Collections.singletonList(cc), bank.getCrossConnections());

        bank.removeCrossConnection(cc);
        assertEquals(Collections.emptyList(), bank.getCrossConnections());
        // Removal records the cross-connection in the group's deleted list.
        assertEquals(Collections.singletonList(cc), group.getDeletedCCs());
    }

    /** A refused channel belongs to another cross-connection: it stays in use, the channel taken is given back. */
    @Test
    public void aCrossConnectionToAChannelInUseIsRefusedAndLeavesThatChannelInUse() {
        bank.addCrossConnection(bank.createCrossConnection(a.get(0), b.get(2)));

        // Refused because A-1 is in use. B-4 stays free, so a channel taken during the attempt is
        // given back.
        assertNull(bank.createCrossConnection(a.get(0), b.get(3)));
        assertEquals(ChannelState.IN_USE, a.get(0).getState());
        assertEquals(ChannelState.FREE, b.get(3).getState());

        // The same refusal the other way round: B-3 is in use and A-2 is left free.
        assertNull(bank.createCrossConnection(a.get(1), b.get(2)));
        assertEquals(ChannelState.FREE, a.get(1).getState());
        assertEquals(ChannelState.IN_USE, b.get(2).getState());
    }
}
