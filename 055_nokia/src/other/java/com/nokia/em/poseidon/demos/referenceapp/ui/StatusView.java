package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.widgets.Statusbar;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status view class that represents the application phases in the home view.
 */
@SuppressWarnings("serial")
public class StatusView extends JPanelViewBase
{
    protected JLabel myInitializeLabel;
    protected JLabel myStartupLabel;
    protected JLabel myReadyLabel;
    protected JLabel myExitLabel;
    protected JLabel myShutDownLabel;

    protected ResourceBundle myBundle;

    /**
     * Constructor
     * @param aController the controller of this view
     */
    public StatusView( Controller aController)
    {
        super( aController );
        // The UI is built in the constructor, so the labels and bundle exist before showAppStatus
        // can be called.
        buildUI();
    }

    /**
     * Method builds statusbar and sub components.
     * Statusbar texts and icons are taken from the resource bundle.
     */
    public void buildUI()
    {
    	// Getting resource bundle
    	myBundle = I18n.getI18n().getBundle( getClass() );

        // layout and create top area
        setLayout( new BorderLayout() );
        // Statusbar whose user area holds the phase labels and their spacing
        Statusbar statusBar = new Statusbar();
        // The labels go into the status bar's user area rather than into this panel directly.
        JPanel statusBarUserArea = statusBar.getUserArea();
    	// "Application status:" info label
        statusBarUserArea.add(new JLabel( myBundle.getString("StatusController.applicationStatus") ));

        // "Initialize" info label
        myInitializeLabel = new JLabel( myBundle.getString("StatusController.initialize"), myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT );
        // A wider strut separates the "Application status:" caption from the first phase. Each
        // phase after that is set off by a 5-pixel strut.
        statusBarUserArea.add(Box.createHorizontalStrut(10));
        statusBarUserArea.add( myInitializeLabel );

        // "Startup" info label
        myStartupLabel = new JLabel( myBundle.getString("StatusController.startup"), myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT );
        statusBarUserArea.add(Box.createHorizontalStrut(5));
        statusBarUserArea.add( myStartupLabel );

        // "Ready" info label
        myReadyLabel = new JLabel( myBundle.getString("StatusController.ready"), myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT );
        statusBarUserArea.add(Box.createHorizontalStrut(5));
        statusBarUserArea.add( myReadyLabel );

        // "Exit" info label
        myExitLabel = new JLabel( myBundle.getString("StatusController.exit"), myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT );
        statusBarUserArea.add(Box.createHorizontalStrut(5));
        statusBarUserArea.add( myExitLabel );

        // "Shutdown" info label
        myShutDownLabel = new JLabel( myBundle.getString("StatusController.shutdown"), myBundle.getImageIcon("ProgressTask.upcoming"), JLabel.LEFT );
        statusBarUserArea.add(Box.createHorizontalStrut(5));
        statusBarUserArea.add( myShutDownLabel );

        // The status bar fills the centre of the BorderLayout, so it takes all the space of this
        // panel.
        add( statusBar, BorderLayout.CENTER);
    }

    /**
     * Setting the icon and info label to the StatusView (application status) on ongoing (and done) applicationStatus
     * @param appStatus The constant for status which occurred
     */
    public void showAppStatus(ApplicationStatus appStatus) {
    	// The phases are shown in order: initialize, startup, ready, exit, shutdown. Each status
    	// marks every earlier phase done and its own phase ongoing. Later phases keep whatever
    	// icon they already have, so moving back to an earlier status does not reset them to
    	// upcoming.
    	switch(appStatus) {
    		case INITIALIZE:
    			myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
    			break;
    			
    		case STARTUP:
    			myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
    			break;
    			
    		case READY:
    			myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myReadyLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
    			break;
    			
    		case EXIT:
    			myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myReadyLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myExitLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
    			break;
    			
    		case SHUTDOWN:
    			myInitializeLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myStartupLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myReadyLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myExitLabel.setIcon(myBundle.getImageIcon("ProgressTask.done"));
    			myShutDownLabel.setIcon(myBundle.getImageIcon("ProgressTask.ongoing"));
    			break;
    			
    		// Any other status leaves all icons unchanged.
    		default:
    			break;
    			
    	}
    }
}
