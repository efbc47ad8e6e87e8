package com.nokia.em.arieltrs.gui.commissioning.trde;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * View for TRDE CW page.
 */
public class TrafficDecriptorsPageView
    extends CommissioningWizardPageView
{
    /**
     * The TRDE view.
     */
    protected ViewBase myTrafficDescriptorsView;

    /**
     * Constructor.
     * 
     * @param pageController
     *            the page control.
     * @param trdeView
     *            the TRDE view object
     */
    public TrafficDecriptorsPageView( TrafficDecriptorsPageControl pageController, ViewBase trdeView )
    {
        super( pageController );
        myTrafficDescriptorsView = trdeView;
        // buildUI runs after the view is assigned, because buildContentArea returns it.
        buildUI();
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#buildContentArea()
     */
    protected JPanel buildContentArea()
    {
        // The TRDE view itself serves as the content area, with no wrapping panel.
        return myTrafficDescriptorsView;
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#updateGuiState()
     */
    public void updateGuiState()
    {
        // empty
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#setEditingEnabled(boolean)
     */
    public void setEditingEnabled( boolean enabled )
    {
        // empty
    }

    /**
     * Returns the UI components which should be accessible by the keyboard focus iterations.
     * 
     * @return focusable components
     */
    protected java.util.List<Component> getFocusableComponents()
    {
        return new ArrayList<Component>( 0 );
    }

    /**
     * Builds a white information panel with a single non-wrapping two-row label laid out
     * horizontally.
     */
    protected PPanel prepareInfoPanel( String txt )
    {
        PPanel result = new PPanel();
        PMultiLineLabel label = new PMultiLineLabel( txt );
        // define custom layout for the panel
        BoxLayout layout = new BoxLayout( result, BoxLayout.X_AXIS );
        // following defines custom-sized label layout
        label.setEditable( false );
        label.setLineWrap( false );
        label.setRows( 2 );
        // The panel type is set before the background, so the white colour set afterwards is the
        // one that takes effect.
        result.setPanelType( ClientProperties.PANEL_USER_FOREGROUND );
        result.setBackground( Color.WHITE );
        result.setLayout( layout );
        result.add( label );
        return result;
    }

}
