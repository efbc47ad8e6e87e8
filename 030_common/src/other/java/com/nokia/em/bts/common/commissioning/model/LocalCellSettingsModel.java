package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Encapsulates the commissioning properties for local cells.
 */
abstract public class LocalCellSettingsModel extends AbstractCommissioningModel implements Observer {

    // Used to ensure "currentValue" has the same value as "valueDocument"
    private class ValueSyncListener implements DocumentListener {

        private int lastValue = -1;

        @Override
        public void insertUpdate(DocumentEvent e) {
            syncFromDocument();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            syncFromDocument();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            syncFromDocument();
        }

        private void syncFromDocument() {

            if (!valueDocument.isEmpty()) {
                int newValue = valueDocument.getValue();
                if (lastValue != newValue) {
                    lastValue = newValue;
                    currentValue = newValue;
                    notifyIfChanged();
                }
            }

        }
    }

    // Integer document that rejects a few fixed inputs.
    private static class ValidatedIntegerDocument extends IntegerDocument {

        private static final long serialVersionUID = 1L;

        //recognized strings
        static private final String FIRST_TOKEN = decode("");
        static private final String SECOND_TOKEN = decode("");
        static private final String[] FORBIDDEN_TOKENS = {decode(""), decode("")};

        // XOR-decodes an obfuscated string constant.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        public ValidatedIntegerDocument(int min, int max) {
            super(min, max);
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

            String sett = new StringBuffer(getText(0, getLength())).insert(offs, str).toString();

            if (sett != null
                    && (sett.equals(FORBIDDEN_TOKENS[0])
                    || sett.equals(FORBIDDEN_TOKENS[1]))) {
                rejectInput();
                return;
            }

