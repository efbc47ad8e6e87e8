/*
 * Builds a Swing panel that shows the controller's measurement configuration table above an
 * approval bar for sending or cancelling edits. initView builds the components once and lays them
 * out, then localises their texts through a localizer looked up on first use. The cell renderers
 * read modification and sending state from the controller on every paint: a modified row, while
 * nothing is being sent, gets a pen icon, shows the approval bar and blocks the UI, and the bar is
 * hidden and the UI unblocked only once no row is modified. Send hides the bar and asks the
 * controller to send the delta unless a snapshot is opening, while cancel asks the model to cancel
 * its modifications.
 */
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
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.approvalbar.ApprovalBar;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * 
 * Class that defines a dialog for viewing and editing measurement configuration 
 * 
 */
public class MeasurementConfView extends JPanel implements  TableModelListener {
	
	/**
	 * Stays null until initView runs, so a null table means the view has not been built yet;
	 * initView and setMeasurementConfigurationTable both check for this.
	 */
	private MyTable myMeasurementTable;
	private JScrollPane measurementScrollPane;
	private ApprovalBar approvalBar;
	protected PPanel myMainPanel;
	private PMMainController myController;
	/**
	 * Supplies the button texts, the header text used to size column 1, the pen icon and the
	 * strings used by the localizer.
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle( MeasurementConfView.class );
	/**
	 * Set true by the first localise call, so later calls reuse the localizer that was already
	 * looked up.
	 */
	private boolean localizerInitialised = false;
	private Localizer myLocalizer;
	/**
	 * Preferred widths by column index. The static array is set up when the class loads, so this
	 * instance field can use it even though it is declared below.
	 */
	private int[] myColumnWidths = I_COLUMN_WIDTHS_SMALL;
	private static final int[] I_COLUMN_WIDTHS_SMALL = new int[]{30, 52, 330, 80};
	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * View constructor.
	 * @param ctrlr reference to controller
	 */
	public MeasurementConfView(PMMainController ctrlr) {
		super();
		this.localizerInitialised = false;
		myController = ctrlr;
	}
	
	/**
	 * This method inits view
	 * 			
	 */	
	public void initView() {
		if (myMeasurementTable == null) {
			buildUI();
			// Must run after buildUI, because it adds myMainPanel, which buildUI creates.
			layoutUI();
		}
	}
	
	/**
	 * This method creates/builds measurement view components
	 * 					
	 */	
	private void buildUI() {
		buildMeasurementPanel();
		buildApprovalBar();
		myMainPanel = new PPanel();
		myMainPanel.setLayout(new BorderLayout());
        myMainPanel.putClientProperty( "contentBorderPainted", Boolean.TRUE );
        // In the WEST area the scroll pane keeps its preferred width instead of stretching across
        // the panel.
        myMainPanel.add(measurementScrollPane, BorderLayout.WEST);
        myMainPanel.add(approvalBar, BorderLayout.SOUTH);
	}	
	
	/**
	 * This method builds panel for measurement configuration table
	 * 		
	 */	
	private void buildMeasurementPanel() {
		myMeasurementTable = createMeasurementTable(myController.getMeasurementConfTableModel());
        PPanel tempPane = new PPanel();
        tempPane.setLayout( new MigLayout() );
        // The table sits inside tempPane rather than directly in the viewport, so its header is
        // docked above it here by hand.
        tempPane.add( myMeasurementTable.getTableHeader(), "dock north" );
        tempPane.add( myMeasurementTable, "dock south" );
        measurementScrollPane = new JScrollPane();
        measurementScrollPane.getViewport().add( tempPane );
        measurementScrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        // There is no horizontal scroll bar, because the columns have fixed widths with auto
        // resize turned off.
        measurementScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        measurementScrollPane.setBorder( new EmptyBorder( new Insets( 12, 24, 0, 0 ) ) );
	}
	
	/**
	 * This method builds approval bar
	 * 				
	 */	
	private void buildApprovalBar() {
		String sendButtonText = myRB.getString("PM.SendButton_Text");
		int sendButtonMnemonic = KeyEvent.VK_E; // Mnemonic for send button. 
		String cancelButtonText = myRB.getString("PM.CancelButton_Text");						   
	    //Setup action listeners for buttons
	    ActionListener actionListener = new ActionListener() {
	       public void actionPerformed( ActionEvent e ) {
	           // One listener serves both buttons and tells them apart by the event source.
	           if( e.getSource().equals( approvalBar.getApplyButton() ) ) {
	        	   sendButtonClicked();
	           }else if ( e.getSource().equals(approvalBar.getCancelButton())) {
	        	   cancelButtonClicked();
	           }
	       }
	    };	    
	    // Create an approval bar
		approvalBar = new ApprovalBar(actionListener, sendButtonText, sendButtonMnemonic, cancelButtonText);
	}

