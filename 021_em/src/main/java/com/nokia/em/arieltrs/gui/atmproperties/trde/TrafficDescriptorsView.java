package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentViewBase;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

public class TrafficDescriptorsView extends AtmTreePropertiesParentViewBase
{
    //
    // Class fields
    //
    /** Max amount of traffic descriptors may be created. */
    private final static int MAX_ALLOWED_TRDE_COUNT = 32;
    
    /** Name (ID) for "New" action, which is used in i18n. */
    private final static String NEW_TRDE_ACTION = "TrafficDescriptorsView.newTrdeAction";
    /** Name (ID) for "Delete" action, which is used in i18n. */
    private final static String DELETE_TRDE_ACTION = "TrafficDescriptorsView.deleteTrdeAction";
    /** Name (ID) for "Root node" action, which is used in i18n. */
    private final static String ROOT_LABEL = "TrafficDescriptorsView.rootLabel_Text";
    /** Name (ID) for "Unknown selection object" action, which is used in i18n. */
    private final static String UNKNOWN_OBJECT = "TrafficDescriptorsView.unknownObjectLabel_Text";
    /** Name (ID) for "UBR Plus service category" action, which is used in i18n. */
    private final static String UBR_SERVICE_CATEGORY = "TrdePropertyView.ubrServiceCategory_Text";
    
    //
    // Instance fields
    //
    
    /** Layout policy.*/
    private PListFocusTraversalPolicy myFocusPolicy;

    /**
     * Control of the Traffic descriptors tree.
     **/
    private TrafficDescriptorsControl myTrdeControl;
    
    /**
     * SubView: Traffic descriptors summary computations.
     */
    private TrdeSummaryView myTrdeSummaryView;

    /**
     * SubView: Property view of a single Traffic descriptor.
     */
    private TrdePropertyView myTrdePropertyView;
    
    /**
     * Contentarea for setFocus functionality.
     */
    private JPanel myContentArea;
    
    /**
     * Currently shown subview in right side content area.
     */
    private String mySubViewName;
    
    /**
     * Label, which indicates whether the UBR Plus setting has been modified.
     */
    protected PLabel myUbrServiceCategoryModified;

    /** 
     * Check box for selecting whether the UBR Plus is enabled.
     */
    protected JCheckBox myUbrServiceCategory;
    
    /** Boolean is enabled. */
    private boolean myUbrIsEnabled = false;
    
    /** Boolean changed state. */
    protected boolean myChangeSelection = false;

    /**
     * Copy AtmNe to check the UBR Plus mode of operation.
     */
    private AtmNe myCopyAtmNe;
    
    /** Icon shown when the UBR Plus setting is modified. */
    private Icon myPenIcon;
    
    /** Placeholder icon shown when the UBR Plus setting is not modified. */
    private Icon myHiddenPenIcon;
    
    //
    // Instance methods
    //
    
