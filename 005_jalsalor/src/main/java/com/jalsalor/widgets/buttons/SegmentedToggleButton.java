package com.jalsalor.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.nokia.widgets.ClientProperties;

/**
 * A toggle button that is one segment of a row of buttons painted as one bar; its position
 * ("first", "middle", "last" or "only") decides which corners are rounded.
 */
public class SegmentedToggleButton extends JToggleButton {

    public SegmentedToggleButton() {
        super();
    }

    public SegmentedToggleButton(String text) {
        super(text);
    }

    public SegmentedToggleButton(Icon icon) {
        super(icon);
    }

    public void setSegmentPosition(String position) {
        // Stored as given, with no check against the four names; the repaint shows the new corners
        // at once.
        putClientProperty(ClientProperties.SEGMENT_POSITION, position);
        repaint();
    }
}
