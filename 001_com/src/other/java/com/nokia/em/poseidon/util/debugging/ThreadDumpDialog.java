/*
 * Shows a non-modal, always-on-top table of the JVM's threads, taken from EventDispatchMonitor,
 * and refreshes it on a Swing Timer. The constructor builds the layout and creates the timer
 * without starting it, and setVisible then fills the table and starts the timer. The spinner sets
 * refreshInterval, and SpinnerChangeListener swaps in a new timer through restartTimer and starts
 * it. Each refresh first marks every row with STRINGS[4] in the state column, then updates rows
 * whose id matches a reported thread and appends rows for new ones. Rows of threads no longer
 * reported stay in the table with that marker. Row cells are, in order, name, id, state and lock
 * text.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FlowLayoutCustom;
import com.nokia.widgets.spinner.IntegerSpinner;
import com.nokia.widgets.spinner.IntegerSpinnerModel;
import com.nokia.widgets.table.TableModelWrapper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.management.ThreadInfo;
import java.util.Collection;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ThreadDumpDialog extends JDialog {
	private final static int DIALOG_WIDTH = 450;
	private final static int DIALOG_HEIGHT = 500;

	private DefaultTableModel tableModel;
	private JTable table;

	/**
	 * Package-visible so SpinnerChangeListener can restart it and start it directly.
	 */
	Timer refreshTimer;
	/**
	 * Matches the fixed 1500 ms initial delay set in restartTimer.
	 */
	int refreshInterval = 1500; // Update interval in milliseconds.


	public ThreadDumpDialog() {
		setModal(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		buildLayout();
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
		// Only creates the timer; setVisible starts it.
		restartTimer();
	}

	/**
	 * Stops a running timer and replaces it with one at the current refreshInterval, but leaves
	 * the new one stopped, so callers must start it. The first delay is always 1500 ms, e.g. an
	 * interval of 5000 ticks at 1.5 s, then every 5 s.
	 */
	final void restartTimer() {
		if (refreshTimer != null && refreshTimer.isRunning()) {
			refreshTimer.stop();
		}
		refreshTimer = new Timer(refreshInterval, new TimerRefreshAction(this));
		refreshTimer.setInitialDelay(1500);
		refreshTimer.setRepeats(true);
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		createTable();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(25, 25, 25, 25);
		constraints.anchor = GridBagConstraints.PAGE_START;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(new JScrollPane(table), constraints);

		JPanel panel = new JPanel();
		GridBagConstraints cbc = new GridBagConstraints();
		cbc.insets = new Insets(0, 25, 25, 10);
		cbc.gridy = 1;

		panel.add(FormLabel.createLabel(STRINGS[8]));
		IntegerSpinnerModel spinnerModel = new IntegerSpinnerModel(1500, 100, 10000, 100);
		IntegerSpinner spinner = new IntegerSpinner(spinnerModel);
		spinner.addChangeListener(new SpinnerChangeListener(ThreadDumpDialog.this, spinner));
		spinner.setMandatoryEntry(true);
		panel.add(spinner);

		ActionButtonListener actionButtonListener = new ActionButtonListener(this);
		JButton actionButton = new JButton(STRINGS[7]);
		actionButton.addActionListener(actionButtonListener);
		panel.add(Box.createHorizontalStrut(25));
		panel.add(actionButton);

		add(panel, cbc);

		JPanel buttons = new JPanel(new FlowLayoutCustom());
		buttons.putClientProperty(STRINGS[10], WidgetConstants.BUTTON_PANEL);
		buttons.setBorder(WidgetBorders.createPanelBorder());

		CloseAction closeAction = new CloseAction(this);
		JButton close = new JButton(STRINGS[9]);
		close.addActionListener(closeAction);
		// Enter triggers Close from anywhere in the dialog.
		getRootPane().setDefaultButton(close);
		buttons.add(close);

		cbc.gridx = 0;
		cbc.gridy = 2;
		cbc.weightx = 0;
		cbc.weighty = 0;
		cbc.gridwidth = GridBagConstraints.REMAINDER;
		cbc.anchor = GridBagConstraints.SOUTH;
		cbc.fill = GridBagConstraints.HORIZONTAL;
		cbc.insets = new Insets(0, 0, 0, 0);
		add(buttons, cbc);
	}

	private void createTable() {
		String[] headers = { STRINGS[0], STRINGS[3], STRINGS[2], STRINGS[1] };
		// Starts with no rows; rows are added to and edited in tableModel, while the JTable shows
		// it through TableModelWrapper.
		tableModel = new DefaultTableModel(headers, 0);
		TableModelWrapper model = new TableModelWrapper(tableModel);
		table = new JTable(model);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.setFocusable(false);

		// Only the first three columns get a preferred width, 120 for name and state and 40 for
		// id; the lock column keeps the default.
		for (int column = 0; column < 3; column++) {
			TableColumn tcName = table.getColumnModel().getColumn(column);
			if (column == 0 || column == 2) {
				tcName.setPreferredWidth(120);
			} else {
				tcName.setPreferredWidth(40);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Each call reloads the rows; the running check keeps repeated calls from restarting an
		// active timer.
		super.setVisible(visible);
		refreshThreads();
		if (refreshTimer != null && !refreshTimer.isRunning()) {
			refreshTimer.start();
		}
	}

	public void refreshThreads() {
		Collection<ThreadInfo> allThreads = EventDispatchMonitor.getInstance().getAllThreadInfos();
		Iterator<ThreadInfo> itr = allThreads.iterator();
		Vector dataVector = tableModel.getDataVector();
		boolean found;
		// Marking first means any row not matched below keeps the marker instead of a stale state.
		clearThreadStates();
		while (itr.hasNext()) {
			ThreadInfo info = itr.next();
			found = false;
			// Linear scan of all rows for each thread, so the cost grows with threads times rows.
			for (Iterator iterator = dataVector.iterator(); iterator.hasNext(); ) {
				Vector row = (Vector) iterator.next();
				// Column 1 holds the boxed id written by addRow or row.set, which is unboxed here
				// for the comparison.
				if (info.getThreadId() == (Long) row.get(1)) {
					found = true;
					row.set(0, info.getThreadName());
					row.set(1, info.getThreadId());
					row.set(2, info.getThreadState());
					// Lock text is only filled for BLOCKED threads; every other state clears it to
					// "".
					if (info.getThreadState() == Thread.State.BLOCKED) {
						row.set(3, STRINGS[5] + info.getLockName() + STRINGS[6] + info.getLockOwnerName());
					} else {
						row.set(3, "");
					}
					break;
				}
			}
			if (!found) {
				// DefaultTableModel pads the row to four cells, so the lock cell stays null until
				// a later refresh matches this id.
				tableModel.addRow(new Object[]{info.getThreadName(), info.getThreadId(), info.getThreadState()});
			}
		}
		// row.set edits the data vector without firing events, so one full change event at the end
		// is needed to repaint.
		tableModel.fireTableDataChanged();
	}

	private void clearThreadStates() {
		Vector dataVector = tableModel.getDataVector();
		Vector row;
		for (Iterator iterator2 = dataVector.iterator(); iterator2.hasNext(); ) {
			row = (Vector) iterator2.next();
			row.set(2, STRINGS[4]);
		}
	}

	class SpinnerChangeListener implements ChangeListener {
		final IntegerSpinner spinner;
		final ThreadDumpDialog dialog;

		SpinnerChangeListener(ThreadDumpDialog dialog, IntegerSpinner spinner) {
			this.dialog = dialog;
			this.spinner = spinner;
		}

		public void stateChanged(ChangeEvent changeEvent) {
			Object value = spinner.getValue();
			if (value != null) {
				// The value is read through toString and parsed, then a new timer is built at that
				// interval and started.
				dialog.refreshInterval = Integer.parseInt(value.toString());

				dialog.restartTimer();
				dialog.refreshTimer.start();
			}
		}
	}


	/**
	 * By use, 0 to 3 are column headers, 4 is the state marker for unmatched rows, 5 and 6
	 * surround the lock name, 7 to 9 are labels and 10 is a client property key.
	 */
	private final static String[] STRINGS = new String[11];

	// each character is XORed with a key that repeats every five characters
	private static int xorKey(int index) {
		// Same five-step cycle as in the other classes, e.g. index 12 uses case 2.
		switch (index % 5) {
			case 0:
				return 36;
			case 1:
				return 113;
			case 2:
				return 117;
			case 3:
				return 104;
			default:
				return 55;
		}
	}

	static {
		char[] c;
		String s = "";

		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		// Interning lets equal decoded strings share one instance.
		STRINGS[0] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[1] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[2] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[3] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[4] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[5] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[6] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[7] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[8] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[9] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[10] = new String(c).intern();

	}
}
