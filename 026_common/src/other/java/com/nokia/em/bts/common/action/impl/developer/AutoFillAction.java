/*
 * Fills the visible, enabled Swing inputs of the main frame with random values. execute reads
 * settings, can install a global key listener so that Ctrl+Alt plus the chosen key runs fillAll,
 * and shows SettingsDialog. fillAll walks the component tree. Marked text fields and combo boxes
 * are filled directly, and ExtendedTableModel tables are filled cell by cell. With looping
 * enabled, a specially named tree or list gets a queue of selection steps in pendingSteps. fillAll
 * then runs each step and walks the frame again, filling whatever each selection shows. The static
 * stopRequested flag cuts the loops short.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.Settings;
import com.nokia.em.poseidon.util.Strings;
import com.jalsalor.widgets.table.ExtendedTableModel;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.RangeConstraint;
import com.jalsalor.widgets.text.StepRangeConstraint;
import com.jalsalor.widgets.text.InputConstraintListener;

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

/**
 * Action for auto filling of input fields
 * 
 */

public class AutoFillAction extends BTSAction implements ActionTask {

	/**
	 * A deferred UI change queued in pendingSteps and run by fillAll.
	 */
	static interface FillStep extends Runnable {

	}

	/**
	 * Reads the preference on every event and uses only its first character, compared with the key
	 * code. This matches keys whose virtual key code equals the character, such as "K" and VK_K
	 * (75). An empty preference disables the hotkey.
	 */
	class HotkeyListener implements AWTEventListener {

