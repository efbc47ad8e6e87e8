/*
 * Fills the visible, enabled Swing components under the application frame with random values.
 * Marked text fields and combo boxes are set directly, and cells of CellFlags tables are written
 * through their model. In loop mode, one named list and one named tree get deferred selection
 * tasks. execute reads preferences to decide whether to install a global key listener and whether
 * loop mode is on, then shows the settings dialog. autoFill walks the frame, then runs each queued
 * task and walks the frame again after it, so components revealed by a selection are filled too.
 * The static abort flag, when nonzero, cuts every loop short.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.widgets.table.CellFlags;
import com.nokia.widgets.text.ConstraintListener;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.LengthListener;
import com.nokia.widgets.text.RangeListener;
import com.nokia.widgets.text.StepRangeListener;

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
import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Action that fills all forms with random values
 */
@SuppressWarnings("serial")
public class AutoFillAction extends BTSAction implements Action2 {
    private UserInterface ui = PoseidonRuntime.getInstance().getService(UserInterface.class);
    /**
     * Shared by all instances and read throughout; no code in this class assigns it, so it keeps
     * whatever value other code sets.
     */
    public static int abort;
    AWTEventListener hotkeyListener = new HotkeyListener();

    /**
     * Set by execute from a stored preference; while false, fillTree and fillList return at once,
     * so only direct fills happen.
     */
    boolean loop; // loop UI
    /**
     * An entry here means the component's tasks are already queued, so later walks skip it;
     * autoFill clears the whole map when it finishes.
     */
    private Map<Component, List<Task>> pendingActions = new HashMap<Component, List<Task>>();
    private JDialog dialog;

