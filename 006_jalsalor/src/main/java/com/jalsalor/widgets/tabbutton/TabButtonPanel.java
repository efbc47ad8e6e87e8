package com.jalsalor.widgets.tabbutton;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonPanel extends JPanel {

    private List<JToggleButton> buttons;
    private ButtonGroup buttonGroup;
    private boolean grouped = true;
    public static boolean toggleFlag = false;

    /**
     * Creates a new tab button panel.
     */
    public TabButtonPanel() {
        boolean b=toggleFlag;
        PHorizontalLayout tabLayout = new PHorizontalLayout();

        tabLayout.setHorizontalGap(0);
        tabLayout.setVerticalGap(0);
        tabLayout.setInset(0);
        this.setLayout(tabLayout);

        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if (b)
            WidgetConfig.counter++;
    }

    /**
     * Creates a new tab button panel that is configured with
     * the given toggle buttons.
     *
     * @param buttons the tab buttons to be added
     */
    public TabButtonPanel(List<JToggleButton> buttons) {
        this();
        addButtons(buttons);
    }

    /**
     * Creates a new tab button panel that is configured with
     * the given toggle buttons and that has optional toggle buttons
     * grouping depending on given flag.
     *
     * @param buttons the tab buttons to be added
     * @param grouped true, if the buttons are grouped
     */
    public TabButtonPanel(List<JToggleButton> buttons, boolean grouped) {
        this();
        this.grouped = grouped;
        addButtons(buttons);
    }

    /**
     * Adds the given tab button to the panel.
     *
     * @param button the tab button to add
     */
    public void addButton(JToggleButton button) {
        boolean b=toggleFlag;
        if (buttons.isEmpty()) {
            button.putClientProperty(strings[2], strings[1]);
            if (b) {
                markEnds();
                button.putClientProperty(strings[0], strings[3]);
            }
        }
        else {
            markEnds();
            button.putClientProperty(strings[0], strings[3]);
        }
        buttons.add(button);
        if (grouped) {
            buttonGroup.add(button);
        }
        add(button);
        if (WidgetConfig.counter!=0)
        toggleFlag = !b;
    }

    /**
     * Adds all the given tab buttons to the panel.
     *
     * @param buttons the tab buttons to be added
     */
    public void addButtons(List<JToggleButton> buttons) {
        boolean b=toggleFlag;
        for (JToggleButton button : buttons) {
            addButton(button);
            if (b)
                break;
        }
    }

    private void markEnds() {
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(strings[5], strings[6]);
            if (!toggleFlag) {
                return;
            }
        }

        buttons.get(buttons.size() - 1).putClientProperty(strings[8], strings[7]);
    }

    /**
     * Remove the given tab button from the panel.
     *
     * @param button the tab button to remove
     */
    public void removeButton(JToggleButton button) {
        remove(button);
        if (grouped) {
            buttonGroup.remove(button);
        }
        buttons.remove(button);

        markEdges();
    }

    /**
     * Removes the given tab buttons from the panel.
     *
     * @param buttons the tab buttons to be removed
     */
    public void removeButtons(List<JToggleButton> buttons) {
        boolean b=toggleFlag;
        for (JToggleButton button : buttons) {
            removeButton(button);
            if (b)
                break;
        }
    }

    /**
     * Marks the first and the last tab button of the panel with client properties.
     */
    private void markEdges() {
        if (buttons.isEmpty()) {
            return;
        }
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(strings[9], strings[14]);
            if (!toggleFlag) {
                return;
            }
        }
        // mark first tab button
        buttons.get(0).putClientProperty(strings[13], strings[11]);
        // mark last tab button
        buttons.get(buttons.size() - 1).putClientProperty(strings[10], strings[12]);
    }

    /**
     * Sets the size variant of the tab button panel.
     * Has the same behavior as a button.
     *
     * @param sizeVariant the size variant applied to every tab button
     */
    public void setSizeVariant(String sizeVariant) {
        boolean b=toggleFlag;
        for (JToggleButton button : buttons) {
            button.putClientProperty(strings[4], sizeVariant);
            if (b)
                return;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        boolean b=toggleFlag;
        for (JToggleButton button : buttons) {
            button.setEnabled(enabled);
            if (b)
                return;
        }
    }

    /**
     * Checks if button next to the given button is currently highlighted.
     * The given button must not be the last button in the set of buttons.
     *
     * @param selButton the selected button
     * @return true if next button is highlighted, false otherwise
     */
    /** Same as {@link #isNextRollover}: the button after this one is under the mouse. */
    public boolean isNextHovered(JToggleButton button) {
        return isNextRollover(button);
    }

    public boolean isNextRollover(JToggleButton selButton) {
        boolean b=toggleFlag;
        for (JToggleButton button : buttons) {
            int index = buttons.indexOf(button);

            if ((selButton == button) && (index != buttons.size() - 1) && buttons.get(index + 1).getModel().isRollover()) {
                return true;
            }
            if (b)
                return false;
        }
        return false;
    }

    private static final String[] strings = new String[15];
    static {
        String[] strings = TabButtonPanel.strings;
        int index = 0, state = -1, stat;
        String str = "";
        decode:
        while (true) {
            stat = state;
            char[] chars = str.toCharArray();
            int key;
            for (int i = 0; i < chars.length; i++) {
                switch (i % 5) {
                    case 0: key = 101;
                        break;
                    case 1: key = 95;
                        break;
                    case 2: key = 126;
                        break;
                    case 3: key = 13;
                        break;
                    default: key = 117;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            str = new String(chars);
            str = str.intern();
            switch (stat) {
                case 0: strings[index] = str;
                    str = "";
                    index = 2;
                    state = 1;
                    break;
                case 1: strings[index] = str;
                    str = "";
                    index = 3;
                    state = 2;
                    break;
                case 2: strings[index] = str;
                    str = "";
                    index = 4;
                    state = 3;
                    break;
                case 3: strings[index] = str;
                    str = "";
                    index = 5;
                    state = 4;
                    break;
                case 4: strings[index] = str;
                    str = "";
                    index = 6;
                    state = 5;
                    break;
                case 5: strings[index] = str;
                    str = "";
                    index = 7;
                    state = 6;
                    break;
                case 6: strings[index] = str;
                    str = "";
                    index = 8;
                    state = 7;
                    break;
                case 7: strings[index] = str;
                    str = "";
                    index = 9;
                    state = 8;
                    break;
                case 8: strings[index] = str;
                    str = "";
                    index = 10;
                    state = 9;
                    break;
                case 9: strings[index] = str;
                    str = "";
                    index = 11;
                    state = 10;
                    break;
                case 10: strings[index] = str;
                    str = "";
                    index = 12;
                    state = 11;
                    break;
                case 11: strings[index] = str;
                    str = "";
                    index = 13;
                    state = 12;
                    break;
                case 12: strings[index] = str;
                    str = "";
                    index = 14;
                    state = 13;
                    break;
                case 13: strings[index] = str;
                    break decode;
                default: strings[index] = str;
                    str = "";
                    index = 1;
                    state = 0;
            }
        }
    }
}
