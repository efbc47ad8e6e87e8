package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMHistory;
import com.jalsalor.widgets.table.SortableTable;
import com.jalsalor.widgets.table.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class PerformanceTablePanel { 

	private final int thirdColumnIndex = 2;

	private final int secondColumnIndex = 1;

	private final int firstColumnIndex = 0;

	private final int narrowColumnWidth = 200;

	private final int wideColumnWidth = 700;

	/** Panel for all Components, e.g. table */
	private JPanel panel;

	/** Table with performance management indicators as content  */
	private JTable table = null;

	/** Table model for performance management indicator table  */
	private PerformanceTableModel tableModel;

	/** Scroll pane holding the table */
	private JScrollPane scrollPane; 

	/** First column */
	private TableColumn firstColumn;

	/** Second column */
	private TableColumn secondColumn;

	/** Third column */
	private TableColumn thirdColumn;

	/** Values which have to filled in the table cells */
	private Number[] values = null;

	/** Times which have to be filled in the table cells */
	private Date[] dates = null;
	
	/** Maximum Value of the current table */
	private long maxValue = -112;
	
	/** The counter whose data is shown */
	private String counterName;
	
	/** Own name of the used performance indicator */
	private String displayName;

	/** Number of data values for the performance indicatos */
	private int sampleCount = 32;
	
	/** Boolean flag is true if the timestamps are passed by the tree model otherwise
	 * a set of fixed timestamps is used. */
	private boolean useDefaultTimes = true;
	
	private String[] timestamps;
	
	/** Model */
	private PMHistory model = null;
	
	private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass()); 
	
	private boolean hSupaEDCHPower = false;
	
	private ListItem navigator;
	
	private DefaultMutableTreeNode selectedNode;
	
	private SortableTableModel tableModelAdapter;
	
	private PMMainController mainController;
    /**
	 *   Default Constructor
	 */
	public PerformanceTablePanel() {
		this(null);
	}

	public PerformanceTablePanel(PMMainController theMainController) {
		mainController = theMainController;
		initComponents();
	}

	/**
	 *  This method initializes all components (table and scroll pane)
	 */
	protected void initComponents() {
        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        tableModel = new PerformanceTableModel(values, dates, displayName);
        
        tableModelAdapter = new SortableTableModel(tableModel);
        tableModelAdapter.sortByColumn(2, 0);
        table = new SortableTable(tableModelAdapter);

        table.setName(texts[1]);
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 300));
        panel.add(scrollPane, texts[0]);
    }
	
	/** This method determines the highest number in all objects in the table. */
	private void updateMaxValue() {
		maxValue = -112;
		for (int i = 0; i < values.length; i++)
			if (values[i] instanceof Long && values[i].longValue() > maxValue)
				maxValue = values[i].longValue();
			else if (values[i] instanceof Double && values[i].longValue() > maxValue)
				maxValue = values[i].longValue();

		if (maxValue < 0)
			maxValue *= -1;
	}
	
	/** This method configures the table and all its columns */
	private void configureColumns() {
		table.setAutoCreateColumnsFromModel(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setAlignmentY(JScrollPane.CENTER_ALIGNMENT);
		table.getTableHeader().setAlignmentX(JScrollPane.CENTER_ALIGNMENT);

		firstColumn = table.getColumnModel().getColumn(firstColumnIndex);
		firstColumn.setPreferredWidth(narrowColumnWidth);
		PerformanceCellRenderer pcr = new PerformanceCellRenderer(maxValue);
		pcr.setHSupaEDCHPower( getHSupaEDCHPower() );
		firstColumn.setCellRenderer( pcr );

		secondColumn = table.getColumnModel().getColumn(secondColumnIndex);
		secondColumn.setPreferredWidth(narrowColumnWidth);
		pcr = new PerformanceCellRenderer(maxValue);
		pcr.setHSupaEDCHPower( getHSupaEDCHPower() );
		secondColumn.setCellRenderer( pcr );
		
		thirdColumn = table.getColumnModel().getColumn(thirdColumnIndex);
		thirdColumn.setPreferredWidth(wideColumnWidth);
		pcr = new PerformanceCellRenderer(maxValue);
		pcr.setHSupaEDCHPower( getHSupaEDCHPower() );
		thirdColumn.setCellRenderer( pcr );
	}

	/**
     * This method is called by the listener. It should examine the
     * selected indicator and set the
     * proper fields in the model.
     */
    public void setNode(ListItem navigator, DefaultMutableTreeNode selectedNode) {
    	this.navigator = navigator;
    	this.selectedNode = selectedNode;
    	ChartConfig defaultPMSelection = (ChartConfig)(
	    		(GroupNode)selectedNode.getParent()).getUserObject();

        model = defaultPMSelection.getHistory();
        
        if(useDefaultTimes)
        	setTimestamps(model.getKeys(counterName));
        
        displayName = defaultPMSelection.getDisplayName(((LeafData)selectedNode.getUserObject()).getId());
		
		PMCounter tmpM = model.getCounter(counterName, getTimestamps()[0]);
		
		sampleCount = tmpM.getIntervalCount();
		values = new Number[sampleCount];
		dates = new Date[sampleCount];
        
		fillValues(tmpM);
		
		JPopupMenu popup = new JPopupMenu();
		JMenuItem seeDifferenceAction = new JMenuItem(messages.getString(texts[3]));
		seeDifferenceAction.setMnemonic(messages.getMnemonic(texts[2]));
		seeDifferenceAction.setToolTipText(messages.getString(texts[4]));
		seeDifferenceAction.addActionListener(new PMDataActionListener(mainController,navigator,selectedNode));
		popup.add(seeDifferenceAction);
		
		MouseListener[] mlisteners = table.getMouseListeners();
		for (MouseListener listener : mlisteners)
		{
			if(listener instanceof PopupMenuMouseListener)
					table.removeMouseListener(listener);
		}
		table.addMouseListener(new PopupMenuMouseListener(popup));
 	    tableModel.setData(values, dates);
 	    tableModel.setDisplayName(displayName);
 	    table.setModel(tableModelAdapter);
 	    
        table.createDefaultColumnsFromModel();
        updateMaxValue();
        configureColumns();
    }
    
    /**
	 * This method fills the values and associated times into the values and the
	 * timesstamp array.
	 * 
	 * @param m - This object provides the data values and the timestamps for the values
	 */
	public void fillValues(PMCounter m) {
		int valIndex = 0;
		for (int i = 0; i < m.getValueCount() && i < m.getIntervalCount(); i++) {
			values[valIndex] = m.getValue(i);
			dates[valIndex] = m.getTime(i);
			valIndex++;
		}
	}

	public JPanel getPanel() {
		return panel;
	}
	
	public void setFixedTimes(String[] theFixedTimes)
	{
		useDefaultTimes = false;
    	setTimestamps(theFixedTimes);
	}
	
    public void setCounterName(String counterName) {
		this.counterName = counterName;
	}

	public void setTimestamps(String[] ts)
	{
		this.timestamps = ts;
	}

	public String[] getTimestamps()
	{
		return this.timestamps;
	}

	public void setHSupaEDCHPower(boolean hSupaEDCHPower) {
		this.hSupaEDCHPower = hSupaEDCHPower;
	}

	public boolean getHSupaEDCHPower() {
		return hSupaEDCHPower;
	}
	
	
	/*
	 * Masked string constants.
	 */
	private static final String texts[] = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			};

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 47;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
