/*
 * Swing table for editing DC power sources, bound to the DCPowerSourceTableModel passed to
 * initTableModel. Columns 0 and 1 use combo box editors whose items are rebuilt per row in
 * prepareEditor, column 2 is an integer field that can be hidden, and column 3 is a delete check
 * box. Every model change goes through tableChanged, which tries to append an empty row and asks
 * the model to refresh derived values before the view updates. With this class's empty
 * unused-source list, addEmptyRow never adds a row.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.DCPowerSourceTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableHeaderRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class DCPowerSourceTable extends PTable{

  private static ResourceBundle myRB = I18n.getI18n().getBundle(DCPowerSourceTable.class);
  private DCPowerSourceTableModel myDCpDcPowerSourceTableModel;
  /**
   * Created together with the table and wrapping it, with vertical scrolling only as needed and no
   * horizontal bar.
   */
  private PScrollPane myScrollPane = new PScrollPane(this, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

  public DCPowerSourceTable(){
    setDragEnabled(true);
  }

  public PScrollPane getScrollPane() {
    return myScrollPane;
  }

  public DCPowerSourceTableModel getTableModel(){
    return myDCpDcPowerSourceTableModel;
  }

  /**
   * Initialize dc power source table columns.
   */
  public void initTableColumns()
  {
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);
    setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

    TableColumn dcSourceColumn = getColumnModel().getColumn(0);
    dcSourceColumn.setPreferredWidth(ScaleUtils.scale(170));
    // Columns 0 and 1 must keep PComboBox editors, because prepareEditor casts the editor
    // component to PComboBox.
    dcSourceColumn.setCellEditor(new DefaultCellEditor(new PComboBox()));
    dcSourceColumn.setCellRenderer(new PComboBoxRenderer(true));
    
    TableColumn feederVoltageColumn = getColumnModel().getColumn(1);
    feederVoltageColumn.setPreferredWidth(ScaleUtils.scale(150));
    feederVoltageColumn.setCellEditor(new DefaultCellEditor(new PComboBox()));
    feederVoltageColumn.setCellRenderer(new PComboBoxRenderer(true));   
    

    TableColumn faultThresholdColumn = getColumnModel().getColumn(2);
    int [] range = AntennaSettings.getAlarmThresholdValuesRange();
    // The limits come from range[0] and range[1], and range[2] is passed as the single entry of
    // the array argument.
    PTextField textField = TextFieldFactory.createIntegerTextField(range[0], range[1], new int[] {range[2]} );
    faultThresholdColumn.setCellEditor(new DefaultCellEditor(textField));
    
    if (getTableModel().isFaultThresholdVisible()) //show or hide the field
    {
    	int width = 120;
        faultThresholdColumn.setPreferredWidth(ScaleUtils.scale(width));
        faultThresholdColumn.setWidth(ScaleUtils.scale(width));
        faultThresholdColumn.setMinWidth(ScaleUtils.scale(width));
        faultThresholdColumn.setMaxWidth(ScaleUtils.scale(width));
    }
    else
    {
      // The column is collapsed by zeroing all its widths, including in the header's column model,
      // so it stays in the model but takes no space.
      faultThresholdColumn.setMaxWidth(0);
      faultThresholdColumn.setPreferredWidth(0);
      faultThresholdColumn.setWidth(0);
      faultThresholdColumn.setMinWidth(0);
      getTableHeader().getColumnModel().getColumn(2).setMaxWidth(0);
      getTableHeader().getColumnModel().getColumn(2).setMinWidth(0);
      
    }

    TableColumn deleteColumn = getColumnModel().getColumn(3);
    JCheckBox checkBox = new JCheckBox();
    checkBox.setHorizontalAlignment(JCheckBox.CENTER);
    DefaultCellEditor editor = new DefaultCellEditor(checkBox);

    deleteColumn.setCellEditor(editor);
    deleteColumn.setPreferredWidth(ScaleUtils.scale(50));

    deleteColumn.setHeaderRenderer(new PTableHeaderRenderer()
    {
      @Override
      public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        setIcon(myRB.getImageIcon("DeleteColumnHeader_Icon"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setMargin(PTableHeaderRenderer.DEFAULT_MARGIN_SMALL);
        setHorizontalAlignment(JLabel.CENTER);
        return this;
      }
    });

  }
  @Override
  public void tableChanged(TableModelEvent e)
  {
      if (getTableModel() != null)
      {
    	 	// This runs before super.tableChanged, so rows added or removed and values refreshed
    	 	// here are already in the model when the view updates. The field is still null during
    	 	// the setModel call inside initTableModel, which skips this block.
    	 	addEmptyRow();  //adding 1 empty row
    		getTableModel().removeEmptyRow();
    		getTableModel().updateFeederVoltage();
    		getTableModel().updateAlarmThreshold();
    
      }
      super.tableChanged(e);
  }

	public void initTableModel(DCPowerSourceTableModel dcPowerSourceTableModel, AntennaDeviceSettings aldSetting)
	{
		// Order matters here. The field is assigned only after setModel, so setModel's own
		// tableChanged sees no model. initTableColumns then reads the model, and the final event
		// runs the first empty-row and refresh pass.
		dcPowerSourceTableModel.setAntennaDeviceSettings(aldSetting);
	    setModel(dcPowerSourceTableModel);
	    myDCpDcPowerSourceTableModel = dcPowerSourceTableModel;
        initTableColumns();
    	dcPowerSourceTableModel.fireTableDataChanged();
	}


	public void addEmptyRow(){
		// Asks for unused sources at index getRowCount(), the row that would be appended; with 2
		// rows it queries row 2.
		if (getTableModel() != null && !getTableModel().isHaveEmptyRow() && getNotUsedDCPowerSourceValueList(getRowCount()).size()>0 && !isReachMaxCount()){
			getTableModel().addEmptyRow();
		}
	}
	
	protected boolean isReachMaxCount() {
	    // Returns false here, so only the other conditions in addEmptyRow limit the row count.
	    return false;
    }

  /**
   * Fills the combo box editors of the first two columns with their value lists.
   */
  @Override
  public Component prepareEditor(TableCellEditor editor, int row, int column)
  {
    Component component = super.prepareEditor(editor, row, column);

    if (column == 0 || column == 1)
    {
      PComboBox comboBox = (PComboBox) component;
      // The current value is read before removeAllItems clears the combo, then reselected after
      // the refill so the edit starts from the cell's value.
      Object selected = getValueAt(row, column);
      comboBox.removeAllItems();
      List<? extends Object> valueList = new ArrayList<Object>();

      if (column == 0){
      	// Column 0 lists sources not yet used for this row, and column 1 delegates to the model's
      	// feeder voltage list for the row.
      	valueList = getNotUsedDCPowerSourceValueList(row);
      }else{
      	valueList = getFeederVoltageValueList(row);
      }
     
      valueList.stream().forEach(item->comboBox.addItem(item));      
      comboBox.setSelectedItem(selected);
    }
    return component;
  }
  
  public List<Object> getNotUsedDCPowerSourceValueList(int row){
  	return new ArrayList<Object>();
  }
  
  public List<String> getFeederVoltageValueList(int row){
  	return getTableModel().getFeederVoltageValueList(row);
  }
  
}
