/*
 * Developer tool that walks the main frame's visible, enabled components and puts values into
 * mandatory fields flagged as missing. Text fields get random text or numbers, combo boxes a
 * random item, and validatable table cells a value derived from their editor. With looping on, one
 * named list and one named tree get queued tasks that select each of their other items in turn,
 * and the frame is filled again after every selection. The action is its own executable: execute
 * shows a settings dialog and may register a global Ctrl+Alt hotkey that triggers the same fill.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalListValidator;
import com.nokia.widgets.text.DiscontinuousNumberRangeValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PValidationListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * <p>
 * Fill in missing mandatory fields with random values.
 * </p>
 */
public class AutoFillAction extends BTSAction implements BTSExecutable {
    private UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
    private AWTEventListener hotkeyListener = new HotkeyListener();
    /**
     * Lists and trees with queued selection tasks. A present entry also marks a component as
     * already scheduled, so later passes in the same fill() don't queue it again.
     */
    private Map<Component, List<PendingTask>> pendingTaskMap = new HashMap<Component, List<PendingTask>>();
    /**
     * Loaded from settings in execute and changed by the dialog checkbox. When false, no list or
     * tree tasks are queued.
     */
    private boolean enableLoop;
    private JDialog  dialog;

    public AutoFillAction() {
        super(AutoFillAction.class);
    }

    /**
     * Fills the frame once, then runs the queued tasks, refilling the frame after each selection
     * because the views may now show different fields. Keys added during those passes are appended
     * to keys, so the outer loop, bounded by the growing list, also handles lists and trees that
     * appeared only after a selection.
     */
    private void fill() {
        fill(ui.getFrame());
        List<Component> keys = new ArrayList<Component>(pendingTaskMap.keySet());
        for (int i = 0; i < keys.size(); i++) {
            Component c = keys.get(i);
            for (PendingTask t : pendingTaskMap.get(c)) {
                t.run();
                fill(ui.getFrame());
            }
            for (Component k : pendingTaskMap.keySet()) {
                if (!keys.contains(k)) {
                    keys.add(k);
                }
            }
        }
        // Clearing lets the next fill() queue the same lists and trees again.
        pendingTaskMap.clear();
    }

    private void fill(Component c) {
        // A hidden or disabled component is skipped together with all of its children.
        if (!c.isVisible() || !c.isEnabled()) {
            return;
        }
        // Text fields, combo boxes, tables, lists and trees are handled as leaves whose children
        // are not visited; only other containers are recursed into.
        if (c instanceof JTextField) {
            fillTextField((JTextField)c);
        } else if (c instanceof JComboBox) {
            fillComboBox((JComboBox)c);
        } else if (c instanceof JTable) {
            fillTable((JTable)c);
        } else if (c instanceof JList) {
            addPendingTasks((JList)c);
        }else if(c instanceof JTree) {
            addPendingTasks((JTree)c);
        }
        else if (c instanceof Container) {
            Container con = (Container)c;
            for (Component child : con.getComponents()) {
                fill(child);
            }
        }
    }
    
    private void addPendingTasks(JTree t) {
        if (!enableLoop) {
            return;
        }
        // Only the tree with this name is looped, and only once per fill(), since the map entry
        // exists afterwards.
        if ("RAMLEditorTree".equals(t.getName()) && pendingTaskMap.get(t) == null) {
            expandJTree(t);
            List<PendingTask> tasks = new ArrayList<PendingTask>();
            // Expanding first turns every node into a row, so the tasks cover the whole tree. The
            // currently selected path is skipped because it is already shown.
            for (int i = 0; i < t.getRowCount(); i++) {
                TreePath p = t.getPathForRow(i);
                if (!p.equals(t.getSelectionPath())) {
                    tasks.add(new LoopTreeTask(t, p));
                }
            }
            pendingTaskMap.put(t, tasks);
        }
    }

    private void addPendingTasks(JList l) {
        if (!enableLoop) {
            return;
        }
        // Only the list with this name is looped, once per fill(), with one task for every index
        // except the selected one.
        if ("AntennasList".equals(l.getName()) && pendingTaskMap.get(l) == null) {
            List<PendingTask> tasks = new ArrayList<PendingTask>();
            for (int i = 0; i < l.getModel().getSize(); i++) {
                if (l.getSelectedIndex() != i) {
                    tasks.add(new LoopListTask(l, i));
                }
            }
            pendingTaskMap.put(l, tasks);
        }
    }

