package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.AbstractProgressUI;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class handles the GUI-visual things to the property view
 * 
 */
public class ReadingDataPropertyView extends ViewBase 
{
    private ProgressBarUI  myProgressPanel;
    
    public ReadingDataPropertyView( ControlBase controller, AbstractProgressUI progress )
    {
        super( controller );
        // The cast needs a ProgressBarUI even though the parameter type is the wider
        // AbstractProgressUI.
        myProgressPanel = (ProgressBarUI)progress;
        buildUI();
    }
    
    /**
     * It gives the progress panel to the control
     */
    public ProgressBarUI getProgressView()
    {
        return myProgressPanel;
    }
    
    /**
     * clear method to clear all values from this class fields to default values
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
     */
    public void clear()
    {
        //Nothing to do
    }

    /**
     * It builds the main layout and graphical elements
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
     */
    protected PPanel buildContentArea()
    { 
        // The panel name lets this view be found by name in the component tree.
        PPanel mainLayout = new PPanel( new GridBagLayout() );
        mainLayout.setName("ReadingData");
        /** create panel layout for the texts and icon **/
        PPanel textPanel = new PPanel( new GridBagLayout() );

        ResourceBundle r = I18n.getI18n().getBundle(getClass());
        
        PLabel readingDataTitle = new PLabel( r.getString("ReadingDataView.ReadingDataTitle_Text") );
        readingDataTitle.setLabelType( ClientProperties.LABEL_TITLE );
        PLabel refreshIcon = new PLabel( r.getImageIcon("RefreshAllAction_Icon") );

        PLabel readingDataStatus = new PLabel( r.getString("ReadingDataView.ReadingDataDescription_Text") );

        // The icon spans two rows so that the title and the description line up beside it.
        textPanel.add( refreshIcon, new GridBagConstraints( 0, 0, 1, 2, 0.0f, 0.0f, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets( 12, 12, 12, 12 ), 0, 0 ) );


        // The title and the description take the spare width and stretch horizontally in column 1.
        textPanel.add( readingDataTitle, new GridBagConstraints( 1, 0, 1, 1, 1.0f, 0.0f, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL, new Insets( 12, 0, 0, 12 ), 0, 0 ) );

        textPanel.add( readingDataStatus, new GridBagConstraints( 1, 1, 1, 1, 1.0f, 0.0f, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(  0, 0, 12, 12 ), 0, 0 ) );

        PPanel title = new PPanel();
        PPanel bottom = new PPanel(); // dummy
        // The text panel and the progress bar sit in column 0 without weight, so they keep their
        // preferred sizes.
        mainLayout.add(textPanel, new GridBagConstraints( 0, 0, 1, 1, 0.0f, 0.0f,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets( 0, 0, 0, 0 ),
				0, 0 ));

        mainLayout.add(myProgressPanel, new GridBagConstraints( 0, 1, 1, 1, 0.0f, 0.0f,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets( 12, 12, 12, 12 ),
				0, 0 ));

        // This empty panel spans both rows on the right and takes the spare horizontal space,
        // pushing the content left.
        mainLayout.add(title, new GridBagConstraints( 1, 0, 1, 2, 1.0f, 0.0f,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets( 0, 0, 0, 0 ),
				0, 0 ));

        // This empty bottom panel takes all spare space in both directions, keeping the content at
        // the top left.
        mainLayout.add(bottom, new GridBagConstraints( 0, 2, 2, 1, 1.0f, 1.0f,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets( 0, 0, 0, 0 ),
				0, 0 ));

        return mainLayout;
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    public void setEditingEnabled( boolean enabled )
    {
        // Everything needed is handled by GUI
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */    
    public void updateGuiState()
    {
        // Everything needed is handled by GUI
    }
}
