/*
 * Swing panel that shows a selected row's monitored values as two read-only tables, picked through
 * two combos: one lists the row views from the latest snapshot, the other lists the attribute
 * kinds passed in by onEntriesChanged. onEntriesChanged stores the kinds and rebuilds every
 * component through initComponents. onSnapshot replaces the key-to-value map and the row list,
 * then refreshes the row combo and both tables. A selection change in either combo, or an update
 * to a key already in the map, makes refreshValues look up the first two attributes for the chosen
 * row and kind and push them into both table models. All UI text, layout constraints and the
 * row-height config key come from the static strings array, filled once when the class loads.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.EntriesChange;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringSnapshot;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ValueUpdate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AttributeKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkPair;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.AbstractRxTxView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.EmptyRowView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RowView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.TableSource;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel showing the history values of the selected row and cell entry.
 * 
 */
public class HistoryValuesPanel extends AbstractRxTxView implements ItemListener, ListSelectionListener {

    private static final long serialVersionUID = 8695481231770448295L;
    
    /**
     * Fallback height in pixels for the cell table's scroll pane. applyRowHeight overwrites it for
     * configured values 0, 2 and 4; any other value leaves the current height in place.
     */
    private int rowHeight = 142;
    
    /**
     * Floor for the value table's scroll-pane height. resizeValueTable never shrinks it below
     * this, and buildValuePanel uses it as the starting height.
     */
    private final int minTableHeight = 240;

    private StatusLabel cellLabel;
    private ComboBoxEditorField cellCombo;
    private DefaultComboBoxModel cellComboModel;
    private ModelLocator cellTableModel;

    private StatusLabel tableLabel;
    private ConfigItem cellTable;
    private ExtendedConfigItem valueTableModel;
    private FileContentWriter valueTable;

    private StatusLabel valueTableLabel;

    private JScrollPane cellTableScroll;
    private JScrollPane valueTableScroll;

    /**
     * Attribute kinds for the cell combo, set by onEntriesChanged. It must be non-null before
     * initComponents runs, because createCellCombo copies it into a new list.
     */
    private List<AttributeKind> entries;

    /**
     * Row views taken from the latest snapshot. updateCellList refills the row combo from this
     * list, and its emptiness decides whether the selectors are enabled.
     */
    private List<RowView> items;
    /**
     * Latest snapshot values by row key. onValueUpdated overwrites entries for keys already
     * present, and refreshValues reads from it.
     */
    private Map<String, LinkPair> valuesByKey;

    /**
     * Holds the 27 texts built by the static initializer. Other members read them only by index.
     */
    private static final String[] strings;

