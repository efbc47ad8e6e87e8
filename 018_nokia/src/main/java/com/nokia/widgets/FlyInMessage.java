package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A message panel with an icon, a title and free content that flies in: on
 * {@link #showMessage()} it grows from nothing to its full height.
 */
public class FlyInMessage extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Number of steps of the fly-in and the delay between them in milliseconds. */
    private static final int STEPS = 10;
    private static final int STEP_DELAY = 20;

    /** The height shown while flying in; -1 once the message is fully shown. */
    private int myShownHeight = -1;

    private Timer myTimer;

    /**
     * @param title the message title, shown bold beside the icon
     * @param content the message body
     * @param icon the icon of the message, or null
     */
    public FlyInMessage(String title, JComponent content, Icon icon) {
        super(new BorderLayout(0, 4));
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JLabel titleLabel = new JLabel(title, icon, JLabel.LEADING);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.NORTH);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    /**
     * Shows the message, growing it step by step to its full height.
     */
    public void showMessage() {
        // A running fly-in is stopped so two timers never drive the height at once.
        if (myTimer != null) {
            myTimer.stop();
        }
        // Height 0 is set before becoming visible, so the first layout shows nothing.
        myShownHeight = 0;
        setVisible(true);
        myTimer = new Timer(STEP_DELAY, new ActionListener() {
            private int myStep;

            @Override
            public void actionPerformed(ActionEvent e) {
                myStep++;
                // The full height is read on each step, without the cap, so content changes during
                // the fly-in are followed.
                int fullHeight = getFullHeight();
                if (myStep >= STEPS) {
                    // At the last step the cap is lifted, so the whole fly-in takes about 10 x 20
                    // ms.
                    myShownHeight = -1;
                    ((Timer) e.getSource()).stop();
                } else {
                    // Full height 120 at step 3 gives 36.
                    myShownHeight = fullHeight * myStep / STEPS;
                }
                // Revalidating makes the parent lay out again with the new preferred height.
                revalidate();
                repaint();
            }
        });
        myTimer.start();
    }

    private int getFullHeight() {
        return super.getPreferredSize().height;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (myShownHeight >= 0) {
            // The cap is applied only while flying in and never exceeds the full height.
            size = new Dimension(size.width, Math.min(size.height, myShownHeight));
        }
        return size;
    }
}
