package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.MeasurementConfTableModel;
import com.nokia.em.bts.common.pm.model.MeasurementType;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * This is the measurement configuration view class.
 */
public class MeasurementConfView extends JPanel implements TableModelListener {

	protected PPanel myMainPanel;
	protected Logger logger = Logger.getLogger(this.getClass());

	private MyTable myMeasurementTable;
	
	private PPanel myMeasurementPane;
	private JScrollPane measurementScrollPane;
	private JScrollPane myMeasurementScrollPanelPane;
	
	private ApprovalBar approvalBar;
	private PMMainController myController;

	public MeasurementConfView(PMMainController controller){
		myController = controller;
	}
	
	/**
	 *  Initializes and creates the GUI.
	 *	Watch out: The order of method calls is crucial
	 */
	public void initView(){
		// The null check makes repeated calls a no-op, so the table, panels and listeners are
		// built only once; buildUI must run before layoutUI because layoutUI adds myMainPanel,
		// which buildUI creates.
		if (myMeasurementTable == null) {
			buildUI();
			layoutUI();
		}
	}

	public JPanel getMainPanel(){
		return this;
	}
		
	/**
	 * Set a table model listener for the table model storing all the measurement entries
	 */
	@Override
	public void setVisible(boolean b) {
		// The listener is attached only while the view is shown and detached when it is hidden, so
		// a hidden view never toggles the approval bar or blocks the UI. This assumes initView has
		// already run, since myMeasurementTable is dereferenced here.
		if (myController.getMeasurementConfTableModel() != null) {
			if (b) {
				myMeasurementTable.getModel().addTableModelListener(this);
			} else {
				myMeasurementTable.getModel().removeTableModelListener(this);
			}
		}
		
		super.setVisible(b);
	}
	
	/**
	 * This method enables or disables the measurement table
	 *
	 */
	public void setMeasurementConfigurationTable(boolean b) {
		if(myMeasurementTable != null) {
			myMeasurementTable.setEnabled(b);
		}
	}
	
	/**
	 * Hides the approval bar
	 */
	public void hideApprovalBar(){
		// Requires initView to have run first; before that approvalBar is null.
		approvalBar.hidePanel();
	}

