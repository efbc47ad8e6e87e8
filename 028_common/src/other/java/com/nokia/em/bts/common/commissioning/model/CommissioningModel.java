/*
 * Keeps one commissioning entry for a RET unit in step with the Swing documents that edit its
 * name, alternate name, power value and RET value, and turns its state into error and warning
 * counts. A model is either built without a unit by the boolean constructor, or tied to a RetUnit
 * by the second constructor or bindModule. Binding copies the unit's number, names, level and
 * power value into the documents, registers this model on the unit and builds a ModuleTableModel
 * that reports back to it. DocumentChangeListener writes document edits back to the unit and
 * notifies the ChangeObserver set, except for edits to the range document. Items are kept in a
 * local list and mirrored onto the unit, and operation strings taken from lookupStrings decide the
 * unit's status and assigned flag.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.ModuleTableModel;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.text.DocumentAdapter;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.ValidatedDocument;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Fields such as container, linked, nameDocument, altNameDocument and tableModel are used here
 * without being declared here, so they come from the superclass chain. Ordering delegates to the
 * bound modules through compareTo.
 */
public class CommissioningModel extends CommissioningDefaults implements Comparable
{

    public static int defaultValue = 0;

    /**
     * Lower bound given to every range document and used by validate, where a power value below it
     * adds one warning.
     */
    public static int minValue = 1;

    /**
     * Upper bound of the range documents; in validate a power value above it, for example 300
     * against 255, adds one warning.
     */
    public static int maxValue = 255;

    /**
     * Copy-on-write set, so adding the same observer twice keeps one entry, and notifyListeners
     * iterates a snapshot that observers may change during a callback.
     */
    private final Set<ChangeObserver> listeners;

    private String label;

    /**
     * One shared instance is attached to the name, alternate-name and range documents.
     */
    private final DocumentListener documentListener;

    /*
     * ***********************************************
     * State constants
     * ***********************************************
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    /*
     * ***********************************************
     * Attributes
     * ***********************************************
     */

    private String displayText;

    /**
     * Read only by validate, where it adds a warning if no earlier state check in that block
     * matched.
     */
    private boolean dirty;

    /**
     * Local copy of the items; the mutators below also add or remove each item on container when
     * one is bound.
     */
    private final List<HwItem> items;

    /**
     * The values 0 and -1 both mean that no number is shown in the display text; selectMinItem
     * stores -1 when there are no items.
     */
    private int number;

    /**
     * Compared against lookupStrings entries by setOperation, formatItem, isInvalid, validate,
     * updateState and selectMinItem to choose their branches.
     */
    private String operation;

    public static final String CONST_A;
    private static final String CONST_B;
    public static final String CONST_C;
    public static final String CONST_D;

    /**
     * Level codes returned by modeCode and passed to setLevel: MODE_SET when the unit has a power
     * value, otherwise MODE_NONE.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SET = 1;
    public static final String CONST_E;
    public static final String CONST_F;
    public static final String CONST_G;
    private static final String CONST_H;

    /**
     * Power value editor bounded by minValue and maxValue; its own edits sync to the module but do
     * not notify observers.
     */
    private IntegerDocument rangeDocument;

    /**
     * Document holding the RET value
     */
    private IntegerDocument retValueDocument;

    /**
     * When true, validate counts an empty RET value document as an error.
     */
    private boolean retEnabled;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean modified = false;

    /**
     * Stays null until captureSettings runs, and while it is null writeSettings and
     * writeExtraSettings do nothing.
     */
    private AutoConfReport settings;

    /**
     * Table of 28 strings filled once by the static initializer; members refer to entries by fixed
     * index.
     */
    private final static String[] lookupStrings;

    /**
     * Runs before any instance exists, so every constant and the whole table are set before a
     * constructor reads lookupStrings; the array is published only after all 28 slots are filled.
     */
    static
    {
        CONST_A = decode("");
        CONST_B = decode("");
        CONST_C = decode("");
        CONST_D = decode("");
        CONST_E = decode("");
        CONST_F = decode("");
        CONST_G = decode("");
        CONST_H = decode("");

        final String[] source = new String[28];
        source[0] = decode("");
        source[1] = decode("");
        source[2] = decode("");
        source[3] = decode("");
        source[4] = decode("");
        source[5] = decode("");
        source[6] = decode("");
        source[7] = decode("");
        source[8] = decode("");
        source[9] = decode("");
        source[10] = decode("");
        source[11] = decode("");
        source[12] = decode("");
        source[13] = decode("");
        source[14] = decode("");
        source[15] = decode("");
        source[16] = decode("");
        source[17] = decode("");
        source[18] = decode("");
        source[19] = decode("");
        source[20] = decode("");
        source[21] = decode("");
        source[22] = decode("");
        source[23] = decode("");
        source[24] = decode("");
        source[25] = decode("");
        source[26] = decode("");
        source[27] = decode("");
        lookupStrings = source;
    }