		public void eventDispatched(AWTEvent event) {
			if (event instanceof KeyEvent) {
				String keyPref = Settings.getInstance().getString(keyPrefName, "");
				if (keyPref.isEmpty()) {
					return;
				}
				char key = keyPref.charAt(0);
				KeyEvent ke = (KeyEvent) event;
				if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == key && (ke.getModifiers() & KeyEvent.CTRL_MASK) != 0 && (ke.getModifiers() & KeyEvent.ALT_MASK) != 0) {
					fillAll();
				}
			}
		}

	}

	static class ListSelectionStep implements FillStep {

		private JList list;
		private int index;

		ListSelectionStep(JList list, int index) {
			this.list = list;
			this.index = index;
		}

		public void run() {
			list.setSelectedIndex(index);
		}
	}

	class SettingsDialog extends JDialog {
		// outer action, used by the dialog's listeners
		final AutoFillAction owner = AutoFillAction.this;

		SettingsDialog() {
			super(userInterface.getFrame());
			setTitle(DIALOG_STRINGS[3]);
			buildLayout();
			pack();
			setLocationRelativeTo(userInterface.getFrame());
		}

		private void buildLayout() {
			setLayout(new MigLayout());
			JCheckBox hotkeyCheckbox = new JCheckBox(DIALOG_STRINGS[14]);
			JLabel hotkeyLabel = new JLabel(DIALOG_STRINGS[13]);
			JComboBox hotkeyList = new JComboBox(keyOptions());
			JCheckBox loopCheckBox = new JCheckBox(DIALOG_STRINGS[12]);
			JButton fillBtn = new JButton(DIALOG_STRINGS[7]);
			JButton closeBtn = new JButton(DIALOG_STRINGS[10]);
			add(hotkeyCheckbox);
			add(hotkeyLabel);
			add(hotkeyList, DIALOG_STRINGS[11]);
			add(loopCheckBox, DIALOG_STRINGS[15]);
			add(new JLabel(Strings.wrap(DIALOG_STRINGS[9], 50)), DIALOG_STRINGS[8]);
			add(fillBtn);
			add(closeBtn, DIALOG_STRINGS[6]);
			// The checkbox reflects whether setting DIALOG_STRINGS[4] equals DIALOG_STRINGS[5],
			// and the key label and list are enabled only while it is checked.
			hotkeyCheckbox.setSelected(DIALOG_STRINGS[5].equals(Settings.getInstance().getProperty(DIALOG_STRINGS[4])));
			loopCheckBox.setSelected(loopEnabled);
			hotkeyList.setSelectedIndex(selectedKeyIndex());
			hotkeyLabel.setEnabled(hotkeyCheckbox.isSelected());
			hotkeyList.setEnabled(hotkeyCheckbox.isSelected());
			hotkeyCheckbox.addActionListener(new HotkeyToggleListener(this, hotkeyCheckbox, hotkeyLabel, hotkeyList));
			loopCheckBox.addActionListener(new LoopToggleListener(this, loopCheckBox));
			hotkeyList.addItemListener(new KeyChoiceListener(this));
			fillBtn.addActionListener(new FillClickListener(this));
			closeBtn.addActionListener(new CloseClickListener(this));
		}
		/**
		 * Looks up the stored key in the option string, so the index lines up with keyOptions when
		 * the stored value is one listed character; an unknown value gives -1.
		 */
		private int selectedKeyIndex() {
			String key = Settings.getInstance().getString(DIALOG_STRINGS[1], "");
			return DIALOG_STRINGS[2].indexOf(key);
		}

		/**
		 * Builds one single-character entry per character of DIALOG_STRINGS[0], in order.
		 */
		private String[] keyOptions() {
			String options = DIALOG_STRINGS[0];
			String[] hotkeyOptionStrings = new String[options.length()];
			for (int charIx = 0; charIx < options.length(); ++charIx) {
				hotkeyOptionStrings[charIx] = String.valueOf(options.charAt(charIx));
				if (stopRequested) {
					break;
				}
			}
			return hotkeyOptionStrings;
		}
	}

	static class TreeSelectionStep implements FillStep {

		private JTree tree;
		private TreePath path;

		private static final String labelPrefix = decode("", 42, 116, 66, 37, 127);

		TreeSelectionStep(JTree tree, TreePath path) {
			this.tree = tree;
			this.path = path;
		}

		public void run() {
			tree.setSelectionPath(path);
		}

		@Override
		public String toString() {
			return labelPrefix + path + "";
		}
	}

	/**
	 * Each array is decoded with its own five-value key during class initialization, before any
	 * instance field or dialog uses it.
	 */
	private static final String[] STRINGS = decodeAll(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, 33, 110, 59, 102, 103);

	private static final String[] DIALOG_STRINGS = decodeAll(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, 26, 26, 16, 80, 74);

	/**
	 * Settings key whose value's first character is the hotkey checked by HotkeyListener.
	 */
	private static final String keyPrefName = decode("", 52, 50, 60, 8, 100);

	private UserInterface userInterface = PoseidonRuntime.getInstance().getService(UserInterface.class);
	AWTEventListener hotkeyListener = new HotkeyListener();

	/**
	 * A non-null entry marks a tree or list as already planned, so later walks do not queue it
	 * again; fillAll clears the map when done.
	 */
	private Map<Component, List<FillStep>> pendingSteps = new HashMap<Component, List<FillStep>>();

	/**
	 * Set by execute from settings; planTree and planList do nothing while it is false.
	 */
	boolean loopEnabled;

	private JDialog settingsDialog;

	public static boolean stopRequested;

	public AutoFillAction() {
		super(AutoFillAction.class);
	}

	/**
	 * Uses an index loop because keys grows during iteration. After a component's steps have run,
	 * components newly planned by the repeated walks are appended and processed in turn. A
	 * component's own step list stays unchanged while it runs, because planTree and planList skip
	 * components that already have an entry.
	 */
	final void fillAll() {

		fillComponent(userInterface.getFrame());

		List<Component> keys = new ArrayList<Component>(pendingSteps.keySet());
		for (int i = 0; i < keys.size(); i++) {
			Component comp = keys.get(i);

			for (FillStep pending : pendingSteps.get(comp)) {
				pending.run();
				fillComponent(userInterface.getFrame());
				if (stopRequested) {
					break;
				}

			}
			for (Component k : pendingSteps.keySet()) {
				if (!keys.contains(k)) {
					keys.add(k);
				}
			}

			if (stopRequested) {
				break;
			}
		}

		pendingSteps.clear();
	}

	/**
	 * A hidden or disabled component is skipped together with its children. Text fields and the
	 * other handled widgets are Swing containers too, so the early returns keep the walk from
	 * descending into them unless a stop was requested.
	 */
	private void fillComponent(Component component) {

		if (!component.isVisible() || !component.isEnabled()) {
			return;
		}

		if (component instanceof JTextField) {
			fillTextField((JTextField) component);
			if (!stopRequested) {
				return;
			}
		}

		if (component instanceof JComboBox) {
			fillComboBox((JComboBox) component);
			if (!stopRequested) {
				return;
			}
		}

		if (component instanceof JTable) {
			planTable((JTable) component);
			if (!stopRequested) {
				return;
			}
		}

		if (component instanceof JList) {
			planList((JList) component);
			if (!stopRequested) {
				return;
			}
		}

		if (component instanceof JTree) {
			planTree((JTree) component);
			if (!stopRequested) {
				return;
			}
		}

		if (!(component instanceof Container)) {
			return;
		}
		for (Component subComp : ((Container) component).getComponents()) {
			fillComponent(subComp);
			if (stopRequested) {
				break;
			}
		}
	}

	/**
	 * Runs only with looping enabled, for a tree whose name equals STRINGS[1] and that has not
	 * been planned yet. It expands the whole tree, then queues selection of every row except the
	 * currently selected one. Example: 4 rows with row 1 selected gives steps for rows 0, 2 and 3.
	 */
	private void planTree(JTree tree) {

		if (!loopEnabled || !STRINGS[1].equals(tree.getName()) || pendingSteps.get(tree) != null) {
			return;
		}

		expandAll(tree);

		List<FillStep> aPS = new ArrayList<FillStep>();
		for (int aI = 0; aI < tree.getRowCount(); ++aI) {
			TreePath aP = tree.getPathForRow(aI);

			if (aP.equals(tree.getSelectionPath()) && !stopRequested) {
				continue;
			}

			aPS.add(new TreeSelectionStep(tree, aP));
			if (stopRequested) {
				break;
			}
		}
		pendingSteps.put(tree, aPS);
	}

	/**
	 * Same rule as planTree for a list named STRINGS[6]. Example: 3 items with index 2 selected
	 * gives steps for 0 and 1.
	 */
	private void planList(JList list) {

		if (!loopEnabled || !STRINGS[6].equals(list.getName()) || pendingSteps.get(list) != null) {
			return;
		}

		List<FillStep> pendings = new ArrayList<FillStep>();
		for (int pendingIx = 0; pendingIx < list.getModel().getSize(); ++pendingIx) {
			if (list.getSelectedIndex() == pendingIx && !stopRequested) {
				continue;
			}

			pendings.add(new ListSelectionStep(list, pendingIx));
			if (stopRequested) {
				break;
			}
		}
		pendingSteps.put(list, pendings);
	}

	/**
	 * Writes values straight into the table model for every editable, active and enabled cell,
	 * using the prepared editor only to pick the kind of value. Text editors get textValue. Combo
	 * editors with no items use the text of their editable field, one item is written as is, and
	 * more items give a random one.
	 */
	private void planTable(JTable t) {

		if (!(t.getModel() instanceof ExtendedTableModel)) {
			return;
		}

		ExtendedTableModel am = (ExtendedTableModel) t.getModel();
		for (int riy = 0; riy < t.getRowCount(); ++riy) {
			for (int ci = 0; ci < t.getColumnCount(); ++ci) {
				// the stop flag is checked after every processed column
				if (ci > 0 && stopRequested) {
					break;
				}

				if (!t.isCellEditable(riy, ci) || !am.isCellActive(riy, ci) || !am.isCellEnabled(riy, ci) && !stopRequested) {
					continue;
				}

				Component editor = t.prepareEditor(t.getCellEditor(riy, ci), riy, ci);

				if (editor instanceof JTextField) {
					t.getModel().setValueAt(textValue((JTextField) editor), riy, ci);
					if (!stopRequested) {
						continue;
					}
				}

				if (!(editor instanceof JComboBox)) {
					continue;
				}

				JComboBox cb = (JComboBox) editor;

				int count = cb.getModel().getSize();

				if (count == 0) {
					Component editor2 = cb.getEditor().getEditorComponent();

					if (editor2 instanceof JTextField) {
						t.getModel().setValueAt(textValue((JTextField) editor2), riy, ci);
					}
				}
				if (count == 1) {
					t.getModel().setValueAt(cb.getItemAt(0), riy, ci);
					if (!stopRequested) {
						continue;
					}
				}
				if (count <= 1) {
					continue;
				}
				// Never picks index 0: count 4 gives 1 + (int)(r * 3), so the index is 1, 2 or 3.
				int sii = 1 + (int) (Math.random() * (count - 1));
				t.getModel().setValueAt(cb.getItemAt(sii), riy, ci);
			}
			if (stopRequested) {
				return;
			}
		}
	}

	/**
	 * Only fields whose fill marker is set are changed.
	 */
	private void fillTextField(JTextField textField) {
		if (!hasFillMarker(textField)) {
			return;
		}

		textField.setText(textValue(textField));
	}

	/**
	 * Chooses a value from the field's first InputConstraintListener. With none, the private bound
	 * fields of IntegerDocument or DecimalDocument are read reflectively and a number in range is
	 * returned; any other document falls through to a random string. StepRangeConstraint gives a
	 * step-aligned number, RangeConstraint a number within its bounds, and LengthConstraint a
	 * string up to its maximum length. Reflection failures are rethrown as RuntimeException.
	 */
	private String textValue(JTextField textField) {
		InputConstraintListener listener = findFillListener(textField);
		if (listener == null) {
			try {
				Document document = textField.getDocument();
				Field f1;
				Field f2;
				if (document instanceof IntegerDocument) {
					f1 = IntegerDocument.class.getDeclaredField(STRINGS[9]);
					f2 = IntegerDocument.class.getDeclaredField(STRINGS[11]);
					f1.setAccessible(true);
					f2.setAccessible(true);
					// getInt requires both private fields to be readable as int; any failure is
					// wrapped below.
					return randomInRange(f1.getInt(document), f2.getInt(document));
				} else if (document instanceof DecimalDocument) {
					f1 = DecimalDocument.class.getDeclaredField(STRINGS[12]);
					f2 = DecimalDocument.class.getDeclaredField(STRINGS[10]);
					f1.setAccessible(true);
					f2.setAccessible(true);
					return randomInRange(f1.getInt(document), f2.getInt(document));
				}
			}

			catch (Exception e) {
				
				throw new RuntimeException(STRINGS[13], e);
			}
		} else if (listener instanceof StepRangeConstraint) {
			StepRangeConstraint li = (StepRangeConstraint) listener;
			try {
				Double val = readDoubleField(li);
				return randomStep(li.getMinimum(), li.getMaximum(), val);
			} catch (Exception e) {
				throw new RuntimeException(STRINGS[8], e);
			}
		} else if (listener instanceof RangeConstraint) {
			RangeConstraint li = (RangeConstraint) listener;
			return randomInRange(li.getLowerBound(), li.getUpperBound());
		} else if (listener instanceof com.jalsalor.widgets.text.LengthConstraint) {
			return randomString(((com.jalsalor.widgets.text.LengthConstraint) listener).getMaxLength());
		}
		// Fallback length is the field's column count.
		return randomString(textField.getColumns());

	}

	/**
	 * The loop bound is recomputed with a fresh random factor below 1 on every pass, so the result
	 * has fewer than maxLength characters and is often much shorter. maxLength 0 gives an empty
	 * string. Characters are drawn from STRINGS[0].
	 */
	private String randomString(int maxLength) {
		String chars = STRINGS[0];

		Random r = new Random();

		StringBuffer sb = new StringBuffer();
		for (int charIx = 0; charIx < maxLength * Math.random(); ++charIx) {
			sb.append(chars.charAt(r.nextInt(chars.length())));
			if (stopRequested) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * The value read reflectively is used by textValue as the step size.
	 */
	private Double readDoubleField(StepRangeConstraint li) throws Exception {
		Field f1 = StepRangeConstraint.class.getDeclaredField("");
		f1.setAccessible(true);
		Double mul = (Double) f1.get(li);
		return mul;
	}

	@SuppressWarnings("unused")
	private String randomItem(List items) {
		int ix = (int) (Math.random() * items.size());
		return items.get(ix).toString();
	}

	/**
	 * Counts the whole steps in the range, takes a random fraction of that count, truncates it and
	 * scales back. Example: min 0, max 10, step 2.5 gives 4 steps; random 0.6 gives (long) 2.4 =
	 * 2, so the value is 5.0 and the result is "5". The maximum itself is never produced.
	 */
	private String randomStep(double min, double max, double step) {
		double rv = min + (long) ((long) ((max - min) / step) * Math.random()) * step;
		Integer ri = Integer.valueOf((int) rv);
		return String.valueOf(ri);
	}

	/**
	 * Example: min 3, max 8 and random 0.5 give 5.5, which truncates to "5"; since random stays
	 * below 1, max is reached only when min equals max.
	 */
	private String randomInRange(double min, double max) {
		Integer ri = Integer.valueOf((int) (min + (max - min) * Math.random()));
		return String.valueOf(ri);
	}

	/**
	 * Returns the first registered constraint listener, or null when there is none.
	 */
	private InputConstraintListener findFillListener(JTextField textField) {
		InputConstraintListener[] listeners = textField.getListeners(InputConstraintListener.class);
		for (InputConstraintListener listener : listeners) {
			return listener;
		}
		return null;
	}

	/**
	 * Only marked combo boxes are changed. A single item is selected directly, and with more items
	 * a random index from 1 to count - 1 is chosen, as in planTable.
	 */
	private Object fillComboBox(JComboBox comboBox) {
		if (!hasFillMarker(comboBox)) {
			return null;
		}

		Object rv = null;
		int count = comboBox.getModel().getSize();
		if (count == 1) {
			comboBox.setSelectedIndex(0);
			rv = comboBox.getItemAt(0);

		} else if (count > 1) {
			int sii = 1 + (int) (Math.random() * (count - 1));
			comboBox.setSelectedIndex(sii);
			rv = comboBox.getItemAt(0);
		}
		return rv;
	}

	private boolean hasFillMarker(JComponent component) {
		// Only a client property equal to Boolean.TRUE counts; a missing property or any other
		// value leaves the component untouched.
		return Boolean.TRUE.equals(component.getClientProperty(STRINGS[7]));
	}

	@Override
	protected ActionTask createModel() {
		// The action serves as its own task model.
		return this;
	}

	@Override
	public void execute() {

		boolean hotkeyEnabled = STRINGS[5].equals(Settings.getInstance().getProperty(STRINGS[4]));
		if (hotkeyEnabled) {
			// The listener receives every key event in the application once added.
			Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
		}

		loopEnabled = STRINGS[3].equals(Settings.getInstance().getProperty(STRINGS[2]));

		settingsDialog = new SettingsDialog();
		settingsDialog.setVisible(true);
		if (DialogView.counter == 0) {
			return;
		}
		stopRequested = !stopRequested;
	}

	/**
	 * Expands rows from the last index down, so an expansion never shifts rows still to be
	 * visited. It repeats until the row count stops changing, so children revealed in one pass are
	 * expanded in the next. Starting at getRowCount() is harmless, since JTree ignores
	 * out-of-range rows.
	 */
	private static void expandAll(JTree tree) {

		int oldRowCount = 0;
		do {
			oldRowCount = tree.getRowCount();
			for (int rowIx = tree.getRowCount(); rowIx >= 0; --rowIx) {
				tree.expandRow(rowIx);
				if (stopRequested) {
					break;
				}
			}

		} while (oldRowCount != tree.getRowCount());
	}

	// Text constants are kept XOR-masked with a repeating five-value key and unmasked at class load
	static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		// Each character is XORed with one of the five keys, chosen by its index modulo 5. For
		// example, with keys 33, 110, 59, 102 and 103, index 7 gives 7 % 5 = 2, so the key is 59.
		char[] chars = encoded.toCharArray();
		for (int charIx = 0; charIx < chars.length; ++charIx) {
			int key;
			switch (charIx % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[charIx] = (char) (chars[charIx] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Applies the same five-value key to every element, returning a new array with the same
	 * indexes.
	 */
	static String[] decodeAll(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
		String[] decoded = new String[encoded.length];
		for (int textIx = 0; textIx < encoded.length; ++textIx) {
			decoded[textIx] = decode(encoded[textIx], key0, key1, key2, key3, key4);
		}
		return decoded;
	}
}
