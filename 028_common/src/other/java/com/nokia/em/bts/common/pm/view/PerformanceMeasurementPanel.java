/*
 * Displays performance measurement records in a sortable read-only table, driven by two lists: the
 * inherited list picks a measurement key, and a second list picks one date for that key.
 * refreshSelection loads the dates for the chosen key into the second list, then refreshSelection2
 * records the key and date index and calls populateTable. populateTable collects every data
 * source's records for that key and date into rows, hides the two detail columns, and attaches a
 * context menu tied to the chosen date. Selecting a table row shows that row's hidden description
 * column in infoLabel. Layout keys, column titles and resource names all come from the
 * DECODED_STRINGS table, which is built once by the static initializer.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreInfo;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.pm.PMActionListener;
import com.nokia.em.bts.common.pm.PMDataSourceHolder;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceSelection;
import com.nokia.em.bts.common.pm.TableMouseListener;
import com.nokia.em.bts.common.pm.modelholder.DateListModel;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PerformanceModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataRecord;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.table.TableComparators;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultCaret;

public class PerformanceMeasurementPanel extends PMBasePanel implements ListSelectionListener {

  private StatusLabel titleLabel2 = new StatusLabel();
  private LayoutPanel infoPanel = new LayoutPanel(new BorderLayout(0, 9));
  /**
   * Holds seven columns per row. Indexes 5 and 6 keep the description and detail texts, which are
   * dropped from the view's column model after each fill, so model column indexes and view column
   * indexes differ from column 5 onward.
   */
  ReadOnlyTableModel tableModel = new ReadOnlyTableModel();
  private JTable dataTable;

  private StatusLabel headerLabel = new StatusLabel(" "); 
  private JScrollPane tableScroll = new JScrollPane();
  private JScrollPane listScroll2 = new JScrollPane();

  /**
   * Reused for every fill: populateTable and clearTree both clear it before use, and populateTable
   * hands it to tableModel.setDataVector.
   */
  private Vector rows = new Vector();
  private Vector<String> columnNames = new Vector<String>();
  private JList itemList2 = new JList();

  /**
   * Selection state shared by the two refresh methods and populateTable; selectedKey and
   * selectedDate are reset to null at the start of each refreshSelection2 call.
   */
  private String selectedKey = null;
  private int selectedIndex2;
  private Date selectedDate = null;
  /**
   * savedIndex and savedKey hold the last key and date index that were chosen through the list, so
   * a later refresh with nothing selected can rebuild the same view.
   */
  private int savedIndex;
  private String savedKey = null;

  /**
   * Model index of the description column that valueChanged reads into infoLabel.
   */
  private static final int FIRST_HIDDEN = 5;
  private static final int SECOND_HIDDEN = 6;
  private static final int ZERO_INDEX = 0;
  private static final int ONE_INDEX = 1;
  private static final int TWO_INDEX = 2;
  /**
   * Thirty entries, indexed 0 to 29, used as layout constraints, resource keys, column titles and
   * the table name; each index must match the slot the static initializer fills.
   */
  private static final String[] DECODED_STRINGS;

  // Decodes the XOR-obfuscated string table
  static {
    // The array size must cover the highest slot written (29); a larger index anywhere in the
    // class would fail with ArrayIndexOutOfBoundsException.
    String[] table = new String[30];
    String[] target = table;
    int slot = 0;
    String encoded = "";
    // Starting at -1 sends the first decoded string to the default branch, which stores it in slot
    // 0 and moves on to case 0 and slot 1. Each case then stores one string and advances the slot
    // by one, until case 28 fills slot 29 and leaves the loop.
    int nextCase = -1;
    outer: while (true) {
      int currentCase = nextCase;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int remaining = length;
      char[] buffer = chars;
      int state;
      // Inner state 0 transforms characters of the buffer and state 1 checks whether the whole
      // buffer has been processed.
      if ( length <= 1 ) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if ( state == 0 ) {
          char[] work = buffer;
          int workIndex = position;
          while (true) {
            char current = work[workIndex];
            int xorKey;
            // The XOR key cycles through five constants by position modulo 5, so positions 0 and 5
            // use the same key, positions 1 and 6 share another, and so on.
            switch (position % 5) {
              case 0:
                xorKey = 42;
                break;
              case 1:
                xorKey = 44;
                break;
              case 2:
                xorKey = 38;
                break;
              case 3:
                xorKey = 120;
                break;
              default:
                xorKey = 19;
                break;
            }
            // The character array is changed in place, and the String built later is made from
            // this same array.
            work[workIndex] = (char) (current ^ xorKey);
            position++;
            if ( remaining != 0 ) {
              break;
            }
            work = buffer;
            workIndex = remaining;
          }
          state = 1;
          continue;
        }
        // Once position reaches the string length, the buffer is turned into a String. Interning
        // makes equal table entries share one instance.
        if ( remaining <= position ) {
          String decoded = new String(buffer).intern();
          switch (currentCase) {
            case 0:
              target[slot] = decoded;
              target = table;
              slot = 2;
              encoded = "";
              nextCase = 1;
              continue outer;
            case 1:
              target[slot] = decoded;
              target = table;
              slot = 3;
              encoded = "";
              nextCase = 2;
              continue outer;
            case 2:
              target[slot] = decoded;
              target = table;
              slot = 4;
              encoded = "";
              nextCase = 3;
              continue outer;
            case 3:
              target[slot] = decoded;
              target = table;
              slot = 5;
              encoded = "";
              nextCase = 4;
              continue outer;
            case 4:
              target[slot] = decoded;
              target = table;
              slot = 6;
              encoded = "";
              nextCase = 5;
              continue outer;
            case 5:
              target[slot] = decoded;
              target = table;
              slot = 7;
              encoded = "";
              nextCase = 6;
              continue outer;
            case 6:
              target[slot] = decoded;
              target = table;
              slot = 8;
              encoded = "";
              nextCase = 7;
              continue outer;
            case 7:
              target[slot] = decoded;
              target = table;
              slot = 9;
              encoded = "";
              nextCase = 8;
              continue outer;
            case 8:
              target[slot] = decoded;
              target = table;
              slot = 10;
              encoded = "";
              nextCase = 9;
              continue outer;
            case 9:
              target[slot] = decoded;
              target = table;
              slot = 11;
              encoded = "";
              nextCase = 10;
              continue outer;
            case 10:
              target[slot] = decoded;
              target = table;
              slot = 12;
              encoded = "";
              nextCase = 11;
              continue outer;
            case 11:
              target[slot] = decoded;
              target = table;
              slot = 13;
              encoded = "";
              nextCase = 12;
              continue outer;
            case 12:
              target[slot] = decoded;
              target = table;
              slot = 14;
              encoded = "";
              nextCase = 13;
              continue outer;
            case 13:
              target[slot] = decoded;
              target = table;
              slot = 15;
              encoded = "";
              nextCase = 14;
              continue outer;
            case 14:
              target[slot] = decoded;
              target = table;
              slot = 16;
              encoded = "";
              nextCase = 15;
              continue outer;
            case 15:
              target[slot] = decoded;
              target = table;
              slot = 17;
              encoded = "";
              nextCase = 16;
              continue outer;
            case 16:
              target[slot] = decoded;
              target = table;
              slot = 18;
              encoded = "";
              nextCase = 17;
              continue outer;
            case 17:
              target[slot] = decoded;
              target = table;
              slot = 19;
              encoded = "";
              nextCase = 18;
              continue outer;
            case 18:
              target[slot] = decoded;
              target = table;
              slot = 20;
              encoded = "";
              nextCase = 19;
              continue outer;
            case 19:
              target[slot] = decoded;
              target = table;
              slot = 21;
              encoded = "";
              nextCase = 20;
              continue outer;
            case 20:
              target[slot] = decoded;
              target = table;
              slot = 22;
              encoded = "";
              nextCase = 21;
              continue outer;
            case 21:
              target[slot] = decoded;
              target = table;
              slot = 23;
              encoded = "";
              nextCase = 22;
              continue outer;
            case 22:
              target[slot] = decoded;
              target = table;
              slot = 24;
              encoded = "";
              nextCase = 23;
              continue outer;
            case 23:
              target[slot] = decoded;
              target = table;
              slot = 25;
              encoded = "";
              nextCase = 24;
              continue outer;
            case 24:
              target[slot] = decoded;
              target = table;
              slot = 26;
              encoded = "";
              nextCase = 25;
              continue outer;
            case 25:
              target[slot] = decoded;
              target = table;
              slot = 27;
              encoded = "";
              nextCase = 26;
              continue outer;
            case 26:
              target[slot] = decoded;
              target = table;
              slot = 28;
              encoded = "";
              nextCase = 27;
              continue outer;
            case 27:
              target[slot] = decoded;
              target = table;
              slot = 29;
              encoded = "";
              nextCase = 28;
              continue outer;
            case 28:
              target[slot] = decoded;
              break outer;
            default:
              target[slot] = decoded;
              target = table;
              slot = 1;
              encoded = "";
              nextCase = 0;
              continue outer;
          }
        }
        state = 0;
      }
    }
    DECODED_STRINGS = table;
  }

  public PerformanceMeasurementPanel(ModelHolder modelHolder, JPanel parentPanel) {
    this(null, modelHolder, parentPanel);
  }

  /**
   * buildLayout runs inside the constructor, so every inherited component it uses (listScroll,
   * sidePanel, mainScroll, strings and so on) must already be set up by the superclass
   * constructor.
   */
  public PerformanceMeasurementPanel(PMMainController ctrl, ModelHolder modelHolder, JPanel parentPanel) {
    super(ctrl,modelHolder,parentPanel);
    buildLayout();
  }

  @Override
  public void buildLayout() {
    final boolean flag = BaseView.altMode;
    setLayout(new BorderLayout(12,0));
    // NEVER_UPDATE stops infoLabel's caret from following text changes, so replacing its text does
    // not scroll the surrounding main scroll pane to the caret.
    DefaultCaret infoLabelCaret = (DefaultCaret) infoLabel.getCaret();
    infoLabelCaret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
    mainScroll.putClientProperty(DECODED_STRINGS[17],false);
    // Seven titles are added, matching the seven values populateTable puts in each row. The first
    // five are looked up through strings, while the last two are added unchanged because those
    // columns are hidden from view.
    columnNames.clear();
    columnNames.add(strings.getText(DECODED_STRINGS[20]));
    columnNames.add(strings.getText(DECODED_STRINGS[3]));
    columnNames.add(strings.getText(DECODED_STRINGS[10]));
    columnNames.add(strings.getText(DECODED_STRINGS[22]));
    columnNames.add(strings.getText(DECODED_STRINGS[15]));
    columnNames.add(DECODED_STRINGS[16]);
    columnNames.add(DECODED_STRINGS[7]);

    itemList2.setModel(new DateListModel());
    // The no-deselect model keeps the date list from losing its selection through
    // removeSelectionInterval, so refreshSelection2 normally finds a selected date.
    itemList2.setSelectionModel(new NoDeselectSelectionModel());
    itemList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    itemList2.addListSelectionListener(new DateListSelectionHandler(this));
    // The scroll pane inherited from the base panel shows the key list (itemList). The date list
    // (itemList2) goes into listScroll2 further down.
    listScroll.getViewport().setView(itemList);

    listScroll.setPreferredSize(new Dimension(250,110));
    listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
    listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    listTitleLabel.setText(strings.getText(DECODED_STRINGS[1]));
    listTitleLabel.setLabelType(PanelStyles.TITLE);
    listScroll2.setPreferredSize(new Dimension(250,120));
    listScroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); 
    listScroll2.getViewport().add(itemList2);
    listTitleLabel.setText(strings.getText(DECODED_STRINGS[12]));
    listTitleLabel.setLabelType(PanelStyles.TITLE);

    listPanel.add(listTitleLabel, DECODED_STRINGS[5]);
    listPanel.add(listScroll, DECODED_STRINGS[11]);
    titleLabel2.setText(ComponentUtils.formatText(DECODED_STRINGS[21], CoreInfo.getDisplayValue()));
    titleLabel2.setLabelType(PanelStyles.TITLE);
    infoPanel.add(titleLabel2, DECODED_STRINGS[25]);
    infoPanel.add(listScroll2, DECODED_STRINGS[19]);
    sidePanel.add(listPanel,DECODED_STRINGS[24]);
    sidePanel.add(infoPanel,DECODED_STRINGS[14]);
    tableModel.setColumnIdentifiers(columnNames);
    // The JTable is built over this sorter rather than directly over tableModel, so view row
    // numbers must be converted with toModelRow before reading tableModel. Three sort levels are
    // set, each pairing 1 with ZERO_INDEX, ONE_INDEX and TWO_INDEX in turn.
    SortableTableModel sorter = new SortableTableModel(tableModel);
    sorter.setPrimarySort(1, ZERO_INDEX);
    sorter.setSecondarySort(1, ONE_INDEX);
    sorter.setTertiarySort(1, TWO_INDEX);

    dataTable = new ResultTable(this, sorter, sorter);
    dataTable.setName(DECODED_STRINGS[0]);
    dataTable.getTableHeader().setReorderingAllowed(false);
    dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The panel itself listens to row selection, which drives valueChanged.
    dataTable.getSelectionModel().addListSelectionListener(this);

    tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); 
    tableScroll.getViewport().add(dataTable);
    tableScroll.setPreferredSize(new Dimension(500,50)); 
    infoLabel.setBorder(BorderFactory.createEmptyBorder(6,0,12,0));

    actionPanel.add(headerLabel, DECODED_STRINGS[18]);
    actionPanel.add(commandBar,DECODED_STRINGS[9]);
    commandBar.setBorder(BorderFactory.createEmptyBorder(0,0,0,12));
    headerPanel.add(actionPanel, DECODED_STRINGS[2]);
    headerPanel.add(tableScroll,DECODED_STRINGS[23]);
    headerPanel.add(infoLabel,DECODED_STRINGS[13]);
    headerPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18)); 
    // A zero preferred size lets the enclosing layout shrink this panel instead of growing it to
    // fit the table's contents.
    headerPanel.setPreferredSize(new Dimension(0,0));

    mainPanel.add(headerPanel, DECODED_STRINGS[4]);
    mainPanel.add(sidePanel, DECODED_STRINGS[8]);
    mainScroll.setViewportBorder(BorderFactory.createEmptyBorder());
    mainScroll.getViewport().add(mainPanel);
    add(mainScroll,DECODED_STRINGS[6]);
    if ( flag ) {
      ScfUpdateFlags.state = !ScfUpdateFlags.state;
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) {
      int selectedRow = dataTable.getSelectedRow();
      if ( selectedRow != -1 ) {
        SortableTableModel model = (SortableTableModel)dataTable.getModel();
        infoLabel.setText((String)tableModel.getValueAt(model.toModelRow(selectedRow),FIRST_HIDDEN));
        if ( !BaseView.altMode ) {
          return;
        }
      }
      infoLabel.setText(""); 
    }
  }

  /**
   * Builds the table for the current key and date. With a date selected, it stores the key and
   * index in both the current and the saved fields. Otherwise it reuses the saved key and index,
   * and does nothing if no key was ever saved. Parent actions are disabled first and are only
   * turned back on by a fill that succeeds.
   */
  final void refreshSelection2() {
    selectedKey = null;
    selectedDate = null;
    ((ParentPanel)parentPanel).setActionsEnabled(false);  
    if (itemList2.getSelectedValue() != null) {
      selectedIndex2 = itemList2.getSelectedIndex();
      // The key comes from the selected entry of the key list (itemList), not from the date list.
      // Only the index is taken from itemList2.
      selectedKey = ((PerformanceSelection) itemList.getSelectedValue()).getKey();
      savedKey = selectedKey;
      savedIndex = selectedIndex2;
      populateTable();
      if ( !BaseView.altMode ) {
        return;
      }
    }
    if ( savedKey != null ) {
      selectedKey = savedKey;
      // A saved index past the end of the current date list falls back to 0. For example,
      // savedIndex 7 with 5 dates gives 0, while savedIndex 3 with 5 dates stays 3.
      selectedIndex2 = savedIndex < itemList2.getModel().getSize() ? savedIndex : ZERO_INDEX;
      populateTable();
    }
  }

  /**
   * Rebuilds rows for selectedKey at the date at selectedIndex2. Nothing is filled when the key is
   * null, the date list is empty or the index is out of range; in those cases rows is left empty
   * but the table model is not told.
   */
  private void populateTable() {
    boolean flag = BaseView.altMode;
    rows.clear();
    if (selectedKey != null) {
      DateListModel dateModel = ((PerformanceModelHolder)modelHolder).getDateModel(selectedKey);
      // Sets selectedDate only after this range check. After an early exit, selectedDate keeps the
      // null value that refreshSelection2 gave it.
      if ( dateModel.getSize() > ZERO_INDEX && selectedIndex2 < dateModel.getSize() ) {
        Date date = dateModel.getDate(selectedIndex2);
        selectedDate = date;
        Vector row;
        for (final PMDataSourceHolder pmDataSource : modelHolder.getPmModel().getSources().values()) {
          PMDataModel elementModel = pmDataSource.getDataModel();
          if ( elementModel == null && !flag ) {
            continue;
          }
          // Each record lists values over several dates. indexOf finds the chosen date in that
          // list, and -1 means the record has no value for it, so the record is skipped.
          PMDataRecord[] rowData = elementModel.getRecords(selectedKey,date);
          String elementName = pmDataSource.getName();
          // Rows are keyed by the display label, so two records of one source with the same label
          // leave only the later row. The map is created anew for each source, so labels may
          // repeat across sources.
          Map recordMap = new TreeMap();
          for ( PMDataRecord record : rowData ) {
            int dateIndex = record.indexOf(selectedDate);
            if (dateIndex != -1) {
              row = new Vector();
              row.add(pmDataSource.getTypeName());
              row.add(elementName);
              row.add(pmDataSource.getLabel(record.getId()));
              row.add(record.getId());
              row.add(record.getValue(dateIndex));
              row.add(pmDataSource.getDescription(record.getId()));
              row.add(pmDataSource.getDetail(record.getId()));

              recordMap.put(pmDataSource.getLabel(record.getId()), row);
            }
            if ( flag ) {
              break;
            }
          }
          // The labels are sorted again with the String comparator from TableComparators, and rows
          // are appended in that order: each source's rows are grouped together and ordered by
          // label.
          if ( !recordMap.isEmpty() ) {
            List htmlItemList = new ArrayList(recordMap.keySet());
            Collections.sort(htmlItemList,TableComparators.forClass(String.class));
            for ( Iterator iter = htmlItemList.iterator(); iter.hasNext(); ) {
              String htmlItem = (String)iter.next();
              rows.add(recordMap.get(htmlItem));
              if ( flag ) {
                break;
              }
            }
          }
          if ( flag ) {
            break;
          }
        }
        // Column 6 is removed before column 5 because removing 5 first would shift the detail
        // column down to index 5. The removal acts only on the view, so the values stay in
        // tableModel for valueChanged.
        tableModel.setDataVector(rows, columnNames);
        
        TableColumnModel columnModel = dataTable.getColumnModel();
        columnModel.removeColumn(columnModel.getColumn(6));
        columnModel.removeColumn(columnModel.getColumn(5));

        ((ParentPanel)parentPanel).setActionsEnabled(true);

        // The menu item's listener is given the element and date chosen at fill time, so each
        // refill needs a new menu to pick up a changed date.
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem viewItem = new JMenuItem(strings.getText(DECODED_STRINGS[26]));
        viewItem.setMnemonic(strings.getMnemonic(DECODED_STRINGS[27]));
        viewItem.setToolTipText(strings.getText(DECODED_STRINGS[28]));
        viewItem.addActionListener(new PMActionListener(controller, getSelectedElement(), selectedDate));
        popupMenu.add(viewItem);

        // Removes earlier TableMouseListener instances before adding the new one, so a right click
        // opens only the latest menu instead of one menu per past refresh.
        MouseListener listeners[] = dataTable.getMouseListeners();
        for (MouseListener listener : listeners) {
          if ( listener instanceof TableMouseListener ) {
            dataTable.removeMouseListener(listener);
          }
          if ( flag ) {
            break;
          }
        }
        dataTable.addMouseListener(new TableMouseListener(popupMenu));
        ((SortableTableModel)(SortableTableModel)dataTable.getModel()).setChanged(false);
      }
    }
  }

  @Override
  public void refreshSelection() {
    if (itemList.getSelectedValue() != null) {
      selectedIndex = itemList.getSelectedIndex();
      String key = ((PerformanceSelection) itemList.getSelectedValue()).getKey();
      // The previous date object is captured before setModel replaces the list model, since the
      // old selection is not kept across the model change.
      Object candidate = itemList2.getSelectedValue();
      itemList2.setModel(((PerformanceModelHolder)modelHolder).getDateModel(key));
      itemList2.setSelectedValue(candidate,true);
      if (itemList2.getSelectedValue() == null) {
        itemList2.setSelectedIndex(0);
      }
      refreshSelection2(); 
    }
  }

  @Override
  public void setCurrentSelections() {
    super.setCurrentSelections();
    if (itemList2.getSelectedValue() == null) {
      itemList2.setSelectedIndex(0);
    }
  }

  /**
   * Null until a fill reaches a valid date, and reset to null at the start of every
   * refreshSelection2 call.
   */
  public Date getSelectedDate() {
    return selectedDate; 
  }

  @Override
  public void clearTree() {
    ((VectorListModel)itemList.getModel()).clearAll();
    ((DateListModel)itemList2.getModel()).clear();
    rows.clear();
    tableModel.fireTableDataChanged();
  }

  /**
   * Replaces the title above the date list with a formatted summary that includes totalItems.
   */
  public void setSummaryText(String totalItems) {
    titleLabel2.setText(ComponentUtils.formatText(DECODED_STRINGS[29],totalItems));
  }
  
  /**
   * Ignoring removeSelectionInterval means the user cannot deselect the selected date, for example
   * with a Ctrl+click. Changing the selection to another date still works.
   */
  private static class NoDeselectSelectionModel extends DefaultListSelectionModel {
     @Override
    public void removeSelectionInterval(int index0, int index1) {
     }
   }

  /**
   * Every cell is read-only. Column 4, which holds the record value, reports Integer so that
   * sorting and rendering treat it as a number, while all other columns report Object.
   */
  static class ReadOnlyTableModel extends DefaultTableModel {
    private static final int COLUMN_COUNT = 2;

    private ReadOnlyTableModel() {
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;  
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex != 4)
        {
            return Object.class;
        }
      return Integer.class;
    }
  }
}