    /**
     * Decodes an encoded string constant with a repeating five-character XOR key.
     */
    private static String decode(final String encoded)
    {
        // Works on a char copy of the input, so the argument string itself is not changed.
        final char[] enc = encoded.toCharArray();
        final int max = enc.length;
        int i = 0;
        do
        {
            int hash;
            // The key value is chosen by position modulo 5, so positions 0, 5 and 10 share one
            // value, and position 7 uses the value for case 2.
            switch (i % 5)
            {
            case 0: hash = 0x30; break;
            case 1: hash = 0x29; break;
            case 2: hash = 0xd; break;
            case 3: hash = 0x73; break;
            default: hash = 0x49; break;
            }
            // XOR with the chosen value; applying the same key again would restore the input
            // character.
            enc[i] = (char) (enc[i] ^ hash);
            i++;
        }
        while (i < max);
        // Interning makes equal decoded strings one shared instance, although callers still
        // compare them with equals.
        return new String(enc).intern();
    }

    /**
     * Translator for i18n
     */
    private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
    
    /*
     * ***********************************************
     * Constructors
     * ***********************************************
     */

    /**
     * Constructs Commissioning model.
     * 
     * @param enabled
     *            if the model should be considered as 'enabled'.
     */
    public CommissioningModel(final boolean enabled)
    {
        // Builds a model with no unit: container stays null, number is 0 and linked takes the
        // argument, so toString gives the translated fallback only while linked is false.
        super();
        container = null;
        number = 0;
        linked = enabled;

        items = new CopyOnWriteArrayList<HwItem>();
        listeners = new CopyOnWriteArraySet<ChangeObserver>();
        documentListener = new DocumentChangeListener();

        // The listener is attached before the initial setName and setAltName calls; with no module
        // and no observers yet, any events these fire have nothing to write.
        nameDocument = new ValidatedDocument(nameValidation, true);
        nameDocument.addDocumentListener(documentListener);

        altNameDocument = new ValidatedDocument(altNameValidation, true);
        altNameDocument.addDocumentListener(documentListener);
        
        rangeDocument = new IntegerDocument(minValue,maxValue);
        rangeDocument.addDocumentListener(documentListener);
        
        // Built with the same two-int form as the range document, using the sector and cell
        // indexes that RETSettingsModel reports at construction time.
        retValueDocument = new IntegerDocument(RETSettingsModel.getCurrentSectorIndex(), RETSettingsModel.getCurrentCellIndex());
        retValueDocument.addDocumentListener(new DocumentAdapter()
        {
            protected void documentChanged(DocumentEvent e)
            {
                if (e.getDocument() != retValueDocument)
                {
                    notifyListeners();
                }
            }
        });

        // Starting operation; formatItem and the other operation checks compare against this value
        // until setOperation changes it.
        operation = lookupStrings[10];

        setName("");
        setAltName("");
        setLevel(0);
        updateLabel();
        // With container null, updateDisplayText leaves displayText unset until a module is bound.
        updateDisplayText();

        // The table model is built on the still-null container; bindModule later replaces it.
        tableModel = new ModuleTableModel(container, true);
        tableModel.addTableModelListener(this);
    }

    /**
     * Constructs Commissioning Model with link to module.
     * 
     * @param container RET module
     */
    public CommissioningModel(final RetUnit container)
    {
        // Binds to the given unit at once; container must not be null because it is dereferenced
        // right away.
        super();
        final int flag = CommissioningBase.flagValue;
        this.container = container;
        number = this.container.getNumber();
        // Marks the unit as commissioned before any of its values are copied.
        getModule().setCommissioned(true);
        linked = true;

        items = new CopyOnWriteArrayList<HwItem>();
        listeners = new CopyOnWriteArraySet<ChangeObserver>();
        documentListener = new DocumentChangeListener();

        // Direct-type units get their own name validation, as in bindModule.
        nameDocument = new ValidatedDocument(isDirectType() ? directNameValidation : nameValidation, true);
        altNameDocument = new ValidatedDocument(altNameValidation, true);
        rangeDocument = new IntegerDocument(minValue,maxValue);
        retValueDocument = new IntegerDocument(RETSettingsModel.getCurrentSectorIndex(), RETSettingsModel.getCurrentCellIndex());
        retValueDocument.addDocumentListener(new DocumentAdapter()
        {
            protected void documentChanged(DocumentEvent e)
            {
                if (e.getDocument() != retValueDocument)
                {
                    notifyListeners();
                }
            }
        });


        // Sets the operation field directly, without setOperation, so none of that method's status
        // and assigned updates run here; the status is written explicitly on the next line.
        operation = lookupStrings[15];
        this.container.setStatus(lookupStrings[16]);

        // The documents are filled before documentListener is attached, so copying the unit's
        // values in does not echo back through syncToModel or notify observers.
        setName(container.getName());
        setAltName(container.getAltName());
        setLevel(modeCode(container));
        refreshValue();

        nameDocument.addDocumentListener(documentListener);
        altNameDocument.addDocumentListener(documentListener);
        rangeDocument.addDocumentListener(documentListener);

        // A unit with no assigned item passes null, which makes assignItem switch the operation to
        // entry 12 through setOperation.
        assignItem(this.container.getAssignedItem());

        updateLabel();
        updateDisplayText();

        // Registers this model on the unit so the unit can find its commissioning model.
        this.container.setCommissioningModel(this);

        tableModel = new ModuleTableModel(this.container, true);
        tableModel.addTableModelListener(this);

        if (flag != 0)
        {
            ScfUpdateState.flowFlag = !ScfUpdateState.flowFlag;
        }
    }

