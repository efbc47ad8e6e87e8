/*
 * Shows a non-modal, always-on-top table of the JVM's threads, filled from
 * TracingEventQueue.getInstance().getThreadInfo() and refreshed by a repeating Swing Timer, by a
 * Refresh button, or whenever setVisible is called. The constructor builds the table and controls
 * and creates the timer without starting it. Changing the spinner replaces the timer with one
 * using the new delay. Each refresh first marks every row as DEAD, then rewrites the rows whose
 * thread id is still reported and appends rows for new ids, so ended threads stay listed as DEAD.
 */
package com.nokia.em.poseidon.util.debugging;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.spinner.PSpinner;
import com.jalsalor.widgets.spinner.SpinnerIntegerModel;
import com.jalsalor.widgets.table.PTableModelSorter;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/** Presents a modeless threads information dialog, autorefreshing.
 */
public class ThreadTraceDialog extends JDialog {
	private static final int DEFAULT_WINDOW_HEIGHT = 500;
	private static final int DEFAULT_WINDOW_WIDTH = 450;

	private DefaultTableModel tableModel;
	private JTable table;

	private Timer timer;
	
	/**
	 * Period in milliseconds used by the next timer that createTimer builds; it starts at 1500 to
	 * match the spinner's initial value.
	 */
	private int delay = 1500;

	/** Creates a new instance of ThreadTraceDialog
	 */
	public ThreadTraceDialog() {
		setModal(false);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		setSize(DEFAULT_WINDOW_WIDTH, DEFAULT_WINDOW_HEIGHT);

		buildUI();

		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
		
		createTimer();
	}
	
	/**
	 * Stops a running timer before replacing it, since a discarded timer that is still running
	 * would keep calling refreshThreadList alongside the new one. The new timer is not started
	 * here; callers start it.
	 */
	private void createTimer()
	{
		if(timer != null && timer.isRunning())
		{
			timer.stop();
		}
		
		//one timer creation store to looping
		// or ad hoc timer
		// this needs to be run on event dispatch thread!
		this.timer = new Timer(delay,new ActionListener() {
		
			@Override
				public void actionPerformed(final ActionEvent arg0) {
					refreshThreadList();
				}
			});
		// The first firing always waits 1500 ms whatever delay is, so with a delay of 200 the
		// refreshes come at 1500, 1700, 1900 ms and so on.
		timer.setInitialDelay(1500);
		timer.setRepeats(true);
	}

