/*
 * Fills the application's visible Swing components with generated test values. It works from a
 * settings dialog and an optional Ctrl+Alt hotkey. execute reads the settings, may register the
 * hotkey listener, and shows the dialog. The hotkey calls runPendingSteps, which walks the frame's
 * component tree through fillComponent. Marked text fields and combo boxes get random values, and
 * fixed cells of RowFilterTable models are written. One named tree and one named list get queued
 * selection steps in pendingSteps, replayed one by one with a full refill after each. Most loops
 * stop early once the static stopRequested is nonzero.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.ActionSpec;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.widgets.table.RowFilterTable;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DocumentValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.ListValidator;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.TextRange;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class AutoFillAction extends BTSAction implements ActionSpec {

	private AutoFillDialog dialog;
	/**
	 * Set from settings in execute and by the dialog's initial state; when false, fillTree and
	 * fillList queue nothing, so a pass only fills fields, combos and tables.
	 */
	boolean loopEnabled;

	public AutoFillAction() {
		super(AutoFillAction.class);
	}

	/**
	 * Supplies the main frame, which is both the root of every fill pass and the owner of the
	 * dialog.
	 */
	private UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
	/**
	 * Added to the AWT toolkit for key events by execute, only when the setting under strings[1]
	 * equals strings[4].
	 */
	AWTEventListener hotkeyListener = new HotkeyListener();

	/**
	 * Queued selection steps per tree or list. A component that already has an entry is not queued
	 * again, and runPendingSteps clears the map at the end. Key order follows HashMap iteration
	 * and is not defined.
	 */
	private Map<Component,List<FillStep>> pendingSteps = new HashMap<Component, List<FillStep>>();

	/**
	 * Deferred action that changes one selection; steps run only from runPendingSteps.
	 */
	interface FillStep extends Runnable {
	}

	static class TreePathSelector implements FillStep {

		private JTree tree;
		private TreePath path;
		/**
		 * Prefix used only by toString when a step is printed.
		 */
		private static final String separator = decode("", 48, 110, 55, 39, 124);
		
		TreePathSelector(JTree tree, TreePath path) {
			this.tree = tree;
			this.path = path;
		}

		public void run() {
			tree.setSelectionPath(path);
		}
		
		@Override
		public String toString() {
			return separator + path + "";
		}
	}
	
	static class ListIndexSelector implements FillStep {

		private JList list;
		private int index;

		ListIndexSelector(JList list, int index) {
			this.list = list;
			this.index = index;
		}
		
		public void run() {
			list.setSelectedIndex(index);
		}
	}
	
	/**
	 * Does a first fill of the whole frame, which may queue steps, then runs each queued step
	 * followed by another full fill, because a new selection can show or enable other components.
	 * Example: a tree with three rows and row 0 selected queues rows 1 and 2; each is selected in
	 * turn and the frame is refilled after each.
	 */
	final void runPendingSteps() {
		fillComponent(ui.getFrame());
		// A copy, because the fills inside the loop can add new components to pendingSteps while
		// steps run.
		List<Component> keys = new ArrayList<Component>(pendingSteps.keySet());
		for (int i = 0; i < keys.size(); i++) {
			Component component = keys.get(i);
			List<FillStep> steps = pendingSteps.get(component);
			Iterator<FillStep> stepIter = steps.iterator();
			while (stepIter.hasNext()) {
				stepIter.next().run();
				fillComponent(ui.getFrame());
				if (stopRequested != 0) {
					break;
				}
			}
			// Appends components queued during this component's steps so the outer loop reaches
			// them too; the index loop re-reads keys.size() on each pass.
			for (Component k : pendingSteps.keySet()) {
				if (!keys.contains(k)) {
					keys.add(k);
				}
			}
			if (stopRequested != 0) {
				break;
			}
		}
		// Clearing lets the next hotkey press queue the tree and list again.
		pendingSteps.clear();
	}

	/**
	 * Depth-first walk where only visible and enabled components count, so a disabled or hidden
	 * container skips its whole subtree. A text field, combo box, table, list or tree is handled
	 * and, with stopRequested at zero, returned from without visiting its children.
	 */
	private void fillComponent(Component c) {
		if (c.isVisible() && c.isEnabled()) {
			if (c instanceof JTextField) {
				fillTextField((JTextField) c);
				if (stopRequested == 0) {
					return;
				}
			}
			if (c instanceof JComboBox) {
				selectRandomItem((JComboBox) c);
				if (stopRequested == 0) {
					return;
				}
			}
			if (c instanceof JTable) {
				fillTable((JTable) c);
				if (stopRequested == 0) {
					return;
				}
			}
			if (c instanceof JList) {
				fillList((JList) c);
				if (stopRequested == 0) {
					return;
				}
			}
			if (c instanceof JTree) {
				fillTree((JTree) c);
				if (stopRequested == 0) {
					return;
				}
			}
			if (c instanceof Container) {
				for (Component child : ((Container) c).getComponents()) {
					fillComponent(child);
					if (stopRequested != 0) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Works only in loop mode, only for the tree named strings[5], and only if nothing is queued
	 * for it yet. Rows are counted after expandAllRows so nested nodes are included. Example: five
	 * rows with row 2 selected queue steps for rows 0, 1, 3 and 4.
	 */
	private void fillTree(JTree c) {
		if (!loopEnabled) {
			return;
		}
		if (!strings[5].equals(c.getName())) {
			return;
		}
		if (pendingSteps.get(c) != null) {
			return;
		}
		expandAllRows(c);
		List<FillStep> steps = new ArrayList<FillStep>();
		for (int row = 0; row < c.getRowCount(); row++) {
			TreePath path = c.getPathForRow(row);
			if (!path.equals(c.getSelectionPath()) || stopRequested != 0) {
				steps.add(new TreePathSelector(c,path));
			}
			if (stopRequested != 0) {
				break;
			}
		}
		pendingSteps.put(c,steps);
	}

	/**
	 * Same rules as fillTree for the list named strings[13]. Example: four items with index 1
	 * selected queue 0, 2 and 3; with no selection (index -1) all items are queued.
	 */
	private void fillList(JList c) {
		if (!loopEnabled) {
			return;
		}
		if (!strings[13].equals(c.getName())) {
			return;
		}
		if (pendingSteps.get(c) != null) {
			return;
		}
		List<FillStep> steps = new ArrayList<FillStep>();
		for (int i = 0; i < c.getModel().getSize(); i++) {
			if (c.getSelectedIndex() != i || stopRequested != 0) {
				steps.add(new ListIndexSelector(c, i));				
			}
			if (stopRequested != 0) {
				break;
			}
		}
		pendingSteps.put(c,steps);
	}

	/**
	 * Only cells that are editable and that the RowFilterTable model reports as applicable and
	 * fixed are written. The editor component is prepared only to learn what kind of value fits;
	 * the value goes straight into the model through setValueAt.
	 */
	private void fillTable(JTable table) {
		if (!(table.getModel() instanceof RowFilterTable)) {
			return;
		}
		RowFilterTable model = (RowFilterTable) table.getModel();
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (table.isCellEditable(row, col) && model.isCellApplicable(row, col)
						&& (model.isCellFixed(row, col) || stopRequested != 0)) {
					TableCellEditor editor = table.getCellEditor(row, col);
					Component editorComp = table.prepareEditor(editor, row, col);
					if (editorComp instanceof JTextField) {
						table.getModel().setValueAt(generateValue((JTextField) editorComp), row, col);
					} else if (editorComp instanceof JComboBox) {
						JComboBox comboBox = (JComboBox) editorComp;
						int count = comboBox.getModel().getSize();
						// An empty combo falls back to a value generated from its editor's text
						// field, if that is a JTextField.
						if (count == 0) {
							Component tf = comboBox.getEditor().getEditorComponent();
							if (tf instanceof JTextField) {
								table.getModel().setValueAt(generateValue((JTextField) tf), row, col);
							}
						}
						if (count == 1) {
							table.getModel().setValueAt(comboBox.getItemAt(0), row, col);
						}
						if (count > 1) {
							// Index 0 is skipped when there are several items. With count 4,
							// Math.random() times 3 truncates to 0..2, and adding 1 gives 1..3.
							int index = 1 + (int) (Math.random() * (count - 1));
							table.getModel().setValueAt((comboBox.getItemAt(index)), row, col);
						}
					}
				}
				if (stopRequested != 0) {
					break;
				}
			}
			if (stopRequested != 0) {
				return;
			}
		}
	}

	/**
	 * Only fields whose client property under strings[12] is Boolean.TRUE are changed; null or any
	 * other value leaves the field alone.
	 */
	private void fillTextField(JTextField c) {
		if (!isMarkedForFill(c)) {
			return;
		}
		c.setText(generateValue(c));
	}

	/**
	 * Chooses a value from the field's constraints in this order. First comes the first
	 * DocumentValidator listener: a stepped range, a text range or a value list. Next are the min
	 * and max fields of an IntegerDocument or DecimalDocument, read by reflection. Last is a
	 * random string. A validator of any other type also falls through to the random string.
	 * Reflection failures are wrapped in a RuntimeException.
	 */
	private String generateValue(JTextField c) {
		Document doc;
		DocumentValidator formatListener = findFormatListener(c);
		if (formatListener != null) {
			if (formatListener instanceof RangeValidator) {
				RangeValidator rangeListener = (RangeValidator) formatListener;
				try {
					Double value = readDoubleField(rangeListener);
					return randomSteppedValue(rangeListener.getMin(), rangeListener.getMax(), value.doubleValue());
				} catch (Exception e) {
					throw new RuntimeException(strings[7], e);
				}
			} else if (formatListener instanceof TextRange) {
				TextRange rangeListener = (TextRange) formatListener;
				return randomInRange(rangeListener.getMin(), rangeListener.getMax());
			} else if (formatListener instanceof ListValidator) {
				ListValidator listListener = (ListValidator) formatListener;
				return pickRandom(listListener.getValues());
			}
		} else {
			try {
				doc = c.getDocument();
				if (doc instanceof IntegerDocument) {
					Field minF = IntegerDocument.class.getDeclaredField(strings[6]);
					Field maxF = IntegerDocument.class.getDeclaredField(strings[11]);
					minF.setAccessible(true);
					maxF.setAccessible(true);
					int min = minF.getInt(doc);
					int max = maxF.getInt(doc);
					return randomInRange(min, max);
				} else if (doc instanceof DecimalDocument) {
					Field minF = DecimalDocument.class.getDeclaredField(strings[9]);
					Field maxF = DecimalDocument.class.getDeclaredField(strings[10]);
					minF.setAccessible(true);
					maxF.setAccessible(true);
					int min = minF.getInt(doc);
					int max = maxF.getInt(doc);
					return randomInRange(min, max);
				}
			} catch (Exception e) {
				throw new RuntimeException(strings[8], e);
			}
		}
		return randomString(c.getColumns());
	}

	/**
	 * Characters come from strings[0]. The bound columns * Math.random() is re-evaluated at every
	 * loop test, so with 10 columns the result is 0 to 10 characters long; 0 columns always gives
	 * an empty string.
	 */
	private String randomString(int columns) {
		String chars = strings[0];
		Random r = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < columns * Math.random(); i++) {
			buf.append(chars.charAt(r.nextInt(chars.length())));
			if (stopRequested != 0) {
				break;
			}
		}
		return buf.toString();
	}

	/**
	 * Reads a private Double field of RangeValidator by reflection; generateValue uses it as the
	 * step size.
	 */
	private Double readDoubleField(RangeValidator rangeListener) throws Exception {
		Field stepF = RangeValidator.class.getDeclaredField("");
		stepF.setAccessible(true);
		return (Double) stepF.get(rangeListener);
	}

	/**
	 * Uniform index from 0 to size-1; an empty list makes get throw IndexOutOfBoundsException.
	 */
	private String pickRandom(List<?> list) {
		String string = list.get((int) (Math.random() * list.size())).toString();
		return string;
	}

	/**
	 * Picks min plus a whole number of steps. With min 0, max 100 and step 10 there are 10 steps;
	 * times a random in [0,1) this truncates to 0..9, giving 0, 10, ..., 90. The result is then
	 * cut to an int.
	 */
	private String randomSteppedValue(double min, double max, double step) {
		Double ip = min + (long) ((long) ((max - min) / step) * Math.random()) * step;
		return String.valueOf(ip.intValue());
	}

	/**
	 * For non-negative bounds, e.g. min 1 and max 5, truncation yields 1 to 4; max is reached only
	 * when it equals min.
	 */
	private String randomInRange(double min, double max) {
		return String.valueOf(Double.valueOf(min + (max - min) * Math.random())
				.intValue());
	}

	/**
	 * Returns the first registered DocumentValidator, or null when there is none; any further
	 * validators are ignored.
	 */
	private DocumentValidator findFormatListener(JTextField c) {
		for (DocumentValidator listener : c.getListeners(DocumentValidator.class)) {
			return listener;
		}
		return null;
	}

	/**
	 * Only marked combo boxes are changed. An empty model leaves the selection as it is and
	 * returns null. With several items, index 0 is never chosen, by the same arithmetic as in
	 * fillTable.
	 */
	private Object selectRandomItem(JComboBox c) {
		if (!isMarkedForFill(c)) {
			return null;
		}
		Object result = null;
		int count = c.getModel().getSize();
		if (count == 1) {
			c.setSelectedIndex(0);
			result = c.getItemAt(0);
		} else if (count > 1) {
			c.setSelectedIndex(1 + (int) (Math.random() * (count - 1)));
			result = c.getItemAt(0);
		}
		return result;
	}

	private boolean isMarkedForFill(JComponent c) {
		return Boolean.TRUE.equals(c.getClientProperty(strings[12]));
	}

	@Override
	protected ActionSpec getActionSpec() {
		return this;
	}

	/**
	 * Settings are read afresh on each call, and a new dialog is created and shown every time.
	 */
	@Override
	public void execute() {
		String autofillSetting = SettingsRegistry.getInstance().getValue(strings[1]);
		if (strings[4].equals(autofillSetting)) {
			Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener,
					AWTEvent.KEY_EVENT_MASK);
		}
		loopEnabled = strings[3].equals(SettingsRegistry.getInstance().getValue(strings[2]));
		dialog = new AutoFillDialog();
		dialog.setVisible(true);
	}

	/**
	 * Settings dialog owned by the main frame. Each control gets a listener object that receives
	 * this dialog.
	 */
	class AutoFillDialog extends JDialog {

		private static final String[] dialogStrings = {
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107),
				decode("", 103, 80, 74, 58, 107) };

		final AutoFillAction owner = AutoFillAction.this;

		AutoFillDialog() {
			super(ui.getFrame());
			setTitle(dialogStrings[13]);
			layoutComponents();
			pack();
			setLocationRelativeTo(ui.getFrame());
		}

		/**
		 * Initial states come from settings: the hotkey box from dialogStrings[6], the loop box
		 * from loopEnabled, and the key choice from selectedKeyIndex. The key label and list start
		 * enabled only when the hotkey box is checked. The second argument of add is a MigLayout
		 * constraint string.
		 */
		private void layoutComponents() {
			setLayout(new MigLayout());
			JCheckBox hotkeyCheckbox = new JCheckBox(dialogStrings[1]);
			JLabel keyLabel = new JLabel(dialogStrings[9]);
			JComboBox keyList = new JComboBox(keyChoices());
			JCheckBox loopCheckBox = new JCheckBox(dialogStrings[11]);
			JButton fillOnce = new JButton(dialogStrings[0]);
			JButton fillUpdate = new JButton(dialogStrings[10]);

			add(hotkeyCheckbox);
			add(keyLabel);
			add(keyList, dialogStrings[8]);
			add(loopCheckBox, dialogStrings[4]);
			add(new JLabel(NumberUtil.format(dialogStrings[2], 50)), dialogStrings[7]);
			add(fillOnce);
			add(fillUpdate, dialogStrings[5]);

			hotkeyCheckbox.setSelected(dialogStrings[3].equals(SettingsRegistry.getInstance().getValue(dialogStrings[6])));
			loopCheckBox.setSelected(loopEnabled);
			keyList.setSelectedIndex(selectedKeyIndex());

			keyLabel.setEnabled(hotkeyCheckbox.isSelected());
			keyList.setEnabled(hotkeyCheckbox.isSelected());

			hotkeyCheckbox.addActionListener(new HotkeyToggleListener(this,
					hotkeyCheckbox, keyLabel, keyList));

			loopCheckBox.addActionListener(new LoopToggleListener(this, loopCheckBox));

			keyList.addItemListener(new KeyChoiceListener(this));

			fillOnce.addActionListener(new FirstButtonListener(this));

			fillUpdate.addActionListener(new SecondButtonListener(this));

		}

		/**
		 * Character position of the configured key name inside dialogStrings[15], or -1 when
		 * absent, which setSelectedIndex treats as no selection.
		 */
		private int selectedKeyIndex() {
			String configuredKeyName = SettingsRegistry.getInstance().getValueOrDefault(dialogStrings[14], "");
			return dialogStrings[15].indexOf(configuredKeyName);
		}

		/**
		 * One single-character choice per character of dialogStrings[12], in order.
		 */
		private String[] keyChoices() {
			String chars = dialogStrings[12];
			String[] keys = new String[chars.length()];
			for (int i = 0; i < chars.length(); i++) {
				keys[i] = String.valueOf(chars.charAt(i));
				if (stopRequested != 0) {
					break;
				}
			}
			return keys;
		}

	}

	/**
	 * Expands from the last row backward so each expansion does not shift rows still to visit.
	 * Starting at count, one past the last row, is harmless because expandRow ignores out-of-range
	 * rows.
	 */
	private static void expandAllRows(JTree tree) {
		int count;
		// expanding rows adds new rows, so repeat until the row count settles
		do {
			count = tree.getRowCount();
			for (int i = count; i >= 0; i--) {
				tree.expandRow(i);
				if (stopRequested != 0) {
					break;
				}
			}
		} while (count != tree.getRowCount());
	}
	
	/**
	 * Once registered, sees every key event of the application. A press with both Ctrl and Alt
	 * down, whose key code equals the first character of the hotkey setting, triggers a fill pass.
	 * The char is compared numerically with the key code; these match for upper-case letters and
	 * digits, whose VK codes equal those character values.
	 */
	class HotkeyListener implements AWTEventListener {

		/**
		 * Settings key holding the hotkey character.
		 */
		private static final String hotkeyText = decode("", 104, 98, 24, 87, 71);

		@Override
		public void eventDispatched(AWTEvent event) {
			if (event instanceof KeyEvent) {
				char hotkeyCHar = SettingsRegistry.getInstance().getValueOrDefault(hotkeyText, "").charAt(0);
				KeyEvent keyEvent = (KeyEvent)event;
				if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
					if (keyEvent.getKeyCode() == hotkeyCHar && (keyEvent.getModifiers() & InputEvent.CTRL_MASK) != 0 && (keyEvent.getModifiers() & InputEvent.ALT_MASK) != 0) {
						runPendingSteps();
					}
				}
			}
		}
	}

	/**
	 * Static and public, so it is shared by all instances; it is read throughout this class but
	 * never assigned here.
	 */
	public static int stopRequested;
	/**
	 * Character pool, settings keys, component names, reflected field names, messages and the
	 * client property key used above, built once at class load.
	 */
	private static final String[] strings = {
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116),
			decode("", 19, 5, 12, 38, 116) };

	// Strings are stored XOR-encoded with five key values repeated over the characters.
	static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The character index modulo 5 picks the key, so character 5 reuses key0.
			switch (i % 5) {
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
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