    /**
     * Read by validate to decide whether an empty RET document counts as an error.
     */
    public boolean getRetEnabled()
    {
        return retEnabled;
    }



    public void setRetEnabled(boolean retEnabled)
    {
        this.retEnabled = retEnabled;
    }



    /**
     * Direct-type units with a locked power value keep the current range document; any other unit
     * has its power value copied in through setPowerValue, which also notifies observers. The cast
     * to HardwareUnit relies on direct-type units being HardwareUnit instances.
     */
    private void refreshValue()
    {
        if (HwModelConstants.DIRECT_TYPE.equals(container.getType())
                && ((HardwareUnit)container).isPowerValueLocked())
        {
            return;
        }
        setPowerValue(((RetUnit) container).getPowerValue());
    }
    
    /**
     * Returns Commissioning Model`s module.
     * 
     * @return RET unit.
     */
    public RetUnit getModule()
    {
        // Returns null when no unit is bound; callers such as getCapacity, describe and compareTo
        // dereference the result without checking.
        return (RetUnit) container;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Unlinked models show a translated fixed entry; linked ones show the text built by
        // updateDisplayText.
        if (!linked) return translator.translate(lookupStrings[21]);
        return displayText;
    }

    /**
     * Returns detailed description of Commissioning Model.
     * 
     * @return description
     */
    public String describe()
    {
        StringBuilder sb = new StringBuilder();
        // The unit's display name and the display text are added only when the module's item has a
        // unit, and a translated suffix follows for reserved modules.
        final HwUnit unit = getModule().findItem(getModule()).getUnit();
        if(unit != null)
        {
            sb.append(unit.getDisplayName()).append(" ").append(displayText);
        }
        if(getModule().isReserved())
        {
            sb.append(" ").append(translator.translate(lookupStrings[20]));
        }
        return sb.toString();
    }

    /**
     * The display text is rebuilt first so it uses the new number; then the unit, the label and
     * the observers are updated in that order.
     */
    public void setNumber(int number)
    {
        this.number = number;
        updateDisplayText();
        container.setNumber(number);
        updateLabel();
        notifyListeners();
    }

    /**
     * Rebinds an existing model to another unit, mirroring the RetUnit constructor except that
     * operation and status are left as they were and no listeners are added, since the documents
     * already carry them.
     */
    public void bindModule(RetUnit module)
    {
        this.container = module;
        this.number = this.container.getNumber();
        getModule().setCommissioned(true);
        // The validation is switched before setName, so the new name is checked by the rule for
        // the new unit's type.
        nameDocument.setValidation(isDirectType() ? directNameValidation : nameValidation);
        // The documents already have documentListener attached, so these calls also sync the texts
        // into the newly bound module and notify observers.
        setName(this.container.getName());
        setAltName(this.container.getAltName());
        assignItem(this.container.getAssignedItem());
        setLevel(modeCode(module));
        refreshValue();
        updateLabel();
        updateDisplayText();
        this.container.setCommissioningModel(this);
        tableModel = new ModuleTableModel(this.container, true);
        tableModel.addTableModelListener(this);
    }

    /**
     * Updates label
     * 
     */
    private void updateLabel()
    {
        // Secondary-type units use separator entry 13, and when CommissioningBase.flagValue is 0
        // that label is kept; all other cases use entry 14. Only the first item is formatted.
        if (getModule() != null && getModule().getType().equals(HwModelConstants.SECONDARY_TYPE))
        {
            label = formatItem(getItem(0), lookupStrings[13]);
            if (CommissioningBase.flagValue == 0)
            {
                return;
            }
        }
        label = formatItem(getItem(0), lookupStrings[14]);
    }

