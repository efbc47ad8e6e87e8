package com.nokia.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * A one-shot timer that briefly shows the component in the look and feel's invalid colors and then
 * restores the original colors.
 */
class PFlasher extends Timer {
    private Color myOriginalBackground;
    private Color myOriginalForeground;
    private JComponent myComponent;

    /**
     * When was the flasher last time flashed (interpreted from System.currentTimeMillis()).
     */
    private long myLastTimeFlashed = 0;

    /**
     * Is flasher running. Set when the flash starts and cleared when the
     * original colors have been restored.
     */ 
    private boolean myIsRunning = false;

    /**
     * Uses a flash time of 60 milliseconds.
     */
    public PFlasher(JComponent component) {
        this(component, 60);
    }

    public PFlasher(JComponent component, int flashTime) {
        super(flashTime, null);
        myComponent = component;
        // Non-repeating, so each flash restores the colors exactly once.
        setRepeats(false);
        addActionListener(new ColorRestorer());
    }

    public void flash() {
        // prevent the flasher from flashing several times in quick succession
        if (Math.abs(System.currentTimeMillis() - myLastTimeFlashed) < 1.2 * getDelay()) {
            return;
        }
        myLastTimeFlashed = System.currentTimeMillis();
        
        Color oldBackground = myComponent.getBackground();
        Color oldForeground = myComponent.getForeground();

        // Only null or look-and-feel colors are flashed; colors set explicitly by the application
        // are never overridden.
        if (oldBackground == null || (oldBackground instanceof UIResource)) {
            myComponent.setBackground(UIManager.getColor("TextField.invalidBackground"));
            myComponent.setForeground(UIManager.getColor("TextField.invalidForeground"));

            if (myIsRunning) {
                // While running, the current colors are already the invalid ones, so the saved
                // originals are kept and only the timer is restarted.
                restart();
            } else {
                // When the swing timer restarts, it needs to start
                // always from the original color.
                setOriginalColors(oldBackground, oldForeground);

                myIsRunning = true;
                start();
            }
        }
    }

    public void setOriginalColors(Color originalBackground, Color originalForeground) {
        myOriginalBackground = originalBackground;
        myOriginalForeground = originalForeground;
    }

    private class ColorRestorer implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            myComponent.setBackground(myOriginalBackground);
            myComponent.setForeground(myOriginalForeground);

            // Cleared so the next flash captures the component's colors again.
            myIsRunning = false;
        }
    }
}
