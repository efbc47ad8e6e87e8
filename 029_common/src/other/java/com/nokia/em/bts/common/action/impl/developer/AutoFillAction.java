/*
 * Developer action that fills visible Swing form controls with random values. execute reads stored
 * preferences, can install a global key listener and opens a settings dialog, while a Ctrl+Alt key
 * press matching the stored key calls runSteps. runSteps walks the main frame: marked text fields
 * and combo boxes get random values from their validator or document ranges, and tables whose
 * model is a CellPolicy get random cell values. When looping is on, specially named lists and
 * trees instead record Step objects that select each entry in turn, and the frame is filled again
 * after each step. pendingSteps is the shared state between that first walk and the step runs, and
 * it is cleared at the end of each run.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.widgets.table.CellPolicy;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DoubleRangeDocument;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.RangeDocument;
import com.nokia.widgets.text.TextFieldValidator;
import com.nokia.widgets.text.ValueDocument;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

public class AutoFillAction extends BTSAction
implements Action2      {

	class HotkeyListener implements AWTEventListener {
		/**
		 * Preference key under which the chosen hotkey character is stored.
		 */
		private static final String text;

		// each character is XOR-ed with a five-value repeating key
		static {
			char[] chars = "".toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
					case 0:
						key = 36;
						break;
					case 1:
						key = 104;
						break;
					case 2:
						key = 49;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 55;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			text = new String(chars).intern();
		}
		
		@Override
		public void eventDispatched(AWTEvent event) {
			if (event instanceof KeyEvent) {
				// The stored value's first character is compared with the key code, and both Ctrl
				// and Alt must be held for the run to start.
				String keyCode = PreferenceStore.getInstance().get(text, 
					"");
				char charAt = keyCode.charAt(0);
				KeyEvent keyEvent = (KeyEvent) event;
				if (keyEvent.getID() == 
					KeyEvent.KEY_PRESSED
					&& keyEvent.getKeyCode() == charAt && 
					(keyEvent.getModifiers() & InputEvent.CTRL_MASK) != 0
					&& (keyEvent.getModifiers() & InputEvent.ALT_MASK) != 0) {
					runSteps();
				}
			}
		}
	}

	/**
	 * UI service captured when the action is created; its frame is the root of every fill pass and
	 * the owner of the settings dialog.
	 */
	private UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(
		UserInterface.class);
	/**
	 * A single instance per action, so that adding and removing listeners from the toolkit act on
	 * the same object and the duplicate check in HotkeyCheckBoxListener can find it.
	 */
	AWTEventListener hotkeyListener = new HotkeyListener();
	/**
	 * Steps per list or tree; an existing key stops that component from being collected again
	 * during the same run.
	 */
	private Map<Component, List<Step>> pendingSteps = new HashMap<Component, List<Step>>();
	/**
	 * When false, lists and trees are skipped entirely; it is set in execute from the preferences
	 * and by the loop check box.
	 */
	boolean loopEnabled;
	private JDialog settingsDialog;
	public static boolean stopRequested;
	/**
	 * Texts used by the outer class; SettingsDialog declares its own texts array, which hides this
	 * one inside the dialog.
	 */
	private static final String[] texts;

	// each character is XOR-ed with a five-value repeating key
	static {
		String[] values = new String[14];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
					case 0:
						key = 16;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 34;
						break;
					case 3:
						key = 121;
						break;
					default:
						key = 81;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			values[index] = new String(chars).intern();
		}
		texts = values;
	}
	
	/**
	 * Step that selects one list index when it runs.
	 */
	static class ListSelectStep implements Step {
		private JList list;
		private int index;

		ListSelectStep(JList list, int index) {
			this.list = list;
			this.index = index;
		}

		@Override
		public void run() {
			list.setSelectedIndex(index);
		}
	}

	class SettingsDialog extends JDialog {
		/**
		 * The dialog's own texts; every texts index inside SettingsDialog and its listeners refers
		 * to this array, not to the outer one.
		 */
		private static final String[] texts;

		// each character is XOR-ed with a five-value repeating key
		static {
			String[] values = new String[16];
			String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				int position = 0;
				do {
					int key;
					switch (position % 5) {
						case 0:
							key = 9;
							break;
						case 1:
							key = 102;
							break;
						case 2:
							key = 88;
							break;
						case 3:
							key = 5;
							break;
						default:
							key = 22;
							break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				values[index] = new String(chars).intern();
			}
			texts = values;
		}

		SettingsDialog() {
			// Owned by and centred on the main frame; the controls are laid out before pack so
			// that the size fits them.
			super(ui.getFrame());
			setTitle(texts[15]);
			buildControls();
			pack();
			setLocationRelativeTo(ui.getFrame());
		}

		private void buildControls() {
			setLayout(new MigLayout());
			JCheckBox hotkeyCheckBox = new JCheckBox(texts[2]);
			JLabel keyLabel = new JLabel(texts[13]);
			JComboBox keyComboBox = new JComboBox(keyNames());
			JCheckBox loopCheckBox = new JCheckBox(texts[8]);
			JButton runButton = new JButton(texts[9]);
			JButton cancelButton = new JButton(texts[7]);
			add(hotkeyCheckBox);
			add(keyLabel);
			add(keyComboBox, texts[12]);
			add(loopCheckBox, texts[4]);
			add(new JLabel(ObjectUtil.wrapText(texts[6], 50)), texts[5]);
			add(runButton);
			add(cancelButton, texts[11]);
			PreferenceStore preferenceStore = PreferenceStore.getInstance();
			// The hotkey check box starts selected when the stored preference equals the expected
			// text, and the key label and combo box are enabled only while it is selected.
			hotkeyCheckBox.setSelected(texts[3].equals(preferenceStore
				.get(texts[10])));
			loopCheckBox.setSelected(loopEnabled);
			keyComboBox.setSelectedIndex(hotkeyIndex());
			keyLabel.setEnabled(hotkeyCheckBox.isSelected());
			keyComboBox.setEnabled(hotkeyCheckBox.isSelected());
			hotkeyCheckBox.addActionListener(new HotkeyCheckBoxListener(
				hotkeyCheckBox, keyLabel, keyComboBox));
			loopCheckBox
				.addActionListener(new LoopCheckBoxListener(loopCheckBox));
			keyComboBox.addItemListener(new KeyListChangeListener());
			runButton.addActionListener(new RunListener(this));
			cancelButton.addActionListener(new CancelListener(this));
		}

		/**
		 * Position of the stored key within the text of texts[0], used as the combo box index;
		 * indexOf gives -1 when the stored key is absent.
		 */
		private int hotkeyIndex() {
			String keyKey3 = texts[1];
			String keyKey2 = "";
			String keyKey = PreferenceStore.getInstance().get(keyKey3, 
				keyKey2);

			return texts[0]
					.indexOf(keyKey);
		}

		/**
		 * One single-character entry for each character of texts[14], in order.
		 */
		private String[] keyNames() {
			boolean gotoCancel = AutoFillAction.stopRequested;
			 String keyWord = texts[14];
			 String[] keyCodeNames = new String[keyWord.length()];
			 for (int char2index = 0; char2index < keyWord.length(); char2index++) {
				
				 keyCodeNames[char2index] = String.valueOf(keyWord.charAt(char2index));
				  
				    if(gotoCancel)
				    	break;
				
				}

			return keyCodeNames;
		}

		class HotkeyCheckBoxListener implements ActionListener {
			private static final String text;
			final JCheckBox hotkeyCheckBox;
			final JLabel keyLabel;
			final JComboBox keyComboBox;

			HotkeyCheckBoxListener(JCheckBox hotkeyCheckBox, JLabel keyLabel,
					JComboBox keyComboBox) {
				this.hotkeyCheckBox = hotkeyCheckBox;
				this.keyLabel = keyLabel;
				this.keyComboBox = keyComboBox;
			}

			// each character is XOR-ed with a five-value repeating key
			static {
				char[] chars = "".toCharArray();
				int position = 0;
				do {
					int key;
					switch (position % 5) {
						case 0:
							key = 74;
							break;
						case 1:
							key = 9;
							break;
						case 2:
							key = 61;
							break;
						case 3:
							key = 3;
							break;
						default:
							key = 125;
							break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				text = new String(chars).intern();
			}

			/**
			 * Stores the check box state, enables or disables the key controls to match it, and
			 * then installs or removes the global key listener.
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				 boolean escapePressed = AutoFillAction.stopRequested;
				PreferenceStore.getInstance().put(text,
					hotkeyCheckBox.isSelected());
				keyLabel.setEnabled(hotkeyCheckBox.isSelected());
				keyComboBox.setEnabled(hotkeyCheckBox.isSelected());
				if(hotkeyCheckBox.isSelected()){
					 boolean backPressed = escapePressed;
					AWTEventListener[] listeners = Toolkit.getDefaultToolkit().getAWTEventListeners();
					// A HotkeyListener that is already registered ends the method, so the listener
					// is not added twice.
					for(AWTEventListener listener : listeners){
						if(listener instanceof HotkeyListener)
							return;
						
						
						if(backPressed){
							ScfUpdateState.changed = !ScfUpdateState.changed;
						break;	
						}
						 
					}
					Toolkit.getDefaultToolkit().addAWTEventListener(
							hotkeyListener, AWTEvent.KEY_EVENT_MASK);
					
					 // While stopRequested is false, a selected box returns here and keeps the
					 // listener that was just added; an unselected box removes it below.
					 if(!escapePressed){
						return;
					 }
				}
				Toolkit.getDefaultToolkit().removeAWTEventListener(
						hotkeyListener);
			}
		}

		class LoopCheckBoxListener implements ActionListener {
			private static final String text;
			final JCheckBox loopCheckBox;

			LoopCheckBoxListener(JCheckBox loopCheckBox) {
				this.loopCheckBox = loopCheckBox;
			}

			// each character is XOR-ed with a five-value repeating key
			static {
				char[] chars = "".toCharArray();
				int position = 0;
				do {
					int key;
					switch (position % 5) {
						case 0:
							key = 90;
							break;
						case 1:
							key = 83;
							break;
						case 2:
							key = 127;
							break;
						case 3:
							key = 87;
							break;
						default:
							key = 84;
							break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				text = new String(chars).intern();
			}

			/**
			 * Stores the loop setting and applies it to loopEnabled at once, so the next run uses
			 * it.
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				PreferenceStore.getInstance().put(text,
					loopCheckBox.isSelected());
				loopEnabled = loopCheckBox.isSelected();
			}
		}

		class KeyListChangeListener implements ItemListener {
			private static final String text;

			// each character is XOR-ed with a five-value repeating key
			static {
				char[] chars = "".toCharArray();
				int position = 0;
				do {
					int key;
					switch (position % 5) {
						case 0:
							key = 19;
							break;
						case 1:
							key = 14;
							break;
						case 2:
							key = 109;
							break;
						case 3:
							key = 117;
							break;
						default:
							key = 126;
							break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				text = new String(chars).intern();
			}

			/**
			 * Stores the chosen key's text each time the combo box item changes.
			 */
			@Override
			public void itemStateChanged(ItemEvent e) {
				PreferenceStore.getInstance()
					.put(text, e.getItem().toString());
			}
		}
	}

	/**
	 * Step that selects one tree path; toString prefixes the path with a fixed text.
	 */
	static class TreeSelectStep implements Step {
		private JTree tree;
		private TreePath path;
		private static final String text;

		TreeSelectStep(JTree tree, TreePath path) {
			this.tree = tree;
			this.path = path;
		}

		// each character is XOR-ed with a five-value repeating key
		static {
			char[] chars = "".toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
					case 0:
						key = 28;
						break;
					case 1:
						key = 126;
						break;
					case 2:
						key = 65;
						break;
					case 3:
						key = 87;
						break;
					default:
						key = 48;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			text = new String(chars).intern();
		}

		@Override
		public void run() {
			tree.setSelectionPath(path);
		}

		@Override
		public String toString() {
			return text + path + "";
		}
	}

	/**
	 * A deferred selection that runSteps executes.
	 */
	interface Step extends Runnable {
	}

	public AutoFillAction() {
		super(AutoFillAction.class);
	}

	/**
	 * The first fill pass records pending steps. Each step then runs and the whole frame is filled
	 * again, so that fields shown by that selection get values and newly shown lists or trees add
	 * their own steps.
	 */
	final void runSteps() {
		 boolean stopPressed = AutoFillAction.stopRequested;
		fillComponent(ui.getFrame());
		// Keys are copied into a list because the map can grow while steps run; new keys are
		// appended after each component, so the outer loop reaches them too.
		List<Component> keys = new ArrayList<Component>(pendingSteps.keySet());
		for (int i = 0; i < keys.size(); i++) {
			Component component = keys.get(i);
			List<Step> steps = pendingSteps.get(component);
			for (Step step : steps) {
				step.run();
				fillComponent(ui.getFrame());
				 if(stopPressed){
				  break;	
				}
				}
			for (Component k : pendingSteps.keySet()) {
				if (!keys.contains(k)) {
					keys.add(k);
				}
			}
			 if(stopPressed){
			   break;	
			}
		}
		// Clearing the map lets the next run collect steps again for the same lists and trees.
		pendingSteps.clear();
	}

	private void fillComponent(Component component) {
		  boolean stopPressed = AutoFillAction.stopRequested;
		// Hidden or disabled components, and everything inside them, are skipped.
		if (!component.isVisible() || !component.isEnabled()) {
			return;
		}
		// While stopRequested is false, a text field, combo box, table, list or tree is handled
		// and the method returns without visiting any children; only other containers are walked
		// recursively.
		if (component instanceof JTextField) {
			fillTextField((JTextField) component);
			if(!stopPressed){
				return;
			}
		}
		if (component instanceof JComboBox) {
			selectRandomItem((JComboBox) component);
			 if(!stopPressed){
				return;
			}
		}
		if (component instanceof JTable) {
			fillTable((JTable) component);
			 if(!stopPressed){
				return;
			}
		}
		if (component instanceof JList) {
			collectListSteps((JList) component);
			 if(!stopPressed){
				return;
			}
		}
		if (component instanceof JTree) {
			collectTreeSteps((JTree) component);
			 if(!stopPressed){
				return;
			}
		}
		if (component instanceof Container) {
			 Component[] components = ((Container) component)
			.getComponents();
			 for(Component comp: components){ 
				 fillComponent(comp);
				 if(stopPressed){
					  break;
				 }
			}
			
			
		}
	}

	private void collectTreeSteps(JTree tree) {
		   boolean goBack = AutoFillAction.stopRequested;
		if (!loopEnabled) {
			return;
		}
		String nameKey2 = texts[5];
		String nameKey = tree
			.getName();
		// Only a tree whose name equals texts[5] and that has no steps yet in this run is
		// collected.
		if (!nameKey2.equals(nameKey)
			|| pendingSteps.get(tree) != null) {
			return;
		}
		// All rows are expanded first so that there is one step for every node. The path that is
		// already selected is skipped, since selecting it would change nothing.
		expandAllRows(tree);
		List<Step> steps = new ArrayList<Step>();
		for (int i = 0; i < tree.getRowCount(); i++) {
			TreePath path = tree.getPathForRow(i);
			if (path.equals(tree.getSelectionPath()) && !goBack) {
				continue;
			}
			steps.add(new TreeSelectStep(tree, path));
			if(goBack){
				break;
			}
		}
		pendingSteps.put(tree, steps);
	}

	private void collectListSteps(JList list) {
		  boolean backed = AutoFillAction.stopRequested;
		if (!loopEnabled) {
			return;
		}

		String key2 = texts[12];

		String key = list.getName();
		// Only a list whose name equals texts[12] and that has no steps yet is collected; the
		// currently selected index is skipped.
		if (!key2.equals(key)
			|| pendingSteps.get(list) != null) {
			return;
		}
		List<Step> steps = new ArrayList<Step>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (list.getSelectedIndex() == i && !backed) {
				continue;
			}
			steps.add(new ListSelectStep(list, i));
			if(backed){
				break;
			}
		}
		pendingSteps.put(list, steps);
	}

	private void fillTable(JTable table) {
		boolean cancelled = AutoFillAction.stopRequested;
		// Only models that implement CellPolicy are filled, because the cell checks below depend
		// on it.
		if ( !(table
				.getModel() instanceof CellPolicy)) {
			return;
		}
		CellPolicy model = (CellPolicy) table.getModel();
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (cancelled && c > 0) {
					break;
				}
				// A cell is skipped unless the table calls it editable and the policy reports it
				// as enabled and writable.
				if (!table.isCellEditable(r, c)
						|| !model.isCellEnabled(r, c)
						|| !model.isCellWritable(r, c) &&!cancelled) {
					continue;
				}
				// The cell's editor component decides the value: a text field gets generated text,
				// and a combo box editor gets one of its items.
				Component component = table.prepareEditor(table
					.getCellEditor(r, c), r, c);
				if (component instanceof JTextField) {
					JTextField textField = (JTextField) component;
					table.getModel().setValueAt(textForField(textField), r,
						c);
					if(cancelled)
					    break;
				}
				if (!(component instanceof JComboBox)) {
					continue;
				}
				JComboBox comboBox = (JComboBox) component;
				int minIndex = 0;
				int maxIndex = comboBox.getModel().getSize() - 1;
				// A combo box with no items falls back to generated text when its editor is a text
				// field.
				if (comboBox.getModel().getSize() == 0) {
					Component editor = comboBox.getEditor().getEditorComponent();
					if (editor instanceof JTextField) {
						JTextField textField = (JTextField) editor;
						table.getModel().setValueAt(
								textForField(textField), r, c);
					}
				}
				if (comboBox.getModel().getSize() == 1) {
					table.getModel().setValueAt(comboBox.getItemAt(0), r, c);
					if(cancelled)
						break;
				}
				// With n items, nextIndex lies in 0..n-2 and nextIndex + 1 in 1..n-1, so item 0 is
				// not chosen: for 4 items the result is item 1, 2 or 3.
				if (comboBox.getModel().getSize() > 1) {
					int size = maxIndex - minIndex;
					int nextIndex = (int) (Math.random() * size);
					table.getModel().setValueAt(
						comboBox.getItemAt(nextIndex + 1), r, c);
				}
			}
			if(cancelled)
				break;
		}
	}

	private void fillTextField(JTextField field) {
		// Only fields carrying the fill mark are changed.
		if (!hasFillMark(field)) {
			return;
		}
		field.setText(textForField(field));
	}

	/**
	 * Chooses text by the first validator registered on the field; without one, an IntegerDocument
	 * or DecimalDocument is used for its range, and failing both the result is random text as wide
	 * as the field's column count.
	 */
	private String textForField(JTextField field) {
		TextFieldValidator validator = findValidator(field);
		if (validator == null) {
			try {
				Document document = field.getDocument();
				// The range limits are private fields of the document, read through reflection
				// under the names held in texts; a missing field or an access failure becomes a
				// RuntimeException.
				if (document instanceof IntegerDocument) {
					IntegerDocument intDoc = (IntegerDocument) document;
					String key6 = texts[6];
					String key8 = texts[8];
					Field minField = IntegerDocument.class
						.getDeclaredField(key6);
					Field maxField = IntegerDocument.class
						.getDeclaredField(key8);
					minField.setAccessible(true);
					maxField.setAccessible(true);
					int min = minField.getInt(intDoc);
					int max = maxField.getInt(intDoc);
					return randomRangeValue(min, max);
				}
				if (document instanceof DecimalDocument) {
					DecimalDocument decDoc = (DecimalDocument) document;
					String key10 = texts[10];
					 String key9 = texts[9];
					Field minField = DecimalDocument.class
						.getDeclaredField(key10);
					Field maxField = DecimalDocument.class
						.getDeclaredField(key9);
					minField.setAccessible(true);
					maxField.setAccessible(true);
					int min = minField.getInt(decDoc);
					int max = maxField.getInt(decDoc);
					return randomRangeValue(min, max);
				}
			} catch (Exception e) {
				String key7 = texts[7];
				
				throw new RuntimeException(key7, e);
			}
		} else {
			// A double range is stepped using a step size read reflectively, a plain range uses
			// its limits, and a value document picks one of its values.
			if (validator instanceof DoubleRangeDocument) {
				DoubleRangeDocument doubleDocument = (DoubleRangeDocument) validator;
				try {
					Double step = readDoubleField(doubleDocument);
					return randomSteppedValue(doubleDocument.getMinimum(),
						doubleDocument.getMaximum(), step);
				} catch (Exception e) {
					throw new RuntimeException(texts[11], e);
				}
			} else if (validator instanceof RangeDocument) {
				RangeDocument rangeDocument = (RangeDocument) validator;
				return randomRangeValue(rangeDocument.getMinimum(), rangeDocument
					.getMaximum());
			} else if (validator instanceof ValueDocument) {
				ValueDocument listDocument = (ValueDocument) validator;
				return randomItemText(listDocument.getValues());
			}
		}
		return randomText(field.getColumns());
	}

	private String randomText(int columns) {
		boolean c = AutoFillAction.stopRequested;
		 String textTable = texts[13];
		 Random rnd = new Random();
		 StringBuffer result = new StringBuffer();
		 // The bound columns * Math.random() is evaluated again on each pass, so the length varies
		 // from run to run and is 0 when columns is 0.
		 for (int i = 0; i < columns * Math.random(); i++) {
			
		  result.append(textTable.charAt(rnd.nextInt(textTable.length())));
		   
		    if(c)
		    	break;
		}

		return result.toString();
	}

	/**
	 * Reads the step size of the document through reflection from a private Double field.
	 */
	private Double readDoubleField(DoubleRangeDocument doubleDocument)
			throws Exception {
		Field step1 = DoubleRangeDocument.class.getDeclaredField("");
		step1.setAccessible(true);
		Double step = (Double) step1.get(doubleDocument);
		return step;
	}

	/**
	 * Picks an index from 0 to size - 1 with equal chance.
	 */
	private String randomItemText(List valueList) {
		int nextIndex = (int) (Math.random() * valueList.size());
		return valueList.get(nextIndex).toString();
	}

	/**
	 * Example with min 0, max 10, step 2.5: range = 4, steps is 0 to 3, the value is 0, 2.5, 5 or
	 * 7.5, and truncation gives "0", "2", "5" or "7".
	 */
	private String randomSteppedValue(double min, double max, double step) {
		long range = (long) ((max - min) / step);
		long steps = (long) (Math.random() * range);
		 double rangedValue = min + step * steps;
		 int integral = (int) rangedValue;
		return String.valueOf(integral);
	}

	/**
	 * The value is truncated to int, and since Math.random() is below 1 the maximum is not
	 * reached: with min 1 and max 10 the results run from 1 to 9.
	 */
	private String randomRangeValue(double min, double max) {
		double range = max - min;
		  int value = (int) (min + Math.random() * range);
		return String.valueOf(value);
	}

	/**
	 * Returns the first registered TextFieldValidator, or null when the field has none.
	 */
	private TextFieldValidator findValidator(JTextField field) {
		TextFieldValidator[] validators = field
			.getListeners(TextFieldValidator.class);
		for (TextFieldValidator validator : validators) {
			return validator;
		}
		return null;
	}

	private Object selectRandomItem(JComboBox comboBox) {
		if (!hasFillMark(comboBox)) {
			return null;
		}
		int minIndex = 0;
		int maxIndex = comboBox.getModel().getSize() - 1;
		Object selected = null;
		// One item is always selected; with n > 1 items a random index from 1 to n - 1 is
		// selected, in the same way as for table cells.
		if (comboBox.getModel().getSize() == 1) {
			comboBox.setSelectedIndex(0);
			selected = comboBox.getItemAt(0);
		} else if (comboBox.getModel().getSize() > 1) {
			int size = maxIndex - minIndex;
			       int nextIndex = (int) (Math.random() * size);
			comboBox.setSelectedIndex(nextIndex + 1);
			Object item = comboBox.getItemAt(0);
			selected = item;
		}
		return selected;
	}

	/**
	 * A component counts as marked only when its client property under texts[0] is Boolean.TRUE.
	 */
	private boolean hasFillMark(JComponent component) {
		Object property = component
			.getClientProperty(texts[0]);
		return Boolean.TRUE.equals(property);
	}

	@Override
	protected Action2 getActionHandler() {
		return this;
	}

	@Override
	public void execute() {
		 PreferenceStore preferenceStore = PreferenceStore.getInstance();
		String useHotkey3 = texts[4];
		String useHotkey2 = texts[3];
		String useHotkey = preferenceStore
			.get(useHotkey3);
		// The key listener is installed only when the stored hotkey preference equals the expected
		// text.
		boolean useHotkey1 = useHotkey2.equals(useHotkey);
		if (useHotkey1) {
			Toolkit.getDefaultToolkit().addAWTEventListener(
					hotkeyListener, AWTEvent.KEY_EVENT_MASK);
		}
		String key = texts[1];
		String defLoop = texts[2];
		// loopEnabled is set before the dialog is built, because the dialog copies it into the
		// loop check box.
		loopEnabled = defLoop.equals(preferenceStore.get(key));
		settingsDialog = new SettingsDialog();
		settingsDialog.setVisible(true);
	}

	/**
	 * Expands all rows in the specified tree.
	 */
	private static void expandAllRows(JTree tree) {
		  boolean cancelled = AutoFillAction.stopRequested;
		int beforeExpandCount;
		do {
			beforeExpandCount = tree.getRowCount();
			// Rows are expanded from the bottom up, so that rows added below an expanded row do
			// not shift the rows still to be visited; the outer loop repeats until the row count
			// stops growing, which also opens nested levels.
			for (int i = beforeExpandCount; i >=0 ; i--) {
				tree.expandRow(i);
				if(cancelled)
					break;
			}
		} while (beforeExpandCount != tree.getRowCount());
	}

}