            super.insertString(offs, str, a);
        }
    }

    protected int subMode;
    protected int mode;
    protected int savedMode;
    protected String savedValue;
    protected boolean savedEnabled;
    protected MessageBundle translator;
    protected List<CommissioningDefaults> cellSettings;
    protected CellListModel listModel;
    private int selectedIndex = 0;
    // mode constants
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int SUB_MODE_TWO = 2;
    public static final int SUB_MODE_THREE = 3;
    public static final int SUB_MODE_ONE = 1;
    public static final int SUB_MODE_NONE = 0;
    protected boolean enabled;
    protected int currentValue;
    private String label;
    protected Integer kind = 0;
    public static final int KIND_ONE = 1;
    private int auxValue;
    private int preset;
    protected IntegerDocument valueDocument;

    // Texts used for the tree rows.
    private static final String[] keys = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param parent parent model
     * @param peer peer
     * @param modelInit model initializer
     */
    public LocalCellSettingsModel(CommissioningModel2 parent, CommissioningObserver peer, ModelInitializer modelInit) {
        super(parent, peer, modelInit);
        cellSettings = new ArrayList<CommissioningDefaults>();
        translator = MessageBundleFactory.getInstance().getBundle(this.getClass());
    }

    /**
     * Resets the local cell settings to their defaults (outside factory mode)
     * and applies the given SCF node.
     *
     * @param node the node
     */
    @Override
    public void applyScf(ScfNode node) {
        if (!FactoryMode.isActive()) {
            enabled = false;
            mode = MODE_ONE;
            int max = getMaxValue();
            valueDocument = new ValidatedIntegerDocument(MODE_ONE, max);
            valueDocument.addDocumentListener(new ValueSyncListener());
            currentValue = CommissioningDefaults.getDefaultCount();
            subMode = SUB_MODE_TWO;
        }

        super.applyScf(node);
    }

    /**
     * Returns the commissioning defaults of a cell.
     *
     * @param index index
     * @return the index-th cell's commissioning defaults
     */
    public CommissioningDefaults getCellDefaults(int index) {
        return ((CellHwModel) getHardwareItems().get(index)).getCommissionParams();
    }

    /**
     * Returns the index of the selected cell in the list.
     *
     * @return index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Sets the index of the selected cell.
     *
     * @param index the new selected index
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        fireModelChanged();
    }

    /**
     * Returns the selected cell reference.
     *
     * @return selected cell.
     */
    public CommissioningDefaults getSelectedCell() {
        if (selectedIndex > -1 && cellSettings.size() > selectedIndex) {
            return cellSettings.get(selectedIndex);
        }
        return null;
    }

    /**
     * Returns the currently selected reference in the cell list.
     *
     * @return cell hardware item.
     */
    public CellHwModel getSelectedItem() {
        if (selectedIndex > -1) {
            return (CellHwModel) getHardwareItems().get(selectedIndex);
        }
        return null;
    }

    /**
     * Sets the enabled state, clears the width text of all cells and
     * switches to mode one.
     *
     * @param liveEnabledFlag whether local cell settings are enabled
     */
    public void resetCells(boolean liveEnabledFlag) {
        boolean flag = AbstractCommissioningModel.flag;
        setEnabled(liveEnabledFlag);

        if (liveEnabledFlag) {
            for (CommissioningDefaults cell : cellSettings) {
                cell.setWidthText("");

                if (flag) {
                    break;
                }
            }
            if (!flag) {
                setMode(1);
                fireModelChanged();
                return;
            }
        }

        for (CommissioningDefaults cell : cellSettings) {
            cell.setWidthText("");

            if (flag) {
                break;
            }
        }

        setMode(1);
        fireModelChanged();
    }

    /**
     * Returns getter for the value document.
     *
     * @return document reference
     */
    public IntegerDocument getValueDocument() {
        return valueDocument;
    }

    /**
     * Returns the document's value in mode three, otherwise the stored
     * current value.
     *
     * @return value
     */
    public final int readValue() {
        if (valueDocument.isEmpty()
                || mode == MODE_TWO
                || mode == MODE_ONE) {
            return currentValue;
        }
        return valueDocument.getValue();
    }

    /**
     * Synchronizes the field with the document.
     *
     * @return value
     */
    public final int syncValue() {
        boolean flag = AbstractCommissioningModel.flag;

        if (mode == MODE_ONE) {
            currentValue = CommissioningDefaults.getDefaultCount();

            if (flag) {
                currentValue = valueDocument.getValue();
            }
        } else {
            if (mode == MODE_TWO) {
                currentValue = 1;

                if (flag) {
                    currentValue = valueDocument.getValue();
                }
            } else {
                currentValue = valueDocument.getValue();
            }
        }
        return currentValue;
    }

    /**
     * Checks if the new mode can be set depending on a constraint. Some combinations
     * are not legal in the current design.
     *
     * @param nMode new mode
     * @param nFlags number of flags
     * @return is allowed
     */
    public boolean isModeAllowed(int nMode, int nFlags) {
        if ((nMode == MODE_ONE
                || nMode == MODE_TWO)
                && nFlags == 13) {
            return true;
        }

        if (nMode == MODE_THREE
                && nFlags == 1) {
            return true;
        }

        if (nMode == MODE_ONE
                && nFlags != 13
                && nFlags != 14) {
            return true;
        }

        return false;
    }

    /**
     * Returns whether the local cell setting is currently valid. (The value is within its
     * range, or the mode is not three).
     *
     * @return is valid
     */
    public final boolean isValueValid() {
        // settings not enabled is always valid
        if (!isEnabled()) {
            return true;
        }

        if (!isModeThree()) {
            return true;
        }

        if (valueDocument.isEmpty()) {
            return false;
        }

        int current = valueDocument.getValue();
        boolean valid = (1 <= current && current < 13) || (14 < current && current <= getMaxValue());

        if (valid) {
            currentValue = current;
        }

        return valid;
    }

    /**
     * Property getter.
     *
     * @return subModeValue
     */
    public final int getSubMode() {
        return subMode;
    }

    /**
     * Returns the index of the mode.
     *
     * @return index of mode
     */
    public int getModeIndex() {
        int modeValue = 0;

        switch (getMode()) {
            case MODE_ONE:
                modeValue = (preset == MODE_TWO ? preset : MODE_ONE);
                break;
            case MODE_TWO:
                modeValue = 3;
                break;
            case MODE_THREE:
                modeValue = MODE_ONE;
                break;
        }

        return modeValue;
    }

    /**
     * Property setter.
     *
     * @param askParam setup value
     */
    public final void setSubMode(int askParam) {
        subMode = askParam;
    }

    /**
     * Property getter.
     *
     * @return int
     */
    public int getMode() {
        return mode;
    }

    /**
     * Property setter.
     *
     * @param askParam setup option
     */
    public final void setMode(int askParam) {
        boolean flag = AbstractCommissioningModel.flag;
        int nOldValue = mode;
        mode = askParam;

        if (nOldValue == mode) {
            return;
        }

        if (mode == MODE_TWO) {
            setSubMode(SUB_MODE_THREE);
            currentValue = 1;

            if (!flag) {
                notifyIfChanged();
                fireModelChanged();
                return;
            }
        }

        if (mode == MODE_THREE) {
            setSubMode(SUB_MODE_ONE);

            if (flag) {
                setSubMode(SUB_MODE_ONE);
                currentValue = CommissioningDefaults.getDefaultCount();
            }
        } else {
            setSubMode(SUB_MODE_ONE);
            currentValue = CommissioningDefaults.getDefaultCount();
        }

        notifyIfChanged();
        fireModelChanged();
    }

    /**
     * Property helper.
     *
     * @return boolean.
     */
    public final boolean isModeOne() {
        return (mode == MODE_ONE);
    }

    /**
     * Property helper.
     *
     * @return boolean.
     */
    public final boolean isModeTwo() {
        return (mode == MODE_TWO);
    }

    /**
     * Property helper.
     *
     * @return boolean.
     */
    public final boolean isModeThree() {
        return (mode == MODE_THREE);
    }

    /**
     * Property setter.
     *
     * @param askLabel label
     */
    public void setLabel(String askLabel) {
        label = askLabel;
    }

    /**
     * Property getter.
     *
     * @return String.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Ensures that each cell's value is LEGAL, if possible.
     */
    public void sanitizeCells() {
        boolean flag = AbstractCommissioningModel.flag;

        if (FactoryMode.isActive()) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        Iterator iter = cellSettings.iterator();

        for (;;) {
            if (!iter.hasNext()) {
                break;
            }
            CommissioningDefaults defaults = (CommissioningDefaults) iter.next();
            int value = defaults.widthValue();
            if (value != -1
                    && (value < CommissioningDefaults.getDefaultWidth()
                        || value > CommissioningDefaults.getDefaultHeight())) {

                defaults.setWidthText(CommissioningDefaults.getDefaultLabelA());
            }

            if (flag) {
                break;
            }
        }
    }

    /**
     * Populates the title and the data for the cell.
     *
     * @param leaf leaf node
     */
    protected void populateTree(TreeLeaf leaf) {
        boolean flag = AbstractCommissioningModel.flag;
        Vector data = new Vector();
        data.add(translator.getString(keys[5]));

        if (getMode() == MODE_ONE) {
            data.add(translator.getString(keys[3]));
            if (!flag) {
                leaf.addRow(data);
                populateTreeDetails(leaf);
                return;
            }
        }
        if (getMode() == MODE_TWO) {
            data.add(translator.getString(keys[6]));
            if (!flag) {
                leaf.addRow(data);
                populateTreeDetails(leaf);
                return;
            }
        }
        if (getMode() == MODE_THREE) {
            data.add(translator.getString(keys[4]));
        }

        leaf.addRow(data);
        populateTreeDetails(leaf);
    }

    /**
     * Populates the tree details.
     *
     * @param leaf tree node
     */
    protected void populateTreeDetails(TreeLeaf leaf) {
        Vector details = new Vector();
        if (getMode() == MODE_TWO) {
            details.add(translator.getString(keys[2]));

            details.add(keys[1]);

            if (AbstractCommissioningModel.flag) {
                details.add(translator.getString(keys[0]));
                details.add(getValueText());
            }
        } else {
            details.add(translator.getString(keys[0]));

            details.add(getValueText());
        }

        leaf.addRow(details);
    }

    /**
     * Returns the synchronized value as text.
     *
     * @return value text
     */
    protected String getValueText() {
        return String.valueOf(syncValue());
    }

    /**
     * Returns the validator associated to this kind of model.
     *
     * @param str name
     * @return validator
     */
    @Override
    protected Validator getValidator(String str) {
        return ValidatorRegistry.getInstance().getValidator(LocalCellSettingsModel.class);
    }

    /**
     * Handles setup of field's values.
     *
     * @param nValue new value
     */
    public final void setValue(int nValue) {
        valueDocument.setValue(nValue);
        currentValue = nValue;

        notifyIfChanged();
    }

    /**
     * Derives the mode from the current value and sub mode and stores it
     * as the saved mode.
     */
    public void resetMode() {
        boolean flag = AbstractCommissioningModel.flag;

        if (currentValue == 13
                || currentValue == 14
                || currentValue > getMaxValue()
                || !enabled) {
            mode = MODE_ONE;
            savedMode = MODE_ONE;
            valueDocument.clear();
            return;
        }

        if (subMode == SUB_MODE_THREE) {
            mode = MODE_TWO;
            savedMode = MODE_TWO;
            valueDocument.clear();
        } else {
            mode = MODE_THREE;
            savedMode = MODE_THREE;
        }

        if (!flag) {
            return;
        }

        mode = MODE_ONE;
        savedMode = MODE_ONE;
        valueDocument.clear();
    }

    /**
     * Notifies observers if something has changed.
     *
     */
    protected void notifyIfChanged() {
        if (isModified()) {
            setChanged();
            if (!AbstractCommissioningModel.flag) {
                return;
            }
        }
        clearChanged();
    }

    /**
     * Checks whether current status is different from saved ones.
     *
     * @return boolean
     */
    protected boolean isModified() {
        boolean modeChanged = false;

        if (!FactoryMode.isActive()) {
            String curredValue = String.valueOf(currentValue);
            modeChanged = mode != savedMode
                    || !curredValue.equals(savedValue)
                    || enabled != savedEnabled;
        }

        return modeChanged;
    }

    /**
     * Returns the cell hardware items of the commissioning model, or an
     * empty list if there is none.
     *
     * @return list of the cell's hardware items.
     */
    public List<CellHwModel> getHardwareItems() {
        if (getCommissioningModel() != null) {
            return getCommissioningModel().getCellItems();
        }

        return new ArrayList<CellHwModel>();
    }

    /**
     * Returns the current maximum cell value.
     *
     * @return max value
     */
    public int getMaxValue() {
        if (getCommissioningModel().getCellLimits() == null) {
            return 0;
        }
        return getCommissioningModel().getCellLimits().getMaxValue();
    }

    // Stores the current mode as the saved one.
    public void saveMode() {
        savedMode = mode;
    }

    // Stores the current value as the saved one.
    public void saveValue() {
        savedValue = String.valueOf(readValue());
    }

    /**
     * Checks if change can be accepted.
     *
     * @return boolean
     */
    public boolean canApply() {
        if (FactoryMode.isActive()) {
            return allCellsValid();
        }

        return isValueValid() && allCellsValid();
    }

    /**
     * Returns whether a specific cell is currently valid.
     *
     * @param cell cell
     * @return boolean
     */
    public boolean isCellValid(CommissioningDefaults cell) {
        if (FactoryMode.isActive()) {
            return true;
        }

        return !isEnabled() || !cell.getWidthDocument().isEmpty();
    }

    /**
     * Returns whether all cells are currently valid.
     *
     * @return Returns whether all cells are currently valid.
     */
    protected boolean allCellsValid() {
        boolean flag = AbstractCommissioningModel.flag;

        Iterator iter = cellSettings.iterator();

        while (iter.hasNext()) {
            CommissioningDefaults defaults = (CommissioningDefaults) iter.next();

            if (!isCellValid(defaults)) {
                return false;
            }

            if (flag) {
                break;
            }
        }

        return true;
    }

    /**
     * Returns a tally of the invalid cell at the given index.
     *
     * @param index index
     * @return tally
     */
    public Tally getCellStatus(int index) {
        int failedCount = 0;
        int warningCount = 0;

        if (!isCellValid(getCellDefaults(index))) {
            ++failedCount;
        }

        return new Tally(failedCount, warningCount);
    }

    /**
     * Property setter.
     *
     * @param askMode modification mode.
     */
    public void setSavedMode(int askMode) {
        savedMode = askMode;
    }

    /**
     * Property setter.
     *
     * @param askValue the saved value.
     */
    public void setSavedValue(String askValue) {
        savedValue = askValue;
    }

    /**
     * Updates the model based on the change received.
     *
     * @param gogglobox observable
     * @param object objects
     */
    @Override
    public void update(Observable gogglobox, Object object) {
        boolean flag = AbstractCommissioningModel.flag;

        List addedItems = getHardwareItems();

        if (addedItems.size() - 1 < selectedIndex) {
            selectedIndex = 0;
        }

        if (gogglobox instanceof LCRModel) {
            Iterator iter = addedItems.iterator();
            while (iter.hasNext()) {
                boolean contains = false;
                CellHwModel item = (CellHwModel) iter.next();
                CommissioningDefaults wrapper = item.getCommissionParams();
                Iterator genIter = cellSettings.iterator();
                while (genIter.hasNext()) {
                    CommissioningDefaults generic = (CommissioningDefaults) genIter.next();
                    if (generic.equals(wrapper)) {
                        contains = true;
                        if (!flag) {
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }

                if (!contains) {
                    updateCell(wrapper);
                }

                if (flag) {
                    break;
                }
            }

            rebuildCells();

            return;
        }
    }

    /**
     * Rebuilds the cell list before delegating to the base class.
     */
    @Override
    public void refreshHardware() {
        rebuildCells();

        super.refreshHardware();
    }

    /**
     * Rebuilds the cell list from the hardware items.
     */
    public void rebuildCells() {
        boolean flag = AbstractCommissioningModel.flag;

        cellSettings.clear();

        List unfilteredItems = getHardwareItems();
        for (Iterator iter = unfilteredItems.iterator(); iter.hasNext();) {
            CellHwModel item = (CellHwModel) iter.next();
            cellSettings.add(item.getCommissionParams());

            if (flag) {
                break;
            }
        }

        fireModelChanged();
    }

    /**
     * Returns whether the local cell settings are enabled.
     *
     * @return true if enabled, false otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the local cell settings are enabled.
     *
     * @param askParam true if enabled, false otherwise.
     */
    public final void setEnabled(boolean askParam) {
        enabled = askParam;

        notifyIfChanged();
    }

    /**
     * Stores the enabled state as the saved one.
     */
    public void saveEnabled() {
        savedEnabled = enabled;
    }

    /**
     * Returns the list model for the cell list.
     *
     * @return the list model for the cell list.
     */
    public CellListModel getListModel() {
        if (listModel == null) {
            listModel = new CellListModel();
        }

        return listModel;
    }

    /**
     * Resets the given cell's width text if the settings are enabled.
     *
     * @param commissionParams commissioning data
     */
    protected void updateCell(CommissioningDefaults commissionParams) {
        if (FactoryMode.isActive()) {
            return;
        }

        if (isEnabled()) {
            commissionParams.setWidthText(CommissioningDefaults.getDefaultText());
        }
    }

    /**
     * Property getter.
     *
     * @return int
     */
    public int getKind() {
        return kind.intValue();
    }

    /**
     * Property setter.
     *
     * @param cellKind cell model
     */
    public void setKind(Integer cellKind) {
        kind = cellKind;
    }

    /**
     * Checks default setting.
     *
     * @return boolean
     */
    public boolean isDefaultKind() {
        return (KIND_ONE == kind.intValue());
    }

    /**
     * Gets an auxiliary value.
     *
     * @return value
     */
    public int getAuxValue() {
        return auxValue;
    }

    /**
     * Sets an auxiliary value.
     *
     * @param askValue value
     */
    public void setAuxValue(int askValue) {
        auxValue = askValue;
    }

    /**
     * Gets the preset mode.
     *
     * @return value
     */
    public int getPreset() {
        return preset;
    }

    /**
     * Sets the preset mode.
     *
     * @param askPreset value
     */
    public void setPreset(int askPreset) {
        preset = askPreset;
    }

    /**
     * ListModel over the cell hardware items.
     */
    public class CellListModel extends AbstractListModel {

        /**
         * Explicit empty constructor.
         */
        protected CellListModel() {
            super();
        }

        /**
         * Returns the number of cell hardware items.
         *
         * @return @see javax.swing.ListModel#getSize
         */
        @Override
        public int getSize() {
            List hardwareItems = getHardwareItems();

            return hardwareItems.size();
        }

        /**
         * @see javax.swing.ListModel#getElementAt
         */
        @Override
        public Object getElementAt(int index) {
            return getHardwareItems().get(index);
        }
    }

}
