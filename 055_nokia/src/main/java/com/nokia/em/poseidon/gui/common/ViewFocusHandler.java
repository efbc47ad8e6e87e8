package com.nokia.em.poseidon.gui.common;

import com.nokia.widgets.util.FocusUtils;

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

/**
 * This class handles the transfer and traverse focus in a set of components in a given order.
 * The desired order of the components is the order of adding them to the handler.
 *
 *
 */
public class ViewFocusHandler implements KeyEventDispatcher, PropertyChangeListener {

    /**
     * Note: this is used to indicate <b>around</b> this component, that if the focus is put on this component, then it will handle transfer CTRL+TAB itself.<br>
     * 
     * <p>
     * Put {@link #SHALL_HANDLE_VIEW_FOCUS} to {@link Boolean#FALSE} to use/force swing standard handling.
     * Put {@link #SHALL_HANDLE_VIEW_FOCUS} to {@link Boolean#TRUE} to use/force custom handling (to be used especially by JTable and JTextArea).
     * </p>
     * 
     * @see JComponent#putClientProperty(Object, Object)
     * @see JComponent#getClientProperty(Object)
     */
    public static final String SHALL_HANDLE_VIEW_FOCUS = "shall_handle_view_focus";
    
    /**
     * Static reference to this class to provide Singleton.
     */
    protected static ViewFocusHandler theInstance = null;

    /**
     * This list includes the Components that are affected by this handler.
     */
    protected List myComps;
    
    /**
     * This list includes the Components that are illegal to get focus in the current context and are blocked from getting focus.
     */
    protected List myIllegalComps;
    
    /**
     * This boolean is used to know on what direction the transfer focus has been done.
     */
    protected boolean myForwardTransfer;

    /**
     * Internal index used to hold information on the index of the component that previously had focus.
     */
    protected int myIndex;

    /**
     * Protected constructor to avoid instantiations.
     * ViewFocusHandler is a singleton.
     */
    protected ViewFocusHandler() {
        // Registering with the current focus manager makes this instance see every key and
        // focus-owner change until stop is called.
        myComps = new ArrayList();
        myIllegalComps = new ArrayList();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
    }

    /**
     * Static method used to get the static reference to this class.
     * @return Static reference to ViewFocusHandler.
     */
    public static synchronized ViewFocusHandler getHandler() {
        if (theInstance == null) {
            theInstance = new ViewFocusHandler();
        }
        return theInstance;
    }

