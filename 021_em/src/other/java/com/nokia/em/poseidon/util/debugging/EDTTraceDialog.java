/*
 * A non-modal, always-on-top dialog that lists the problem events recorded by TracingEventQueue in
 * a sortable table and shows the stack trace of the selected row in a text area below it. While
 * open, the dialog is registered as a problem listener, so each stateChanged call rebuilds the
 * table from the queue's current event list. The Close button unregisters the dialog and then
 * disposes it. The table holds only display values, so a selected row is matched back to its event
 * by hash code and time on EDT.
 */
package com.nokia.em.poseidon.util.debugging;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class EDTTraceDialog extends JDialog implements ChangeListener
{
  private static final int DEFAULT_WINDOW_HEIGHT = 500;
  private static final int DEFAULT_WINDOW_WIDTH = 650;

  /**
   * This is the backing model that refreshTable rewrites. The JTable shows it through a
   * PTableModelSorter, so selected row indices must be read through table.getModel(), not through
   * this field.
   */
  private DefaultTableModel tableModel;

  private JTable table;

  JTextArea textArea;

  public EDTTraceDialog() 
  {
    setModal(false);
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    setSize( DEFAULT_WINDOW_WIDTH, DEFAULT_WINDOW_HEIGHT );
    setLayout(new GridBagLayout());
    createTable();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets( 25, 25, 25, 25 );
    gbc.anchor = GridBagConstraints.PAGE_START;
    gbc.weightx = 1.0;
    // The table and the text area each take weighty .5, so they split any extra height evenly.
    gbc.weighty = .5;
    gbc.fill = GridBagConstraints.BOTH;
    add( new JScrollPane( table ), gbc ); 
    
    gbc.insets = new Insets( 0, 25, 25, 25 );
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridy=1;
    gbc.weighty = .5;
    textArea = new JTextArea();
    textArea.setEditable(false);
    add (new JScrollPane(textArea), gbc);
    
    JPanel buttonPanel = new JPanel( new PButtonRowLayout() );
    buttonPanel.putClientProperty( "panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND );
    buttonPanel.setBorder( PBorderFactory.getButtonBarBorder() );

    ActionListener closeListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Unregistering before dispose stops the queue from calling stateChanged on this closed
        // dialog.
        TracingEventQueue.getInstance().removeProblemListener( EDTTraceDialog.this );
        dispose();
     }
    };

    JButton button = new JButton( "Close" );

    button.addActionListener( closeListener );
    getRootPane().setDefaultButton( button );
    buttonPanel.add( button );
    
    gbc.gridy = 2;
    gbc.weightx = .0;
    gbc.weighty = .0;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 0, 0, 0, 0 );
    add(buttonPanel, gbc);

    // This registration is what routes the queue's change notifications to stateChanged.
    TracingEventQueue.getInstance().addProblemListener(EDTTraceDialog.this);
   
    setLocationRelativeTo( null );
    
    setAlwaysOnTop(true);
  }

  
  private void createTable()
  {
    // The column order fixes the indices SelectionListener reads back: index 1 is the timestamp
    // and index 3 is the hash code.
    final String columns[] = { "Thread", "Timestamp", "Class", "Hashcode", "Notes" };

    tableModel = new DefaultTableModel( columns, 0 );
    
    PTableModelSorter tableSorter = new PTableModelSorter( tableModel );

    table = new JTable( tableSorter ); 

    table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

    table.setRowSelectionAllowed( true );
    table.setColumnSelectionAllowed(false);
    table.setFocusable(false);
    TableColumn column = null;

    // Sets widths by index: Thread gets 100, Class and Notes get 150, and Timestamp and Hashcode
    // get 50.
    for ( int i = 0; i < columns.length; i++ ) {
      column = table.getColumnModel().getColumn( i );
      if( i == 0 ) {
        column.setPreferredWidth( 100 );
      }
      else if( i == 2 || i == 4 ) {
        column.setPreferredWidth( 150 );
      }
      else {
        column.setPreferredWidth( 50 );
      }

    }
    
    table.getSelectionModel().addListSelectionListener( new SelectionListener() );
  }
  
  public void setVisible ( boolean flag )
  {
    super.setVisible(flag);
    // The table is reloaded on every visibility change, including when the dialog is hidden.
    refreshTable();
  }
  
  public void refreshTable() 
  {  
    // Clearing the data vector directly fires no event, so the single fireTableDataChanged call
    // below notifies the sorter and table once for the whole rebuild.
    tableModel.getDataVector().clear();
    
    for( TracingEventQueue.ProblemEvent event : TracingEventQueue.getInstance().getProblemEvents() ) {
      tableModel.addRow( new Object[] { 
          event.threadInfo.getThreadName(), 
          event.timeOnEDT,
          event.event.getClass().getName(), 
          event.event.hashCode(), 
          "taking too much time on EDT" 
      } ); 
    }
    
    tableModel.fireTableDataChanged();
    
  }
  
  class SelectionListener implements ListSelectionListener 
  {
    public void valueChanged(ListSelectionEvent e) 
    {
      int selectedRow = table.getSelectedRow();
      // A value of -1 means nothing is selected, for example after the rows were cleared.
      if(selectedRow == -1 || selectedRow > table.getRowCount() ) 
      {
        return;
      }
      
      // Locate the matching problem event by its hash code and time on EDT
      Integer eventHash = (Integer)table.getModel().getValueAt( table.getSelectedRow(), 3 );
      Long timestamp = (Long)table.getModel().getValueAt( table.getSelectedRow(), 1 );
      for( TracingEventQueue.ProblemEvent event : TracingEventQueue.getInstance().getProblemEvents() ) 
      {
        // The text area is overwritten for each match. If several events share a hash and time,
        // the trace of the last one stays shown.
        if( event.event.hashCode() == eventHash.intValue() && event.timeOnEDT == timestamp.longValue() ) {
          StackTraceElement[] stackTrace = event.threadInfo.getStackTrace();
          StringBuffer buf = new StringBuffer();
          for ( int i = 0; i < stackTrace.length; ++i )
          {
            StackTraceElement stackTraceElement = stackTrace[i];
            
            // Each frame becomes one line in the form class.method [line]. A negative number means
            // the line is not available.
            buf.append(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + " [" + stackTraceElement.getLineNumber() + "]\n");
          }
          textArea.setText(buf.toString());
        }
      }
    }
  }

  @Override
  public void stateChanged ( ChangeEvent e )
  {
   // The queue calls this whenever its problem events change.
   refreshTable();
  }
}
