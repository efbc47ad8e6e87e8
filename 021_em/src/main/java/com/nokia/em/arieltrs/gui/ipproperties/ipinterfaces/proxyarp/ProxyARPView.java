/*
 * A modal Swing dialog for editing the proxy ARP address table of a copied Ethernet DCN interface,
 * with a control object doing the actual work. The constructor reads the default sizes from the
 * resource bundle, then builds the table, buttons, warning panel and optional progress panel, and
 * then restores saved settings. setUsedModel binds an interface copy to the table model, and
 * updateHasChangesState feeds the changed flag into updateGuiState, which recomputes what is
 * enabled. Send validates the table and asks the control to apply or cancel. Close goes through
 * handleWindowClosing, which refuses to close while an operation is pending.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.proxyarp;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PEditableComboValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PLookNFeelHelper;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public class ProxyARPView extends DialogViewBase implements ActionListener 
{
	private ProxyARPControl myControl;
    private Localizer myLocalizer;
    private JButton mySendButton;
    private JButton myCloseButton;
    private JButton myAddConfiguredDHCPAddresses;
    private PEditTable myProxyARPTable;
    private ProxyARPTableModel myProxyARPTableModel;

    private ProgressBarUI myProgressPanel;
    
    /**
     * True while the table holds edits not yet sent. Outside commissioning it gates the Send
     * button, and it triggers the progress bar reset in updateGuiState.
     */
    private boolean myHasChanges;
    private final ResourceBundle myResourceBundle;
	/**
	 * The interface copy currently shown. It is set by setUsedModel and dropped by clear and
	 * dispose.
	 */
	private EthernetDcnIface myCopyEthIface;
	private ModelRoot myModelRoot;
	/**
	 * Fixed at construction. It switches the button names, the Send enablement rule, the dialog
	 * size and whether the progress panel is added.
	 */
	private boolean myIsDoingCommissioning;
	
    /**
     * Both sizes are unscaled values that initComponents fills from the bundle. Each use takes a
     * scaled copy through ScaleUtils, so these stay untouched.
     */
    private final Dimension myMinimumSize = new Dimension();
    private final Dimension myCommisMinimumSize = new Dimension();
    
    /**
     * Its visibility follows the table model's isWarningShown each time updateGuiState runs.
     */
    private JPanel myWarningPanel;
	
	/**
	 * Order matters here: the bundle and localizer must exist before initComponents and buildUI,
	 * initComponents must fill myMinimumSize before setSize reads it, and restoreSettings runs
	 * last so saved bounds override the default size.
	 */
	public ProxyARPView(ModelRoot modelRoot, ProxyARPControl control, JFrame parentFrame, ProgressBarUI progressPanel, boolean isDoingCommissioning)
    {
		super(control, parentFrame);
		setScaledByFontSize(true);
		
		myControl = control;
		myIsDoingCommissioning = isDoingCommissioning;
		myModelRoot = modelRoot;
		
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
        myProgressPanel = progressPanel;
        initComponents();
        buildUI();
        
        // Set size
        setSize(ScaleUtils.scaledCopyDimension(myMinimumSize));
        restoreSettings();
    }
	
	@Override
    public void dispose()
    {
        // Nulling the model after destroy makes a repeated dispose skip destroy.
        if (myProxyARPTableModel != null)
        {
            myProxyARPTableModel.destroy();
            myProxyARPTableModel = null;
        }
        myControl = null;
        myLocalizer = null;
        myProgressPanel = null;
        myCopyEthIface = null;
        super.dispose();
    }
	
	/**
	 * Only resets data: the flag and the rows change, but the buttons are not refreshed until
	 * updateGuiState runs.
	 */
	public void clear()
	{
		myHasChanges = false;
		if(myProxyARPTableModel != null)
			myProxyARPTableModel.clear(); 
		myCopyEthIface = null;
	}
	
	protected boolean isTableEditing()
	{
		// Requires buildUI to have created the table.
		return myProxyARPTable.isEditing();
	}
	
	public void setUsedModel(EthernetDcnIface copyEthIface)
	{
		// Clearing first keeps the rows and change flag of the previous interface from carrying
		// over. The changed flag stays false until updateHasChangesState sets it.
		clear();
		myCopyEthIface = copyEthIface;
		myProxyARPTableModel.setUsedModel(myCopyEthIface);
	}
	
	public void updateGuiState()
    {
        // Check whether operation is cancellable when checking the enabled state of the button. 
        // There's no button for canceling operation but this state might
        // be of use in making the final decision.
        final boolean isCancellable = myControl.isOperationCancellable();
        final boolean isPending = myControl.hasOngoingOperation();
        // In commissioning Send ignores the changed flag, so OK can be pressed without edits.
        // Example outside commissioning: changes true, not pending, apply allowed enables Send;
        // with changes false it stays disabled.
        if(myIsDoingCommissioning)
        	mySendButton.setEnabled(!isPending && myProxyARPTableModel.isApplyAllowed());
        else
        	mySendButton.setEnabled(myHasChanges && !isPending && myProxyARPTableModel.isApplyAllowed());

        // The expression reduces to not pending or cancellable. Example: pending true and
        // cancellable false disables Close; pending false enables it whatever isCancellable says.
        myCloseButton.setEnabled((isPending && isCancellable) || !isPending);
        
        // Update the table enable status
        myProxyARPTable.setEnabled(!isPending);
        
        // progress bar is reset when changes has been taken back into use
        if (myHasChanges && !isPending)
        {
            // Runs only once nothing is pending, so a progress bar still in use is not reset.
            myControl.myProgAdapter.resetProgressBar();
        }
        
        myWarningPanel.setVisible(myProxyARPTableModel.isWarningShown());
    }

	public ProgressBarUI getProgressView() 
	{
		return myProgressPanel;
	}
	
	private void buildUI()
	{
		// Init view
        setModal(true);
        
        // Set the title
        setTitle(myResourceBundle.getString("IpInterfacesPropertyView.ProxyARPActionTitle_Text"));
        
        // Set GUI layout
        myUpperPanel.setLayout(new MigLayout("", "[grow]"));
        
        // Create the Proxy ARP table
        myProxyARPTableModel = new ProxyARPTableModel(this, myModelRoot);
        // The table model was just built with this view as its owner, and the table takes its
        // column setup from it.
        myProxyARPTable = new PEditTable(myProxyARPTableModel);
        myProxyARPTable.setTableColumnArray(myProxyARPTableModel.getTableColumns());
        IpRenderer ipRend = new IpRenderer(false);
		// Cells holding PEditableComboValue objects are painted by IpRenderer, which colors
		// invalid IP text.
		myProxyARPTable.setDefaultRenderer (PEditableComboValue.class, ipRend);
        
        // The scroll pane wraps a panel rather than the table, so Swing does not place the header
        // automatically. The header is therefore added by hand above the table.
        JTableHeader tableHeader = myProxyARPTable.getTableHeader();
        tableHeader.setReorderingAllowed(false);
		// Only one whole row can be selected at a time.
		myProxyARPTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myProxyARPTable.setColumnSelectionAllowed(false);
        
        PPanel proxyARPPanel = new PPanel(new MigLayout("ins 0 0 0 0", "[grow]"));
        proxyARPPanel.add(tableHeader,"growx,wrap 0");
        proxyARPPanel.add(myProxyARPTable,"growx");
        
        myAddConfiguredDHCPAddresses = new JButton();
        myAddConfiguredDHCPAddresses.setDefaultCapable (false);
        // showRequest changes these component names before calling localizeObject, so the
        // localizer reads its text from the name.
        myAddConfiguredDHCPAddresses.setName("IpInterfacesPropertyView.AddDHCPAddresses");
        mySendButton = new JButton();
        mySendButton.setName("SendAction");
        
        myUpperPanel.add(myAddConfiguredDHCPAddresses, "top, left, wrap 12");
        final JScrollPane scrollPane = new JScrollPane(proxyARPPanel);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myUpperPanel.add(scrollPane, "top, left, wrap 12,growx");
        // Gets its text from the hierarchy localization at the end of buildUI.
        final PLabel warningText = new PLabel();
        warningText.setName("IpInterfacesPropertyView.TableWarning");
        warningText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myWarningPanel = new PPanel(new GridBagLayout());
		myWarningPanel.add(new PLabel(myResourceBundle.getImageIcon("Warning_Icon")), new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,12,0,0),0,0));
		myWarningPanel.add(warningText, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,12,0,6),0,0));
		myUpperPanel.add(myWarningPanel, "wrap 6, growx");
        // No progress panel during commissioning or in offline mode
        if (!myIsDoingCommissioning && !isOfflineMode())
            myUpperPanel.add(myProgressPanel, "top, left, wrap 6 ,growx");
        // An empty growing filler takes the remaining height, so the rows above stay at the top.
        myUpperPanel.add(new JPanel(), "grow");
		
		myCloseButton = new JButton();
        myCloseButton.setName("TRSCloseAction");
        myCloseButton.setDefaultCapable(false);
        
        // Provide the actions to the dialog button panel
        final List<JButton> actionButtons = new ArrayList<JButton>(2);
        actionButtons.add(mySendButton);
        actionButtons.add(myCloseButton);
        this.addButtons(actionButtons, 0, true);
        
        // Set the default button for the view
        myButtonPanel.getRootPane().setDefaultButton(mySendButton);
        
        // Localize
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        // Init listeners
        initListeners();
	}
	
	/**
	 * Both sizes share the default width and differ only in height. A bundle value that is not an
	 * integer throws NumberFormatException during construction.
	 */
	private void initComponents()
    {
        myCommisMinimumSize.width = Integer.parseInt(myResourceBundle.getString("IpInterfacesArpView.DialogDefaultWidth_Text"));
        myCommisMinimumSize.height = Integer.parseInt(myResourceBundle.getString("IpInterfacesArpView.DialogCommisDefaultHeight_Text"));
        myMinimumSize.width = Integer.parseInt(myResourceBundle.getString("IpInterfacesArpView.DialogDefaultWidth_Text"));
        myMinimumSize.height = Integer.parseInt(myResourceBundle.getString("IpInterfacesArpView.DialogDefaultHeight_Text"));
    }
	
	private void initListeners()
    {
        // This view is the only listener on all three buttons, and actionPerformed tells them
        // apart by source.
        mySendButton.addActionListener(this);
        myCloseButton.addActionListener(this);
        myAddConfiguredDHCPAddresses.addActionListener(this);
    }

	@Override
	public void showRequest() 
	{
        // Set default size to dialog. Needed when doing commissioning.
	    final Dimension proxyArpCommisMinSize = ScaleUtils.scaledCopyDimension(myCommisMinimumSize);
	    final Dimension proxyArpMinSize = ScaleUtils.scaledCopyDimension(myMinimumSize);
        
        // pack lays out the dialog first, so ensureMinimumSize below only raises the packed size
        // when it is smaller.
        pack();
        
        myProgressPanel.setVisible(!myControl.isOfflineMode());
		
        setTitle(myResourceBundle.getString("IpInterfacesPropertyView.ProxyARPActionTitle_Text"));
		
		// The same two buttons are renamed and localized again, so commissioning shows them as OK
		// and Cancel. Otherwise they get their Send and Close names back.
		if (myIsDoingCommissioning)
        {
        	mySendButton.setName("OkAction");
            myCloseButton.setName("CancelAction");
            mySendButton.setMnemonic(' ');
            myCloseButton.setMnemonic(' ');
            myLocalizer.localizeObject(mySendButton);
            myLocalizer.localizeObject(myCloseButton);
        }
        else
        {
            mySendButton.setName("SendAction");
            myCloseButton.setName("TRSCloseAction");
            myLocalizer.localizeObject(mySendButton);
            myLocalizer.localizeObject(myCloseButton);
        }

        // Adjust size
        if (myControl.isOfflineMode() || myIsDoingCommissioning)
        	ensureMinimumSize(proxyArpCommisMinSize.width, proxyArpCommisMinSize.height);
        else
            ensureMinimumSize(proxyArpMinSize.width, proxyArpMinSize.height);
        
        // Restore dialog size & position.
        restoreSettings();
        // GUI state is computed before setVisible, so the first paint already shows the right
        // enablement.
        updateGuiState();
        // Show
        setVisible(true);
	}

	@Override
	public void hideRequest() 
	{
		// Make sure to hide balloon help
        GuiHelper.hideBalloonHelp();
        
        // If the table is in edit mode
        if(myProxyARPTable.isEditing())
        	myProxyARPTable.getCellEditor().cancelCellEditing();
        
        // Size and position are stored before hiding, so the next restoreSettings brings them
        // back.
        storeSettings();
        setVisible(false);
	}
	
	@Override
	public void handleWindowClosing()
    {
        // Close the dialog
        if (myControl.hasOngoingOperation())
        {
            GuiHelper.cannotCancelOngoingOperationWarning(myControl.getMainControl().getParentFrame(),
                     myControl.myModelOperation.getProgress().getOperation(), myResourceBundle);
        }
        else
        {
            // The cell edit is committed before hiding, so typed text reaches the model.
            if(myProxyARPTable.isEditing())
            	myProxyARPTable.getCellEditor().stopCellEditing();
            
            myControl.hideDialogRequest();
        }
    }

	protected void helpRequest() 
	{
		myControl.helpRequest();
	}
	
	protected void invokeRefresh()
    {
        myControl.refreshRequest();
    }

	@Override
	public void actionPerformed(ActionEvent actionEvent) 
	{
		// The source is compared by identity, and events from any other source are ignored.
		if(actionEvent.getSource() == mySendButton)
        {
            applyRequest(myIsDoingCommissioning);
        }
        else if(actionEvent.getSource() == myCloseButton)
        {
            handleWindowClosing();
        }
        else if(actionEvent.getSource() == myAddConfiguredDHCPAddresses)
        {
        	addConfiguredDHCPAddresses();
		}
	}

	/**
	 * updateGuiState runs even when the flag is unchanged, so changes in isApplyAllowed or in the
	 * pending state still refresh the buttons.
	 */
	protected void updateHasChangesState(boolean hasChanges)
    {
        if (hasChanges != myHasChanges)
        {
            myHasChanges = hasChanges;
        }
        updateGuiState();
    }

	protected boolean hasChanges()
    {
        return myHasChanges;
    }
	
	protected boolean isOfflineMode()
    {
        return myControl.isOfflineMode();
    }
	
	private void applyRequest(boolean isCommissioning)
    {
        // Stopping the edit first pushes the typed text into the model, so validation sees it.
        if(myProxyARPTable.isEditing())
        {
        	myProxyARPTable.getCellEditor().stopCellEditing();
        }
        
        // Make sure all entries visible in the table are valid
        final boolean isDataValid = myProxyARPTableModel.validateChanges(true, myProxyARPTable);
        
        // Invalid data does not reach the apply path. The control is asked to cancel instead.
        if (isDataValid)
        	myControl.applyChangesRequest(isCommissioning);
        else
            myControl.cancelRequest();
    }
    
    private void addConfiguredDHCPAddresses()
    {
    	// Delegated entirely to the table model, which reads the addresses from the model root it
    	// was given.
    	myProxyARPTableModel.addDhcpAddressesFromModel();
    }
    
	public boolean isCommissioning()
    {
        return myIsDoingCommissioning;
    }
    
    /**
     * One renderer instance paints every cell, so the deleted, disabled and color state is set
     * again on each call instead of kept per cell.
     */
    private class IpRenderer extends PComboBoxRenderer {

        protected TableModel myModel;
		private static final long serialVersionUID = 1L;
		// Used to paint a deleted row look
        protected boolean myIsDeleted;
        protected boolean myIsDisabled;
        // Marker color that lets the look and feel supply the default colors
        private final DummyUiResource myDummyUiResource = new DummyUiResource();

        /**
         * Creates a IpRenderer object.
         * 
         * @param prepend passed on to the combo box renderer
         */
        public IpRenderer(final boolean prepend) {
            super(prepend);
        }

        /**
         * Paints the component.
         * 
         * @param g
         *            Graphics
         */
        @Override
        public void paintComponent(final Graphics g) {
            super.paintComponent(g);

            // The deleted-cell look is drawn on top of the normal combo box painting.
            if (this.myIsDeleted) {
                PLookNFeelHelper.paintDeletedCell(g, this, this.myIsDisabled);
            }
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // The deleted and disabled flags are read per cell from the edit table model.
            this.myModel = table.getModel();
            if (this.myModel instanceof PEditTableModel) {
                this.myIsDeleted = ((PEditTableModel) this.myModel).isCellDeleted(row, col);
                this.myIsDisabled = ((PEditTableModel) this.myModel).isCellDisabled(row, col);
            }
            // The cell text is parsed as an IP address for the validity check below.
            IpAddress ipAddr = new IpAddress(value.toString());

            // Only a non-empty, invalid address in an active cell is flagged. Example: text 10.0.0
            // gets invalid colors, while a blank cell and a deleted cell keep the defaults.
            if( (!this.myIsDeleted) && (!this.myIsDisabled) && (!ipAddr.isEmpty()) && (!ipAddr.isValid()) ){
                // set the invalid colors
                final Color bg = UIManager.getColor("TextField.invalidBackground");
                // New Color objects are plain colors, not UIResource instances, so the look and
                // feel does not treat them as defaults it may replace.
                setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), bg.getAlpha()));
                final Color fg = UIManager.getColor("TextField.invalidForeground");
                setForeground(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), fg.getAlpha()));

                // mark the cell as containing an invalid value
                putClientProperty("invalidEntry", true);
            }
            else
            {
                // The colors must be reset because the renderer is reused. Otherwise invalid
                // colors from an earlier cell would stay on later valid cells.
                setBackground(myDummyUiResource);
                setForeground(myDummyUiResource);
                // The flag is cleared on every valid cell, for the same reuse reason as the
                // colors.
                putClientProperty("invalidEntry", false);
            }
            
            // Paint the outline the deleted cell
            if (this.myIsDeleted) {
                // The outline for a deleted cell differs depending on whether the cell is
                // disabled.
                PLookNFeelHelper.paintCellState(this, !this.myIsDisabled);
            }

            return this;
        }

        /**
         * Dummy resource implements interface color and UI resource.
         * 
         */
        private final class DummyUiResource extends Color implements javax.swing.plaf.UIResource {

            /**
             * Creates the marker color with RGB value 0.
             */
            protected DummyUiResource() {
                // The RGB value does not matter: only the UIResource type is checked, to mark the
                // color as a default.
                super(0);
            }
        }
    }
}