    /**
     * Updates display text
     * 
     */
    private void updateDisplayText()
    {
        // Does nothing without a unit; then displayText is the type prefix plus the number, with 0
        // or -1 shown as empty, so number 3 gives prefix followed by 3.
        if (container != null)
        {
            final String type = getTypeText();
            final String num = (number == -1 || number == 0) ? "" : String.valueOf(number);
            if (((RetUnit)container).hasPowerValue())
            {
                // An empty power document gives an empty power part rather than a number.
                final String power = getPowerDocument().isEmpty() ? "" : String.valueOf(getPowerDocument().getValue());
                displayText = type + num + lookupStrings[6] + lookupStrings[7] + " " + power + "";
                // When flagValue is 0 the power form is kept; otherwise it is replaced by the
                // plain type-and-number text below.
                if (CommissioningBase.flagValue == 0)
                {
                    return;
                }
            }
            displayText = type + num;
        }
    }

    /**
     * Returns the type prefix of the display text.
     * 
     * @return type text
     */
    private String getTypeText()
    {
        // Entry 8 is the prefix for direct-type units, entry 9 for every other type.
        if (container.getType().equals(HwModelConstants.DIRECT_TYPE)) return lookupStrings[8];
        return lookupStrings[9];
    }

    public boolean isDirectType()
    {
        return HwModelConstants.DIRECT_TYPE.equals(container.getType());
    }

    /**
     * Gets label.
     * 
     * @return label value.
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Formats Hardware Item.
     * 
     * @param item item to format.
     * @param separator the separator
     * @return string
     */
    public String formatItem(final HwItem item, final String separator)
    {
        // With an item, the result is the unit's short name, the separator and the item number,
        // for example short name M, separator s and number 2 give M, s, 2 joined. With no item it
        // is fixed entry 27 when operation equals entry 26, otherwise entry 25 followed by this
        // model's number.
        String value = null;
        if (item != null)
        {
            value = item.getUnit().getShortName() + separator + item.getNumber();
        }
        else
        if (operation.equals(lookupStrings[26]))
        {
            value = lookupStrings[27];
        }
        else
        {
            value = lookupStrings[25] + number;
        }
        return value;
    }

    /**
     * Sets label value.
     * 
     * @param label label value.
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Returns Commissioning Model`s number.
     * 
     * @return number.
     */
    public int getNumber()
    {
        return number;
    }

    /*
     * ***********************************************
     * Accessors
     * ***********************************************
     */

    /**
     * Sets state.
     * 
     * @param dirty state value.
     */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    /**
     * Returns state.
     * 
     * @return state
     */
    public boolean isDirty()
    {
        return dirty;
    }

    /**
     * Returns the operation.
     * 
     * @return operation.
     */
    public String getOperation()
    {
        return operation;
    }

    /**
     * Sets the operation and updates the module accordingly.
     * 
     * @param operation operation.
     */
    public void setOperation(String operation)
    {
        // Each entry is compared as entry.equals(operation), so a null operation takes the final
        // else branch; a unit must be bound, since container is dereferenced.
        final int flag = CommissioningBase.flagValue;
        
        this.operation = operation;
    
        // Entry 3 recomputes the assigned flag through updateState, then sets status entry 2 and,
        // with flag 0, refreshes the label and stops.
        if (lookupStrings[3].equals(this.operation))
        {
            updateState();
            container.setStatus(lookupStrings[2]);
            if (flag == 0)
            {
                updateLabel();
                return;
            }
        }
        // Entry 1 marks the unit assigned only when items exist and sets status entry 5; every
        // other operation sets the same assigned flag with status entry 4.
        if (lookupStrings[1].equals(this.operation))
        {
            container.setAssigned(items.size() > 0);
            container.setStatus(lookupStrings[5]);
            if (flag != 0)
            {
               container.setAssigned(items.size() > 0);
               container.setStatus(lookupStrings[4]);
            }
        }
        else
        {
            container.setAssigned(items.size() > 0);
            container.setStatus(lookupStrings[4]);
        }  
        updateLabel();
    }

    /*
     * ***********************************************
     * Operations
     * ***********************************************
     */
    
    /**
     * Assigns item to the associated module.
     * 
     * @param item item to attach to this model
     */
    public void assignItem(HwItem item)
    {
        // A null item switches the operation to entry 12 first, which updates status and the
        // assigned flag, and then clears the unit's assigned item. A unit must be bound.
        if(item == null)
        {
            setOperation(lookupStrings[12]);
        }
        container.setAssignedItem(item);
        updateLabel();
    }

