/*
 * Shows performance counter values for one chosen item and one chosen date. The inherited item
 * list supplies the key, this panel's date list supplies the date position, and a sortable
 * read-only table shows one row per counter title that has a value at that date. A settled date
 * selection runs updateSelection, which records the key and position and calls loadTableRows to
 * rebuild the table from the counter groups' data sources. refresh swaps in the date list for the
 * currently selected item and then takes the same path. Picking a table row copies that row's
 * counter description into the status label, and each load attaches a new popup menu bound to the
 * loaded date.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.Messages;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.CounterGroup;
import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PopupMenuTrigger;
import com.nokia.em.bts.common.pm.ShowCountersListener;
import com.nokia.em.bts.common.pm.modelholder.DateListModel;
import com.nokia.em.bts.common.pm.modelholder.DateModelHolder;
import com.nokia.em.bts.common.pm.modelholder.ItemListModel;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmDataSource;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.TableComparators;
import com.nokia.widgets.table.TableSorter;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultCaret;

/**
 * Implements ListSelectionListener for the table's row selection; the date list uses its own
 * anonymous listener instead.
 */
public class PerformanceDataPanel extends PmListTreePanel implements ListSelectionListener{
    
    private FormLabel titleLabel2=new FormLabel();
    private FormPanel listPanel2=new FormPanel(new BorderLayout(0,9));
    
    /**
     * Holds all seven values of each row; the view hides the last two after each load, but
     * valueChanged still reads column 5 from here.
     */
    ReadOnlyTableModel tableModel=new ReadOnlyTableModel();
    
    private JTable table;
    private FormLabel blankLabel=new FormLabel(" ");
    private JScrollPane tableScroll=new JScrollPane();
    private JScrollPane listScroll=new JScrollPane();
    
    /**
     * Row vectors built by loadTableRows and passed to setDataVector, which keeps this same vector
     * as the model's data, so clearAll can empty it in place and then fire a change.
     */
    private Vector rows=new Vector();
    private Vector<String> columnNames=new Vector<String>();
    private JList modelList=new JList();
    /**
     * Key whose rows are loaded, or null when nothing is loaded; reset at the start of every
     * updateSelection.
     */
    private String selectedKey=null;
    
    
    private int selectedListIndex;
    private Date selectedDate=null;
    /**
     * savedKey and savedListIndex keep the last key and date position that came from a real date
     * selection, so updateSelection can reload them when the date list reports no selection.
     */
    private int savedListIndex; 
    private String savedKey=null;
    
    /**
     * Model columns holding the counter description and the counter key; both are removed from the
     * view, so they can be reached only through tableModel.
     */
    private static final int VALUE_COLUMN=5;
    private static final int KEY_COLUMN=6;
    private static final int SINGLE_SELECTION=0;
    
    private static final int FIRST_OPTION=1;
    private static final int SECOND_OPTION=2;
    
