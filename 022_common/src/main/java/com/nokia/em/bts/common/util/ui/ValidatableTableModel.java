package com.nokia.em.bts.common.util.ui;

import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This is base class for poseidon validatable table models.
 */
public abstract class ValidatableTableModel extends AbstractTableModel 
                                             implements PValidatableTableModel
{
   protected List       columnNames;
   
   private List<TableSelectionListener> tableSelectionListeners;
   protected TableValueMediator valueMediator;
   
   /** Constructs a validatable table model */
   public ValidatableTableModel( TableValueMediator mediator )
   {
      super();
      valueMediator = mediator;
      tableSelectionListeners = new ArrayList<TableSelectionListener>();
      // Calls the abstract method during construction, before subclass field initialisers have
      // run, so createColumns must not rely on subclass fields.
      columnNames = createColumns();
   }
   
   /** Creates the table column names */
   public abstract List createColumns();
   
   /** Adds listener to the current table selection */
   public void addTableSelectionListener( TableSelectionListener listener )
   {
      tableSelectionListeners.add( listener );
   }
   
   /** Removes listener from the current table selection listeners */
   public void removeTableSelectionListener( TableSelectionListener listener )
   {
      tableSelectionListeners.remove( listener );
   }

   /** Gets the column name */
   public String getColumnName( int column )
   {
      // Returns an empty name for out-of-range indexes instead of throwing an error; negative
      // indexes still throw.
      return ( column < columnNames.size( ) ) ? columnNames.get( column ).toString() : "";
   }

   /** Returns the number of columns */ 
   public int getColumnCount()
   {
      return columnNames.size();
   }

   /** Returns the number of rows */
   public int getRowCount()
   {
      return valueMediator.getRowCount();
   }

   /** Checks if the content of a cell is missing */
   public abstract boolean isMissing( int row, int col );
   
   /** Checks if a cell contains valid content */
   public abstract boolean isValid( int row, int col );
   
   /** Checks if a cell should contains mandatory content */
   public abstract boolean isMandatory( int row, int col );

   /** Returns the value of a cell defined by a given row and column */
   public Object getValueAt( int row, int col )
   {
      return valueMediator.getValue( row ,col );
   }

   /** Checks if a cell is editable */
   public abstract boolean isCellEditable( int row, int col );

   /** Sets the value of a cell defined by a given row and column */
   public void setValueAt( Object value, int row, int col )
   {
      // Set the value
      valueMediator.setValue( value , row ,col );

      // Refresh the cell
      fireTableCellUpdated( row, col );
      
      // Notify the selection listeners
      fireTableSelectionChanged( row, col );
   }

   /** Updates table selection */
   private void fireTableSelectionChanged( int row, int col )
   {
      // Listeners are called in the order they were added; a listener that is added twice is
      // called twice.
      for( TableSelectionListener listener: tableSelectionListeners )
      {
         listener.changeSelection( row, col );
      }
   }
}
