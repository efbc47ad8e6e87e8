package com.nokia.em.arieltrs.gui.sync;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

/**
 * This class implements the panel for synchronization page.
 * <p>
 * <b>Note!</b> Unless otherwise stated results of the methods are valid only
 * directly after the model change has occurred.
 * </p>
 */
public class SynchronizationPanel extends PPanel implements ActionListener {

   /** resource bundle */
   private ResourceBundle myResourceBundle;

   /** Active synchronization source status. */
   private PStaticLabel myActiveSourceText;
   /** Panel that contains the active synch source icon and text label. */
   private JPanel myActiveSourceIconAndTextPanel;

   /** Sync sources table title label */
   private PLabel myTimingsSourcesLabel;

   /** "Swap Priorities" button */
   private JButton mySwapPrioritiesButton;

   /** Details table */
   private PEditTable mySyncTable;
   /** table model */
   private SynchronizationTableModel mySyncTableModel;

   /**
    * Synchronization model is copied in here, because we want to indicate
    * changes in GUI and committed later.
    */
   private Synchronization myCopySync;
   /** here we have originally assigned details */
   private Synchronization myOriginalSync;
   /** active alarms of model group */
   private AlarmModelGroup myAlarmModelGroup;

   /** Listener for parent to change button enables */
   private DataEditListener myDataEditListener;

   /** Indicates if there are modifications that haven't been committed */
   private boolean myHasModelChanges;
   
   /** 
    * Indicates if the panel (view of this panel) is created in commissioning
    * or in normal operation.
    */
   private boolean myIsInCommissioning = false;
   
   private PPanel myLicenceInfoPanel;
   
   /**
    * myParentView - parent view for that instance of SynchronizationPanel
    */
   private SynchronizationDialogView myParentView;
   
   /** number of S/E actual synch interfaces at which the configuration is invalid: 2 */
   private static final int MAX_SE_NUMBER = 2;
   
   /** TRS commissioning type. */   
   private CommissioningMainControl.TrsCommissioningType myTrsCommType;
   
   
   /**
    * Alarm code that indicates that synchronization is lost.
    */
   private static final int SYNC_LOST_ALARM_CODE = 61058;

   /**
    * Constructor
    *
    * @param modelRoot
    *           model root
    * @param parent
    *           parent view
    */
   public SynchronizationPanel(ModelRoot modelRoot, SynchronizationDialogView parent) {
      // Delegates all setup to the other constructor, then records the view; myParentView stays
      // null when the listener-only constructor is used, which is why isOfflineMode and
      // timingSourceChanged check it.
      this(modelRoot, (DataEditListener) parent);
      myParentView = parent;
   }   
   
   /**
    * Constructor
    *
    * @param modelRoot
    *           model root
    * @param dataEditListener
    *           data edit listener
    */
   public SynchronizationPanel(ModelRoot modelRoot, DataEditListener dataEditListener) {
      super(new GridBagLayout());
      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      myDataEditListener = dataEditListener;
      myAlarmModelGroup = modelRoot
            .getModelGroup(AlarmModelGroup.class);
      // init must run before buildUI, because buildUI lays out the table, button and label that
      // init creates.
      init(modelRoot.getModelGroup(HwModelGroup.class),
            modelRoot.getModelGroup(DcnModelGroup.class));

      // buildUI also creates myActiveSourceText, so setUsedModel must not be called before
      // construction finishes.
      buildUI();
   }

   /**
    * Initialize GUI components. All components are created in this method.
    *
    * @pre hwModelGroup != null
    * @param hwModelGroup
    *           hardware model group
    * @param dcnModelGroup
    *           data communication network model group
    */
   private void init(HwModelGroup hwModelGroup, DcnModelGroup dcnModelGroup) {

      // The table model keeps a back reference to this panel and calls tableEditedNotify,
      // hasObjectChanged and the alarm queries on it.
      mySyncTableModel = new SynchronizationTableModel(hwModelGroup,
            dcnModelGroup, this);
      mySyncTable = new PEditTable(mySyncTableModel);
      mySyncTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The column set is applied again in setUsedModel, since it can depend on the models given
      // there.
      mySyncTable.setTableColumnArray(mySyncTableModel.getTableColumns());

      mySwapPrioritiesButton = new JButton();
      mySwapPrioritiesButton.setName("SyncGui.SwapPrioritiesAction");
      mySwapPrioritiesButton.addActionListener(this);

      /* text and syncronization source icon panel */
      myActiveSourceIconAndTextPanel = new JPanel(new GridBagLayout());
      myActiveSourceIconAndTextPanel
            .setBackground(NokiaPalette.LNF_USER_FOREGROUND);
      myTimingsSourcesLabel = new PLabel();
      myTimingsSourcesLabel.setName("SyncGui.TimingSources");
      myTimingsSourcesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      // The label is tied to the table so keyboard mnemonics on it move focus to the table.
      myTimingsSourcesLabel.setLabelFor(mySyncTable);
   }