    private static final String[] texts;
    static {
        String[] text=new String[30];
        int index=0;
        String bufStr="";
        int buffer=-1;
        
        
        // Each pass turns bufStr into one entry; buffer starts at -1, so the default branch fills
        // slot 0, cases 0 to 27 fill slots 1 to 28, and case 28 fills slot 29 and ends the loop,
        // giving all 30 slots.
        while(true){
            char[] charArr=bufStr.toCharArray();
            int n=0;
            
            // each character is XOR-ed with a repeating five-value key
            do {
                int key;
                switch(n%5){
                    case 0: key=105;break;
                    case 1: key=124;break;
                    case 2: key=25;break;
                    case 3: key=2;break;
                    default: key=86;break;
                }
                charArr[n]=(char)(charArr[n]^key);
                n++;
            } while(n<charArr.length);
            
            String str=(new String(charArr)).intern();
            switch(buffer){
                case 0:  text[index++]=str;buffer=1;bufStr="";continue;
                case 1:  text[index++]=str;buffer=2;bufStr="";continue;
                case 2:  text[index++]=str;buffer=3;bufStr="";continue;
                case 3:  text[index++]=str;buffer=4;bufStr="";continue;
                case 4:  text[index++]=str;buffer=5;bufStr="";continue;
                case 5:  text[index++]=str;buffer=6;bufStr="";continue;
                case 6:  text[index++]=str;buffer=7;bufStr="";continue;
                case 7:  text[index++]=str;buffer=8;bufStr="";continue;
                case 8:  text[index++]=str;buffer=9;bufStr="";continue;
                case 9:  text[index++]=str;buffer=10;bufStr="";continue;
                case 10:  text[index++]=str;buffer=11;bufStr="";continue;
                case 11:  text[index++]=str;buffer=12;bufStr="";continue;
                case 12:  text[index++]=str;buffer=13;bufStr="";continue;
                case 13:  text[index++]=str;buffer=14;bufStr="";continue;
                case 14:  text[index++]=str;buffer=15;bufStr="";continue;
                case 15:  text[index++]=str;buffer=16;bufStr="";continue;
                case 16:  text[index++]=str;buffer=17;bufStr="";continue;
                case 17:  text[index++]=str;buffer=18;bufStr="";continue;
                case 18:  text[index++]=str;buffer=19;bufStr="";continue;
                case 19:  text[index++]=str;buffer=20;bufStr="";continue;
                case 20:  text[index++]=str;buffer=21;bufStr="";continue;
                case 21:  text[index++]=str;buffer=22;bufStr="";continue;
                case 22:  text[index++]=str;buffer=23;bufStr="";continue;
                case 23:  text[index++]=str;buffer=24;bufStr="";continue;
                case 24:  text[index++]=str;buffer=25;bufStr="";continue;
                case 25:  text[index++]=str;buffer=26;bufStr="";continue;
                case 26:  text[index++]=str;buffer=27;bufStr="";continue;
                case 27:  text[index++]=str;buffer=28;bufStr="";continue;
                case 28:  text[index++]=str;break;
                default:  text[index++]=str;buffer=0;bufStr="";continue;
            }
            break;
        }
        
        
        
        texts=text;
    }
    
    
    /**
     * Builds the panel without a controller; the popup's ShowCountersListener is later given
     * whatever controller the superclass holds.
     */
    public PerformanceDataPanel(TreeListModelHolder tlh,JPanel p) {
        this(null,tlh,p);
        
    }
    
    /**
     * The superclass is built first because initLayout fills panels, labels and scroll panes
     * inherited from it.
     */
    public PerformanceDataPanel(PMMainController controller,TreeListModelHolder tlh,JPanel p) {
        super(controller,tlh,p);
        initLayout();
        
    }
    
