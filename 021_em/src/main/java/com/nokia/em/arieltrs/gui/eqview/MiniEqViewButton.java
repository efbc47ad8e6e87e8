/*
 * Shows a mini equipment view as a popup while the button is pressed. On each mouse press, the
 * button asks its EquipmentControl to build a fresh view, hands it to a PopupManager and shows it.
 * Any click, press, release or pointer exit on that view hides the popup again. Listeners and the
 * two selectable flags are only stored and returned here.
 */
package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.widgets.util.PopupManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

//
//  M I N I   E Q   V I E W   B U T T O N
//
/**
    The button which displays the mini <em>equipment view</em> on demand.
*/


public class
MiniEqViewButton
extends JButton
{

// PRIVATE DATA

    private EquipmentControl
    myEqView;

/**
    List of registered event listeners.
*/
    private List<EqViewListener>
    myListeners = new ArrayList<EqViewListener>();

    private boolean
    myUnitsSelectable = true;

    private boolean
    myIfsSelectable = true;

    private PopupManager
    myToolTipManager;

// CONSTRUCTORS / DESTRUCTOR

    protected
    MiniEqViewButton(
        final EquipmentControl view)
    {
        // The three shorter constructors pass null for the missing text or icon to the full
        // constructor.
        this(null, null, view);
    }

    protected
    MiniEqViewButton(
        final Icon           icon,
        final EquipmentControl view)
    {
        this(null, icon, view);
    }

    protected
    MiniEqViewButton(
        final String         text,
        final EquipmentControl view)
    {
        this(text, null, view);
    }

    protected
    MiniEqViewButton(
        final String         text,
        final Icon           icon,
        final EquipmentControl view)
    {
        super(text, icon);

        myEqView = view;
        // The manager starts with an empty panel as its content, and showEqView replaces it before
        // each showing.
        myToolTipManager = new PopupManager(this, new JPanel());
        // Reacting to press rather than click makes the popup appear before the mouse button is
        // released.
        this.addMouseListener(new MouseAdapter() {
            public void
            mousePressed(
                final MouseEvent e)
            {
                showEqView();
            }
        });
    }

// MEMBER FUNCTIONS

    public void
    addEqViewListener(final EqViewListener listener)
    {
        // A listener already in the list, as judged by equals, is not added again, so it is
        // notified at most once.
        if (!myListeners.contains(listener))
            myListeners.add(listener);
    }

    public boolean
    areInterfacesSelectable()
    {
        return myIfsSelectable;
    }

    public boolean
    areUnitsSelectable()
    {
        return myUnitsSelectable;
    }

    public void
    removeEqViewListener(final EqViewListener listener)
    {
        myListeners.remove(listener);
    }

    public void
    setInterfacesSelectable(final boolean selectable)
    {
        myIfsSelectable = selectable;
    }

    public void
    setUnitsSelectable(final boolean selectable)
    {
        myUnitsSelectable = selectable;
    }

    protected void
    hideEqView()
    {
        myToolTipManager.hideTooltip();
    }

    protected void
    showEqView()
    {
        // Each showing builds a new view, so the popup always reflects the control's state at the
        // moment of the press.
        JComponent view = myEqView.createMiniEqView();
        myToolTipManager.setTooltip(view);
        // Any of these four mouse events on the view closes the popup, including the pointer
        // simply leaving it.
        view.addMouseListener(new MouseAdapter() {
            public void
            mouseClicked(
                final MouseEvent e)
            {
                hideEqView();
            }

            public void
            mouseExited(
                final MouseEvent e)
            {
                hideEqView();
            }

            public void
            mousePressed(
                final MouseEvent e)
            {
                hideEqView();
            }

            public void
            mouseReleased(
                final MouseEvent e)
            {
                hideEqView();
            }
        });

        // Showing comes last, after the content is set and the closing listener is attached.
        myToolTipManager.showTooltip();
    }

}
