package com.nokia.em.bts.trs.gui.properties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.jalsalor.widgets.approvalbar.ApprovalBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class is the base for each "Properties" dialog of the EM package.
 * 
 */

public abstract class ViewBase extends JPanelViewBase implements ActionListener {
    protected ApprovalBar myApprovalBar;
    /**
     * Starts as false; no method shown in this class reads it before a subclass enables it.
     */
    protected boolean myIsProcessActionsEnabled = false;
    protected Localizer myLocalizer;
    protected ResourceBundle myResourceBundle;
    protected JComponent myToolbar;
    private ControlBase myControl;

    public void licencesChanged() {
    	// Don't do anything here
    }

    /**
     * Get the controller for this view, if it is a properties controller. If the
     * view was not initialised with any controller, null is returned.
     * 
     * @return the controller for this view.
     */
    public ControlBase getPropertiesControl() {
        return myControl;
    }

    public ApprovalBar getApprovalBar() {
        return myApprovalBar;
    }

    public List<Component> getFocusableComponents() {
        // Returns a new empty list each call; subclasses that have focusable components override
        // it.
        return new ArrayList<Component>(0);
    }

    /**
     * Updates the GUI based on the controllers validation.
     */

    public abstract void updateGuiState();

    /**
     * Enables/disables the window parts that should be allowed based on permanent
     * state.
     * @param aIsEnabled if set to false, the window will be "dimmed", to signify
     * that no user actions can affect the application. If set to true, the user
     * gets back normal access.
     */
    
    public abstract void setEditingEnabled(boolean aIsEnabled);

    /**
     * Clear all choices, selections etc in this view.
     */
    
    public abstract void clear();

    /**
     * Free references from the view.
     */

    @Override
    public void dispose() {
        myLocalizer = null;
        myResourceBundle = null;
        myApprovalBar = null;
        myToolbar = null;
        myControl = null;
    }

    /**
     * Replace the current controller of this view with a new one.
     * 
     * @param aController the controller to handle events on this view.
     * @exception IllegalArgumentException Thrown if the controller is not of an
     *                expected type for this view.
     */

    @Override
    public void setController(Controller aController) {
        // Narrows the framework's controller type; any controller that is not a ControlBase is
        // rejected.
        if (!(aController instanceof ControlBase)) {
            throw new IllegalArgumentException("PropertiesViewBase subclasses can only use PropertiesControlBase subclasses as their controllers.");
        }
        setController((ControlBase) aController);
    }

    /**
     * The controller setter with the correct types and contracts.
     * 
     * @param aController the controller to handle events on this view.
     */
    public void setController(ControlBase aController) {
        myControl = aController;
    }

    /**
     * Handle actions (apply and cancel) take by user.
     * 
     * @param anEvent
     *        user action
     */
    
    public void actionPerformed(ActionEvent anEvent) {
        // Assumes every registered action source is a JButton; any other source throws
        // ClassCastException.
        JButton source = (JButton) anEvent.getSource();
        if (source == myApprovalBar.getPrimaryButton()) {
            applyRequest();
        } else if (source == myApprovalBar.getSecondaryButton()) {
            cancelRequest();
        }
    }

    /**
     * If actions are enabled, action from GUI are relayed to controller.
     * By setting actions to false; we can disable GUI action in case we don't wish these actions to have any effect.
     * 
     * @param anEnableActionsFlag
     *        if true action are processed, otherwise false.
     */
    public void setProcessActions(boolean anEnableActionsFlag) {
        myIsProcessActionsEnabled = anEnableActionsFlag;
    }

    /**
     * Get information if actions are enabled or not.
     * 
     * @return
     *         true if actions are processed, otherwise false.
     */
    public boolean isProcessActionsEnabled() {
        return myIsProcessActionsEnabled;
    }

    /**
     * When a gui component is edited, the state of the change should be communicated to
     * the controller. This method is the central point for notifying the controller.
     * It also checks against current changes state.
     * 
     * @param anEditState true if modifications has been done in the GUI.
     */
    
    protected void guiComponentEditedNotify(boolean anEditState) {
        // Re-evaluation is requested only when the view's edit state differs from what the
        // controller last recorded; a null controller throws here.
        if (myControl.hasUnsavedChanges() != anEditState) {
            myControl.updateHasChangesState();
        }

    }

