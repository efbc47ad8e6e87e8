package com.nokia.laf;

import static org.junit.Assert.assertTrue;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The program's start installs the look and feel under the name the framework uses,
 * {@link NetLookAndFeel}; it becomes the current look and feel.
 */
public class NokiaLookAndFeelTest {

    @Test
    public void installMakesItTheCurrentLookAndFeel() throws Exception {
        // The current look and feel is saved and set back in finally, so later tests in the same
        // JVM do not run under this one.
        LookAndFeel old = UIManager.getLookAndFeel();
        try {
            NetLookAndFeel.install();
            assertTrue(UIManager.getLookAndFeel() instanceof NokiaLookAndFeel);
        } finally {
            UIManager.setLookAndFeel(old);
        }
    }
}
