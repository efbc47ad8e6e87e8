/*
 * Fills the visible, enabled Swing controls of the main frame with random values and, when looping
 * is on, steps through the rows of chosen lists and trees. execute reads saved preferences, may
 * register a key listener with the default Toolkit, and shows a settings dialog. runAutoFill walks
 * the component tree through fillComponent, which passes each text field, combo box, table, list
 * or tree to its own handler. List and tree handlers select nothing at once: they queue
 * SelectionStep objects in pendingSelections, which runAutoFill then runs one by one, refilling
 * the frame after each. Text values follow the constraint listener or document of each field, read
 * partly through reflection.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.poseidon.util.NumberUtils;
import com.jalsalor.widgets.table.EditableTableModelPolicy;
import com.jalsalor.widgets.text.DecimalConstraintListener;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.InputConstraintListener;
import com.jalsalor.widgets.text.IntegerConstraintListener;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.LengthConstraintListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class AutoFillAction extends BTSAction implements ActionTask {
	/**
	 * Filled once at class load; the indexes used below pick component names, preference keys,
	 * reflected field names, error messages and the alphabet for random text.
	 */
	private transient static final String[] strings = new String[14];
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i], 18, 19, 40, 17, 37);
		}
	}
	private UserInterface userInterface;
	/**
	 * Built in the constructor but added to the Toolkit only in execute, and only when the hotkey
	 * preference matches.
	 */
	AWTEventListener hotkeyListener;
	@SuppressWarnings("squid:S1068")
	private Map<Component, List<SelectionStep>> pendingSelections = new HashMap<Component, List<SelectionStep>>();
	/**
	 * Set by execute from a saved preference; fillList and fillTree return at once while it is
	 * false.
	 */
	boolean loopEnabled;
	private JDialog settingsDialog; // to keep a settings frame reference

	public AutoFillAction() {
		super(AutoFillAction.class);
		userInterface = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
		hotkeyListener = new HotkeyListener();
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String encoded, int... key) {
		// key must hold at least five values, since index i % 5 runs up to 4; interning lets equal
		// results share one instance.
		char[] cs = encoded.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= (char) key[i % 5];
		}
		return new String(cs).intern();
	}

	/**
	 * Runs one full pass: fill the frame, then replay every queued selection, refilling after each
	 * one because a new selection can change what the form shows.
	 */
	final void runAutoFill() { // for hotkey listener to call
		fillComponent(userInterface.getFrame());
		// Keys are copied into a list and walked by index, because refills can add components to
		// the map while this loop runs.
		List<Component> keys = new ArrayList<Component>(pendingSelections.keySet());
		for (int i = 0; i < keys.size(); i++) {
			Component key = keys.get(i);
			for (SelectionStep step : pendingSelections.get(key)) { // NOSONAR
				step.run();				
				
				// have to refill again due to changed selection
				fillComponent(userInterface.getFrame());
			}
			// Lists or trees that appeared after a selection are appended, so the outer loop
			// reaches them in this same run; for example, a tree row that opens a panel holding a
			// looped list gets that list's rows replayed next.
			for (Component k : pendingSelections.keySet()) {
				if (!keys.contains(k)) {
					keys.add(k);
				}
			}
		}
		// Clearing lets the next hotkey press collect rows again from the current state.
		pendingSelections.clear();
	}

	private void fillComponent(Component component) {
		// A hidden or disabled component is skipped together with all its children.
		if (!(component.isVisible() && component.isEnabled())) {
			return;
		}

		// handlers of components of different kinds
		if (component instanceof JTextField) {
			fillTextField((JTextField) component);
			return;
		}
		if (component instanceof JComboBox) {
			selectRandomItem((JComboBox)component);
			return;
		}
		if (component instanceof JTable) {
			fillTable((JTable) component);
			return;
		}
		if (component instanceof JList) {
			fillList((JList) component);
			return;
		}
		if (component instanceof JTree) {
			fillTree((JTree) component);
			return;
		}

		// process all sub-components
		if (component instanceof Container) {
			Component[] children = ((Container)component).getComponents();
			for (Component child : children) {
				fillComponent(child);
			}
		}
	}

	private void fillTree(JTree component) {
		if (!loopEnabled) return;
		// Only the tree whose name equals strings[12] is looped.
		if (!strings[12].equals(component.getName())) return;
		if (pendingSelections.get(component) != null) return; // already filled

		// expand
		expandAllRows(component);

		// collect all rows except the selected one
		List<SelectionStep> rows = new ArrayList<SelectionStep>();
		// Rows are counted after expansion, so nested nodes are included; a row whose path equals
		// the current selection is skipped, and with no selection every row is queued.
		for (int r = 0; r < component.getRowCount(); r++) {
			TreePath selPath = component.getPathForRow(r);
			if (!selPath.equals(component.getSelectionPath())) { // NOSONAR
				rows.add(new TreePathSelector(component, selPath));
			}
		}

		// An empty list still marks the tree as done.
		pendingSelections.put(component, rows); // finished filling
	}

	/**
	 * Expanding a row only inserts rows below it, so walking from the end toward 0 keeps the lower
	 * indexes valid; the walk starts one past the last row, at fullRows.
	 */
	private static void expandAllRows(JTree tree) {
		int fullRows;
		// Repeats until a pass adds no rows; for example, a pass that grows the count from 3 to 7
		// is followed by a pass over all 7.
		do {
			fullRows = tree.getRowCount();
			for (int row = fullRows; row >= 0; row--) {
				tree.expandRow(row);
			}
		} while (fullRows != tree.getRowCount()); // pick up newly opened rows
	}

	/**
	 * Collect selection order by top-to-down scanning
	 */
	private void fillList(JList component) {
		if (!loopEnabled) return;
		// Only the list whose name equals strings[1] is looped; every index but the selected one
		// is queued, and with no selection (-1) all are.
		if (!strings[1].equals(component.getName())) return;
		if (pendingSelections.get(component) != null) return; // already filled

		List<SelectionStep> rows = new ArrayList<SelectionStep>();
		for (int r = 0; r < component.getModel().getSize(); r++) {
			if (!(component.getSelectedIndex() == r)) { // NOSONAR
				rows.add(new ListRowSelector(component, r));
			}
		}
		pendingSelections.put(component, rows); // finished, will not collect again
	}

	/**
	 * Fill the fillable cells by left-to-right scanning
	 */
	private void fillTable(JTable component) {
		if (!(component.getModel() instanceof EditableTableModelPolicy)) {
			// no custom policy for this table, auto fill not supported
			return;
		}
		EditableTableModelPolicy tableModel = (EditableTableModelPolicy) component.getModel();

		for (int row = 0; row < component.getRowCount(); row++) {
			for (int col = 0; col < component.getColumnCount(); col++) {
				// A cell is filled only when the table reports it editable and the model policy
				// marks it both enabled and auto-fillable.
				if (component.isCellEditable(row, col)
						&& tableModel.isCellEnabled(row, col)
						&& tableModel.isAutoFillable(row, col)) {
					// The cell's configured editor component supplies the constraints; the value
					// is always written to the model directly.
					Component editor = component.prepareEditor(component.getCellEditor(row, col), row, col);
					if (editor instanceof JTextField) {
						component.getModel().setValueAt(generateValue((JTextField) editor), row, col);
					}
					if (!(editor instanceof JComboBox)) {
						continue;
					}
					// Item 0 of a combo box is never picked when there are two or more items.
					JComboBox cb = (JComboBox) editor;
					int itemCount = cb.getModel().getSize();
					
					// An editable combo box with no items gets a generated value through its text
					// editor component.
					if (itemCount == 0) {
						Component ce = cb.getEditor().getEditorComponent();
						if (ce instanceof JTextField) {
							// editable combo box without items
							component.getModel().setValueAt(generateValue((JTextField) ce), row, col);
						}
					}
					if (itemCount == 1) {
						component.getModel().setValueAt(cb.getItemAt(0), row, col);
						continue;
					}
					// Skips the zero-item case as well, since it was handled above.
					if (itemCount <= 1) {
						continue;
					}

					// Picks an index from 1 to itemCount - 1; for 4 items, Math.random() * 3 lies
					// in [0, 3), the cast gives 0 to 2, and adding 1 gives 1 to 3.
					int rand = (int) (Math.random() * (itemCount - 1)) + 1;
					component.getModel().setValueAt(cb.getItemAt(rand), row, col);
				} // isCellEditable
			}
		}

	}

	/**
	 * Rule: create random value by the constraint given by text field's
	 * document.
	 */
	private void fillTextField(JTextField component) {
		// Only fields whose client property strings[0] is Boolean.TRUE are filled.
		if (!isAutoFillEnabled(component)) {
			return;
		}
		component.setText(generateValue(component));
	}

	private String generateValue(JTextField component) {
		// The first InputConstraintListener on the field decides the value; without one, the
		// bounds of an IntegerDocument or DecimalDocument are used; in all other cases a random
		// string up to the field's column count is used.
		InputConstraintListener listener = findFormatListener(component);
		if (listener == null) {
			Document doc = component.getDocument();
			try {
				if (doc instanceof IntegerDocument) {
					// The bounds sit in non-public fields, so they are looked up by name and made
					// accessible; any reflection failure is rethrown unchecked with message
					// strings[10].
					Field minField = IntegerDocument.class.getDeclaredField(strings[8]);
					Field maxField = IntegerDocument.class.getDeclaredField(strings[11]);
					minField.setAccessible(true);
					maxField.setAccessible(true);
					return randomInRange(minField.getInt(doc), maxField.getInt(doc));
				}
				if (doc instanceof DecimalDocument) {
					Field minField = DecimalDocument.class.getDeclaredField(strings[7]);
					Field maxField = DecimalDocument.class.getDeclaredField(strings[6]);
					minField.setAccessible(true);
					maxField.setAccessible(true);
					return randomInRange(minField.getInt(doc), maxField.getInt(doc));
				}
			} catch (Exception e) {
				throw new RuntimeException(strings[10], e);
			}
		} else { // constraint given by a listener of the text field
			if (listener instanceof DecimalConstraintListener) {
				DecimalConstraintListener dtl = (DecimalConstraintListener) listener;
				try {
					// The step is read by reflection, while the bounds come from the listener's
					// getters; failures are wrapped with message strings[9].
					Double dec = readStep(dtl);
					return randomStepValue(dtl.getMinimum(), dtl.getMaximum(), dec.doubleValue());
				} catch (Exception e) {
					throw new RuntimeException(strings[9], e);
				}
			}
			if (listener instanceof IntegerConstraintListener) {
				IntegerConstraintListener itl = (IntegerConstraintListener) listener;
				return randomInRange(itl.getMinimum(), itl.getMaximum());
			}
			if (listener instanceof LengthConstraintListener) {
				// Text length is capped by the listener's maximum length.
				return randomString(((LengthConstraintListener) listener).getMaxLength());
			}
		}
		
		// fall back to a random string fitting the field's width
		return randomString(component.getColumns());
	}

	private String randomString(int len) {
		final String alphabet = strings[13];
		Random r = new Random();
		StringBuffer sb = new StringBuffer();
		// Math.random() is drawn again on every check, so the length varies from 0 to len, with
		// shorter strings more likely; a len of 0 or less gives an empty string.
		for (int i = 0; i < len * Math.random(); i++) {
			sb.append(alphabet.charAt(r.nextInt(alphabet.length())));
		}
		return sb.toString();
	}

	/**
	 * Reads the step as a Double from a non-public field of DecimalConstraintListener; lookup or
	 * cast errors reach generateValue, which wraps them.
	 */
	private Double readStep(DecimalConstraintListener listener) throws Exception {
		Field fd = DecimalConstraintListener.class.getDeclaredField("");
		fd.setAccessible(true);
		return (Double) fd.get(listener);
	}

	@SuppressWarnings("unused")
	private String randomItem(List l) {
		return l.get((int) (Math.random() * l.size())).toString();
	}

	/**
	 * @param min
	 *            lower bound inclusive
	 * @param max
	 *            upper bound non-inclusive
	 */
	private String randomStepValue(double min, double max, double step) {
		// Picks a whole number of steps k below (max - min) / step and returns min + k * step with
		// the fraction dropped; min 10, max 20, step 2.5 gives 4 steps, k from 0 to 3, values 10,
		// 12.5, 15, 17.5, returned as "10", "12", "15", "17".
		return String.valueOf(Double.valueOf(min + ((long) (Math.random() * ((long) ((max - min) / step))) * step))
				.intValue());
	}

	/**
	 * @param min
	 *            lower bound inclusive
	 * @param max
	 *            upper bound non-inclusive
	 */
	private String randomInRange(double min, double max) {
		// Drops the fraction of a value in [min, max), so min 1 and max 10 give "1" to "9".
		return String.valueOf(Double.valueOf(min + (Math.random() * (max - min))).intValue());
	}

	private InputConstraintListener findFormatListener(JTextField component) {
		// Only the first registered listener counts; the others are ignored, and null means none
		// is registered.
		InputConstraintListener[] ls = component.getListeners(InputConstraintListener.class);
		for (InputConstraintListener l : ls) { // NOSONAR
			return l; // return in first round
		}
		return null;
	}

	private Object selectRandomItem(JComboBox component) {
		// Gated by the same client property as text fields; an empty model leaves the selection
		// unchanged and returns null.
		if (!isAutoFillEnabled(component)) {
			return null;
		}
		Object random = null;
		int itemCount = component.getModel().getSize();
		if (itemCount == 1) {
			component.setSelectedIndex(0);
			random = component.getItemAt(0);
		} else if (itemCount > 1) {
			// Same range as in fillTable: indexes 1 to itemCount - 1, never 0.
			int rand = (int) (Math.random() * (itemCount -1)) + 1;
			component.setSelectedIndex(rand);
			random = component.getItemAt(0);
		}
		return random;
	}

	private boolean isAutoFillEnabled(JComponent component) {
		// The property must be exactly Boolean.TRUE; a missing or any other value disables
		// filling.
		return Boolean.TRUE.equals(component.getClientProperty(strings[0]));
	}

	@Override
	protected ActionTask createTask() {
		// The action is its own task, so execute runs on this instance and shares its fields with
		// the dialog and listeners.
		return this;
	}

	@Override
	public void execute() {
		Toolkit kit = Toolkit.getDefaultToolkit();

		// The hotkey listener receives only key events, and only when the stored preference equals
		// strings[2].
		boolean hotkeyEnabled = strings[2].equals(NotificationManager.getInstance().getValue(strings[5]));
		if (hotkeyEnabled) {
			kit.addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
		}

		// whether lists and trees are looped through
		loopEnabled = strings[3].equals(NotificationManager.getInstance().getValue(strings[4]));

		// show settings dialog
		settingsDialog = new SettingsDialog();
		// A new dialog is created on every execute; its listeners get the action or dialog and can
		// change preferences or start a run.
		settingsDialog.setVisible(true);
	}

	// configuration GUI
	class SettingsDialog extends JDialog {
		/**
		 * Filled at class load with its own five-value key; indexes pick the title, labels, layout
		 * constraints, preference keys and the key choices.
		 */
		private transient static final String[] dialogStrings = new String[16];
		static {
			String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
			for (int i = 0; i < encoded.length; i++) {
				dialogStrings[i] = decode(encoded[i], 51, 48, 43, 90, 29);
			}
		}

		SettingsDialog() {
			// Owned by the main frame and centred on it after pack.
			super(userInterface.getFrame());
			setTitle(dialogStrings[0]);
			buildControls();
			pack();
			setLocationRelativeTo(userInterface.getFrame());
		}

		private void buildControls() {
			JCheckBox hotkeyCheckbox = null;
			JLabel keyLabel = null;
			JComboBox keyList = null;
			JCheckBox loopCheckBox = null;
			JButton runButton = null;

			setLayout(new MigLayout());

			hotkeyCheckbox = new JCheckBox(dialogStrings[3]);
			keyLabel = new JLabel(dialogStrings[6]);
			keyList = new JComboBox(keyOptions());
			loopCheckBox = new JCheckBox(dialogStrings[5]);
			runButton = new JButton(dialogStrings[8]);
			JButton cancelButton = new JButton(dialogStrings[1]);

			add(hotkeyCheckbox);
			add(keyLabel);
			add(keyList, dialogStrings[4]);
			add(loopCheckBox, dialogStrings[11]);
			add(new JLabel(NumberUtils.wrap(dialogStrings[2], 50)), dialogStrings[12]);
			add(runButton);
			add(cancelButton, dialogStrings[7]);

			// Initial states come from saved values: the hotkey box from a preference, the loop
			// box from loopEnabled, the key from savedKeyIndex.
			hotkeyCheckbox.setSelected(dialogStrings[10].equals(NotificationManager.getInstance().getValue(dialogStrings[9])));
			loopCheckBox.setSelected(loopEnabled);
			keyList.setSelectedIndex(savedKeyIndex());

			// The key label and key list are usable only while the hotkey box is checked; the
			// listener on that box gets all three controls.
			keyLabel.setEnabled(hotkeyCheckbox.isSelected());
			keyList.setEnabled(hotkeyCheckbox.isSelected());
			hotkeyCheckbox.addActionListener(new HotkeyCheckListener(AutoFillAction.this, hotkeyCheckbox, keyLabel, keyList));
			loopCheckBox.addActionListener(new LoopCheckListener(AutoFillAction.this, loopCheckBox));
			keyList.addItemListener(new PreferenceItemListener(this));
			runButton.addActionListener(new RunButtonListener(AutoFillAction.this));
			cancelButton.addActionListener(new CancelButtonListener(this));
		}

		/**
		 * Position of the saved key within dialogStrings[15]; a value not found gives -1, and
		 * setSelectedIndex(-1) leaves no key selected.
		 */
		private int savedKeyIndex() {
			String key = NotificationManager.getInstance().getValue(dialogStrings[14], "");
			return dialogStrings[15].indexOf(key);
		}

		/**
		 * One option per character of dialogStrings[13], in order.
		 */
		private String[] keyOptions() {
			String casUserChoices = dialogStrings[13];
			String[] result = new String[casUserChoices.length()];
			for (int i = 0; i < casUserChoices.length(); i++) {
				result[i] = String.valueOf(casUserChoices.charAt(i));
			}
			return result;
		}

	}

	/**
	 * A queued step that selects one tree path; toString puts a label decoded at class load before
	 * the path.
	 */
	static class TreePathSelector implements SelectionStep {
		private JTree tree;
		private TreePath path;
		private transient static final String labelPrefix;
		static {
			char[] cs = "".toCharArray();
			for (int i = 0; i < cs.length; i++) {
				cs[i] ^= (char) (i % 5 == 0 ? 103 : i % 5 == 1 ? 3 : i % 5 == 2 ? 96 : i % 5 == 3 ? 43 : 41);
			}
			labelPrefix = new String(cs).intern();
		}

		TreePathSelector(JTree tree, TreePath path) {
			this.tree = tree;
			this.path = path;
		}

		public void run() {

			tree.setSelectionPath(path);
		}

		public String toString() {
			return labelPrefix + path + "";
		}
	}

	/**
	 * A queued step that selects one list index.
	 */
	static class ListRowSelector implements SelectionStep {
		private JList list;
		private int index;

		ListRowSelector(JList list, int index) {
			this.list = list;
			this.index = index;
		}

		public void run() {
			list.setSelectedIndex(index);
		}
	}

	/**
	 * Receives every key event in the application; the key preference is read again on each event,
	 * and its first character is compared with the event's key code.
	 */
	class HotkeyListener implements AWTEventListener {
		private transient static final String keyName;
		static {
			char[] cs = "".toCharArray();
			for (int i = 0; i < cs.length; i++) {
				cs[i] ^= (char) (i % 5 == 0 ? 98 : i % 5 == 1 ? 13 : i % 5 == 2 ? 14 : i % 5 == 3 ? 89 : 26);
			}
			keyName = new String(cs).intern();
		}

		public void eventDispatched(AWTEvent event) {
			if (event instanceof KeyEvent) {
				char keyCode = NotificationManager.getInstance().getValue(keyName, "").charAt(0);
				KeyEvent key = (KeyEvent) event;
				// pressed Ctrl+Alt with the configured key
				if (key.getID() == KeyEvent.KEY_PRESSED && key.getKeyCode() == keyCode
						&& (key.getModifiers() & KeyEvent.ALT_MASK) != 0 && (key.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
					runAutoFill();
				}
			}
		}
	}

	/**
	 * Lets tree and list steps share one queue and run through run().
	 */
	interface SelectionStep extends Runnable {
	}

}
