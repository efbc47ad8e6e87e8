/*
 * Swing view that shows a list of parameter groups above a counter tree on the left, and on the
 * right a chart for the chosen counter with an optional date selector. The constructor takes the
 * list and tree from a DefaultModelHolder and builds the nested panels. refreshView reroots the
 * tree from the selected list entry and restores a tree selection. enableView rebuilds the chart
 * area from the tree's last selected CounterNodeInfo via showDetail or showDateDetail, while
 * onDateSelected redraws it for the date in the combo. Fields such as selectedIndex,
 * selectedObject, selectedDate and selectedName carry state between these calls, and every chart
 * comes from PerformanceChartFactory using the selected list entry's name and id.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.CounterNodeInfo;
import com.nokia.em.bts.common.pm.PerformanceChartFactory;
import com.nokia.em.bts.common.pm.PerformanceNodeSelector;
import com.nokia.em.bts.common.pm.PmCellRenderer;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.modelholder.DefaultModelHolder;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PmListModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.TextFormats;
import com.nokia.widgets.tree.TreeSearchField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * PM object screen: a list of parameter groups and a counter tree on the left,
 * the chart of the selected counter on the right.
 */
public class PmObjectView extends PmRootPanel {    
	/**
	 * Shared with the model holder; its selected value is cast to PerformanceNodeSelector
	 * throughout, whose root node becomes the tree root and whose id keys every chart.
	 */
	protected JList objectList = null;
	/**
	 * Its model must be a DefaultTreeModel with a DefaultMutableTreeNode root, because disableView
	 * and refreshView cast to those types.
	 */
	protected JTree tree = null;
	
	private LabelWidget summaryLabel = new LabelWidget();
	private LayoutPanel mainPanel = new LayoutPanel(new BorderLayout(12,0));
	private LayoutPanel treePanel = new LayoutPanel(new BorderLayout(0,9));
	private LayoutPanel detailPanel = new LayoutPanel(new BorderLayout(0,0));
	private LayoutPanel valuePanel = new LayoutPanel(new BorderLayout());
	private LayoutPanel contentPanel = new LayoutPanel(new BorderLayout(0,12));
	private LayoutPanel outerPanel = new LayoutPanel(new BorderLayout(0,9));				
	/**
	 * Holds Date items only; onDateSelected and showDetailForDate cast the selected item to Date.
	 */
	private JComboBox dateCombo = new JComboBox();
	private DateCellRenderer dateRenderer = new DateCellRenderer();
	
	private LabelWidget dateLabel = new LabelWidget();
	private LayoutPanel dateSelectorPanel = new LayoutPanel(new FlowLayout());
    private LabelWidget messageLabel = new LabelWidget(CoreDefaults.getDefaultText());
    
    /**
     * List index saved by refreshView and restored by setCurrentSelections; it starts at 0.
     */
    private int selectedIndex;
    
    protected LabelWidget treeLabel = new LabelWidget();
    protected JScrollPane listScroll = new JScrollPane();
	protected JScrollPane treeScroll = new JScrollPane();
	protected LayoutPanel treeSectionPanel = new LayoutPanel(new BorderLayout(0,9));
	protected LayoutPanel treeContainer = new LayoutPanel(new BorderLayout(0,0));
	protected LabelWidget valueLabel = new LabelWidget();
    protected JScrollPane outerScroll = new JScrollPane();    
    protected LayoutPanel leftPanel = new LayoutPanel(new BorderLayout(0,12));
    
    /**
     * Text of the selected list entry, set by showDetail and showDateDetail and reused as the
     * chart name by showDetailForDate.
     */
    private String selectedName = "";
    /**
     * Last CounterNodeInfo picked in enableView; it is kept after the tree selection moves to
     * another node, so later calls can still redraw it.
     */
    private CounterNodeInfo selectedObject;
    /**
     * Node and date recorded when a date is picked; showDateDetail draws a dated chart only when
     * both are non-null.
     */
    private CounterNodeInfo dateSelectedObject;
    private Date selectedDate;
    /**
     * Lets enableView redraw selectedObject through showDateDetail when the tree currently has no
     * selection.
     */
    private boolean hasSelection;
    	