    /**
     * Finds the smallest of the available items.
     * 
     * @return smallest item, or null if there are none.
     */
    public HwItem getMinItem()
    {
        // A linear scan using HwItem.compareTo; on ties the earlier item is kept, and an empty
        // list gives null.
        final int flag = CommissioningBase.flagValue;
        
        HwItem valueOne = null;
        for(HwItem item : items)
        {
            if (valueOne == null || item.compareTo(valueOne) < 0)
            {
                valueOne = item;
                
            }
            if (flag != 0)
            {
                break;
            }
        }
        return valueOne;
    }

    /**
     * Sets the number from the smallest item.
     * 
     */
    public void selectMinItem()
    {
        // Skipped entirely while operation equals entry 22.
        if(this.getOperation().equals(lookupStrings[22])) return;

        HwItem item = this.getMinItem();
        // With no items the number becomes -1, which updateDisplayText shows as no number.
        setNumber(item == null ? -1 : item.getNumber());
    }

    /*
     * ***********************************************
     * Item accessors
     * ***********************************************
     */

    /**
     * Returns current item.
     * 
     * @return current item
     */
    public HwItem getCurrentItem()
    {
        // Read from the unit's assigned item, not from the local items list, so it can be non-null
        // while items is empty.
        return container != null ? container.getAssignedItem() : null;
    }

    /**
     * Adds an item to the associated module.
     * 
     * @param item HW item to add
     */
    public void addItem(final HwItem item)
    {
        // Index -1 makes insertItem append.
        insertItem(item, -1);
    }

    /**
     * Sets list of HW items.
     * 
     * @param items list of HW items
     */
    public void setItems(final List<HwItem> items)
    {
        // Clears only the local list; items already on the unit are not removed before the new
        // ones are added to both.
        final int flag = CommissioningBase.flagValue;
        
        this.items.clear();
        for(final HwItem currItem : items)
        {
            this.items.add(currItem);
            if (container != null)
            {
                container.addItem(currItem);
            }
            if (flag != 0)
            {
                break;
            }
        }
    }

    /**
     * Inserts HW item into certain location in list of HW items.
     * 
     * @param item HW item to insert
     * @param index list index
     */
    public void insertItem(final HwItem item, int index)
    {
        // Null items are ignored without refreshing state.
        if (item == null)
        {
            return;
        }
        // Duplicates, judged by equals, are not inserted again, yet state and label are still
        // refreshed.
        final boolean itemAdded = !items.contains(item);
        if (itemAdded)
        {
            boolean appended = false;
            // Index -1 or any index at or past the end appends.
            if (index == -1 || items.size() <= index)
            {
                items.add(item);
                appended = CommissioningBase.flagValue == 0;
            }
            if (!appended)
            {
                // Otherwise the item takes the slot and the item it displaces moves to the end;
                // for example, inserting d at index 1 into [a, b, c] gives [a, d, c, b].
                final HwItem replaced = items.set(index, item);
                if (replaced != null)
                {
                    items.add(replaced);
                }
            }
            if (container != null)
            {
                container.addItem(item);
            }
        }
        updateState();
        updateLabel();
    }

    /**
     * Removes HW item from associated module.
     * 
     * @param item item to remove
     */
    public void removeItem(final HwItem item)
    {
        // Removing an item that is not in the list leaves it unchanged, but the unit is still
        // asked to remove it and state is refreshed.
        items.remove(item);
        if (container != null)
        {
            container.removeItem(item);
        }
        updateState();
    }

    /**
     * Returns item at given index.
     * 
     * @param index item index
     * @return HW item at given index
     */
    public HwItem getItem(int index)
    {
        // Indexes past the end, including 0 on an empty list, give null; a negative index still
        // reaches items.get and throws.
        return index <= items.size() - 1 ? items.get(index) : null;
    }

    /**
     * Returns all items of associated module.
     * 
     * @return list of items
     */
    public List<HwItem> getItems()
    {
        // Returns the live list; changes made through it skip the mirroring onto the unit done by
        // addItem and removeItem.
        return items;
    }

    /*
     * ********************************************
     * Document accessors
     * ********************************************
     */
    /**
     * Returns name document.
     * 
     * @return name document
     */
    public ValidatedDocument getNameDocument()
    {
        return nameDocument;
    }

    /**
     * Returns description document.
     * 
     * @return description document
     */
    public ValidatedDocument getAltNameDocument()
    {
        return altNameDocument;
    }

    /**
     * Activates associated module.
     * 
     * @param active active flag
     */
    public void setActive(boolean active)
    {
        if(getModule() != null)
        {
            getModule().setActive(active);
        }
    }

