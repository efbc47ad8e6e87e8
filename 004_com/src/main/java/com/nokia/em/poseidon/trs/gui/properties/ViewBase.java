package com.nokia.em.poseidon.trs.gui.properties;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.trs.gui.main.ApprovalBar;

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

/**
 * Superclass for property views. Provides basic functionality for apply and cancel buttons.
 * Provides access to the maintained PropertiesControlBase subclass of the view.
 * Please see {@link com.nokia.em.poseidon.frameworks.hmvc.swing.JPanelViewBase}
 *
 */
public abstract class ViewBase extends JPanelViewBase implements ActionListener {

    private ControlBase myControl;
    protected JComponent myToolbar;
    protected ApprovalBar myApprovalBar;
    protected ResourceBundle myResourceBundle;
    protected Localizer myLocalizer;

    /**
     * Only stored and returned here; subclasses decide what it gates.
     */
    protected boolean myIsProcessActionsEnabled = false;


    /**
     * Constructor with double buffering flag and layout.
     *
     * @param layout             Layout manager to be used for view layout
     * @param doubleBuffered     Use double buffer
     * @param propertiesControl  maintained controller
     */
    protected ViewBase(LayoutManager layout,
                        boolean doubleBuffered,
                        final ControlBase propertiesControl) {

        super(propertiesControl, layout, doubleBuffered);
        myControl = propertiesControl;
        // Bundle and localizer are looked up per concrete subclass, so each subclass gets its own
        // resources.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    /**
     * Constructor with layout.
     *
     * @param layout             Layout manager to be used for view layout
     * @param propertiesControl  maintained controller
     */
    protected ViewBase(LayoutManager layout, final ControlBase propertiesControl) {
        super(propertiesControl, layout);
        myControl = propertiesControl;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    /**
     * Constructor with double buffering flag.
     *
     * @param doubleBuffered     Use double buffer
     * @param propertiesControl  maintained controller
     */
    protected ViewBase(boolean doubleBuffered, final ControlBase propertiesControl) {
        super(propertiesControl, doubleBuffered);
        myControl = propertiesControl;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    /**
     * Constructor with default double buffering.
     *
     * @param propertiesControl  maintained controller
     */
    protected ViewBase(final ControlBase propertiesControl) {
        super(propertiesControl);
        myControl = propertiesControl;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    /**
     * Constructor without a maintained controller.
     */
    protected ViewBase() {
        // myControl stays null until setController is called; applyRequest and cancelRequest check
        // for this, guiComponentEditedNotify does not.
        super(null);
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
    }

    /**
     * Returns the maintained control.
     *
     * @return  maintained controller instance
     */
    public ControlBase getPropertiesControl() {
        return myControl;
    }

    public ApprovalBar getApprovalBar() {
        return myApprovalBar;
    }

    /**
     * Returns a list of focus able components in this view.
     *
     * @return  list of focus able components
     */
    public List<Component> getFocusableComponents() {
        // The default is an empty list; a new list is created on every call.
        return new ArrayList<Component>(0);
    }

    /**
     * Updates the GUI state according to the state of the maintained data model.
     */
    public abstract void updateGuiState();

    /**
     * Enables or disables editing for all GUI components and buttons of this view.
     * @param enabled   true if modification is enabled, false otherwise
     */
    public abstract void setEditingEnabled(boolean enabled);

    /**
     * Clears all information related to displaying model data in this view.
     */
    public abstract void clear();

    /**
     * Frees all references held by this view, including the maintained controller
     */
    public void dispose() {
        myLocalizer = null;
        myResourceBundle = null;
        myApprovalBar = null;
        myToolbar = null;
        // After dispose, actionPerformed and cancelRequest throw because the approval bar is null.
        myControl = null;
    }

    /**
     * Sets the maintained controller.
     * @param controller    controller to be maintained
     * @see com.nokia.em.poseidon.frameworks.hmvc.swing.JPanelViewBase#setController(com.nokia.em.poseidon.frameworks.hmvc.Controller)
     * @throws IllegalArgumentException if the given controller is not a PropertiesControlBase subclass
     */
    public void setController(Controller controller) {
        if( controller instanceof ControlBase ) {
            setController((ControlBase) controller);
        } else {
            throw new IllegalArgumentException("PropertiesViewBase subclasses can " +
                                "only use PropertiesControlBase subclasses as their controllers.");
        }
    }

    /**
     * @see #setController(Controller)
     * @param propertiesControl   PropertiesControlBase to set
     */
    public Controller setController(ControlBase propertiesControl) {
        // Only this view's reference changes; the superclass controller from the constructor is
        // left as it was.
        myControl = propertiesControl;
        return myControl;
    }

    /**
     * Empty method override from {@link com.nokia.em.poseidon.frameworks.hmvc.View}.
     */
    public void add(View view, Object constraints) {
        // empty implementation
    }

    /**
     * Calls apply or cancel based on which button in the approval bar was pressed.
     * Implementation of {@link java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)}
     *
     * @param   e   Action event object created by the pressed apply or cancel button
     */
    public void actionPerformed(ActionEvent e) {
        // Assumes every registered source is a JButton; other sources cause a ClassCastException.
        JButton button = (JButton)e.getSource();
        if( button == myApprovalBar.getApplyButton() ) {
            applyRequest();
        } else if( button == myApprovalBar.getCancelButton() ) {
            cancelRequest();
        }
    }

    public void setProcessActions(boolean value) {
        myIsProcessActionsEnabled = value;
    }

    public boolean isProcessActionsEnabled() {
        return myIsProcessActionsEnabled;
    }

    //------------------------------protected---------------------------------

    /**
     * Checks if the maintained controller has unsaved changes and updates
     * has unsaved changes state accordingly
     */
    protected void guiComponentEditedNotify(boolean hasUnsavedChanges) {
    	// A full recheck is requested only when the reported state differs from the controller
    	// flag, which avoids redundant updates.
    	if( myControl.hasUnsavedChanges() != hasUnsavedChanges ) {
    		myControl.updateHasChangesState();
    	}
    }

    /**
     * Processes apply action through the maintained controller.
     */
    protected void applyRequest() {
    	if( myControl != null ) {
            myControl.logUser("Apply pressed", "Apply pressed in property view "+getClass().getName());
            // Nothing is applied and the bar stays visible if any validation fails.
            if( myControl.validateSubtreeChangesAndShowError() ) {
                myControl.applyChangesRequest();
                myApprovalBar.hideBar();
            }
    	}
    	updateUI();
    }

    /**
     * Processes cancel action through the maintained controller.
     */
    protected void cancelRequest() {
    	if( myControl != null ) {
            myControl.logUser("Cancel pressed", "Cancel pressed in property view "+getClass().getName());
    		myControl.cancelChangesRequest();
    	}
    	// The bar is hidden even when there is no controller, but it must exist.
    	myApprovalBar.hideBar();
    }

    /**
     * Builds the whole user interface of this view.
     * Calls several build methods which create the needed UI components.
     */
    protected void buildUI() {
        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        
        myToolbar = buildToolbar();
        if( myToolbar != null ) {
            mainPanel.add(myToolbar, BorderLayout.NORTH);
        }

        myApprovalBar = buildApprovalBar();
        if( myApprovalBar != null ) {
            // The bar is added and then hidden at once, so it takes its place in the layout but
            // appears only when revealed.
            mainPanel.add(myApprovalBar, BorderLayout.SOUTH);
            // Hide approval bar by default.
            myApprovalBar.hideBar();
        }

        JPanel contentArea = buildContentArea();
        if( contentArea != null ) {
            mainPanel.add(contentArea, BorderLayout.CENTER);
        }

        add(mainPanel, BorderLayout.CENTER);
        // Localization runs last so that it reaches every component added above.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Default implementation inserts no toolbar.
     *
     * @return Toolbar or null if none
     */
    protected JComponent buildToolbar() {
        return null;
    }

    /**
     * Creates the content area of the view for extending classes
     * to produce their actual content. May return null, which means
     * that view field will not be used.
     *
     * @return Content panel or null if no contents area should be used.
     */
    protected abstract JPanel buildContentArea();

    /**
     * Default implementation inserts an apply cancel button bar by default
     *
     * @return Approval bar for apply and cancel actions if buttons wanted, null otherwise
     */
    protected ApprovalBar buildApprovalBar() {
    	// Passes this view as the bar's listener, so its buttons arrive at actionPerformed.
    	return new ApprovalBar(this, myResourceBundle);
    }

}