    protected static final Translator strings;

    /** The model that holds the shared list and tree to be displayed. */
    private ModelHolder model; 
    protected TreeSearchField treeSearch;

    /**
     * Layout constraint strings and translation keys, filled once by the static block and read by
     * fixed index.
     */
    private static final String[] TEXTS;

    static {
    	// TEXTS and strings are static final, so both must be assigned in this block; each entry
    	// is passed through decode before use.
    	String[] encoded = {
    			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", "", "", "", ""
    	};
    	String[] decoded = new String[encoded.length];
    	for (int index = 0; index < encoded.length; index++) {
    		decoded[index] = decode(encoded[index]);
    	}
    	TEXTS = decoded;
    	strings = TranslatorFactory.getInstance().getTranslator(PmObjectView.class);
    }

    /**
     * Reverses the XOR encoding of the text constants.
     */
    private static String decode(String text) {
    	// Each character is XORed with a key that repeats every five positions; for example
    	// position 7 gives 7 % 5 = 2, so key 72 is used. XOR undoes itself, so decoding the result
    	// again gives back the input, and intern returns the canonical String instance.
    	char[] chars = text.toCharArray();
    	for (int pos = 0; pos < chars.length; pos++) {
    		int key;
    		switch (pos % 5) {
    			case 0:
    				key = 112;
    				break;
    			case 1:
    				key = 3;
    				break;
    			case 2:
    				key = 72;
    				break;
    			case 3:
    				key = 67;
    				break;
    			default:
    				key = 3;
    				break;
    		}
    		chars[pos] = (char) (chars[pos] ^ key);
    	}
    	return new String(chars).intern();
    }
   
    /**
	 * Construct a new PM object view using the specified model.
	 * @param model
	 */
	public PmObjectView(PmModel model) {
		// The list and tree are taken from the holder before initLayout, which places and
		// configures both.
		this.model = new DefaultModelHolder(model);
		setName(TEXTS[3]);
    	objectList = this.model.getObjectList();
    	tree = this.model.getTree();
		initLayout();
	}