    /**
     * Constructor.
     * 
     * @param trdeControl TrdeControl
     * @param trdeSummaryView TrdeSummaryView
     * @param trdePropertyView TrdePropertyView
     */
    public TrafficDescriptorsView(
            final TrafficDescriptorsControl trdeControl,
            final TrdeSummaryView trdeSummaryView,
            final TrdePropertyView trdePropertyView)
    {
        super(trdeControl);
        
        //set up link to the traffic descriptor control context
        myTrdeControl = trdeControl;
        
        // SubView: Traffic descriptors summary computations
        myTrdeSummaryView = trdeSummaryView;
        
        // SubView: Traffic descriptors property view acting with the selected Trde
        myTrdePropertyView = trdePropertyView;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void dispose()
    {        
        myTrdeSummaryView = null;
        myTrdePropertyView = null;
        myFocusPolicy = null;
        myContentArea = null;
        myTrdeControl = null;
        // myUbrServiceCategory is built in buildHeaderArea. dispose assumes the header was built,
        // and the same holds for clear.
        myUbrServiceCategory.removeActionListener(this);
        super.dispose();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void clear()
    {
        mySubViewName = "";
        myCopyAtmNe = null;
        myUbrIsEnabled = false;
        
        // Resetting the check box with action processing off keeps actionPerformed from treating
        // it as a user change.
        setProcessActions(false);
        myUbrServiceCategory.setSelected(false);
        myUbrServiceCategoryModified.setIcon(myHiddenPenIcon);
        setProcessActions(true);
        
        super.clear();
    }

    /**
     * Sets the used model and takes the UBR Plus state from the given AtmNe copy.
     * @param model The model list
     * @param copyAtmNe The AtmNe copy
     */
    public void setUsedModel(final List<?> model, final AtmNe copyAtmNe)
    {
        myCopyAtmNe  = copyAtmNe;
        if (myCopyAtmNe != null)
        {
            // This setSelected call is not wrapped in setProcessActions(false), unlike clear and
            // setPropertyView.
            myUbrServiceCategory.setSelected(myCopyAtmNe.isUbrPlusEnabled());
            myUbrIsEnabled = myCopyAtmNe.isUbrPlusEnabled();
        }
        super.setUsedModel(model);
    }

    /**
     * Sets the actual UBR Plus in use state.
     * @param isEnabled The state of the ubr in use.
     */
    public void setUbrPlusInUse(final boolean isEnabled)
    {
        myUbrIsEnabled = isEnabled;
        myUbrServiceCategory.setSelected(myUbrIsEnabled);
    }
    
    /**
     * @{inheritDoc}
     */
    @Override
    public void updateGuiState()
    {
        super.updateGuiState();
        updateFocusHandling();
    }
    
    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // Only clicks on the UBR Plus check box are handled here, and only while action processing
        // is on. Programmatic setSelected calls are wrapped in setProcessActions(false) so they do
        // not re-enter this branch. Every other source goes to the base class.
        if (isProcessActionsEnabled() && (actionEvent.getSource() == myUbrServiceCategory))
        {
            // In the commissioning wizard the change is confirmed and applied at once. Outside it,
            // the change is only recorded on the AtmNe copy and marked with the pen icon until
            // Apply.
            if (myControl.isInCommissioningWizard())
            {
                setUbrCategoryState();
                ubrPlusRequest();
            }
            else 
            {
                // myCopyAtmNe must already be set by setUsedModel. Outside the wizard this branch
                // dereferences it without a null check.
                myCopyAtmNe.setUbrPlusState(myUbrServiceCategory.isSelected());
                final boolean ubrPlusModified = myTrdeControl.isUbrPlusModified();
                myUbrServiceCategoryModified.setIcon(ubrPlusModified ? myPenIcon : myHiddenPenIcon);
                guiComponentEditedNotify(ubrPlusModified);
            }
        }
        else
        {
            super.actionPerformed(actionEvent);
        }
    }

    /**
     * @{inheritDoc}
     * @param state State
     */
    @Override
    public void setEditingEnabled(final boolean state)
    {
        boolean commoningCheck = true;
        if (myControl.isInCommissioningWizard())
        {
            // When a tree item is selected in the commissioning wizard, the check box is enabled
            // only while the property view holds valid data. With nothing selected it stays
            // enabled.
            commoningCheck = getSelectedItem() != null && (getSelectedItem() == null 
                    || !myTrdePropertyView.isDataValid()) ? false : true;
        }
        myUbrServiceCategory.setEnabled(state && commoningCheck);
        
        // While a UBR Plus change is pending, the tree and the New and Delete buttons stay locked
        // until that change is applied or cancelled.
        final boolean ubrPlusModified = myTrdeControl.isUbrPlusModified();
        myTree.setEnabled(state && myControl.isTreeActionAllowed() && !ubrPlusModified);
        myNewButton.setEnabled(state && isNewAllowed(getSelectedItem())
                               && !doModificationsExist()
                               && myControl.isTreeActionAllowed() && !ubrPlusModified);
        myDeleteButton.setEnabled(state && isDeleteAllowed(getSelectedItem())
                                  && !doModificationsExist() && !ubrPlusModified);
    }
    
    /**
     * @{inheritDoc}
     */
    @Override
    public List<Component> getFocusableComponents()
    {
        final List<Component> returnList = new ArrayList<Component>(6);
        returnList.add(myUbrServiceCategory);
        returnList.add(myTree);
        returnList.add(myNewButton);
        returnList.add(myDeleteButton);
        returnList.add(myApprovalBar.getPrimaryButton());
        returnList.add(myApprovalBar.getSecondaryButton());
        return returnList;
    }
    
    
    /**
     * Sets back previously selected object to the tree. If previously selected
     * object is a Trde without an id, the "New TRDE" node is selected instead.
     * @param selectedObj Selected object
     */
    @Override
    public void restoreSelection(final Object selectedObj)
    {
        Object restObjByName = selectedObj;
        // Action handling is off while the selection is restored, so the restore does not look
        // like a user edit.
        setProcessActions(false);
        
        if (selectedObj instanceof TrafficDescriptor)
        {
            final TrafficDescriptor traffic = (TrafficDescriptor) selectedObj;
            if (traffic.getId() == -1)
            {
                // A descriptor with id -1 has not been stored yet, so no node holds it. The
                // placeholder node whose object equals the localized "new traffic descriptor" text
                // is selected instead. If no such node exists, the original object is used.
                for (int i = 0; i < myRootNode.getChildCount(); i++)
                {
                    final NavigationTreeNode node = (NavigationTreeNode) myRootNode.getChildAt(i);
                    if (node.getObject().equals(myResourceBundle
                                                .getString(
                                                        "TrafficDescriptorsControl"
                                                        + ".newTrafficDescriptor_Text")))
                    {
                        restObjByName = node.getObject();
                        break;
                    }
                }
            }
        }
        setSelectedItem(restObjByName);
        setProcessActions(true);
    }
    
    /**
     * Current TRDE amount less Max ok.
     *  {@inheritdoc}
     */
    @Override
    protected boolean isNewAllowed(final Object currentObject)
    {
        // New is refused once 32 descriptors exist, for example with 31 present it is allowed and
        // with 32 it is not. The current object is not consulted.
        return myTrdeControl.getCurrentTrdeCount() < MAX_ALLOWED_TRDE_COUNT;
        
    }
    
    
    /**
     * Updates the label of the currently selected tree node.
     * @param name Current name
     */
 
    public void setTrdeName(final String name)
    {
        final TreePath path = myTree.getSelectionPath();
        if (path != null)
        {
            final Object selectedNode = path.getLastPathComponent();
            if (selectedNode != null && selectedNode instanceof NavigationTreeNode)
            {
                final NavigationTreeNode node = (NavigationTreeNode) selectedNode;
                node.setLabel(name);
                myTreeModel.nodeChanged(node);
            }
        }
    }
    
    
    /**
     * @return new button.
     */
    public JButton getNewButton()
    {
        return myNewButton;
    }

    /**
     * Set selected state of the UBR service category. If a traffic descriptor
     * with service category 16 exists, the user is asked to confirm the change;
     * on cancel the check box is reverted.
     */
    private void setUbrCategoryState()
    {
        // Walks only the direct children of the root. A confirmation is asked for only if some
        // descriptor there has service category 16.
        boolean isInAct = false;
        myChangeSelection = false;
        for (int i = 0; i < myRootNode.getChildCount(); i++)
        {
            final NavigationTreeNode node = (NavigationTreeNode) myRootNode.getChildAt(i);
            if (node.getObject() instanceof TrafficDescriptor)
            {
                final TrafficDescriptor trt = (TrafficDescriptor) node.getObject();
                if (trt.getServiceCategory() == 16)
                {
                    isInAct = true;
                }
            }
        }
        if (isInAct)
        {
            // The dialog's yes action sets myChangeSelection through the listener. This relies on
            // showMessage returning only after the user has answered.
            confirmUbrPlusStateChange();
            if (myChangeSelection)
            {
                myUbrIsEnabled = myUbrServiceCategory.isSelected();
            }
            else
            {
                // Value back
                myUbrServiceCategory.setSelected(!myUbrServiceCategory.isSelected());
                return;
            }
        }
        else
        {
            myUbrIsEnabled = myUbrServiceCategory.isSelected();
        }
        // This is reached only when the change is accepted or no category 16 descriptor exists.
        myTrdeControl.applyChangesRequest(myUbrIsEnabled);
    }
    
    /**
     * The local text is generated to identify with enable or disable the
     * UBR Plus mode.
     * The selected answer of the dialog is stored as a method return for later decisions.
     * @return true if the user confirmed the UBR Plus state change.
     */
    protected boolean confirmUbrPlusStateChange()
    {
        String ubrPlusStateChange;
        String ubrAction;
        
        // myUbrIsEnabled still holds the state from before the click, so an enabled state asks
        // about disabling and the reverse.
        if (myUbrIsEnabled)
        {
            ubrAction = "DisableAction";
            ubrPlusStateChange = "TrdePropertyView."
                                + "disableUBRPlusMessage_Text";
        }
        else
        {
            ubrAction = "EnableAction";
            ubrPlusStateChange = "TrdePropertyView."
                                + "enableUBRPlusMessage_Text";
        }
        
        // Confirming sets the selection change flag
        final CustomAction yesAction = new CustomAction(ubrAction, 
                                                        myResourceBundle, 
                                        new ActionListener()
            {
            @Override
            public void actionPerformed(final ActionEvent e)
                {
                myChangeSelection = true;
                }
            }
                                                        );
        final CustomAction noAction = new CustomAction("CancelAction", myResourceBundle);
        // The flag is reset before the dialog opens, so closing it without choosing yes counts as
        // a cancel.
        myChangeSelection = false;
        GuiHelper.showMessage(
                myControl.getMainControl(),
                new PAppMessage(
                        /* title: */myResourceBundle.getString(
                                "TrdePropertyView.messageHeader_Text"), 
                        /* short text: */myResourceBundle.getString(
                                "TrdePropertyView.messageHeader_Text"), 
                        /* main text: */myResourceBundle.getString(ubrPlusStateChange), 
                        PAppMessage.MessageLevel.WARNING, new Action[]
                            {yesAction, noAction }));
        return myChangeSelection;
    }
    
    /**
     * {@inheritDoc}
     * 
     * Focus handling is set up here.
     */
    @Override
    protected JPanel buildContentArea()
    {
        myContentArea = super.buildContentArea();

        setupFocusHandling();
        
        return myContentArea;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initListeners()
    {
        myUbrServiceCategory.addActionListener(this);
        super.initListeners();
    }
    
    /**
     * Setup focus handling by creating the traversal policy.
     */
    protected void setupFocusHandling()
    {
        myFocusPolicy = new PListFocusTraversalPolicy();
        setFocusTraversalPolicy(myFocusPolicy);
    }
    
    /**
     * Updates focus component in right order.
     */
    protected void updateFocusHandling()
    {
        // The policy is emptied from the end before being refilled. This loop keeps components
        // from the last build from staying in the traversal order.
        while (null != myFocusPolicy && null != myFocusPolicy.getLastComponent(this))
        {
            myFocusPolicy.remove(myFocusPolicy.getLastComponent(this));
        }
        
        // The summary table can take focus only when it has rows.
        if (myTrdeSummaryView.myTrdeSumTableModel.getRowCount() <= 0)
        {
            myTrdeSummaryView.myTrdeSumTable.setFocusable(false);
        }
        else
        {
            myTrdeSummaryView.myTrdeSumTable.setFocusable(true);
        }

        // Components are added in screen order: check box, tree, New and Delete buttons, the
        // active subview, then Apply and Cancel. Disabled or hidden controls are left out.
        // myFocusPolicy must already be built by buildContentArea.
        if (myUbrServiceCategory.isVisible() && myUbrServiceCategory.isEnabled())
        {
            myFocusPolicy.add(myUbrServiceCategory);
        }
        myFocusPolicy.add(myTree);
        
        if (myNewButton.isEnabled())
        {
            myFocusPolicy.add(myNewButton);
        }
        
        if (myDeleteButton.isEnabled())
        {
            myFocusPolicy.add(myDeleteButton);
        }
        
        // mySubViewName is the class name recorded in setPropertyView. After clear it is empty, so
        // the property view's policy is used.
        if (myTrdeSummaryView.getClass().getName().equals(mySubViewName))
        {
            myTrdeSummaryView.addLayoutPolicy(myFocusPolicy);
        }
        else
        {
            myTrdePropertyView.addLayoutPolicy(myFocusPolicy);
        }
        
        if (myApprovalBar.getPrimaryButton().isEnabled())
        {
            myFocusPolicy.add(myApprovalBar.getPrimaryButton());
        }
        
        if (myApprovalBar.getSecondaryButton().isEnabled())
        {
            myFocusPolicy.add(myApprovalBar.getSecondaryButton());
        }
        
        setFocusTraversalPolicy(myFocusPolicy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPropertyView(final ViewBase propertyView)
    {
        setProcessActions(false);
        // The name is stored before the base call so that a focus update started by the base call
        // sees the new subview.
        mySubViewName = propertyView.getClass().getName();
        super.setPropertyView(propertyView);
        setProcessActions(true);
    }

    /**
     * Builds the header area with the UBR Plus check box.
     * @return JPanel
     */
    @Override
    protected JPanel buildHeaderArea()
    {
        final JPanel mainPanel = new JPanel(new GridBagLayout());
        
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        
        myUbrServiceCategoryModified = new PLabel(myHiddenPenIcon);
        myUbrServiceCategory = new JCheckBox();
        
        final String serviceCategory = getServiceCategory();
        
        // The label and check box are added only when a resource key exists. The check box object
        // is always created, because other methods use it unconditionally.
        if (serviceCategory != null)
        {
            mainPanel.add(myUbrServiceCategoryModified, 
                          new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.NONE, 
                                                 new Insets(12, 3, 0, 0), 0, 0));
            myUbrServiceCategory.setText(myResourceBundle.getString(serviceCategory));
            mainPanel.add(myUbrServiceCategory, 
                          new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(12, 0, 0, 12), 0, 0));
        }

        return mainPanel;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void newRequest()
    {        
        myTrdeControl.newTrdeRequest();       
    }
    
    /**
     * Passes the UBR Plus state to the property view and updates the GUI state.
     */
    protected void ubrPlusRequest()
    {
        myTrdePropertyView.setUbrPlusState(myUbrIsEnabled);
        myTrdeControl.updateGuiState();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void helpRequest()
    {
        myTrdeControl.showHelpRequest();
    }

    /**
     * Root object label.
     *  {@inheritDoc}
     */
    @Override
    protected String getRootNodeLabel()
    {
        return myResourceBundle.getString(ROOT_LABEL);
    }

    /**
     * TRDE nodes (leaf of the tree).
     *  {@inheritDoc}
     */
    @Override
    protected String getNodeObjectLabel(final Object restNode)
    {
        if (restNode instanceof TrafficDescriptor)
        {
            final TrafficDescriptor traffic = (TrafficDescriptor) restNode;
            return traffic.getUserLabel();
        }
        return myResourceBundle.getString(UNKNOWN_OBJECT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNewButtonName()
    {
        return NEW_TRDE_ACTION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDeleteButtonName()
    {
        return DELETE_TRDE_ACTION;
    }

    /**
     * @return resource key of the UBR Plus service category text.
     */
    protected String getServiceCategory()
    {
        return UBR_SERVICE_CATEGORY;
    }

    /**
     * Disable of the TRDE in use and root object.
     *  {@inheritDoc}
     */
    @Override
    protected boolean isDeleteAllowed(final Object currentObject)
    {
        // The root node, a null selection and any descriptor with a use count above zero cannot be
        // deleted.
        if (isRootNode(currentObject) == true || currentObject == null)
        {
            return false;
        }
        if (currentObject instanceof TrafficDescriptor
            && ((TrafficDescriptor) currentObject).getInUseCount() > 0)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Sets nodes as changed in GUI.
     * @param object Object of the node to be changed
     * @param isModified Modified state
     * @param nodeCurr Node to search from; root node if null
     */
    protected void setNodeChanged(final Object object, final boolean isModified,
                                  final NavigationTreeNode nodeCurr)
    {
        NavigationTreeNode node = nodeCurr;
        if (object == null)
        {
            return;
        }
        if (node == null)
        {
            node = myRootNode;
        }
        // Depth-first search that stops at the first node whose object equals the given one.
        // Inside the commissioning wizard the modified flag is left unchanged and only a repaint
        // is triggered.
        for (int i = 0; i < node.getChildCount(); i++)
        {
            final NavigationTreeNode nodeChild = (NavigationTreeNode) node.getChildAt(i);
            // Calling equals on getObject assumes every node has a non-null object.
            if (!nodeChild.getObject().equals(object))
            {
                if (nodeChild.getChildCount() > 0)
                {
                    setNodeChanged(object, isModified, nodeChild);
                }
                continue;
            }
            if (!myControl.isInCommissioningWizard())
            {
                nodeChild.setModified(isModified);
            }
            myTreeModel.nodeChanged(nodeChild);
            break;
        }
    }
}