	private void buildUI() {
		setLayout(new GridBagLayout());

		createTable();

		final GridBagConstraints constraints = new GridBagConstraints();

		constraints.insets = new Insets(25, 25, 25, 25);
		constraints.anchor = GridBagConstraints.PAGE_START;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		add(new JScrollPane(table), constraints);
		
		final JPanel refreshPanel = new JPanel();
		final GridBagConstraints refreshConstraints = new GridBagConstraints();
		refreshConstraints.insets = new Insets(0, 25, 25, 10);
		refreshConstraints.gridy = 1;
		refreshPanel.add(PLabel.createSystemText("Refresh timeout (ms)"));
		
		// Values run from 100 to 10000 ms in steps of 100, starting at 1500.
		final PSpinner intSpinner = new PSpinner(new SpinnerIntegerModel(1500, 100, 10000, 100));
		intSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				final Object value = intSpinner.getValue();
				if(value != null){
					// delay must be set before createTimer, which reads it; the spinner value is
					// converted through its string form.
					delay = Integer.parseInt(value.toString());
					
					//create a new timer
					createTimer();
					// The replacement timer starts at once, whether or not setVisible has run.
					timer.start();
				}
			}
		} );
		intSpinner.setMandatoryEntry(true);
		refreshPanel.add(intSpinner);


		final ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				refreshThreadList();
			}
		};
		final JButton refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(listener);
		refreshPanel.add(Box.createHorizontalStrut(25));
		refreshPanel.add(refreshButton);
		
		add(refreshPanel, refreshConstraints);

		final JPanel buttonPanel = new JPanel(new PButtonRowLayout());
		buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());

		final ActionListener closeListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				// Stopping the timer first means no further refresh fires for the disposed dialog.
				timer.stop();
				dispose();
			}
		};
		final JButton closeButton = new JButton("Close");
		closeButton.addActionListener(closeListener);
		getRootPane().setDefaultButton(closeButton);

		buttonPanel.add(closeButton);

		// The constraints object is reused from the table; row 2 with zero weights leaves all
		// extra space to the table row.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);

		add(buttonPanel, constraints);

	}

	private void createTable() {

		final String[] columnNames = {"Name", "ID", "State", "Notes"};
		tableModel = new DefaultTableModel(columnNames, 0);
		// The JTable shows rows through the sorter, while refreshThreadList edits tableModel
		// itself.
		final PTableModelSorter sorter = new PTableModelSorter(tableModel);
		table = new JTable(sorter);

		// Select only the whole row..
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		// we don't want focus ring around the table
		table.setFocusable(false);

		TableColumn column = null;
		// set up the fixed or prerefered column widths
		for (int i = 0; i < 3; i++) {
			column = table.getColumnModel().getColumn(i);
			if (i == 0 || i == 2) {
				column.setPreferredWidth(120);
			}
			else {
				column.setPreferredWidth(40);
			}
		}

	}

	/**
	 * Refreshes right away even when hiding, and starts the timer if it is not running; hiding
	 * does not stop it.
	 */
	@Override
	public void setVisible(final boolean v) {
		super.setVisible(v);
		refreshThreadList();
		if(timer != null && !timer.isRunning())
		{
			timer.start();
		}
	}

	public void refreshThreadList() {
		final List<ThreadInfo> threads = TracingEventQueue.getInstance().getThreadInfo();
		final Iterator<ThreadInfo> threadIt = threads.iterator();
		boolean found = true;
		Vector vector;
		// These are the model's own row vectors, so the set calls below change the cells without
		// any event until fireTableDataChanged.
		final Vector dataVector = tableModel.getDataVector();

		// dead letter box
		resetThreadStatuses();

		while (threadIt.hasNext()) {
			found = false;
			final ThreadInfo e = threadIt.next();
			for (final Iterator dataIt = dataVector.iterator(); dataIt.hasNext();) {
				vector = (Vector) dataIt.next();
				// Column 1 always holds a boxed long, so the cast holds for every row.
				if (e.getThreadId() == ((Long) vector.get(1)).longValue()) {
					found = true;
					vector.set(0, e.getThreadName());
					vector.set(1, e.getThreadId());
					vector.set(2, e.getThreadState());
					if (e.getThreadState() == Thread.State.BLOCKED) {
						// A blocked thread gets a note such as Lock: <lock name> owned by: <owner
						// name>; other states clear the note so an earlier one does not linger.
						vector.set(3, "Lock: " + e.getLockName() + " owned by: " + e.getLockOwnerName());
					}
					else {
						vector.set(3, "");
					}
					break;
				}
			}
			if (!found) {
				// Only three values are given; DefaultTableModel fills the Notes cell with null.
				tableModel.addRow(new Object[]{e.getThreadName(), e.getThreadId(), e.getThreadState()});
			}
		}

		// One notification after all edits, since the direct vector edits notify nothing.
		tableModel.fireTableDataChanged();

	}

	/**
	 * DEAD survives only on rows whose id refreshThreadList no longer finds; rows are never
	 * removed.
	 */
	private void resetThreadStatuses() {
		final Vector dataVector = tableModel.getDataVector();

		for (final Iterator dataIt = dataVector.iterator(); dataIt.hasNext();) {
			final Vector rowVector = (Vector) dataIt.next();
			rowVector.set(2, "DEAD");
		}

	}

}
