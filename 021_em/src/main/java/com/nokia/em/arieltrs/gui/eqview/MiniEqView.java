package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

//
//  M I N I   E Q   V I E W
//
/**
    Compact variant of the rack view (equipment view), showing a single draft
    icon inside a framed panel.
*/

public class
MiniEqView
extends JPanel
{

// PRIVATE DATA

    private Icon
    myDraftIcon;

/**
    List of registered event listeners.
*/
    private List<EqViewListener>
    myListeners = new ArrayList<>();

    /**
     * Both flags start true and are only stored and returned here.
     */
    private boolean
    myUnitsSelectable = true;

    private boolean
    myIfsSelectable = true;

// CONSTRUCTORS / DESTRUCTOR

    public
    MiniEqView(final Icon draftIcon)
    {
        // The border is a black line with empty insets of 1 top, 4 left, 4 bottom and 8 right
        // around the draft icon.
        super();

        myDraftIcon = draftIcon;

        buildUI();
    }

// MEMBER FUNCTIONS

    public void
    clear()
    {
        // This removes the draft label as well. The panel stays empty until buildUI is called
        // again.
        removeAll();
    }

    protected void
    buildUI()
    {
        setLayout(new BorderLayout());

        setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(NokiaPalette.BLACK),
                    BorderFactory.createEmptyBorder(1, 4, 4, 8)));

        add(new JLabel(myDraftIcon), BorderLayout.CENTER);

    }

    public void
    addEqViewListener(final EqViewListener listener)
    {
        // A listener already in the list is not added again, so each listener is held at most
        // once.
        if (!myListeners.contains(listener))
            myListeners.add(listener);
    }

    public void
    removeEqViewListener(final EqViewListener listener)
    {
        // Removing a listener that is not registered leaves the list unchanged.
        myListeners.remove(listener);
    }

    public void
    setUnitsSelectable(final boolean selectable)
    {
        myUnitsSelectable = selectable;
    }

    public boolean
    areUnitsSelectable()
    {
        return myUnitsSelectable;
    }

    public void
    setInterfacesSelectable(final boolean selectable)
    {
        myIfsSelectable = selectable;
    }

    public boolean
    areInterfacesSelectable()
    {
        return myIfsSelectable;
    }

}