    /**
     * Sets module`s name
     * 
     * @param name name to set
     */
    public void setName(String name)
    {
        // Entry 23 is stored as an empty name in both the document and the module.
        if (lookupStrings[23].equals(name))
        {
            name = "";
        }
        nameDocument.setText(name);
        if (getModule() != null)
        {
            getModule().setName(name);
        }
    }

    /**
     * Sets module`s description
     * 
     * @param description description to set
     */
    public void setAltName(String description)
    {
        // Entry 19 blanks only the document text; the module then receives the argument unchanged,
        // after any sync fired by setText.
        final String text = lookupStrings[19].equals(description) ? "" : description;
        altNameDocument.setText(text);
        if (getModule() != null)
        {
            getModule().setAltName(description);
        }
    }

    /**
     * Sets module`s level value
     * 
     * @param level level value to set
     */
    public void setLevel(int level)
    {
        if (getModule() != null)
        {
            getModule().setLevel(level);
        }
    }
    
    /**
     * The document is set first, and its listener syncs the value without notifying; the module is
     * then set directly and observers are notified once.
     */
    public void setPowerValue(int value)
    {
        rangeDocument.setValue(value);

        if (getModule() != null)
        {
            getModule().setPowerValue(value);
        }
        notifyListeners();
    }
    
    public int getCapacity()
    {
        // Needs a bound unit, since getModule is dereferenced without a check.
        return getModule().getCapacity();
    }
    
    public IntegerDocument getPowerDocument()
    {
        return rangeDocument;
    }

    /**
     * Returns the RET value document.
     * @return RET value document
     */
    public IntegerDocument getRetValueDocument()
    {
        return retValueDocument;
    }

    public int getRetValue()
    {
        // Returns -1 when the document is empty, so callers must treat -1 as no value.
        if(retValueDocument != null && !retValueDocument.isEmpty())
        {
            return retValueDocument.getValue();
        }
        return -1;
    }

    public void setRetValue(final int newValue)
    {
        // Observers are notified explicitly here.
        retValueDocument.setValue(newValue);
        notifyListeners();
    }

    /**
     * Checks if an item is incomplete.
     * 
     * @return true if the model is invalid or item name or description is empty string.
     */
    public boolean isIncomplete()
    {
        // Compares the raw texts with the empty string, so a name made only of spaces still counts
        // as present.
        return isInvalid()
                 || "".equals(nameDocument.getText())
                   || "".equals(altNameDocument.getText());
    }

    /**
     * Checks if an item is invalid.
     * 
     * @return true if item is invalid.
     */
    public boolean isInvalid()
    {
        // Because && binds tighter than ||, the model is invalid when it has no current item, or
        // when it has no items or an unconfigured module and operation is not entry 24. For
        // example, with a current item, no items and operation entry 24, it is valid.
        return
        getCurrentItem() == null || (items.size() == 0 || !getModule().isConfigured()) &&
                                      !operation.equals(lookupStrings[24]);
    }

    /**
     * Returns HW item list.
     * 
     * @return list of HW item
     */
    public List<HwItem> getItemList()
    {
        return items;
    }

    /**
     * Updates state change.
     */
    private void updateState()
    {
        // With items present the unit is always marked assigned; with none, only operation entry 0
        // marks it assigned. The label is refreshed even without a unit.
        if (container != null)
        {
            if (items.size() == 0)
            {
                container.setAssigned(lookupStrings[0].equals(operation));
                if(CommissioningBase.flagValue != 0)
                {
                    container.setAssigned(true);
                }
            }
            else
            {
                container.setAssigned(true);
            }
        }
        updateLabel();
    }

    /**
     * Clears items list.
     */
    public void clearItems()
    {
        // Items are removed from the unit first, iterating the local list, which is cleared only
        // afterwards.
        final int flag = CommissioningBase.flagValue;
        
        if (container != null)
        {
            for(HwItem item : items)
            {
                container.removeItem(item);
                if (flag != 0)
                {
                    break;
                }
            }
        }
        items.clear();
        updateState();
    }

    /**
     * Notifies listeners.
     */
    @Override
    protected void notifyListeners()
    {
        // Each observer gets modelChanged(this) synchronously on the caller's thread, in the set's
        // iteration order.
        final int flag = CommissioningBase.flagValue;
        
        for (ChangeObserver listener : listeners)
        {
            listener.modelChanged(this);
            if (flag != 0)
            {
                break;
            }
        }
    }

    /**
     * Appends listener to the list of model`s listeners
     * 
     * @param listener listener to append
     */
    public void addListener(ChangeObserver listener)
    {
        listeners.add(listener);
    }