    /**
     * Build the interface.
     */
	protected void initLayout() {
		boolean wasTestMode = testMode;
		setLayout(new BorderLayout(18,0));
        setBorder(BorderFactory.createEmptyBorder(12,12,36,18));
        
        summaryLabel.setText(strings.translate(TEXTS[7]));
        summaryLabel.setLabelType(LabelType.HEADING);

        treeLabel.setText(strings.translate(TEXTS[12]));
        treeLabel.setLabelType(LabelType.HEADING);
                
        treePanel.setBorder(BorderFactory.createEmptyBorder(18,0,0,0));
        tree.setCellRenderer(new PmCellRenderer());

        
        // The tree scroll pane and search field go into treeContainer, which sits with the summary
        // heading in treePanel; the list and its heading form treeSectionPanel, and both sections
        // are stacked in leftPanel.
        treeScroll.getViewport().add(tree);
        treeScroll.setPreferredSize(new Dimension(230,100));
        treeScroll.setMinimumSize(new Dimension(230,100));
        treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The search field is bound to the same tree instance that refreshView later reroots.
        treeSearch = new TreeSearchField(tree);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));        

        listScroll.getViewport().setView(objectList);
        listScroll.setPreferredSize(new Dimension(250,110));
        listScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
 
        dateLabel.setText(strings.translate(TEXTS[8]));
        dateCombo.setRenderer(dateRenderer);
        // The listener receives this view so a change of combo item can lead back to the chart
        // area.
        dateCombo.addItemListener(new DateSelectionListener(this));
      
        treeContainer.add(treeScroll, TEXTS[19]);
        treeContainer.add(treeSearch, TEXTS[14]);
        
        treePanel.add(treeContainer, TEXTS[21]);
        treePanel.add(summaryLabel, TEXTS[18]);
        
        treeSectionPanel.add(treeLabel, TEXTS[23]);
        treeSectionPanel.add(listScroll, TEXTS[11]);
        
        leftPanel.add(treeSectionPanel, TEXTS[20]);
        leftPanel.add(treePanel, TEXTS[9]);
               
        // The date selector starts hidden; populateDates or showDateDetail shows it, and
        // disableView or enableView hides it again.
        dateSelectorPanel.setVisible(false);
        dateSelectorPanel.setOpaque(false);
        dateLabel.setOpaque(false);
        dateLabel.setLabelType(LabelType.CAPTION);
        dateLabel.setBorder(BorderFactory.createEmptyBorder(0,7,0,0));
        valueLabel.setLabelType(LabelType.HEADING);
        valueLabel.setBorder(BorderFactory.createEmptyBorder(12,12,0,0));
        valuePanel.setOpaque(false);
        valuePanel.add(valueLabel, TEXTS[13]);
        dateSelectorPanel.add(dateLabel);        
        dateSelectorPanel.add(dateCombo);        
        messageLabel.setLabelType(LabelType.MESSAGE);
        dateSelectorPanel.add(messageLabel);
        valuePanel.add(dateSelectorPanel, TEXTS[24]);
        detailPanel.setOpaque(false);
        contentPanel.setOpaque(false);
        
        // The right side nests the value heading and date selector above the chart area, then
        // wraps that in outerPanel with a blank label beneath.
        contentPanel.add(valuePanel, TEXTS[6]);
        contentPanel.add(detailPanel, TEXTS[4]);
        outerPanel.add(contentPanel, TEXTS[16]);
        outerPanel.add(new LabelWidget(" "), TEXTS[15]);
                
        mainPanel.add(leftPanel, TEXTS[5]);
        mainPanel.add(outerPanel, TEXTS[17]);

        outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        // The whole layout scrolls as one unit inside outerScroll, which is the only child added
        // to this panel.
        outerScroll.getViewport().add(mainPanel);
        outerScroll.putClientProperty(TEXTS[10], Boolean.FALSE);
                
        add(outerScroll, TEXTS[22]);
        // Selects the first parameter group so the list starts with a selection.
        objectList.setSelectedIndex(0);
        
        if (ScfUpdateState.stateCode != 0){
        	testMode = !wasTestMode;
        }
        
	}
	
	/**
	 * Empties the list, drops the tree root's children and reloads the model so the JTree drops
	 * its cached rows; the root node itself is kept. The chart, heading and date selector are
	 * cleared too.
	 */
	@Override
	public void disableView() {
		((PmListModel)objectList.getModel()).clear();
		((DefaultMutableTreeNode)tree.getModel().getRoot()).removeAllChildren();
		((DefaultTreeModel)tree.getModel()).reload();
		detailPanel.removeAll();
		valueLabel.setText("");
		dateSelectorPanel.setVisible(false);
	}


	@Override
	public void setCurrentSelections() {
		 // Restores the saved index only when the list has entries.
		 if (objectList.getModel().getSize() > 0) {
			 objectList.setSelectedIndex(selectedIndex);
		 }
	}
	
	@Override
	public void enableView() {
		/*
		 * Rebuilds the detail area for the selected tree node and adds the
		 * value panel to the view.
		 */
		valueLabel.setText("");
		// The chart area is cleared before rebuilding. When testMode is off, a selected counter
		// node goes to showDetail and the labeled break skips showDateDetail; a non-counter node
		// clears hasSelection and also breaks. With no selected node, the stored selectedObject is
		// redrawn through showDateDetail if hasSelection is still true.
		detailPanel.removeAll();
		dateSelectorPanel.setVisible(false);
		selection:
		if (tree != null) {
			if (((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()) != null) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if(treeNode.getUserObject()instanceof CounterNodeInfo){
					hasSelection = true;
					CounterNodeInfo obj = (CounterNodeInfo)treeNode.getUserObject();
					selectedObject = obj;

					showDetail(obj);
					if(testMode){
						hasSelection = false;										
					}

				}else {
					hasSelection = false;
				}

				if (!testMode) break selection;
			}

			if (selectedObject != null && hasSelection == true)
			{
				showDateDetail(selectedObject);
			}		
			
		} 
		// Adding outerPanel again removes it from its current place in mainPanel first, then
		// revalidate and repaint apply the rebuilt contents.
		mainPanel.add(outerPanel, TEXTS[2]);
		contentPanel.revalidate();        
		repaint();
		revalidate();
    }
	    
	@Override
	public void refreshView() {
		/*
		 * If a parameter group is selected, reloads the tree and attempts to find
		 * the corresponding node. Otherwise, skips this step.
		 */
    	if (objectList.getSelectedValue() != null) {
    		// Saved here so setCurrentSelections can restore the same group later.
    		selectedIndex = objectList.getSelectedIndex();
    		valueLabel.setText("");
			detailPanel.removeAll();
    		// Captured before the root is swapped, because the old selection refers to nodes of
    		// the previous tree.
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    		PerformanceNodeSelector obj = (PerformanceNodeSelector) objectList.getSelectedValue();
    		((DefaultTreeModel) tree.getModel()).setRoot((DefaultMutableTreeNode)obj.getRootNode());
    		// The previous node and the tree are passed to findNode; a non-null result becomes the
    		// new selection.
    		DefaultMutableTreeNode matchNode = findNode(node, tree);
    		boolean hasExpanded = false;
    		if (matchNode != null) {
    			TreePath nodePath = new TreePath(matchNode.getPath());
    			tree.setSelectionPath(nodePath);
    			if(!testMode){
    				hasExpanded = true;
    			}
    		} 
    		// When nothing was restored, the root row is expanded and row 1, the first visible row
    		// under it, is selected.
    		if (!hasExpanded && (tree.getSelectionCount() == 0 ||
    				tree.getSelectionRows() == null)) {
    			tree.expandRow(0);
    			tree.setSelectionRow(1);
    		} 
    		
    		// Writes the current search text back into the field when it is non-empty, so the same
    		// search text is set again on the new tree.
    		if(!(treeSearch.getTextField().getText() == null) && !(treeSearch.getTextField().getText().isEmpty())) {
				treeSearch.getTextField().setText(treeSearch.getTextField().getText());
			}
    					
    	}
    }
		
	/**
	 * Set message that is displayed to user. 
	 * @param message
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}
	
	/**
	 * Adds the actual view specified by the selected node and showing the complete Chart Attributes
	 * @param obj
	 */
	private void showDetail(CounterNodeInfo obj) {
		// A node without dates gets an undated chart straight away. For a node with dates, the
		// combo is emptied and refilled and the heading is set; outside testMode no chart is built
		// here, which leaves the chart to the date selection.
		JComponent detailView = null;
		selectedName = "";
		if (objectList.getSelectedValue() != null) {
			selectedName = objectList.getSelectedValue().toString();		
			if(obj.hasDates()){
				dateCombo.removeAllItems();
				valueLabel.setText(obj.formatLabel((Object) selectedName));
				populateDates(obj);
				if(testMode){
					detailView = PerformanceChartFactory.getInstance().buildChart(selectedName, 
							((PerformanceNodeSelector) objectList.getSelectedValue()).getId(), null, null, obj);
				}
			}else{
				detailView = PerformanceChartFactory.getInstance().buildChart(selectedName, 
						((PerformanceNodeSelector) objectList.getSelectedValue()).getId(), null, null, obj);	
			}	
			// Only a chart that was actually built is added.
			if (detailView != null)
				detailPanel.add(detailView,TEXTS[1]);
			}			
		}
	
	/**
	 * Adds the actual view specified by the selected Date and showing the complete Chart Attributes
	 * @param obj
	 */
	private void showDateDetail(CounterNodeInfo obj){
		// For a dated node with a stored date, the chart is built from dateSelectedObject, the
		// node held when the date was picked, rather than from obj; otherwise an undated chart of
		// obj is built.
		JComponent detailView = null;
		selectedName = "";
		if (objectList.getSelectedValue() != null) {
			selectedName = objectList.getSelectedValue().toString();		
			if(obj.hasDates() && (selectedDate != null && dateSelectedObject != null)){
				dateSelectorPanel.setVisible(true);
				valueLabel.setText(obj.formatLabel((Object) selectedName));
				detailView = PerformanceChartFactory.getInstance().buildChart(selectedName, 
						((PerformanceNodeSelector) objectList.getSelectedValue()).getId(), selectedDate, null, dateSelectedObject);				

			}else{
				detailView = PerformanceChartFactory.getInstance().buildChart(selectedName, 
						((PerformanceNodeSelector) objectList.getSelectedValue()).getId(), null, null, obj);	
			}	
			if (detailView != null)
				detailPanel.add(detailView,TEXTS[0]);
			}	
	}
	
	/**
	 * Returns this view as its own panel.
	 */
	protected JPanel asPanel() {
		return this;
	}   
	
	/**
	 * Adds the dates of the given node to the dateCombo (appears above chart) and shows the date selector.
	 * @param obj
	 */
	private void populateDates(CounterNodeInfo obj){
		
		// Dates are looked up for the selected group's id and added in array order; adding the
		// first item to the emptied combo also selects it.
		Date[] dateArray = obj.getDates(((PerformanceNodeSelector) objectList.getSelectedValue()).getId());
		for(Date date: dateArray){
			dateCombo.addItem(date);
    		if (testMode){
    			break;
    		}
		}
		dateSelectorPanel.setVisible(true);
	}
	
	/**
	 * Responds to selecting a date, renders a chart for the selected date and adds it to the detailPanel.
	 */
	final void onDateSelected(){
		// Returns early when the combo is empty, as it is right after removeAllItems in
		// showDetail.
		if (dateCombo.getModel().getSize() == 0) return;
		detailPanel.removeAll();
		// With a counter node selected, its date and node are recorded and charted; outside
		// testMode the method returns there. Otherwise the combo's date is charted for the stored
		// selectedObject.
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if(treeNode != null && treeNode.getUserObject()instanceof CounterNodeInfo){
			CounterNodeInfo obj = (CounterNodeInfo)treeNode.getUserObject();
			selectedDate = (Date) dateCombo.getSelectedItem();
			dateSelectedObject = obj;
			showDetailForDate(obj);
			if(!testMode){
				return;
			}
		}
		selectedDate = (Date) dateCombo.getSelectedItem();
		showDetailForDate(selectedObject);
	}
	
	/**
	 * Renders a chart of the given node for the date selected in the dateCombo
	 * and adds it to the detailPanel.
	 * @param obj
	 */
	private void showDetailForDate(CounterNodeInfo obj) {		
		JComponent detailView = null;
		// The date comes from the combo's current item, not from selectedDate, and the name from
		// the last showDetail or showDateDetail call.
		detailView = PerformanceChartFactory.getInstance().buildChart(selectedName, 
				((PerformanceNodeSelector) objectList.getSelectedValue()).getId(), (Date) dateCombo.getSelectedItem(), null, obj);
		if (detailView != null)
			detailPanel.add(detailView,TEXTS[25]);
			// repaint and revalidate run whether or not a chart was built.
			repaint();
			revalidate();
	}
	
	
	/**
	 * Shows combo entries without an icon and formats Date values with the shared date format; any
	 * other value keeps the default text.
	 */
	private static class DateCellRenderer extends DefaultListCellRenderer {
		private DateFormat formatter = TextFormats.getDateFormat();
				
		@Override
		public Component getListCellRendererComponent(JList list, Object value, 
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer = (JLabel) super.getListCellRendererComponent(list, 
					value, index, isSelected, cellHasFocus);
			renderer.setIcon(null);			
			if (value instanceof Date) {
				renderer.setText(formatter.format((Date) value));				
			}	
			return renderer;
		}					
	}
}
