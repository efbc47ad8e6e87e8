package com.nokia.em.arieltrs.gui.sync;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.sync.BtsClock;
import com.nokia.em.bts.trs.model.sync.ExternalClock;
import com.nokia.em.bts.trs.model.sync.PriorityComparator;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Table model of the timing sources of the synchronization, in priority order: the modified
 * (pen) or alarm icon, the priority, the source (interface, synchronous Ethernet, timing over
 * packet, external or BTS clock), SSM in use (editable for recovered clocks of an interface) and
 * the state (active / operational). Edits go to the copy given in setUsedModel; the panel is told
 * of every edit through tableEditedNotify.
 */
public class SynchronizationTableModel extends AbstractTableModel implements PEditTableModel {

   private static final long serialVersionUID = 1L;

   private static final int ICON_COLUMN_INDEX = 0;
   private static final int PRIORITY_COLUMN_INDEX = ICON_COLUMN_INDEX + 1;
   private static final int SOURCE_COLUMN_INDEX = PRIORITY_COLUMN_INDEX + 1;
   private static final int SSM_COLUMN_INDEX = SOURCE_COLUMN_INDEX + 1;
   private static final int STATE_COLUMN_INDEX = SSM_COLUMN_INDEX + 1;

   /** Character width used for sizing the source column to its longest text. */
   private static final int CHAR_WIDTH = 7;

   /** MessageFormat pattern of a synchronous Ethernet source, {0} is the interface text. */
   public static String thSeTimingSourcePrefix = "S/E {0}";

   private ResourceBundle myResourceBundle;
   private SynchronizationPanel myPanel;
   private HwModelGroup myHwModelGroup;
   private DcnModelGroup myDcnModelGroup;
   private Synchronization myCopySync;
   private final List<TimingSource> myTimingSources = new ArrayList<TimingSource>();
   /** Sources created in this table (not in the original model). */
   private final List<TimingSource> myAddedSources = new ArrayList<TimingSource>();
   private TableColumn[] myColumns;
   private boolean myPenIconsVisible = true;

   private Icon myModifiedIcon;
   private Icon myUnmodifiedIcon;
   private Icon myAlarmIcon;
   private final PTextIconValue myIconValue = new PTextIconValue("");

   public SynchronizationTableModel(HwModelGroup hwModelGroup, DcnModelGroup dcnModelGroup, SynchronizationPanel panel) {
      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      myHwModelGroup = hwModelGroup;
      myDcnModelGroup = dcnModelGroup;
      myPanel = panel;
      // The field is static, so each new instance replaces this pattern for every instance,
      // including the ones already built.
      thSeTimingSourcePrefix = myResourceBundle.getString("SyncGui.SeTimingSourcePrefix_Text");
      myModifiedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
      myUnmodifiedIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
      myAlarmIcon = myResourceBundle.getImageIcon("MajorAlarm_Icon");
      initTableColumns();
   }

   private void initTableColumns() {
      TableColumn iconColumn = new TableColumn(ICON_COLUMN_INDEX);
      iconColumn.setHeaderValue("");
      // The icon width plus 8 pixels of padding; 24 is used when the placeholder icon is missing.
      iconColumn.setMaxWidth(myUnmodifiedIcon != null ? myUnmodifiedIcon.getIconWidth() + 8 : 24);

      TableColumn priorityColumn = new TableColumn(PRIORITY_COLUMN_INDEX);
      priorityColumn.setHeaderValue(myResourceBundle.getString("SyncGui.PriorityColumn_Text"));

      TableColumn sourceColumn = new TableColumn(SOURCE_COLUMN_INDEX);
      sourceColumn.setHeaderValue(myResourceBundle.getString("SyncGui.SourceColumn_Text"));

      TableColumn ssmColumn = new TableColumn(SSM_COLUMN_INDEX);
      ssmColumn.setHeaderValue(myResourceBundle.getString("SyncGui.SsmColumn_Text"));

      TableColumn stateColumn = new TableColumn(STATE_COLUMN_INDEX);
      stateColumn.setHeaderValue(myResourceBundle.getString("SyncGui.StateColumn_Text"));

      myColumns = new TableColumn[] {iconColumn, priorityColumn, sourceColumn, ssmColumn, stateColumn};
   }

   public TableColumn[] getTableColumns() {
      return myColumns;
   }

   /**
    * Shows the timing sources of the copy in priority order.
    */
   public void setUsedModel(Synchronization copySync, HwModelGroup hwModelGroup, DcnModelGroup dcnModelGroup) {
      // Also drops myAddedSources, so clocks added before a new model is set no longer count as
      // modified.
      clear();
      myCopySync = copySync;
      myHwModelGroup = hwModelGroup;
      myDcnModelGroup = dcnModelGroup;
      if (copySync != null) {
         // The rows are a separate list sorted by PriorityComparator, so their order does not
         // depend on the order in the copy.
         myTimingSources.addAll(copySync.getTimingSources());
         Collections.sort(myTimingSources, new PriorityComparator());
      }
      fireTableDataChanged();
   }

