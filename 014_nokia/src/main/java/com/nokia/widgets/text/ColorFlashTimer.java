package com.nokia.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * A timer for momentarily changing a component's background color and then
 * returning it to its normal color.
 */
class ColorFlashTimer extends Timer {
    /** The component whose colors are flashed. */
    private JComponent component;

    /** Last flash event time. */
    private long lastFlashTime = 0;

    /** Whether or not the component is flashing. */
    private boolean flashing = false;

    /** The saved background color. */
    private Color savedBackground;

    /** The saved foreground color. */
    private Color savedForeground;

    private static final String[] strings = {
            decode(""),
            decode("") };

    /**
     * A timer for momentarily changing a component's background color and then
     * returning it to its normal color. Uses a short delay as a default.
     *
     * @param component The component for which to flash the background.
     */
    public ColorFlashTimer(final JComponent component) {
        this(component, 60); // default short flash
    }

    /**
     * A timer for momentarily changing a component's background color and then
     * returning it to its normal color.
     *
     * @param component The component for which to flash the background.
     * @param delay The delay after which to restore the component's normal
     *    color.
     */
     public ColorFlashTimer(final JComponent component, final int delay) {
        super(delay, null);

        this.component = component;

        this.setRepeats(false);

        this.addActionListener(new ColorRestoreListener());
    }

    /**
     * Shortly changes the background color of the component,
     * then restores its original color.
     */
    public void flash() {
        if (Math.abs(System.currentTimeMillis() - this.lastFlashTime)
                < this.getDelay() * 1.2) {
            // don't flash again too quickly
            return;
        }
        this.lastFlashTime = System.currentTimeMillis();

        final Color originalBG = this.component.getBackground();
        final Color originalFG = this.component.getForeground();

        // don't change the color if a color
        // other than the default has been set
        if (originalBG != null && !(originalBG instanceof UIResource)) {
            return;
        }

        this.component.setBackground(
                UIManager.getColor(strings[0]));
        this.component.setForeground(
                UIManager.getColor(strings[1]));
 
        // restart the timer if it is already flashing to
        // avoid multiple color restores stacking up
        if (this.flashing) {
            this.restart();

            if (!com.nokia.laf.borders.BaseBorder.countingEnabled) {
                return;
            }
        }

        this.saveColors(originalBG, originalFG);

        this.flashing = true;
        this.start();
    }

    /**
     * Saves the component's foreground and background colors.
     *
     * @param bg The background color.
     * @param fg The foreground color.
     */
    public void saveColors(final Color bg, final Color fg) {
        this.savedBackground = bg;
        this.savedForeground = fg;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The color restore listener that sets the colors back to the saved ones
     * after a short delay.
     */
    private class ColorRestoreListener implements ActionListener {
        /**
         * Changes the component's colors back to the
         * previous ones.
         *
         * @param e the timer firing the event
         */
        public void actionPerformed(final ActionEvent e) {
            ColorFlashTimer.this.component.setBackground(ColorFlashTimer.this.savedBackground);
            ColorFlashTimer.this.component.setForeground(ColorFlashTimer.this.savedForeground);

            ColorFlashTimer.this.flashing = false;
        }
    }
}
