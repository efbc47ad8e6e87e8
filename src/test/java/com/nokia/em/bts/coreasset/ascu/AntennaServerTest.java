package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The antenna-unit simulator, started by its main (XML-RPC on port 61011 of this machine, under
 * Xvfb), answers the demo client started by its main: the user picks remote methods in the client's
 * list and presses Execute, and the client's output shows the simulator's answers. A client whose
 * manager names a port nothing serves shows its own connection failure.
 */
public class AntennaServerTest {

    /**
     * Stays null if no AntennaClient frame is open, and each test then fails on it.
     */
    private static AntennaClient theClient;

    @BeforeClass
    public static void startBoth() {
        // The simulator is started first, so the client's first connect has a server to reach.
        AntennaServer.main(new String[0]);
        AntennaClient.main(new String[0]);
        // The client is found among the open frames. If several are AntennaClients, the last one
        // wins.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof AntennaClient) {
                theClient = (AntennaClient) frame;
            }
        }
    }

    @Test
    public void theClientConnectsToTheSimulatorAndShowsItsAnswers() throws Exception {
        assertEquals("Connecting... \nASCU connected. \n", execute("connect", "ASCU connected. \n"));
        assertEquals("557\n", execute("getInServiceTime", "\n"));
        assertEquals("RS 485 Comms broken\nRS 767 Comms broken\n", execute("getErrorStatus", "broken\n"));
        assertEquals("OK\n", execute("reboot", "\n"));
        assertEquals("Disconnecting... \nASCU disconnected. \n", execute("disconnect", "disconnected. \n"));
    }

    @Test
    public void aPortNobodyServesGivesTheClientsConnectionFailure() throws Exception {
        // Nothing serves port 61099 here. The client is added as listener so the failure reaches
        // its output.
        AntennaConfigurationManagerImpl elsewhere = new AntennaConfigurationManagerImpl("127.0.0.1", "61099");
        elsewhere.addAntennaConfigListener(theClient);
        AntennaConfigurationManagerImpl manager = theClient.antennaManager;
        // Swapped only for this test and put back in finally, because JUnit does not fix test
        // order and the other test needs the original manager.
        theClient.antennaManager = elsewhere;
        try {
            assertEquals("Connecting... \nConnection failed. Fault string: XML RPC client instantiation failed.\n",
                    execute("connect", "failed.\n"));
        } finally {
            theClient.antennaManager = manager;
        }
    }

    /** Picks the method in the client's list, presses Execute and returns what the output gained up to the end. */
    private static String execute(final String method, String end) throws Exception {
        // A one-element array lets the lambda hand back where the output stood before the click.
        final int[] start = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // Read on the event thread in the same call as the click, so only text from this
            // Execute is returned.
            start[0] = theClient.outputTextArea.getText().length();
            theClient.methodList.setSelectedValue(method, false);
            theClient.executeButton.doClick();
        });
        // At most 100 tries of 100 ms, about 10 s. If end never shows, the text so far is returned
        // and the assertion shows it.
        for (int i = 0; i < 100 && !theClient.outputTextArea.getText().endsWith(end); i++) {
            Thread.sleep(100);
        }
        return theClient.outputTextArea.getText().substring(start[0]);
    }
}
