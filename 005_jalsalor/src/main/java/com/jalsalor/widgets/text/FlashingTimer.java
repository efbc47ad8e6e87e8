package com.jalsalor.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * FlashingTimer class. Used to animate change in component.
 */
class FlashingTimer extends Timer {

	private JComponent component;
	private Color savedBackground;
	private Color savedForeground;
	private long lastFlashTime = 0;
	private boolean flashing = false;
	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

    /**
     * Constructor
     * @param component Component which shall be animated
     */
    public FlashingTimer (JComponent component) {
        this (component, 60);
    }

    /**
     * Constructor
     * @param component Component which shall be animated
     * @param delay Animation cycle length
     */
    public FlashingTimer (JComponent component, int delay) {
        super (delay, null);
        this.component = component;

        setRepeats (false);
        addActionListener (new ResetListener ());
    }

    /**
     * This method will cause this <code>FlashingTimer</code> to animate and return animated component to its original state.
     */
    public void flash () {
    	if (Math.abs(System.currentTimeMillis() - lastFlashTime) < getDelay() * 1.2)
    		return;


        lastFlashTime = System.currentTimeMillis();

        Color background = component.getBackground() ;
        Color foreground = component.getForeground();

        if (background == null || background instanceof UIResource) {
            component.setBackground (UIManager.getColor(strings[1]));
            component.setForeground (UIManager.getColor(strings[0]));

            if (flashing) {
                restart ();
                return;
            }

            saveColors (background, foreground);

            flashing = true;
            start ();
        }

        return;
    }

    /**
     * Sets colors which shall be set after animation.
     * @param background New background
     * @param foreground New foreground
     */
    public void saveColors (Color background, Color foreground) {
        this.savedBackground = background;
        this.savedForeground = foreground;

        return;
    }

    private class ResetListener implements ActionListener {
        public void actionPerformed (ActionEvent event) {
            component.setBackground (savedBackground);
            component.setForeground (savedForeground);
            flashing = false;

            return;
        }

    }
}
