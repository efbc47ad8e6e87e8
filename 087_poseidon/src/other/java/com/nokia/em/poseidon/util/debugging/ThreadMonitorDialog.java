/*
 * A non-modal, always-on-top Swing dialog that lists JVM threads in a sortable table with name,
 * id, state and lock text, filled from EventQueueMonitor thread snapshots. The constructor builds
 * the layout and creates a repeating Swing Timer, but the timer starts only in setVisible.
 * refreshRows updates existing rows in place by thread id and appends rows for threads it has not
 * seen. The spinner and the buttons are wired to listener objects that each receive this dialog.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetStyles;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.ButtonPanelLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.spinner.NumberSpinnerModel;
import com.nokia.widgets.table.SortableTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.management.ThreadInfo;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ThreadMonitorDialog extends JDialog
{
    private static final int HEIGHT = 500;

    private static final int WIDTH = 450;

    /**
     * Unsorted backing model; each row is a vector of name, id, state and lock text, and
     * refreshRows matches rows on the id at index 1.
     */
    private DefaultTableModel tableModel;

    /**
     * Shows a SortableTableModel that wraps tableModel, so the order of rows on screen can differ
     * from the backing data vector.
     */
    private JTable threadTable;

    /**
     * Package-private; each restartTimer call replaces it with a new Timer.
     */
    Timer refreshTimer;

    /**
     * Period in milliseconds for newly created timers, and the spinner's starting value.
     */
    int refreshDelay = 1500;

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    // Strings are stored XOR-scrambled and decoded on class load
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 48;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 87;
                break;
            case 3:
                key = 78;
                break;
            default:
                key = 123;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    public ThreadMonitorDialog()
    {
        setModal(false /*non-modal*/);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(WIDTH, HEIGHT);
        buildLayout();

        this.setLocationRelativeTo(null);
        this.setAlwaysOnTop(true);

        // Only creates the timer; setVisible starts it.
        this.restartTimer();
    }

    /**
     * Stops any running timer and creates a new one with the current refreshDelay, but does not
     * start it. The new timer's first tick always waits 1500 ms, whatever the period.
     */
    final void restartTimer()
    {
        if(refreshTimer != null)
        {
            if(refreshTimer.isRunning())
                refreshTimer.stop();
        }
        refreshTimer = new Timer(refreshDelay, new RefreshTimerListener(this));
        refreshTimer.setInitialDelay(1500);
        refreshTimer.setRepeats(true);
    }

    private void buildLayout()
    {
        this.setLayout(new GridBagLayout());

        this.buildTable();

        GridBagConstraints gc = new GridBagConstraints();

        // Construct scrollpane on table, add it to layout
        gc.insets = new Insets(25, 25, 25, 25);
        // The table cell takes all spare space in both directions and spans the full width, so
        // resizing the dialog grows the table.
        gc.anchor = GridBagConstraints.PAGE_START;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        JScrollPane tableScroll = new JScrollPane(this.threadTable);

        this.add(tableScroll, gc);

        JPanel southPane = new JPanel();
        // New constraints for the control row at gridy 1, with default zero weights so that this
        // row does not grow.
        gc = new GridBagConstraints();
        gc.insets = new Insets(0, 25, 25, 10);
        gc.gridy = 1;

        southPane.add(TextLabel.createLabel(strings[3]));

        // Starts at refreshDelay, is bounded to 100 to 10000, and steps by 100.
        NumberSpinner intervalSpinner = new NumberSpinner(new NumberSpinnerModel(refreshDelay, 100, 10000, 100));
        intervalSpinner.addChangeListener(new IntervalSpinnerListener(this, intervalSpinner));
        intervalSpinner.setMandatoryEntry(true);

        southPane.add(intervalSpinner);

        RefreshButtonListener refreshListener = new RefreshButtonListener(this);

        JButton refreshButton = new JButton(strings[2]);
        refreshButton.addActionListener(refreshListener);
        
        southPane.add(Box.createHorizontalStrut(25));

        southPane.add(refreshButton);

        this.add(southPane, gc);
        
        JPanel btnPanel = new JPanel(new ButtonPanelLayout());
        btnPanel.putClientProperty(strings[1], WidgetStyles.BUTTON_PANEL);

        btnPanel.setBorder(WidgetBorders.createPanelBorder());

        // Construct and add dismiss button
        DismissButtonListener dismissListener = new DismissButtonListener(this);

        JButton dismissButton = new JButton(strings[4]);
        dismissButton.addActionListener(dismissListener);
        // As the root pane's default button, the dismiss button responds to Enter.
        this.getRootPane().setDefaultButton(dismissButton);

        btnPanel.add(dismissButton);

        gc = new GridBagConstraints();
        gc.gridx = 0;
        // The button panel takes the bottom row and stretches only horizontally.
        gc.gridy = 2;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);

        this.add(btnPanel, gc);
    }

    private void buildTable()
    {
        // Read from ComponentInspector, and it decides the column widths set below.
        boolean verbose = ComponentInspector.verbose;
        // Define table column names
        String columnNames[] = { strings[5], strings[6], strings[7],
                strings[8] };

        // Construct table model, sorted table model and table
        this.tableModel = new DefaultTableModel(columnNames, 0);
        SortableTableModel sorted = new SortableTableModel(this.tableModel);
        this.threadTable = new JTable(sorted);
        this.threadTable.setRowSelectionAllowed(true);
        this.threadTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.threadTable.setColumnSelectionAllowed(false);
        this.threadTable.setFocusable(false);

        // Set column widths
        TableColumn column = null;
        // Trace: without verbose, the widths are 120, 40, 120, because the continue skips the 40.
        // With verbose, the first three columns all end at 40. The fourth column is never sized.
        for(int i = 0; i < 3; i++)
        {
            column = this.threadTable.getColumnModel().getColumn(i);
            if(i == 0 || i == 2)
            {
                column.setPreferredWidth(120);
                if(!verbose)
                    continue;
            }
            column.setPreferredWidth(40);
        }

    }

    // Overriden to refresh contents and start timer
    @Override
    public void setVisible(boolean makeVisible)
    {
        // Rows are refreshed and the timer started whether makeVisible is true or false; start is
        // called only when the timer is not already running.
        super.setVisible(makeVisible);

        this.refreshRows();

        if(this.refreshTimer != null && !this.refreshTimer.isRunning())
            this.refreshTimer.start();
    }

    @SuppressWarnings("unchecked")
    public void refreshRows()
    {
        // Current thread information
        Iterator<?> threadInfos = EventQueueMonitor.getInstance()
                .getThreadInfos().iterator();
        // A live reference to the model's row vectors, so the row.set calls below change cells
        // without model events until fireTableDataChanged at the end.
        Vector<?> data = this.tableModel.getDataVector();

        // Every state is first reset to a fixed string. Threads missing from this snapshot
        // therefore keep their rows, showing that string instead of a state.
        this.clearThreadStates();

        while(threadInfos.hasNext())
        {
            ThreadInfo threadInfo = (ThreadInfo) threadInfos.next();
            boolean updatedRow = false;
            // Attempt to update existing rows
            for(Iterator<?> j = data.iterator(); j.hasNext();)
            {
                Vector<Object> row = (Vector<Object>) j.next();
                // Check whether info is for the same thread
                if(threadInfo.getThreadId() != ((Long) row.get(1)).longValue())
                    continue;
                updatedRow = true;
                row.set(0, threadInfo.getThreadName());
                row.set(1, Long.valueOf((threadInfo.getThreadId())));
                row.set(2, threadInfo.getThreadState());
                // A BLOCKED thread gets its lock name and lock owner name joined with two fixed
                // strings in column 3; any other state sets column 3 to an empty string.
                if(threadInfo.getThreadState() == Thread.State.BLOCKED)
                {
                    StringBuilder msgBuilder = new StringBuilder(strings[9])
                            .append(threadInfo.getLockName())
                            .append(strings[10])
                            .append(threadInfo.getLockOwnerName());
                    row.set(3, msgBuilder.toString());
                }
                else
                {
                    row.set(3, "");
                }
                break;
            }

            // New threads get only three cells; column 3 is set when a later refresh matches the
            // row.
            if(!updatedRow)
                this.tableModel.addRow(new Object[] {
                        threadInfo.getThreadName(),
                        Long.valueOf(threadInfo.getThreadId()),
                        threadInfo.getThreadState() });
        }

        // One notification after all the changes, so the sorted view and the table update once per
        // refresh.
        this.tableModel.fireTableDataChanged();
    }
    
    @SuppressWarnings("unchecked")
    private void clearThreadStates()
    {
        // Overwrites column 2 of every row in place, without firing model events.
        Iterator<?> iterator = tableModel.getDataVector().iterator();
        while(iterator.hasNext())
        {
            ((Vector<Object>) iterator.next()).set(2, strings[0]);
        }
    }
}
