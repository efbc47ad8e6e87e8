package com.nokia.em.poseidon.gui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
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

import com.nokia.widgets.util.FocusUtils;

/**
 * TabFocusManager transfers the focus between the registered components on
 * CTRL + TAB and CTRL + SHIFT + TAB key presses. Focused components that handle
 * TAB key presses themselves are left alone. This can be defined in two ways:
 * <p>
 * 1. Implicitly, so that <code>acceptsFocus</code> will handle this:
 * <ul>
 * <li>JTextArea
 * <li>JTable
 * </ul>
 * </p>
 * <p>
 * 2. Explicitly by setting a Boolean client property on the component.
 * 
 * @see #acceptsFocus
 */
public class TabFocusManager
    implements
        KeyEventDispatcher,
        PropertyChangeListener {

    /**
     * Public property key of this manager.
     */
    public static final String propertyKey;

    /*
     * 
     * 
     *           Initializing strings needed by this class.
     * 
     * 
     */
    private static final String[] strings;
    static {
        propertyKey = decode("", new int[] { 100, 51, 91, 55, 37 });
        String[] s = new String[2];
        s[0] = decode("", new int[] { 100, 51, 91, 55, 37 });
        s[1] = decode("", new int[] { 100, 51, 91, 55, 37 });
        strings = s;
    }

    /**
     * The singleton TabFocusManager instance.
     */
    protected static TabFocusManager instance;

    protected List components = new ArrayList();
    protected List skipped = new ArrayList();
    protected boolean forward;
    protected int index;

    /**
     * Constructor.
     */
    protected TabFocusManager() {
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.addKeyEventDispatcher(this);
        kfm.addPropertyChangeListener(this);
    }

    /**
     * Returns the singleton instance of the TabFocusManager.
     * 
     * @return instance
     */
    public static synchronized TabFocusManager getInstance() {
        if (instance == null) {
            instance = new TabFocusManager();
        }
        return instance;
    }

    /**
     * Releases the instance's resources.
     */
    public void release() {
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.removeKeyEventDispatcher(this);
        kfm.removePropertyChangeListener(this);
        components.clear();
        skipped.clear();
        instance = null;
    }

    /**
     * Adds the given component.
     * 
     * @param c
     *            component
     * @return true or false depending on the success of the operation.
     */
    public boolean addComponent(Component c) {
        return components.add(c);
    }

    /**
     * Removes the given component.
     * 
     * @param c
     *            component
     * @return true if the component was in the list, false otherwise
     */
    public boolean removeComponent(Component c) {
        return components.remove(c);
    }

    /**
     * Clears the list of components.
     */
    public void clearComponents() {
        components.clear();
    }

    /**
     * Sets the given components for focus.
     * 
     * @param components an array of Components to be set for focus
     */
    public void setComponents(Component... components) {
        clearComponents();
        this.components.addAll(Arrays.asList(components));
    }

    /**
     * Finds the index of the component in the list that is or contains the
     * current focus owner. If no such component is found -1 is returned.
     * 
     * @return the index of the focused component
     */
    protected int findFocusedIndex() {
        KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component focusOwner = fm.getFocusOwner();
        // the focus owner may be nested inside a listed component so the
        // parents are checked too
        while (focusOwner != null) {
            if (components.contains(focusOwner)) {
                return components.indexOf(focusOwner);
            }
            focusOwner = focusOwner.getParent();
        }
        return -1;
    }

    /**
     * Returns the next component for focus transfer. Rolls over if
     * last component in the list is reached.
     * 
     * @return the next component
     */
    protected Component nextComponent() {
        if (index == components.size() - 1) {
            index = 0;
        }
        else {
            index++;
        }
        return (Component) components.get(index);
    }

    /**
     * Returns the previous component for focus transfer. Rolls over if
     * first component in the list is reached.
     * 
     * @return the previous component
     */
    protected Component previousComponent() {
        if (index <= 0) {
            index = components.size() - 1;
        }
        else {
            index--;
        }
        return (Component) components.get(index);
    }

    /**
     * Checks if the given component handles TAB key presses itself. JTextArea
     * and JTable are hardcoded to support this behavior. Other components need
     * to set the Boolean client property to TRUE.
     * 
     * @param source the source component
     * @return true if the component supports the focus change
     */
    protected boolean acceptsFocus(Object source) {
        if (source instanceof JComponent) {
            Object accepts = ((JComponent) source).getClientProperty(strings[1]);
            if (accepts != null && accepts instanceof Boolean) {
                return (Boolean) accepts;
            }
            if (source instanceof JTextArea || source instanceof JTable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the focus to the next component in the list that takes it.
     */
    protected void focusNext() {
        index = findFocusedIndex();
        int i = 0;
        // try the components in turn until one of them takes the focus
        while (!FocusUtils.requestFocusFor(nextComponent()) && i < components.size()) {
            i++;
        }
    }

    /**
     * Set the focus to the previous component in the list that takes it.
     */
    protected void focusPrevious() {
        index = findFocusedIndex();
        int i = 0;
        // try the components in turn until one of them takes the focus
        while (!FocusUtils.requestFocusFor(previousComponent()) && i < components.size()) {
            i++;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.KeyEventDispatcher#dispatchKeyEvent(java.awt.event.KeyEvent)
     */
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED && !acceptsFocus(e.getSource())) {
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
                if (e.isControlDown()) {
                    if (e.isShiftDown()) {
                        focusPrevious();
                    }
                    else {
                        focusNext();
                    }
                    return true;
                }
                forward = !e.isShiftDown();
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.
     * PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (strings[0].equals(evt.getPropertyName())) {
            Object focused = evt.getNewValue();
            
            // Give tables the default focus traversal policy.
            fixFocusTraversal(focused);
            /*
             * If the newly focused component is not showing, the focus is
             * moved on from it.
             */
            if (focused instanceof JComponent
                && !((JComponent) focused).isShowing()) {
                /*
                 * Don't allow too many tries to find a suitable component.
                 */
                if (!skipped.contains(focused)) {
                    JComponent component = (JComponent) focused;
                    skipped.add(component);
                    if (forward) {
                        component.transferFocus();
                    }
                    else {
                        component.transferFocusBackward();
                    }
                    return;
                }
                else {
                    skipped.clear();

                    if (forward) {
                        focusNext();
                        return;
                    }
                    else {
                        focusPrevious();
                        return;
                    }
                }
            }
            if (focused != null) {
                skipped.clear();
            }
        }
    }

    private void fixFocusTraversal(Object focused) {
        if (focused instanceof JTable) {
            Component c = (Component)focused;
            Container t = c.getFocusCycleRootAncestor();
            if (t instanceof JTable) {
                FocusTraversalPolicy tablePolicy = t.getFocusTraversalPolicy();
                FocusTraversalPolicy basePolicy = KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy();
                if (!tablePolicy.equals(basePolicy)) {
                    t.setFocusTraversalPolicy(basePolicy);
                }
            }
        }
    }

    /**
     * XORs each character of the given data with the key, cycling through
     * the key.
     */
    private static String decode(final String data, final int[] key) {
        final char[] array = data.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            array[i] = (char) (array[i] ^ key[i % 5]);
        }
        return new String(array).intern();
    }
    
}
