/*
 * Builds the commissioning wizard page that shows a timing-over-packet properties view supplied by
 * the page control. The constructor stores that view, then builds the UI, and buildContentArea
 * puts the view alone in a grid-bag panel. The focus list, editing toggle and GUI-state update add
 * nothing.
 */
package com.nokia.em.arieltrs.gui.commissioning.top;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * CW page for TimingOverPacket.
 */
public class TimingOverPacketPageView
    extends CommissioningWizardPageView
{
    /**
     * The TOP view.
     */
    private ViewBase myTopView;

    /**
     * Constructor.
     * 
     * @param pageController
     *            the page control.
     * @param topView
     *            the top view object
     */
    public TimingOverPacketPageView( TimingOverPacketPageControl pageController, ViewBase topView )
    {
        super( pageController );
        myTopView = topView;
        // myTopView must be assigned before this call, because the overridden buildContentArea
        // reads it.
        buildUI();
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#buildContentArea()
     */
    protected JPanel buildContentArea()
    {
        PPanel result = new PPanel( new GridBagLayout() );

        // Weights of 1.0 with fill NONE and a NORTHWEST anchor give the extra space to the cell
        // but keep the view at its preferred size in the top-left corner.
        GridBagConstraints gbc =
            new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets( 0, 0, 0, 0 ), 0, 0 );
        result.add( myTopView, gbc );

        return result;
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#getFocusableComponents()
     */
    protected List<Component> getFocusableComponents()
    {
        // The page offers no components of its own for keyboard focus iteration.
        return new ArrayList<Component>( 0 );
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#setEditingEnabled(boolean)
     */
    public void setEditingEnabled( boolean enabled )
    {
        // empty
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#updateGuiState()
     */
    public void updateGuiState()
    {
        // empty
    }
}
