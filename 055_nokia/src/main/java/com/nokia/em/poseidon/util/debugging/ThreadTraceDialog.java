/*
 * Shows a live table of the JVM's threads taken from the TracingEventQueue singleton, with name,
 * ID, state and, for blocked threads, the lock waited on and its owner. The constructor builds the
 * table, the delay spinner and the Refresh and Close buttons, then creates a repeating Swing
 * timer. Showing the dialog fills the table at once and starts the timer. Timer ticks, the Refresh
 * button and spinner changes all run refreshThreadList. That method matches rows to threads by ID
 * and edits them in place, so threads that vanish keep their row, marked DEAD.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ThreadInfo;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog for showing the threads and their status in its underlying JTable
 * component.
 */
public class ThreadTraceDialog extends JDialog {
    
    //
    // Constants
    //
    /** Default width (px) of this dialog. */
    private static final int DEFAULT_WINDOW_WIDTH = 450;
    
    /** Default height (px) of this dialog. */
    private static final int DEFAULT_WINDOW_HEIGHT = 500;
    
    //
    // Members
    //
    /** Table model instance. */
    private DefaultTableModel tableModel;
    
    /** Table component. */    
    private JTable table;
    
    /** Refresh timer. */
    private Timer timer;
    
    /** Refresh time in milliseconds. */
    private int delay = 1500;
    
    /**
     * Constructs a new ThreadTraceDialog object.
     */
    public ThreadTraceDialog() {
        // Non-modal, so the rest of the application stays usable while threads are watched;
        // closing the window disposes it rather than hiding it.
        setModal(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // Size is set before buildUI and before centring, so setLocationRelativeTo(null) centres a
        // 450x500 window on the screen.
        setSize(DEFAULT_WINDOW_WIDTH, DEFAULT_WINDOW_HEIGHT);
        buildUI();
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
        
        // The timer is only created here; it starts in setVisible or when the spinner changes.
        createTimer();
    }
    
    /**
     * Creates a new instance of the refresh timer.
     */
    private void createTimer() {
        // A running timer is stopped before being replaced; otherwise the old one would keep
        // calling refreshThreadList at its old rate beside the new one.
        if(timer != null && timer.isRunning()) {
            timer.stop();
        }
        
        timer = new Timer(delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshThreadList();
            }
        });
        
