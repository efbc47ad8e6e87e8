package com.nokia.em.poseidon.gui.common.taskview;

import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Button area for {@link com.nokia.em.poseidon.gui.common.taskview.PTaskView}.
 * This class offers various methods to add or remove buttons from the button
 * bar. The buttons will be added depending on the insertion order. This class
 * should not be used alone. It also offers the functionality to add
 * function-specific buttons.
 */

public class PTaskViewButtonBar extends PPanel {

    /*--[Constructors]------------------------------------------------------*/

    /**
     * Creates a new button area with no buttons added.
     */
    public PTaskViewButtonBar() {
        // Delegates with an empty array, so a bar built this way starts with no buttons but still
        // gets the layout, border and panel type set by buildUI.
        this(new AbstractButton[0]);
    }

    /**
     * Creates a new task view button bar and adds the given buttons in the
     * order of the array.
     * 
     * @param buttons
     *            The buttons the button bar should contain.
     */
    public PTaskViewButtonBar(AbstractButton[] buttons) {
        buildUI(buttons);
    }

    /*--[public methods]---------------------------------------------------*/

    /**
     * Add a set of buttons to the button bar.
     * 
     * @param buttons
     *            The array of buttons to add.
     */
    public void addButtons(AbstractButton[] buttons) {
        // Buttons are appended in array order, so the first element ends up left of the later
        // ones; a null array throws before anything is added.
        for (int currentButton = 0; currentButton < buttons.length; currentButton++) {
            this.add(buttons[currentButton]);
        }
    }

    /**
     * Add one button to the button bar.
     * 
     * @param button
     *            The button to add.
     */
    public void addButton(AbstractButton button) {
        this.add(button);
    }

    /**
     * Add a button at a position defined through <code>index</code>.<br>
     * If <code>index</code> is <code>0</code> then the button is added
     * left-most in the button bar.
     * 
     * @param button
     *            The button to be added.
     * @param index
     *            The position to add the button.
     */
    public void addButton(AbstractButton button, int index) {
        this.add(button, index);
    }

    /**
     * Add a function-specific button to the bar.<br>
     * Function-specific buttons are <b>always</b> aligned to the left.
     * 
     * @param button
     *            The button to add.
     */
    public void addFunctionButton(AbstractButton button) {
        // The WEST constraint is passed to add() together with the button, so it only has effect
        // if the layout installed in buildUI honours it.
        this.add(button, BorderLayout.WEST);
    }

    /**
     * Add a function-specific button to the bar.<br>
     * Function-specific buttons are <b>always</b> aligned to the left.
     * 
     * @param button
     *            The button to add.
     * @param index
     *            The position of the button.
     */
    public void addFunctionButton(AbstractButton button, int index) {
        // Same as the single-argument form, with index giving the position passed to add() along
        // with the WEST constraint.
        this.add(button, BorderLayout.WEST, index);
    }

    /**
     * Remove a button from the button bar by index.
     * 
     * @param index
     *            The index of the button to remove.
     */
    public void removeButton(int index) {
        this.remove(index);
    }

    /**
     * Remove a button from the button bar by text.
     * 
     * @param text
     *            The text of the button to remove.
     */
    public void removeButton(String text) {
        // Every child is cast to AbstractButton, so any other component in the bar throws
        // ClassCastException; a button with null text throws NullPointerException.
        Component[] buttons = this.getComponents();
        for (int i = 0; i < buttons.length; i++) {
            if (((AbstractButton) buttons[i]).getText().equals(text)) {
                this.remove(buttons[i]);
                // Only the first button whose text matches is removed, even if several share the
                // same text.
                return;
            }
        }
    }

    /**
     * Remove a button from the button bar.
     * 
     * @param button
     *            The button to remove.
     */
    public void removeButton(AbstractButton button) {
        this.remove(button);
    }

    /**
     * Remove all buttons from the button bars.
     */
    public void removeAllButtons() {
        this.removeAll();
    }

    /**
     * Return the button at <code>index</code>. A null reference is returned if
     * the index is invalid.
     * 
     * @param index
     *            The index of the button to return.
     * @return The button at the given position.
     */
    public AbstractButton getButtonAt(int index) {
        Component[] buttons = this.getComponents();
        // Accepts 0 through count - 1, so an empty bar always returns null.
        if (index >= 0 && index <= buttons.length - 1) {
            return (AbstractButton) buttons[index];
        } else {
            return null;
        }
    }

    /**
     * Return the button with the text <code>text</code>.
     * 
     * @param text
     *            The text of the button to search.
     * @return The button with the given text.
     */
    public AbstractButton getButtonByText(String text) {
        // Properties are looked up by method name through reflection, so renaming one of these
        // strings is not caught at compile time.
        return getButtonByProperty("getText", text);
    }

    /**
     * Return the button with the command <code>command</code>.
     * 
     * @param command
     *            The command of the button to search.
     * @return The button with the given command.
     */
    public AbstractButton getButtonByCommand(String command) {
        return getButtonByProperty("getActionCommand", command);
    }

    /**
     * Return the button with the icon <code>icon</code>.
     * 
     * @param icon
     *            The icon of the button to search.
     * @return The button with the given icon.
     */
    public AbstractButton getButtonByIcon(Icon icon) {
        return getButtonByProperty("getIcon", icon);
    }

    /*--[private methods]---------------------------------------------------*/

    /**
     * Return a button which property given by <code>method</code> returns a
     * value, stored in <code>value</code>.
     * 
     * @param method
     *            The method to check.
     * @param value
     *            Return the button which getter-method returns this value.
     * @return A button whose property has the given value, or
     *         <code>null</code> if none is found or the lookup fails.
     */
    private AbstractButton getButtonByProperty(String method, Object value) {
        // Children are searched in container order and the first match wins, so duplicates later
        // in the bar are never returned.
        Component[] buttons = this.getComponents();
        for (int i = 0; i < buttons.length; i++) {
            try {                // Check all buttons...
                AbstractButton currentButton = (AbstractButton) buttons[i];
                Object property = currentButton.getClass().getMethod(method,
                        (Class[]) null).invoke(currentButton, (Object[]) null);
                // ...until we find the one we are searching for
                if (value.equals(property)) {
                    return currentButton;
                }
            } catch (Exception e) {
                // Any failure (a non-button child, a missing getter, a thrown getter) ends the
                // whole search with null instead of going on to the next child.
                return null;
            }
        }
        return null;
    }

    /**
     * Private method to build up the UI. This method will only be called from
     * the constructor.
     * 
     * @param buttons
     *            The buttons to be added.
     */
    private void buildUI(AbstractButton[] buttons) {
        // Layout, border and client property are set before the buttons are added, so the children
        // are added into the finished container.
        this.setLayout(new RowAlignLayout());
        this.setBorder(PBorderFactory.getButtonBarBorder());
        this.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        for (int i = 0; i < buttons.length; i++) {
            this.add(buttons[i]);
        }
    }

}
