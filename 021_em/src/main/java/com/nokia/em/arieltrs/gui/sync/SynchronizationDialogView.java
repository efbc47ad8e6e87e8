package com.nokia.em.arieltrs.gui.sync;

import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import net.miginfocom.swing.MigLayout;

public class SynchronizationDialogView extends DialogViewBase implements ActionListener, DataEditListener
{
    private JButton mySendButton;
    private JButton myCloseButton;

    // The control object managing view of this dialog
    private SynchronizationDialogControl myControl;

    // The panel for the synchronization source configuration
    private SynchronizationPanel mySyncPanel;

    // The default size for this dialog
    private final Dimension myMinimumSize = new Dimension();
    private final Dimension myOfflineMinimumSize = new Dimension();
    private final Dimension mySeSupportMinimumSize = new Dimension();
    private final Dimension mySeSupportOfflineMinimumSize = new Dimension();

    // The Progess panel to show the progress of the Modelview operations
    private ProgressBarUI myProgressPanel;

    // The resource bundle for getting localization strings
    private ResourceBundle myResourceBundle;

    // The object holding the data model of the accessed NE
    private ModelRoot myModelRoot;

    // Flag indicating if the internal data has been modified
    private boolean myHasChanges;

    // The original sync configuration object
    private Synchronization myOriginalSync;

    /**
     * The constructor of SynchronizationDialogView.
     *
     * @param control The control instance managing the dialog.
     * @param frame The parent frame of this dialog.
     * @param settings The Swing Settings object.
     * @param progressPanel The component to show progress of the operation.
     */
    public SynchronizationDialogView(final SynchronizationDialogControl control, final JFrame frame, final PSettings settings,
            final ProgressBarUI progressPanel)
    {
        super(control, frame);

        setScaledByFontSize(true);

        myControl = control;
        myModelRoot = myControl.getMainControl().getModelRoot();
        myProgressPanel = progressPanel;
        
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        
        // Order matters here. The minimum sizes must be read before the first setSize, and buildUI
        // must create the buttons before initListeners attaches to them.
        initComponents();
        
        buildUI();
        
        initListeners();

        // Make sure that the dialog doesn't size smaller than the offline panel
        setSize(ScaleUtils.scaledCopyDimension(myOfflineMinimumSize));
        
        // This runs after setSize, so stored settings override the default offline-based size.
        restoreSettings();
    }
    
