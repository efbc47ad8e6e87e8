/*
 * Shows the AA terminations tree together with a New button that opens a popup of eight items, one
 * for each termination ID 0 to 7. The controller passes its termination list in through
 * setUsedModel, which rebuilds the tree and then enables only the menu items whose ID is not yet
 * used. Picking an item sends its ID, plus the virtual channel of the selected termination if
 * there is one, to the controller's createNewAaTerminationRequest. In the commissioning wizard the
 * enabled state is worked out again just before the popup opens, and the ID currently being
 * created also counts as used.
 */
package com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentViewBase;
import com.nokia.em.arieltrs.gui.widgets.ComboBoxButtonUI;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Page showing list of all AA HSPA terminations This view is placed in split
 * pane containing two views, one this view and on property view The property
 * view is added via addPropertyView.
 * 
 */
public class AaTerminationsView extends AtmTreePropertiesParentViewBase {
    
    /**  Parent controller */
    private  AaTerminationsControl myAaTermControl;
    
    /** Menu for adding different types of terminations */
    private JPopupMenu myAddButtonPopupMenu;
    
    /** AA0 addition menu item */
    private JMenuItem myAddAaTem0;
    
    /** AA1 addition menu item */
    private JMenuItem myAddAaTem1;
    
    /** AA2 addition menu item */
    private JMenuItem myAddAaTem2;
    
    /** AA3 addition menu item */
    private JMenuItem myAddAaTem3;
    
    /** AA4 addition menu item */
    private JMenuItem myAddAaTem4;
    
    /** AA5 addition menu item */
    private JMenuItem myAddAaTem5;
    
    /** AA6 addition menu item */
    private JMenuItem myAddAaTem6;
    
    /** AA7 addition menu item */
    private JMenuItem myAddAaTem7;
    
    /**
     * Construct AA terminations view
     * 
     * @param parentControl Parent control
     */
    public AaTerminationsView(AaTerminationsControl parentControl) {
        super(parentControl);
        // The controller reference is kept typed as AaTerminationsControl so its new-termination
        // request, termination list and property control can be reached.
        myAaTermControl = parentControl;
        // The menu items are built once here; prepareAddTerminationPopupMenu only switches their
        // enabled state, so they must exist before any model is set.
        initAddTerminationPopupMenu();
    }
    
    public void dispose() {
        // Once this reference is cleared, New button and menu actions must no longer reach this
        // view, because those paths dereference myAaTermControl.
        myAaTermControl = null;
        super.dispose();
    }
    
    /**
     * Set used model. Model shall be list of AaTermination objects
     * 
     * @param terminations
     *            Termination model
     */
    public void setUsedModel(List<? extends Object> terminations) {
        super.setUsedModel(terminations);
        // The enabled state comes from the same list the tree shows. For example, a list holding
        // AA0 and AA3 disables items 0 and 3 and enables the other six.
        prepareAddTerminationPopupMenu(terminations);
    }
    
    /**
     * New button popup menu
     */
    protected void newRequest() {
        // When the tree has a selection, its node's user object is pushed to the controller and
        // the GUI state is updated before the popup opens. This happens only while action
        // processing is enabled.
        if (myTree != null && (myTree.getSelectionPath() != null)) {
            Object lastPathComp = myTree.getSelectionPath().getLastPathComponent();
            if (isProcessActionsEnabled() && lastPathComp instanceof NavigationTreeNode) {
                Object userObject = ((NavigationTreeNode) lastPathComp).getObject();
                if (userObject != null) {
                    myControl.setSelectedItem(userObject);
                    updateGuiState();
                }
            }
        }
        if (myControl.isInCommissioningWizard()) {
            // In the wizard the controller's copy of the list is checked again, so a termination
            // that is being created but not yet stored is also treated as used.
            prepareAddTerminationPopupMenu(myAaTermControl.getSortedAaTerminations());
        }
        // The popup is placed just below the button. Its width is then matched to the button while
        // keeping the height it got from pack.
        myAddButtonPopupMenu.show(myNewButton, 0, myNewButton.getSize().height);
        myAddButtonPopupMenu.setPopupSize(myNewButton.getWidth(), myAddButtonPopupMenu.getHeight());
    }
    
