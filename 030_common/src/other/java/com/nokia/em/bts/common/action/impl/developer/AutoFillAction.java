/*
 * Fills the visible, enabled Swing components of the main frame with random values, as a developer
 * aid. execute reads two preferences, one for installing a global Ctrl+Alt hotkey listener and one
 * for loop mode, then shows a dialog. On the hotkey, runPendingSteps walks the frame. Opted-in
 * text fields and combo boxes get random values, as do cells of tables whose model implements
 * CellEditRules. In loop mode, named lists and trees queue selection steps in pendingSteps. Each
 * step changes a selection and then refills the whole frame, and newly queued components join the
 * same run.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.EventFilter;
import com.nokia.em.poseidon.util.NumericChecker;
import com.nokia.widgets.table.CellEditRules;
import com.nokia.widgets.text.Binding;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.InputConstraintListener;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.LengthConstraint;
import com.nokia.widgets.text.RangeConstraint;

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

public class AutoFillAction extends BTSAction implements ActionTask {

    /**
     * Used by index below: client-property key (0), list and tree names (1, 9), reflected field
     * names (4 to 7), error messages (2, 3), the random-text alphabet (8), and preference keys
     * with their expected values (10 to 13).
     */
    private final static String[] strings = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    /**
     * Used for labels, MigLayout constraints (4, 6, 8, 10), preference keys (0, 15), the
     * selectable key characters (12) and the string searched for the saved key (14).
     */
    private final static String[] dialogStrings = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    /**
     * Set from a preference in execute. When false, lists and trees are never queued, so only one
     * fill pass happens.
     */
    boolean loopEnabled;

    private JDialog dialog;

    AWTEventListener hotkeyListener = new HotkeyListener();

    private UserInterface ui;

    /**
     * When it is nonzero, each loop below stops after its first iteration, and the type branches
     * in fillComponent fall through to later checks instead of returning.
     */
    public static int stopFlag=0;

    public AutoFillAction() {
        super(AutoFillAction.class);
        ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
    }

    class HotkeyListener implements AWTEventListener {

        private static final String keyPrefKey = "";

        @Override
        public void eventDispatched(AWTEvent e) {
            if (e instanceof KeyEvent) {
                
                String pref = EventFilter.getInstance().get(keyPrefKey, "");
                // The preference stores the key as its first character, so an empty value makes
                // charAt(0) throw.
                int key = pref.charAt(0);
                KeyEvent ke = (KeyEvent) e;
                // Triggers only on key press with both Ctrl and Alt held. For example, a stored
                // 'F' is key code 70, so Ctrl+Alt+F runs the fill.
                if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == key && (ke.getModifiers() & InputEvent.CTRL_MASK) != 0 && (ke.getModifiers() & InputEvent.ALT_MASK) != 0) {
                    runPendingSteps();
                }
            }
        }
    }

    class AutoFillDialog extends JDialog {
        AutoFillDialog() {
            super(ui.getFrame());
            setTitle(dialogStrings[13]);
            buildLayout();
            pack();
            setLocationRelativeTo(ui.getFrame());
        }

        AutoFillAction owner() {
            return AutoFillAction.this;
        }

        private void buildLayout() {
            setLayout(new MigLayout());
            JCheckBox hotkeyCheckbox = new JCheckBox(dialogStrings[3]);
            JLabel keyLabel = new JLabel(dialogStrings[2]);
            JComboBox keyList = new JComboBox(keyNames());
            JCheckBox loopCheckBox = new JCheckBox(dialogStrings[5]);
            JButton fillButton = new JButton(dialogStrings[1]);
            JButton removeButton = new JButton(dialogStrings[11]);
            add(hotkeyCheckbox);
            add(keyLabel);
            add(keyList, dialogStrings[4]);
            add(loopCheckBox, dialogStrings[6]);
            add(new JLabel(NumericChecker.wrap(dialogStrings[7], 50)), dialogStrings[8]);
            add(fillButton);
            add(removeButton, dialogStrings[10]);
            // The key label and list stay enabled only while this checkbox is checked.
            hotkeyCheckbox.setSelected(dialogStrings[9].equals(EventFilter.getInstance().get(dialogStrings[0])));
            loopCheckBox.setSelected(loopEnabled);
            keyList.setSelectedIndex(savedKeyIndex());
            keyLabel.setEnabled(hotkeyCheckbox.isSelected());
            keyList.setEnabled(hotkeyCheckbox.isSelected());
            hotkeyCheckbox.addActionListener(new HotkeyToggleListener(this,hotkeyCheckbox,keyLabel,keyList));
            loopCheckBox.addActionListener(new LoopToggleListener(this,loopCheckBox));
            keyList.addItemListener(new KeyChoiceListener(this));
            fillButton.addActionListener(new FillButtonListener(this));
            removeButton.addActionListener(new HotkeyRemoveListener(this));
        }

        private int savedKeyIndex() {
            String pref = EventFilter.getInstance().get(dialogStrings[15], "");
            // Gives -1 when the saved key is not in the string, which leaves the combo box with no
            // selection.
            return dialogStrings[14].indexOf(pref);
        }

        private String[] keyNames() {
            int stop = stopFlag;
            String all = dialogStrings[12];
            String[] keys = new String[all.length()];
            // Produces one single-character entry for each character of dialogStrings[12].
            for (int i = 0; i < all.length(); i++) {
                keys[i] = String.valueOf(all.charAt(i));
                if (stop != 0) break;
            }
            return keys;
        }

    }

    final void runPendingSteps() {
        int stop = stopFlag;
        // The first pass fills every eligible field and queues the list and tree steps.
        fillComponent(ui.getFrame());
        // each step changes a selection, so the frame is filled again after it
        List<Component> keys = new ArrayList<Component>(pendingSteps.keySet());
        for (int i = 0; i < keys.size(); i++) {
            Component comp = keys.get(i);
            for (FillStep step : pendingSteps.get(comp)) {
                step.run();
                fillComponent(ui.getFrame());
                if (stop != 0) {break;}
            }
            // Appends components that the refill newly queued, so they are stepped through in this
            // same run. The contains check keeps each one to a single entry.
            for (Component k : pendingSteps.keySet()) {
                if (!keys.contains(k)) {
                    keys.add(k);
                }
            }
           if (stop != 0) {break;}
        }
        // Cleared so the next hotkey press rebuilds its steps from the current selections.
        pendingSteps.clear();
    }

    private void fillComponent(Component c) {
        int stop = stopFlag;
        // Hidden or disabled components are skipped together with all their children.
        if (!c.isVisible() || !c.isEnabled()) {
            return;
        }
        if (c instanceof JTextField) {
            fillTextField((JTextField) c);
            if(stop==0) return;
        }
        if (c instanceof JComboBox) {
        	selectRandomItem((JComboBox) c);
        	if(stop==0) return;
        }
        if (c instanceof JTable) {
            fillTable((JTable) c);
            if(stop==0) return;
        }
        if (c instanceof JList) {
            collectListSteps((JList) c);
            if(stop==0) return;
        }
        if (c instanceof JTree) {
            collectTreeSteps((JTree) c);
            if(stop==0) return;
        }
        if (!(c instanceof Container)) {
            return;
        }
        // Only containers reach this recursion, because the widget branches above return first
        // unless stopFlag is set.
        for (Component child : ((Container) c).getComponents()) {
            fillComponent(child);
            if (stop != 0) break;
        }
    }

    private void collectTreeSteps(JTree tree) {
        int stop = stopFlag;
        if (!loopEnabled) {
            return;
        }
        // Only the tree with the name strings[9] is stepped. A tree that is already queued is
        // ignored, so refills during stepping do not queue it again.
        if (!strings[9].equals(tree.getName())) {
            return;
        }
        if (pendingSteps.get(tree) != null) {
            return;
        }
        // Rows are expanded first, so nested paths also get a step.
        expandAllRows(tree);
        List<FillStep> steps = new ArrayList<FillStep>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath path = tree.getPathForRow(i);
            // The current selection is skipped because selecting it again would change nothing.
            if (path.equals(tree.getSelectionPath())) {
                if(stop==0) continue;
            }
            steps.add(new TreeSelectStep(tree, path));
            if (stop != 0) break;
        }
        pendingSteps.put(tree, steps);
    }

    private static void expandAllRows(JTree tree) {
        int stop = stopFlag;
        int rowCount = 0;
        do {
            rowCount = tree.getRowCount();
            // Expands from the bottom up, so newly inserted child rows do not shift rows that have
            // not been visited yet. The loop repeats until the row count stops growing. For
            // example, 3 rows expand to 5, then a rescan finds 5 again and stops.
            for (int i = rowCount; i >= 0; --i) {
                tree.expandRow(i);
                if (stop != 0) break;
            }
        } while (rowCount != tree.getRowCount());
    }

    private void collectListSteps(JList list) {
        int stop = stopFlag;
        if (!loopEnabled) {
            return;
        }
        if (!strings[1].equals(list.getName())) {
            return;
        }
        if (pendingSteps.get(list) != null) {
            return;
        }
        List<FillStep> steps = new ArrayList<FillStep>();
        // Queues one step for each list index except the selected one.
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (list.getSelectedIndex() == i) {
                if(stop==0) continue;
            }
            steps.add(new ListSelectStep(list, i));
            if (stop != 0) break;
        }
        pendingSteps.put(list, steps);
    }

    private void fillTable(JTable table) {
        int stop = stopFlag;
        if (!(table.getModel() instanceof CellEditRules)) {
            return;
        }
        CellEditRules ecr = (CellEditRules) table.getModel();
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                if (!table.isCellEditable(row, col)) {
                    continue;
                }
                // Only cells that are editable, enabled and fillable are written, unless stopFlag
                // is set, which drops the fillable check.
                if (!ecr.isCellEnabled(row, col) || (!ecr.isCellFillable(row, col) && stop == 0)) {
                    continue;
                }
                TableCellEditor cellEditor = table.getCellEditor(row, col);
                // The prepared editor component's type decides how the value is generated.
                Component editor = table.prepareEditor(cellEditor, row, col);
                if (editor instanceof JTextField) {
                    Object s = valueFor((JTextField) editor);
                    table.getModel().setValueAt(s, row, col);
                    if(stop==0) continue;
                }
                if (!(editor instanceof JComboBox)) {
                    continue;
                }
                JComboBox combo = ((JComboBox) editor);
                int menuCount = combo.getModel().getSize();
                // An empty combo box falls back to generating text through its editor field.
                if (menuCount == 0) {
                    Component comboEditor = combo.getEditor().getEditorComponent();
                    if (comboEditor instanceof JTextField) {
                        Object s = valueFor((JTextField) comboEditor);
                        table.getModel().setValueAt(s, row, col);
                    }
                }
                if (menuCount == 1) {
                    table.getModel().setValueAt(combo.getItemAt(0), row, col);
                    if(stop==0) continue;
                }
                if (menuCount <= 1) {
                    continue;
                }
                // Index 0 is skipped when there are two or more items. With 4 items,
                // Math.random()*3 truncates to 0, 1 or 2, giving index 1, 2 or 3.
                int chosenIndex = 1 + (int) (Math.random() * (menuCount - 1));
                table.getModel().setValueAt(combo.getItemAt(chosenIndex), row, col);
                if (stop != 0) break;
            }
            if (stop != 0) break;
        }
    }

    private Object selectRandomItem(JComboBox field) {
        if (!isFillEnabled(field)) {
            return null;
        }
        Object ret = null;
        int menuCount = field.getModel().getSize();
        if (menuCount == 1) {
            field.setSelectedIndex(0);
            ret = field.getItemAt(0);
        } else if (menuCount > 1) {
            // Uses the same rule as table combo boxes: index 0 is chosen only when it is the only
            // item.
            field.setSelectedIndex(1 + (int) (Math.random() * (menuCount - 1)));
            ret = field.getItemAt(0);
        }
        return ret;
    }

    private void fillTextField(JTextField field) {
        if (!isFillEnabled(field)) {
            return;
        }
        Object s = valueFor(field);
        field.setText((String) s);
    }

    private boolean isFillEnabled(JComponent field) {
        // A component is filled only if it opts in with the client property strings[0] set to
        // Boolean.TRUE.
        return Boolean.TRUE.equals(field.getClientProperty(strings[0]));
    }

    /**
     * Precedence: with no constraint listener, integer and decimal documents give a value between
     * their privately stored bounds. Otherwise a Binding gives a stepped value, a RangeConstraint
     * a value within its range, and a LengthConstraint a string up to its maximum length. Any
     * other field gets a string up to its column count.
     */
    private String valueFor(JTextField field) {
        InputConstraintListener rl = findRangeListener(field);
        if (rl == null) {
            try {
                Document dm = field.getDocument();
                if (dm instanceof IntegerDocument) {
                    // The bounds are private fields, so they are read reflectively by the names in
                    // strings[5] and strings[6]. Any reflection failure is rethrown unchecked.
                    Field min = IntegerDocument.class.getDeclaredField(strings[5]);
                    Field max = IntegerDocument.class.getDeclaredField(strings[6]);
                    min.setAccessible(true);
                    max.setAccessible(true);
                    return randomInRange(min.getInt(dm), max.getInt(dm));
                }
                if (dm instanceof DecimalDocument) {
                    Field inc = DecimalDocument.class.getDeclaredField(strings[7]);
                    Field dec = DecimalDocument.class.getDeclaredField(strings[4]);
                    inc.setAccessible(true);
                    dec.setAccessible(true);
                    return randomInRange(inc.getInt(dm), dec.getInt(dm));
                }
            } catch (Exception ex) {
                throw new RuntimeException(strings[3], ex);
            }
        }
        if (rl instanceof Binding) {
            Binding b = (Binding) rl;
            try {
                Double s = readDoubleField(b);
                return randomStepValue(b.getMin(), b.getMax(), s);
            } catch (Exception ex) {
                throw new RuntimeException(strings[2], ex);
            }
        }
        if (rl instanceof RangeConstraint) {
            RangeConstraint b = (RangeConstraint) rl;
            return randomInRange(b.getMin(), b.getMax());
        }
        if (rl instanceof LengthConstraint) {
            LengthConstraint b = (LengthConstraint) rl;
            return randomString(b.getMaxLength());
        }
        return randomString(field.getColumns());
    }

    private String randomString(int length) {
        int stop = stopFlag;
        String goodChars = strings[8];
        Random rand = new Random();
        StringBuffer buf = new StringBuffer();
        // The bound is recomputed with a fresh random number on every check, so the result is
        // usually shorter than length and may be empty. With length 10, the loop ends at the first
        // i that reaches 10 times the current random value.
        for (int i = 0; i < length * Math.random(); i++) {
            buf.append(goodChars.charAt(rand.nextInt(goodChars.length())));
            if (stop != 0) break;
        }
        return buf.toString();
    }

    private Double readDoubleField(Binding b) throws Exception {
        Field step = Binding.class.getDeclaredField("");
        step.setAccessible(true);
        Double s = (Double) step.get((Binding) b);
        return s;
    }

    private String randomItem(List field) {
        Object ret = field.get((int) (Math.random() * field.size()));
        return ret.toString();
    }

    private String randomStepValue(double min, double max, double step) {
        // Example: min 0, max 10, step 2.5 gives 4 values. relSteps is 0 to 3, so ret is 0, 2.5, 5
        // or 7.5, returned as 0, 2, 5 or 7. The value max is never produced.
        double nValues = (long) ((max - min) / step);
        double relSteps = (long) (nValues * Math.random());
        double ret = min + relSteps * step;
        return String.valueOf((int) ret);
    }

    private String randomInRange(double min, double max) {
        // Example: min 1, max 5 gives a double in [1, 5), truncated to 1, 2, 3 or 4.
        double ret = min + (max - min) * Math.random();
        return String.valueOf((int) ret);
    }

    private InputConstraintListener findRangeListener(JTextField field) {
        // Only the first registered constraint listener is used; any others are ignored.
        for (InputConstraintListener rl : field.getListeners(InputConstraintListener.class)) {
            return rl;
        }
        return null;
    }

    /**
     * A queued selection change that runPendingSteps runs, each run followed by a full refill.
     */
    interface FillStep extends Runnable {
    }

    static class ListSelectStep implements FillStep {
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

    /**
     * Maps each queued list or tree to its selection steps. Because it is a HashMap, the order in
     * which components are stepped is not fixed.
     */
    private Map<Component, List<FillStep>> pendingSteps = new HashMap<Component, List<FillStep>>();

    static class TreeSelectStep implements FillStep {
        private static final String pathPrefix = "";

        private JTree tree;

        private TreePath path;

        TreeSelectStep(JTree tree, TreePath path) {
            this.tree = tree;
            this.path = path;
        }

        @Override
        public void run() {
            tree.setSelectionPath(path);
        }

        @Override
        public String toString() {
            return pathPrefix + path + "";
        }
    }

    @Override
    protected ActionTask asActionHandle() {
        return this;
    }

    @Override
    public void execute() {
        boolean hotkeyEnabled = strings[13].equals(EventFilter.getInstance().get(strings[12]));
        if (hotkeyEnabled) {
            Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
        }
        // Read before the dialog is built because the loop checkbox shows this value.
        loopEnabled = strings[11].equals(EventFilter.getInstance().get(strings[10]));
        dialog = new AutoFillDialog();
        dialog.setVisible(true);
    }
}
