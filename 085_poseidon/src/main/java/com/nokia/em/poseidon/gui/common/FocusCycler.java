package com.nokia.em.poseidon.gui.common;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;

import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Registers itself as a global key event dispatcher and focus property
 * listener and cycles the focus through the registered components.
 */
public class FocusCycler implements KeyEventDispatcher, PropertyChangeListener {

    protected List focusables = new ArrayList();

    protected List recentlyAdded = new ArrayList();

    // boolean for the propertyChange listener
    protected boolean forward;

    // array list index
    protected int index;

    protected static FocusCycler instance;

    /**
     * Client property whose Boolean value tells whether a component handles the tab key itself
     */
    public static final String acceptsTabKeyProperty = decode("");

    /**
     * Name of the focus manager property that is watched
     */
    private static final String watchedPropertyName = decode("");

    protected FocusCycler() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
    }

    /**
     * Decodes a string that is stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the instance
     * @return the shared focus cycler
     */
    public static synchronized FocusCycler getInstance() {
        if (instance == null) {
            instance = new FocusCycler();
        }
        return instance;
    }

    /**
     * Dispose of the focus cycler
     */
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(this);
        focusables.clear();
        recentlyAdded.clear();
        instance = null;
    }

    /**
     * Add component to focus cycle
     * 
     * @param component
     * @return Tells component was added or not
     */
    public boolean addFocusable(Component component) {
        return focusables.add(component);
    }

    /**
     * Removes component from the focus cycle
     * 
     * @param component
     * @return true if removed
     */
    public boolean removeFocusable(Component component) {
        return focusables.remove(component);
    }

    /**
     * Clears all the focusable components
     */
    public void clearFocusables() {
        focusables.clear();
    }

    /**
     * Clear and set the focusable components
     * 
     * @param components
     */
    public void setFocusables(Component... components) {
        clearFocusables();

        this.focusables.addAll(Arrays.asList(components));
    }

    /**
     * Gets the index of the current focus owner
     * 
     * @return the index, or -1 if neither the focus owner nor any of its parents is in the list
     */
    protected int indexOfFocusOwner() {

        // get the currentfocus owner
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                                    .getFocusOwner();

        while (true) {
            if (focusOwner == null) {
                return -1;
            }

            if (focusables.contains(focusOwner)) {
                return focusables.indexOf(focusOwner);
            } else {
                focusOwner = focusOwner.getParent();
                continue;
            }
        }
    }

    /**
     * Takes the next component in the list for focus cycling
     * 
     * @return the next component
     */
    protected Component nextComponent() {
        if (index == (focusables.size() - 1)) {
            index = 0;
        } else {
            index++;
        }
        return (Component) focusables.get(index);
    }

    /**
     * Takes the previous component in the list for focus cycling
     * 
     * @return the previous component
     */
    protected Component previousComponent() {
        if (index <= 0) {
            index = (focusables.size() - 1);
        } else {
            index--;
        }
        return (Component) focusables.get(index);
    }

    /**
     * Tells whether the source handles the tab key itself
     * 
     * @param source
     * @return true if the tab key is left to the source
     */
    protected boolean acceptsTabKey(final Object source) {
        if (source instanceof JComponent) {
            Object obj = ((JComponent) source).getClientProperty(acceptsTabKeyProperty);
            if (obj != null && obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            } else if (source instanceof JTextArea || source instanceof JTable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request focus to the next component in the list
     */
    protected void focusNext() {
        index = indexOfFocusOwner();
        int i = 0;
        while (!PropertyUtil.requestFocus(nextComponent()) && i < focusables.size()) {
            i++;
        }
    }

    /**
     * Request focus to the previous component in the list
     */
    protected void focusPrevious() {
        index = indexOfFocusOwner();
        int i = 0;
        while (!PropertyUtil.requestFocus(previousComponent()) && i < focusables.size()) {
            i++;
        }
    }

    /**
     * Cycles the focus on ctrl + tab and ctrl + shift + tab and remembers
     * the direction of other tab presses
     * 
     * @param anEvent
     */
    public boolean dispatchKeyEvent(final KeyEvent anEvent) {
        if (anEvent.getID() == KeyEvent.KEY_PRESSED
            && !acceptsTabKey(anEvent.getSource())
            && anEvent.getKeyCode() == KeyEvent.VK_TAB) {
            if (anEvent.isControlDown()) {
                if (anEvent.isShiftDown()) {
                    focusPrevious();
                    return true;
                }
                focusNext();
                return true;
            } else {
                forward = !anEvent.isShiftDown();
            }
        }
        return false;
    }

    /**
     * Moves the focus on when a component that cannot keep it becomes the focus owner
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (watchedPropertyName.equals(evt.getPropertyName())) {
            Object nw = evt.getNewValue();
            if (nw instanceof JComponent && !PropertyUtil.requestFocus((JComponent) nw)) {
                if (!recentlyAdded.contains(nw)) {
                    JComponent component = (JComponent) nw;
                    recentlyAdded.add(component);
                    if (forward) { // make the next component grab the focus
                        component.transferFocus();
                        return;
                    }
                    component.transferFocusBackward();
                    return;
                }
                recentlyAdded.clear();
                if (forward) { // make the next component grab the focus
                    focusNext();
                    return;
                }
                focusPrevious();
                return;
            }
            if (nw != null) {
                recentlyAdded.clear();
            }
        }
    }
}
