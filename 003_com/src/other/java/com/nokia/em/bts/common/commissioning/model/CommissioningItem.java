/*
 * Wraps one hardware unit for a commissioning dialog: it keeps editable name, description and
 * number documents, the list of branch systems assigned to the unit, and a text state, and mirrors
 * every change into the bound HardwareUnit. Edits to the documents reach the model through the
 * inner FieldChangeListener, while setters write to both the document and the model directly. Item
 * and state changes recompute the unit's assigned flag and the summary label, and dialog listeners
 * are told through notifyListeners. validate turns the current values into counts of errors and
 * warnings.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.CommissioningTableModel;
import com.nokia.em.bts.common.dialog.CommissioningItemListener;
import com.nokia.em.bts.common.hwmodel.BranchSystem;
import com.nokia.em.bts.common.hwmodel.DeviceUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.UnitTypes;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.TextFieldDocument;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CommissioningItem extends CommissioningItemBase implements Comparable {
    private static final String[] strings;

    public static int rangeStart = 0;
    /**
     * Inclusive bounds shared by every instance: they size each new number document and are
     * rechecked in validate, so changing them affects only documents created afterwards.
     */
    public static int rangeMin = 1;
    public static int rangeMax = 255;
    /**
     * Copy-on-write, so a listener may add or remove listeners while itemChanged is being
     * delivered without a ConcurrentModificationException.
     */
    private final Set<CommissioningItemListener> dialogListeners;
    private String displayName;
    /**
     * Branch systems assigned to this item, kept in insertion order except where insertItem
     * replaces a slot; each entry is also registered with the model when one is bound.
     */
    private final List<BranchSystem> items;
    /**
     * Stays null until ensureSettings runs, so copySettingsToModel does nothing before then.
     */
    private HardwareSettings settings;
    /**
     * Compared against entries of the strings table to decide the assigned flag, the model status
     * and the fallback summary text.
     */
    private String state;
    private String summary;
    /**
     * Both -1 and 0 mean no position, and updateDisplayName then adds no digits.
     */
    private int position = 0;
    private IntegerDocument numberDocument;
    private boolean editable;
    private final DocumentListener documentListener;
    public static final int optionA = 0;
    public static final int optionB = 1;
    public static final int modeDefault = 0;
    public static final int modeAlternate = 1;
    private boolean modified = false;

    /**
     * Builds an item with no hardware unit; getModel() is null, so writes to the model are skipped
     * and the listeners attached here only fire into an empty listener set.
     */
    public CommissioningItem(boolean paramboolean) {
        helper = null;
        position = 0;
        standalone = paramboolean;
        items = new CopyOnWriteArrayList();
        dialogListeners = new CopyOnWriteArraySet();
        documentListener = new FieldChangeListener();
        nameField = new TextFieldDocument(labelText, true);
        nameField.addDocumentListener(documentListener);
        descriptionField = new TextFieldDocument(labelItems, true);
        descriptionField.addDocumentListener(documentListener);
        numberDocument = new IntegerDocument(rangeMin, rangeMax);
        numberDocument.addDocumentListener(documentListener);
        state = strings[13];
        setName("");
        setDescription("");
        setIndex(0);
        updateSummary();
        updateDisplayName();
        tableModel = new CommissioningTableModel(helper, true);
        tableModel.addTableModelListener(this);
    }

    public HardwareUnit getModel() {
        return (HardwareUnit)helper;
    }

    /**
     * Any edit to the three documents copies all of them back into the model; only name and
     * description edits notify dialog listeners, since setNumber notifies on its own.
     */
    private class FieldChangeListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent paramDocumentEvent) {
            if (paramDocumentEvent.getDocument() != numberDocument) {
                notifyListeners();
            }
            syncToModel();
        }

        @Override
        public void removeUpdate(DocumentEvent paramDocumentEvent) {
            if (paramDocumentEvent.getDocument() != numberDocument) {
                notifyListeners();
            }
            syncToModel();
        }

        @Override
        public void changedUpdate(DocumentEvent paramDocumentEvent) {
            if (paramDocumentEvent.getDocument() != numberDocument) {
                notifyListeners();
            }
            syncToModel();
        }

        /**
         * An empty number field leaves the model's previous number untouched instead of writing a
         * value.
         */
        private void syncToModel() {
            if (getModel() != null) {
                getModel().setDescription(descriptionField.getValue());
                getModel().setName(nameField.getValue());
                if (!numberDocument.isEmpty()) {
                    getModel().setNumber(numberDocument.getInt());
                }
            }
        }
    }

    /**
     * Document listeners are attached only after the initial name, description, index and number
     * are loaded, so loading the unit's own values does not echo them back to it through
     * syncToModel.
     */
    public CommissioningItem(HardwareUnit paramS) {
        helper = paramS;
        position = helper.getPosition();
        getModel().setCommissioning(true);
        standalone = true;
        items = new CopyOnWriteArrayList();
        dialogListeners = new CopyOnWriteArraySet();
        documentListener = new FieldChangeListener();
        nameField = new TextFieldDocument(isDeviceType() ? labelCombo : labelText, true);
        descriptionField = new TextFieldDocument(labelItems, true);
        numberDocument = new IntegerDocument(rangeMin, rangeMax);
        state = strings[19];
        helper.setStatus(strings[20]);
        setName(helper.getName());
        setDescription(helper.getDescription());
        // getStatusCode maps a numbered unit to 1 and any other unit to 0.
        setIndex(getStatusCode((HardwareUnit) helper));
        applyModelDefaults();
        nameField.addDocumentListener(documentListener);
        descriptionField.addDocumentListener(documentListener);
        numberDocument.addDocumentListener(documentListener);
        setSelectedItem(helper.getBranchSystem());
        updateSummary();
        updateDisplayName();
        // Links the unit back to this item, so each side can reach the other.
        helper.setCommissioningItem(this);
        tableModel = new CommissioningTableModel(helper, true);
        tableModel.addTableModelListener(this);
    }

    @Override
    public String toString() {
        // Standalone items show the name built by updateDisplayName; others show a translated
        // fixed label looked up through this class's translator.
        if (standalone) {
            return displayName;
        }

        return TranslatorFactory.getInstance().getTranslator(((Object) this).getClass()).translate(strings[12]);
    }

    /**
     * Display name, model position and summary are all refreshed, because buildLabel falls back to
     * the position when there is no first item.
     */
    public void setPosition(int paramInt) {
        position = paramInt;
        updateDisplayName();
        helper.setPosition(paramInt);
        updateSummary();
        notifyListeners();
    }

    /**
     * Rebinds an existing item to another unit; the document listeners from construction stay
     * attached, while a fresh table model is created for the new unit.
     */
    public void setModel(HardwareUnit paramS) {
        this.helper = paramS;
        this.position = this.helper.getPosition();
        getModel().setCommissioning(true);

        nameField.setLabel(this.isDeviceType() ? labelCombo : labelText);
        setName(helper.getName());
        setDescription(helper.getDescription());
        setSelectedItem(helper.getBranchSystem());
        setIndex(getStatusCode(paramS));
        applyModelDefaults();
        updateSummary();
        updateDisplayName();
        helper.setCommissioningItem(this);
        tableModel = new CommissioningTableModel(helper, true);
        tableModel.addTableModelListener(this);
    }

    /**
     * Device-type units that carry a manually set number keep whatever the number field holds; all
     * others have the model's number copied into it, which also notifies listeners.
     */
    private void applyModelDefaults() {
        if (UnitTypes.DEVICE_TYPE.equals(helper.getType()) && ((DeviceUnit) helper).hasManualNumber()) {
            return;
        }
        setNumber(((HardwareUnit) helper).getNumber());
    }

    /**
     * Uses the first entry of the item list, not the model's primary branch system; the alternate
     * unit type only changes the separator text.
     */
    private void updateSummary() {
        if ((getModel() != null) && (getModel().getType().equals(UnitTypes.ALTERNATE_TYPE))) {
            summary = buildLabel(getItem(0), strings[5]);
        } else {
            summary = buildLabel(getItem(0), strings[6]);
        }
    }

    /**
     * For position 3 the result is the type label followed by "3"; for position 0 or -1 it is the
     * label alone, and numbered units then append fixed text and the current number.
     */
    private void updateDisplayName() {
        if (helper == null) {
            return;
        }

        String modelName = getTypeLabel();
        String posStr = ((position == -1) || (position == 0)) ? "" : String.valueOf(position);
        if (((HardwareUnit) helper).isNumbered()) {
            String countString = getNumberField().isEmpty() ?
                    "" : String.valueOf(getNumberField().getInt());
            displayName = modelName + posStr + strings[14] +
                    strings[15] + " " + countString + "";
            return;
        }

        displayName = modelName + posStr;
    }

    private String getTypeLabel() {
        if (helper.getType().equals(UnitTypes.DEVICE_TYPE)) {
            return strings[1];
        }
        return strings[2];
    }

    public boolean isDeviceType() {
        return UnitTypes.DEVICE_TYPE.equals(helper.getType());
    }

    public String getSummary() {
        return summary;
    }

    /**
     * With a branch system the label is its parent's name, the postfix and its index; without one
     * the text depends on the state, and may end in the raw position, such as -1.
     */
    public String buildLabel(final BranchSystem branchSystem, final String postFix) {
        String summaryString = null;
        if (branchSystem != null) {
            summaryString = branchSystem.getParent().getName() + postFix + branchSystem.getIndex();
        } else if (state.equals(strings[16])) {
            summaryString = strings[18];
        } else {
            summaryString = strings[17] + position;
        }
        return summaryString;
    }

    public void setSummary(String paramString) {
        summary = paramString;
    }

    public int getPosition() {
        return position;
    }

    public void setEditable(boolean paramBoolean) {
        editable = paramBoolean;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getState() {
        return state;
    }

    /**
     * One state refreshes the assigned flag from refreshState's rule; every other state marks the
     * unit assigned only while the list holds at least one branch system, and each branch sets its
     * own status text.
     */
    public void setState(String paramString) {
        state = paramString;
        if (strings[11].equals(state)) {
            refreshState();
            helper.setStatus(strings[7]);
            updateSummary();
            return;
        }

        if (strings[8].equals(state)) {
            helper.setAssigned(items.size() > 0);
            helper.setStatus(strings[9]);
        } else {
            helper.setAssigned(items.size() > 0);
            helper.setStatus(strings[10]);
        }
        updateSummary();
    }

    /**
     * A null selection also changes the state before the model's branch system is cleared.
     */
    public void setSelectedItem(final BranchSystem sys) {
        if (sys == null) {
            setState(strings[3]);
        }
        helper.setBranchSystem(sys);
        updateSummary();
    }

    /**
     * Returns the smallest entry by BranchSystem.compareTo, or null for an empty list; ties keep
     * the earlier entry.
     */
    public BranchSystem getFirstItem() {
        BranchSystem lowest = null;
        for (final BranchSystem item : items) {
            if ((lowest == null) || (item.compareTo(lowest) < 0)) {
                lowest = item;
            }
        }
        return lowest;
    }

    /**
     * Moves the position to the index of the lowest assigned branch system, or to -1 when none is
     * assigned, unless the state matches the one excluded entry.
     */
    public void getSelectedItemFromState() {
        if (getState().equals(strings[22])) {
            return;
        }
        final BranchSystem lowest = getFirstItem();
        int newPosition = (lowest == null) ? -1 : lowest.getIndex();
        setPosition(newPosition);
    }

    public BranchSystem getPrimaryItem() {
        if (helper != null) {
            return helper.getBranchSystem();
        }
        return null;
    }

    public void addItem(BranchSystem paramWO) {
        insertItem(paramWO, -1);
    }

    /**
     * Replaces the local list with the given entries and registers each with the model; it does
     * not recompute the assigned flag or the summary.
     */
    public void setItems(List<BranchSystem> paramList) {
        items.clear();
        for (BranchSystem localH : paramList) {
            items.add(localH);
            if (helper != null) {
                helper.addBranchSystem(localH);
            }
        }
    }

    /**
     * Null and duplicates leave the list unchanged. An index of -1 or past the end appends;
     * otherwise the new entry takes the slot and the displaced one moves to the end, so inserting
     * D at 1 into [A, B, C] gives [A, D, C, B].
     */
    public void insertItem(final BranchSystem sys, final int index) {
        if (sys == null) {
            return;
        }
        if (!items.contains(sys)) {
            if ((index == -1) || (items.size() <= index)) {
                items.add(sys);
            } else {
                final BranchSystem uninsertedSys = items.set(index, sys);
                if (uninsertedSys != null) {
                    items.add(uninsertedSys);
                }
            }
            if (helper != null) {
                helper.addBranchSystem(sys);
            }
        }
        refreshState();
        updateSummary();
    }

    public void removeItem(final BranchSystem sys) {
        items.remove(sys);
        if (helper != null) {
            helper.removeBranchSystem(sys);
        }
        refreshState();
    }

    /**
     * Any index past the end returns null, so getItem(0) on an empty list yields null.
     */
    public BranchSystem getItem(int paramInt) {
        if (paramInt <= items.size() - 1) {
            return items.get(paramInt);
        }
        return null;
    }

    /**
     * Returns the live backing list; changes made through it bypass the model and the summary.
     */
    public List<BranchSystem> getItems() {
        return items;
    }

    public TextFieldDocument getNameDocument() {
        return nameField;
    }

    public TextFieldDocument getDescriptionDocument() {
        return descriptionField;
    }

    public void setActive(boolean paramBoolean) {
        if (getModel() != null) {
            getModel().setActive(paramBoolean);
        }
    }

    /**
     * One special value is stored as an empty string in both the field and the model.
     */
    public void setName(String paramString) {
        if (strings[23].equals(paramString)) {
            paramString = "";
        }
        nameField.setValue(paramString);
        if (getModel() != null) {
            getModel().setName(paramString);
        }
    }

    /**
     * The special value is blanked only in the field; the model still receives the string exactly
     * as passed.
     */
    public void setDescription(String paramString) {
        String fieldText = strings[4].equals(paramString) ? "" : paramString;
        descriptionField.setValue(fieldText);
        if (getModel() != null) {
            getModel().setDescription(paramString);
        }
    }

    public void setIndex(int paramInt) {
        if (getModel() != null) {
            getModel().setIndex(paramInt);
        }
    }

    public void setNumber(int paramInt) {
        numberDocument.setInt(paramInt);
        if (getModel() != null) {
            getModel().setNumber(paramInt);
        }
        notifyListeners();
    }

    /**
     * Requires a bound model; without one this call fails.
     */
    public int getMaxCount() {
        return getModel().getMaxCount();
    }

    public IntegerDocument getNumberField() {
        return numberDocument;
    }

    /**
     * Incomplete also covers a blank name or description, beyond what isEmpty checks.
     */
    public boolean isIncomplete() {
        return (isEmpty()) || ("".equals(nameField.getValue())) || ("".equals(descriptionField.getValue()));
    }

    /**
     * Empty when no primary branch system is set, or when no items are assigned unless the state
     * matches the one that allows an empty list.
     */
    public boolean isEmpty() {
        return (getPrimaryItem() == null) || ((items.size() == 0) && (!state.equals(strings[24])));
    }

    public List<BranchSystem> getItemView() {
        return items;
    }

    /**
     * With no items, the unit counts as assigned only in one particular state; with any item it is
     * always assigned.
     */
    private void refreshState() {
        if (helper != null) {
            if (items.size() == 0) {
                helper.setAssigned(strings[0].equals(state));
            } else {
                helper.setAssigned(true);
            }
        }
        updateSummary();
    }

    /**
     * Each entry is removed from the model before the local list is cleared, so both sides end up
     * empty.
     */
    public void clearItems() {
        if (helper != null) {
            for (final BranchSystem item : items) {
                helper.removeBranchSystem(item);
            }
        }
        items.clear();
        refreshState();
    }

    @Override
    protected void notifyListeners() {
        for (final CommissioningItemListener listener : dialogListeners) {
            listener.itemChanged(this);
        }
    }

    public void addListener(CommissioningItemListener paramnu) {
        dialogListeners.add(paramnu);
    }

    public void removeListener(CommissioningItemListener paramnu) {
        dialogListeners.remove(paramnu);
    }

    /**
     * A null argument sorts before this item; any other non-CommissioningItem argument throws
     * ClassCastException at the cast, and the order is the bound hardware units' order.
     */
    @Override
    public int compareTo(Object obj) {
        if (obj == null) {
            return 1;
        }
        CommissioningItem commissioningItem = (CommissioningItem) obj;
        return getModel().compareTo(commissioningItem.getModel());
    }

    /**
     * Only selected items are checked. For example, a selected item whose required name is blank
     * and which has no primary branch system gets at least two errors. The hidden-row, option and
     * editable checks form an else-if chain, so together they add at most one warning, while
     * device units can add up to six more from out-of-range parameters.
     */
    public ValidationResult validate() {
        int numWarnings = 0;
        int numErrors = 0;
        if (isSelected()) {
            if ((!state.equals(strings[21])) && (items.size() < 1)) {
                numErrors++;
            }
            if ((getModel().isConfigurable()) && (isNameRequired()) && (nameField.isEmpty())) {
                numErrors++;
            }
            if ((getModel().isConfigurable()) && (isDescriptionRequired()) && (descriptionField.isEmpty())) {
                numErrors++;
            }
            if (getPrimaryItem() == null) {
                numErrors++;
            }
            // Only units allowing a single count need a number; a blank field is an error, and a
            // number outside rangeMin..rangeMax is just a warning.
            if ((getModel().isConfigurable()) && (getMaxCount() == 1)) {
                if (getNumberField().isEmpty()) {
                    numErrors++;
                } else if ((getNumberField().getInt() < rangeMin) || (getNumberField().getInt() > rangeMax)) {
                    numWarnings++;
                }
            }
            if (isRowHidden()) {
                numErrors++;
            } else {
                if (!isOptionBValid()) {
                    numWarnings++;
                } else if (isOptionAInvalid()) {
                    numWarnings++;
                } else if (isEditable()) {
                    numWarnings++;
                }
            }
            if (isDeviceType()) {
                numWarnings += countOutOfRange();
            }
        }

        return new ValidationResult(numErrors, numWarnings);
    }

    /**
     * Each of the six device parameters adds one warning when its value falls outside its limits,
     * where index 0 of each limits array is the lower bound and index 1 the upper.
     */
    private int countOutOfRange() {
        int numOutOfRange = 0;
        final DeviceUnit hardwareUnit = (DeviceUnit) getModel();
        if (!isWithinRange(hardwareUnit.getFirstParameter(), hardwareUnit.getFirstValue(), getFirstLimits()[0], getFirstLimits()[1])) {
            numOutOfRange++;
        }
        if (!isWithinRange(hardwareUnit.getSecondParameter(), hardwareUnit.getSecondValue(), getSecondLimits()[0], getSecondLimits()[1])) {
            numOutOfRange++;
        }
        if (!isWithinRange(hardwareUnit.getThirdParameter(), hardwareUnit.getThirdValue(), getThirdLimits()[0], getThirdLimits()[1])) {
            numOutOfRange++;
        }
        if (!isWithinRange(hardwareUnit.getFourthParameter(), hardwareUnit.getFourthValue(), getFourthLimits()[0], getFourthLimits()[1])) {
            numOutOfRange++;
        }
        if (!isWithinRange(hardwareUnit.getFifthParameter(), hardwareUnit.getFifthValue(), getFifthLimits()[0], getFifthLimits()[1])) {
            numOutOfRange++;
        }
        if (!isWithinRange(hardwareUnit.getSixthParameter(), hardwareUnit.getSixthValue(), getSixthLimits()[0], getSixthLimits()[1])) {
            numOutOfRange++;
        }
        return numOutOfRange;
    }

    /**
     * A parameter with no name always passes; a named one fails on a null value, and otherwise
     * both bounds are inclusive, so 5.0 passes with limits 0 and 5.
     */
    private boolean isWithinRange(final String parameter, final BigDecimal value, final double lowerLimit, final double upperLimit) {
        return (parameter == null) || (parameter.isEmpty()) ||
                ((value != null) && ((value.doubleValue() >= lowerLimit) && (value.doubleValue() <= upperLimit)));
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return this.modified;
    }

    /**
     * Creates the settings holder on first use and takes a fresh capture from the unit on every
     * call.
     */
    public void ensureSettings() {
        if (settings == null) {
            settings = new HardwareSettings();
        }
        settings.capture(helper);
    }

    public void commitHardware() {
        getModel().commit();
    }

    public int getStatusCode(
            HardwareUnit hwUnit) {
        if (hwUnit.isNumbered()) {
            return 1;
        }
        return 0;
    }

    /**
     * Writes all six captured settings back to the unit in order.
     */
    public void copySettingsToModel() {
        if (settings != null) {
            HardwareUnit hwUnit = getModel();
            hwUnit.applyFirstSetting(settings.getFirstSetting());
            hwUnit.applySecondSetting(settings.getSecondSetting());
            hwUnit.applyThirdSetting(settings.getThirdSetting());
            hwUnit.applyFourthSetting(settings.getFourthSetting());
            hwUnit.applyFifthSetting(settings.getFifthSetting());
            hwUnit.applySixthSetting(settings.getSixthSetting());
        }
    }

    public HardwareSettings getSettings() {
        return settings;
    }

    public static final String labelE;
    public static final String labelD;
    public static final String labelF;
    private static final String labelG;
    private static final String labelH;
    public static final String labelI;
    public static final String labelJ;
    public static final String labelK;

    static {
        labelG = decode("");
        labelD = decode("");
        labelF = decode("");
        labelH = decode("");
        labelK = decode("");
        labelJ = decode("");
        labelI = decode("");
        labelE = decode("");
        // Indexes 0 to 24 are read throughout the class, so the table holds 25 entries, and it is
        // filled during class initialisation before any constructor reads it.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Reverses the XOR encoding of the stored string constants.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5; applying
        // the same routine twice gives back the input, and interning lets equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