    private void fillTable(JTable t) {
        // Only models that can report mandatory and missing cells are filled; other tables are
        // left unchanged.
        if (!(t.getModel() instanceof PValidatableTableModel)) {
            return;
        }
        PValidatableTableModel m = (PValidatableTableModel)t.getModel();
        for (int row = 0; row < t.getRowCount(); row++) {
            for (int column = 0; column < t.getColumnCount(); column++) {
                if (!t.isCellEditable(row, column) || !m.isMandatory(row, column) || !m.isMissing(row, column)) {
                    continue;
                }
                // The cell's own editor is prepared to learn what kind of value fits. A text field
                // yields generated text, a combo box one of its items, and either is written
                // straight into the model.
                Component c = t.prepareEditor(t.getCellEditor(row, column), row, column);
                if (c instanceof JTextField) {
                    t.getModel().setValueAt(getTextToFill((JTextField)c), row, column);
                } else if (c instanceof JComboBox) {
                    JComboBox com = (JComboBox)c;
                    int size = com.getModel().getSize();
                    // An empty combo box falls back to its editor component when that is a text
                    // field.
                    if (size == 0) {
                        Component cp = com.getEditor().getEditorComponent();
                        if (cp instanceof JTextField) {
                            t.getModel().setValueAt(getTextToFill((JTextField)cp), row, column);
                        }
                    }
                    if (size == 1) {
                        t.getModel().setValueAt(com.getItemAt(0), row, column);
                    } else if (size > 1) {
                        // With several items, index 0 is skipped: size 4 gives r from 1 to 3. A
                        // single item is taken as it is.
                        int r = 1 + (int)(Math.random() * (size - 1));
                        t.getModel().setValueAt(com.getItemAt(r), row, column);
                    }
                }
            }
        }
    }

    private void fillTextField(JTextField t) {
        if (!isRequiredButMissing(t)) {
            return;
        }
        t.setText(getTextToFill(t));
    }

    /**
     * Chooses a value by what constrains the field: the first attached validator if there is one,
     * otherwise the min and max read from an integer or decimal document. Random text no longer
     * than the field's column count is used when neither applies.
     */
    private String getTextToFill(JTextField t) {
        PValidationListener v = findValidator(t);
        if (v == null) {
            try {
                Document d = t.getDocument();
                if (d instanceof IntegerDocument) {
                    // The bounds are private fields, so they are read via reflection. Any
                    // reflection failure is rethrown as a RuntimeException.
                    Field minF = IntegerDocument.class.getDeclaredField("myMinValue");
                    Field maxF = IntegerDocument.class.getDeclaredField("myMaxValue");
                    minF.setAccessible(true);
                    maxF.setAccessible(true);
                    int minValue = minF.getInt(d);
                    int maxValue = maxF.getInt(d);
                    return getRandomValue(minValue, maxValue);
                } else if (d instanceof DecimalDocument) {
                    Field minF = DecimalDocument.class.getDeclaredField("myMinValue");
                    Field maxF = DecimalDocument.class.getDeclaredField("myMaxValue");
                    minF.setAccessible(true);
                    maxF.setAccessible(true);
                    int minValue = minF.getInt(d);
                    int maxValue = maxF.getInt(d);
                    return getRandomValue(minValue, maxValue);
                }
            } catch (Exception e) {
                throw new RuntimeException("Error occurs when using reflection...", e);
            }
        } else {
            if (v instanceof DiscontinuousNumberRangeValidator) {
                DiscontinuousNumberRangeValidator dnv = (DiscontinuousNumberRangeValidator)v;
                try {
                    // The step is a private field and is read by reflection as well.
                    Double step = getStep(dnv);
                    return getRandomValue(dnv.getMinValue(), dnv.getMaxValue(), step);
                } catch (Exception e) {
                    throw new RuntimeException("Error occurs when using reflection...", e);
                }
            } else if (v instanceof NumberRangeValidator) {
                NumberRangeValidator nv = (NumberRangeValidator)v;
                return getRandomValue(nv.getMinValue(), nv.getMaxValue());
            } else if (v instanceof DecimalListValidator) {
                DecimalListValidator dv = (DecimalListValidator)v;
                return getRandomValue(dv.getValues());
            }
        }
        // Also reached when the validator is none of the three handled kinds.
        return getRandomText(t.getColumns());
    }

