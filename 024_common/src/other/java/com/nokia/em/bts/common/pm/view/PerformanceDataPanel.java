package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.PMDataActionListener;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PopupMenuMouseListener;
import com.nokia.em.bts.common.pm.modelholder.AbstractModelHolder;
import com.nokia.em.bts.common.pm.modelholder.DateListModel;
import com.nokia.em.bts.common.pm.modelholder.DateModelHolder;
import com.nokia.em.bts.common.pm.modelholder.ItemListModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterData;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.table.TableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Date;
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

/**
 * A panel for performance data browsing.
 */
public class PerformanceDataPanel extends PMBrowsePanel implements ListSelectionListener {
    /** Info text shown above the date list. */
    private TextLabel infoLabel=new TextLabel();
    /** A panel that contains the date list and the info text. */
    private BasePanel detailPanel2=new BasePanel(new BorderLayout(0,9));
    /** The table model used with the data table. */
    NonEditableTableModel tableModel=new NonEditableTableModel();
    /** The actual data table. */
    private JTable table;
    /** Label shown next to the command bar. */
    private TextLabel headerLabel=new TextLabel(" ");
    /** Scrollable view for the data table. */
    private JScrollPane tableScrollPane=new JScrollPane();
    private JScrollPane listScrollPane=new JScrollPane();
    /** The actual table contents. */
    private Vector rows=new Vector();
    private Vector<String> columnNames=new Vector<String>();
    /** A list for selecting dates. */
    private JList itemList2=new JList();
    /** A model for the date list. */
    private DateListModel dataModel=null;
    /** The key that is currently selected from the 1st level list. */
    private String selectedKey=null;
    /** Currently selected index in the date list. */
    private int selectedIndex;
    private Date selectedDate=null;
    /** Last selected index on the date list (used for maintaining selection). */
    private int savedIndex;
    /** Last selected key in itemList (used for maintaining selection across key changes). */
    private String savedKey=null;
    /**
     * Creates a new panel.
     * @param modelHolder A model holder for the panel.
     * @param parentPanel The parent panel.
     */
    public PerformanceDataPanel(AbstractModelHolder modelHolder, JPanel parentPanel) {
        this(null,modelHolder,parentPanel);
    }
    /**
     * Creates a new panel.
     * @param controller The main controller.
     * @param modelHolder A model holder for the panel.
     * @param parentPanel The parent panel.
     */
    public PerformanceDataPanel(PMMainController controller, AbstractModelHolder modelHolder, JPanel parentPanel) {
        super(controller,modelHolder,parentPanel);
        layoutComponents();
    }
    /**
     * Creates components and layouts them into panel.
     */
    @Override
    public void layoutComponents() {
        int flowFlag = ViewControl.flowFlag;
        this.setLayout(new BorderLayout(12, 0));
        ((DefaultCaret) descriptionLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        contentScroll.putClientProperty(strings[5], Boolean.FALSE);
        columnNames.clear();
        columnNames.add(messages.getString(strings[22]));
        columnNames.add(messages.getString(strings[7]));
        columnNames.add(messages.getString(strings[9]));
        columnNames.add(messages.getString(strings[8]));
        columnNames.add(strings[20]);
        columnNames.add(strings[10]);
        
        itemList2.setModel(new DateListModel());
        itemList2.setSelectionModel(new NoDeselectSelectionModel());
        itemList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemList2.addListSelectionListener(new ListSelectionForwarder(this));        
        
        listScroll.getViewport().setView(itemList);
        listScroll.setPreferredSize(new Dimension(250,110));
        listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        countLabel.setText(messages.getString(strings[23]));
        countLabel.setLabelType(WidgetConstants.HEADING);
        listScrollPane.setPreferredSize(new Dimension(250,120));
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScrollPane.getViewport().add(itemList2);
        
        countLabel.setText(messages.getString(strings[17]));
        countLabel.setLabelType(WidgetConstants.HEADING);
        listPanel.add(countLabel,strings[15]);
        listPanel.add(listScroll,strings[24]);
        infoLabel.setText(ComponentTextUtil.formatMessage(strings[12],AppCommInfo.getTitle()));
        infoLabel.setLabelType(WidgetConstants.HEADING);
        detailPanel2.add(infoLabel,strings[11]);
        detailPanel2.add(listScrollPane,strings[14]);
        sectionsPanel.add(listPanel,strings[26]);
        sectionsPanel.add(detailPanel2,strings[16]);   
                
        tableModel.setColumnIdentifiers(columnNames);
        // Sorter wrapped around the table model
        TableModelSorter sorter2 = new TableModelSorter(tableModel);
        sorter2.setSortMode(1,0);
        sorter2.setSortOrder(1,1);
        sorter2.setSortPriority(1,2);
        table = new PerformanceDataTable(this,sorter2,sorter2);
        table.setName(strings[6]);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.getViewport().add(table);
        tableScrollPane.setPreferredSize(new Dimension(500, 50));
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(6,0,12,0));
        filterPanel.add(headerLabel,strings[28]);
        filterPanel.add(commandBar,strings[21]);
        commandBar.setBorder(BorderFactory.createEmptyBorder(0,0,0,12));
        headerPanel.add(filterPanel,strings[18]);
        headerPanel.add(tableScrollPane,strings[13]);
        headerPanel.add(descriptionLabel,strings[19]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18));
        contentPanel.add(headerPanel,strings[4]);        
        contentPanel.add(sectionsPanel,strings[25]);
        