        // The first tick always comes 1500 ms after start, whatever delay is; e.g. with delay 300
        // the table refreshes at 1.5 s and then every 0.3 s.
        timer.setInitialDelay(1500);
        timer.setRepeats(true);
    }
    
    /**
     * Builds the user interface for this dialog.
     */
    private void buildUI() {
        setLayout(new GridBagLayout());

        // createTable must run first, because the scroll pane below wraps the table field it
        // assigns.
        createTable();
        GridBagConstraints gc = new GridBagConstraints();
        // Row 0: the table takes all spare space in both directions and spans the full width.
        gc.insets = new Insets(25, 25, 25, 25);
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        
        JScrollPane scrollPane = new JScrollPane(table);
        
        add(scrollPane, gc);
        
        JPanel optionPanel = new JPanel();
        // Fresh constraints for row 1, so the option panel keeps its preferred size and does not
        // stretch.
        gc = new GridBagConstraints();
        gc.insets = new Insets(0, 25, 25, 10);
        gc.gridy = 1;
        
        optionPanel.add(PLabel.createSystemText("Refresh timeout (ms)"));

        final PSpinner integerSpinner = new PSpinner(new SpinnerIntegerModel(1500, 100, 10000, 100));
        
        integerSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                final Object o = integerSpinner.getValue();
                
                if(o != null) {
                    // The value is read through its string form; Integer.parseInt throws
                    // NumberFormatException if that text is not a plain integer.
                    delay = Integer.parseInt(o.toString());
                    
                    // Each change replaces the timer with one built on the new delay and starts
                    // it, so the new rate applies only after the fixed 1500 ms initial delay.
                    createTimer();
                    
                    timer.start();
                }
            }
        });
        integerSpinner.setMandatoryEntry(true);
        optionPanel.add(integerSpinner);
        
        final ActionListener refreshListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshThreadList();
            }
        };
        
        final JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(refreshListener);
        optionPanel.add(Box.createHorizontalStrut(25));
        optionPanel.add(refreshButton);

        add(optionPanel, gc);
        
        JPanel buttonPanel = new JPanel(new PButtonRowLayout());
        
        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());
        
        final ActionListener exitListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The timer is stopped before dispose, so no further ticks refresh this dialog's
                // model once it is closed with this button.
                timer.stop();
                
                dispose();
            }
        };

        final JButton closeButton = new JButton("Close");
        closeButton.addActionListener(exitListener);
        // Close is the root pane's default button, so it is the one triggered by the
        // default-button key.
        getRootPane().setDefaultButton(closeButton);
        buttonPanel.add(closeButton);
        
        // Row 2: the button bar stretches horizontally only, is anchored to the bottom and has no
        // insets.
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        add(buttonPanel, gc);
    }
    
    /**
     * Creates the bulk table for this dialog.
     */
    private void createTable() {
        final String[] columns = { "Name", "ID", "State", "Notes" };
        
        // Starts with zero rows; rows are added only by refreshThreadList.
        tableModel = new DefaultTableModel(columns, 0); // 0 entries
        
        // Sortable view of the model:
        final PTableModelSorter sorter = new PTableModelSorter(tableModel);
        // The table shows the model through the sorter, so the on-screen row order may differ from
        // the data-vector order that refreshThreadList edits.
        table = new JTable(sorter);
        
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.setFocusable(false);
        
        TableColumn column = null;
        
        // Only the first three columns get a width: Name and State 120 px, ID 40 px; Notes keeps
        // the default width.
        for(int i = 0; i < 3; i++) {
            column = table.getColumnModel().getColumn(i);
            
            if(i == 0 || i == 2) {
                column.setPreferredWidth(120);
            }
            else {
                column.setPreferredWidth(40);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void setVisible(final boolean b) {
        // Every call, whether showing or hiding, refreshes the table and starts the timer if it is
        // not already running.
        super.setVisible(b);
        
        // Populate the table immediately:
        refreshThreadList();
        
        if(timer != null && !timer.isRunning()) {
            timer.start();
        }
    }
    
    /**
     * Refreshes the thread list on the table model and updates the status of
     * each thread.
     */
    public void refreshThreadList() {
        // Each call gets a new ThreadInfo list from the tracing queue; the row vectors from
        // getDataVector are edited in place and are not copies.
        List<ThreadInfo> list = TracingEventQueue.getInstance().getThreadInfo();
        Iterator<ThreadInfo> it = list.iterator();
        
        Vector<Vector> tableRows = tableModel.getDataVector();
        
        // Resets each thread status to 'dead' before updating:
        resetThreadStatuses();
        
        // Every row has already been marked DEAD, and rows whose ID matches a live thread are
        // overwritten below. Example: rows for IDs 1 and 7 and live threads 1 and 9 leave row 1
        // updated, row 7 still DEAD, and a new row added for 9.
        boolean found = false;
        ThreadInfo info = null;
        Vector row = null;
        
        while(it.hasNext()) {
            found = false;
            info = it.next();
            
            Iterator<Vector> tableIt = tableRows.iterator();
            
            // Find thread with same ID in table:
            while(tableIt.hasNext()) {
                row = tableIt.next();
                
                // Column 1 holds the Long boxed from getThreadId when the row was added, so the
                // cast holds. The search is linear, costing threads times rows comparisons per
                // refresh.
                if(info.getThreadId() != ((Long)row.get(1)).longValue()) {
                    continue;
                }
                
                found = true;
                
                row.set(0, info.getThreadName());
                row.set(1, info.getThreadId());
                row.set(2, info.getThreadState());
                
                // Check for blocking state:
                if(info.getThreadState() == Thread.State.BLOCKED) {
                    // Notes show the lock name and its owner only for BLOCKED threads; any other
                    // state clears the note.
                    row.set(3, "Lock: " + info.getLockName() + " owned by: " + info.getLockOwnerName());
                }
                else {
                    row.set(3, "");
                }
                
                // Each ID appears in only one row, so the first match ends the search.
                break; 
            }
            
            // If thread was not found, it is a new thread, so add it to the
            // table:
            if(!found) {
                // New rows get three values, and DefaultTableModel pads each row to the four
                // columns, so Notes stays null until a later refresh matches the row.
                tableModel.addRow(new Object[] { info.getThreadName(),
                                                 info.getThreadId(),
                                                 info.getThreadState() });
            }
        }
        
        // Edits made straight through the data vector send no events; this notifies the sorter and
        // the table of the whole change.
        tableModel.fireTableDataChanged();
    }
    
    /**
     * Sets each known thread status to 'dead'.
     */
    private void resetThreadStatuses() {
        // Writes the string DEAD into column 2, replacing the Thread.State object stored there.
        Vector<Vector> tableRows = tableModel.getDataVector();
        Iterator<Vector> tableIt = tableRows.iterator();
        
        while(tableIt.hasNext()) {
            tableIt.next().set(2, "DEAD");
        }
    }
}