	/**
	 * This method creates measurement configuration table and setups renderers and editors for it
	 * @param model measurement configuration table model
	 * @return returns new JTable
	 */
	private MyTable createMeasurementTable(MeasurementConfTableModel model) {
		MyTable newTable = new MyTable(model);
		for (int i = 0; i < newTable.getColumnCount(); i++ ) {
			// Columns beyond the width array keep their default width.
			if ( i < myColumnWidths.length ) {
				newTable.getColumnModel().getColumn(i).setPreferredWidth( myColumnWidths[i] );
			}
		}
		// With auto resize off, the preferred widths set above become the actual column widths.
		newTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// This overrides the setResizingAllowed(true) in the MyTable constructor, so the header
		// ends up not resizable.
		newTable.getTableHeader().setResizingAllowed(false);
		newTable.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		// Which columns get each renderer depends on the column classes the model reports.
		newTable.setDefaultRenderer(Integer.class, new MyTableIconRenderer());
		newTable.setDefaultRenderer(Boolean.class, new MyTableInUseRenderer());
		newTable.setDefaultRenderer(PComboValue.class, new PComboBoxRenderer());
		// Requires the model to have at least four columns. Column 3 gets the combo editor, whose
		// items are filled per row.
		TableColumn column = newTable.getColumnModel().getColumn(3);
		PDefaultCellEditor cellEditor = getComboBoxCellEditor(model);
		column.setCellEditor(cellEditor);
		column =  newTable.getColumnModel().getColumn(1);
		
		CheckBoxHeaderRenderer renderer = new CheckBoxHeaderRenderer(newTable);
		column.setHeaderRenderer( renderer );
		// Column 1's width becomes the text width of the in-use label plus the checkbox header
		// width, which replaces the 52 from the array. For example, 60 px of text plus a 20 px
		// checkbox gives 80.
		int stringWidth = getFontMetrics(getFont()).stringWidth(myRB.getString("PM.MeasurementTypeInUse_Text"));
		column.setPreferredWidth(stringWidth + renderer.getPreferredSize().width);
		return newTable;
	}