    static {
        // Fills one array slot on each pass of the labeled decode loop. target and index say where
        // the finished text is stored, and nextCase picks the switch arm that runs after the pass.
        String[] decoded = new String[27];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default arm, which stores slot 0 and points
        // the next pass at slot 1. Each numbered arm k then stores slot k+1 and chains to arm k+1.
        // Arm 25 stores slot 26, which matches the array length of 27.
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int count = length;
            char[] buffer = chars;
            int state;
            // The inner loop switches between two steps: state 0 transforms one character and
            // state 1 checks whether every character is done. Inputs longer than one character
            // start with the check.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, so the key sequence repeats every five characters.
                        switch (position % 5) {
                            case 0: key = 13; break;
                            case 1: key = 25; break;
                            case 2: key = 52; break;
                            case 3: key = 106; break;
                            default: key = 104; break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        // count holds the buffer length. When it is nonzero the loop exits after a
                        // single character, and control returns to the end check in state 1.
                        if ((count = count) != 0) {
                            break;
                        }
                        work = buffer;
                        slot = count;
                    }
                    state = 1;
                    continue;
                }
                // Once position reaches the length, the transformed buffer becomes an interned
                // string, and the switch decides which slot receives it.
                if ((count = count) <= position) {
                    String value = new String(buffer).intern();
                    int lastCount = count;
                    switch (currentCase) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;

                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;

                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;

                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;

                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;

                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;

                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;

                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;

                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;

                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;

                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;

                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            nextCase = 12;
                            continue decode;

                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            nextCase = 13;
                            continue decode;

                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            nextCase = 14;
                            continue decode;

                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            nextCase = 15;
                            continue decode;

                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            nextCase = 16;
                            continue decode;

                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            nextCase = 17;
                            continue decode;

                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            nextCase = 18;
                            continue decode;

                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            nextCase = 19;
                            continue decode;

                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            nextCase = 20;
                            continue decode;

                        case 20:
                            target[index] = value;
                            target = decoded;
                            index = 22;
                            encoded = "";
                            nextCase = 21;
                            continue decode;

                        case 21:
                            target[index] = value;
                            target = decoded;
                            index = 23;
                            encoded = "";
                            nextCase = 22;
                            continue decode;

                        case 22:
                            target[index] = value;
                            target = decoded;
                            index = 24;
                            encoded = "";
                            nextCase = 23;
                            continue decode;

                        case 23:
                            target[index] = value;
                            target = decoded;
                            index = 25;
                            encoded = "";
                            nextCase = 24;
                            continue decode;

                        case 24:
                            target[index] = value;
                            target = decoded;
                            index = 26;
                            encoded = "";
                            nextCase = 25;
                            continue decode;

                        case 25:
                            target[index] = value;
                            // The static final field is assigned only here, after all 27 slots are
                            // written, which also ends the outer loop.
                            strings = decoded;
                            break decode;

                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                // Characters remain, so go back to state 0 to transform the next one.
                state = 0;
            }
        }
    }

    /**
     * Keeps the cell table's scroll pane 250 pixels narrower than the given width, at the current
     * rowHeight. For example, a width of 1000 gives a 750 by rowHeight pane.
     */
    private void resizeCellTable(int width) {
        cellTableScroll.setSize(width - 250, rowHeight);
        cellTableScroll.setMaximumSize(new Dimension(width - 250, rowHeight));
        cellTableScroll.repaint(1L);
    }
    
    /**
     * Adds foffset to the scroll pane's current height, raises the result to at least
     * minTableHeight, and uses a width 40 pixels short of the given width. For example, a current
     * height of 200 with foffset -30 gives 170, which is raised to 240; a width of 1000 gives 960.
     */
    public void resizeValueTable(int width, int foffset) {
        int height = valueTableScroll.getHeight() + foffset;
        if (height < minTableHeight) {
            height = minTableHeight;
        }
        
        valueTableScroll.setSize(width - 40, height);
        valueTableScroll.setMaximumSize(new Dimension(width - 40, height));
        valueTableScroll.repaint(1L);
    }

    /**
     * Order matters here. The labels must exist before the cell combo links to cellLabel, and the
     * cell table must exist before layoutPanels wraps it in a scroll pane. createValuePanel runs
     * last so the value panel is added after the two panels from layoutPanels. This method also
     * runs again on every onEntriesChanged.
     */
    @Override
    protected void initComponents() {
        super.initComponents();

        createLabels();
        createCellCombo();
        createCellTable();

        disableControls();
        disableSelectors();

        layoutPanels();
        createValuePanel();
    }

    /**
     * Grays out the attribute-kind combo and its label. resetSelection and updateCellList call
     * this when there is no row to pick.
     */
    private void disableSelectors() {
        cellCombo.setEnabled(false);
        cellLabel.setEnabled(false);
    }

    private void enableSelectors() {
        cellCombo.setEnabled(true);
        cellLabel.setEnabled(true);
    }

    /**
     * The cell label gets a mnemonic so the keyboard can reach the combo it labels. Both table
     * titles start disabled until refreshValues has filled the tables.
     */
    private void createLabels() {
        cellLabel = createLabel(MonitoringUtils.formatText(strings[3]), PanelStyles.FIELD_LABEL_STYLE);
        cellLabel.setDisplayedMnemonic(MonitoringUtils.measureText(strings[2]));

        tableLabel = createLabel(MonitoringUtils.formatText(strings[0]), PanelStyles.TITLE_LABEL_STYLE);
        
        valueTableLabel = createLabel(MonitoringUtils.formatText(strings[1]), PanelStyles.TITLE_LABEL_STYLE);

        tableLabel.setEnabled(false);
        valueTableLabel.setEnabled(false);
    }

    /**
     * Copies entries and puts AttributeKind.EMPTY at index 0, so the first combo item is always
     * the empty kind; resetSelection relies on this. The panel also listens to the row combo, so a
     * change in either combo reaches itemStateChanged.
     */
    private void createCellCombo() {
        List cellEntries = new ArrayList(entries);
        cellEntries.add(0, AttributeKind.EMPTY);

        cellComboModel = new DefaultComboBoxModel(ParserEntryItem.wrapAll(cellEntries));

        cellCombo = new ComboBoxEditorField(cellComboModel);
        cellCombo.addItemListener(this);

        channelCombo.addItemListener(this);
        cellLabel.setLabelFor(cellCombo);
    }

    /**
     * applyRowHeight must run here, before buildTablePanel reads rowHeight to size the scroll
     * pane.
     */
    private void createCellTable() {
        cellTableModel = new ModelLocator();
        cellTable = new CellValuesTable(cellTableModel);

        cellTable.getSelectionModel().addListSelectionListener(this);
        cellTable.setEnabled(false);
        cellTable.getTableHeader().setResizingAllowed(false);

        applyRowHeight();
    }

    /**
     * Uses a MigLayout for the panel and adds the selector panel and then the cell-table panel,
     * each with its own constraint from strings.
     */
    private void layoutPanels() {
        this.setLayout(new MigLayout("", strings[23], strings[25]));

        LayoutPanel cellH1Panel = buildCellPanel();
        LayoutPanel cellTblPanel = buildTablePanel();

        this.add(cellH1Panel, strings[22]);
        this.add(cellTblPanel, strings[24]);
    }

    /**
     * Selecting a row in the value table reaches valueChanged, which keeps the selection in only
     * one of the two tables. The table starts disabled with fixed columns until refreshValues
     * enables it.
     */
    private void createValuePanel() {
        valueTableModel = new ExtendedConfigItem();
        valueTable = new FileContentWriter(valueTableModel);

        valueTable.getSelectionModel().addListSelectionListener(this);
        valueTable.setEnabled(false);
        valueTable.getTableHeader().setResizingAllowed(false);

        this.add(buildValuePanel(), strings[21]);
    }

    /**
     * The attribute-kind combo copies the row combo's preferred size so both selectors line up.
     * Components are added in grid order: row label, row combo, hint, cell label, cell combo.
     */
    private LayoutPanel buildCellPanel() {
        LayoutPanel cellPanel = new LayoutPanel(
                new MigLayout(strings[7], strings[6], strings[5]));

        cellCombo.setPreferredSize(channelCombo.getPreferredSize());
        cellPanel.add(label);
        cellPanel.add(channelCombo, strings[4]);
        cellPanel.add(hintLabel, strings[8]);
        cellPanel.add(cellLabel);
        cellPanel.add(cellCombo);

        return cellPanel;
    }

    /**
     * Sizes the scroll pane from the sum of the first five column widths. Its minimum is 40 pixels
     * less and its maximum 50 more, at rowHeight. For example, columns totalling 600 give 560 to
     * 650 wide. The table must have at least five columns, because getColumn throws for a missing
     * index.
     */
    private LayoutPanel buildTablePanel() {
        LayoutPanel tablePanel = new LayoutPanel(
                new MigLayout(
                        strings[19],
                        strings[17],
                        strings[15]));
        
        cellTableScroll = new JScrollPane(cellTable);
        int width = cellTable.getColumnModel().getColumn(0).getPreferredWidth()
                + cellTable.getColumnModel().getColumn(1).getPreferredWidth()
                + cellTable.getColumnModel().getColumn(2).getPreferredWidth()
                + cellTable.getColumnModel().getColumn(3).getPreferredWidth()
                + cellTable.getColumnModel().getColumn(4).getPreferredWidth();
        cellTableScroll.setMinimumSize(new Dimension(width - 40, rowHeight));
        cellTableScroll.setMaximumSize(new Dimension(width + 50, rowHeight));
        cellTableScroll.setSize(width, rowHeight);

        tablePanel.add(tableLabel, strings[18]);
        tablePanel.add(cellTableScroll, strings[16]);

        return tablePanel;
    }

    /**
     * Sizes the value scroll pane the same way as the cell table but with more room: from the
     * column sum minus 40 up to plus 100, starting at plus 50, all at minTableHeight. For example,
     * a column sum of 600 gives 560 to 700, starting at 650.
     */
    private LayoutPanel buildValuePanel() {
        LayoutPanel valuePanel = new LayoutPanel(
                new MigLayout(
                        strings[11],
                        strings[12],
                        strings[9]));

        valueTableScroll = new JScrollPane(valueTable);
        int width = valueTable.getColumnModel().getColumn(0).getPreferredWidth()
                + valueTable.getColumnModel().getColumn(1).getPreferredWidth()
                + valueTable.getColumnModel().getColumn(2).getPreferredWidth()
                + valueTable.getColumnModel().getColumn(3).getPreferredWidth()
                + valueTable.getColumnModel().getColumn(4).getPreferredWidth();
        valueTableScroll.setMinimumSize(new Dimension(width - 40, minTableHeight));
        valueTableScroll.setMaximumSize(new Dimension(width + 100, minTableHeight));
        valueTableScroll.setSize(width + 50, minTableHeight);

        valuePanel.add(valueTableLabel, strings[13]);
        valuePanel.add(valueTableScroll, strings[10]);

        return valuePanel;
    }

    /**
     * handles combobox changes
     * 
     * @param e {@inheritDoc}
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo selection change also fires DESELECTED for the old item, so filtering on
        // SELECTED refreshes once per change. Both combos report here.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            refreshValues();
        }
    }

    @Override
    public void onReset() {
        resetSelection();
    }

    /**
     * Adds an EmptyRowView placeholder to the row combo and selects it, then selects the cell
     * combo's first item, which is the empty kind inserted by createCellCombo. It then disables
     * every selector, table and table title and locks column resizing, matching the state right
     * after initComponents.
     */
    private void resetSelection() {
        EmptyRowView reset = EmptyRowView.create();
        comboModel.addElement(reset);

        comboModel.setSelectedItem(reset);
        cellComboModel.setSelectedItem(cellCombo.getItemAt(0));
        disableSelectors();

        disableControls();
        tableLabel.setEnabled(false);

        valueTableLabel.setEnabled(false);
        valueTable.setEnabled(false);
        cellTable.setEnabled(false);
        valueTable.getTableHeader().setResizingAllowed(false);
        cellTable.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Reloads both tables with the values of the selected row and cell entry.
     */
    private void refreshValues() {
        // The row comes from the row combo and the kind from the cell combo's ParserEntryItem
        // wrapper. The row key is used to look up fields in the current snapshot map.
        RowView rowView = (RowView) channelCombo.getSelectedItem();
        AttributeKind entry = ((ParserEntryItem) cellCombo.getSelectedItem()).getEntry();
        String key = rowView.getKey();

        List attrs = MonitoringUtils.getFieldsForEntry(valuesByKey, key, entry);
        // Only the first two fields are used. A missing one is passed as null, so the table models
        // get null for any entry with fewer than two fields.
        Attribute iqh = attrs.size() > 0 ? (Attribute)attrs.get(0) : null;
        Attribute iqn = attrs.size() > 1 ? (Attribute)attrs.get(1) : null;

        cellTableModel.setValues(iqh, iqn, rowView);
        valueTableModel.setValues(iqh, iqn, rowView, entry);

        // Enabling the tables and their titles here makes the first successful refresh what
        // unlocks the views that resetSelection or initComponents left disabled.
        hintLabel.setVisible(rowView.showsHint());

        tableLabel.setEnabled(true);
        valueTableLabel.setEnabled(true);
        valueTable.setEnabled(true);
        cellTable.setEnabled(true);
        valueTable.getTableHeader().setResizingAllowed(true);
        cellTable.getTableHeader().setResizingAllowed(true);
    }

    private void updateCellList() {
        // The previous selection and popup index are captured before removeAllElements clears the
        // combo, because populateItems needs the old key to select the matching new row.
        final boolean prevModelValid = isModelChanged(items);
        final RowView prevItem = (RowView) channelCombo.getSelectedItem();
        final int prevIndex = popupList.getSelectedIndex();
        
        comboModel.removeAllElements();
        
        populateItems( prevItem, items);

        // Restores the old popup index only if it still fits the new size. For example, an old
        // index of 3 with 2 items becomes -1, which leaves nothing highlighted.
        popupList.setSelectedIndex(comboModel.getSize() > prevIndex ? prevIndex : -1);

        // With no rows, the combo gets an EmptyRowView placeholder through resetSelection, so it
        // never holds zero items afterwards.
        if (comboModel.getSize() == 0) {
            resetSelection();
        }

        if (items.isEmpty()) {
            disableControls();
            disableSelectors();
        } else {
            enableControls();
            enableSelectors();
        }

        // The balloon depends on isModelChanged, which is checked against items before the combo
        // is rebuilt.
        if (prevModelValid) {
            showBalloon();
        }
    }
    
    /**
     * Adds every row in order and selects each one whose key equals the previous row's key. If
     * several rows share that key, the last one stays selected. Returns whether any key matched.
     */
    private boolean populateItems( RowView prevItem, List<RowView> rowViews){
        boolean found = false;
        for (Iterator iterator = rowViews.iterator(); iterator.hasNext();) {
            RowView ri = (RowView)iterator.next();
            comboModel.addElement(ri);                     
            if (prevItem != null) { 
              if (ri.getKey().equals(prevItem.getKey())) {
                  comboModel.setSelectedItem(ri);
                  found = true;
              }              
            }                   
        }
        return found;
    }
    
    private int getConfiguredHeight() {

        int value = 0;
        // A missing config value becomes the text "null" through String.valueOf, so it fails to
        // parse like any other non-number.
        String val = String.valueOf((Object) ArchiveWriter.getInstance().getValue(strings[20]));

        try {
            // Unparseable text falls through with value still 0, so applyRowHeight treats it the
            // same as a configured 0.
            value = Integer.valueOf(val);
        } catch (NumberFormatException e) {
            // it is ok, we don't need the exception
        }
        return value;
    }

    /**
     * Maps configured values 0, 2 and 4 to heights 114, 126 and 140. For example, a missing entry
     * parses as 0 and gives 114. Any other number, such as 3, keeps the previous rowHeight, which
     * starts at 142.
     */
    private void applyRowHeight() {
        int rowHeightConfigValue = getConfiguredHeight();

        if (0 == rowHeightConfigValue) {
            rowHeight = 114;
        } else if (2 == rowHeightConfigValue) {
            rowHeight = 126;
        } else if (4 == rowHeightConfigValue) {
            rowHeight = 140;
        }
    }


    /**
     * {@link ListSelectionListener}
     * 
     * @param e {@inheritDoc}
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Ignoring empty selections stops a loop: clearing one table's selection fires an event on
        // that table's model, which then returns here without clearing the other table again.
        final ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
          return;
        } 
        
        // Keeps at most one table with a selected row: a selection in the value table clears the
        // cell table, and any other source clears the value table.
        if (lsm.equals(valueTable.getSelectionModel())) {
            cellTable.clearSelection();
        } else {
            valueTable.clearSelection();
        }
    }

    /**
     * Updates the viewer with received snapshot.
     * 
     * @param snapshot snapshot data
     */
    @Override
    public void onSnapshot(MonitoringSnapshot snapshot) {
        // Map and rows are replaced before updateCellList, because it rebuilds the combo from
        // items. refreshValues then reads the new map for the reselected row.
        valuesByKey = snapshot.getValues();
        items = MonitoringUtils.getHardwareEntries(snapshot.getValues(), true);

        updateCellList();
        refreshValues();
    }

    /**
     * Stores an updated value and refreshes the tables when its key is already known.
     * 
     * @param values values update data
     */
    @Override
    public void onValueUpdated(ValueUpdate values) {
        // Only keys already in the map are updated and trigger a refresh. A value for a new key is
        // dropped until a later snapshot brings that key.
        if (valuesByKey.containsKey(values.getKey())) {
            valuesByKey.put(values.getKey(), values.getValue());
            refreshValues();
        }
    }

    /**
     * Invoked when the set of selectable entries changes; rebuilds the components.
     * 
     * @param value {@inheritDoc}
     */
    @Override
    public void onEntriesChanged(EntriesChange value) {
        // Entries must be stored before initComponents, because createCellCombo builds the
        // attribute-kind combo from them.
        entries = value.getEntries();
        initComponents();
    }

    /**
     * Each of these callbacks overrides the view interface, and this panel reacts to none of these
     * events, so every body is empty.
     */
    @Override
    public void onSourceChanged(TableSource sourceForTable) {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRecordingStarted() {
    }

    @Override
    public void onRecordingStopped() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void selectRange(int width, int height){
        // Width goes to both tables, while height goes to the value table as an offset added to
        // its current height.
        resizeCellTable(width);
        resizeValueTable(width, height);
    }

    @Override
    public String getUnit() {
        // Text comes from the static strings table filled at class load.
        return strings[14];
    }

    @Override
    public String getLabelText() {
        return strings[26];
    }

    /**
     * Wraps an attribute kind so the combo can display formatted text while getEntry still returns
     * the raw kind to refreshValues.
     */
    protected static class ParserEntryItem {
        private AttributeKind entry;

        public ParserEntryItem(AttributeKind entry) {
            this.entry = entry;
        }

        @Override
        public String toString() {
            // The combo's displayed text comes from this formatting, not from the kind's own
            // toString.
            return MonitoringUtils.formatAttribute(entry);
        }

        public AttributeKind getEntry() {
            return entry;
        }

        /**
         * Wraps each kind in list order, so index 0 of the result matches index 0 of the input;
         * createCellCombo relies on this to keep the empty kind first. An empty list gives an
         * empty array.
         */
        public static ParserEntryItem[] wrapAll(List<AttributeKind> entries) {
            ParserEntryItem[] items = new ParserEntryItem[entries.size()];

            for (int i = 0; i < entries.size(); i++) {
                items[i] = new ParserEntryItem(entries.get(i));
            }

            return items;
        }
    }
}