    /**
     * This method is used to end/shutdown all the ongoing activities of this handler.
     */
    public void stop() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(this);
        myComps.clear();
        myIllegalComps.clear();
        // Clearing the instance lets getHandler create and register a new handler later.
        theInstance = null;
    }

    /**
     * Adds a Component to the traversable focus system.
     * The order that components have focus is the order they are added.
     * 
     * @param comp Component to add.
     * @return true if added successfully; false otherwise
     */
    public boolean addComponent(Component comp) {
        return myComps.add(comp);
    }
    
    /**
     * Removes a Component from the traversable focus system.
     * @param comp Component to remove.
     * @return true if removed successfully; false otherwise
     */
    public boolean removeComponent(Component comp) {
        return myComps.remove(comp);
    }
    
    /**
     * Clears all components added to the traversable focus system.
     */
    public void removeAll() {
        myComps.clear();
    }

    /**
     * Replace all the components of this handler and set the given ones instead.
     * @param comps The new components to set.
     */
    public void setComponents(Component... comps) {
    	removeAll();
    	myComps.addAll(Arrays.asList(comps));
    }

    /**
     * Gets the index of the registered component that currently has focus,
     * either directly or through one of its children.
     * @return Index of current focused Component.
     * If no Component has focus -1 is returned.
     */
    protected int getCurrentIndex() {
        int index = -1;

        // Walks up from the focus owner, so a focused child counts as its registered ancestor.
        for (Component focusCandicate = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); focusCandicate != null; focusCandicate = focusCandicate.getParent()) {
            if (myComps.contains(focusCandicate)) {
                index = myComps.indexOf(focusCandicate);
                break;
            }
        }

        return index;
    }

    /**
     * Method used to get next traversable component.
     * @return next Component in traversable list from index+1.
     */
    protected Component getNext() {
        Component comp = null;
        // Wraps around, so after the last component comes the first; an empty list throws.
        if (myIndex == (myComps.size() - 1)) {
            myIndex = 0;
        } else {
            myIndex++;
        }
        comp = (Component) myComps.get(myIndex);
        return comp;
    }

    /**
     * Method used to get previous traversable component.
     * @return previous Component in traversable list from index-1.
     */
    protected Component getPrevious() {
        Component comp = null;
        // With index -1 (nothing registered has focus), going backward starts at the last
        // component.
        if (myIndex <= 0) {
            myIndex = myComps.size() - 1;
        } else {
            myIndex--;
        }
        comp = (Component) myComps.get(myIndex);
        return comp;
    }
    
	/**
	 * Return if the object should handle traverse focus itself.
	 * Returns false if object is something else than JComponent
	 * 
	 * @param obj The object to detect shall use custom focus handling.
	 * @return If the given object is a JComponent and shall it use custom traversing focus handling.
	 */
	protected boolean shouldHandleFocusItself(Object obj) {
		if (obj instanceof JComponent) {

			Object value = ((JComponent) obj).getClientProperty(SHALL_HANDLE_VIEW_FOCUS);
			if (value != null && value instanceof Boolean) {
				return (Boolean) value;
			}
			
			// Without the client property, text areas and tables handle Tab themselves by default.
			return (obj instanceof JTextArea || obj instanceof JTable);
		}
		
		return false;
	}

	/**
	 * Transfer focus forward.
	 */
	protected void moveViewFocusForward() {
		myIndex = getCurrentIndex(); // synchronize internal state...
		// Tries at most size+1 components, skipping any that refuse focus, so the loop cannot run
		// forever.
		for (int i = 0; !FocusUtils.requestFocusFor(getNext()) && i < myComps.size(); i++); // fall through loop until first will gain focus or no more left
	}

	/**
	 * Transfer focus backward.
	 */
	protected void moveViewFocusBackward() {
		myIndex = getCurrentIndex(); // synchronize internal state
		for (int i = 0; !FocusUtils.requestFocusFor(getPrevious()) && i < myComps.size(); i++); // fall through loop until first will gain focus or no more left
	}
	
	/**
	 * Note: This is used by {@link KeyboardFocusManager} as a key event dispatcher.
	 * CTRL+TAB moves the view focus forward and CTRL+SHIFT+TAB backward; a plain TAB
	 * only records the transfer direction.
	 * 
	 * @see Container#setFocusTraversalKeys(int, java.util.Set)
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Only Tab presses are acted on, and only from components that do not handle focus
		// themselves.
		if (e.getID() == KeyEvent.KEY_PRESSED && !shouldHandleFocusItself(e.getSource()) && e.getKeyCode() == KeyEvent.VK_TAB) {
			if (e.isControlDown()) {
				if (e.isShiftDown()) {
					moveViewFocusBackward();
				} else {
					moveViewFocusForward();
				}
				// Consuming the event stops Swing from also handling Ctrl+Tab.
				return true;
			} else {
				// A plain Tab is not consumed; only its direction is recorded, for propertyChange
				// to use.
				myForwardTransfer = !e.isShiftDown();
			}
		}
		return false;
	}

	/**
	 * Method used to make sure that proper focus transfer is done.
	 * If an unshown Component has focus, focus is transferred to next Component.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("focusOwner".equals(evt.getPropertyName())) {

			Object owner = evt.getNewValue();

			// Runs for every new focus owner, before the hidden-component check.
			resetToDefaultFocusTraversalPolicy(owner);

			// A component that is not shown got focus; move focus on in the last Tab direction.
			if (owner instanceof JComponent && !((JComponent) owner).isShowing()) {
				
				if (!myIllegalComps.contains(owner)) {
					
					// The component is recorded before transferFocus so that, if focus comes back
					// to it, the fallback branch runs instead of looping.
					Component ownerComp = (JComponent) owner;
					
					myIllegalComps.add(ownerComp);
					
					if (myForwardTransfer) {
						ownerComp.transferFocus();
					} else {
						ownerComp.transferFocusBackward();
					}
				} else { // tables/textarea can eat focus, so using property changed event as backup to fix unfortunate cases forcing illegal focusing
				    
					// reset list
					myIllegalComps.clear();
					// switch to fallback...
					if (myForwardTransfer) {
						moveViewFocusForward();
					} else {
						moveViewFocusBackward();
					}
				}

			} else if (owner != null) {
                
                // make sure to reset
                myIllegalComps.clear();
            }
		}
	}

	/**
	 * Resets the focus traversal policy of a table that is its own focus cycle root
	 * back to the default policy of the keyboard focus manager.
	 * 
	 * @param owner the current owner of focus.
	 */
    private void resetToDefaultFocusTraversalPolicy(Object owner)
    {
        // table focused
        if (owner instanceof JTable) {
            Container focusCycleRootAncestor = ((Component) owner).getFocusCycleRootAncestor();
            // focus cycle root is a table
            if (focusCycleRootAncestor instanceof JTable) {
                FocusTraversalPolicy ftp = focusCycleRootAncestor.getFocusTraversalPolicy();
                FocusTraversalPolicy defaultFocusTraversalPolicy = KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy();
                // Only resets when the policy differs from the default, so an unchanged table is
                // not touched.
                if (!ftp.equals(defaultFocusTraversalPolicy)) {
                    // reset to default
                    focusCycleRootAncestor.setFocusTraversalPolicy(defaultFocusTraversalPolicy);
                }
            }
        }
    }
}
