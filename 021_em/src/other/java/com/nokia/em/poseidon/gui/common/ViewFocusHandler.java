/*
 * Singleton focus hook that moves keyboard focus between registered view components. Ctrl+Tab and
 * Ctrl+Shift+Tab are consumed and step forward or backward through the list, wrapping at its ends;
 * plain Tab only records its direction. The focus-owner listener uses that direction to skip
 * components not drawn to screen, and jumps to the next view once the skipping loops back.
 * Components that keep Tab for themselves are ignored.
 */
package com.nokia.em.poseidon.gui.common;

import com.jalsalor.widgets.util.FocusUtils;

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

public class ViewFocusHandler implements KeyEventDispatcher, PropertyChangeListener {

    /**
     * A Boolean client property under this key overrides whether a component handles Tab itself.
     */
    public static final String SHALL_HANDLE_VIEW_FOCUS = "shall_handle_view_focus";

    protected List myComps = new ArrayList();
    /**
     * Undrawn components skipped since focus last reached a drawn one.
     */
    protected List myIllegalComps = new ArrayList();

    /**
     * True when the last plain Tab had no Shift; read by propertyChange.
     */
    protected boolean myForwardTransfer;

    protected int myIndex;

    protected static ViewFocusHandler theInstance;

    /**
     * Registers with the current focus manager; getHandler keeps one registered instance until
     * stop.
     */
    protected ViewFocusHandler() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
    }

    public static synchronized ViewFocusHandler getHandler() {
        if (theInstance == null) {
            theInstance = new ViewFocusHandler();
        }
        return theInstance;
    }

    /**
     * Clears the singleton, so the next getHandler creates and registers a fresh, empty handler.
     */
    public void stop() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(this);
        myComps.clear();
        myIllegalComps.clear();
        theInstance = null;
    }

    public boolean addComponent(Component comp){
        return myComps.add(comp);
    }

    public boolean removeComponent(Component comp){
        return myComps.remove(comp);
    }

    public void removeAll() {
        myComps.clear();
    }

    public void setComponents(Component... comps) {
        removeAll();
        myComps.addAll(Arrays.asList(comps));
    }

    /**
     * Returns the index of the nearest registered ancestor of the focus owner, the owner itself
     * included, or -1.
     */
    protected int getCurrentIndex() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        while (owner != null) {
            if (myComps.contains(owner)) return myComps.indexOf(owner);
            owner = owner.getParent();
        }
        return -1;
    }

    protected Component getNext() {
        // With three components, index 2 wraps to 0, and -1 (no current view) steps to 0.
        if (myIndex == myComps.size() - 1) {
            myIndex = 0;
        } else {
            myIndex++;
        }
        return (Component) myComps.get(myIndex);
    }

    protected Component getPrevious() {
        // Index 0 or -1 wraps to the last component, which is 2 of three.
        if (myIndex <= 0) {
            myIndex = myComps.size() - 1;
        } else {
            myIndex--;
        }
        return (Component) myComps.get(myIndex);
    }

    protected boolean shouldHandleFocusItself(Object source) {

        if (source instanceof JComponent) {
            Object handlingFocus = ((JComponent) source).getClientProperty(SHALL_HANDLE_VIEW_FOCUS);
            if (handlingFocus != null && handlingFocus instanceof Boolean) {
                return (Boolean)handlingFocus;
            }
            // Without the property, only text areas and tables keep Tab for themselves.
            return (source instanceof JTextArea || source instanceof JTable);
        }
        return false;
    }

    protected void moveViewFocusForward() {
        myIndex = getCurrentIndex();
        int count = 0;
        // Tries successive views until one takes focus, at most size plus one attempts, so a list
        // where every view refuses cannot loop forever.
        while (!FocusUtils.requestFocusFor(getNext()) && count < myComps.size()){
            count ++;
        }
    }

    protected void moveViewFocusBackward() {
        myIndex = getCurrentIndex();
        int count = 0;
        while (!FocusUtils.requestFocusFor(getPrevious()) && count < myComps.size()){
            count ++;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {

        if (e.getID() == KeyEvent.KEY_PRESSED && !shouldHandleFocusItself(e.getSource()) && e.getKeyCode() == KeyEvent.VK_TAB) {
            if (e.isControlDown()) {
                if (e.isShiftDown()) {
                    moveViewFocusBackward();
                } else {
                    moveViewFocusForward();
                }
                // Consuming the event stops the default Tab traversal.
                return true;
            } else {
                // Plain Tab is not consumed; its direction guides propertyChange.
                myForwardTransfer = !e.isShiftDown();
            }
        }

        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("focusOwner".equals(evt.getPropertyName())) {
            Object newfocus = evt.getNewValue();

            if(newfocus instanceof JComponent && !FocusUtils.isDrawnToScreen(newfocus)) {
                // On the first visit to an undrawn component, record it and pass focus on in the
                // Tab direction.
                if(!myIllegalComps.contains(newfocus)) {
                    JComponent comp = (JComponent) newfocus;
                    myIllegalComps.add(comp);
                    if (myForwardTransfer) {
                        comp.transferFocus();
                    } else {
                        comp.transferFocusBackward();
                    }
                } else {
                    // Seeing it again means the skipping looped, so reset and jump to the adjacent
                    // view.
                    myIllegalComps.clear();
                    if (myForwardTransfer) {
                        moveViewFocusForward();
                    } else {
                        moveViewFocusBackward();
                    }
                }
            } else if (newfocus != null) {
                // A drawn component has focus, which ends the skip run; a null owner leaves the
                // list as is.
                myIllegalComps.clear();
            }
        }
    }

}
