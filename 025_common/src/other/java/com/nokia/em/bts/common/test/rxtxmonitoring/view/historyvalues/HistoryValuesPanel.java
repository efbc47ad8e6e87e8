/*
 * Builds a Swing panel that shows history values for one record and one entry type in a compact
 * table and a full table. onEntriesLoaded stores the entry list and builds every widget.
 * onDataLoaded stores the value map, rebuilds the record combo box and fills both tables.
 * onValueUpdated replaces a known map entry and refills the tables. Selection in either combo box
 * refills the tables, and a shared list-selection listener keeps a row selected in only one table
 * at a time. The compact table's height comes from a registry setting, and selectRange resizes
 * both scroll panes.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxResultView;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CablePair;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.AbstractSelectionView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.BlankName;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.LabeledName;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.ViewExporter;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class HistoryValuesPanel extends AbstractSelectionView implements ItemListener, ListSelectionListener {

  private static final long serialVersionUID = 8695481231770448295L;
  /**
   * Starting height of the compact table's scroll pane; applyTableHeight overwrites it only when
   * the setting reads 0, 2 or 4, so any other value keeps 142.
   */
  private int tableHeight=142;//defaultHight
  /**
   * Lower bound for the full table's height; resizeSecondaryTable never shrinks it below this.
   */
  private final int fixedHeight=240;
  private DefaultComboBoxModel itemModel;
  private SelectableComboBox itemCombo;
  private LabelWidget itemLabel;
  private AbstractHistoryTable primaryTable;
  private HistoryTableModel secondaryModel;
  private FullHistoryTable secondaryTable;
  private LabelWidget primaryLabel;
  private LabelWidget secondaryLabel;
  private HistoryValuesTableModel primaryModel;
  private JScrollPane primaryScroll;
  private JScrollPane secondaryScroll;
  private List<AlarmType> entries;
  private List<LabeledName> records;
  /**
   * Values keyed by record key; it is replaced on each data load, updated in place for known keys,
   * and searched by refreshTables.
   */
  private Map<String, CablePair> valueMap;

  
  //XOR obfuscation~
  private static final String[] stringTable;
      static {
        // Each string is decoded by XOR-ing every character with one of five keys, which repeat in
        // a cycle by character position, and the result is interned; the decoded strings serve as
        // text, layout constraints and a settings key.
        String[] encoded = {
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", ""
        };
        String[] temp = new String[encoded.length];
        for(int idx = 0 ; idx < encoded.length ; idx++){
          char[] digits = encoded[idx].toCharArray();
          for(int i = 0 ; i < digits.length ; i++){
            // the key is chosen by the character position
            switch(i%5){
            // Position 0 of each five-character group; positions 1 to 3 use the next cases, and
            // position 4 falls to the default.
            case 0:
              digits[i] ^= 'A';break;
            case 1:
              digits[i] ^= 'l';break;
            case 2:
              digits[i] ^= 0x0E;break;
            case 3:
              digits[i] ^= 'G';break;
            default :
              digits[i] ^= 0x17;
            }
          }
          temp[idx] = new String(digits).intern();
        }
        stringTable = temp;
      }
  //XOR obfuscation~
  
  private void resizePrimaryTable(int width) {
    // The compact table leaves 250 pixels of the given width free, so a width of 1000 gives a
    // 750-pixel-wide pane at the current table height.
    primaryScroll.setSize(width - 250, tableHeight);
    primaryScroll.setMaximumSize(new Dimension(width - 250, tableHeight));
    primaryScroll.repaint(1L);
  }
  
  public void resizeSecondaryTable(int width, int height) {
    // The requested height is added to the pane's current height rather than replacing it, then
    // floored; for example, -50 on a 260-pixel pane gives 210, which is raised to 240.
    int newHeight = height + secondaryScroll.getHeight();
    if (newHeight < fixedHeight) {
      newHeight = fixedHeight;
    }
    secondaryScroll.setSize(width - 40, newHeight);
    secondaryScroll.setMaximumSize(new Dimension(width - 40, newHeight));
    secondaryScroll.repaint(1L);
  }
  
  @Override
  protected void initComponents() {
    // Order matters: the labels must exist before the combo links itemLabel to it, both tables
    // must exist before their panels read column widths, and applyTableHeight runs inside
    // createPrimaryTable before createPrimaryPanel uses tableHeight.
    super.initComponents();
    createLabels();
    createItemCombo();
    createPrimaryTable();
    disableControls();
    disableControls2();
    layoutPanel();
    createSecondaryTable();
  }
  
  private void disableControls2() {
    this.itemCombo.setEnabled(false);
    this.itemLabel.setEnabled(false);
  }
  
  private void enableControls2() {
    this.itemCombo.setEnabled(true);
    this.itemLabel.setEnabled(true);
  }
  
  private void createLabels() {
    itemLabel = createLabel(Formatter.translate(stringTable[0]), LabelType.FIRST);
    itemLabel.setDisplayedMnemonic(Formatter.mnemonicOf(stringTable[2]));
    primaryLabel = createLabel(Formatter.translate(stringTable[3]), LabelType.SECOND);
    secondaryLabel = createLabel(Formatter.translate(stringTable[1]), LabelType.SECOND);
    primaryLabel.setEnabled(false);
    secondaryLabel.setEnabled(false);
  }
  
  private void createItemCombo() {
    // Copies entries so that inserting the EMPTY choice at index 0 leaves the loaded list
    // untouched; entries must be set first, as onEntriesLoaded does.
    List<AlarmType> items = new ArrayList<AlarmType>(entries);
    items.add(0, AlarmType.EMPTY);
    
    itemModel = new DefaultComboBoxModel(EntryItem.toItemArray(items));
    itemCombo = new SelectableComboBox(itemModel);
    itemCombo.addItemListener(this);
    // The inherited record combo box shares this listener, so a selection change in either combo
    // box refills the tables.
    this.comboBox.addItemListener(this);
    itemLabel.setLabelFor(this.itemCombo);
  }
  
  private void createPrimaryTable() {
    primaryModel = new HistoryValuesTableModel();
    primaryTable = new CompactHistoryTable(primaryModel);
    primaryTable.getSelectionModel().addListSelectionListener(this);
    primaryTable.setEnabled(false);
    primaryTable.getTableHeader().setResizingAllowed(false);
    // Must run before createPrimaryPanel, which sizes the scroll pane from tableHeight.
    applyTableHeight();
  }
  
  private void layoutPanel() {
    setLayout(new MigLayout("", stringTable[18], stringTable[19]));
    LayoutPanel itemPanel = createItemPanel();
    LayoutPanel primaryPanel = createPrimaryPanel();
    add(itemPanel, stringTable[21]);
    add(primaryPanel, stringTable[20]);
  }
  
  private void createSecondaryTable() {
    secondaryModel = new HistoryTableModel();
    secondaryTable = new FullHistoryTable(secondaryModel);
    secondaryTable.getSelectionModel().addListSelectionListener(this);
    secondaryTable.setEnabled(false);
    secondaryTable.getTableHeader().setResizingAllowed(false);
    add(createSecondaryPanel(), stringTable[17]);
  }
  
  private LayoutPanel createItemPanel() {
    LayoutPanel itemPanel = new LayoutPanel(new MigLayout(stringTable[26], stringTable[22], stringTable[24]));
    itemCombo.setPreferredSize(comboBox.getPreferredSize());
    itemPanel.add(comboLabel);
    itemPanel.add(comboBox, stringTable[23]);
    itemPanel.add(infoLabel, stringTable[25]);
    itemPanel.add(itemLabel);
    itemPanel.add(itemCombo);
    return itemPanel;
  }
  
  private LayoutPanel createPrimaryPanel() {
    LayoutPanel primaryPanel = new LayoutPanel(new MigLayout(stringTable[12], stringTable[15], stringTable[13]));
    primaryScroll = new JScrollPane(primaryTable);
    // Pane width follows the sum of the first five column widths; a sum of 500 gives a minimum
    // width of 460 and a maximum of 550.
    int totalWidth = 
    	primaryTable.getColumnModel().getColumn(0).getPreferredWidth() + 
    	primaryTable.getColumnModel().getColumn(1).getPreferredWidth() + 
        primaryTable.getColumnModel().getColumn(2).getPreferredWidth() + 
        	primaryTable.getColumnModel().getColumn(3).getPreferredWidth() + 
        	primaryTable.getColumnModel().getColumn(4).getPreferredWidth();
    primaryScroll.setMinimumSize(new Dimension(totalWidth-40, tableHeight));
    primaryScroll.setMaximumSize(new Dimension(totalWidth+50, tableHeight));
    primaryScroll.setSize(totalWidth, tableHeight);
    
    primaryPanel.add(primaryLabel, stringTable[14]);
    primaryPanel.add(primaryScroll, stringTable[11]);
    return primaryPanel;
  }
  
  private LayoutPanel createSecondaryPanel() {
    LayoutPanel secondaryPanel = new LayoutPanel(new MigLayout(stringTable[8], stringTable[6], stringTable[5]));
    secondaryScroll = new JScrollPane(secondaryTable);
	// Same width rule as the compact table but with more room: a sum of 500 gives 460 minimum, 600
	// maximum and an initial 550.
	int totalWidth = 
		secondaryTable.getColumnModel().getColumn(0).getPreferredWidth() + 
		secondaryTable.getColumnModel().getColumn(1).getPreferredWidth() + 
	    secondaryTable.getColumnModel().getColumn(2).getPreferredWidth() + 
	    	secondaryTable.getColumnModel().getColumn(3).getPreferredWidth() + 
	    	secondaryTable.getColumnModel().getColumn(4).getPreferredWidth();
    secondaryScroll.setMinimumSize(new Dimension(totalWidth-40, fixedHeight));
    secondaryScroll.setMaximumSize(new Dimension(totalWidth+100, fixedHeight));
    secondaryScroll.setSize(totalWidth+50, fixedHeight);
    secondaryPanel.add(secondaryLabel, stringTable[4]);
    secondaryPanel.add(secondaryScroll, stringTable[7]);
    return secondaryPanel;
  }
  
  /**
   * Adds every record to the record combo and selects the one whose key matches the previous
   * selection; it returns true when a match was found, and with a null selection nothing is
   * selected.
   */
  private boolean selectRecord(LabeledName selection, List<LabeledName> records) {
    boolean result = false;
    for (LabeledName record : records) {
      comboModel.addElement(record);
      if ((selection != null) && (record.getKey().equals(selection.getKey()))) {
        this.comboModel.setSelectedItem(record);
        result = true;
      } 
    } 
    return result;
  }
  
  private int readTableHeight(){
  	String height;
  	try {
		height =String.valueOf((Object) SettingsRegistry
				.getInstance()
				.getSetting(stringTable[10]));
		return Integer.valueOf(height);
	} catch (NumberFormatException e) {
		return 0;
	}
  }
  
  private void applyTableHeight(){
	int height= readTableHeight();
	if(0==height){
		tableHeight=114;
	}else  if(2==height){
		tableHeight=126;
	}else if(4==height){
		tableHeight=140;
	}
  }
  
  private void reloadRecords() {
    // Evaluated before the combo is cleared and refilled, against the new records.
    boolean refreshed = isModelChanged(records);
    LabeledName selectedRecord = (LabeledName)this.comboBox.getSelectedItem();
    int selectedIndex = popupList.getSelectedIndex();
    this.comboModel.removeAllElements();
    selectRecord(selectedRecord, records);
    // Restores the old list index only if it still fits; with 3 items and an old index of 4, the
    // index becomes -1.
    popupList.setSelectedIndex(comboModel.getSize() > selectedIndex ? selectedIndex : -1);
    // With no records, a blank placeholder is added so the combo still has a selected item.
    if(comboModel.getSize()==0){
		resetView();
	}
    if (records.isEmpty()) {
      disableControls();
      disableControls2();
    } else {
      enableControls();
      enableControls2();
    } 
    if (refreshed) {
      showBalloon();
    } 
  }
  
  
  
  private void refreshTables() {
    CableEntry firstCable, secondCable;
    LabeledName selectedRecord = (LabeledName)this.comboBox.getSelectedItem();
    // The item combo always has at least the EMPTY choice at index 0, so a selected EntryItem is
    // expected here.
    AlarmType entry = ((EntryItem)itemCombo.getSelectedItem()).getEntry();
    List<CableEntry> cables = Formatter.findCables(valueMap, selectedRecord.getKey(), entry);
    // Only the first two matching cables are used; with one match the second is null, and with
    // none both are null.
    if (cables.size() > 0) {
      firstCable = cables.get(0);
    } else {
      firstCable = null;
    } 
    if (cables.size() > 1) {
      secondCable = cables.get(1);
    } else {
      secondCable = null;
    } 
    primaryModel.setSamples(firstCable, secondCable, selectedRecord);
    secondaryModel.update(firstCable, secondCable, selectedRecord, entry);
    
    // The info label shows only for records whose flag is set.
    infoLabel.setVisible(selectedRecord.getFlag());
    primaryLabel.setEnabled(true);
    secondaryLabel.setEnabled(true);
    secondaryTable.setEnabled(true);
    primaryTable.setEnabled(true);
    
    secondaryTable.getTableHeader().setResizingAllowed(true);
    primaryTable.getTableHeader().setResizingAllowed(true);
	
  }
  
  
  