	/**
	 * This method handles send button clicked event
	 * 			
	 */	
	private void sendButtonClicked() {
		// While a snapshot is opening, an error dialog is shown, the bar stays visible and nothing
		// is sent.
		if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() ) {
			StaticDialogs.showSnapshotModeError( myRB.getString("PMViewAction_Text"));
		}
		else {
			// The bar is hidden before the controller starts sending.
			approvalBar.hideBar();
			myController.sendDeltaToBTS();
		}
	}


	/**
	 * This method handles cancel button clicked event
	 * 			
	 */	
	private void cancelButtonClicked() {
		// The bar is not hidden here. Only the model is asked to drop its pending edits.
		myController.getMeasurementConfTableModel().cancelModification();
	}

	/**
	 * This method layouts viewpanel.
	 * 			
	 */	
	private void layoutUI() {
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
		// A 12 px top inset separates the main panel from the top edge of this view.
		c.insets = new Insets( 12, 0, 0, 0 );
		add(myMainPanel, c);		
		setLocation(Tools.getCenterLocation(this));		
		// Runs after every component has been added, so the hierarchy walk reaches all of them.
		localise(this);
	}

	/**
	 * Returns the main panel of this view
	 * 			
	 */	
	public JPanel getMainPanel() {
		// Returns the view itself, not myMainPanel.
		return this;
	}

	/**
	 * Sets the measurement configuration tables enabled/disabled
	 * @param isEnabled
	 */	
	public void setMeasurementConfigurationTable(boolean isEnabled) {
		// Does nothing until initView has built the table.
		if (myMeasurementTable != null) {
			this.myMeasurementTable.setEnabled(isEnabled);	
		}
	}
	
	//-------------------------------------------------------------------------
	// Protected methods
	//-------------------------------------------------------------------------

	protected void localise(Container container) {
		if (!localizerInitialised ) {
		  myLocalizer = LocalizerRegistry.lookup("swing");
		  myLocalizer.setResourceBundle(myRB);
		  localizerInitialised = true;
		}
	    // Localises every component reached by walking the container's Swing hierarchy.
	    myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
	}	  
	
	
	/**
	 * Method that creates and setups cellEditor for the combo box column whose
	 * items differ per row.
	 * Cell editor items depend on measurement type of that row.
	 * @param model measurement configuration table model
	 * @return returns new cell editor
	 */
	private PDefaultCellEditor getComboBoxCellEditor(
			final MeasurementConfTableModel model) {

		PDefaultCellEditor cellEditor = new PDefaultCellEditor(new PComboBox()) {
			
			@Override
			public Component getTableCellEditorComponent(JTable table,
					Object value, boolean isSelected, int row, int column) {
			   // The superclass returns the PComboBox this editor was built with, which is then
			   // refilled for the row being edited.
			   Component c = super.getTableCellEditorComponent(table, value,
						isSelected, row, column);
			   if ( c instanceof PComboBox) {	
				    MeasurementType mt = model.getMeasurementTypeByRowIndex(row);
				    if (mt != null) {
						PComboBox combo = (PComboBox)c;
						// The items are cleared on every edit because each row's measurement type
						// offers its own item names.
						combo.removeAllItems();					
						for (String item : mt.getValuesName()) {
							combo.addItem(item);
						}
						// Scans the raw values for the type's current value, and on a match
						// selects the interval name rather than the matched raw entry.
						for (String item : mt.getValues()) {
							if(item.equals(mt.getValue())){
								combo.setSelectedItem(mt.getIntervalName());
							}
						}
				    }
			   }
			   // The component is returned even when no measurement type is found for the row, and
			   // its items are then left as they were.
			   return c;
			}
		};
		return cellEditor;
	}
	
	//-------------------------------------------------------------------------
	// Private inner classes
	//-------------------------------------------------------------------------
	
	/*
	 * Implementation of JTable to show measurement configurations in table
	 */
	private class MyTable extends PEditTable {
		private static final long serialVersionUID = -7336434865249065917L;
		MyTable(TableModel model) {
			super( model );
			setColumnSelectionAllowed(false);		
			// Only one row can be selected at a time, and cells cannot be selected by column.
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setResizingAllowed(true);
		}

		@Override
		public final boolean isCellEditable( int row,  int col ) {
			// Editability is asked of the controller's current model, not of the model passed to
			// the constructor.
			return myController.getMeasurementConfTableModel().isCellEditable(row, col);
		}
		
	}
	
	/*
	 * This class renders icons to measurement configuration table 
	 */
	private class MyTableIconRenderer extends PDefaultTableCellRenderer {
		private static final long serialVersionUID = 5421245505003033010L;
		public MyTableIconRenderer() {
			super(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(
				JTable tbl, 
				Object value, 
				boolean isSelected, 
				boolean hasFocus, 
				int row, 
				int column) {

			JLabel renderer = (JLabel) super.getTableCellRendererComponent(
					tbl, 
					value, 					
					isSelected, 
					hasFocus, 
					row, 
					column);  
			MeasurementConfTableModel tableModel = myController.getMeasurementConfTableModel();
			// show pen icon when row is modified and BTS is not sending data
			if (tableModel.isDataModified(row)  && !myController.isSending()) {	
				renderer.setIcon(myRB.getImageIcon("ModifiedPen_Icon"));
				// Painting any modified cell shows the approval bar and blocks the UI, so these
				// calls repeat on every repaint.
				approvalBar.showBar();
				myController.blockUI(true);
				
			}else{
				logger.debug("Current row="+row+",column="+column+"; isSending="+myController.isSending());
				renderer.setIcon(null);
				// Painting an unmodified cell does not hide the bar by itself; it first rescans
				// every row.
				hideApprovalBar();
			}
			
			return renderer;
		}	
		
		private void hideApprovalBar(){
			MeasurementConfTableModel tableModel = myController.getMeasurementConfTableModel();
			boolean isPenIconShown = false;
			// This linear scan stops at the first modified row it finds.
			for (int i=0; i<tableModel.getRowCount();i++){
				if(tableModel.isDataModified(i)){
					isPenIconShown = true;
					break;					
				}
			}
			// The bar is hidden and the UI unblocked only when no row is modified, so painting one
			// clean row cannot hide the bar while other rows still have edits.
			if (!isPenIconShown){
				approvalBar.hideBar();
				myController.blockUI(false);
			}
		}
	}

	/*
	 * This renderer implements Check Box rendering
	 */
	protected class MyTableInUseRenderer extends PToggleCellRenderer {
		
		MyTableInUseRenderer() {
			super(1);
		}

		@Override
		public Component getTableCellRendererComponent(JTable tbl,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			// A null value is drawn as an empty string using the table's String renderer, with
			// column index 0 passed instead of the real column.
			if (value == null){
				return (myMeasurementTable.getDefaultRenderer(String.class))
				.getTableCellRendererComponent(
						tbl, "", isSelected, hasFocus, row, 0);
			} else {
				Component c = super.getTableCellRendererComponent(tbl, value, isSelected,
								hasFocus, row, column);
			    // The checkbox is drawn disabled while the controller is sending.
			    c.setEnabled(!myController.isSending());
				return c;
			}
		}	
	}

	/*
	 * Table changes are not handled.
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent arg0) {
	}
	
	/**
	 * Adds this view as a model listener while it is visible and removes it when hidden. If the
	 * controller's model is non-null, initView must already have built the table.
	 */
	public void setVisible( boolean state ) {
		if ( myController.getMeasurementConfTableModel() != null ) {
			if (state) {
				myMeasurementTable.getModel().addTableModelListener(this);
			}
			else {
				myMeasurementTable.getModel().removeTableModelListener(this);
			}
		}
		// The listener is updated first, and only then is the visibility change applied.
		super.setVisible(state);
	}


}