	/**
	 * Localises the given container hierarchy, initialising the localizer on first use.
	 *
	 * @param container the container to localise
	 */
	protected void localise(Container container) {
		// The localizer is looked up and given the bundle once, on first use; later calls reuse it
		// for every hierarchy passed in.
		if (!localizerInitialised) {
			myLocalizer = LocalizerRegistry
					.lookup("swing");
			myLocalizer.setResourceBundle(myRB);
			localizerInitialised = true;
		}

		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));

	}

	private ResourceBundle myRB = I18n.getI18n().getBundle(MeasurementConfView.class);
	
	private boolean localizerInitialised = false;
	private Localizer myLocalizer;

	/**
	 * One preferred width per leading column, applied by index; columns beyond the array keep
	 * their default width, and column 1 is later overridden from its header text.
	 */
	private int[] myColumnWidths = I_COLUMN_WIDTHS_SMALL;
	
	private static final int [] I_COLUMN_WIDTHS_SMALL = { 30, 52, 330, 80 };

	private int myOldTableHeight;
	private int myOldTableWidth;
		
	/**  measurement table scrollpane offset compensation  */
	private static final int MCONF_TABLE_SCROLLPANE_OFFSET = 1; 
	/**  measurement table scrollpane padding */
	private static final int MCONF_TABLE_SCROLLPANE_PADDING = 50; 
	/**  measurement table re-paint interval in milliseconds */
	private static final int MCONF_TABLE_REPAINT_MILLISEC = 1;	
	
	
	/**
	 * Creates the UI components
	 */
	private void buildUI() {
		setName("MeasurementConfView");
		// Both the measurement scroll pane and the approval bar must exist before they are placed
		// into the panels below.
		buildMeasurementPanel();
		buildApprovalBar();

		myMainPanel = new PPanel();
		myMainPanel.setLayout(new BorderLayout());
		myMainPanel.putClientProperty("contentBorderPainted", Boolean.TRUE);
		
		myMeasurementPane = new PPanel();
		myMeasurementPane.setLayout(new MigLayout());
		myMeasurementPane.add(measurementScrollPane, "dock north");
		
		myMeasurementScrollPanelPane = new JScrollPane();
		myMeasurementScrollPanelPane.getViewport().add(myMeasurementPane);
		
		myMeasurementScrollPanelPane.setViewportBorder(BorderFactory.createEmptyBorder());
		myMeasurementScrollPanelPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The outer pane never scrolls vertically; the inner table scroll pane gets its height
		// from resizeTableScrollPaneViewPort instead.
		myMeasurementScrollPanelPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		myMeasurementScrollPanelPane.putClientProperty("OrangeTouch.headerGradientPainted", false); 
		myMainPanel.add(myMeasurementScrollPanelPane, BorderLayout.CENTER);	
		
		myMainPanel.add(approvalBar, BorderLayout.SOUTH);

		// resize the scrollpane's view port if the container is resized
		myMainPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resizeTableScrollPaneViewPort(e);
			}		
		});
		
	}


	/**
	 * Builds the measurement panel
	 */
	private void buildMeasurementPanel() {

		myMeasurementTable = createMeasurementTable(myController.getMeasurementConfTableModel());

		// On these products the table is made read-only, which MyTable.isCellEditable checks
		// before asking the model.
		if (ProductInfo.isFZAPOrSFN()) {
			myMeasurementTable.setReadOnly(true);
		}
		
		myMeasurementTable.setName("MeasurementConfTable");
		measurementScrollPane = new JScrollPane();
		measurementScrollPane.getViewport().add(myMeasurementTable);
		// we do not want a horizontal scroll bar, since we resize it ourselves
		measurementScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		measurementScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		measurementScrollPane.putClientProperty("OrangeTouch.headerGradientPainted", false); 
		
		measurementScrollPane.setBorder(new EmptyBorder(new Insets(12,24,0,0)));

		// Height the table needs to show every row, plus a small offset. For example, 10 rows of
		// 16 px give 161; this is the cap used when resizing the viewport.
		myOldTableHeight = myMeasurementTable.getRowHeight()*myMeasurementTable.getRowCount()+MCONF_TABLE_SCROLLPANE_OFFSET;		
		// Captured before the pane is laid out; it is reused as the viewport width on every
		// resize.
		myOldTableWidth = measurementScrollPane.getPreferredSize().width;
		
	}
	

	/**
	 * Creates ApprovalBar instance
	 */
	private void buildApprovalBar() {

		String sText = myRB.getString("PM.SendButton_Text"); /* this is translatable */
		int nMnemonic = KeyEvent.VK_E;
		String cText = myRB.getString("PM.CancelButton_Text"); /* this is translatable */
		
		ActionListener approvalBarListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource().equals(approvalBar.getPrimaryButton())) {
					sendButtonClicked();
				} else if (e.getSource().equals(approvalBar.getSecondaryButton())) {
					cancelButtonClicked();
				}
			}
		};
		
		approvalBar = new ApprovalBar(approvalBarListener, sText, nMnemonic, cText);		
	}

	/**
	 * Triggered by the Send button click action
	 * Processing goes to the Presentation Model's sendDeltaToBTS() method
	 */
	private void sendButtonClicked() {

		/* this is translatable */
		String sActionName = myRB.getString("PMViewAction_Text");
		
		// Returns silently when the action is not executable, and shows an error dialog in
		// read-only mode; in both cases nothing is sent and the bar stays visible.
		if (!ManagerBundle.isExecutable(null, sActionName)) {
			return;
		} else if (ManagerBundle.getReadOnlyAccess()) {						
			StaticDialogs.showReadOnlyModeError(sActionName);
			return;
		} 			
		
		// The bar is hidden before sending; while the controller reports sending, tableChanged
		// keeps it hidden.
		approvalBar.hidePanel();
		
		myController.sendDeltaToBTS();			

	}
	

	/**
	 * Triggered by the Cancel button click action
	 * Processing goes to the Presentation Model's cancelModification() method
	 */
	private void cancelButtonClicked() {		

		// Only the model is reverted here; the bar is hidden and the UI unblocked by the resulting
		// tableChanged callback.
		myController.getMeasurementConfTableModel().cancelModification();		

	}
		
		
	private void layoutUI() {

		// Create the layout
		setLayout(new GridBagLayout());
		ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(12, 0, 0, 0);
		add(myMainPanel, c);
		
		setLocation(Tools.getCenterLocation(this));
	
		// Initialize localiser
		localise(this);

	}


	/**
	 * Recalculates the table scrollpane view port width
	 * and height 
	 * @param evt
	 */
	private void resizeTableScrollPaneViewPort(ComponentEvent evt){
		
		// get information about the parent container size
		int desiredHeight = evt.getComponent().getSize().height - MCONF_TABLE_SCROLLPANE_PADDING;
		// The viewport is always limited to the table's width; only the height follows the parent.
		int desiredWidth = myOldTableWidth;
		
    	// check if the parent size is larger then the table size
    	if(desiredHeight >= myOldTableHeight){
    		
        	// we store the view port size
    		desiredHeight = myOldTableHeight;
    		// compensate the view port width, else horizontal scrollbar will show
    		desiredWidth = desiredWidth-1;		        		
    	}
    	
		// Nothing to do when the view port already has the desired size.
		if (measurementScrollPane.getViewport().isPreferredSizeSet()
				&& new Dimension(desiredWidth, desiredHeight).equals(measurementScrollPane.getViewport().getPreferredSize())) {
			return;
		}

		// Both the preferred size and the current size are set, so the change shows before the
		// next layout pass.
		measurementScrollPane.getViewport().setPreferredSize(new Dimension(desiredWidth, desiredHeight));
		measurementScrollPane.getViewport().setSize(desiredWidth, desiredHeight);
	    
	    measurementScrollPane.repaint(MCONF_TABLE_REPAINT_MILLISEC);					
	}
	
	
	/**
	 * This is TableModelListener method for detecting changes in the
	 * measurement table
	 * @param e TableModelEvent
	 */
	@Override
	public void tableChanged(TableModelEvent e) {

		MeasurementConfTableModel tblModel = myController.getMeasurementConfTableModel();

		// Any unsent change shows the bar and blocks the rest of the UI; once data is unmodified
		// or a send is in progress, both are released.
		if (tblModel.hasDataModified() && !myController.isSending()){
			
			approvalBar.showPanel();
			myController.blockUI(true);

		} else {
			
			approvalBar.hidePanel();
			myController.blockUI(false);
		}
	}


	/**
	 * Creates the measurement table widget
	 * 
	 * @param model table data model
	 * @return table widget
	 */
	private MyTable createMeasurementTable(MeasurementConfTableModel model) {
		
		MyTable newTable = new MyTable(model);

		// Set column widths
		for (int i = 0; i < newTable.getColumnCount() && i < myColumnWidths.length; i++){
			newTable.getColumnModel().getColumn(i).setPreferredWidth(myColumnWidths[i]);
		}			

		newTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			
		newTable.getTableHeader().setResizingAllowed(true);
		newTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// This overrides AUTO_RESIZE_OFF set above, so resizing one column takes width from its
		// neighbour only.
		newTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		
		newTable.setDefaultRenderer(Integer.class,
							new MyTableIconRenderer());	// Needed to display the FILE_EDIT icon
		
		newTable.setDefaultRenderer(Boolean.class,
							new MyTableInUseRenderer()); // PREFERRED INTERVAL IN USE boolean field
		
		newTable.setDefaultRenderer(PComboValue.class,
							new PComboBoxRenderer());

		// Fixed column indexes: column 3 edits the interval through a per-row combo box, and
		// column 1 gets a checkbox header. The model must have at least four columns.
		TableColumn col = newTable.getColumnModel().getColumn(3);
		
		PDefaultCellEditor cellEditor = getComboBoxCellEditor(model);		
		col.setCellEditor(cellEditor);		
		
        col = newTable.getColumnModel().getColumn(1);
		CheckBoxHeaderRenderer headerRenderer = new CheckBoxHeaderRenderer(newTable);
		col.setHeaderRenderer(headerRenderer);
    
		int headerWidth = getFontMetrics(getFont()).stringWidth(
				myRB.getString("PM.MeasurementTypeInUse_Text"));
		// The width must fit both the localized header text and the checkbox, plus 16 px of
		// spacing.
		headerWidth += headerRenderer.getPreferredSize().width + 16;
		
		col.setPreferredWidth(headerWidth);
		
		return newTable;
	}


	/**
	 * Returns a new PDefaultCellEditor ready for PM table cell; adds the interval value names to
	 * the combo box for the corresponding interval value 
	 */
	private PDefaultCellEditor getComboBoxCellEditor(final MeasurementConfTableModel model) {
		PDefaultCellEditor cellEditor = new PDefaultCellEditor(new PComboBox()){
			
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				
				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				if (c instanceof PComboBox) {
					MeasurementType mt = model.getMeasurementTypeByRowIndex(row);
					if (mt != null) {

						PComboBox combo = (PComboBox) c;
						// The item list is rebuilt for each edit because every measurement type
						// has its own set of interval names.
						combo.removeAllItems();
						for (String item : mt.getValuesName()) {
							combo.addItem(item);
						}

						// Triggers the combobox action event for updating the tool tip
						for (String item : mt.getValues()) {
							// The item is selected by interval name only when the current value is
							// in the type's value list; otherwise nothing is selected.
							if(item.equals(mt.getValue())) {
								combo.setSelectedItem(mt.getIntervalName());
							}
						}

					}
				}
				
				return c;
			}


		};
		
		return cellEditor;
	}


	/**
	 * Inner class for extending PEditTable and overloading isCellEditable method 
	 * and setting measurement table properties
	 */
	private class MyTable extends PEditTable {
		private static final long serialVersionUID = -7336434865249065917L;
		
		MyTable(TableModel model) {
			
			super(model);
			this.setColumnSelectionAllowed(false);
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	                
			this.getTableHeader().setReorderingAllowed(false);
			this.getTableHeader().setResizingAllowed(true);
		}
		
		/**
	     * @param nRow indicates the row to be checked
	     * @param nCol indicates the column to be checked
	     * @return true if the specified cell is editable, otherwise false
	     */
	    @Override
		public final boolean isCellEditable(int nRow, int nCol) {
	        
	        // A read-only table overrides whatever the model reports as editable.
	        if (ComponentUtils.isReadOnly(this)){
	            return false;
	        }
	        return myController.getMeasurementConfTableModel().isCellEditable(nRow, nCol);
	    }
	    
	}


	/**
	 * Inner class representing tooltip renderer. Renders file edit
	 * icon when data is modified in the alias column or measurement type in use
	 * column
	 */
	private class MyTableIconRenderer extends PDefaultTableCellRenderer {
		private static final long serialVersionUID = 5421245505003033010L;
		
		public MyTableIconRenderer() {
		    super(SwingConstants.CENTER);
		}

		/**
		 * MyTableIconRenderer is called when this renderer is asked for the 
		 * customized cell configuration/drawing.
		 *
		 * @param table - Jtable to use
		 * @param value - value to assign to the cell at [row, column]
		 * @param isSelected - true if cell is selected
		 * @param hasFocus - true if cell has focus
		 * @param row - row of the cell to render
		 * @param column - column of the cell to render
		 * @return the default table cell renderer
		 */
		@Override
		public Component getTableCellRendererComponent(
				JTable tbl, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

			// Allow the super class to render the cell
			JLabel renderer = (JLabel) super.getTableCellRendererComponent(
										tbl, value, isSelected, hasFocus, row, column);

			
			// Determine if the icon should be added
			MeasurementConfTableModel tblModel =
				myController.getMeasurementConfTableModel();
			if (tblModel.isDataModified(row) && !myController.isSending()) {
				
				// Attach file edit icon
				renderer.setIcon(CommonIcons.getEditIcon());				
			} else {
				
				// No icon needed, make sure the icon is cleared
				renderer.setIcon(null);
			}

			// Change icon status immediately!
			resizeTableScrollPaneViewPort(new ComponentEvent(myMainPanel, ComponentEvent.COMPONENT_SHOWN));

			// Return new renderer
			return renderer;
		}

	}

	/**
	 * Inner class representing the measurement type inUse column renderer. 
	 * The rendered toggle is disabled while sending.
	 */
	protected class MyTableInUseRenderer extends PToggleCellRenderer {

		MyTableInUseRenderer() {
			super(1);
		}

		@Override
		public Component getTableCellRendererComponent(
				JTable tbl, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

			// There is no value so render an empty text cell
			if (value == null) {

				// A null value is drawn as an empty string cell instead of a toggle.
				return myMeasurementTable.getDefaultRenderer(String.class).
						getTableCellRendererComponent(tbl, "", isSelected,
														hasFocus, row, 0);
			}

			// Allow the super class to render the cell
			Component c = super.getTableCellRendererComponent(
										tbl, value, isSelected, hasFocus, row, column);

			// The toggle is shown disabled while a send is in progress.
			c.setEnabled(!myController.isSending()); 

			// Return new renderer
			return c;
		}
	}

}