   public void clear() {
      myTimingSources.clear();
      myAddedSources.clear();
      myCopySync = null;
      fireTableDataChanged();
   }

   /**
    * After this, the model must not stay attached to a table, because getColumnCount and
    * updateColumnWidth read myColumns.
    */
   public void destroy() {
      clear();
      myPanel = null;
      myHwModelGroup = null;
      myDcnModelGroup = null;
      myColumns = null;
      myResourceBundle = null;
   }

   public void setPenIconsVisible(boolean visible) {
      myPenIconsVisible = visible;
      fireTableDataChanged();
   }

   /**
    * Sizes the source column to its longest text.
    */
   public void updateColumnWidth() {
      // The header text is the minimum width. For example, a longest text of 20 characters gives
      // 20 * 7 = 140 pixels.
      int longest = myColumns[SOURCE_COLUMN_INDEX].getHeaderValue().toString().length();
      for (TimingSource source : myTimingSources) {
         longest = Math.max(longest, getSourceText(source).length());
      }
      myColumns[SOURCE_COLUMN_INDEX].setPreferredWidth(longest * CHAR_WIDTH);
   }

   /**
    * Apply is allowed when no two timing sources share a priority.
    */
   public boolean isApplyAllowed() {
      List<Integer> priorities = new ArrayList<Integer>();
      for (TimingSource source : myTimingSources) {
         // Deleted rows stay in the list and may keep any priority; only live sources must be
         // unique.
         if (source.isDeleted()) {
            continue;
         }
         // List.contains compares the boxed Integers with equals, so priorities are compared by
         // value.
         if (priorities.contains(source.getPriority())) {
            return false;
         }
         priorities.add(source.getPriority());
      }
      return true;
   }

   /**
    * Priorities can be swapped when there are at least two timing sources.
    */
   public boolean isSwapAllowed() {
      return getLiveSources().size() >= 2;
   }

   /**
    * Swaps the priorities of the two highest-priority timing sources (primary and secondary).
    */
   public void swapTimingSourcePriorities() {
      // These are the first two live rows in the current sorted order; deleted rows are skipped.
      List<TimingSource> live = getLiveSources();
      if (live.size() < 2) {
         return;
      }
      TimingSource first = live.get(0);
      TimingSource second = live.get(1);
      int firstPriority = first.getPriority();
      first.setPriority(second.getPriority());
      second.setPriority(firstPriority);
      // Re-sort after the priorities change so the row order follows them, and only then fire the
      // change.
      Collections.sort(myTimingSources, new PriorityComparator());
      fireTableDataChanged();
      notifyEdited();
      myPanel.timingSourceChanged();
   }

   /**
    * Makes timing over packet the primary timing source: an existing TOP source gets priority 1
    * (the others move down by one); without one, a recovered clock of the TOP is added with
    * priority 1.
    */
   public void setTopAsSyncSource() {
      if (myCopySync == null || myDcnModelGroup == null || myDcnModelGroup.getIpNe() == null) {
         return;
      }
      TimingOverPacket top = myDcnModelGroup.getIpNe().getTimingOverPacket();
      if (top == null) {
         return;
      }
      TimingSource topSource = null;
      for (TimingSource source : myTimingSources) {
         // There is no break, so if several live recovered clocks point to the same TOP object,
         // the last one in the list is taken. The match is by identity.
         if (!source.isDeleted() && source instanceof RecoveredClock && ((RecoveredClock) source).getAssociatedModelObject() == top) {
            topSource = source;
         }
      }
      if (topSource == null) {
         // A new clock goes into the copy, the rows and myAddedSources; the last of these makes it
         // show as modified even if the panel does not report it.
         RecoveredClock clock = myCopySync.createRecoveredClock();
         clock.setAssociatedModelObject(top);
         myCopySync.addTimingSource(clock);
         myTimingSources.add(clock);
         myAddedSources.add(clock);
         topSource = clock;
      }
      // The others are renumbered 2, 3, ... in their current order, which also closes gaps. For
      // example, live priorities 1, 2, 4 with TOP at 4 become TOP 1 and the others 2, 3.
      int priority = 2;
      for (TimingSource source : getLiveSources()) {
         if (source != topSource) {
            source.setPriority(priority++);
         }
      }
      topSource.setPriority(1);
      Collections.sort(myTimingSources, new PriorityComparator());
      fireTableDataChanged();
      notifyEdited();
      myPanel.timingSourceChanged();
   }

   private List<TimingSource> getLiveSources() {
      List<TimingSource> live = new ArrayList<TimingSource>();
      for (TimingSource source : myTimingSources) {
         if (!source.isDeleted()) {
            live.add(source);
         }
      }
      return live;
   }

   private boolean isModified(TimingSource source) {
      // Added sources always count as modified; for the others the panel decides.
      return myAddedSources.contains(source) || myPanel.hasObjectChanged(source);
   }

   private void notifyEdited() {
      boolean modified = false;
      for (TimingSource source : myTimingSources) {
         // Uses |= rather than an early return, so isModified is asked for every row, deleted ones
         // included.
         modified |= isModified(source);
      }
      myPanel.tableEditedNotify(modified);
   }

