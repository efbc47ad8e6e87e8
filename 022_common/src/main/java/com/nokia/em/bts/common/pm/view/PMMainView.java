package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.SavePMCountersAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.views.AbstractProgressUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;

/**
 * The Main View that contains the PM table data, PM graph view and tab panes
 * for each. The root panel contains the heading image and heading text for the
 * PM view.
 */

public abstract class PMMainView extends JPanelViewBase
{
	/**
	 * Handle to the PM controller
	 */
    protected PMMainController myPMController = null;
    
    /**
     * Taken from the controller only when the constructor receives a PMMainController; otherwise
     * it stays null.
     */
    protected PMModel myModel = null;
    
    /**
     * Handle to the measurements view
     */
    protected Component myMeasurementsView;
    
    /**
     * Handle to the summary view
     */
    protected Component mySummaryView;
    
    /**
     * Handle to the tab panel
     */
    protected JTabbedPane myTabbedPane = new JTabbedPane();
    
    /**
     * Handle to the top level panel
     */
    protected PPanel myRootPanel = new ScrollablePanel();
    
    /**
     * Handle to the Progress panel that is shown in place of the summary view.
     */
    protected PPanel progressPanel = new PPanel();
    
    /**
     * Holds the reference of the header panel.
     */
    protected PTaskViewHeadingBar myHeaderPanel = null;
    
    /**
     * button that notifies user there is new data that can be added
     */
    protected PToolButton myNewDataButton = new PToolButton("");
    
    /**
     * button that saves the PM counter data
     */
    protected PToolButton mySaveDataButton = new PToolButton("");
    
    /**
     * the label to inform user of new data
     */
    protected PLabel myNewDataLabel = new PLabel("");
    
    /**
     * Guards localise() so the localizer is looked up and given the bundle once, on first use.
     */
    private boolean localizerInitialised = false;
    private Localizer myLocalizer;
    
    protected static final ResourceBundle theRB = I18n.getI18n().getBundle( PMMainView.class );

    /**
     * Creates PMMainView sub view.
     * 
     * @param pc PMMainController instance.
     */
    public PMMainView( final ControllerBase pc )
    {
        super( pc );

        // Any other ControllerBase leaves myPMController null, and newDataPressed() calls through
        // it when Add is chosen.
        if (pc instanceof PMMainController)
        {
            myPMController = (PMMainController) pc;
            myModel = myPMController.getPMModel();
        }
        
        // Save starts disabled; callers turn it on through setSaveButtonEnabled().
        mySaveDataButton.setEnabled(false);
    }

