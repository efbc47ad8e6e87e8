/*
 * Provides an editable view of ATM interfaces: a VCC-bundle checkbox, a table of interfaces, a
 * select-all button and a message label. The constructor builds the components, attaches listeners
 * and registers the view as a global key dispatcher, and dispose undoes all three. setUsedModel
 * loads interfaces into the table model and sets the checkbox from the network element, with
 * action processing switched off around that update. Toggling the checkbox pushes the new state
 * into the table model and reports an edit to the control. Before changes are applied,
 * isApplyAllowed and validateChanges check the egress bandwidth of every modified row.
 */
package com.nokia.em.arieltrs.gui.atmproperties.atminterfaces;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.atm.Nnd;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AtmInterfacesView extends ViewBase implements KeyEventDispatcher
{
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the component name of the select-all button rather than as display text.
	 */
	private static final String SELECT_ALL_ACTION = "AtmInterfacesView.SelectALLAction";
    private static final String VCC_BUNDLE_INUSE = "AtmInterfacesView.VccBundleInUse_Text";
    private AtmInterfacesTableModel myAtmInterfacesTableModel;
    private PEditTable myAtmInterfaceTable;
    private AtmInterfacesControl myControl;
    private AtmModelGroup myAtmModelGroup;
    /**
     * Looked up again from the model root in each setUsedModel call, so it follows the model
     * actually loaded rather than only the one seen at construction.
     */
    private DcnModelGroup myDcnModelGroup;
    private JButton mySelectAllButton = new JButton();
    private PMultiLineLabel myMessageStatic;
	protected JCheckBox myVccBundleInUse;
    /**
     * Both balloon texts are read after the UI is built and are used only when validateChanges
     * reports insufficient capacity.
     */
    private String myInvalidEgressBandwidthConfigHeadingText;
    private String myInvalidEgressBandwidthConfigMessageText;

    /**
     * myControl must be assigned before buildUI because buildContentArea reads its settings and
     * wizard state. init dereferences myVccBundleInUse, which is only created in buildContentArea,
     * so init has to run after buildUI.
     */
    public AtmInterfacesView(AtmInterfacesControl control, AtmModelGroup atmModelGroup) {
        super(control);
        myControl = control;
        myAtmModelGroup = atmModelGroup;
        myDcnModelGroup = myControl.getMainControl().getModelRoot()
                .getModelGroup(DcnModelGroup.class);
        buildUI();
        this.init();
        initListeners();
        this.myInvalidEgressBandwidthConfigHeadingText = myResourceBundle.getString("AtmInterfacesView.InsufficientCapacityHeading_Text");
        this.myInvalidEgressBandwidthConfigMessageText = myResourceBundle.getString("AtmInterfacesView.InsufficientEgressBandwidthCapacity_Text");
    }

	public void dispose()
	{
		// The global dispatcher is removed first so that no key event reaches this view after its
		// fields are nulled below.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		for(ActionListener listener : mySelectAllButton.getActionListeners())
		{
			mySelectAllButton.removeActionListener(listener);
		}
		// clear uses the table model and the checkbox, so it must run before those references are
		// dropped.
		clear();
		myControl = null;
		myAtmInterfacesTableModel = null;
		myAtmInterfaceTable = null;
		myAtmModelGroup = null;
		mySelectAllButton = null;
		myVccBundleInUse.removeActionListener(this);
		super.dispose();
	}
	
    public boolean isSingleSlotSystem() {
        return myControl.isSingleSlotSystem();
    }
    
    /**
     * The checkbox is updated with action processing off, and the bundle flag is passed to the
     * table model directly. When IHspa is in use, the checkbox is cleared and disabled and the
     * bundle is treated as off, whatever the element says. With no element, the bundle is off but
     * the checkbox keeps its enabled state. Otherwise both follow ne.isVccBundleEnabled().
     */
    public void setUsedModel(List<AtmInterface> list, AtmNe ne) {
        myDcnModelGroup = myAtmModelGroup.getModelRoot()
                .getModelGroup(DcnModelGroup.class);
        setProcessActions(false);
        if (myDcnModelGroup.isIHspaUsed())
        {
        	myVccBundleInUse.setSelected(false);
        	myVccBundleInUse.setEnabled(false);
        	myAtmInterfacesTableModel.setUsedModel(list, false);
        }
        else if (ne == null)
        {
            myVccBundleInUse.setSelected(false);
            myAtmInterfacesTableModel.setUsedModel(list, false);
        }
        else
        {
            myVccBundleInUse.setSelected(ne.isVccBundleEnabled());
            myAtmInterfacesTableModel.setUsedModel(list, ne.isVccBundleEnabled());
        }
        setProcessActions(true);
    }

    public List<ModelObject> getModifiedModelObjects() {
        // A new list is returned on each call, so callers can change it without affecting the
        // table model.
        List<ModelObject> list = new ArrayList<ModelObject>();
        list.addAll(myAtmInterfacesTableModel.getModifiedModelObjects());
        return list;
    }

    public boolean getVccBundleState()
    {
    	return this.myVccBundleInUse.isSelected();
    }
    public AtmModelGroup getAtmModelGroup() {
        return myAtmModelGroup;
    }

    public void selectAllAtmInterfaces() {
        myAtmInterfaceTable.selectAll();
    }

    public PSettings getSettings() {
        return myControl.getSettings();
    }

    @Override
    public void clear() {
        myAtmInterfacesTableModel.clear();
        setProcessActions(false);
        myVccBundleInUse.setSelected(false);
        myVccBundleInUse.setEnabled(true);
        setProcessActions(true);
        GuiHelper.hideBalloonHelp();
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        mySelectAllButton.setEnabled(enabled
                && myAtmInterfaceTable != null
                && myAtmInterfaceTable.getRowCount() > 0);
        myAtmInterfaceTable.setEnabled(enabled);
        this.myVccBundleInUse.setEnabled(enabled && !this.myDcnModelGroup.isIHspaUsed());
    }

    /**
     * Updates the states of the GUI.
     */
    public void updateGuiState() {
        // Does nothing until the view is displayable.
        if (isDisplayable()) {
            // Set GUI edit properties
            setEditingEnabled(myControl.isModifyingAllowed());

            // In the commissioning wizard the method returns here, so the approval bar and table
            // focusability are left unchanged.
            if (myControl.isInCommissioningWizard()) {
                // Hide approvalBar in commissioningWizard
                return;
            } else if (!myControl.isInCommissioningWizard()
                    && myControl.hasUnsavedChanges()) {
                // With unsaved changes but an operation in progress, the approval bar buttons are
                // left in whatever state they already had.
                if (!myControl.hasOngoingOperations()) { // hide bar still when
                    // operation is in
                    // progress
                    myApprovalBar.enableButtons();
                }
            } else {
                myApprovalBar.disableButtons();
            }
            // An empty table is made non-focusable so that keyboard focus skips it.
            if (myAtmInterfacesTableModel.getRowCount()<=0) {
                myAtmInterfaceTable.setFocusable(false);
            } else {
                myAtmInterfaceTable.setFocusable(true);
            }

        }
    }

	public void actionPerformed(ActionEvent actionevent)
	{
		// Checkbox toggles are handled here. Any other source goes to the base class.
		if(actionevent.getSource() == myVccBundleInUse)
		{
			this.myAtmInterfacesTableModel.refreshVccBundleStatus(myVccBundleInUse.isSelected());
			// Marks the view as edited through the control, for example so that updateGuiState can
			// enable the approval bar.
			this.viewEditedNotify(true);
		}
		else
		{
			super.actionPerformed(actionevent);
		}
	}
	
    /** Build the table panel (if in CW, no scroll pane) */
    @Override
    protected JPanel buildContentArea() {
        // Row 0 holds the checkbox and row 1 the table. When NndVisibleInUI is true, row 2 holds
        // the button panel and row 3 holds the info icon with the info text beside it. When it is
        // false, dummy labels fill columns 3 to 5 of row 0 and the empty message label goes on row
        // 2. In that case the button panel is built but never added.
        JPanel wholePanel = new JPanel(new BorderLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());
        myVccBundleInUse = new JCheckBox();
        myVccBundleInUse.setText(myResourceBundle.getString(VCC_BUNDLE_INUSE));

        JPanel tablePanel = buildAtmInterfacesTable();
        int row = 0;
        mainPanel.add(myVccBundleInUse, new GridBagConstraints(0, row, 2, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(12, 12, 12, 12), 0, 0));
        ++row;
        mainPanel.add(tablePanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                0, 12, 12, 12), 10, 0));

        // The setting defaults to false when absent.
        if (!myControl.getSettings().get("NndVisibleInUI", false)) {
            addDummyLabels(mainPanel);
        }
        JPanel buttonPanel = new JPanel(new PButtonRowLayout());
        
        buttonPanel.setLayout(new PButtonRowLayout());
        mySelectAllButton.setName(SELECT_ALL_ACTION);
        
        buttonPanel.add(mySelectAllButton);
        
        if (myControl.getSettings().get("NndVisibleInUI", false)) { //$NON-NLS-1$
            ++row;
            mainPanel.add(buttonPanel, new GridBagConstraints(0, row, 2, 1, 0.1,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 12, 2, 12), 0, 0));
            ++row;
            PLabel bonderLabel = new PLabel();
            bonderLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
            mainPanel.add(bonderLabel, new GridBagConstraints(0, row, 1, 1,
                    0.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(12, 12, 12, 12), 0, 0));
        }
        // Messages
        myMessageStatic = new PMultiLineLabel();
        myMessageStatic.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMessageStatic.setRows(3);
        myMessageStatic.setPreferredSize(new Dimension(400, 50));
        myMessageStatic.setSize(400, 50);
        if (myControl.getSettings().get("NndVisibleInUI", false)) {
            myMessageStatic.setText(myResourceBundle.getString("AtmInterfacesView.AtmInterfaceInfo_Text"));
        } else {
            ++row;
            myMessageStatic.setText("");
        }

        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the label fills
        // the rest of its row and column.
        mainPanel.add(myMessageStatic, new GridBagConstraints(1, row, 0, 0,
                0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 12, 12), 0, 0));

        // The wizard gets the bare panel without a scroll pane.
        if (myControl.isInCommissioningWizard()) {
            return mainPanel;
        }
        JScrollPane mainPanelScroller = new JScrollPane(mainPanel);
        mainPanelScroller.setViewportBorder(BorderFactory.createEmptyBorder());
        wholePanel.add(mainPanelScroller, BorderLayout.CENTER);
        return wholePanel;
    }

    /**
     * Adds three blank labels at gridx 3, 4 and 5 of row 0. Their weightx of 1.0 absorbs extra
     * horizontal space, which keeps the real content packed to the left.
     */
    private void addDummyLabels(JPanel panel) {
        GridBagConstraints c = new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(12, 24, 5, 24), 0, 0);
        for (int i = 3; i < 6; i++) {

            c.gridx = i;
            panel.add(new JLabel("     "), c);
        }
    }

    protected void viewEditedNotify(boolean isModified) {
        myControl.viewEditedNotify(isModified);
    }

    protected boolean isAtmInterfaceModified(AtmInterface atmInterface) {
        // The interface is matched in the model group by its associated interface, and isModified
        // compares the stored object with the edited one.
        AtmInterface modifiedAtmInterface = myAtmModelGroup.findAtmInterface(atmInterface.getAssociatedInterface());
        return modifiedAtmInterface.isModified(atmInterface);
    }

    protected boolean isNndModified(Nnd nnd) {
        return myControl.isNndModified(nnd);
    }

    protected boolean doModificationsExist() {
        return myAtmInterfacesTableModel.hasModifiedObjects();
    }
    
    /**
     * Registers the action listeners of the view components after the GUI is built.
     */
    private void init() {
        createSelectAllButtonActionListener();

        // The view itself is the listener, which is why actionPerformed checks the event source.
        myVccBundleInUse.addActionListener(this);
    }

    private void initListeners() {
        // Registration is global to the focus manager, so dispose must remove it or the view would
        // keep receiving key events.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

    }

    private JPanel buildAtmInterfacesTable() {
        // The model gets the view, and later the table through setTable, so the two reference each
        // other.
        myAtmInterfacesTableModel = new AtmInterfacesTableModel(this);
        myAtmInterfaceTable = new PEditTable(myAtmInterfacesTableModel);
        myAtmInterfaceTable.setEmptyText(myResourceBundle.getString("AtmInterfacesView.EmptyIntrefacesTable_Text"));
        myAtmInterfaceTable.setRowSelectionAllowed(false);
        myAtmInterfaceTable.getTableHeader().setReorderingAllowed(false);
        myAtmInterfaceTable.getTableHeader().setResizingAllowed(false);
        myAtmInterfaceTable.setTableColumnArray(myAtmInterfacesTableModel
                .getTableColumns());
        myAtmInterfacesTableModel.setTable(myAtmInterfaceTable);

        JPanel interfacesTablePanel = new JPanel(new BorderLayout());
        // The header is added to the panel by hand because a JTable only places its header
        // automatically inside a JScrollPane.
        interfacesTablePanel.add(myAtmInterfaceTable.getTableHeader(),
                BorderLayout.NORTH);
        interfacesTablePanel.add(myAtmInterfaceTable, BorderLayout.CENTER);
        return interfacesTablePanel;
    }

    private void createSelectAllButtonActionListener() {
        mySelectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clicks are ignored while action processing is switched off.
                if (isProcessActionsEnabled()) {
                    selectAllAtmInterfaces();
                }
            }
        });
    }

    /**
     * Propagates the KeyEvent to parent key bindings if not already consumed
     * Handles also ESC key behaviour when inside table row editor
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are ignored while actions are off, the view is hidden or the controller is
        // inactive.
        if (!isProcessActionsEnabled() || !this.isVisible()
                || !myControl.isControllerActive()) {
            return false;
        }
        //parent frame of the application
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();

        // Only unconsumed KEY_PRESSED events count, and only while the application frame has
        // focus. Every path returns false, so normal key dispatch still follows.
        if (!event.isConsumed() && event.getID() == KeyEvent.KEY_PRESSED
                && frame.isFocused()) {
            //edit state of current active table
            switch (event.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // With a cell being edited, Escape first lets the table model cancel its edit for
                // that cell, then cancels the cell editor.
                if (myAtmInterfaceTable.isEditing()) {
                    // Handle Escape key, cancel editing
                    myAtmInterfacesTableModel.cancelEdit(myAtmInterfaceTable.getEditingRow(), myAtmInterfaceTable.getEditingColumn());
                    myAtmInterfaceTable.getCellEditor().cancelCellEditing();
                    return false;
                } else {
                 // Cancel only if approval bar showing (there are modifications made)
                    if (myApprovalBar.isShowing()) {
                        cancelRequest();
                        return false;
                    }
                }
                break;
            }
        }
        return false;
    }

    protected void helpRequest() {
        myControl.showHelpRequest();
    }
    
    public boolean isApplyAllowed() {
    	// Only modified rows are checked, and their egress bandwidth must lie in 36 to 144896
    	// inclusive. For example, 35 fails and 36 passes. An empty table or one with no modified
    	// rows returns true.
    	for (AtmInterfacesTableModel.AtmInterfaceData atmData: this.myAtmInterfacesTableModel.getAtmInterfaceDatas()) {
    		if ( atmData.isModified()) {
    			int vcNumber = atmData.getEgressBandwidth();
                if (vcNumber< 36 || vcNumber > 144896) {
                	return false;
                }
    		}    			
		}
    	return true;
    }
    
    public boolean validateChanges(boolean showBalloon) {
    	// Stops at the first modified row whose egress bandwidth is below its required capacity.
    	// Equal values pass. For example, bandwidth 100 with required capacity 150 returns false,
    	// and if showBalloon is set, a balloon appears on that row with 150 formatted into the
    	// message.
    	for (AtmInterfacesTableModel.AtmInterfaceData atmData: this.myAtmInterfacesTableModel.getAtmInterfaceDatas()) {
    		if ( atmData.isModified()) {
    			int egressBandwidth = atmData.getEgressBandwidth();
    			int requiredCapacity = atmData.getRequiredEgressCapasity();
                if (egressBandwidth < requiredCapacity) {
                    //There is at least one interface where the configured egress bandwidth is less than the required egress capacity
                	if(showBalloon) {
	                    Object[] ds2 = {String.valueOf(requiredCapacity)};
	
	                    // The balloon column is one less in Commissioning wizard
	                	//TODO: get the correct base index
	                	int columnIndex = 2;
	                    // The wizard's table has one column fewer, so the balloon is anchored at
	                    // column 1 instead of 2.
	                    if (this.myControl.isInCommissioningWizard()) {
	                        --columnIndex;
	                    }
	                    GuiHelper.showBalloonHelpForTable(
	                        this.myAtmInterfaceTable,
	                        this.myAtmInterfacesTableModel.getConfigurationRowIndex(atmData.getAtmInterface()),
	                        columnIndex,
	                        this.myControl.getParentFrame(),
	                        this.myResourceBundle,
	                        MessageFormat.format(this.myInvalidEgressBandwidthConfigMessageText, ds2),
	                        this.myInvalidEgressBandwidthConfigHeadingText);
                	}
                    return false;
                }    			
    		}    			
		}
    	return true;
    }
    
    /** Are we in the Commissioning Wizard or in normal mode */
	protected boolean isInCommissioningWizard() {
		return this.myControl.isInCommissioningWizard();
	}

	protected boolean isShowPsnTunnel() 
	{
		// True only in ATM_OVER_ETHERNET transport mode when IHspa is not in use.
		return this.myControl.getMainControl().getCurrentTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET && !myDcnModelGroup.isIHspaUsed();
	}
}
