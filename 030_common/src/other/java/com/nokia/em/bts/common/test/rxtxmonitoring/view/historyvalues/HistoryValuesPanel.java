/*
 * Shows history for one label and one aggregate entry: the inherited label combo and a selector
 * combo of Aggregate entries drive a summary table and a detailed table. Calls must come in order:
 * onStateChanged stores the entries and runs build, which creates the combos, tables and layout;
 * onSnapshot then stores the parser map, refills the label combo and calls refreshValues;
 * onEntryChanged only updates keys that map already holds. A selection in either combo reaches
 * refreshValues through itemStateChanged. The static BaseMonitorTable.suppressEvents flag changes
 * several loops and enable rules.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.KeyedEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorSnapshot;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ParserRegistry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.DefaultLabel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.Label;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.LabeledComboView;
import com.nokia.em.poseidon.util.EventFilter;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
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

public class HistoryValuesPanel extends LabeledComboView implements
		ItemListener, ListSelectionListener, ModelListener {

	private static final long serialVersionUID = 8695481231770448295L;

	/**
	 * Height of the first scroll pane; applyTableHeight replaces 142 with 114, 126 or 140 when the
	 * configured value is 0, 2 or 4.
	 */
	private int tableHeight = 142;
	/**
	 * Lower bound for the second scroll pane's height in buildSecondPanel and resizeSecondTable.
	 */
	private final int minHeight = 240;
	private FormLabel selectorLabel;
	private SelectableComboBox selectorCombo;
	private HistoryValuesTableModel firstModel;
	
	private AbstractHistoryTable firstTable;
	private HistoryTableModel secondModel;
	private DetailedHistoryTable secondTable;
	private FormLabel firstTableLabel;
	private FormLabel secondTableLabel;
	private JScrollPane firstScroll;
	private JScrollPane secondScroll;
	/**
	 * Set by onStateChanged before build, because createSelector copies this list.
	 */
	private List<Aggregate> entries;
	private DefaultComboBoxModel selectorModel;
	/**
	 * Labels built from the parser map on each snapshot; updateItems compares them with the combo
	 * and refills it from them.
	 */
	private List<Label> items;

	/**
	 * Parsers stored by their key
	 */
	private Map<String, Link> valuesByKey;

	/**
	 * Filled by the static block before any instance exists; entries are picked by index as
	 * translation inputs, a property name and MigLayout constraints.
	 */
	private static final String[] strings = new String[25];

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Restores an obfuscated string by XOR-ing each char with a rotating key
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters: positions 0 and 1 use 32, 2 uses 126, 3 uses
			// 37, 4 uses 54; for example index 7 gives 7 % 5 = 2, so key 126.
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 54;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	
	/**
	 * Wraps an Aggregate so the combo shows ReportUtils.getDisplayName while refreshValues can get
	 * the entry back through getEntry.
	 */
	protected static class SelectorItem {
        
        private Aggregate entry;
        
        public SelectorItem(Aggregate entry) {
            this.entry = entry;
        }
        
        @Override
        public String toString() {
            return ReportUtils.getDisplayName(entry);
        }
        
        public Aggregate getEntry() {
            return entry;
        }
        
        public static SelectorItem[] wrapEntries(List<Aggregate> entries) {
            // The flag is read once before the loop; when set, only slot 0 is filled, so a list of
            // three leaves slots 1 and 2 null.
            boolean suppressEvents = BaseMonitorTable.suppressEvents;
            SelectorItem[] result = new SelectorItem[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                result[i] = new SelectorItem(entries.get(i));
                if (suppressEvents)
                    break;
            }
            return result;
        }
    }

	/**
	 * Width shrinks by 250 and height is the current tableHeight, so a width of 1000 gives 750 by
	 * tableHeight.
	 */
	public void resizeFirstTable(int component_width) {
		firstScroll.setSize(component_width - 250, tableHeight);
		firstScroll.setMaximumSize(new Dimension(component_width - 250,
				tableHeight));
		firstScroll.repaint(1);
	}

	public void resizeSecondTable(int component_width, int component_height) {

		// Grows from the current height and clamps to minHeight: 300 + (-100) = 200 becomes 240;
		// width shrinks by 40.
		int height = secondScroll.getHeight() + component_height;
		if (height < minHeight) {
			height = minHeight;
		}
		secondScroll.setSize(component_width - 40, height);
		secondScroll.setMaximumSize(new Dimension(component_width - 40, height));
		secondScroll.repaint(1);
	}

	/**
	 * @{inheritDoc}
	 */
	@Override
	protected void build() {
		super.build();
		// Order matters: createSelector needs selectorLabel, layoutPanel needs selectorCombo and
		// firstTable, and createSecondTable adds to this panel only after layoutPanel has
		// installed its MigLayout.
		createLabels();
		createSelector();
		createFirstTable();
		disableContent();
		disableControls();
		layoutPanel();
		createSecondTable();

	}
	
	private void disableControls() {
		selectorCombo.setEnabled(false);
		selectorLabel.setEnabled(false);
	}

	private void enableControls() {
		selectorCombo.setEnabled(true);
		selectorLabel.setEnabled(true);
	}

	
	/**
	 * Creates the selector and table labels
	 */
	private void createLabels() {
		selectorLabel = createLabel(ReportUtils.translate(strings[9]),
				LabelType.FIELD);
		selectorLabel.setDisplayedMnemonic(ReportUtils.getMessageIndex(strings[8]));
		
		firstTableLabel = createLabel(ReportUtils.translate(strings[6]),
				LabelType.CAPTION);
		secondTableLabel = createLabel(ReportUtils.translate(strings[7]),
				LabelType.CAPTION);
	
		// Captions stay disabled until refreshValues enables them.
		firstTableLabel.setEnabled(false);
		secondTableLabel.setEnabled(false);
		
	}
	

	/**
	 * Creates selection combo box
	 */
	private void createSelector() {
		// Copying keeps entries unchanged while the empty entry goes to index 0, which reset
		// selects.
		List<Aggregate> selectorItems = new ArrayList<Aggregate>(entries);
		selectorItems.add(0, Aggregate.EMPTY);
		
		selectorModel = new DefaultComboBoxModel(SelectorItem.wrapEntries(selectorItems));
        
        selectorCombo = new SelectableComboBox(selectorModel);
        selectorCombo.addItemListener(this);
        
        // Both combos notify this panel, so a change in either one runs refreshValues.
        combo.addItemListener(this);
		
		selectorLabel.setLabelFor(selectorCombo);
	}

	private void createFirstTable() {
		firstModel = new HistoryValuesTableModel();
		firstTable = new SummaryHistoryTable(firstModel);
		firstTable.getSelectionModel().addListSelectionListener(this);
		firstTable.setEnabled(false);
		firstTable.getTableHeader().setResizingAllowed(false);
		// Runs before layoutPanel, so buildFirstPanel sizes the scroll pane with the configured
		// tableHeight.
		applyTableHeight();
	}
	

	/**
	 * Initializes the panel layout
	 */
	private void layoutPanel() {
		setLayout(new MigLayout("", strings
				[11], strings[13]));
		WidgetPanel first = buildSelectorPanel();
		WidgetPanel second = buildFirstPanel();
		
		add(first, strings[12]);
		add(second, strings[10]);
	}

	private void createSecondTable() {
		secondModel = new HistoryTableModel();
		secondTable = new DetailedHistoryTable(secondModel);
		secondTable.getSelectionModel().addListSelectionListener(this);

		secondTable.setEnabled(false);
		secondTable.getTableHeader().setResizingAllowed(false);
		WidgetPanel pane = buildSecondPanel();
		add(pane, strings[5]);

	}
	
	/**
	 * Builds the panel holding the label combo and the selector combo
	 */
	private WidgetPanel buildSelectorPanel() {
		WidgetPanel panel = new WidgetPanel(new MigLayout(strings[1], strings[4],
				strings[0]));
		// The selector takes the label combo's preferred size so both match.
		selectorCombo.setPreferredSize(combo.getPreferredSize());
		panel.add(label);
		panel.add(combo, (strings[2]));
		panel.add(hintLabel, (strings[3]));
		panel.add(selectorLabel);
		panel.add(selectorCombo);
		return panel;
	}

	private WidgetPanel buildFirstPanel() {
		WidgetPanel panel = new WidgetPanel(new MigLayout(strings[15], strings[17],
				strings[14]));

		firstScroll = new JScrollPane(firstTable);
		// Sums the first five column widths; with 500 the pane gets minimum 460, maximum 550 and
		// size 500. The table needs at least five columns.
		int prefWidth = firstTable.getColumnModel()
				.getColumn(0).getPreferredWidth()
				+ firstTable.getColumnModel().getColumn(1)
						.getPreferredWidth()
				+ firstTable.getColumnModel().getColumn(2)
						.getPreferredWidth()
				+ firstTable.getColumnModel().getColumn(3)
						.getPreferredWidth()
				+ firstTable.getColumnModel().getColumn(4)
						.getPreferredWidth();
		firstScroll.setMinimumSize(new Dimension(prefWidth - 40, tableHeight));
		firstScroll.setMaximumSize(new Dimension(prefWidth
				+ 50, tableHeight));
		firstScroll.setSize(prefWidth, tableHeight);
		
		panel.add(firstTableLabel, strings[18]);
		panel.add(firstScroll, strings[16]);
		return panel;
	}

	private WidgetPanel buildSecondPanel() {
		
		WidgetPanel panel = new WidgetPanel(new MigLayout(strings[21], strings[24],
				strings[20]));
		secondScroll = new JScrollPane(secondTable);
		// Same sum as the first table, but the height is minHeight, the maximum width is 100 more
		// and the start width 50 more.
		int prefWidth = secondTable.getColumnModel().getColumn(0)
				.getPreferredWidth()
				+ secondTable.getColumnModel().getColumn(1).getPreferredWidth()
				+ secondTable.getColumnModel().getColumn(2)
						.getPreferredWidth()
				+ secondTable.getColumnModel().getColumn(3)
						.getPreferredWidth()
				+ secondTable.getColumnModel().getColumn(4)
						.getPreferredWidth();
		secondScroll.setMinimumSize(new Dimension(prefWidth - 40, minHeight));
		secondScroll.setMaximumSize(new Dimension(prefWidth
				+ 100, minHeight));
		secondScroll.setSize(prefWidth + 50, minHeight);
		panel.add(secondTableLabel, strings[22]);
		panel.add(secondScroll, strings[23]);
		return panel;
	}

	/**
	 * Method when combobox item changes
	 * 
	 * @{inheritDoc}
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		
			// A change fires DESELECTED for the old item and SELECTED for the new one, so
			// filtering on SELECTED refreshes once.
			if (event.getStateChange() == ItemEvent.SELECTED)
		    	refreshValues();
		
	}

	/**
	 * Resets the panel to its initial state
	 */
	public void reset() {
		boolean suppressEvents = BaseMonitorTable.suppressEvents;
		DefaultLabel defaultLabel = DefaultLabel.getInstance();
		// Selecting items here can fire itemStateChanged and so refreshValues, which enables the
		// tables; the disabling steps below run afterwards so the disabled state holds.
		comboModel.addElement(defaultLabel);
		comboModel.setSelectedItem(defaultLabel);
		selectorModel.setSelectedItem(selectorCombo.getItemAt(0));
		disableControls();
		disableContent();
		firstTableLabel.setEnabled(false);
		secondTableLabel.setEnabled(false);
		
		secondTable.setEnabled(false);
		firstTable.setEnabled(false);
		secondTable.getTableHeader().setResizingAllowed(false);
		firstTable.getTableHeader().setResizingAllowed(false);
		
		
		// When ScfUpdateState.counter is nonzero, the shared flag becomes the opposite of the
		// value read at the start, for every reader.
		if (ScfUpdateState.counter != 0) {
			BaseMonitorTable.suppressEvents = !suppressEvents;
		}
	}

	private void refreshValues() {
		final Label selectedLabel = (Label) combo.getSelectedItem();
		final Aggregate selectedItem = ((SelectorItem) selectorCombo.getSelectedItem())
                .getEntry();
		
		// Only the first two reports are used; if the list has one, secondvalue is null, and if it
		// is empty, both are null.
		final List reports = ReportUtils.getReports(valuesByKey, selectedLabel.getName(),
				selectedItem);
		Measurement firstValue = reports.size() > 0 ? (Measurement) reports.get(0) : null;
		Measurement secondvalue = reports.size() > 1 ? (Measurement) reports.get(1) : null;

		firstModel.setReports(firstValue, secondvalue, selectedLabel);
		secondModel.setData(firstValue, secondvalue, selectedLabel, selectedItem);
		// The hint shows only while the selected label is enabled.
		hintLabel.setVisible(selectedLabel.isEnabled());
		
		firstTableLabel.setEnabled(true);
		secondTableLabel.setEnabled(true);
	
		secondTable.setEnabled(true);
		firstTable.setEnabled(true);
		secondTable.getTableHeader().setResizingAllowed(true);
		firstTable.getTableHeader().setResizingAllowed(true);
		
	}

	/**
	 * Updates Items on tables and comboboxes
	 */
	private void updateItems() {
		// Comparison, selection and popup index are captured before removeAllElements empties the
		// combo.
		final boolean differs = differsFrom(items);
		Label selected = (Label) combo.getSelectedItem();
		final int popupSelectedIndex = popupList.getSelectedIndex();

		comboModel.removeAllElements();
		
		addAndSelect(selected, items);
		// The old popup index is kept only if it still fits: index 5 with three items gives -1.
		popupList.setSelectedIndex(comboModel.getSize() > popupSelectedIndex ? popupSelectedIndex : -1);

		if (comboModel.getSize() == 0) {
			// reset adds DefaultLabel, so the combo is not left empty.
			reset();
		}

		// With no labels the controls stay disabled unless the shared flag is set.
		if (items.isEmpty()) {
			disableContent();
			disableControls();
			if (BaseMonitorTable.suppressEvents) {
				enableContent();
				enableControls();
			}
		} else {
			enableContent();
			enableControls();
		}

		if (differs)
			showBalloon();

	}

	/**
	 * Adds Elements and sets previous selected element
	 */
	private boolean addAndSelect(final Label selected, List<Label> items) {

		boolean suppressEvents = BaseMonitorTable.suppressEvents;
		boolean preSelected = false;

		// Matches by getName, not identity, so a same-named label in the new list keeps the
		// selection; with the flag set only the first item is added.
		for (Label item : items) {
			comboModel.addElement(item);
			if (selected != null && item.getName().equals(selected.getName())) {
				comboModel.setSelectedItem(item);
				preSelected = true;
			}
			if(suppressEvents)
				break;
		}

		return preSelected;
	}

	/**
	 * Reads table height from configuration
	 */
	private int readTableHeight() {
		
		int height = 0;
		
		  try { 
			  // String.valueOf turns a null property into "null", which fails parsing, so a
			  // missing or non-numeric value leaves 0.
			  String height_config = String.valueOf(EventFilter.getInstance().getProperty(strings[19]));
			  height = Integer.valueOf(height_config); 
			  } 
		  catch (NumberFormatException ex) { 
			  // keep the default height
		  }
		 
		return height;
	}
	
	/**
	 * Applies the configured height to the first table
	 */
	private void applyTableHeight() {
		// Configured 0 gives 114, 2 gives 126, 4 gives 140; any other value keeps the current
		// height.
		switch (readTableHeight()) {
		case 0:
			tableHeight = 114;
			break;
		case 2:
			tableHeight = 126;
			break;
		case 4:
			tableHeight = 140;
			break;

		default:
			break;
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {

		ListSelectionModel model = ((ListSelectionModel) arg0.getSource());
		// Clearing the other table fires this listener with an empty selection; returning here
		// stops the two tables from clearing each other in a loop.
		if (model.isSelectionEmpty())
			return;

		// A selection in the second table clears the first; with the flag set it goes on and
		// clears the second too. A selection in the first table clears the second.
		if (model.equals(secondTable.getSelectionModel())) {
			firstTable.clearSelection();
			if (!BaseMonitorTable.suppressEvents)
				return;
		}
		secondTable.clearSelection();
	}

	@Override
	public void onSnapshot(ParserRegistry parserRegistry) {
		// The map is stored first because refreshValues reads it; updateItems runs before
		// refreshValues so the combo already holds the new labels.
		valuesByKey = parserRegistry.getParsers();
		items = ReportUtils.getLabels(parserRegistry.getParsers());
		updateItems();
		refreshValues();
	}

	@Override
	public void onEntryChanged(KeyedEntry item) {
		// Only keys from the last snapshot are replaced; unknown keys are ignored. This needs
		// onSnapshot to have set the map first.
		if(valuesByKey.containsKey(item.getKey())){
			valuesByKey.put(item.getKey(), item.getParser());
			refreshValues();
		}
	}

	@Override
	public void onStateChanged(MonitorSnapshot snapshot) {
		entries = snapshot.getThirdEntries();
		// build creates a new selector from these entries, so it must run after they are stored.
		build();
	}

}
