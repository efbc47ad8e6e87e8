package com.jalsalor.laf;

import com.nokia.em.poseidon.widgets.nlaf.NetSplitPaneDivider;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * Split pane delegate that supplies a NetSplitPaneDivider and relays out the pane when it is added
 * to or removed from a hierarchy.
 */
public class NetSplitPaneUI extends MetalSplitPaneUI
{
    protected NetSplitPaneUI()
    {
        super();
    }

    /**
     * Returns a new instance of the UI delegate for the specified component.
     */
    public static ComponentUI createUI(final JComponent component)
    {
        return new NetSplitPaneUI();
    }

    /**
     * Creates the default divider. The default divider must be an instance of BasicSplitPaneDivider.
     *
     * @return the default BasicSplitPaneDivider instance
     */
    @Override
    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new NetSplitPaneDivider(this);
    }

    /**
     * Creates and returns an instance of PropertyChangeListener that will be used to listen for changes in the
     * splitpanes properties.
     */
    @Override
    protected PropertyChangeListener createPropertyChangeListener()
    {
        // Replaces the Basic handler so that a change of ancestor also relays out the split pane.
        return new NetPropertyhandler();
    }

    public class NetPropertyhandler extends BasicSplitPaneUI.PropertyHandler
    {
        /**
         * This method gets called when a bound property is changed on the split pane. When the split pane's
         * ancestor changes, the split pane is laid out again.
         *
         * @param e A PropertyChangeEvent object describing the event source and the property that has changed.
         */
        @Override
        public void propertyChange(final PropertyChangeEvent e)
        {
            // The base handler runs first, so its own orientation, divider and layout handling is
            // already done before the extra relayout.
            super.propertyChange(e);
            // Only ancestor changes on the owning split pane force a relayout. Events from other
            // sources, or for other properties, pass through to the base handler unchanged.
            if ((e.getSource() == splitPane) && ("ancestor".equals(e.getPropertyName())))
            {
                splitPane.doLayout();
            }
        }
    }
}
