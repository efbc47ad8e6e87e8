/*
 * Lays out a bar of buttons in three zones of a ZonedLayout and lets callers find a button again
 * by its position or by the value one of its getters returns. The constructor puts each given
 * array into its own zone and sets the panel type and edge visibility. The lookup methods scan the
 * panel's current children and skip any child that is not an AbstractButton.
 */
package com.nokia.widgets;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.ZonedLayout;
import com.nokia.widgets.util.ComponentUtil;

public class ButtonBarPanel extends BasePanel
{
    /**
     * Holds the zone and getter names used below. The static block fills it once, before any
     * instance exists.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] values = { "", "", "", "", "", "" };
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // Each character is XORed with one of five keys, chosen by its index modulo 5. For
                // example, index 7 gives 7 % 5 = 2, which selects key 44.
                switch (j % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            values[i] = new String(chars).intern();
        }
        strings = values;
    }

    public ButtonBarPanel()
    {
        this(null, null, null);
    }

    public ButtonBarPanel(AbstractButton[] upperButtons, AbstractButton[] centerButtons,
            AbstractButton[] bottomButtons)
    {
        super();
        ZonedLayout layout = new ZonedLayout();
        setLayout(layout);
        // The 11-pixel vertical margin is applied only when ComponentUtil reports that this panel
        // needs one.
        if (ComponentUtil.needsVerticalMargin((Component) this)) {
            layout.setVerticalMargin(11);
        }
        addButtons(upperButtons, strings[5]);
        addButtons(centerButtons, strings[3]);
        addButtons(bottomButtons, strings[4]);
        setPanelType(LabelConstants.BUTTON_BAR);
        setVisibleUpperEdge(true);
        setVisibleLeadingEdge(false);
        setVisibleTrailingEdge(false);
        setVisibleLowerEdge(false);
    }

    private void addButtons(AbstractButton[] buttons, String zone)
    {
        // A null array adds nothing, so any zone may be left empty. Null entries inside a non-null
        // array are passed straight to add.
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                add(buttons[i], zone);
            }
        }
    }

    public AbstractButton buttonAt(int index)
    {
        Component[] components = getComponents();
        // i walks all children while j counts only buttons, so index refers to button order. With
        // children [label, b0, b1], index 1 returns b1. A negative or too-large index returns
        // null.
        for (int i = 0, j = 0; i < components.length; i++) {
            AbstractButton button;
            Component component = components[i];
            if (component instanceof AbstractButton) {
                button = (AbstractButton) component;
                if (j == index) {
                    return button;
                }
                j++;
            }
        }
        return null;
    }

    public AbstractButton findButtonByText(String value)
    {
        return (findButton(strings[1], value));
    }

    public AbstractButton findButtonByName(String value)
    {
        return (findButton(strings[2], value));
    }

    public AbstractButton findButtonByIcon(Icon value)
    {
        return (findButton(strings[0], value));
    }

    private AbstractButton findButton(String text, Object value)
    {
        // Returns the first button whose no-argument getter, named by text, returns a value equal
        // to value. Any exception, including a missing getter or a null value, returns null at
        // once without checking the buttons after it.
        for (int i = 0; i < getComponents().length; i++) {
            Component component = getComponents()[i];
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) getComponents()[i];
                try {
                    Method m = button.getClass().getMethod(text, (Class[]) null);
                    Object result = m.invoke(button, (Object[]) null);
                    if (value.equals(result)) {
                        return button;
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