    /**
     * This is called by parent class when user clicks [?] button button
     */
    @Override
    protected void helpRequest() {
        myControl.showHelpRequest();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getRootNodeLabel() {
        return myResourceBundle.getString("AtmProperties.AaTerminationsPanel_Text");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNodeObjectLabel(Object node) {
        if (node instanceof AaTermination) {
            // The label is picked by termination ID. Any ID outside 0 to 7, or any node that is
            // not an AaTermination, gets the unknown-type text.
            switch (((AaTermination) node).getAaTerminationId()) {
            case 0:
                return myResourceBundle.getString("AaTerminationsView.AaTerm0_Text");
            case 1:
                return myResourceBundle.getString("AaTerminationsView.AaTerm1_Text");
            case 2:
                return myResourceBundle.getString("AaTerminationsView.AaTerm2_Text");
            case 3:
                return myResourceBundle.getString("AaTerminationsView.AaTerm3_Text");
            case 4:
                return myResourceBundle.getString("AaTerminationsView.AaTerm4_Text");
            case 5:
                return myResourceBundle.getString("AaTerminationsView.AaTerm5_Text");
            case 6:
                return myResourceBundle.getString("AaTerminationsView.AaTerm6_Text");
            case 7:
                return myResourceBundle.getString("AaTerminationsView.AaTerm7_Text");
            default:
                return myResourceBundle.getString("AaTermSummaryView.UnknowIubTerminationType_Text");
            }
        } else {
            return myResourceBundle.getString("AaTermSummaryView.UnknowIubTerminationType_Text");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNewButtonName() {
        return "AaTerminationsView.NewAaTerminationAction";
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDeleteButtonName() {
        return "AaTerminationsView.DeleteAaTerminationAction";
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isNewAllowed(Object selectedUserObject) {
        // The selected object is ignored. The controller allows New only when traffic descriptors
        // exist, a valid ATM interface exists and there are fewer than 9 terminations.
        return myAaTermControl.isNewAllowed();
    }
    
    /**
     * Create new button with drop down arrow
     */
    protected void createNewButton() {
        // The default button is replaced by a subclass drawn with ComboBoxButtonUI. The arrow icon
        // is black when enabled and gray when disabled.
        myNewButton = new NewAaTermTermButton();
        myNewButton.setName(getNewButtonName());
        myNewButton.setIcon(new PArrowIcon(14, 5, Color.black));
        myNewButton.setDisabledIcon(new PArrowIcon(14, 5, Color.gray));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Events are dropped while action processing is disabled.
        if (!isProcessActionsEnabled()) {
            return;
        }
        
        // Menu items are matched to the event source by identity to get their ID. Any other
        // source, such as the base class's own buttons, is passed to the superclass.
        if (event.getSource() == myAddAaTem0) {
            createNewAaTermTermination(0);
        } else if (event.getSource() == myAddAaTem1) {
            createNewAaTermTermination(1);
        } else if (event.getSource() == myAddAaTem2) {
            createNewAaTermTermination(2);
        } else if (event.getSource() == myAddAaTem3) {
            createNewAaTermTermination(3);
        } else if (event.getSource() == myAddAaTem4) {
            createNewAaTermTermination(4);
        } else if (event.getSource() == myAddAaTem5) {
            createNewAaTermTermination(5);
        } else if (event.getSource() == myAddAaTem6) {
            createNewAaTermTermination(6);
        } else if (event.getSource() == myAddAaTem7) {
            createNewAaTermTermination(7);
        } else {
            super.actionPerformed(event);
        }
    }
    
    /**
     * Create Popup menu with options for different AA HSPA terminations
     */
    private void initAddTerminationPopupMenu() {
        // All eight items register this view as their listener, so each selection ends up in
        // actionPerformed.
        myAddButtonPopupMenu = new JPopupMenu();
        
        myAddAaTem0 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm0_Text"));
        myAddAaTem0.addActionListener(this);
        
        myAddAaTem1 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm1_Text"));
        myAddAaTem1.addActionListener(this);
        
        myAddAaTem2 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm2_Text"));
        myAddAaTem2.addActionListener(this);
        
        myAddAaTem3 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm3_Text"));
        myAddAaTem3.addActionListener(this);
        
        myAddAaTem4 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm4_Text"));
        myAddAaTem4.addActionListener(this);
        
        myAddAaTem5 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm5_Text"));
        myAddAaTem5.addActionListener(this);
        
        myAddAaTem6 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm6_Text"));
        myAddAaTem6.addActionListener(this);
        
        myAddAaTem7 = new JMenuItem(myResourceBundle.getString("AaTerminationsView.AaTerm7_Text"));
        myAddAaTem7.addActionListener(this);
        
        // Items are added in ID order, so the popup lists AA0 first and AA7 last.
        myAddButtonPopupMenu.add(myAddAaTem0);
        myAddButtonPopupMenu.add(myAddAaTem1);
        myAddButtonPopupMenu.add(myAddAaTem2);
        myAddButtonPopupMenu.add(myAddAaTem3);
        myAddButtonPopupMenu.add(myAddAaTem4);
        myAddButtonPopupMenu.add(myAddAaTem5);
        myAddButtonPopupMenu.add(myAddAaTem6);
        myAddButtonPopupMenu.add(myAddAaTem7);
        // pack sets the natural size, and newRequest later widens it to match the button.
        myAddButtonPopupMenu.pack();
    }
    
    public void updateAddMenuForNewRequestInCw() {
        // This is a public hook that runs the same wizard-only recount that newRequest does, so
        // the menu can be refreshed outside a button press.
        if (myControl.isInCommissioningWizard()) {
            prepareAddTerminationPopupMenu(myAaTermControl.getSortedAaTerminations());
        }
    }
    
    /**
     * Disable menu item which are no longer applicable for new creation
     * 
     */
    private void prepareAddTerminationPopupMenu(List<? extends Object> sortedTerminations) {
        boolean AA0Used = false;
        boolean AA1Used = false;
        boolean AA2Used = false;
        boolean AA3Used = false;
        boolean AA4Used = false;
        boolean AA5Used = false;
        boolean AA6Used = false;
        boolean AA7Used = false;
        
        // The list is treated as VcTermination entries. Entries that are not AaTermination are
        // skipped, and IDs outside 0 to 7 set no flag because the switch has no default.
        for (VcTermination termination : (List<VcTermination>)sortedTerminations) {
            if (termination instanceof AaTermination) {
                switch (((AaTermination)termination).getAaTerminationId()) {
                case 0:
                    AA0Used = true;
                    break;
                case 1:
                    AA1Used = true;
                    break;
                case 2:
                    AA2Used = true;
                    break;
                case 3:
                    AA3Used = true;
                    break;
                case 4:
                    AA4Used = true;
                    break;
                case 5:
                    AA5Used = true;
                    break;
                case 6:
                    AA6Used = true;
                    break;
                case 7:
                    AA7Used = true;
                    break;
                }
            }
        }
        
        // check if we are creating some termination atm, as such one should be also added into 
        // list of used terminations, otherwise it may be possible to create duplicate 
        // terminations
        if (myControl.isInCommissioningWizard() == true && myAaTermControl.myAaTermPropControl.isCreatingNew() == true) {
            // The ID being created comes from the property control. At most one flag changes, and
            // an ID that is already used stays as it is. For example, creating AA2 while the list
            // holds AA0 disables items 0 and 2.
            int terminationId = myAaTermControl.myAaTermPropControl.getTerminationId();
            if (terminationId == 0 && AA0Used == false) {
                AA0Used = true;
            } else if (terminationId == 1 && AA1Used == false) {
                AA1Used = true;
            } else if (terminationId == 2 && AA2Used == false) {
                AA2Used = true;
            } else if (terminationId == 3 && AA3Used == false) {
                AA3Used = true;
            } else if (terminationId == 4 && AA4Used == false) {
                AA4Used = true;
            } else if (terminationId == 5 && AA5Used == false) {
                AA5Used = true;
            } else if (terminationId == 6 && AA6Used == false) {
                AA6Used = true;
            } else if (terminationId == 7 && AA7Used == false) {
                AA7Used = true;
            }
        }

        // Each item is enabled exactly when its ID is free. If all eight IDs are used, the popup
        // still opens but every item is disabled.
        myAddAaTem0.setEnabled(!AA0Used);
        myAddAaTem1.setEnabled(!AA1Used);
        myAddAaTem2.setEnabled(!AA2Used);
        myAddAaTem3.setEnabled(!AA3Used);
        myAddAaTem4.setEnabled(!AA4Used);
        myAddAaTem5.setEnabled(!AA5Used);
        myAddAaTem6.setEnabled(!AA6Used);
        myAddAaTem7.setEnabled(!AA7Used);
    }
    
    /**
     * New AA termination request dispatcher.
     * 
     * @param terminationId
     *            AA HSPA termination ID
     */
    private void createNewAaTermTermination(int terminationId) {
        // A selected AaTermination other than the root node gives its virtual channel as the
        // starting model. Any other selection, or none, passes null. IDs from the menu are always
        // between 0 and 7, which the controller accepts.
        Object selectedObject = getSelectedItem();
        
        // get selected object
        if (selectedObject != null && !isRootNode(selectedObject)) {
            if (selectedObject instanceof AaTermination) {
                myAaTermControl.createNewAaTerminationRequest(terminationId, 
                        ((AaTermination) selectedObject).getVirtualChannel());
                return;
            } 
        }
        myAaTermControl.createNewAaTerminationRequest(terminationId, null);
    }
    
    /**
     * New button implementation with drop down arrow.
     * 
     */
    private class NewAaTermTermButton extends JButton {
        /**
         * Default constructor.
         */
        public NewAaTermTermButton() {
            super();
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void updateUI() {
            // Overriding updateUI puts ComboBoxButtonUI back whenever the UI is reset, for example
            // on a look-and-feel change, instead of the standard button UI.
            setUI((ComboBoxButtonUI) ComboBoxButtonUI.createUI(this));
        }
    }
}