    /**
     * Five values that decode applies in turn to build the STRINGS entries, which the code uses
     * only by index.
     */
    private static final int[] KEY = {53, 22, 56, 112, 29};
    private static final String[] STRINGS = {
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY)
    };

    public AutoFillAction() {
        super(AutoFillAction.class);
    }

    /** XORs every character with the key values in turn. */
    static String decode(String text, int... key) {
        // Each character is XORed with key[i % 5], so the key must hold at least five values.
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        } while (i < chars.length);
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Uses an index loop over a growing key list, so components queued while tasks run are reached
     * in the same pass. For example, a queued tree with three rows where one is selected yields
     * two tasks. Each task is followed by a full walk of the frame.
     */
    final void autoFill() {
        fillComponent(ui.getFrame());
        List<Component> keys = new ArrayList<Component>(pendingActions.keySet());
        for (int i = 0; i < keys.size(); i++) {
            Component component = keys.get(i);
            for (Task task : pendingActions.get(component)) {
                task.run();
                fillComponent(ui.getFrame());
                if ( abort!=0 )
                	break;
            }
            // Appends keys that appeared in the map during this component's tasks; the map is not
            // changed while it is iterated here, since no fill runs inside this loop.
            for (Component k : pendingActions.keySet()) {
                if (!keys.contains(k)) {
                    keys.add(k);
                }
            }
            if ( abort!=0 )
            	break;
        }

        pendingActions.clear();
    }

    /**
     * When abort is 0, a component of a handled type returns right after its fill, so its children
     * are not visited. When abort is nonzero, the later type checks also run and the child walk
     * stops after the first child.
     */
    private void fillComponent(Component component) {
        if (!component.isVisible() || !component.isEnabled())
            return; // don't fill invisible or disabled components

        if (component instanceof JTextField) {
            fillTextField((JTextField) component);
            if (abort == 0)
                return;
        }

        if (component instanceof JComboBox) {
            fillComboBox((JComboBox) component);
            if (abort == 0)
                return;
        }

        if (component instanceof JTable) {
            fillTable((JTable) component);
            if (abort == 0)
                return;
        }

        if (component instanceof JList) {
            fillList((JList) component);
            if (abort == 0)
                return;
        }

        if (component instanceof JTree) {
            fillTree((JTree) component);
            if (abort == 0)
                return;
        }

        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                fillComponent(child);
                if ( abort!=0 )
                	break;
            }
        }
    }

    private void fillTree(JTree tree) {
        if (!loop)
            return; // not with single fill
        // Only the tree whose name equals STRINGS[7] gets tasks.
        if (!STRINGS[7].equals(tree.getName()))
            return;

        // Prevents re-queuing, because autoFill walks the frame again after every task.
        if (pendingActions.get(tree) != null)
            return;

        // Expands every node first, so getRowCount and getPathForRow cover the whole tree.
        expandAll(tree);
        List<Task> tasks = new ArrayList<Task>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath treePath = tree.getPathForRow(i);
            // The currently selected path gets no task; with abort set, the first row is queued
            // and the loop ends.
            if (!treePath.equals(tree.getSelectionPath()) || abort != 0) {
                tasks.add(new TreePathTask(tree, treePath));
            }

            if ( abort!=0 )
                break;
        }
        pendingActions.put(tree, tasks);

    }

    /**
     * Common type so the map can hold both tree and list tasks.
     */
    static interface Task extends Runnable {
    }

    static class TreePathTask implements Task {
        private JTree tree;
        private TreePath path;

        /**
         * Used only by toString to label the path.
         */
        private static final String PREFIX = decode("", 42, 15, 94, 12, 83);

        TreePathTask(JTree tree, TreePath path) {
            this.tree = tree;
            this.path = path;
        }

        @Override
        public void run() {
            tree.setSelectionPath(path);
        }

        @Override
        public String toString() {
            return PREFIX + path + "";
        }
    }

    private void fillList(JList list) {
        if (!loop)
            return; // not with single fill
        // Only the list whose name equals STRINGS[12] gets tasks, one per row other than the
        // selected index.
        if (!STRINGS[12].equals(list.getName()))
            return;

        if (pendingActions.get(list) != null)
            return;

        List<Task> tasks = new ArrayList<Task>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (list.getSelectedIndex()!=i || abort != 0) {
                tasks.add(new ListRowTask(list, i));
            }

            if ( abort!=0 )
                break;
        }
        pendingActions.put(list, tasks);
    }

    static class ListRowTask implements Task {
        private JList list;
        private int index;

        ListRowTask(JList list, int index) {
            this.list = list;
            this.index = index;
        }

        @Override
        public void run() {
            list.setSelectedIndex(index);
        }
    }

    /**
     * Only models that implement CellFlags are filled, and only cells that the table reports
     * editable and the model reports enabled and fillable. prepareEditor is called only to find
     * which editor component the cell uses. The value itself is written straight to the model.
     */
    private void fillTable(JTable table) {
        if (!(table.getModel() instanceof CellFlags))
            return;

        CellFlags model = (CellFlags) table.getModel();
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                // With abort set, only column 0 of a row is visited, and the method returns after
                // that row.
                if (col > 0 && abort != 0)
                    break;
                if (!table.isCellEditable(row, col))
                    continue;
                if (!(model.isCellEnabled(row, col) && model.isCellFillable(row, col)))
                    continue;

                TableCellEditor cellEditor = table.getCellEditor(row, col);
                Component component = table.prepareEditor(cellEditor, row, col);

                if (component instanceof JTextField) {
                    table.getModel().setValueAt(valueFor((JTextField) component), row, col);
                    continue;
                }
                if (component instanceof JComboBox) {
                    JComboBox comboBox = (JComboBox) component;
                    int itemCount = comboBox.getModel().getSize();
                    // An empty combo editor falls back to its text-field editor component, when it
                    // has one, and fills it like a text field.
                    if (itemCount == 0) {
                        Component editor = comboBox.getEditor().getEditorComponent();
                        if (editor instanceof JTextField)
                            table.getModel().setValueAt(valueFor((JTextField) editor), row, col);
                    }

                    if (itemCount == 1)
                        table.getModel().setValueAt(comboBox.getItemAt(0), row, col);

                    if (itemCount > 1) {
                        // Picks an index from 1 to itemCount-1, so the first item is not chosen
                        // when there are more. For example, with 4 items, 1 + (int)(r*3) gives 1,
                        // 2 or 3.
                        itemCount = 1 + (int) (Math.random() * (itemCount - 1));
                        table.getModel().setValueAt(comboBox.getItemAt(itemCount), row, col);
                    }
                    continue;
                }
            }
            if (abort != 0)
                return;
        }
    }

    private void fillTextField(JTextField component) {
        // Only text fields whose client property STRINGS[13] is Boolean.TRUE are filled.
        if (!isMarkedForFill(component))
            return;
        component.setText(valueFor(component));
    }

    /**
     * The field's first ConstraintListener picks the kind of value: step range, plain range, or
     * random text up to a maximum length.
     */
    private String valueFor(JTextField component) {
        ConstraintListener listener = findListener(component);

        // Without a listener, the value comes from the private bounds of an IntegerDocument or
        // DecimalDocument, read by reflection. Any other document falls through to random text
        // sized by the column count.
        if (listener == null)
            try { // special case for integer range
                Document document = component.getDocument();
                if (document instanceof IntegerDocument) {
                    Field loF = IntegerDocument.class.getDeclaredField(STRINGS[3]);
                    Field hiF = IntegerDocument.class.getDeclaredField(STRINGS[2]);
                    loF.setAccessible(true);
                    hiF.setAccessible(true);

                    return randomInRange(loF.getInt(document), hiF.getInt(document));
                }
                else if (document instanceof DecimalDocument) {
                    Field loF = DecimalDocument.class.getDeclaredField(STRINGS[5]);
                    Field hiF = DecimalDocument.class.getDeclaredField(STRINGS[1]);
                    loF.setAccessible(true);
                    hiF.setAccessible(true);

                    return randomInRange(loF.getInt(document), hiF.getInt(document));
                }
            }
            catch (Exception e) {
                // Reflection failures, such as a missing field, are rethrown unchecked with the
                // original exception as the cause.
                throw new RuntimeException(STRINGS[0], e);
            }
        else if (listener instanceof StepRangeListener) {
            StepRangeListener rangeListener = (StepRangeListener) listener;
            try {
                Double aDouble = readStep(rangeListener);
                return steppedValue(rangeListener.getMinimum(), rangeListener.getMaximum(), aDouble);
            }
            catch (Exception e) {
                throw new RuntimeException(STRINGS[4], e);
            }
        }
        else if (listener instanceof RangeListener) {
            return randomInRange(((RangeListener) listener).getMinimum(), ((RangeListener) listener).getMaximum());
        }
        else if (listener instanceof LengthListener) {
            return randomText(((LengthListener) listener).getMaxLength());
        }

        int columns = component.getColumns();
        return randomText(columns);
    }

    /**
     * The bound Math.random() * maxLength is drawn again on every loop test, so the length varies
     * and is usually shorter than maxLength. A maxLength of 0 gives an empty string. Characters
     * are drawn from STRINGS[6].
     */
    private String randomText(int maxLength) {
        String map = STRINGS[6];
        Random random = new Random();

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < Math.random() * maxLength; i++) {
            result.append(map.charAt(random.nextInt(map.length())));
            if ( abort!=0 )
                break;
        }

        return result.toString();
    }

    /**
     * Reads a private field of StepRangeListener by reflection and casts it to Double.
     */
    private Double readStep(StepRangeListener rangeListener) throws Exception {
        Field step = StepRangeListener.class.getDeclaredField("");
        step.setAccessible(true);
        Double aDouble = (Double) step.get(rangeListener);
        return aDouble;
    }

    private String randomItem(List keys) {
        // A uniform index from 0 to size-1.
        int item = (int) (Math.random() * keys.size());
        return keys.get(item).toString();
    }

    /**
     * Counts the whole steps in the range, picks a random step count below it and converts it to
     * an int. For example, min 0, max 10 and step 2.5 give 4 steps; r = 0.6 gives (long) 2.4 = 2,
     * so the result is 5.0 and the string is "5".
     */
    private String steppedValue(double min, double max, double step) {
        return String.valueOf(Double.valueOf(min + (long) ((long) ((max - min) / step) * Math.random()) * step).intValue());
    }

    /**
     * Truncates toward zero. For example, min 1, max 100 and r = 0.5 give 50.5, so the string is
     * "50"; max itself is never produced, since r is below 1.
     */
    private String randomInRange(double min, double max) {
        return String.valueOf(Double.valueOf(min + ((max - min) * Math.random())).intValue());
    }

    /**
     * Returns the first registered ConstraintListener, or null when the field has none.
     */
    private ConstraintListener findListener(JTextField component) {
        for (ConstraintListener listener : component.getListeners(ConstraintListener.class))
            return listener;
        return null;
    }

    /**
     * A single item is selected; with more, a random index from 1 upward is selected.
     * fillComponent ignores the returned value.
     */
    private Object fillComboBox(JComboBox component) {
        if (!isMarkedForFill(component))
            return null;

        int itemCount = component.getModel().getSize();
        Object sel = null;

        if (itemCount == 1) {
            component.setSelectedIndex(0);
            sel = component.getItemAt(0);
        }
        else if (itemCount > 1) // don't autoselect first
        {
            int toSel = 1 + (int) (Math.random() * (itemCount - 1));
            component.setSelectedIndex(toSel);
            sel = component.getItemAt(0);
        }

        return sel;
    }

    private boolean isMarkedForFill(JComponent textField) {
        // Boolean.TRUE.equals treats an absent or non-Boolean property as not marked.
        return Boolean.TRUE.equals(textField.getClientProperty(STRINGS[13]));
    }

    @Override
    protected Action2 getExecutor() {
        return this;
    }

    /**
     * The hotkey listener is added only when preference STRINGS[8] equals STRINGS[10].
     * JDialog(Frame) builds a non-modal dialog, so setVisible returns without waiting for the
     * dialog to close.
     */
    @Override
    public void execute() {
        boolean b = STRINGS[10].equals(ArchiveWriter.getInstance().get(STRINGS[8]));
        if (b)
            Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);

        loop = STRINGS[11].equals(ArchiveWriter.getInstance().get(STRINGS[9]));

        dialog = new AutoFillDialog();
        dialog.setVisible(true);
    }

    /**
     * Receives every key event in the application. It runs autoFill only on KEY_PRESSED with both
     * Ctrl and Alt held, when the key code equals the stored character. The stored character is
     * read again on every event, so a changed preference takes effect at once.
     */
    class HotkeyListener implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {
                char key = ArchiveWriter.getInstance().get(prefKey, "").charAt(0);

                KeyEvent keyEvent = (KeyEvent) event;
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
                    if (keyEvent.getKeyCode() == key)
                        if ((keyEvent.getModifiers() & KeyEvent.ALT_MASK) != 0)
                            if ((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) != 0)
                                autoFill();
            }
        }

        private static final String prefKey = decode("", 116, 41, 63, 63, 105);
    }

    /**
     * Declares its own KEY and STRINGS, which hide the outer ones inside the dialog.
     */
    class AutoFillDialog extends JDialog {
        private static final int[] KEY = {92, 48, 106, 114, 31};
        private static final String[] STRINGS = {
                decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
                decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
                decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
                decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY)
        };

        final AutoFillAction action = AutoFillAction.this;

        AutoFillDialog() {
            super(ui.getFrame());

            setTitle(STRINGS[0]);
            buildUi();
            pack();
            setLocationRelativeTo(ui.getFrame());
        }

        /**
         * Layout constraints and labels come from STRINGS. The initial state comes from stored
         * preferences and the current loop flag. The key label and combo stay enabled only while
         * the hotkey checkbox is selected.
         */
        private void buildUi() {
            setLayout(new MigLayout());

            JCheckBox keyToggle = new JCheckBox(STRINGS[10]);
            JLabel keyLabel = new JLabel(STRINGS[13]);
            JComboBox keyCombo = new JComboBox(choices());
            JCheckBox loopToggle = new JCheckBox(STRINGS[11]);
            JButton fillNow = new JButton(STRINGS[7]);
            JButton close = new JButton(STRINGS[4]);
            JLabel note = new JLabel(EqualityUtil.wrap(STRINGS[9], 50));

            add(keyToggle);
            add(keyLabel);
            add(keyCombo, STRINGS[3]);
            add(loopToggle, STRINGS[12]);
            add(note, STRINGS[8]);
            add(fillNow);
            add(close, STRINGS[6]);

            keyToggle.setSelected(STRINGS[5].equals(ArchiveWriter.getInstance().get(STRINGS[14])));
            loopToggle.setSelected(loop);
            keyCombo.setSelectedIndex(selectedKeyIndex());
            keyLabel.setEnabled(keyToggle.isSelected());
            keyCombo.setEnabled(keyToggle.isSelected());

            keyToggle.addActionListener(new HotkeyToggleListener(AutoFillDialog.this, keyToggle, keyLabel, keyCombo));
            loopToggle.addActionListener(new LoopToggleListener(AutoFillDialog.this, loopToggle));
            keyCombo.addItemListener(new KeyChoiceListener(AutoFillDialog.this));
            fillNow.addActionListener(new FillListener(AutoFillDialog.this));
            close.addActionListener(new CloseListener(AutoFillDialog.this));
        }

        private int selectedKeyIndex() {
            // indexOf gives the stored character's position in STRINGS[1], or -1 when it is
            // absent; JComboBox treats -1 as no selection.
            String sel = ArchiveWriter.getInstance().get(STRINGS[2], "");
            return STRINGS[1].indexOf(sel);
        }

        /**
         * Builds one single-character choice for each character of STRINGS[15].
         */
        private String[] choices() {
            String all = STRINGS[15];
            String[] out = new String[all.length()];

            for (int i = 0; i < all.length(); i++) {
                out[i] = String.valueOf(all.charAt(i));
                if ( abort!=0 )
                    break;
            }
            return out;
        }
    }

    /**
     * Expands from the last row upward, so expanding a row does not shift the rows still to be
     * visited. rowCount itself is outside the valid range, where JTree.expandRow has no effect.
     * The outer loop repeats until a pass adds no rows, so nested nodes open too.
     */
    private static void expandAll(JTree tree)
    {
        int rowCount;
        // expanding rows may add new rows, so repeat until the count is stable
        do {
            rowCount = tree.getRowCount();
            for (int row = rowCount; row >= 0; row--) {
                tree.expandRow(row);
                if ( abort!=0 )
                    break;
            }
        } while (rowCount != tree.getRowCount());
    }
}
