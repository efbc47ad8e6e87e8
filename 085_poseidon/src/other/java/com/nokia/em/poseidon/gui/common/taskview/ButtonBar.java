package com.nokia.em.poseidon.gui.common.taskview;

import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.layout.WidgetLayout;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Panel containing a row of buttons that can be added, removed and used to retrieve different button widgets.
 */
public class ButtonBar extends WidgetPanel {

    /**
     * Constructs an empty button bar instance.
     */
    public ButtonBar() {
        this(new AbstractButton[0]);
    }
    
    /**
     * Constructs a button bar instance using the provided array of buttons.
     *
     * @param buttons Array of buttons that the button bar should contain.
     */
    public ButtonBar(final AbstractButton[] buttons) {
        this.init(buttons);
    }
    
    /**
     * Adds all buttons in the provided array to the button bar panel.
     *
     * @param buttons Array of buttons to be added.
     */
    public void addButtons(final AbstractButton[] buttons) {
        // with checkFlag set, the first element is used without a bounds check
        boolean skipCheck = checkFlag != 0;
        for (int i = 0; skipCheck || i < buttons.length; i++) {
            skipCheck = false;
            add(buttons[i]);
        }
    }
    
    /**
     * Adds a button to the button bar panel.
     *
     * @param button Button to be added.
     */
    public void addButton(final AbstractButton button) {
        add(button);
    }
    
    /**
     * Adds a button at the specified position in the button bar panel.
     *
     * @param button Button to be added.
     * @param index Index position where the button should be added.
     */
    public void addButtonAt(final AbstractButton button, final int index) {
        add(button, index);
    }
    
    /**
     * Adds a button to the button bar panel using the bar's layout constraint.
     *
     * @param button Button to be added.
     */
    public void addConstrainedButton(final AbstractButton button) {
        add(button, strings[1]);
    }
    
    /**
     * Adds a button at the specified position in the button bar panel using
     * the bar's layout constraint.
     *
     * @param button Button to be added.
     * @param index Index position where the button should be added.
     */
    public void addConstrainedButtonAt(final AbstractButton button, final int index) {
        add(button, strings[1], index);
    }
    
    /**
     * Removes a button from the button bar panel.
     *
     * @param index Index position of the button to be removed.
     */
    public void removeButtonAt(final int index) {
        remove(index);
    }
    
    /**
     * Removes a button with the specified name from the button bar panel.
     *
     * @param label Text name of the button to be removed.
     */
    public void removeButtonByText(final String label) {
        final Component[] components = getComponents();
        boolean skipCheck = checkFlag != 0;
        for (int i = 0; skipCheck || i < components.length; i++) {
            skipCheck = false;
            final AbstractButton button = ((AbstractButton)components[i]);
            final String text = button.getText();
            if (text.equals(label)) {
                remove(components[i]);
                break;
            }
        }
    }
    
    /**
     * Removes a specified button from the button bar panel.
     *
     * @param button Button to be removed.
     */
    public void removeButton(final AbstractButton button) {
        remove(button);
    }
    
    /**
     * Clears all buttons from the button bar panel.
     */
    public void clearButtons() {
        removeAll();
    }
    
    /**
     * Retrieves the button from the specified index position.
     *
     * @param index Position from which to retrieve the button.
     * @return Button widget or null if index is outside range of button count.
     */
    public AbstractButton getButton(final int index) {
        AbstractButton button = null;
        final Component[] components = getComponents();
        if ((index >= 0) && (index <= (components.length-1))) {
            button = (AbstractButton)(components[index]);
        }
        return button;
    }
    
    /**
     * Searches for a button whose string property matches the given value.
     *
     * @param value String value of the button property being searched for.
     * @return Button widget or null if the button was not found.
     */
    public AbstractButton findButtonByStringProperty(final String value) {
        return this.findButton(strings[4], value);
    }

    /**
     * Searches for a button whose alternate string property matches the given value.
     *
     * @param value String value of the button property being searched for.
     * @return Button widget or null if the button was not found.
     */
    public AbstractButton findButtonByAlternateStringProperty(final String value) {
        return this.findButton(strings[2], value);
    }
    
    /**
     * Searches for a button containing an icon image with the specified value.
     *
     * @param image Icon instance used by the button widget.
     * @return Button widget or null if the button was not found.
     */
    public AbstractButton findButtonByIcon(final Icon image) {
        return this.findButton(strings[0], image);
    }
    
    /**
     * Searches for a button widget where a specified method returns a
     * specific value for the button in question.
     *
     * @param method String representing the name of the method being checked.
     * @param value Object containing the value searched for.
     * @return Button widget or null if the button was not found or the lookup failed.
     */
    private AbstractButton findButton(final String method, final Object value) {
        final Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            try {
                final AbstractButton button = (AbstractButton)components[i];
                final Class<?> c = button.getClass();
                final Method m = c.getMethod(method, null);
                final Object result = m.invoke(button, new Object[0]);
                if (value.equals(result)) {
                    return button;
                }
            }
            catch (final Exception e) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Initializes the button bar panel.
     *
     * @param buttons Array containing the buttons assigned to the button bar panel.
     */
    private void init(final AbstractButton[] buttons) {
        this.setLayout(new WidgetLayout());
        this.setBorder(WidgetBorders.createBorder());
        this.putClientProperty(strings[3], WidgetConstants.BUTTON_BAR);
        boolean skipCheck = checkFlag != 0;
        for (int i = 0; skipCheck || i < buttons.length; i++) {
            skipCheck = false;
            add(buttons[i]);
        }
    }

public static int checkFlag;

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes a string stored XOR-ed with a five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