    /**
     * Initializes the minimum sizes of the dialog from the resource bundle.
     */
    private void initComponents()
    {
        // All four sizes come from numeric strings in the resource bundle, so a non-numeric value
        // there makes Integer.parseInt throw and the dialog cannot be constructed. Heights go
        // through the same GuiHelper.getRequiredTextWidth conversion as widths.
        myMinimumSize.width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogMinimumWidth_Text")));
        myMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogMinimumHeight_Text")));
        
        // The offline size shares the normal width key and differs only in height. The SE sizes
        // below share the height keys and differ only in width.
        myOfflineMinimumSize.width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogMinimumWidth_Text")));
        myOfflineMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogOfflineMinimumHeight_Text")));
        
        mySeSupportMinimumSize.width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogSeSupportMinimumWidth_Text")));
        mySeSupportMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogMinimumHeight_Text")));
        
        mySeSupportOfflineMinimumSize.width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogSeSupportMinimumWidth_Text")));
        mySeSupportOfflineMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("SyncGui.DialogOfflineMinimumHeight_Text")));
    }
    
    /** {@inheritDoc} */
    public void actionPerformed(final ActionEvent event)
    {        
        if (event.getSource() == mySendButton)
        {
            applyRequest();
        }
        else if (event.getSource() == myCloseButton)
        {
            handleWindowClosing();
        }
    }

    /**
     * Clears the contents of the View.
     */
    public void clear()
    {
        mySyncPanel.clear();
        myHasChanges = false;
        // After clear(), hasObjectChanged cannot be used until setUsedModel supplies a new
        // original.
        myOriginalSync = null;
        
        GuiHelper.hideBalloonHelp();

    }
    
    /**
     * Indicates whether the data of this View has been edited or not
     * 
     * @param event The DataEditEvent
     */
    public void dataEdited(final DataEditEvent event)
    {
        updateHasChangesState(event.isDataEdited());
    }
    
    /** {@inheritDoc} */
    public void dispose()
    {
        // The panel is disposed before the references are dropped and before the base class
        // disposes the window.
        mySyncPanel.dispose();
        myControl = null;
        myResourceBundle = null;

        myProgressPanel = null;
        myOriginalSync = null;
        
        super.dispose();
    }
    
    /**
     * @return The Progress View.
     */
    public ProgressBarUI getProgressView()
    {
        return myProgressPanel;
    }
    
    /**
     * Sets the used data model to this View.
     *
     * @param sync The original Synchronization model.
     * @param current The actually used new Synchronization model.
     * @param hwGroup The HW Model group.
     * @param dcnGroup The DCN Model group.
     */
    public void setUsedModel(final Synchronization sync, final Synchronization current, final HwModelGroup hwGroup, final DcnModelGroup dcnGroup)
    {
        myOriginalSync = sync;

        // The panel gets its model before the check below, because the check may show a balloon on
        // the panel's table.
        mySyncPanel.setUsedModel(sync, current, hwGroup, dcnGroup);
        
        checkSyncConfiguration(hwGroup, current);
    }
    
    // **************** Public methods

    /** {@inheritDoc} */
    public void showRequest()
    {
        mySyncPanel.setActiveSourcePanelVisible(!myControl.isOfflineMode());
        mySyncPanel.getTableReference().requestFocus();
        Dimension minSize = ScaleUtils.scaledCopyDimension(myMinimumSize);
        Dimension offlineMinSize = ScaleUtils.scaledCopyDimension(myOfflineMinimumSize);
        Dimension seSupportMinSize = ScaleUtils.scaledCopyDimension(mySeSupportMinimumSize);
        Dimension seSupportOfflineMinSize = ScaleUtils.scaledCopyDimension(mySeSupportOfflineMinimumSize);
        myProgressPanel.setVisible(!myControl.isOfflineMode());
        
         
        // One of four minimum sizes is chosen from two flags: offline mode, and whether the model
        // root reports SE support. The sizes were scaled just above, so they follow the current
        // font scaling.
        if (myControl.isOfflineMode())
        {
            // A null unit is passed here, unlike in hasSyncEthernetUnit, which asks unit by unit.
            if (ModelHelper.isSeSupportedUnit(null, myControl.getMainControl().getModelRoot()))
            {
                ensureMinimumSize(seSupportOfflineMinSize.width, seSupportOfflineMinSize.height);
            }
            else
            {
                ensureMinimumSize(offlineMinSize.width, offlineMinSize.height);
            }
        }
        else
        {
            if (ModelHelper.isSeSupportedUnit(null, myControl.getMainControl().getModelRoot()))
            {
                ensureMinimumSize(seSupportMinSize.width, seSupportMinSize.height);
            }
            else
            {
                ensureMinimumSize(minSize.width, minSize.height);
            }
        }

        // pack runs before restoreSettings so that a stored size and position win over the packed
        // size. The GUI state is refreshed before setVisible because the dialog is modal (see
        // buildUI), so setVisible(true) does not return until the dialog is hidden.
        pack();
        restoreSettings();
        updateGuiState();
        setVisible(true);
    }

    /** {@inheritDoc} */
    public void hideRequest()
    {
        storeSettings();
        
        setVisible(false);
    }
    
    /**
     * Updates the state of the GUI components such as buttons.
     */
    public void updateGuiState()
    {
        // The Send button needs to be disabled while an operation is ongoing
        final boolean hasOngoingOperation = myControl.hasOngoingOperation();
        // Send is enabled only when there are unsent changes and no operation is running.
        mySendButton.setEnabled(myHasChanges && !hasOngoingOperation);
        // Reset the progress bar when there are changes ready to be sent
        if(myHasChanges && !hasOngoingOperation){
        	// This resets the progress bar only when Send becomes usable, so the result of a
        	// finished operation stays visible until the user edits again.
        	myControl.myProgAdapter.resetProgressBar();
        }
        
        // While an operation runs, the user can neither close the dialog nor edit the table, so
        // the model cannot change underneath the operation.
        myCloseButton.setEnabled(!hasOngoingOperation);
        mySyncPanel.setEditingEnabled(!hasOngoingOperation);
    }
    
    /**
     *  Updates the licence info displayed in the Sync panel.
     *  
     * @param hasLicence Flag indicating if the licence is enabled
     */
    public void updateLicenceInfo(boolean hasLicence)
    {
        mySyncPanel.updateLicenceInfo(hasLicence);
    }
    
    /** {@inheritDoc} */
    public void handleWindowClosing()
    {
        // Closing is refused during an operation. The user gets a warning naming the running
        // operation, and the dialog stays open.
        if (myControl.hasOngoingOperation())
        {
            GuiHelper.cannotCancelOngoingOperationWarning(myControl.getMainControl().getParentFrame(),
                    myControl.myModelOperation.getProgress().getOperation(), myResourceBundle);
        }
        // There are no ongoing modelRoot operations
        else
        {
            // This commits any cell still in edit mode before hiding, so the last typed value is
            // not lost. applyRequest does the same before sending.
            mySyncPanel.stopTableCellEditing();

            myControl.hideDialogRequest();
        }
    }
    
    // **************** Protected methods (JUST FOR THE MY CONTROL)

    /**
     * Returns the modified Synchronization configuration.<br>
     * 
     * The modified configuration represents the sync configuration that has been
     * modified using this View.
     * 
     * @return The modified Syncrhonization configuration.
     */
    protected Synchronization getModifiedSyncModel()
    {
        return mySyncPanel.getModifiedSyncModel();
    }
    
    /**
     * Checks if this screen contains any other changes than ones related
     * to sync sources.<br>
     * 
     * @return <code>true</code> if there are other changes, <code>false</code>
     *         otherwise.
     */
    protected boolean hasChanges()
    {
        return myHasChanges;
    }

    /**
     * Checks if a given sync source object has been changed compared to the
     * object that was initially set to this View.
     * 
     * @param o The TimingSource object to be checked.
     * @return <code>true</code> if the object has been changed,
     *         <code>false</code> otherwise.
     */
    protected boolean hasObjectChanged(TimingSource o)
    {
        // This requires setUsedModel to have been called since the last clear(), because clear()
        // sets myOriginalSync to null. indexOf matches by equals, and the matched original is then
        // compared with o field by field through isModified.
        final List syncSources = myOriginalSync.getTimingSources();
        int index = syncSources.indexOf(o);
        
        // The object is not part of the original configuration
        if (index == -1)
        {
            // A source that is not in the original configuration is reported as unchanged, not as
            // new.
            return false;
        }
        return ((TimingSource) syncSources.get(index)).isModified(o);
    }
    
    /**
     * Help request from the user.
     */
    protected void helpRequest()
    {
        myControl.helpRequest();
    }
    
    /**
     * Returns <code>true</code> if the Synchronization Dialog is in offline
     * mode.
     * 
     * @return <code>true</code> if the Synchronization Dialog is in offline
     *         mode, <code>false</code> otherwise.
     */
    protected boolean isOfflineMode()
    {
        return myControl.isOfflineMode();
    }
    
    /**
     * Updates the state of the field indicating if the view has changes
     * compared to the original model.
     * 
     * @param hasChanges <code>true</code> if there are the changes, <code>false</code> otherwise.
     */
    protected void updateHasChangesState(final boolean hasChanges)
    {
        // The lost-changes warning flag is reset only on a transition from no changes to changes.
        // updateGuiState runs on every call, even when the state is unchanged.
        if (hasChanges != this.myHasChanges)
        {
            this.myHasChanges = hasChanges;
            // when there are changes, reset lost changes warning flag
            if (this.myHasChanges)
            {
                myControl.setLostChangesWarningFlag(false);
            }
        }

        updateGuiState();
    }
    
    // **************** Private methods

    /**
     *  Apply the operation.
     */
    private void applyRequest()
    {
        mySyncPanel.stopTableCellEditing();
        
        myControl.applyChangesRequest();
    }
    
    /**
     * Build layout for constructor.
     */
    private void buildUI()
    {        
        // The dialog is modal, which makes setVisible(true) in showRequest block.
        setModal(true);
        setTitle(myResourceBundle.getString("SyncGui.Title_Text"));
        
        myUpperPanel.setLayout(new MigLayout("", "[grow]"));
              
        mySyncPanel = new SynchronizationPanel(myModelRoot, this);
        myUpperPanel.add(mySyncPanel, "wrap, growx");
        myUpperPanel.add(myProgressPanel, "wrap, growx");
        myUpperPanel.add(new PLabel(), "wrap");
        
        mySendButton = new JButton();
        mySendButton.setName("SendAction");
        myCloseButton = new JButton();
        myCloseButton.setName("TRSCloseAction");
        final List buttons = new ArrayList(2);
        buttons.add(mySendButton);
        buttons.add(myCloseButton);

        addButtons(buttons, 0, true);
        // Send is the default button, so Enter triggers applyRequest when Send is enabled.
        myUpperPanel.getRootPane().setDefaultButton(mySendButton);

        
        // Localization runs last, so the hierarchy iterator sees every component added above,
        // including the buttons.
        final Localizer reg = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);

        final SwingHierarchyIterator it = new SwingHierarchyIterator(this);
        reg.localizeObjectHierarchy(it);
        
    }
    
    /*  Initialize the listeners.
    *
    */
   private void initListeners()
   {
       mySendButton.addActionListener(this);
       myCloseButton.addActionListener(this);
   }
    
    /**
     * Checks for sync sources or active Sync Interfaces/Modules.<br>
     * 
     * Shows the warning balloon if the table is empty and no active Sync
     * Interfaces/Modules were found.
     *
     * @param hwGroup The HW Model group.
     * @param sync The Synchronization object.
     */
    private void checkSyncConfiguration(final HwModelGroup hwGroup, final Synchronization sync)
    {
        // Check for no sync sources and for unconfigured Interfaces/Modules
        if (sync.getTimingSources().isEmpty() && !hasConfigurableIntefaces(hwGroup))
        {
            // The balloon is shown only when the table is empty and no configurable interface
            // exists. It is anchored at row 0, column 1. When TOP is supported, the message text
            // differs.
            mySyncPanel.showTableBalloon(0, 1, this,
                    myResourceBundle.getString(hasTopUnit(hwGroup) ? "SyncGui.NoInterfacesOrTopInUse_Text" : "SyncGui.NoInterfacesInUse_Text"),
                    getNoInterfaceHeading());
        }
    }
    
    /**
     * Resolves the heading of the no valid sources balloon component based on
     * the presence of TOP capable unit types.
     *
     * @return The String to be used as heading of the no valid sync sources
     *         balloon.
     */
    private String getNoInterfaceHeading()
    {
        String heading;

        boolean isSupported = false;
        // The break in the switch only leaves the switch, so the separate isSupported check below
        // is what stops the loop at the first matching unit. An empty unit list gives the heading
        // without TOP.
        for (final Unit unit : (List<Unit>) (List) myModelRoot.getModelGroup(HwModelGroup.class).getUnits())
        {
            switch (unit.getActualType())
            {
                case 16:
                case 20:
                case 18:
                case 21:
                case 19:
                case 22:
                    isSupported = true;
                    break;
            }
            if (isSupported)
            {
                break;
            }
        }
        
        if (isSupported)
        {
            heading = myResourceBundle.getString("SyncGui.NoInterfacesInUseHeading_Text");
        }
        else
        {
            heading = myResourceBundle.getString("SyncGui.NoInterfacesInUseHeadingWithoutTop_Text");
        }

        return heading;
    }

    /**
     * Checks for at least one active Sync Interface/Module.
     *
     * @param hwGroup The HW Model group to check.
     * @return <code>true</code> if an active Sync Interface/Module has been
     *         found, <code>false</code> otherwise.
     */
    private boolean hasConfigurableIntefaces(final HwModelGroup hwGroup)
    {
        // Both unit checks are computed once, before the loop, and not per interface.
        final boolean hasTopUnit = hasTopUnit(hwGroup);
        final boolean hasSyncEthernetUnit = hasSyncEthernetUnit(hwGroup);
        for (final Interface i : (List<Interface>) (List) hwGroup.getInterfaces())
        {
            if (i.isInUse())
            {
                // Any in-use PDH or SDH interface is enough on its own.
                if ((i instanceof PdhInterface) || (i instanceof SdhInterface))
                {
                    return true;
                }
                else if (i instanceof EthernetInterface)
                {
                    // An in-use Ethernet interface counts through TOP only if TOP is supported and
                    // its TimingOverPacket exists and is in use.
                    if (hasTopUnit)
                    {
                        final TimingOverPacket tOP = ((DcnModelGroupImpl) hwGroup.getModelRoot().getModelGroup(DcnModelGroup.class)).getTimingOverPacket();
                        
                        if ((tOP != null) && tOP.isInUse())
                        {
                            return true;
                        }
                    }
                    // Check for SE capable NIU and if Ethernet is also in use
                    final EthernetInterface eth = (EthernetInterface) i;
                    // Otherwise it counts for Sync Ethernet only with an SE capable unit,
                    // interface type 202, and any speed/duplex setting other than FULL_10.
                    if (hasSyncEthernetUnit && (eth.getType() == 202) && (eth.getSpeedAndDuplex() != EthernetInterface.SpeedAndDuplex.FULL_10))
                    {
                        return true;
                    }
                }
            }
            else if (hasTopUnit)
            {
                final TimingOverPacket tOP = ((DcnModelGroupImpl) hwGroup.getModelRoot().getModelGroup(DcnModelGroup.class)).getTimingOverPacket();
                if ((tOP != null) && tOP.isInUse())
                {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Checks for the TOP Module(s).
     *
     * @return true if a TOP Module has been found, false otherwise.
     */
    private boolean hasTopUnit(final HwModelGroup hwGroup)
    {        
        return ModelHelper.isTopSupported(hwGroup.getModelRoot());
    }
    
    /**
     * Checks for Sync Ethernet capable unit
     *
     * @return true if a SE capable unit has been found, false otherwise.
     */
    private boolean hasSyncEthernetUnit(final HwModelGroup hwGroup)
    {
        // This returns on the first unit reported as SE capable, and gives false for an empty unit
        // list.
        for (final Unit unit : (List<Unit>) (List) hwGroup.getUnits())
        {
            if (ModelHelper.isSeSupportedUnit(unit, hwGroup.getModelRoot()))
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Forwards the event to the gui so it can update the Licence info.
     */
    public void timingSourceChanged()
    {
        myControl.updateLicenceInfo();
    }
    
    /**
     * Validates the Sync Ethernet Configuration
     * 
     * @return boolean
     */
    public boolean validateSyncEthernetConfiguration()
    {
        final boolean isValid = mySyncPanel.validateSyncEthernetConfiguration();
        
        // On failure, the balloon is shown as a side effect, and the caller only gets false.
        if(!isValid)
        {
            mySyncPanel.showIncorrectSEConfigurationBalloon(this);
        }

        return isValid;
    }
}
