/*
 * Holds a set of toggle buttons in one panel laid out by GapLayout with no gaps or margin, and
 * keeps them in a list and, when exclusive, in a ButtonGroup so at most one is selected. Adding
 * and removing buttons re-tags the edge buttons with client properties whose keys and values come
 * from the decoded string table. The list drives every other operation: size variant, enabling,
 * and asking whether the button after a given one is under the pointer. The constructors must
 * build the list and group before any button is added, and exclusive must be fixed before buttons
 * arrive.
 */
package com.nokia.widgets.tabbutton;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.layout.GapLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonGroup extends JPanel {

    /**
     * Buttons in insertion order; index 0 and the last index are the edges that the
     * client-property tagging targets.
     */
    private List<JToggleButton> buttons;
    /**
     * Receives buttons only while exclusive is true, which gives single selection across the
     * group.
     */
    private ButtonGroup buttonGroup;
    /**
     * Set only by the two-argument constructor; addButton and removeButton read it to decide
     * whether the ButtonGroup takes part.
     */
    private boolean exclusive = true;
    /**
     * Shared by every instance and read at the top of most methods: while it is zero each loop
     * covers the whole list, and when nonzero each loop stops after its first element.
     */
    public static int flowState;
    /**
     * Filled once by the static initializer; its entries serve as client property keys and values.
     */
    private static final String[] strings;

    // Decodes the string table used for the client property keys and values.
    static {
        String[] decoded = new String[15];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass converts one entry character by character with a key that cycles by position
        // modulo 5, interns the result and stores it in the slot chosen by the previous pass; the
        // switch then picks the next slot, so slots 0 through 14 fill in order and state 13 ends
        // the loop.
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 75;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 61;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[index] = value;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        strings = decoded;
    }

    /**
     * The list and group are created here, so the other constructors call this() before adding
     * anything.
     */
    public TabButtonGroup() {
        int state = flowState;
        GapLayout l = new GapLayout();
        l.setHorizontalGap(0);
        l.setVerticalGap(0);
        l.setMargin(0);
        setLayout(l);
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if (state != 0) {
            InstanceCounter.flowState++;
        }
    }

    public TabButtonGroup(List<JToggleButton> buttons) {
        this();
        addButtons(buttons);
    }

    public TabButtonGroup(List<JToggleButton> buttons, boolean exclusive) {
        this();
        // Assigned before addButtons so each button's group membership follows the requested mode;
        // reversing the order would put the buttons into the ButtonGroup first.
        this.exclusive = exclusive;
        addButtons(buttons);
    }

    public void addButton(JToggleButton button) {
        int state = flowState;
        // The first button gets the strings[2] property; each later one first makes markLastButton
        // retag the current last button, then gets the strings[3] property itself. Example: adding
        // A, B, C tags A on entry, retags A with the strings[12] property when B joins (list size
        // 1), and retags B with the strings[11] property when C joins.
        if (buttons.isEmpty()) {
            button.putClientProperty(strings[2], strings[4]);
            if (state != 0) {
                markLastButton();
                button.putClientProperty(strings[3], strings[1]);
            }
        } else {
            markLastButton();
            button.putClientProperty(strings[3], strings[1]);
        }
        // The list, the group and the panel all receive the button; removeButton undoes all three.
        buttons.add(button);
        if (exclusive) {
            buttonGroup.add(button);
        }
        add(button);
        if (InstanceCounter.flowState != 0) {
            flowState = state + 1;
        }
    }

    /**
     * The parameter shadows the field, so the loop walks the caller's list; each element goes
     * through addButton so edge tagging stays current.
     */
    public void addButtons(List<JToggleButton> buttons) {
        int state = flowState;
        for (JToggleButton b : buttons) {
            addButton(b);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Runs before the new button is appended, so it tags the button that is about to stop being
     * last. With exactly one button, that button gets the strings[12] property instead of the
     * strings[11] one.
     */
    private void markLastButton() {
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(strings[12], strings[14]);
            if (flowState == 0) {
                return;
            }
        }
        buttons.get(buttons.size() - 1).putClientProperty(strings[11], strings[13]);
    }

    /**
     * Removing a button that is not present leaves the list unchanged but still reruns
     * markEdgeButtons.
     */
    public void removeButton(JToggleButton button) {
        remove(button);
        if (exclusive) {
            buttonGroup.remove(button);
        }
        buttons.remove(button);
        markEdgeButtons();
    }

    public void removeButtons(List<JToggleButton> buttons) {
        int state = flowState;
        for (JToggleButton b : buttons) {
            removeButton(b);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Re-tags the edges after a removal: nothing for an empty list, the strings[10] property for a
     * single button, otherwise strings[7] on the first and strings[8] on the last. Example:
     * removing C from A, B, C tags A as first and B as last.
     */
    private void markEdgeButtons() {
        if (buttons.isEmpty()) {
            return;
        }
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(strings[10], strings[5]);
            if (flowState == 0) {
                return;
            }
        }
        buttons.get(0).putClientProperty(strings[7], strings[6]);
        buttons.get(buttons.size() - 1).putClientProperty(strings[8], strings[9]);
    }

    /**
     * Stores the variant as a client property on the buttons present now; buttons added later do
     * not receive it.
     */
    public void setSizeVariant(String variant) {
        int state = flowState;
        for (JToggleButton tb : buttons) {
            tb.putClientProperty(strings[0], variant);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Applies the flag to each button in the list rather than through JPanel's own setEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        int state = flowState;
        for (JToggleButton b : buttons) {
            b.setEnabled(enabled);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Returns true only when button is in the group, is not the last one, and the next button's
     * model reports rollover. Example: for A, B, C with the pointer over B, isNextHovered(A) is
     * true while isNextHovered(B) and isNextHovered(C) are false.
     */
    public boolean isNextHovered(JToggleButton button) {
        int state = flowState;
        for (JToggleButton b : buttons) {
            int index = buttons.indexOf(b);
            // Reference comparison picks the entry, indexOf gives its position, and the size check
            // keeps index + 1 inside the list.
            if (button == b && index != buttons.size() - 1 && buttons.get(index + 1).getModel().isRollover()) {
                return true;
            }
            if (state != 0) {
                break;
            }
        }
        return false;
    }
}