private void resetView() {
	
	// Leaves the record combo holding the blank placeholder, resets the entry combo to its first
	// choice (EMPTY), and disables both tables and their labels.
	LabeledName blankLabel = BlankName.getInstance();
	comboModel.addElement((LabeledName)blankLabel);
	comboModel.setSelectedItem((LabeledName)blankLabel);	
	itemModel.setSelectedItem(itemCombo.getItemAt(0));
	disableControls2();
	disableControls();
	primaryLabel.setEnabled(false);
    secondaryLabel.setEnabled(false);
    secondaryTable.setEnabled(false);
    primaryTable.setEnabled(false);
    secondaryTable.getTableHeader().setResizingAllowed(false);
    primaryTable.getTableHeader().setResizingAllowed(false);
	
}

  @Override
  public void onDataLoaded(DataEvent event) {
    valueMap = event.getValues();
    // reloadRecords must run before refreshTables, because refreshTables reads the selection that
    // reloadRecords restores.
    records = Formatter.buildLabels(event.getValues(), true);
    reloadRecords();
    refreshTables();
  }
  
  @Override
  public void onValueUpdated(RxtxEntry event) {
    // Keys not already in the map are ignored, so an update cannot add a new record.
    if (valueMap.containsKey(event.getKey())) {
      valueMap.put(event.getKey(), event.getValue());
      refreshTables();
    } 
  }
  
  @Override
  public void onEntriesLoaded(RxtxResultView event) {
    entries = event.getStatuses();
    initComponents();
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Each selection change also fires a DESELECTED event; ignoring it means the tables are
    // refilled once per change.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      refreshTables();
    } 
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e) {
    ListSelectionModel sel = (ListSelectionModel)e.getSource();
    // Clearing the other table fires an event with an empty selection; returning here stops the
    // two tables from clearing each other back and forth.
    if (sel.isSelectionEmpty()) {
      return;
    }
    if (sel.equals(secondaryTable.getSelectionModel())) {
      primaryTable.clearSelection();
    } else {
      secondaryTable.clearSelection();
    } 
  }
  
  
  @Override
  public String getTitle() {
    return stringTable[16];
  }
  
  @Override
  public String getSubtitle() {
    return stringTable[9];
  }
  
  @Override
  public void onHidden() {}
  
  @Override
  public void onCleared() {
    resetView();
  }
  
  @Override
  public void onDeactivated() {}
  
  @Override
  public void onActivated() {}
  
  @Override
  public void onShown() {}
  
  @Override
  public void onRefresh() {}
  
  @Override
  public void onSave() {}
  
  @Override
  public void onLoad() {}
  
  @Override
  public void onClose() {}
  
  @Override
  public void onDispose() {}
  
  @Override
  public void selectItem(ViewExporter entryPoint) {}
  
  @Override
  public void selectRange(int width, int height) {
    resizePrimaryTable(width);
    resizeSecondaryTable(width, height);
  }
  
  @Override
  public void refreshData() {}
  
  /**
   * Wraps an entry type so the combo box shows its formatted text while still giving back the
   * entry itself.
   */
  protected static class EntryItem {
    private AlarmType entry;
    
    public EntryItem(AlarmType entry) {
      this.entry = entry;
    }
    
    @Override
    public String toString() {
      return Formatter.format(entry);
    }
    
    public AlarmType getEntry() {
      return entry;
    }
    
    /**
     * Keeps list order, so the EMPTY choice placed first in createItemCombo stays at index 0.
     */
    public static EntryItem[] toItemArray(List<AlarmType> entries) {
      EntryItem[] items = new EntryItem[entries.size()];
      for (int i = 0; i < entries.size(); i++)
        items[i] = new EntryItem((AlarmType)entries.get(i)); 
      return items;
    }
  }
  
}
