/*
 * Edit model for one cell entry, wrapping a CellSettings held in the inherited site field and
 * mirroring its name, description and range value into Swing documents. The setters write to both
 * the documents and the CellSettings. Text typed into the documents reaches the CellSettings
 * through the inner FieldChangeListener, which also notifies registered DialogCallback listeners
 * via refresh. A list of HwItem objects is kept here and mirrored into the site with addItem and
 * removeItem. After each change the site's assigned flag, the status text and the display text are
 * recomputed. countProblems reduces the entry's state to severe and moderate counts.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.BandTableModel;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.TextDocument;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ModelEntry extends AbstractCommissioningModel2 implements Comparable {

    public static final String LABEL_P;

    public static final String LABEL_Q;

    public static final String LABEL_R;

    private static final String LABEL_S;

    private static final String LABEL_T;

    public static final String LABEL_U;

    public static final String LABEL_V;

    public static final String LABEL_W;

    /**
     * Callbacks told about changes by refresh. As a copy-on-write set, it ignores duplicates and
     * lets callbacks register or unregister while being notified.
     */
    private final Set<DialogCallback> listeners;

    private String statusText;

    private final DocumentListener documentListener;

    public static final int TYPE_NONE = 0;

    public static final int TYPE_ACTIVE = 1;

    private String displayText;

    private boolean modified;

    /**
     * Live item list, returned as is by getItems and getItemList. Copy-on-write lets callers
     * iterate it while it is being changed.
     */
    private final List<HwItem> items;

    private int slot;

    private String mode2;

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ENABLED = 1;

    private IntegerDocument rangeDocument;

    public static int DEFAULT_LIMIT = 0;

    /**
     * These bounds are shared by every instance and can be changed at any time. rangeDocument
     * takes the values current at construction, while countProblems reads them when it runs.
     */
    public static int minLimit = 1;

    public static int maxLimit = 255;

    private boolean frozen = false;

    /**
     * Created lazily by prepareExport; stays null until then.
     */
    private ModuleSettings exporter;

    private static final String[] LABELS;

    /**
     * Builds an entry with no site, so every setter below skips its hardware write. The listeners
     * are attached before the initial texts are set, so those setText calls fire document events,
     * but no callbacks are registered yet. The band table is built with the null site.
     */
    public ModelEntry(boolean changed) {
        this.site = null;
        this.slot = 0;
        this.changed = changed;
        this.items = new CopyOnWriteArrayList<HwItem>();
        this.listeners = new CopyOnWriteArraySet<DialogCallback>();
        this.documentListener = new FieldChangeListener();

        this.nameDocument = new TextDocument(sharedFlag, true);
        this.nameDocument.addDocumentListener(documentListener);
        this.descriptionDocument = new TextDocument(initialDescription, true);
        this.descriptionDocument.addDocumentListener(documentListener);

        this.rangeDocument = new IntegerDocument(minLimit, maxLimit);
        this.rangeDocument.addDocumentListener(documentListener);

        this.mode2 = LABELS[2];

        setNameText("");
        setDescriptionText("");
        setHardwareIndex(0);
        setRangeValue(1);
        updateStatus();
        updateDisplayText();

        this.table = new BandTableModel(site, true);
        this.table.addTableModelListener(this);
    }

    /**
     * Requires a non-null site, whose slot and fields are copied in. The documents get their
     * listeners only after the values are loaded, so loading does not make FieldChangeListener
     * write the same texts back into the site. setOwner links the site back to this entry.
     */
    public ModelEntry(CellSettings site) {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        this.site = site;
        this.slot = this.site.getSlot();
        getHardware().setIncluded(true);
        this.changed = true;
        this.items = new CopyOnWriteArrayList<HwItem>();
        this.listeners = new CopyOnWriteArraySet<DialogCallback>();
        this.documentListener = new FieldChangeListener();

        nameDocument = new TextDocument(sharedFlag, true);
        descriptionDocument = new TextDocument(initialDescription, true);
        rangeDocument = new IntegerDocument(minLimit, maxLimit);

        mode2 = LABELS[5];

        // Sets the site's mode string, separate from this entry's own mode2.
        this.site.setMode(LABELS[6]);

        setNameText(this.site.getName());
        setDescriptionText(this.site.getDescription());
        // The hardware index is derived from whether the site uses a range: TYPE_ACTIVE (1) if so,
        // otherwise TYPE_NONE (0).
        setHardwareIndex(typeCodeOf((CellSettings) this.site));
        setRangeValue(((CellSettings) this.site).getRangeValue());

        nameDocument.addDocumentListener(documentListener);
        descriptionDocument.addDocumentListener(documentListener);
        rangeDocument.addDocumentListener(documentListener);

        selectItem(this.site.getCurrentItem());

        updateStatus();
        updateDisplayText();
        this.site.setOwner(this);

        this.table = new BandTableModel(this.site, true);
        this.table.addTableModelListener(this);

        if (sC) {
            ScfUpdateState.updateCount++;
        }
    }

    public CellSettings getHardware() {
        return (CellSettings) site;
    }

    @Override
    public String toString() {
        // An unchanged entry shows a fixed localized message. A changed one shows the text last
        // built by updateDisplayText.
        if (!changed) {
            return MessageBundleFactory.getInstance().getMessageBundle(getClass()).getString(
                    LABELS[7]);
        } else {
            return displayText;
        }
    }

    /**
     * The display text is rebuilt first because it depends on slot. The site is then updated and
     * listeners are notified last, so they see the finished state.
     */
    public void setSlot(int slot) {
        this.slot = slot;
        updateDisplayText();
        this.site.setSlot(slot);
        updateStatus();
        refresh();
    }

    /**
     * Rebinds the entry to another site. Unlike the site constructor, the documents already have
     * listeners here, so each setText fires syncToHardware. Any values it writes early, such as
     * the old description while the name is being set, are replaced by the later setters. The band
     * table is replaced with one built for the new site.
     */
    public void bindHardware(CellSettings site) {
        this.site = site;
        this.slot = this.site.getSlot();
        getHardware().setIncluded(true);

        setNameText(this.site.getName());
        setDescriptionText(this.site.getDescription());
        selectItem(this.site.getCurrentItem());
        setHardwareIndex(typeCodeOf(site));
        setRangeValue(site.getRangeValue());

        updateStatus();
        updateDisplayText();
        this.site.setOwner(this);

        this.table = new BandTableModel(this.site, true);
        this.table.addTableModelListener(this);
    }

    private void updateStatus() {
        if (getHardware() != null
                && getHardware().getType().equals(
                        HwModelConstants.TYPE_A)) {
            // The status names the first item, using the separator chosen by hardware type. When
            // there are no items, buildLabel falls back to a mode- or slot-based text.
            this.statusText = buildLabel(getItemAt(0), LABELS[17]);
            if (!AbstractCommissioningModel.sharedFlag) {
                return;
            }
        }
        this.statusText = buildLabel(getItemAt(0), LABELS[18]);
    }

    private void updateDisplayText() {
        if (site != null) {

            String id = typeLabel();
            String sw = "";
            // Slot -1 (no items, set by syncSlotFromItem) and slot 0 add no number. Slot 3 gives
            // the type label followed by "3".
            if (slot == -1 || slot == 0) {
                sw = "";
            } else {
                sw = String.valueOf(slot);
            }

            if (((CellSettings) site).usesRange()) {
                // An empty range field adds an empty value instead of the default 0 from getValue.
                String del =
                    getRangeDocument().isEmpty() ? "" : String
                            .valueOf(getRangeDocument().getValue());
                this.displayText =
                    id + sw + LABELS[16]
                        + LABELS[15] + " " + del + "";
                if (!AbstractCommissioningModel.sharedFlag) {
                    return;
                }
            }
            this.displayText = id + sw;
        }
    }

    private String typeLabel() {
        if (site.getType().equals(HwModelConstants.TYPE_B)) {
            return LABELS[1];
        } else {
            return LABELS[0];
        }
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * With an item, the result is its parent's name, then position, then the item number. Without
     * one, the mode picks either a fixed text or a text ending in the slot number.
     */
    public String buildLabel(HwItem hwItem, String position) {
        String s = null;

        if (hwItem != null) {
            s = hwItem.getParent().getName() + position + hwItem.getNumber();
        } else {
            if (mode2.equals(LABELS[22])) {
                s = LABELS[21];
            } else {
                s = LABELS[20] + slot;
            }
        }

        return s;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getSlot() {
        return slot;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    public String getMode2() {
        return mode2;
    }

    public void setMode(String mode) {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        this.mode2 = mode;

        // Mode LABELS[13] recomputes the assigned flag through updateItemState before giving the
        // site mode LABELS[12].
        if (LABELS[13].equals(this.mode2)) {
            updateItemState();
            site.setMode(LABELS[12]);
            if (!sC) {
                updateStatus();
                return;
            }
        }

        // Mode LABELS[10] gives the site mode LABELS[11], and any other mode gives it LABELS[14].
        // In each case the site counts as assigned only while items is non-empty.
        if (LABELS[10].equals(this.mode2)) {
            site.setAssigned(items.size() > 0);
            site.setMode(LABELS[11]);
            if (sC) {
                site.setAssigned(items.size() > 0);
                site.setMode(LABELS[14]);
            }
        } else {
            site.setAssigned(items.size() > 0);
            site.setMode(LABELS[14]);
        }
        updateStatus();
    }

    public void selectItem(HwItem item) {
        // A null item switches the mode to LABELS[9] before it is stored, so the site's mode and
        // assigned flag are updated first.
        if (item == null) {
            setMode(LABELS[9]);
        }
        this.site.setCurrentItem(item);
        updateStatus();
    }

    /**
     * Returns the lowest item by HwItem.compareTo, or null when the list is empty.
     */
    public HwItem findFirstItem() {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        HwItem first = null;
        for (HwItem item : items) {
            if (first == null || item.compareTo(first) < 0) {
                first = item;
            }
            if (sC) {
                break;
            }
        }
        return first;
    }

    public void syncSlotFromItem() {
        // In mode LABELS[24] the slot is left unchanged.
        if (getMode2().equals(LABELS[24])) {
            return;
        }

        HwItem item = findFirstItem();
        // With no items the slot becomes -1, which updateDisplayText then shows without a number.
        setSlot(item == null ? -1 : item.getNumber());
    }

    public HwItem getCurrentItem() {
        return site != null ? site.getCurrentItem() : null;
    }

    public void appendItem(HwItem item) {
        insertItem(item, -1);
    }

    public void setItems(List<HwItem> list) {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        items.clear();

        for (HwItem item : list) {
            items.add(item);

            if (site != null) {
                site.addItem(item);
            }
            if (sC) {
                break;
            }
        }
    }

    public void insertItem(HwItem item, int index) {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        // A null item is ignored without touching state.
        if (item == null) {
            return;
        }

        // An item already in the list, by equals, is not added again, but the assigned state and
        // status are still recomputed below.
        if (!items.contains(item)) {

            if (index == -1 || items.size() <= index) {
                items.add(item);
                if (sC) {
                    HwItem replaced = items.set(index, item);
                    if (replaced != null) {
                        items.add(replaced);
                    }

                }
            } else {
                // The new item takes the given position and the displaced item moves to the end.
                // Inserting d at 1 into [a, b, c] gives [a, d, c, b].
                HwItem replaced = items.set(index, item);
                if (replaced != null) {
                    items.add(replaced);
                }
            }

            if (site != null) {
                site.addItem(item);
            }

        }
        updateItemState();
        updateStatus();
    }

    public void removeItem(HwItem item) {
        // Removing an item that is not present leaves the list unchanged, but the site is still
        // asked to remove it.
        items.remove(item);

        if (site != null) {
            site.removeItem(item);
        }
        updateItemState();
    }

    public HwItem getItemAt(int index) {
        // Expects a non-negative index. Past the end it returns null instead of throwing, so index
        // 0 on an empty list gives null, which updateStatus relies on.
        if (index <= items.size() - 1) {
            return items.get(index);
        } else {
            return null;
        }
    }

    public List<HwItem> getItems() {
        return items;
    }

    public TextDocument getNameDocument() {
        return nameDocument;
    }

    public TextDocument getDescriptionDocument() {
        return descriptionDocument;
    }

    public void setHardwareFlag(boolean flag) {
        if (getHardware() != null) {
            getHardware().setHardwareFlag(flag);
        }
    }

    public void setNameText(String nameText) {
        // An input equal to LABELS[3] is stored as empty text, both in the document and on the
        // site.
        if (LABELS[3].equals(nameText)) {
            nameText = "";
        }
        nameDocument.setText(nameText);
        if (getHardware() != null) {
            getHardware().setName(nameText);
        }
    }

    public void setDescriptionText(String descriptionText) {
        if (LABELS[19].equals(descriptionText)) {
            descriptionText = "";
        }
        descriptionDocument.setText(descriptionText);
        if (getHardware() != null) {
            getHardware().setDescription(descriptionText);
        }
    }

    public void setHardwareIndex(int index) {
        if (getHardware() != null) {
            getHardware().setHardwareIndex(index);
        }
    }

    public void setRangeValue(int value) {
        // Values outside minLimit to maxLimit are still passed on. countProblems reports them
        // instead of this method rejecting them.
        rangeDocument.setValue(value);

        if (getHardware() != null) {
            getHardware().setRangeValue(value);
        }
        refresh();
    }

    public int getHardwareCount() {
        return getHardware().getHardwareCount();
    }

    public IntegerDocument getRangeDocument() {
        return rangeDocument;
    }

    public boolean hasMissingInput() {
        // Missing input means the entry is incomplete or the name or description text is empty.
        return isIncomplete() || "".equals(nameDocument.getText())
                || "".equals(descriptionDocument.getText());
    }

    public boolean isIncomplete() {
        // Incomplete when no item is selected, or when there are no items and the mode is not
        // LABELS[8].
        return getCurrentItem() == null
                || (items.size() == 0 && !mode2.equals(LABELS[8]));
    }

    public List<HwItem> getItemList() {
        return items;
    }

    private void updateItemState() {
        if (site != null) {
            // With no items, the site is assigned only in mode LABELS[23]. With any item it is
            // always assigned.
            if (items.size() == 0) {
                site.setAssigned(LABELS[23].equals(this.mode2));
                if (AbstractCommissioningModel.sharedFlag) {
                    site.setAssigned(true);
                }
            } else {
                site.setAssigned(true);
            }
        }
        updateStatus();
    }

    public void clearItems() {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        if (site != null) {
            for (HwItem item : items) {
                site.removeItem(item);
                if (sC) {
                    break;
                }
            }
        }

        items.clear();
        updateItemState();
    }

    @Override
    protected void refresh() {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        // Each registered callback receives this entry, in set iteration order.
        for (DialogCallback callback : listeners) {
            callback.entryChanged(this);

            if (sC) {
                break;
            }
        }
    }

    public void addListener(DialogCallback callback) {
        listeners.add(callback);
    }

    public void removeListener(DialogCallback callback) {
        listeners.remove(callback);
    }

    public Tally countProblems() {
        final boolean sC = AbstractCommissioningModel.sharedFlag;

        int severe = 0;
        int moderate = 0;

        // Entries that were never changed report zero problems.
        if (isChanged()) {
            if (!mode2.equals(LABELS[4]) && items.size() < 1) {
                severe++;
            }
            if (getHardware().isActive() && isNameRequired() &&
                    nameDocument.isEmpty()) {
                severe++;
            }
            if (getHardware().isActive() && isDescriptionRequired() &&
                    descriptionDocument.isEmpty()) {
                severe++;
            }
            if (getCurrentItem() == null) {
                severe++;
            }

            if (getHardware().isActive() && getHardwareCount() == 1) {
                boolean checkRange = true;
                // In the usual case an empty range field counts as severe and skips the bounds
                // check, because getValue would not hold a real value. A value outside minLimit to
                // maxLimit (1 to 255 by default) counts as moderate.
                if (getRangeDocument().isEmpty()) {
                    severe++;
                    checkRange = sC;
                }
                if (checkRange && (getRangeDocument().getValue() < minLimit
                        || getRangeDocument().getValue() > maxLimit)) {
                    moderate++;
                }
            }

            // In the usual case the first of errors, invalid state or warnings returns at once, so
            // modified is then not counted. Example: a changed, active entry with hardware count
            // 1, no items, no selected item, a required but empty name and an empty range field,
            // with no errors or warnings but modified, gives severe 4 and moderate 1.
            if (hasErrors()) {
                severe++;
                if (!sC) {
                    return new Tally(severe, moderate);
                }
            }
            if (!isValid()) {
                moderate++;
                if (!sC) {
                    return new Tally(severe, moderate);
                }
            }
            if (hasWarnings()) {
                moderate++;
                if (!sC) {
                    return new Tally(severe, moderate);
                }
            }
            if (isModified()) {
                moderate++;
            }
        }
        return new Tally(severe, moderate);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void prepareExport() {
        // The ModuleSettings is created once and refilled from the current site on every call.
        if (exporter == null) {
            exporter = new ModuleSettings();
        }
        exporter.readFrom(site);
    }

    public void commitHardware() {
        getHardware().commit();
    }

    public int typeCodeOf(CellSettings c) {
        if (c.usesRange()) {
            return TYPE_ACTIVE;
        } else {
            return TYPE_NONE;
        }
    }

    public void applyExporter() {
        // Does nothing before prepareExport. Otherwise it copies all six settings groups back to
        // the hardware.
        if (exporter != null) {
            getHardware().setParameters(exporter.getParameters());
            getHardware().setOptions(exporter.getOptions());
            getHardware().setProperties(exporter.getProperties());
            getHardware().setAttributes(exporter.getAttributes());
            getHardware().setConfiguration(exporter.getConfiguration());
            getHardware().setAssignments(exporter.getAssignments());
        }
    }

    public ModuleSettings getExporter() {
        return exporter;
    }

    static {
        LABEL_W = decode("");
        LABEL_S = decode("");
        LABEL_V = decode("");
        LABEL_U = decode("");
        LABEL_Q = decode("");
        LABEL_T = decode("");
        LABEL_P = decode("");
        LABEL_R = decode("");
        LABELS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private class FieldChangeListener implements DocumentListener {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) {
            // Edits in the range field do not notify callbacks, but they are still written to the
            // site below.
            if (e.getDocument() != ModelEntry.this.rangeDocument) {
                refresh();
            }
            syncToHardware();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) {
            if (e.getDocument() != ModelEntry.this.rangeDocument) {
                refresh();
            }
            syncToHardware();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) {
            if (e.getDocument() != ModelEntry.this.rangeDocument) {
                refresh();
            }
            syncToHardware();
        }

        /**
         * Name and description are copied every time. The range value is copied only when its
         * field is non-empty, so clearing the field leaves the site's last value in place.
         */
        private void syncToHardware() {
            if (getHardware() != null) {
                getHardware().setDescription(
                                descriptionDocument.getText());
                getHardware().setName(nameDocument.getText());

                if (!rangeDocument.isEmpty()) {
                    getHardware().setRangeValue(rangeDocument.getValue());
                }
            }
        }
    }

    @Override
    public int compareTo(Object object) {
        // A null argument sorts before this entry. Otherwise the order follows the CellSettings
        // order, and a non-ModelEntry argument throws ClassCastException.
        if (object == null) {
            return 1;
        }
        return getHardware().compareTo(((ModelEntry) object).getHardware());
    }

}