    @Override
    public void initLayout(){
        boolean flag=PmBasePanel.flowFlag;
        this.setLayout(new BorderLayout(12,0));
        
        // Policy 1 is DefaultCaret.NEVER_UPDATE, so setting the status text does not move the
        // caret or scroll the view.
        DefaultCaret caret = (DefaultCaret)statusLabel.getCaret();
        caret.setUpdatePolicy(1);
        outerScroll.putClientProperty(texts[11],false);
        
        // Seven headers matching the seven values of each row vector: group name, group
        // description, counter title, counter name, value, counter description, counter key; the
        // last two are raw texts because those columns are hidden.
        columnNames.clear();
        columnNames.add(messages.getString(texts[13]));
        columnNames.add(messages.getString(texts[26]));
        columnNames.add(messages.getString(texts[19]));
        columnNames.add(messages.getString(texts[20]));
        columnNames.add(messages.getString(texts[14]));
        columnNames.add(texts[24]);
        columnNames.add(texts[18]);
        
        // Starts with an empty date model; refresh replaces it with the model for the selected
        // item's key.
        modelList.setModel(new DateListModel());
        modelList.setSelectionModel(new NoDeselectListSelectionModel());
        
        modelList.setSelectionMode(SINGLE_SELECTION);
        // Acts only once the selection settles, so a drag across several dates reloads the table
        // once.
        modelList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if(!event.getValueIsAdjusting()){
                    updateSelection();
                }
            }
        });
        itemScroll.getViewport().setView(itemList);
        itemScroll.setPreferredSize(new Dimension(250,110));
        itemScroll.setHorizontalScrollBarPolicy(itemScroll.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        itemScroll.setVerticalScrollBarPolicy(itemScroll.VERTICAL_SCROLLBAR_AS_NEEDED);
        itemLabel.setText(messages.getString(texts[10]));
        itemLabel.setLabelType(LabelTypes.TITLE);
        
        listScroll.setPreferredSize(new Dimension(250,120));
        listScroll.setHorizontalScrollBarPolicy(listScroll.HORIZONTAL_SCROLLBAR_NEVER);
        listScroll.getViewport().add(modelList);
        
        itemLabel.setText(messages.getString(texts[27]));
        itemLabel.setLabelType(LabelTypes.TITLE);
        itemPanel.add(itemLabel,texts[16]);
        itemPanel.add(itemScroll,texts[7]);
        
        titleLabel2.setText(ComponentUtil.format(texts[25],Messages.getTitle()));
        titleLabel2.setLabelType(LabelTypes.TITLE);
        listPanel2.add(titleLabel2,texts[12]);
        listPanel2.add(listScroll,texts[5]);
        
        listPanel.add(itemPanel,texts[28]);
        listPanel.add(listPanel2,texts[4]);
        
        // Column identifiers go on the model before the sorter wraps it, so the sorter sees all
        // seven columns.
        tableModel.setColumnIdentifiers(columnNames);
        TableSorter  tableSorter = new TableSorter(tableModel);
 
        tableSorter.setColumnSetting(1, 0);
 
        tableSorter.setColumnStyle(1, 1);

        tableSorter.setColumnMode(1, 2);
        // updateUI can run during a look-and-feel change; the override brackets it with the
        // sorter's adjusting flag and clears the flag afterwards, and the cast relies on the model
        // still being this TableSorter.
        table=new JTable(tableSorter){
        	@Override
        	public void updateUI(){
        		((TableSorter)this.getModel()).setAdjusting(true);
        		super.updateUI();
        		((TableSorter)this.getModel()).setAdjusting(false);
        	}
        };
        table.setName(texts[22]);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        
        tableScroll.setHorizontalScrollBarPolicy(tableScroll.HORIZONTAL_SCROLLBAR_NEVER);
        tableScroll.getViewport().add(table);
        tableScroll.setPreferredSize(new Dimension(500,50));
        
        statusLabel.setBorder(BorderFactory.createEmptyBorder(6,0,12,0));
        labelPanel.add(blankLabel,texts[17]);
        labelPanel.add(commandBar,texts[15]);
        commandBar.setBorder(BorderFactory.createEmptyBorder(0,0,0,12));
        
        headerPanel.add(labelPanel,texts[6]);
        headerPanel.add(tableScroll,texts[9]);
        headerPanel.add(statusLabel,texts[21]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18));
        headerPanel.setPreferredSize(new Dimension(0,0));
        
        contentPanel.add(headerPanel,texts[23]);
        contentPanel.add(listPanel,texts[29]);
        
        outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        outerScroll.getViewport().add(contentPanel);
        this.add(outerScroll,texts[8]);
        if(flag)ScfUpdateState.flowToggle=!ScfUpdateState.flowToggle;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()){
            // selectedRow is a view index after sorting; toModelRow maps it back before tableModel
            // is read.
            final int selectedRow=table.getSelectedRow();
            if(selectedRow!=-1) {
	            TableSorter tableSorter=
	                    (TableSorter)table.getModel();
	            int valueRow=tableSorter.toModelRow(selectedRow);
	            // Column 5 is hidden from the view but kept in the model, so the picked row's
	            // counter description is read here.
	            String value=(String)tableModel.getValueAt(valueRow,VALUE_COLUMN);
	            statusLabel.setText(value);

	            if(!PmBasePanel.flowFlag)return;
            }
            // With no selected row the status label is emptied.
            statusLabel.setText("");
        }
    }
    
    /**
     * Marks the host as not loaded before reloading; loadTableRows sets it back to loaded only
     * when it fills the table.
     */
    final void updateSelection(){
        selectedKey=null;
        selectedDate=null;
        ((PmPanelHost)parentPanel).setDataLoaded(false);
        if(modelList.getSelectedValue()!=null){
            selectedListIndex=modelList.getSelectedIndex();
            // The key comes from the item list; the date list supplies only the position.
            selectedKey=((CounterSelection)itemList.getSelectedValue()).getKey();
            savedKey=selectedKey;
            savedListIndex=selectedListIndex;
            loadTableRows();
            
            if(!PmBasePanel.flowFlag)return;
            
        }
        // Fallback when the date list has no selection: the saved key is reloaded and an
        // out-of-range position is reset, e.g. saved index 4 with a 3-entry date list reloads at
        // index 0.
        if(savedKey!=null){
            selectedKey=savedKey;
            if(savedListIndex<modelList.getModel().getSize()){
                selectedListIndex=savedListIndex;
            }else{
                selectedListIndex=0;
                
            }
            loadTableRows();
        }
    }
    /**
     * Rebuilds rows for selectedKey at the date found at selectedListIndex, then refits the table
     * columns and popup menu.
     */
    private void loadTableRows(){
        boolean flag=PmBasePanel.flowFlag;
        rows.clear();
        if(selectedKey!=null) {
            DateListModel listModel = ((DateModelHolder) modelHolder).getDateListModel(selectedKey);
            // When the key has no dates or the position is past the end, nothing is rebuilt; rows
            // is still cleared and the host stays marked as not loaded.
            if(listModel.getSize() > 0 && selectedListIndex < listModel.getSize()) {
                Date date = listModel.getDate(selectedListIndex);
                selectedDate = date;
                Iterator it = modelHolder.getPmModel().getCounterGroups().values().iterator();
                while(it.hasNext()) {
                    CounterGroup cg = (CounterGroup)it.next();
                    PmDataSource data = cg.getDataSource();
                    if(data == null && !flag) continue;
                    // All series the group's data source holds for this key and date.
                    CounterSeries[] values = data.getValues(selectedKey, date);
                    String desc = cg.getDescription();
                    // Keyed by counter title, so series sharing a title leave only the last one's
                    // row.
                    Map map = new TreeMap();
                    CounterSeries seriesArray[] = values;
                    int seriesCount = seriesArray.length;
                    int seriesIndex = 0;
                    do {
                        if(seriesIndex >= seriesCount)
                            break;
                        CounterSeries val = seriesArray[seriesIndex];
                        // Position of the chosen date inside this series; -1 means the series has
                        // no value then and no row is made.
                        int col = val.indexOf(selectedDate);
                        if(col != -1) {
                            Vector info = new Vector();
                            info.add(cg.getGroupName());
                            info.add(desc);
                            info.add(cg.getCounterTitle(val.getName()));
                            info.add(val.getName());
                            info.add(val.getValue(col));
                            info.add(cg.getCounterDescription(val.getName()));
                            info.add(cg.getCounterKey(val.getName()));
                            map.put(cg.getCounterTitle(val.getName()), ((Object) (info)));
                        }
                        seriesIndex++;
                    } while(!flag);
                    if(!map.isEmpty()) {
                        List keys = new ArrayList(map.keySet());
                        // Titles are ordered with the table's String comparator before rows are
                        // appended.
                        Collections.sort(keys, TableComparators.forClass(String.class));
                        for(Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
                            String key = (String)keyIterator.next();
                            rows.add(map.get(key));
                            if(flag)
                                break;
                        }
                    }
                    if(flag)
                        break;
                }
                // Rows appear group after group in the order the counter group map yields them,
                // with titles sorted within each group.
                tableModel.setDataVector(rows, columnNames);
                TableColumnModel tmodel = table.getColumnModel();
                // Column 6 is removed before column 5: removing 5 first would shift the key column
                // to index 5 and getColumn(6) would fail. Both columns stay in tableModel.
                tmodel.removeColumn(tmodel.getColumn(KEY_COLUMN));
                tmodel.removeColumn(tmodel.getColumn(VALUE_COLUMN));
                ((PmPanelHost)parentPanel).setDataLoaded(true);
                // Rebuilt on every load so its listener carries the current item selection and the
                // date just loaded.
                JPopupMenu popupMenu = new JPopupMenu();
                JMenuItem item = new JMenuItem(messages.getString(texts[2]));
                item.setMnemonic(messages.getMnemonic(texts[1]));
                item.setToolTipText(messages.getString(texts[3]));
                item.addActionListener(new ShowCountersListener(controller, getSelectedValue(), selectedDate));
                popupMenu.add(item);
                // Older PopupMenuTrigger listeners are removed first, so repeated loads leave only
                // the new popup attached.
                MouseListener listeners[] = table.getMouseListeners();
				int listenerCount = listeners.length;
				int listenerIndex = 0;
				do {
					if (listenerIndex >= listenerCount)
						break;
					MouseListener ml = listeners[listenerIndex];
					if (ml instanceof PopupMenuTrigger)
						table.removeMouseListener(ml);
					listenerIndex++;
				} while (!flag);
                table.addMouseListener(new PopupMenuTrigger(popupMenu));
                ((TableSorter)table.getModel()).setAdjusting(false);
                return;
            }
        }
    }
    @Override
    public void refresh() {
        // Only runs when an item is selected; otherwise the date list and table are left as they
        // are.
        if(itemList.getSelectedValue() != null) {
            selectedIndex = itemList.getSelectedIndex();
            String key = ((CounterSelection)itemList.getSelectedValue()).getKey();
            Object selected = modelList.getSelectedValue();
            DateListModel listModel = ((DateModelHolder)modelHolder).getDateListModel(key);
            // Replacing the model drops the old selection, so the previously selected date is
            // looked up again in the new list.
            modelList.setModel(listModel);
            modelList.setSelectedValue(selected, true);
            // If that date is absent in the new list, the first date is chosen.
            if(modelList.getSelectedValue() == null)
                modelList.setSelectedIndex(0);
            updateSelection();
        }
    }
    @Override
    public void setCurrentSelections() {
        super.setCurrentSelections();
        // Defaults the date list to its first entry when the superclass leaves it without a
        // selection.
        if(modelList.getSelectedValue() == null)
            modelList.setSelectedIndex(0);
    }
    /**
     * Null until a load finds a date; cleared again at the start of each updateSelection.
     */
    public Date getSelectedDate() {
        return selectedDate;
    }
    /**
     * Blocks all cell editing and reports column 4, the counter value, as Integer and every other
     * column as Object.
     */
    static class ReadOnlyTableModel extends DefaultTableModel {
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
        @Override
        public Class<?> getColumnClass(int col) {
            switch(col){
            case 4:
                return Integer.class;
            default:
                return Object.class;
            }
        }
        private static final int DEFAULT_COLUMN_COUNT = 2;
        /**
         * Private, so only the enclosing panel creates instances.
         */
        private ReadOnlyTableModel() {
        }
    }
    /**
     * Empties the item and date lists and the row vector, then fires a change so the table drops
     * its rows.
     */
    @Override
    public void clearAll() {
        ((ItemListModel)itemList.getModel()).clearItems();
        ((DateListModel)modelList.getModel()).reset();
        rows.clear();
        tableModel.fireTableDataChanged();
    }
    /**
     * Puts the given text into the date list's title using the formatting text in slot 0.
     */
    public void setHeading(String string) {
        titleLabel2.setText(ComponentUtil.format(texts[0],string));
    }
    /**
     * Ignores removeSelectionInterval, so a selected date cannot be removed through that call,
     * such as by a toggle-click in the list.
     */
    private static class NoDeselectListSelectionModel extends DefaultListSelectionModel {
        @Override
        public void removeSelectionInterval(int index0, int index1) {}
    }
    
}
