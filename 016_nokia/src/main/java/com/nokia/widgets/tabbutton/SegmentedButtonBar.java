package com.nokia.widgets.tabbutton;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.layout.GapLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class SegmentedButtonBar extends JPanel {

    /**
     * The attached toggle buttons.
     */
    private List<JToggleButton> buttons;

    /**
     * A button group.
     */
    private ButtonGroup buttonGroup;

    /**
     * Whether to use the button group.
     */
    private boolean useButtonGroup = true;

    /**
     * Global state flag.
     */
    public static int state;

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    /**
     * Default constructor.
     */
    public SegmentedButtonBar() {
        super();
        int currentState = state;
        GapLayout layout = new GapLayout();
        layout.setHorizontalGap(0);
        layout.setVerticalGap(0);
        layout.setMargin(0);
        setLayout(layout);
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if (currentState != 0) {
            ++WidgetConfig.counter;
        }
    }

    /**
     * Constructor which adds a list of JToggleButtons to the control.
     *
     * @param buttons buttons to add
     */
    public SegmentedButtonBar(List<JToggleButton> buttons) {
        this();
        addButtons(buttons);
    }

    /**
     * Constructor which also can turn button group creation and using off.
     *
     * @param buttons buttons to add
     * @param useButtonGroup whether to use the button group.
     */
    public SegmentedButtonBar(List<JToggleButton> buttons, boolean useButtonGroup) {
        this();
        this.useButtonGroup = useButtonGroup;
        addButtons(buttons);
    }

    /**
     * Adds a button to this control.
     *
     * @param button a button
     */
    public void addButton(JToggleButton button) {
        int currentState = state;
        if (buttons.isEmpty()) {
            button.putClientProperty(strings[13], strings[10]);
            if (currentState != 0) {
                refreshEdges();
                button.putClientProperty(strings[12], strings[11]);
            }
        } else {
            refreshEdges();
            button.putClientProperty(strings[12], strings[11]);
        }
        buttons.add(button);
        if (useButtonGroup) {
            buttonGroup.add(button);
        }
        this.add(button);
        if (WidgetConfig.counter != 0) {
            currentState++;
            state = currentState;
        }
    }

    /**
     * Adds a list of buttons to this control.
     *
     * @param buttons buttons to add
     */
    public void addButtons(List<JToggleButton> buttons) {
        int currentState = state;
        for (JToggleButton button : buttons) {
            this.addButton(button);
            if (currentState != 0) {
                break;
            }
        }
    }

    /**
     * Refresh the edges of the control.
     */
    private void refreshEdges() {
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(strings[6], strings[8]);
            if (state == 0) {
                return;
            }
        }
        buttons.get(buttons.size() - 1).putClientProperty(strings[7], strings[9]);
    }

    /**
     * Removes a button from this control.
     *
     * @param button a button
     */
    public void removeButton(JToggleButton button) {
        this.remove(button);
        if (useButtonGroup) {
            buttonGroup.remove(button);
        }
        buttons.remove(button);
        refreshEdgesAfterRemoval();
    }

    /**
     * Removes a list of buttons from this control.
     *
     * @param buttons a list of buttons
     */
    public void removeButtons(List<JToggleButton> buttons) {
        int currentState = state;
        for (JToggleButton button : buttons) {
            this.removeButton(button);
            if (currentState != 0) {
                break;
            }
        }
    }

    /**
     * Refresh the edges of this control.
     */
    private void refreshEdgesAfterRemoval() {
        if (buttons.isEmpty()) {
            return;
        }
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(strings[2], strings[5]);
            if (state == 0) {
                return;
            }
        }
        buttons.get(0).putClientProperty(strings[1], strings[4]);
        buttons.get(buttons.size() - 1).putClientProperty(strings[0], strings[3]);
    }

    /**
     * Sets the given size variant on all buttons of this control.
     */
    public void setSizeVariant(String sizeVariant) {
        int currentState = state;
        for (JToggleButton button : buttons) {
            button.putClientProperty(strings[14], sizeVariant);
            if (currentState != 0) {
                break;
            }
        }
    }

    /**
     * Sets the enabled status for the control.
     *
     * @param enabled {@code true} if the control has to be enabled, {@code false} otherwise.
     */
    @Override
    public void setEnabled(boolean enabled) {
        int currentState = state;
        for (JToggleButton button : buttons) {
            button.setEnabled(enabled);
            if (currentState != 0) {
                break;
            }
        }
    }

    /**
     * Returns {@code true} if the next button right from the given button is currently hovered.
     *
     * @param source a button
     * @return {@code true} if the next button right from the given button is currently hovered
     */
    public boolean isNextHovered(JToggleButton source) {
        int currentState = state;
        for (JToggleButton button : buttons) {
            int buttonIndex = buttons.indexOf(button);
            if (source == button && buttonIndex != buttons.size() - 1
                    && buttons.get(buttonIndex + 1).getModel().isRollover()) {
                return true;
            }
            if (currentState != 0) {
                break;
            }
        }

        return false;
    }

    /**
     * Decodes the string table.
     */
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 57;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
    }
}
