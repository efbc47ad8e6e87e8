/*
 * Shows monitoring history for one record and series type. The record combo (inherited) and a mode
 * combo listing every SeriesType feed updateDetails, which asks the controller for sample sets and
 * pushes the first two into a summary table and a detail table. refresh reloads the record list,
 * keeping the previous selection by key, then updates the details. Selection in the two tables is
 * kept mutually exclusive. Layout sizes come from the tables' column widths and a height read from
 * a notification setting.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.EmptyMonitoringRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.Listener;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringPanelBase;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringController;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet.SeriesType;
import com.nokia.em.poseidon.util.NotificationManager;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Monitoring RX TX history values panel.
 * 
 */
public class HistoryValuesPanel extends MonitoringPanelBase implements Listener, ItemListener, ListSelectionListener {

	private static final long serialVersionUID = 8695481231770448295L;
	
    /**
     * Default height in pixels; applyHeightSetting replaces it only for setting values 0, 2 and 4.
     */
    private int scrollHeight = 142;
    /**
     * Fixed height of the detail scroll pane at creation and the lower bound enforced by
     * resizeSecondaryScroll.
     */
    private final int minPanelHeight = 240;
	
    private TextLabel modeLabel;
	private ComboBox modeCombo;
	private DefaultComboBoxModel modeModel;
	private HistoryTableModel primaryModel;
	private TextLabel primaryLabel;
	private AbstractHistoryTable primaryTable;
	private HistoryModel secondaryModel;
	private HistoryTable secondaryTable;
	private TextLabel secondaryLabel;
	private RxTxMonitoringController monitorService;
	private JScrollPane primaryScroll;
	private JScrollPane secondaryScroll;
	
	public HistoryValuesPanel(RxTxMonitoringController monitorService) {		
		this.monitorService = monitorService;
		initComponents();
	}
	
	/**
	 * Changes the primary scroll pane size
	 * to fit the given width.
	 */
	public void resizePrimaryScroll(final int maxWidth) {

		// The width is the given width less 250, for example 1000 gives 750; the height stays at
		// scrollHeight.
		primaryScroll.setSize(maxWidth - 250, scrollHeight);
		primaryScroll.setMaximumSize(new Dimension(maxWidth - 250, scrollHeight));
		primaryScroll.repaint(1);		
	}
	
	public void resizeSecondaryScroll(final int maxWidth, final int maxHeight) {
		
			// Grows the current height by maxHeight, clamped to at least 240: a current height of
			// 300 plus 50 gives 350, while 200 minus 100 gives 100, which is raised to 240.
			int heightToSet = secondaryScroll.getHeight() + maxHeight;
			if (heightToSet < minPanelHeight) {
				heightToSet = minPanelHeight;
			}
			
			secondaryScroll.setSize(maxWidth - 40, heightToSet);
			secondaryScroll.setMaximumSize(new Dimension(maxWidth - 40, heightToSet));
			secondaryScroll.repaint(1);
	}

	@Override
	protected void initComponents() {

		// Runs first because the steps below use the inherited recordCombo, recordModel,
		// recordLabel and sampleInfo.
		super.initComponents();
		// Labels come before the mode combo because initModeCombo binds modeLabel to it. The
		// tables come before the layout because the panels read their column widths.
		initLabels();
		initModeCombo();
		initPrimaryTable();
		initSecondaryTable();
		initLayout();		
	}

	private void initLabels() {

		modeLabel = createLabel(RxTxMonitoringUtils.localize(strings[10]), WidgetConstants.FIELD_LABEL);
		modeLabel.setDisplayedMnemonic(RxTxMonitoringUtils.getMessageIndex(strings[11]));
		primaryLabel = createLabel(RxTxMonitoringUtils.localize(strings[12]), WidgetConstants.SECTION_LABEL);
		secondaryLabel = createLabel(RxTxMonitoringUtils.localize(strings[13]), WidgetConstants.SECTION_LABEL);				
	}

	private void initModeCombo() {

		modeModel = new DefaultComboBoxModel(ModeItem.wrapAll(SeriesType.values()));
		modeCombo = new ComboBox(modeModel);
		modeCombo.addItemListener(this);
		// The panel listens to both combos, so a change of record or mode ends in updateDetails.
		recordCombo.addItemListener(this);
		modeLabel.setLabelFor(modeCombo);
		// Both combos stay disabled until reloadData finds at least one record.
		recordCombo.setEnabled(false);
		modeCombo.setEnabled(false);		
	}