   /**
    * Destroys this object.
    */
   public void dispose() {
      if (mySyncTableModel != null) {
         // The model is released and nulled once; a second dispose call skips it, but other
         // methods that use mySyncTableModel must not be called afterwards.
         mySyncTableModel.destroy();
         mySyncTableModel = null;
      }

      myResourceBundle = null;

      myCopySync = null;
      myOriginalSync = null;
   }

   /**
    * Free resources.
    */
   public void clear() {
      // Clearing the change flag also makes getModifiedSyncModel return null until the table
      // reports a new edit.
      myHasModelChanges =false;
      if (mySyncTableModel!= null) {
         mySyncTableModel.clear();
      }
      myOriginalSync = null;
      myCopySync = null;

      GuiHelper.hideBalloonHelp();
   }

   /**
    * Show table balloon help.
    *
    * @param row
    *           Row index.
    * @param column
    *           Column index.
    * @param component
    *           Component that needs the balloon.
    * @param content
    *           Content string.
    * @param heading
    *           Heading string.
    */
   public void showTableBalloon(int row, int column, Component component, String content, String heading) {
      GuiHelper.showBalloonHelpForTable(mySyncTable, row, column,
            component, myResourceBundle, content, heading);
   }

   /**
    * Get modified details. Note that call of this method return valid values
    * only when doModificationsExists() function returns true after model is
    * updated. Otherwise this returns null.
    *
    * @return Synchronization model if changes exists otherwise null.
    */
   public Synchronization getModifiedSyncModel() {
      // The copy is returned only while edits are pending, so callers treat null as "nothing to
      // commit".
      return (myHasModelChanges ? myCopySync : null);
   }

   /**
    * Test if there are modifications that have not been committed back to model
    *
    * @return true if there are modifications otherwise false.
    */
   public boolean doModificationsExist() {
      return myHasModelChanges;
   }

   /**
    * Check if it is possible to apply changes, e.g. when there are no empty
    * table cells that are required.
    *
    * @return true if applying is allowed, false otherwise.
    */
   public boolean isApplyAllowed() {
      // Throws if called after dispose, as mySyncTableModel is then null.
      return mySyncTableModel.isApplyAllowed();
   }

   /**
    * @return synchronization table title
    */
   public PLabel getSyncTableTitleLabel() {
      return myTimingsSourcesLabel;
   }

   /**
    * @return get focusable components of synchronization page in list. These
    *         components are used when traversing with tab key.
    */
   public List<Component> getFocusableComponents() {
      List<Component> components = new ArrayList<Component>(2);

      components.add(mySyncTable);
      components.add(mySwapPrioritiesButton);

      return components;
   }