    /**
     * Removes listener from the list of model`s listeners
     * 
     * @param listener listener to remove
     */
    public void removeListener(ChangeObserver listener)
    {
        listeners.remove(listener);
    }

    /**
     * Returns Cursor(0, 0) when shouldValidate is false. Otherwise it counts errors for: missing
     * items (unless operation is entry 11), empty required names on editable modules, no current
     * item, an empty RET document when RET is enabled, and an empty power document on editable
     * single-capacity modules. Warnings come from power values outside the range, the state checks
     * and direct-type range checks.
     */
    public Cursor validate()
    {
        final int flag = CommissioningBase.flagValue;
        
        int errors = 0;
        int warnings = 0;
        if(shouldValidate())
        {
            if (!operation.equals(lookupStrings[11]))
            {
                if (items.size() < 1)
                {
                    errors++;
                }
            }
            if(getModule().isEditable())
            {
                if(isNameRequired())
                {
                    if (nameDocument.isEmpty())
                    {
                        errors++;
                    }
                }
                if(isAltNameRequired())
                {
                    if(altNameDocument.isEmpty())
                    {
                        errors++;
                    }
                }
            }

            if (getCurrentItem() == null)
            {
                errors++;
            }
            
            if (getRetEnabled() && retValueDocument.isEmpty())
            {
                errors++;
            }
            // The labeled break skips the range check when the power document is empty, so
            // getValue is not read from an empty document.
            power:
            if(getModule().isEditable() && getCapacity() == 1) {
                if(getPowerDocument().isEmpty())
                {
                    errors++;
                    if (flag == 0)
                    {
                        break power;
                    }
                }

                if (getPowerDocument().getValue() < minValue
                                || getPowerDocument().getValue() > maxValue)
                {
                    warnings++;
                }
            }
            
            // only the first matching state is counted
            states:
            {
                // hasError adds an error rather than a warning, and with flag 0 the first matching
                // check ends the block, so the block adds at most one count.
                if (hasError())
                {
                    errors++;
                    if (flag == 0)
                    {
                        break states;
                    }
                }

                if (!isConsistent())
                {
                    warnings++;
                    if (flag == 0)
                    {
                        break states;
                    }
                }
                
                if (hasWarning())
                {
                    warnings++;
                    if (flag == 0)
                    {
                        break states;
                    }
                }
                
                if (isDirty())
                {
                    warnings++;
                }
            }

            // Only direct-type modules add location and orientation range warnings, up to one for
            // each of six fields.
            if(isDirectType())
            {
                warnings += countRangeErrors();
            }
        }
        return new Cursor(errors, warnings);
    }


    /**
     * Each of bearing, tilt, height, latitude, longitude and altitude adds one when its text is
     * present but its parsed value is missing or outside the range pair, where index 0 is the
     * minimum and index 1 the maximum. The cast to HardwareUnit relies on being called only for
     * direct-type modules.
     */
    private int countRangeErrors()
    {
        int result = 0;
        HardwareUnit hwUnit = (HardwareUnit) getModule();
        if(!isInRange(hwUnit.getBearingText(), hwUnit.getBearing(),getBearingRange()[0],getBearingRange()[1]))
        {
            result++;
        }
        if(!isInRange(hwUnit.getTiltText(), hwUnit.getTilt(),getTiltRange()[0],getTiltRange()[1]))
        {
            result++;
        }
        if(!isInRange(hwUnit.getHeightText(), hwUnit.getHeight(),getHeightRange()[0],getHeightRange()[1]))
        {
            result++;
        }
        if(!isInRange(hwUnit.getLatitudeText(), hwUnit.getLatitude(),getLatitudeRange()[0],getLatitudeRange()[1]))
        {
            result++;
        }
        if(!isInRange(hwUnit.getLongitudeText(), hwUnit.getLongitude(),getLongitudeRange()[0],getLongitudeRange()[1]))
        {
            result++;
        }
        if(!isInRange(hwUnit.getAltitudeText(), hwUnit.getAltitude(),getAltitudeRange()[0],getAltitudeRange()[1]))
        {
            result++;
        }
        return result;

    }

    /**
     * Null or empty text counts as in range. Present text with a null parsed value does not, and
     * the bounds are inclusive: text 95 parsed as 95 against 0 to 90 gives false.
     */
    private boolean isInRange(String value, BigDecimal parsed, double min, double max)
    {
        return value== null || value.isEmpty() || !(parsed == null ||
            parsed.doubleValue() < min || parsed.doubleValue() > max);    
    }