	private void initPrimaryTable() {

		primaryModel = new HistoryTableModel();
		primaryTable = new SummaryTable(primaryModel);
		primaryTable.getSelectionModel().addListSelectionListener(this);
		// Runs here so scrollHeight is final before createPrimaryPanel uses it.
		applyHeightSetting();
	}

	private void initSecondaryTable() {

		secondaryModel = new HistoryModel();
		secondaryTable = new HistoryTable(secondaryModel);
		secondaryTable.getSelectionModel().addListSelectionListener(this);
	}

	private void initLayout() {

		setLayout(new MigLayout("", strings[18], strings[14]));
		BasePanel modePanel = createModePanel();
		BasePanel primaryPanel = createPrimaryPanel();
		BasePanel secondaryPanel = createSecondaryPanel();		
		add(modePanel, strings[17]);
		add(primaryPanel, strings[16]);
		add(secondaryPanel, strings[15]);		
	}

	private BasePanel createModePanel() {

		BasePanel panel = new BasePanel(new MigLayout(strings[5], strings[7], strings[9]));		
		modeCombo.setPreferredSize(recordCombo.getPreferredSize());		
		panel.add(recordLabel);
		panel.add(recordCombo, strings[8]);	
		panel.add(sampleInfo, strings[6]);
		panel.add(modeLabel);
		panel.add(modeCombo);		
		return panel;
	}

	private BasePanel createPrimaryPanel() {
		
		BasePanel panel = new BasePanel(new MigLayout(strings[24], strings[22], strings[21]));		
        primaryScroll = new JScrollPane(primaryTable);		
        // Assumes the table has at least five columns. With five columns of 100 each the total is
        // 500, giving a minimum width of 460, a maximum of 550 and a size of 500.
        int totalTableWidth = 
            primaryTable.getColumnModel().getColumn(0).getPreferredWidth() +
            primaryTable.getColumnModel().getColumn(1).getPreferredWidth() +
            primaryTable.getColumnModel().getColumn(2).getPreferredWidth() +
            primaryTable.getColumnModel().getColumn(3).getPreferredWidth() +
            primaryTable.getColumnModel().getColumn(4).getPreferredWidth();
			
		// Set scroll pane size
		primaryScroll.setMinimumSize(new Dimension(totalTableWidth - 40, scrollHeight));
		primaryScroll.setMaximumSize(new Dimension(totalTableWidth + 50, scrollHeight));
		primaryScroll.setSize(totalTableWidth, scrollHeight);
		panel.add(primaryLabel, strings[23]);
		panel.add(primaryScroll, strings[20]);		
		return panel;
	}

	private BasePanel createSecondaryPanel() {

		BasePanel panel = new BasePanel(new MigLayout(strings[4], strings[1], strings[3]));	
		secondaryScroll = new JScrollPane(secondaryTable);
		int totalTableWidth = 
            secondaryTable.getColumnModel().getColumn(0).getPreferredWidth() +
            secondaryTable.getColumnModel().getColumn(1).getPreferredWidth() +
            secondaryTable.getColumnModel().getColumn(2).getPreferredWidth() +
            secondaryTable.getColumnModel().getColumn(3).getPreferredWidth() +
            secondaryTable.getColumnModel().getColumn(4).getPreferredWidth();		
		// Width bounds are the summed width minus 40 and plus 100, with the initial size at plus
		// 50; the height is fixed at minPanelHeight.
		secondaryScroll.setMinimumSize(new Dimension(totalTableWidth - 40, minPanelHeight));
		secondaryScroll.setMaximumSize(new Dimension(totalTableWidth + 100, minPanelHeight));
		secondaryScroll.setSize(totalTableWidth + 50, minPanelHeight);
		panel.add(secondaryLabel, strings[0]);
		panel.add(secondaryScroll, strings[2]);		
		return panel;
	}
	
