/*
 * Shows the stored values for one chosen item and field in two tables, with a field selector combo
 * beside the item combo the base panel supplies. Setup runs through initComponents and is repeated
 * whenever onConfigurationChanged supplies new fields. onDataLoaded stores the value map, rebuilds
 * the item list and calls updateView. updateView looks up the values for the selected item key and
 * field and hands the first two to both table models. A selection listener keeps at most one
 * table's selection, and scroll sizes come from column widths, a row-limit preference and resize
 * deltas.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxEventType;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxViewListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Field2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.AbstractSelectionPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.DefaultItems;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.SelectionItem;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;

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

public class HistoryValuesPanel extends AbstractSelectionPanel implements ItemListener, ListSelectionListener {
	
	private static final long serialVersionUID = 8695481231770448295L;
	
	/**
	 * Starts at 142 and is overwritten by applyRowLimit before createRxTablePanel uses it, so the
	 * rx scroll height depends on the stored row limit.
	 */
	private int TABLE_HEIGHT = 142;
	/**
	 * Floor for the tx scroll height, both at creation and after every resize.
	 */
	private final int MIN_TX_TABLE_HEIGHT = 240;
	
	private FormLabel selectorLabel;
	private ComboField selectorCombo;
	private DefaultComboBoxModel comboModel;
	
	private HistoryValuesTableModel rxTableModel;
	private FormLabel rxLabel;
	private RxTable rxTable;
	
	private TxTableModel txTableModel;
	private TxTable txTable;
	private FormLabel txLabel;
	private JScrollPane rxScroll;
	private JScrollPane txScroll;
	
	/**
	 * Set by onConfigurationChanged before initComponents runs, because initComboBox copies this
	 * list.
	 */
	private List<Field2> entries;
	private List<SelectionItem> historyItems;
	/**
	 * Replaced as a whole on each data load; onValueUpdated only overwrites keys already present.
	 */
	private Map<String, Entry> valuesByKey;

	/**
	 * The argument is used as an absolute width less 250, while the height stays at TABLE_HEIGHT.
	 */
	private void resizeRxScroll(int width) {
		rxScroll.setSize(width-250, TABLE_HEIGHT); 
		rxScroll.setMaximumSize(new Dimension (width-250, TABLE_HEIGHT));
		rxScroll.repaint(1);
	}
	
	/**
	 * Here height is a delta added to the current height and then clamped; for example a current
	 * 260 with delta -50 gives 210, which is raised to 240.
	 */
	public void resizeTxScroll(int width, int height) {
		int orgHeight = txScroll.getHeight();
		int newHeight = orgHeight + height;
		
		if (newHeight < MIN_TX_TABLE_HEIGHT) {newHeight = MIN_TX_TABLE_HEIGHT;}
			
		txScroll.setSize(width-40, newHeight); 
		txScroll.setMaximumSize(new Dimension (width-40, newHeight));
		txScroll.repaint(1);
	}
		
