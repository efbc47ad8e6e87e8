package com.nokia.em.poseidon.services.help;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

/**
 * The stand-alone help viewer shows the help set it is given by name.
 */
public class StandAloneHelpTest {

    @Test
    public void helpSetNamedOnTheCommandLineIsShown() {
        // A class-path resource name, without a leading slash.
        new StandAloneHelp().displayHelp("com/nokia/em/poseidon/services/help/TestHelp.hs");

        Window window = HelpProxyTest.helpWindow();
        assertNotNull(window);
        try {
            assertTrue(window.isVisible());
        } finally {
            // disposed, not closed: closing the viewer's window ends the process
            window.dispose();
        }
    }
}