   private String getSourceText(TimingSource source) {
      // The unit is shown only when the hardware group is known and the system is not single-slot.
      boolean withUnit = myHwModelGroup != null && !ModelHelper.isSingleSlotSystem(myHwModelGroup);
      if (source instanceof RecoveredClock) {
         ModelObjectImpl associated = ((RecoveredClock) source).getAssociatedModelObject();
         // Keep this test before the Interface test; the first matching branch wins.
         if (associated instanceof EthernetInterface) {
            return MessageFormat.format(thSeTimingSourcePrefix,
                  GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, withUnit, (EthernetInterface) associated));
         }
         if (associated instanceof Interface) {
            return GuiModelHelper.interfaceToGuiText(myResourceBundle, withUnit, true, (Interface) associated);
         }
         if (associated instanceof TimingOverPacket) {
            return myResourceBundle.getString("SyncGui.TimingOverPacket_Text");
         }
      } else if (source instanceof ExternalClock) {
         return myResourceBundle.getString("SyncGui.ExternalClock_Text");
      } else if (source instanceof BtsClock) {
         return myResourceBundle.getString("SyncGui.BtsClock_Text");
      }
      // Unknown source types or associated objects give an empty text, which also counts as length
      // 0 in updateColumnWidth.
      return "";
   }

   private String getStateText(TimingSource source) {
      // No live state exists offline, so the column is left blank.
      if (myPanel.isOfflineMode()) {
         return "";
      }
      if (source.isActive()) {
         return myResourceBundle.getString("SyncGui.StateActive_Text");
      }
      return myResourceBundle.getString(source.isOperational() ? "SyncGui.StateOperational_Text" : "SyncGui.StateNotOperational_Text");
   }

   /** SSM is edited only for recovered clocks of a physical interface. */
   private boolean isSsmEditable(TimingSource source) {
      return source instanceof RecoveredClock
            && ((RecoveredClock) source).getAssociatedModelObject() instanceof Interface;
   }

   @Override
   public int getColumnCount() {
      return myColumns.length;
   }

   @Override
   public int getRowCount() {
      return myTimingSources.size();
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      TimingSource source = myTimingSources.get(rowIndex);
      switch (columnIndex) {
         case ICON_COLUMN_INDEX :
            // An alarm icon takes precedence over the pen; offline, the alarm is never shown.
            if (!myPanel.isOfflineMode() && myPanel.hasTimingSourceAlarm(source)) {
               // The same PTextIconValue object is returned for every row, so its icon is only
               // valid until the next getValueAt call.
               myIconValue.setIcon(myAlarmIcon);
            } else {
               myIconValue.setIcon(myPenIconsVisible && isModified(source) ? myModifiedIcon : myUnmodifiedIcon);
            }
            return myIconValue;
         case PRIORITY_COLUMN_INDEX :
            return Integer.valueOf(source.getPriority());
         case SOURCE_COLUMN_INDEX :
            return getSourceText(source);
         case SSM_COLUMN_INDEX :
            // Rows whose SSM cannot be edited always show false.
            return isSsmEditable(source) ? Boolean.valueOf(((RecoveredClock) source).getSsmEnabled()) : Boolean.FALSE;
         case STATE_COLUMN_INDEX :
            return getStateText(source);
         default :
            return null;
      }
   }

   @Override
   public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
         case ICON_COLUMN_INDEX :
            return PTextIconValue.class;
         case PRIORITY_COLUMN_INDEX :
            return Integer.class;
         case SSM_COLUMN_INDEX :
            return Boolean.class;
         default :
            return String.class;
      }
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return columnIndex == SSM_COLUMN_INDEX && isSsmEditable(myTimingSources.get(rowIndex));
   }

   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Values in other columns and non-Boolean values are ignored.
      if (columnIndex != SSM_COLUMN_INDEX || !(aValue instanceof Boolean)) {
         return;
      }
      TimingSource source = myTimingSources.get(rowIndex);
      if (isSsmEditable(source)) {
         ((RecoveredClock) source).setSsmEnabled(((Boolean) aValue).booleanValue());
         // SSM does not affect priority, so only this row is refreshed and no re-sort is needed.
         fireTableRowsUpdated(rowIndex, rowIndex);
         notifyEdited();
      }
   }

   public boolean isCellDeleted(int row, int col) {
      return myTimingSources.get(row).isDeleted();
   }

   public boolean isCellDisabled(int row, int col) {
      // The SSM cell is drawn disabled exactly where isCellEditable refuses it.
      return col == SSM_COLUMN_INDEX && !isSsmEditable(myTimingSources.get(row));
   }

   public boolean isCellModified(int row, int col) {
      // Hiding the pen icons also turns off the modified marking of the cells.
      return myPenIconsVisible && isModified(myTimingSources.get(row));
   }

   public Class<?> getCellClass(int row, int col) {
      return null;
   }

   public String getCellToolTipText(int row, int col) {
      return null;
   }
}