    /**
     * Sets modified state
     * @param modified state to set
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Returns the modified state.
     * 
     * @return true if model was modified, otherwise false.
     */
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Disabling moves the operation to entry 18 unless it is already entry 17, then deactivates
     * the module. Enabling writes back any captured settings; disabling captures them before
     * flushModule and flushModuleState run, so a later enable can restore them.
     */
    public void setEnabled(boolean condition) {
        if((!condition) && !lookupStrings[17].equals(getOperation()))
        {
            setOperation(lookupStrings[18]);
        }
        setActive(condition);

        if(condition)
        {
            writeSettings();
            writeExtraSettings();
            if (CommissioningBase.flagValue == 0)
            {
                return;
            }
        }
        captureSettings();
        flushModule();
        flushModuleState();
    }
    
    /**
     * Captures the module's current settings so they can be written back later.
     */
    public void captureSettings()
    {
        // One report is created on first use and reused by later captures.
        if(settings == null)
        {
            settings = new AutoConfReport();
        }
        settings.capture(container);
    }

    /**
     * Flushes the RET unit's state.
     */
    public void flushModule()
    {
        getModule().flush();
    }

    /**
     * Flushes the RET unit state.
     */
    public void flushModuleState()
    {
        getModule().flushState();
    }

    /**
     * Returns level value of particular module.
     * 
     * @param module module to get level value from
     * @return level value of given module
     */
    public int modeCode(final RetUnit module)
    {
        // Any unit with a power value maps to MODE_SET; all others map to MODE_NONE.
        return module.hasPowerValue() ? MODE_SET : MODE_NONE;
    }

    public void writeSettings()
    {
        if(settings != null)
        {
            RetUnit hardwareUnit = getModule();
            hardwareUnit.setVendorCode(settings.getVendorCode());
            hardwareUnit.setModelNumber(settings.getModelNumber());
            hardwareUnit.setSerialNumber(settings.getSerialNumber());
            hardwareUnit.setHardwareVersion(settings.getHardwareVersion());        
            hardwareUnit.setSoftwareVersion(settings.getSoftwareVersion());
            hardwareUnit.setInstallationDate(settings.getInstallationDate());
            hardwareUnit.setInstallerId(settings.getInstallerId());
            hardwareUnit.setBands(settings.getBands());
            hardwareUnit.setBeamwidths(settings.getBeamwidths());
            hardwareUnit.setGains(settings.getGains());
            hardwareUnit.setTiltLimits(settings.getTiltLimits());
            // The unit receives a new ArrayList built from the report's subunits, so the two do
            // not share one list object.
            hardwareUnit.setSubunits(new ArrayList(settings.getSubunits()));
        }
    }
    
    public void writeExtraSettings()
    {
        if(settings != null)
        {
            RetUnit hardwareUnit = getModule();
            // Written only on enable, after writeSettings.
            hardwareUnit.setBaseStationId(settings.getBaseStationId());
            hardwareUnit.setSectorId(settings.getSectorId());
            hardwareUnit.setAntennaBearing(settings.getAntennaBearing());
            hardwareUnit.setMechanicalTilt(settings.getMechanicalTilt());
            hardwareUnit.setAlarmMode(settings.getAlarmMode());
            hardwareUnit.setElectricalTilt(settings.getElectricalTilt());
        }
    }
    
    public AutoConfReport getSettings()
    {
        return this.settings;
    }

    /**
     * Listener for documents.
     *
     */
    private class DocumentChangeListener implements DocumentListener
    {
        /** {@inheritDoc} */
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            // Edits to the range document skip notification; every event, whatever its document,
            // still runs syncToModel.
            if (e.getDocument() != rangeDocument)
            {
                notifyListeners();
            }
            syncToModel();
        }

        /** {@inheritDoc} */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            if (e.getDocument() != rangeDocument)
            {
                notifyListeners();
            }
            syncToModel();
        }

        /** {@inheritDoc} */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            if (e.getDocument() != rangeDocument)
            {
                notifyListeners();
            }
            syncToModel();
        }

        /**
         * Synchronizes document with model (non-UI area)
         */
        private void syncToModel()
        {
            // Copies all three documents on each event, not just the one that changed; an empty
            // range document leaves the module's power value unchanged.
            if (getModule() != null)
            {
                getModule().setAltName(altNameDocument.getText());
                getModule().setName(nameDocument.getText());
                if (!rangeDocument.isEmpty())
                {
                    getModule().setPowerValue(rangeDocument.getValue());
                }
            }
        }
    }

    @Override
    public int compareTo(Object other)
    {
        // A null argument orders this model after it; a non-model argument throws
        // ClassCastException, and both models need bound units.
        if(null == other) return 1;
        CommissioningModel otherModel = (CommissioningModel) other;
        return getModule().compareTo(otherModel.getModule());
    }

}
