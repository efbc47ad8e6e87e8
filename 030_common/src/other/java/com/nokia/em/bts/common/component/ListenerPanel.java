package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

/**
 * A special panel type which takes care about registering and removing of
 * child listeners and enables easy clearing of current child listeners.
 */
public class ListenerPanel extends WidgetPanel
    implements GuiListener {

    /**
     * Buffer for all registered children.
     */
    private List children = new Vector();

    /**
     * Gui listener
     */
    protected GuiListener guiListener = null;

    /**
     * Constructor.
     */
    public ListenerPanel() {

        super();
        setPanelType(LabelType.PLAIN);
        setLayout(new GridBagLayout());
    }

    /**
     * Appends a component to be displayed,
     * automatically constraints have been set to
     * fill in the leftover space
     *
     * @param component  Component to be added.
     */
    public void appendComponent(Component component) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 2);
        addConstrained(component, gridBagConstraints);
    }

    /**
     * Adds a component to the panel with some constraints.
     *
     * @param component Component to be added.
     * @param gridbag GridBagConstraints.
     */
    public void addConstrained(Component component, GridBagConstraints gridbag) {
        add(component, gridbag);
        // Check if the component is also an GUI listener
        if (component instanceof GuiListener) {
            children.add(component);
            ((GuiListener) component).setGUIListener(this);
        }
    }

    /**
     * Clears all children of the listener panel
     */
    public void clearAll() {
        // Notify all children
        GuiUpdateContext context = new GuiUpdateContext(
            this, null,
            1, 7);
        context.updateChildren(this, children);

        removeAll();
        // Empty the content of the children
        children.clear();
        // Remove the listener.
        guiListener = null;
    }

    /**
     * Registers components to receive GUI updates
     * @param guiL listener to register, ignored when null.
     */
    public void registerChild(GuiListener guiL) {
        if (guiL != null) {
            children.add(guiL);
        }
    }

    /**
     * {@inheritDoc}
     * Forwards the update to the panel's listener and to all
     * registered children.
     *
     * @param target Target the model is changed.
     * @param context Specify what type of update event it is.
     */
    @Override
    public void refreshWith(Object target,
                            GuiUpdateContext context) {
        // Send on the ContextID
        context.updateListener(this, target, guiListener);
        context.updateChildren(this, children);
    }

    /**
     * This method can be used to register a GUI listener for
     * the GUI changes.
     *
     * @param listener The changeListener.
     */
    @Override
    public void setGUIListener(
        GuiListener listener) {
        this.guiListener = listener;
    }

    /**
     * Resets the listener for this component
     */
    @Override
    public void reset() {
        guiListener = null;
    }
}