    /**
     *  This should be called when the Send button of the approval bar is pressed.
     */
    
    protected void applyRequest() {
        Logger logger = Logger.getLogger(this.getClass());
        logger.info("Apply pressed in property view " + this.getClass().getName());
        if ((myControl != null) && myControl.validateSubtreeChangesAndShowError()) {
            // In snapshot mode nothing is applied; the user is notified instead.
            if (myControl.getMainControl().isSnapshotMode()) {
                logger.info("Apply passed because of Snapshot");
                myControl.getMainControl().notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
            } else {
                myControl.applyChangesRequest();
            }
        }
    }

    /**
     *   This should be called when the Cancel button of the approval bar is pressed.
     */
    protected void cancelRequest() {
        Logger logger = Logger.getLogger(this.getClass());
        logger.info("Cancel pressed in property view " + this.getClass().getName());
        if (myControl != null) {
            myControl.cancelChangesRequest();
        }
        // Runs even without a controller, but throws if no approval bar was built.
        myApprovalBar.disableButtons();
    }

    /**
     * Set up or rebuilds the GUI for this view.
     */
    
    protected void buildUI() {
        setLayout(new BorderLayout());
        {
            final JPanel wrapperPanel = new JPanel();
            {
                wrapperPanel.setLayout(new BorderLayout());
                myToolbar = buildToolbar();
                if (myToolbar != null) {
                    wrapperPanel.add(myToolbar, BorderLayout.NORTH);
                }
                myApprovalBar = buildApprovalBar();
                if (myApprovalBar != null) {
                    wrapperPanel.add(myApprovalBar, BorderLayout.SOUTH);
                    // The approval bar starts hidden; it is hidden again in cancelRequest.
                    myApprovalBar.disableButtons();
                }
                final JPanel contentArea = buildContentArea();
                if (contentArea != null) {
                    wrapperPanel.add(contentArea, BorderLayout.CENTER);
                }
            }
            add(wrapperPanel, BorderLayout.CENTER);
        }

        // Localisation runs last, so it reaches the toolbar, the approval bar and the content
        // built above.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Builds the toolbar component for the view. The default version returns null,
     * and the view ends up without a toolbar. Override this method to get a
     * customised toolbar.
     * 
     * @return a toolbar for the view.
     */
    
    protected JComponent buildToolbar() {
        return null;
    }

    /**
     * Creates the main GUI contents of the view. This method is the only thing
     * that has to be implemented when entending this class. If no content is
     * expected, the method should still return something, perhaps a JPanel.
     * 
     * @return the GUI component to place under the toolbar, and over any approval
     * bar.
     */
    
    protected abstract JPanel buildContentArea();

    protected ApprovalBar buildApprovalBar() {
        // The resource bundle must define these keys, and the mnemonic text must not be empty or
        // charAt(0) throws.
        return new ApprovalBar(this, myResourceBundle.getString("SendAction_Text"), myResourceBundle.getString("SendAction_Mnemonic").charAt(0), myResourceBundle
                .getString("CancelAction_Text"), 0);
    }


    /*
     * ------------------------------------------------------------------------
     * ----------
     */
    /* LOCAL CONSTRUCTORS */
    /*
     * ------------------------------------------------------------------------
     * ----------
     */

    protected ViewBase(LayoutManager aLayout, boolean aIsDoubleBuffered, ControlBase aController) {
        super(aController, aLayout, aIsDoubleBuffered);
        myControl = aController;
        // Each subclass gets the resource bundle for its own class, which buildApprovalBar and the
        // localizer then read.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    protected ViewBase(LayoutManager aLayout, ControlBase aController) {
        super(aController, aLayout);
        myControl = aController;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    protected ViewBase(boolean aIsDoubleBuffered, ControlBase aController) {
        super(aController, aIsDoubleBuffered);
        myControl = aController;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    protected ViewBase(ControlBase aController) {
        super(aController);
        myControl = aController;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    /**
     * Protected constructor called when this class is inherited.
     */
    protected ViewBase() {
        // The cast picks the ControlBase constructor overload; the view starts without a
        // controller until setController is called.
        super((ControlBase) null);
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

}