	/** {@inheritDoc} */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo change fires DESELECTED and then SELECTED, so reacting only to SELECTED updates
		// the details once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			updateDetails();
		}
	}
	
	@Override
	public void refresh() {		
		
		// The reload runs first so updateDetails reads the restored record selection.
		reloadData();
		updateDetails();
	}

	/**
	 * Add new empty entry.
	 */
	public void addNewEntry() {
		
		EmptyMonitoringRecord record = EmptyMonitoringRecord.createEmpty();		
		recordModel.addElement(record);
		recordModel.setSelectedItem(record);
		// Selecting through the models fires the combos' item events, so updateDetails runs for
		// the placeholder record with the first series type.
		modeModel.setSelectedItem(modeCombo.getItemAt(0)); // 1st item
		modeCombo.setEnabled(false);
		recordCombo.setEnabled(false);
	}

	private void updateDetails() {

		// Requires a selected record and mode; the cast assumes every mode entry is a ModeItem.
		MonitoringRecord record = (MonitoringRecord) recordCombo.getSelectedItem();
		SeriesType seriesType = ((ModeItem) modeCombo.getSelectedItem()).getValue();		
		List<SampleSet> samples = monitorService.findSfpData(record.getKey(), seriesType);			
		// Index 0 is used as the pre-measurement set and index 1 as the golden set, with null for
		// any missing one; a list with a single set gives a null golden set.
		SampleSet preMeasureSet = samples.size() > 0 ? samples.get(0) : null;
		SampleSet goldenSet = samples.size() > 1 ? samples.get(1) : null;
		primaryModel.setSources(preMeasureSet, goldenSet, record);		
		secondaryModel.setData(preMeasureSet, goldenSet, record, seriesType);	
		sampleInfo.setVisible(record.isShowable());
	}

	private void reloadData() {
		
		List<MonitoringRecord> records = monitorService.getRecords();
		boolean recordCountChanged = isListChanged(records);
		// The selection is captured before removeAllElements clears it, so populatePrimary can
		// restore it by key.
		MonitoringRecord selected = (MonitoringRecord)recordCombo.getSelectedItem();
		recordModel.removeAllElements();
		populatePrimary(selected, records);
		if (recordModel.getSize() == 0) {
			addNewEntry();
		}		
		
		// With no records only the placeholder exists, and both combos are disabled.
		modeCombo.setEnabled(!records.isEmpty());
        recordCombo.setEnabled(!records.isEmpty());
		
		if (recordCountChanged) {
			relayout();
		}
	}

	private boolean populatePrimary(final MonitoringRecord selected, final List<MonitoringRecord> records) {
		
		boolean selectionFound = false;
		for (MonitoringRecord record : records) {
			recordModel.addElement(record);
			// Matches on key equality, so a fresh record object with the same key is reselected;
			// if keys repeat, the last match stays selected. When nothing matches,
			// DefaultComboBoxModel.addElement has already selected the first record added, because
			// the cleared model had no selection.
			if (null != selected && record.getKey().equals(selected.getKey())) {
                selectionFound = true;
                recordModel.setSelectedItem(record);
            }
		}
		return selectionFound;
	}
	
    private int readHeightSetting() {

        try {
            // A missing setting becomes the text "null", which fails to parse and yields 0.
            String highForm = String.valueOf(NotificationManager.getInstance().getSetting(strings[19]));
            return Integer.valueOf(highForm);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    private void applyHeightSetting() {

        int heightSetting = readHeightSetting();

        // Setting 0 gives 114, 2 gives 126 and 4 gives 140; any other value keeps the current
        // scrollHeight.
        if (0 == heightSetting) {
            scrollHeight = 114;
        } else if (2 == heightSetting) {
            scrollHeight = 126;
        } else if (4 == heightSetting) {
            scrollHeight = 140;
        }
    }
	
	/** {@inheritDoc} */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        ListSelectionModel source = (ListSelectionModel) event.getSource();
        // Events where the selection became empty are ignored; this also keeps the clearSelection
        // call on the other table from clearing the table that triggered it.
        if (source.isSelectionEmpty()) {
            return;
        }
        if (source == secondaryTable.getSelectionModel()) {
        	primaryTable.clearSelection();
        } else {
            secondaryTable.clearSelection();
        }
    }

	/**
	 * Combo box item wrapping a series type.
	 */
	protected static class ModeItem {
		
		private SeriesType seriesType;

		public ModeItem(SeriesType seriesType) {
			this.seriesType = seriesType;
		}
		
		/** {@inheritDoc} */
		@Override
		public String toString() {
			// The combo displays this text, so each entry shows the localized series name while
			// getValue returns the enum.
			return RxTxMonitoringUtils.getLocalizedEnumName(seriesType);
		}
		
		public SeriesType getValue() {
			return seriesType;
		}
		
		public static ModeItem[] wrapAll(final SeriesType[] input) {
			
			// Keeps the input order, so the first combo entry is the first SeriesType value; empty
			// input gives an empty array.
			ModeItem[] result = new ModeItem[input.length];
			for (int i=0; i<input.length; i++) { 
				result[i] = new ModeItem(input[i]); 
			}
			return result;
		}
	}
	
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 31;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 73;
				break;
			default:
				mask = 63;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