        // content panel
        contentScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        contentScroll.getViewport().add(contentPanel);
        this.add(contentScroll,strings[27]); 
        if (flowFlag != 0) {
            ScfUpdateFlags.flowToggle = !ScfUpdateFlags.flowToggle;
        }
    }
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if( !e.getValueIsAdjusting() ) {
            int row = table.getSelectedRow();
            if(row != -1) {
                TableModelSorter model = (TableModelSorter)table.getModel();
                // description text from column 4 of the underlying table model
                descriptionLabel.setText((String) tableModel.getValueAt(model
                        .modelIndex(row), 4));
                if (ViewControl.flowFlag == 0) {
                    return;
                }
            }
            descriptionLabel.setText("");
        }
    }
    /**
     * Listens 2nd level list (date list) selections.
     * @param e Contains information about the triggered date list selection.
     */
   final void onListSelected(ListSelectionEvent e) {
        selectedKey = null;
        selectedDate = null;
        ((ToggleablePanel)parentPanel).setActionsEnabled(false);
        if(itemList2.getSelectedValue() != null ){
            selectedIndex = itemList2.getSelectedIndex();
            selectedKey = ((ListItem)itemList.getSelectedValue()).getKey(); 
            savedKey = selectedKey;
            savedIndex = selectedIndex;
            refreshTable();
            if (ViewControl.flowFlag == 0) {
                return;
            }
        }
        // Restore earlier data if nothing is selected in the date list
        if (savedKey != null) {
            selectedKey = savedKey;
            selectedIndex = savedIndex;
            refreshTable();                   
        }
    }
    /**
     * Updates table data according to current selections.
     */
    public void refreshTable() {
        int flowFlag = ViewControl.flowFlag;
        rows.clear();
        if(selectedKey==null) {
            return;
        }
        DateListModel model = ((DateModelHolder) modelHolder).getDateListModel(selectedKey);
        if (model.getSize() <= 0) {
            return;
        }
        selectedDate = model.getDate(selectedIndex);
        for (ChartConfig group : modelHolder.getPmModel().getChartConfigs().values()) {
            CounterData[] series = group.getDataSource().getSeries(selectedKey, selectedDate);
            String counter = group.getName();
            for (CounterData cc : series) {
                int index = cc.indexOf(selectedDate);
                if (index != -1) {
                    Vector row = new Vector();
                    row.add(group.getDisplayName());
                    row.add(counter);
                    row.add(group.getObjectName(cc.getId()));
                    row.add(cc.getValue(index));
                    row.add(group.getDescription(cc.getId()));
                    row.add(group.getToolTip(cc.getId()));
                    rows.add(row);
                }
                if (flowFlag != 0) {
                    break;
                }
            }
            if (flowFlag != 0) {
                break;
            }
        }
        tableModel.setDataVector(rows, columnNames);
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.removeColumn(columnModel.getColumn(5));
        columnModel.removeColumn(columnModel.getColumn(4));
        //enable action commands
        ((ToggleablePanel)parentPanel).setActionsEnabled(true);
        // pop-up menu
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(messages.getString(strings[3]));
        menuItem.setMnemonic(messages.getMnemonic(strings[1]));
        menuItem.setToolTipText(messages.getString(strings[2]));
        menuItem.addActionListener(new PMDataActionListener(this.controller,
                this.getSelectedItem(), selectedDate));
        popupMenu.add(menuItem);
        // remove current popup menu listener
        MouseListener[] listeners = table.getMouseListeners();
        for (MouseListener ml: listeners) {
            if (ml instanceof PopupMenuMouseListener) {
                table.removeMouseListener(ml);
            }
            if (flowFlag != 0) {
                break;
            }
        }
        //Add the popup menu. 
        table.addMouseListener(new PopupMenuMouseListener(popupMenu));
        ((TableModelSorter) table.getModel()).setSortingEnabled(false);
    }
    /**
     * Handler for updating 2nd level list (date list).
     * @param e Contains information about the triggered list selection.
     */
    @Override
    public void onListSelection(ListSelectionEvent e) {
        if(itemList.getSelectedValue() != null && !e.getValueIsAdjusting()){
        // Get key for selected item
            lastIndex = itemList.getSelectedIndex();
            String key = ((ListItem)itemList.getSelectedValue()).getKey();
            //Save current selection from 2nd level
            Object obj = itemList2.getSelectedValue();
            //Assign new model according to 1st level selection
            itemList2.setModel(((DateModelHolder)modelHolder).getDateListModel(key));
            itemList2.setSelectedValue(obj, true);
            if( itemList2.getSelectedValue() == null ) {
               itemList2.setSelectedIndex(0);
            }
            onListSelected(e);
        }
    }
    /**
     * Sets current selections and selects the first date if none is selected.
     */
    @Override
    public void setCurrentSelections() {
        super.setCurrentSelections();
        if( itemList2.getSelectedValue() == null ) {
            itemList2.setSelectedIndex(0);
        }
    }
    public Date getSelectedDate() {
        return selectedDate;
    }
    /**
     * Clears all data.
     */
    @Override
    public void clear() {
        ((ItemListModel)itemList.getModel()).clear();
        ((DateListModel)itemList2.getModel()).clear();
        rows.clear();
        tableModel.fireTableDataChanged();
    }
    /**
     * Sets the info label text.
     * @param obj1 Parameter for the message.
     */
    public void setTitle(String obj1) {
        infoLabel.setText(ComponentTextUtil.formatMessage(strings[0],obj1));
    }
/** Non-editable JTable TableModel implementation */
    static class NonEditableTableModel extends DefaultTableModel {
/**
 * Non editable table model constructor
 */
        private NonEditableTableModel(){
            super();
        }
/**
 * Cells are never editable.
 * @param row Row number
 * @param column Column number
 * @return always false
 */
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex!=3 ? Object.class : Integer.class;
        }
    }
/** No deselect is allowed of selected item in item list */
    private static class NoDeselectSelectionModel extends DefaultListSelectionModel  {
        @Override
        public void removeSelectionInterval(int index0, int index1)  {
        }
    }
	/**
	 * Encrypted string literals, decoded at class load.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	/** XORs each character with a repeating five-value key. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
