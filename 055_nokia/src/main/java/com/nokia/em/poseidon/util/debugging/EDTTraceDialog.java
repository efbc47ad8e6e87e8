/*
 * Shows a non-modal, always-on-top dialog listing the problem events that the TracingEventQueue
 * singleton has recorded. A sortable table sits on top, a read-only stack-trace area below it, and
 * a Close button at the bottom. The constructor registers the dialog as a problem listener, and
 * each notification or show/hide rebuilds the table from getProblemEvents. Selecting a row looks
 * up the matching ProblemEvent by the event's hash code and timestamp, then prints that event's
 * stack frames into the text area. Close unregisters the dialog before disposing it.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.em.poseidon.util.debugging.TracingEventQueue.ProblemEvent;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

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

/**
 * A dialog to visualize EDT tasks taking too much CPU running processes that might
 * make the GUI unresponsive. This dialog in constructor subscribes itself to
 * TracingEventQueue to show the glitches it has recorded
 * together with related stack traces.
 */
public class EDTTraceDialog extends JDialog implements ChangeListener {
    /**
     * These are the initial size in pixels. The table and text area split the remaining height
     * evenly because both use weighty 0.5.
     */
    private static final int DEFAULT_WINDOW_WIDTH = 650;
    private static final int DEFAULT_WINDOW_HEIGHT = 500;
    
    /**
     * Rows are added to this raw model, but the table displays them through a PTableModelSorter,
     * so selection code reads values via table.getModel() using view row indexes.
     */
    private DefaultTableModel tableModel;
    private JTable table;
    /**
     * Holds the stack of the selected event and is written only by SelectionListener.
     */
    JTextArea textArea;
    
    /**
     * Constructor, creates the dialog.
     */
    public EDTTraceDialog() {
        
        // Non-modal, so the rest of the application stays usable while problems are being
        // inspected.
        setModal(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(DEFAULT_WINDOW_WIDTH, DEFAULT_WINDOW_HEIGHT);
        setLayout(new GridBagLayout());
        
        createTable();
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(25, 25, 25, 25);
        constraints.anchor = GridBagConstraints.PAGE_START;
        constraints.weightx = 1.0;
        constraints.weighty = 0.5;
        constraints.fill = GridBagConstraints.BOTH;
        JScrollPane scrollPane = new JScrollPane(table);
        add(scrollPane, constraints);
        
        constraints.insets = new Insets(0, 25, 25, 25);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridy = 1;
        constraints.weighty = 0.5;
        textArea = new JTextArea();
        textArea.setEditable(false);
        JScrollPane scrollPane2 = new JScrollPane(textArea);
        add(scrollPane2, constraints);
        
        JPanel buttonPanel = new JPanel(new PButtonRowLayout());
        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());
            
        // Unregistering before dispose stops the shared queue from calling stateChanged on a
        // dialog that is gone.
        ActionListener exitListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) { 
                TracingEventQueue.getInstance().removeProblemListener(EDTTraceDialog.this);
                dispose();
            }
        };
        
        JButton acceptButton = new JButton("Close");
        acceptButton.addActionListener(exitListener);
        // As the default button, Close is triggered by Enter.
        getRootPane().setDefaultButton(acceptButton);
        
        buttonPanel.add(acceptButton);
        
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(buttonPanel, constraints);
        
        // Registration comes after the table and text area are built, because any notification
        // calls refreshTable, which needs tableModel.
        TracingEventQueue.getInstance().addProblemListener(this);
        
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
    }
    
    /**
     * Creates and adjusts the table
     */
    private void createTable() {
        
        String[] columns = { "Thread", "Timestamp", "Class", "Hashcode", "Notes" };
        tableModel = new DefaultTableModel(columns, 0);
        final PTableModelSorter sorter = new PTableModelSorter(tableModel);
        
        table = new JTable(sorter);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.setFocusable(false);
        
        TableColumn column = null;
        // Widths are set by column index: 0 (Thread) gets 100, 2 (Class) and 4 (Notes) get 150,
        // and 1 (Timestamp) and 3 (Hashcode) get 50. The bound 5 must equal the length of the
        // columns array.
        for (int i = 0; i < 5; i++) {
            column = table.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(100);
            } else if(i == 2 || i == 4) {
                column.setPreferredWidth(150);
            } else {
                column.setPreferredWidth(50);
            }
        } 
        
        table.getSelectionModel().addListSelectionListener(new SelectionListener());
    }
    
    /**
     * {@inheritDoc} 
     */
    @Override
    public void setVisible(boolean b) {
        // The table is rebuilt on every call, shown or hidden, so reopening the dialog lists
        // current events.
        super.setVisible(b);
        refreshTable();
    }
    
    /**
     * Refresh the table with the data from TracingEventQueue.
     */
    public void refreshTable() {
        // Clearing the data vector directly fires no table event. The fireTableDataChanged at the
        // end tells the sorter and table about the whole rebuild at once.
        tableModel.getDataVector().clear();
        Set<ProblemEvent> collection = TracingEventQueue.getInstance().getProblemEvents();
        for (ProblemEvent info : collection) {
            // The Hashcode (column 3) and Timestamp (column 1) values written here form the key
            // SelectionListener uses to find this event again.
            tableModel.addRow(new Object[]{ info.threadInfo.getThreadName(),
                                            info.timeOnEDT,
                                            info.event.getClass().getName(),
                                            info.event.hashCode(),
                                            "taking too much time on EDT"
                                           });    
        }
        
        tableModel.fireTableDataChanged();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Reached through the addProblemListener registration; each notification reloads every
        // row.
        refreshTable();
    }
    
    /**
     * Listener for table row selection.
     */
    class SelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) { 
            // -1 means nothing is selected, which happens for example after a refresh removes the
            // rows.
            if (table.getSelectedRow() == -1 || table.getSelectedRow() > table.getRowCount()) {
                return;
            }
            // Values are read back in the types refreshTable stored: the int hash code boxed as
            // Integer and timeOnEDT as Long.
            Integer hash = (Integer)table.getModel().getValueAt(table.getSelectedRow(), 3);
            Long time = (Long)table.getModel().getValueAt(table.getSelectedRow(), 1);
            
            Set<ProblemEvent> collection = TracingEventQueue.getInstance().getProblemEvents();
            Iterator<ProblemEvent> iterator = collection.iterator();
            while (iterator.hasNext()) {
                final ProblemEvent event = iterator.next();
                // If several events share both hash code and time, each match overwrites the text,
                // so the last one in the set's iteration order is shown.
                if (event.event.hashCode() == hash.intValue() && event.timeOnEDT == time.longValue()) {
                    final StackTraceElement[] stack = event.threadInfo.getStackTrace();
                    StringBuffer text = new StringBuffer();
                    for (StackTraceElement stackEntry : stack) {
                        // One frame per line as Class.method [line]; the line number is negative
                        // when the JVM has none, as for native methods.
                        text.append(stackEntry.getClassName() + "." +
                                stackEntry.getMethodName() + " [" +
                                stackEntry.getLineNumber() + "]\n");
                    }
                    textArea.setText(text.toString());
                }
            }
        }
    }
}
