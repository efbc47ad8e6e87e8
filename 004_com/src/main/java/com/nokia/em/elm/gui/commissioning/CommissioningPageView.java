package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public abstract class CommissioningPageView extends JPanelViewBase {

    private String localisedInfoMessage;
    
    private PMultiLineLabel infoLabel;
    
    protected PPanel contentPanel;
    
    protected CommissioningPageController controller;
    
    /**
     * Creates a CommissioningPageView
     *
     */
    public CommissioningPageView(CommissioningPageController controller, String localisedInfoMessage) {
        // Call super constructor
    	super(controller);
    	
        // Remember the info message (will be displayed as the page is built)
        this.localisedInfoMessage = localisedInfoMessage;
        
        this.controller = controller;
        
        // Build the GUI
        this.buildUI();
        
    }

    /**
     * {@inheritDoc}
     */
	public void showError(Throwable t) {
    	// Only PException gets a user-facing error dialog; any other throwable is only logged.
    	if (t instanceof PException) {
            PException e = (PException)t;

            String userOperation_Text = "CommissioningWizard.generalFailedUserOp_Text";
            List<String> userOperationArguments = null;

            String shortDescription_Text = "CommissioningWizard.generalFailedShort_Text";
            List<String> shortDescriptionArguments = null;

            String description_Text;            
            description_Text = "CommissioningWizard.generalFailedDetails_Text";            

            List<String> descriptionArguments = new ArrayList<String>();            
            // The exception's localized message is used as a key into the base bundle; a missing
            // key makes getString throw.
            descriptionArguments.add(I18n.getI18n().getBaseBundle().getString(e.getLocalizedMessage()));

            String reason_Text = "CommissioningWizard.generalFailedReason_Text";
            List<String> reasonArguments = null;
           
            String recovery_Text = "CommissioningWizard.generalFailedRecovery_Text";
            List<String> recoveryArguments = null;
           
            String details_Text = null;
            List<String> detailsArguments = null;
           
            String helpID = null;
           
            Collection customActions = null;

            PErrorDescription errorDescription = new PErrorDescription();
            errorDescription.setUserOperation(userOperation_Text, userOperationArguments);
            errorDescription.setShortDescription(shortDescription_Text, shortDescriptionArguments);
            errorDescription.setDescription(description_Text, descriptionArguments);
            errorDescription.setReason(reason_Text, reasonArguments);
            errorDescription.setRecoveryActions(recovery_Text, recoveryArguments);
            errorDescription.setDetails(details_Text, detailsArguments);

            errorDescription.setHelpId(helpID);
            errorDescription.setCustomActions(customActions);

            errorDescription.setSeverity(e.getSeverity());
            errorDescription.setExceptionChainRoot(e);
            errorDescription.setSourceComponent("COMWIZ");
            
            ((CommissioningSubviewControl)controller.getMainControl()).getMainControl().handleError(errorDescription);
        }
    	else {
    		Logger.getLogger(this.getClass()).error("Unexpected error occurred during operation", t);    		
    	}
    	
    }
    
    /** This method will be called as the page is about to be shown
     * It can for instance be used to turn on polling instruments
     * or to subscribe to alarms or other properties.
     *
     * The base implementation is empty.
     */
    protected void pageEntering() {
        // Empty
    }
    
    /** This method will be called as the page is exited in any way.
     * It can for instance be used to turn off polling instruments
     * or to unsubscribe from alarms or other properties.
     *
     * The base implementation is empty.
     */
    protected void pageExiting() {
        // Empty
    }
    
    /**
     * Sets the info message
     * @param message
     */
    protected void setInfoMessage(String message) {
        // infoLabel is set in createInfoPanel, so this fails if a subclass replaces that method
        // without assigning it.
        this.infoLabel.setText(message);
    }
    
    /** 
     * Builds the user interface
     **/
    protected void buildUI() {
        try {
            // This runs from the constructor, so subclass fields that are initialised in their own
            // declarations or constructors are not yet set when createContentPanel is called.
            this.setLayout(new BorderLayout(0,0));
        
            this.add(createInfoPanel(), BorderLayout.NORTH);
            
        	contentPanel = createContentPanel();

        	JScrollPane scrollPane = new JScrollPane(contentPanel);
	        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	        
	        // The normal increment is 1 for scroll panes... Increase the "speed": 
	        scrollPane.getVerticalScrollBar().setUnitIncrement( 20 );
	        
	        scrollPane.setBorder(null);
	        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
	        // The very large preferred size lets the scroll pane take all space left in the
	        // BorderLayout center.
	        scrollPane.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
	        this.add(scrollPane, BorderLayout.CENTER);            
            
            // Localize the user interface
            Localizer localizer = new Localizer();
            localizer.localizeObject(this);
        }
        catch (PException e) {
        	showError(e);
        	// A page whose content failed to build cannot be left forward.
        	controller.setNextEnabled(false);
        }
    }
    
    /**
     * Creates the content panel of the page.
     * 
     * @throws PException if the content cannot be created
     */
    protected abstract PPanel createContentPanel() throws PException;

    /*
     * Helper method to create the info panel
     */
    protected JPanel createInfoPanel() {
        
       JPanel infoPanel = new JPanel();
       
       this.infoLabel = new PMultiLineLabel(this.localisedInfoMessage);
       
       BoxLayout infoPanelLayout = new BoxLayout(infoPanel, BoxLayout.X_AXIS);
       
       Border border = BorderFactory.createEmptyBorder(4, 6, 4, 6);
       
       // Make the info label non-editable with word wrapping
       this.infoLabel.setEditable(false);
       this.infoLabel.setLineWrap(true);
       this.infoLabel.setWrapStyleWord(true);
       
       // Set a white background color 
       infoPanel.setBackground(Color.WHITE);
       infoPanel.setLayout(infoPanelLayout);
       infoPanel.setBorder(border);
       infoPanel.add(infoLabel);
       
       // A fixed height of 26 pixels keeps the info strip to about one line; longer wrapped text
       // is clipped.
       infoPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 26));
       infoPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 26));
       
       return infoPanel;
    }
    
    protected CommissioningPageController getPageController() {
        return this.controller;
    }
    
    /**
     * Sub views are not added to this view.
     */
    public void add(View view, Object args) {
        // NOP
    }    
}