    /**
     * Builds the PM user interface.
     */
    protected void buildUI()
    {
        setLayout( new BorderLayout() );
        setBorder( BorderFactory.createEmptyBorder() );

        // This name is overwritten below with "PMTab" before the tabs are added.
        myTabbedPane.setName( "PMMainView" );
        
        myRootPanel.setLayout( new BorderLayout() );

        // Both views must exist before insertTab, which places them at indexes 0 and 1.
        createSummaryView();
        createMeasurementsView();

        myTabbedPane.setName( "PMTab" );
        
        myTabbedPane.insertTab( theRB.getString("PM.SummaryTab_Text"), null, mySummaryView, null, 0 );
        // Index 0 is the summary tab; showProgressView, showSummaryView and disableCountersView
        // all rely on that position.
        myTabbedPane.setMnemonicAt( 0, KeyEvent.VK_U );
        // Underlines the second character of the summary tab text to match Alt+U.
        myTabbedPane.setDisplayedMnemonicIndexAt( 0, 1 );
        
        myTabbedPane.insertTab( theRB.getString("PM.MeasurementTab_Text"), null, myMeasurementsView, null, 1 );
        myTabbedPane.setMnemonicAt( 1, KeyEvent.VK_N );
        // Underlines the fourth character of the measurement tab text to match Alt+N.
        myTabbedPane.setDisplayedMnemonicIndexAt( 1, 3 );
        
        Box box = Box.createVerticalBox();
        box.add( myTabbedPane );
        
        myRootPanel.add( box, BorderLayout.CENTER );
        
        /** Help Action **/
        AbstractAction helpAction = new AbstractAction()
        {
            
            public void actionPerformed( ActionEvent e )
            {
                final PHelp helService = PoseidonRuntime.getRuntime().getService( PHelp.class );
                helService.showHelp( "BTS_PerformanceMonitoring" );
            }
        };
        
        helpAction.putValue( Action.NAME, theRB.getString( "PMViewAction_Help_Text" ) ); 

        myHeaderPanel = new PTaskViewHeadingBar( theRB.getImageIcon("PmTaskViewHeadingBar_Icon"), theRB.getString("PMViewTitle_Text"), helpAction ); 
		
        // While a snapshot is opening, the header shows a status text with a leading space as
        // separation.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        	myHeaderPanel.setStatusText(" " + theRB.getString("OpenSnapshotStatus_Text"));        
        
        myNewDataButton.setName( "PM.NewDataButton" );
        myNewDataButton.addActionListener( new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                newDataPressed();
            }
        } );
        // Matches the header bar background so the button blends with it.
        myNewDataButton.setBackground( myHeaderPanel.getBackground() );
        
        localise( myNewDataButton );

        // The button stays enabled only if newDataAvailable() already set the label before the UI
        // was built.
        if( !myNewDataLabel.getText().equalsIgnoreCase( theRB.getString( "PM.NewData_Text" ) ) )
        {
            myNewDataButton.setEnabled( false );
        }
        
        mySaveDataButton.setBackground( myHeaderPanel.getBackground() );
        mySaveDataButton.setName( "PM.SaveActionButton" );
        mySaveDataButton.setIcon( CommonIcons.getSaveAsIcon() );
        localise(mySaveDataButton);
        mySaveDataButton.setVisible(true);
        // The shared registry action handles the save, so this view keeps no save logic of its
        // own.
        mySaveDataButton.addActionListener((ActionListener)ActionRegistryAccess.getBTSAction(SavePMCountersAction.class));
        
        // F1 is bound through the action and input maps to the same help action as the header bar.
        getActionMap().put( "F1Key", helpAction );
        
        getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ), "F1Key" );

        // Group order sets the left-to-right order of save button, new data button and label in
        // the header.
        Component[] headerComponents = new Component[] {mySaveDataButton, myNewDataButton, myNewDataLabel};
        myHeaderPanel.addComponentGroup(headerComponents);
        
        myRootPanel.add( myHeaderPanel, BorderLayout.NORTH );

        myRootPanel.setBorder( BorderFactory.createEmptyBorder() );
        setBackground( myRootPanel.getBackground() );
        
        add( myRootPanel, BorderLayout.CENTER );
        
        // Keeps keyboard focus traversal cycling inside the root panel.
        myRootPanel.setFocusCycleRoot( true );

    }

    /**
     * Creates the summary view.
     */
    protected abstract void createSummaryView();

    /**
     * Creates the measurements view.
     */
    protected abstract void createMeasurementsView();

    /**
     * Clears the PM view.
     */
    public abstract void clearView();

    /**
     * Sets the save button enabled.
     * @param arg boolean
     */
    public void setSaveButtonEnabled(final boolean arg)
    {
        mySaveDataButton.setEnabled( arg );
    }
    
    /**
     * Resets the new-data alert to the state it has after the data is added.
     */
    public void disableNewDataUI()
    {
        myNewDataButton.setEnabled(false);
        myNewDataLabel.setText( "" );
    }
    
    /**
     * Builds the UI and returns this view.
     * @return JPanelViewBase
     */
    public JPanelViewBase getView()
    {
        // Each call rebuilds and re-adds the whole UI, so this is meant to be called once per
        // view.
        buildUI();
                
        return this;
    }
    
    /**
     * @param container Container
     */
    protected void localise(final Container container) 
    {           
        if( !localizerInitialised )
        {
            myLocalizer = LocalizerRegistry.lookup( "swing" ); 
            myLocalizer.setResourceBundle( theRB ); 
            localizerInitialised = true;
        }

        // Localises the container and all of its children with the shared bundle.
        myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator( container ) );
    }
    
    /**
     * Enables the alert button and shows the text that buildUI() compares against.
     */
    public void newDataAvailable()
    {
        myNewDataButton.setEnabled( true );
        myNewDataLabel.setText( theRB.getString( "PM.NewData_Text" ) );
    }
    
    /** 
     * Flow of events when Add All in clicked on the PM Summary View.
     */
    public void newDataPressed()
    {
        String buttonList[] = 
        { 
            "PM.AddButton", "PM.CancelButton" 
        };

        // Button entries are bundle keys; the option picked is matched back to buttonList by
        // position.
        JDialog dialog = StaticDialogs.getInformationDialog( theRB.getString("PM.InfoDialogTitle_Text"), theRB.getString( "PM.NewData_Header_Text" ), theRB.getString( "PM.NewDataAllMessage_Text" ), buttonList, 0, null);            
        
        dialog.setVisible( true ); 
        // Assumes the dialog content pane's first child is the JOptionPane holding the options.
        JOptionPane option = (JOptionPane)dialog.getContentPane().getComponent(0);
        
        Object[] options = option.getOptions();
        int optionSelected = -1;
        
        // A null value means the dialog was closed without pressing a button, so nothing changes.
        if(option.getValue() != null)
        {
            // Identity comparison finds which option object was returned; its index maps into
            // buttonList.
            for(int j = 0; j <= options.length - 1; j++ )
            {
                if(option.getValue() == options[j])
                optionSelected = j;
            }
            
            // If no option matched (e.g. closed with Escape), optionSelected stays -1 and nothing happens.
            if( optionSelected >= 0 && "PM.AddButton".equals( buttonList[optionSelected] ) )
            {
                myPMController.updatePMData();
                  
                // the button is enabled as an alert for new data, so once pressed disables
                myNewDataButton.setEnabled( false );
                myNewDataLabel.setText( "" );
            }
        }
    }
    
    /**
     * Shows the progress panel
     */
    public void showProgressView()
    {
        // Skipped until buildUI() has added the tabs.
        if(myTabbedPane.getTabCount() > 0)
        {
            // The summary tab content is swapped for the progress panel; subclasses restore it in
            // cancelProgressView().
            myTabbedPane.setComponentAt(0, progressPanel); //we show the progress panel replacing the summary view
            // The measurement tab is disabled while progress is shown.
            myTabbedPane.setEnabledAt(1, false);             
        }
    }
    
    /**
     * Removes the progress panel
     */
    public abstract void cancelProgressView();
    
    /**
     * Selects the summary view tab
     */
    public void showSummaryView()
    {
        if(myTabbedPane.getTabCount() > 0)
        {
            myTabbedPane.setSelectedIndex(0);
        }
    }
    
    /**
     * Sets the Progress UI as content of the Progress panel.
     * 
     * @param progressPanelView Progress Panel UI view.
     */
    public void setProgressView(AbstractProgressUI progressPanelView)
    {
        // Each call adds a fresh title and view to the panel without removing earlier ones.
        PVerticalLayout layout = new PVerticalLayout( 0, 12, 12, 12 );
        progressPanel.setLayout(layout);
        PLabel title = PLabel.createTitle( theRB.getString( "PM.ProgressTitle_Text" ) );
        progressPanel.add( title );
        progressPanel.add(progressPanelView);
    }
    
    /**
     * Returns the summary view component.
     * 
     * @return summary view component.
     */
    public Component getSummaryView()
    {
    	return mySummaryView;
    }
    
    /**
     * Returns the measurements view component.
     * 
     * @return measurements view component.
     */
    public Component getMeasurementsView()
    {
    	return myMeasurementsView;
    }

    /**
     * Returns the JTabbedPane of the PMMainView.
     * 
     * @return JTabbedPane
     */
    public JTabbedPane getTabbedPane()
    {
    	return myTabbedPane; 	
    }
    
    public abstract void updateTimeZone(String timeZone);
    
    public void disableCountersView( final String tooltipTextKey )
    {
        // Counts child components rather than tabs; with tabs built, the two match.
        if( myTabbedPane != null && myTabbedPane.getComponentCount() > 0 )
        {
            myTabbedPane.setEnabledAt( 0, false );
            // The key is looked up in this class's bundle and set as the tooltip of the disabled
            // summary tab.
            String tooltipTxt = theRB.getString( tooltipTextKey );
            myTabbedPane.setToolTipTextAt(0, tooltipTxt);
    	}
    }
    
    /**
     * Always tracks both viewport dimensions, so a surrounding scroll pane stretches the panel and
     * never scrolls it.
     */
    static class ScrollablePanel extends PPanel implements Scrollable
    {
        public Dimension getPreferredScrollableViewportSize()
        {
            // Null leaves the viewport size to the scroll pane's own default.
            return null;
        }
        
        public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction)
        {
            // Zero block and unit increments go with the no-scrolling behaviour above.
            return 0;
        }
        
        public boolean getScrollableTracksViewportHeight()
        {
            return true;
        }
        
        public boolean getScrollableTracksViewportWidth()
        {
            return true;
        }
        
        public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction)
        {
            return 0;
        }
    };
}