    private String getRandomText(int columns) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // The bound is recomputed with a fresh random number on each pass, so the length varies:
        // it is at most columns, and always 0 when columns is 0.
        for (int i = 0; i < columns * Math.random(); i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    private Double getStep(DiscontinuousNumberRangeValidator dnv) throws Exception {
        Field f = DiscontinuousNumberRangeValidator.class.getDeclaredField("myStep");
        f.setAccessible(true);
        Double step = (Double)f.get(dnv);
        return step;
    }

    private String getRandomValue(List values) {
        int r = (int)(Math.random() * values.size());
        return values.get(r).toString();
    }

    private String getRandomValue(double minValue, double maxValue, double step) {
        // Picks a whole number of steps inside the range. For example, min 0, max 100 and step 5
        // give 20 steps and a random 0 to 19, so values 0 to 95, truncated to an int.
        long maximalStep = (long)((maxValue - minValue) / step);
        long randomStep = (long)(maximalStep * Math.random());
        Double r = minValue + randomStep * step;
        return String.valueOf(r.intValue());
    }

    private String getRandomValue(double minValue, double maxValue) {
        // The value is uniform in [min, max) and then truncated toward zero. For example, 1 to 10
        // yields 1 to 9, never the max itself.
        Double r = minValue + (maxValue - minValue) * Math.random();
        return String.valueOf(r.intValue());
    }

    private PValidationListener findValidator(JTextField t) {
        // Returns the first registered listener of this type, or null when there is none.
        for (PValidationListener l : t.getListeners(PValidationListener.class)) {
            return l;
        }
        return null;
    }

    private Object fillComboBox(JComboBox c) {
        // Only combos flagged through the requiredButMissing client property are changed. An empty
        // combo stays as it is and null is returned.
        if (!isRequiredButMissing(c)) {
            return null;
        }
        Object value = null;
        int size = c.getModel().getSize();
        if (size == 1) {
            c.setSelectedIndex(0);
            value = c.getItemAt(0);
        } else if (size > 1) {
            int r = 1 + (int)(Math.random() * (size - 1));
            c.setSelectedIndex(r);
            value = c.getItemAt(r);
        }
        return value;
    }

    private boolean isRequiredButMissing(JComponent c) {
        // The flag counts only when set to Boolean.TRUE; an absent property or any other value
        // means not missing.
        return Boolean.TRUE.equals(c.getClientProperty("requiredButMissing"));
    }

    @Override
    protected BTSExecutable createExecutable() {
        // The action object is its own executable, so the task map, the loop flag and the dialog
        // are shared by every execution, the dialog and the hotkey listener.
        return this;
    }

    @Override
    public void execute() {
        // The hotkey listener is registered here only when the AutoFillEnabled setting is "true".
        // Each call creates and shows a new dialog.
        boolean keyEnabled = "true".equals(PSettings.getInstance().get("AutoFillEnabled"));
        if (keyEnabled) {
            Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
        }
        enableLoop = "true".equals(PSettings.getInstance().get("AutoFillEnableLoop"));
        dialog= new AutoFillDialog();
        dialog.setVisible(true);
    }
    
    private static void expandJTree(JTree tree) {
        int rc = 0;

        // Expanding adds rows, so passes repeat until the row count stops changing. Rows are
        // expanded bottom-up because expanding row x inserts rows only after x, leaving the
        // indices still to visit unchanged.
        do {
            rc = tree.getRowCount();
            for (int x = rc; x >= 0; x--) {
                tree.expandRow(x);
            }
        } while (rc != tree.getRowCount());
    }

    static class LoopTreeTask implements PendingTask {
        private JTree tree;
        private TreePath path;

        LoopTreeTask(JTree t, TreePath p) {
            tree = t;
            path=p;
        }

        @Override
        public String toString() {
            return ("LoopTreeTask[tree path: " + path + "]");
        }

        @Override
        public void run() {
            // Only the selection changes here; any change in the views comes from listeners on the
            // tree.
            tree.setSelectionPath(path);            
        }

    }

    static class LoopListTask implements PendingTask {
        private JList list;
        private int index;

        LoopListTask(JList l, int i) {
            list = l;
            index = i;
        }

        @Override
        public void run() {
            list.setSelectedIndex(index);
        }
    }

    /**
     * Marker type for the selection steps that fill() queues and runs.
     */
    interface PendingTask extends Runnable {
    }
    
    /**
     * Non-static inner class: it reads ui and enableLoop and calls fill() of the enclosing action.
     */
    class AutoFillDialog extends JDialog {
        
        AutoFillDialog() {
            super(ui.getFrame());
            setTitle("Auto Fill");
            buildUI();
            pack();
            setLocationRelativeTo(ui.getFrame());
        }

        private void buildUI() {
            setLayout(new MigLayout());
            final JCheckBox hotkeyCheckbox = new JCheckBox("Enable hotkey: ");
            final JLabel keyLabel = new JLabel("Ctrl + Alt + ");
            final JComboBox keyList = new JComboBox(getA2Z());
            final JCheckBox loopCheckBox = new JCheckBox("Loop lists and trees");
            JButton fill = new JButton("Fill now");
            JButton close = new JButton("Close");
            add(hotkeyCheckbox);
            add(keyLabel);
            add(keyList, "wrap, cell 1 0");
            add(loopCheckBox, "wrap");
            add(new JLabel(TextUtils.textWrap("Some views are changed when the selection on some list or tree is changed, "
                                        + "enable this "
                                        + " option would loop all the items in "
                                        + "the list or tree and fill all of the views accordingly.", 50)), "gapleft 6, span");
            add(fill);
            add(close, "wrap");
            boolean keyEnabled = "true".equals(PSettings.getInstance().get("AutoFillEnabled"));
            hotkeyCheckbox.setSelected(keyEnabled);
            loopCheckBox.setSelected(enableLoop);
            keyList.setSelectedIndex(getIndex());
            keyLabel.setEnabled(hotkeyCheckbox.isSelected());
            keyList.setEnabled(hotkeyCheckbox.isSelected());
            hotkeyCheckbox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    PSettings.getInstance().set("AutoFillEnabled", hotkeyCheckbox.isSelected());
                    keyLabel.setEnabled(hotkeyCheckbox.isSelected());
                    keyList.setEnabled(hotkeyCheckbox.isSelected());
                    // Before adding, the toolkit's listeners are scanned so that a HotkeyListener
                    // is not registered twice.
                    if (hotkeyCheckbox.isSelected()) {
                        for (AWTEventListener li : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
                            if (li instanceof HotkeyListener) {
                                return;
                            }
                        }
                        Toolkit.getDefaultToolkit().addAWTEventListener(hotkeyListener, AWTEvent.KEY_EVENT_MASK);
                    } else {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(hotkeyListener);
                    }
                }
            });
            loopCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    PSettings.getInstance().set("AutoFillEnableLoop", loopCheckBox.isSelected());
                    enableLoop = loopCheckBox.isSelected();
                }
            });
            keyList.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // When the selection changes, JComboBox reports the deselected item first and
                    // the selected one second, so the stored letter ends up as the new choice.
                    PSettings.getInstance().set("AutoFillKey", e.getItem().toString());
                }
            });
            fill.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    fill();
                }
            });
            close.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Close only hides the dialog; a registered hotkey listener stays active.
                    setVisible(false);
                }
            });
        }

        /**
         * Maps the stored letter to its position in the combo, e.g. the default "F" gives 5.
         */
        private int getIndex() {
            String key = PSettings.getInstance().get("AutoFillKey", "F");
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(key);
        }

        private String[] getA2Z() {
            String a2z = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            String[] A2Z = new String[a2z.length()];
            for (int i = 0; i < a2z.length(); i++) {
                A2Z[i] = String.valueOf(a2z.charAt(i));
            }
            return A2Z;
        }

    }

    class HotkeyListener implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {
                // The setting is read on every key event, so a letter changed in the dialog takes
                // effect at once. The letter's char can be compared with the key code because VK_A
                // to VK_Z equal 'A' to 'Z'.
                String key = PSettings.getInstance().get("AutoFillKey", "F");
                char cKey = key.charAt(0);
                KeyEvent ke = (KeyEvent)event;
                // Only key presses with both Ctrl and Alt held trigger a fill; releases and typed
                // events are ignored.
                if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == cKey
                        && (ke.getModifiers() & KeyEvent.ALT_MASK) != 0 && (ke.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
                    fill();
                }
            }

        }

    }
}
