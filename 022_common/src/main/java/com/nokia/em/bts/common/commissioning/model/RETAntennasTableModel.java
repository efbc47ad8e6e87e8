package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class RETAntennasTableModel extends AbstractTableModel implements PDisabledTableModel, PValidatableTableModel {

   // List of the columns.
   public static final int COL_ANTENNA_LINE = 0;
   public static final int COL_DELETE = 1;

   /**
    * Shared by all instances; column titles are read once in the constructor.
    */
   private static ResourceBundle myRB = I18n.getI18n().getBundle(RETAntennasTableModel.class); 
   
   private String[] myColumnNames;
   protected RETSettings myRETSettings;
   private RETSettingsModel myRETPageModel;

   /**
    * Creates a new instance of RETAntennasTableModel.
     * @param retPageModel 
    */
   public RETAntennasTableModel(RETSettingsModel retPageModel) {
      super();
      initColumnNames();
      myRETPageModel = retPageModel;
   }

   /**
    * Assigns a new RAE object. Can be <code>null</code>.
    * @param retSettings
    */
   public void setRETSettings(RETSettings retSettings) {
      if (retSettings != myRETSettings) {
         myRETSettings = retSettings;
         // The whole table is refreshed because the row count and data can change with the
         // settings.
         fireTableDataChanged();
      }
   }

   private void initColumnNames() {
		myColumnNames = new String[2];
      myColumnNames[COL_ANTENNA_LINE]=myRB.getString("RETSettings.AntennaCol_Text");
      myColumnNames[COL_DELETE]="";
   }

   public List<AntennaModel> getAntennas() {
		// Requires settings to have been assigned; setRETSettings accepts null, and every
		// row-based call then reaches this line.
		return myRETSettings.getCommissionedAntennas();
	}

   /**
    * Returns the antenna to which a certain row corresponds.
    * @param rowIndex The row index.
    * @return The antenna. Can be <code>null</code>.
    */
	public AntennaModel getAntenna(int rowIndex) {
      // The trailing selection row has no antenna, so an index equal to the list size returns null
      // instead of failing on the list.
      if (rowIndex >= getAntennas().size()) {
         return null;
      } else {
         return getAntennas().get(rowIndex);
      }
	}

   /**
    * Returns true if there are no antennas.
    * @return is it empty
    */
	public boolean isEmpty() {
		return getAntennas().isEmpty();
	}

	@Override
	public int getRowCount() {
		int size = getAntennas().size();
      // One extra trailing row is shown for picking a new antenna when the list is empty or more
      // than one choice is offered for the next row, e.g. 2 antennas with 3 choices give 3 rows.
      if (size == 0 || hasAvailableAntennas(size)) {
         return size+1;
      } else {
         return size;
      }
	}

	@Override
	public int getColumnCount() {
		return myColumnNames.length;
	}

   @Override
   public String getColumnName(int column) {
      return myColumnNames[column];
   }

	@Override
	public Class<?> getColumnClass(int columnIndex) {
      Class<?> retVal = String.class;
		switch (columnIndex) {
         case COL_ANTENNA_LINE:
				retVal = Object.class;
				break;
			case COL_DELETE:
				retVal = Boolean.class;
				break;
			default:
				break;
		}
		return retVal;
	}

   @Override
	public Object getValueAt(int rowIndex, int columnIndex) {
      Object value = null;
      AntennaModel antenna = getAntenna(rowIndex);
		switch (columnIndex) {
			case COL_ANTENNA_LINE:
              value = antenna;
              if (antenna == null) {
                 // combo box requires something non-null
                 value = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
              }
              break;
			case COL_DELETE:
				value = Boolean.FALSE;
				break;
			default:
				break;
		}
		return value;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case COL_ANTENNA_LINE:
          // The RAE change is announced before the antenna list is modified, for both editing and
          // deleting.
          myRETSettings.fireAnotherRAEChange();
          changeAntenna(value, rowIndex);
				break;
			case COL_DELETE:
          myRETSettings.fireAnotherRAEChange();
          deleteAntenna(rowIndex);
          // Rows are removed from the view only after the antenna has been removed from the
          // settings, so listeners see the shorter list.
          fireTableRowsDeleted(rowIndex, rowIndex);
				break;
		}
	}
   
   /**
    * Changes the antenna tied to an antenna line.
    * If the new antenna is the empty value, an existing link will be removed.
    * @param value The new object for this row. It can be the empty value, if the user didn't select an antenna.
    * @param row The row to which the change applies.
    */
   protected void changeAntenna(Object value, int row) {
      AntennaModel newAntenna = null;
      // The empty combo item maps to null, which removes the existing antenna of the row instead
      // of storing a placeholder.
      if (!ModifiableComboBoxModel.EMPTY_COMBO_ITEM.equals(value)) {
         newAntenna = (AntennaModel)value;
      } else {
         newAntenna = null;
      }
      AntennaModel oldAntenna = getAntenna(row);
      // Reference comparison; picking the same antenna object again fires no change and leaves the
      // settings untouched.
      if (newAntenna != oldAntenna) {
         if (newAntenna == null) {
            myRETSettings.removeCommissionedAntenna(oldAntenna);
         } else {
            myRETSettings.addCommissionedAntenna(newAntenna, row);
         }
         // The whole table is refreshed because the row count and the trailing selection row can
         // change with the antenna list.
         fireTableDataChanged();
      }
   }
  
   /**
    * Deletes the antenna of a row from the RET settings.
    * @param row The row to delete.
    */
   protected void deleteAntenna(int row) {
      myRETSettings.removeCommissionedAntenna(getAntenna(row));
   }

   /**
    * Deletes all antennas in the RAE.
    */
	public void deleteAllAntennas() {
      myRETSettings.removeCommissionedAntennas();
   }

	@Override
	public boolean isCellEditable(int row, int column) {
      AntennaModel antenna = getAntenna(row);
      // A PHYANT antenna row is read-only in every column, including the delete checkbox.
      if (antenna != null && "PHYANT".equals(antenna.getAntennaType())) {
         // PHYANT antennas cannot be edited
         return false;
      }
      boolean isEditable = true;
		switch (column) {
         // Any unknown column is treated like the antenna column and is editable.
         default: case COL_ANTENNA_LINE:
				isEditable = true;
				break;
			case COL_DELETE:
            // The trailing selection row has no antenna to delete, so its delete cell stays
            // read-only.
            if (row == getAntennas().size()) {
               // last empty row
               isEditable = false;
            }
				break;
		}

		return isEditable;
	}

   
   /**
    * Returns whether a cell is disabled, i.e. whether it is not editable.
    * @param row The row index
    * @param column The column index
    * @return true If the the cell must be disabled
    */
	@Override
	public boolean isCellDisabled(int row, int column) {
      return !isCellEditable(row, column);
	}

   /**
    * Returns the antennas that can be selected for the given row,
    * as provided by the RET settings page model.
    * @param row The row for which we want the available antennas.
    * @return The available antennas for the row.
    */
   public List<Object> getAvailableAntennas(int row) { 
      return myRETPageModel.getComboSelectionsForAntenna(getAntenna(row), row);
   }

   /**
    * Returns true if the list of available antennas for the row has more than one entry.
    * @param row The row to check for available antennas.
    * @return has available antenna
    */
   private boolean hasAvailableAntennas(int row) {
      List<Object> availables = getAvailableAntennas(row);
      // One entry alone does not count as a choice, so more than one is required for the extra row
      // to appear.
      return (availables.size() > 1);
   }

   /**
    * Returns the antennas defined in the local cell resources, except MAA antennas.
    * @return a Set of defined antennas.
    */
   protected Set<? extends AntennaModel> getCommissionedAntennas() {
      // The parent model must hold an LCRModel under this key, otherwise the cast fails.
      LCRModel lcrModel = (LCRModel)myRETPageModel.getParentModel().get("LOCAL_CELL_RESOURCES");
      return lcrModel.getDefinedAntennasExceptMAA();
   }

   public RETSettings getRetSettings() {
      return myRETSettings;
   }

   protected RETSettingsModel getRETPageModel() {
      return myRETPageModel;
   }

	@Override
	public boolean isMandatory(int row, int column) {
		//only first antenna line is mandatory
      if(row == 0 && column == COL_ANTENNA_LINE){
		return true;
		}
      return false;
	}

	@Override
	public boolean isMissing(int row, int column) {
      if(row == 0 && column == COL_ANTENNA_LINE){
         // Only the first antenna line is checked; it is missing when the table shows the empty
         // combo item there, including when no antenna exists yet.
         return ModifiableComboBoxModel.EMPTY_COMBO_ITEM.equals(getValueAt(0, COL_ANTENNA_LINE));
		}
		return false;
	}

	@Override
	public boolean isValid(int row, int column) {
		return true;
	}	
}
