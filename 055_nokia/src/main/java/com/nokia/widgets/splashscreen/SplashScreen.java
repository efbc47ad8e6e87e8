package com.nokia.widgets.splashscreen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A window without decorations shown while the program starts; with a timer set it hides itself
 * that long after it was shown.
 */
public class SplashScreen extends JWindow {

    private Timer timer;

    public SplashScreen() {
        getContentPane().setLayout(new BorderLayout());
    }

    /** Hides the window the given milliseconds after it is shown (0: it stays). */
    public void setTimer(int milliseconds) {
        // The old timer is stopped so it cannot hide the window with the earlier delay.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (milliseconds > 0) {
            timer = new Timer(milliseconds, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // This calls the override below, which also stops the timer.
                    setVisible(false);
                }
            });
            // The timer fires once per showing.
            timer.setRepeats(false);
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Packing first gives the size that centering needs. Null centers the window on the
            // screen.
            pack();
            setLocationRelativeTo(null);
        }
        super.setVisible(visible);
        if (timer != null) {
            if (visible) {
                // restart gives every showing the full delay.
                timer.restart();
            } else {
                timer.stop();
            }
        }
    }

    /** The content of the splash screen fills the window. */
    public Component add(Component content) {
        // BorderLayout lays out only the component added last to CENTER.
        getContentPane().add(content, BorderLayout.CENTER);
        return content;
    }
}