//============================Init ================================================================================
	
	@Override
	protected void initComponents() {
		// The order below matters: labels must exist before initComboBox links selectorLabel to
		// the combo, and both tables must exist before their panels wrap them.
		super.initComponents();

		initLabels();
		initComboBox();
		initRxTable();
		refreshEmptyView();
		disableSelector();
		initLayout();
		// The tx panel is added last so its layout constraint places it after the two rx panels.
		initTxTable();
	}
	
	private void disableSelector() {
        selectorCombo.setEnabled(false);
        selectorLabel.setEnabled(false);
    }

    private void enableSelector() {
    	selectorCombo.setEnabled(true);
        selectorLabel.setEnabled(true);
    }

    private void initLabels() {
	    selectorLabel = createLabel(ReportUtil.getText(STRINGS[7]), LabelTypes.FIELD);
	    selectorLabel.setDisplayedMnemonic(ReportUtil.getMnemonic(STRINGS[6]));
	    rxLabel = createLabel(ReportUtil.getText(STRINGS[8]), LabelTypes.HEADER);
	    txLabel = createLabel(ReportUtil.getText(STRINGS[5]), LabelTypes.HEADER);
	    
	    rxLabel.setEnabled(false);
	    txLabel.setEnabled(false);
    }

    private void initComboBox(){
    	// Works on a copy so that inserting the blank entry does not change the shared entries
    	// list.
    	List<Field2> comboEntries = new ArrayList<Field2>(entries);
    	comboEntries.add(0, Field2.EMPTY); //to clear selection will be selected default(0) element
        comboModel = new DefaultComboBoxModel(ComboItem.toItems(comboEntries));
        selectorCombo = new ComboField(comboModel);
        selectorCombo.addItemListener(this);
        // Both combos share this listener, so a change in either one rebuilds the tables.
        itemCombo.addItemListener(this);
        selectorLabel.setLabelFor(selectorCombo);
	}
	
    private void initRxTable()
	 {
			rxTableModel = new HistoryValuesTableModel();
			rxTable=new RxTableImpl(rxTableModel);
			rxTable.getSelectionModel().addListSelectionListener(this);
			rxTable.setEnabled(false);
			rxTable.getTableHeader().setResizingAllowed(false);
			// Must run here, before initLayout, because createRxTablePanel reads TABLE_HEIGHT.
			applyRowLimit();
	 }

    private void initLayout() {
			this.setLayout(new MigLayout("",STRINGS[18],STRINGS[17]));
			FormPanel rxpanel = createRxPanel();
			FormPanel rxtablepanel = createRxTablePanel();
	
			this.add(rxpanel,STRINGS[16]);
			this.add(rxtablepanel,STRINGS[19]);
	}
    
    private void initTxTable(){
		txTableModel=new TxTableModel();
		txTable= new TxTable(txTableModel);
		txTable.getSelectionModel().addListSelectionListener(this);
		txTable.setEnabled(false);
		txTable.getTableHeader().setResizingAllowed(false);
		FormPanel txPanel=createTxTablePanel();
		
		this.add(txPanel,STRINGS[15]);
	}
	
    private FormPanel createRxPanel() {
		FormPanel panel = new FormPanel(new MigLayout(STRINGS[24],STRINGS[25],STRINGS[26]));
		// Copies the item combo's preferred size, so the item combo must already be built by the
		// base class.
		selectorCombo.setPreferredSize(itemCombo.getPreferredSize()); //same size as the item combo
		panel.add(itemLabel);
		panel.add(itemCombo, STRINGS[22]);
		panel.add(descriptionLabel,STRINGS[23]);
		panel.add(selectorLabel);		
		panel.add(selectorCombo);
		
		return panel;
	}
    
    private FormPanel createRxTablePanel() {
			FormPanel rxTablePanel =new FormPanel(new MigLayout(STRINGS[9],STRINGS[13],STRINGS[10]));
			rxScroll= new JScrollPane(rxTable);
			// The sum of the first five preferred column widths sets the scroll bounds; a sum of
			// 500 gives a minimum of 460, a maximum of 550 and a size of 500. The table must have
			// at least five columns.
			int temp=rxTable.getColumnModel().getColumn(0).getPreferredWidth()+rxTable.getColumnModel().getColumn(1).getPreferredWidth()+rxTable.getColumnModel().getColumn(2).getPreferredWidth()+rxTable.getColumnModel().getColumn(3).getPreferredWidth()+rxTable.getColumnModel().getColumn(4).getPreferredWidth();	
			rxScroll.setMinimumSize(new Dimension (temp-40 ,TABLE_HEIGHT));
			rxScroll.setMaximumSize(new Dimension (temp+50 ,TABLE_HEIGHT));
			rxScroll.setSize(temp, TABLE_HEIGHT); 
			rxTablePanel.add(rxLabel,STRINGS[11]);		
			rxTablePanel.add(rxScroll,STRINGS[12]);
			
			return rxTablePanel;
	}
	
	private FormPanel createTxTablePanel() {
			FormPanel TxTabelPanel =new FormPanel(new MigLayout(STRINGS[4],STRINGS[1],STRINGS[3]));
			txScroll = new JScrollPane(txTable);
			// Same sizing as the rx panel but with wider slack: for a sum of 500 the bounds are
			// 460 to 600 and the size is 550, with heights fixed at MIN_TX_TABLE_HEIGHT.
			int temp=txTable.getColumnModel().getColumn(0).getPreferredWidth()+txTable.getColumnModel().getColumn(1).getPreferredWidth()+txTable.getColumnModel().getColumn(2).getPreferredWidth()+txTable.getColumnModel().getColumn(3).getPreferredWidth()+txTable.getColumnModel().getColumn(4).getPreferredWidth();	
			txScroll.setMinimumSize(new Dimension (temp-40 ,MIN_TX_TABLE_HEIGHT));
			txScroll.setMaximumSize(new Dimension (temp+100 ,MIN_TX_TABLE_HEIGHT));
			txScroll.setSize(temp+50,MIN_TX_TABLE_HEIGHT); 
			TxTabelPanel.add(txLabel,STRINGS[0]);		
			TxTabelPanel.add(txScroll,STRINGS[2]);
		return TxTabelPanel;
	}
	
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events are handled, so the DESELECTED event fired for the old item does
        // not trigger a second update.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            updateView();
        }                               
    }

    private void resetView() {
        DefaultItems title= DefaultItems.createDefault();
        // Adds a placeholder item and selects it, so the item combo is never left empty after a
        // reset.
        itemModel.addElement(title);
        itemModel.setSelectedItem(title);
        // Index 0 holds the blank field inserted by initComboBox, so selecting it clears the field
        // choice.
        comboModel.setSelectedItem(selectorCombo.getItemAt(0));
        disableSelector();
        refreshEmptyView();
        rxLabel.setEnabled(false);
        txLabel.setEnabled(false);
        txTable.setEnabled(false);
        rxTable.setEnabled(false);
        txTable.getTableHeader().setResizingAllowed(false);
        rxTable.getTableHeader().setResizingAllowed(false);
    }
    
    private void updateView() {
        SelectionItem selectedItem = (SelectionItem) itemCombo.getSelectedItem();
		// Assumes the selector holds ComboItem objects, which initComboBox guarantees.
		Field2 selectedEntry = ((ComboItem) selectorCombo.getSelectedItem()).getEntry();

		String key = selectedItem.getKey();
		List<Property> values = ReportUtil.getValues(valuesByKey, key, selectedEntry);
     
        // The list order decides the roles: element 0 is the tx value and element 1 the rx value.
        // A single element leaves rxValue null, and an empty list leaves both null.
        Property txValue=null;
        if (values.size() > 0) {txValue = values.get(0);}
		Property rxValue=null;
		if (values.size() > 1) {rxValue = values.get(1);}  
        
        // Both models receive the same pair, so the two tables stay in step.
        rxTableModel.setValues(txValue,rxValue,selectedItem);
        txTableModel.setValues(txValue,rxValue,selectedItem,selectedEntry);
        descriptionLabel.setVisible(selectedItem.hasDescription());
        
        rxLabel.setEnabled(true);
        txLabel.setEnabled(true);
        txTable.setEnabled(true);
        rxTable.setEnabled(true);
        txTable.getTableHeader().setResizingAllowed(true);
        rxTable.getTableHeader().setResizingAllowed(true);
    }
    
    private void refresh(){
		boolean dataPresent = hasItems(historyItems);

		SelectionItem selectedItem = (SelectionItem) itemCombo.getSelectedItem();
		// The list index is saved before the model is cleared, because removeAllElements loses the
		// selection.
		int index= itemList.getSelectedIndex();
		itemModel.removeAllElements();
			
		fillItems(selectedItem,historyItems);
		// The old index is kept only if it still fits; index 3 with two remaining items becomes
		// -1, which clears the selection.
		itemList.setSelectedIndex(itemModel.getSize()>index ? index : -1); 
		if (itemModel.getSize()==0) {resetView();}
			
		if (historyItems.isEmpty())
		{
				refreshEmptyView();
				disableSelector();
		}
		else
		{
			refreshDataView();
			enableSelector();
		}
			
		if(dataPresent){refreshItems();}
		        
    }
		
	/**
	 * Adds every element and reselects the one whose key equals the previous selection's key; if
	 * several match, the last match stays selected.
	 */
	private boolean fillItems(SelectionItem currentSelection, List<SelectionItem> elements) {
		boolean isOldElementPresent = false;
		for (SelectionItem element : elements) {
			itemModel.addElement(element);
			if (currentSelection != null && element.getKey().equals(currentSelection.getKey())) {
				itemModel.setSelectedItem(element);
				isOldElementPresent = true;
			}	
		}
		return isOldElementPresent;
	}
	
	private int readRowLimit(){
		int limit=0;
		try
    	{
			// Any preference value that does not parse as an integer leaves the limit at 0 through
			// the catch below.
			String temp=String.valueOf(PreferenceStore.getInstance().getValue(STRINGS[20]));
    		limit=Integer.valueOf(temp);
    	}
    	catch (NumberFormatException e1)
	    {
    		//return default 0 if the value cannot be parsed
	    }
		
		return limit;
    	
	}
	
	private void applyRowLimit(){
		int limit=readRowLimit();
    	
    	// Only limits 0, 2 and 4 change the height; any other value keeps the current
    	// TABLE_HEIGHT.
    	if (0==limit){TABLE_HEIGHT=114;}
    	else if (2==limit){TABLE_HEIGHT=126;} 
    	else if (4==limit){TABLE_HEIGHT=140;}
    	
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel  lsm = (ListSelectionModel)e.getSource();
			
		        // Clearing the other table fires this listener again with an empty selection,
		        // which is ignored here, so the two tables do not keep clearing each other.
		        if (lsm.isSelectionEmpty()) {
		            //no rows are selected
		        } else {
		        	if (lsm.equals(txTable.getSelectionModel())){
		        		rxTable.clearSelection();
		        	}
		        	else {
		        		txTable.clearSelection();
		        	}
		        }
			
	}

	@Override
	public void onDataLoaded(RxTxEvent event) {
        // The map must be stored before refresh and updateView, because updateView reads it.
        valuesByKey = event.getValueMap();
		historyItems = ReportUtil.getSelectionItems(event.getValueMap(),true);
    	refresh();
        updateView();
	}

	@Override
	public void onValueUpdated(RxTxViewListener action) {
        // Keys not yet in the map are ignored, so an update cannot add a new item to the view.
        if (valuesByKey.containsKey(action.getKey())) {
            valuesByKey.put(action.getKey(), action.getValue());
            updateView();
        }	
		
	}

    @Override
    public void onConfigurationChanged(RxTxEventType type) {
        // initComponents reads this field through initComboBox, so it must be assigned first.
        this.entries = type.getFields();
    	initComponents();
    }
        
    @Override
	public void onResize(int widthDiff, int hightDiff) {
		// The width difference goes to both scrolls, but only the tx scroll also takes the height
		// difference.
		resizeRxScroll(widthDiff);
		resizeTxScroll(widthDiff,hightDiff);
		
	}

	@Override
	public String getTitle() {

		// Title and description come from fixed positions in STRINGS.
		return STRINGS[21];
	}

	@Override
	public String getDescription() {

		return STRINGS[14];
	}
	
	@Override
	public void onViewChanged(RxTxView origin) {
	}
	
	@Override
    public void onReset() {
        resetView();        
    }
	
	/**
	 * These lifecycle callbacks leave the panel unchanged.
	 */
	@Override
    public void onStart() {
    }
	
	@Override
    public void onStop() {
    }
	
	@Override
    public void onPause() {
    }
	
	@Override
    public void onResume() {
    }
	
	@Override
    public void onConnect() {
    }
	
	@Override
    public void onDisconnect() {
    }

	@Override
    public void onSave() {
    }
	
	@Override
    public void onLoad() {
    }
	
	@Override
    public void onClear() {
    }

	@Override
    public void onClose() {
    }
    
    /**
     * Wraps a Field2 so the combo shows its display name from ReportUtil while updateView can get
     * the field back.
     */
    protected static class ComboItem {
        private Field2 entry;

        public ComboItem(Field2 entry) {
            this.entry = entry;
        }

        @Override
        public String toString() {
            return ReportUtil.getDisplayName(entry);
        }
        
        public Field2 getEntry() {
            return entry;
        }
        
        /**
         * Keeps the list order, so index 0 of the array is index 0 of the list.
         */
        public static ComboItem[] toItems(List<Field2> values) {
            ComboItem[] items = new ComboItem[values.size()];
            for (int i = 0; i < values.size(); i++) {
                Field2 field = values.get(i);
                items[i] = new ComboItem(field);
            }
            
            return items;
        }
    }

	// String table decoded once with a rotating XOR key
	private static final String[] STRINGS;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", ""
		};
		// Decoding runs once when the class loads, and the result keeps the same indices the rest
		// of the class uses.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters, so the sixth character uses the same key as
			// the first.
			switch (i % 5) {
				case 0:
					key = 99;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
