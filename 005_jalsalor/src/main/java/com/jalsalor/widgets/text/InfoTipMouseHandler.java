package com.jalsalor.widgets.text;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Mouse handler that shows an <code>InfoTip</code> for a text component.
 */

class InfoTipMouseHandler extends MouseAdapter implements MouseMotionListener {
 private static final String[] STRINGS;
    /**
     * The component this <code>InfoTipMouseHandler</code> is handling events
     * for.
     */
    private final JTextComponent textComponent;

    /** The displayed <code>InfoTip</code>. */
    private InfoTip tip;

    /**
     * Constructs an <code>InfoTipMouseHandler</code> to handle mouse events for
     * the given <code>JTextComponent</code> and to present the provided tip
     * text.
     */
    public InfoTipMouseHandler(final JTextComponent textField,
            final String str) {

        textComponent = textField;

        this.setTipText(str);
    }

    /**
     * Sets the tip to present for the current text component.
     * 
     * @param newTipText
     *            The tip text to display.
     */
    public void setTipText(final String newTipText) {
        if (tip != null) {
            tip.setVisible(false);
        }
        tip = new InfoTip(textComponent, newTipText.toString());
        tip.setDisplayStrategy(3);
    }

    /**
     * Called when the user releases the mouse button.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {

    }

    /**
     * When the mouse is pressed, hide the tip.
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        if (tip != null) {
            tip.setVisible(false);
        }
    }

    /**
     * When the mouse is no longer in the text field, hide the tip.
     */
    @Override
    public void mouseExited(final MouseEvent e) {

        if (tip != null) {
            tip.setVisible(false);
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        this.mouseMoved(e);
    }

    /**
     * When the mouse moves over the text field, determine if an tip needs to be
     * shown.
     */
    @Override
    public void mouseMoved(final MouseEvent e) {
        if (!PropertyUtil.getBooleanProperty(textComponent, STRINGS[0], true)
                || tip == null
                || !textComponent.isEnabled()
                || (tip.isVisible() && this.isOverIconArea(e.getPoint()))) {
            return;
        } else if (tip != null && this.isOverIconArea(e.getPoint())
                && PropertyUtil.getBooleanProperty(textComponent, STRINGS[1])
                && ComponentUtil.isIconVisible(textComponent)) {
            textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            final Insets in = tip.getInsets();
            tip.setPreferredLocation(new Point(
                    -tip.getPreferredSize().width + textComponent.getWidth()
                            + in.left + in.right + 4, textComponent.getHeight()
                            + 1));

            tip.setArrowXLocation(textComponent.getWidth()-10);
            tip.show();
            if (ValidatingTextField.controlFlag == 0)
            return;
        }
        if (tip != null) {
            tip.setVisible(false);
            textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
    }


    @Override
    public void mouseDragged(final MouseEvent e) {
    }

    /**
     * Determines if the <code>Point</code> lies over the icon area at the
     * right end of the component.
     * 
     * @param p
     *            the point to test
     * @return true if the icon is shown and the point is over its area.
     */
    protected boolean isOverIconArea(final Point p) {
        if (!ComponentUtil.isIconVisible(textComponent)) {
            return false;
        }

        if (p.x > textComponent.getWidth() - textComponent.getHeight() + 2) {

            return true;
        }

        return false;
    }

    // Decodes the string table with a repeating five-value XOR key.
    static {
        String[] table = new String[2];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int stage = -1;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 22;
                                break;
                            case 1:
                                key = 36;
                                break;
                            case 2:
                                key = 89;
                                break;
                            case 3:
                                key = 74;
                                break;
                            default:
                                key = 9;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[index] = value;
                            STRINGS = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