   /**
    * Set used models for synchronization panel.
    *
    * @pre originalSyncModel != null
    * @pre copySyncModel != null
    * @pre hwModelGroup != null
    * @pre dcnModelGroup != null
    * @param originalSyncModel
    *           original Synchronization model (only given to setUsedModel)
    * @param copySyncModel
    *           modifiable Synchronization model
    * @param hwModelGroup
    *           hardware model group
    * @param dcnModelGroup
    *           data communication network model group
    */
   public void setUsedModel(Synchronization originalSyncModel,
         Synchronization copySyncModel, HwModelGroup hwModelGroup,
         DcnModelGroup dcnModelGroup) {
      // Both models are required; myCopySync is dereferenced right away and myOriginalSync later
      // by hasObjectChanged.
      myOriginalSync = originalSyncModel;
      myCopySync  = copySyncModel;
      mySyncTableModel.setUsedModel(myCopySync, hwModelGroup, dcnModelGroup);
      // A null active source means the internal clock is in use. A recovered clock bound to
      // something other than an interface or timing over packet, or a non-recovered active source,
      // leaves the previous text shown.
      TimingSource activeSource = myCopySync.getActiveSource();
      if (activeSource != null) {
         if (activeSource instanceof RecoveredClock) {
            ModelObjectImpl associatedObject = ((RecoveredClock)activeSource).getAssociatedModelObject();
            if (associatedObject instanceof Interface) {
               if (associatedObject instanceof EthernetInterface) {
                  // Ethernet sources are shown with the S/E prefix pattern of the table model so
                  // the header matches the table rows.
                  String source = MessageFormat.format(SynchronizationTableModel.thSeTimingSourcePrefix, 
                        GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, 
                              !ModelHelper.isSingleSlotSystem(hwModelGroup), 
                              (EthernetInterface)associatedObject));
                  myActiveSourceText.setText(source);
               } else {
                  Interface iface = (Interface)associatedObject;
                  myActiveSourceText.setText(GuiModelHelper
                     .interfaceToGuiText(myResourceBundle, 
                           !ModelHelper.isSingleSlotSystem(hwModelGroup),
                           true, iface));
               }
            } else if (associatedObject instanceof TimingOverPacket) {
               myActiveSourceText.setText(myResourceBundle.getString("SyncGui.TimingOverPacket_Text"));
            }
         }
      } else {
         myActiveSourceText.setText(myResourceBundle.getString("SyncGui.InternalClock_Text"));
      }
      // Columns and widths are refreshed after the table model has received the new models.
      mySyncTable.setTableColumnArray(mySyncTableModel.getTableColumns());
      mySyncTableModel.updateColumnWidth();
      mySyncTable.repaint();
   }

   /**
    * Set editing enabled/disabled.
    * <p>
    * User may still scroll the table and see contents but editing must be
    * disabled if setting is false. This overrides limitation of tables and
    * editors so that editor can't ever edit, nor change other properties such
    * as editability and cell backgrounds.
    * </p>
    *
    * @param enabled
    *           Set true if editing is possible, otherwise false
    */
   public void setEditingEnabled(boolean enabled) {
      // Enabling editing alone does not enable the button; the table model must also allow a swap
      // for the current selection.
      mySwapPrioritiesButton.setEnabled(enabled && mySyncTableModel.isSwapAllowed());
      mySyncTable.setEnabled(enabled);
   }

   /**
    * Stop table cell editing if it is started.
    */
   public void stopTableCellEditing() {
      if (mySyncTable.isEditing()) {
         // Committing a pending cell edit ensures the value typed by the user reaches the copy
         // model before it is read or applied.
         mySyncTable.getCellEditor().stopCellEditing();
      }
   }

   /**
    * Sets active source panel visible
    * @param visible - Should the panel be visible or not
    */
   public void setActiveSourcePanelVisible(boolean visible) {
      myActiveSourceIconAndTextPanel.setVisible(visible);
   }


   /**
    * Set pen icons visibility for table.
    * <p>
    * Pen icons are by default shown after every type cell. This method can be
    * used to modify this behaviour in order to hide them if necessary.
    * </p>
    *
    * @param visible
    *           Should pen icons be shown or not.
    */
   public void setPenIconsVisible(boolean visible) {
      mySyncTableModel.setPenIconsVisible(visible);
   }

   /**
    * Set top row as synchronisation source.
    */
   public void setTopAsSyncSource() {
      mySyncTableModel.setTopAsSyncSource();
   }

   /**
    * Get table.
    * @return the table.
    */
   public PEditTable getTableReference() {
      return mySyncTable;
   }   
   
   /**
    * Validate S/E Synchronization configuration constraints:
    * - fewer than MAX_SE_NUMBER Syncronization Ethernet sources may be configured.
    * 
    * @return true, if configuration is correct (accross multiple rows/interfaces)
    *         false otherwise.
    */
   public boolean validateSyncEthernetConfiguration() {
      int seCount = getSyncEthernetCount();
      // With MAX_SE_NUMBER of 2 only zero or one live S/E source passes; a count of 2 or more is
      // rejected.
      return (seCount < MAX_SE_NUMBER);
   }
   
   /**
    * Display tooltip indicating invalid S/E synch interfaces configuration.
    * 
    * @param childComponent Component for which a tooltip (balloon) is to be displayed.
    *        Tooltip always is displayed for the cell in the second row in which
    *        S/E synchronization was configured!
    */
   public void showIncorrectSEConfigurationBalloon(Component childComponent) {
      // The balloon always points at column 1 of the second S/E row; when no second S/E row is
      // found this is row 0.
      showTableBalloon(getSecondSeRowIndex(), 1, childComponent, 
         myResourceBundle.getString("SyncGui.IncorrectConfigurationMessage_Text"),
         myResourceBundle.getString("SyncGui.IncorrectConfigurationHeading_Text"));         
   }
   
   /**
    * Calculate row index of second S/E actual synch interfaces which was already configured
    * 
    * @return valid row index in case at least 2 S/E are configured
    *         0 in case there is no second S/E configured. 
    */
   private int getSecondSeRowIndex() {
      int seCount = 0;
      int rowIndex = 0;
      // Only the first MAX_SE_NUMBER matches matter: the loop stops at the second S/E source, so
      // with S/E sources in rows 1 and 3 it returns 3. If fewer than two exist it falls through
      // and returns 0, pointing the balloon at the top row.
      if (!myCopySync.getTimingSources().isEmpty()) {
         for (int i=0; i < myCopySync.getTimingSources().size(); i++) {
            // Unlike getSyncEthernetCount, deleted sources are counted here, so the returned row
            // can differ from the rows that made validation fail.
            TimingSource timingSource = myCopySync.getTimingSources().get(i);
            if (isSeTimingSource(timingSource)) {
               seCount++;
               if (seCount == MAX_SE_NUMBER) {
                  rowIndex = i;
                  break;
               }
            }
         }         
      }      
      return rowIndex;
   }
   
   /**
    * Calculate amount of S/E actual synch interfaces to be configured.
    * @return amount of Sync Ethernet interfaces configured in the table.
    */
   private int getSyncEthernetCount() {
      int seCount = 0;
      if (!myCopySync.getTimingSources().isEmpty()) {
         for (TimingSource timingSource : (List<TimingSource>) (List) myCopySync.getTimingSources()) {
            // Sources flagged as deleted are skipped, so removing one S/E row in the table makes
            // the configuration valid again before the change is committed.
            if (isSeTimingSource(timingSource) && !timingSource.isDeleted()) {
               seCount++;
            }
         }
      }
      return seCount;
   }
   
   
   /**
    * Check if a TimingSource instance is a RecoveredClock associated
    * to an EthernetInterface - i.e. Synchronization Ethernet.
    *  
    * @param timingSource instance to be checked.
    * @return true if given instance is an S/E interface,
    *         false otherwise
    */
   private boolean isSeTimingSource(TimingSource timingSource) {
      boolean isSeTimingSource = (timingSource instanceof RecoveredClock
            && ((RecoveredClock)timingSource).getAssociatedModelObject() instanceof EthernetInterface);
      return isSeTimingSource;
   }
   
   /**
    * Used by the synchronization table model to notice parent (SynchronizationDialog)
    * that the data in the model has been modified. This method also informs dataEditListener
    * that model has been edited, which most often leads to enabling the "Ok" and "Apply"
    * buttons.
    *
    * @param isModified
    *           true, if changes have occurred in the model.
    */
   protected void tableEditedNotify(boolean isModified) {
      this.myHasModelChanges = isModified;
      // The swap button is recomputed on each edit without regard to setEditingEnabled, so it can
      // become enabled while editing is disabled.
      mySwapPrioritiesButton.setEnabled(mySyncTableModel.isSwapAllowed());

      /* also it is time to inform parent */
      if (myDataEditListener != null) {
         // The event carries the modified flag, letting the listener disable as well as enable its
         // buttons.
         myDataEditListener.dataEdited(new DataEditEvent(this, isModified));
      }

   }

   /**
    * Used by the synchronization table model to check whether an edited
    * timing source differs from the original one.
    *
    * @param timingSource
    *           Copied or edited timing source.
    * @return type
    *           true, if new edited timing source is different than original
    *           timing source, otherwise false.
    */
   protected boolean hasObjectChanged(TimingSource timingSource) {
      List<TimingSource> originalTimingSources = myOriginalSync.getTimingSources();

      // indexOf relies on TimingSource equality to find the original entry matching a copied one;
      // a source added in the copy has no original, so it is reported as unchanged rather than
      // changed.
      int timingSourceIndex = originalTimingSources.indexOf(timingSource);
      if (timingSourceIndex == -1) {
         return false;
      } else {
         TimingSource originalTimingSource = originalTimingSources.get(timingSourceIndex);
         return originalTimingSource.isModified(timingSource);
      }
   }

   /**
    * Check if system is in offline mode.
    *
    * @return true if in offline mode, false otherwise or if there is no parent view
    */
   protected boolean isOfflineMode() {
      if (myParentView != null) {
         return myParentView.isOfflineMode();
      }
      return false;
   }

   /**
    * Check if given timing source has any active alarms.
    *
    * @param timingSource
    *           timing source
    * @return true if given timing source has any active alarms, false otherwise.
    */
   protected boolean hasTimingSourceAlarm(TimingSource timingSource) {
      // Any active alarm whose source is this timing source counts, whatever its code.
      return myAlarmModelGroup.getActiveAlarmsBySource(timingSource).size() > 0;
   }

   /**
    * Check if system has synchronization lost alarm.
    *
    * @return true if it has, otherwise false.
    */
   protected boolean hasSynchronizationLostAlarm() {
      // Only alarms with SYNC_LOST_ALARM_CODE are checked, independent of any single timing
      // source.
      return myAlarmModelGroup.getActiveAlarmsByCode(SYNC_LOST_ALARM_CODE).size() > 0;
   }

   /**
    * Build user interface
    */
   private void buildUI() {
      // build components
      addActiveSourceComponents();
      // The table label, header and table occupy rows 1 to 3, so the button is placed at row 4
      // after them.
      addSyncTableComponents();

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      // Grid rows used by this panel: 0 active source, 1 table title, 2 table header, 3 table, 4
      // swap button, 5 licence info.
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.insets = new Insets(12, 0, 0, 0);
      add(mySwapPrioritiesButton, constraints);

      // Localization runs last so that components created in every step above, named with resource
      // keys, receive their texts.
      addLicenceInfoPanel();

      // perform final localization
      LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle).localizeObjectHierarchy(new SwingHierarchyIterator(
            this));
   }

   /**
    * Adds active source components
    */
   private void addActiveSourceComponents() {

      GridBagConstraints constraints = new GridBagConstraints();

      PLabel timingSourceLabel = new PLabel();
      timingSourceLabel.setName("SyncGui.ActiveSource");
      timingSourceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

      ImageIcon syncActiveIcon = myResourceBundle.getImageIcon("SyncGui.ActiveSynchSource_Icon");
      PLabel timingSourceIcon = new PLabel(syncActiveIcon);

      /* initialised with empty string */
      myActiveSourceText = new PStaticLabel();

      /* do actual layout here */
      constraints.gridy = 0;
      constraints.gridx = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.VERTICAL;
      myActiveSourceIconAndTextPanel.add(timingSourceLabel, constraints);

      constraints.gridx = 1;
      constraints.insets = new Insets(0, 10, 0, 0);
      myActiveSourceIconAndTextPanel.add(timingSourceIcon, constraints);

      constraints.gridx = 2;
      // Only the text column grows horizontally, keeping the caption and icon at their natural
      // width.
      constraints.weightx = 1.0d;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 2, 0, 0);
      myActiveSourceIconAndTextPanel.add(myActiveSourceText, constraints);

      /* and add it to main gridbag */
      constraints.gridx = 0;
      // The same constraints object is reused, so gridy 0 and the anchor carry over; spanning two
      // columns lets the panel extend over the button column.
      constraints.gridwidth = 2;
      constraints.insets = new Insets(0, 0, 6, 0);
      add(myActiveSourceIconAndTextPanel, constraints);
   }

   /**
    * Adds sync table components
    */
   private void addSyncTableComponents() {
      GridBagConstraints constraints = new GridBagConstraints();

      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 2;
      constraints.weightx = 1.0d;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 0, 6, 0);
      add(myTimingsSourcesLabel, constraints);

      constraints.gridy++;
      constraints.gridwidth = 1;
      constraints.weighty = 1.0d;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(0, 0, 0, 0);

      /* setup table header also */
      JTableHeader tableHeader = mySyncTable.getTableHeader();
      // Column reordering is disabled, keeping view column indexes equal to model indexes, which
      // the balloon and editors rely on.
      tableHeader.setReorderingAllowed(false);
      tableHeader.setBackground(NokiaPalette.LNF_USER_FOREGROUND);

      // The header is added as its own grid cell because the table is not placed in a scroll pane,
      // which would otherwise show it.
      add(tableHeader, constraints);
      constraints.gridy++;

      // Header and table share weighty 1.0, so extra vertical space is divided between them.
      add(mySyncTable, constraints);
   }
   
   private void addLicenceInfoPanel() {
      myLicenceInfoPanel = new PPanel(new GridBagLayout());
      
      PLabel infoIcon = new PLabel(myResourceBundle.getImageIcon("InfoSmall_Icon"));
      // The label text is fetched directly because the label has no name for the final
      // localization pass to use.
      PLabel infoLabel = new PLabel(myResourceBundle.getString("SyncGui.NoSynchronizationEthernetLicenceInfo_Text"));
      infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      
      myLicenceInfoPanel.add(infoIcon, new GridBagConstraints(0,0,1,1,0,0,
            GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
      myLicenceInfoPanel.add(infoLabel, new GridBagConstraints(1,0,1,1,1d,1d,
            GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,6,0,0),0,0));
      
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      // Row 5 puts the licence note below the swap button, spanning both columns.
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.weightx = 1.0d;
      gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
      gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(12,0,0,0);

      add(myLicenceInfoPanel,gridBagConstraints);
      
      
   }
   
   /**
    * Shows or hides the licence information note; it is visible by default once built.
    */
   public void updateLicenceInfo(boolean visible) {
      myLicenceInfoPanel.setVisible(visible);
   }
   
   /**
    *
    * @return synchronization details table.
    */
   public PEditTable getSyncTable() {
      return mySyncTable;
   }


   /**
    * Swaps out priorities of selected timing sources.
    */
   private void swapPrioritiesRequest() {
      mySyncTableModel.swapTimingSourcePriorities();
      
   }

   /*
    * (non-Javadoc)
    *
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent event) {
      
      // Only the swap button is registered with this listener, but the source is still checked
      // before acting.
      if (event.getSource() == mySwapPrioritiesButton) {
         swapPrioritiesRequest();
      }
      
   }

   /**
    * The value is <code>true</code> if the panel (view of this panel) 
    * is created in commissioning or <code>false</code> if not.
    *
    * @return    the value of the <code>isInCommissioning</code> attribute.
    */
   public boolean isInCommissioning() {
      return myIsInCommissioning;
   }

   /**
    * Sets the <code>isInCommissioning</code> attribute.
    *
    * @param   inCommissioning the new value of the <code>isInCommissioning</code> 
    *                          attribute.
    */
   public void setInCommissioning(boolean inCommissioning) {
      myIsInCommissioning = inCommissioning;
   }
   
   /**
    * If the tab is in commissioning, the method returns the TRS commissioning type.
    * 
    * @return      the TRS commissioning type.
    */
   public CommissioningMainControl.TrsCommissioningType getTrsCommType() {
      return myTrsCommType;
   }
   
   /**
    * Sets the TRS commissioning type.
    * 
    * @param  trsCommType  TRS commissioning type.
    */
   public void setTrsCommType(CommissioningMainControl.TrsCommissioningType trsCommType) {
      myTrsCommType = trsCommType;
   }
   
   /**
    * Notifies parent that new source is now the primary active source. Must be called from SyncronizationTableModel when
    * new active source is set.
    */
   public void timingSourceChanged() {
      // Without a parent view, for example when built with only a data edit listener, the change
      // is not forwarded.
      if (myParentView != null) {
         myParentView.timingSourceChanged();
      }
   }

}
