/*
 * Holds one cell's configuration values (cell, sector and row indices, label, second mode,
 * priority, a flag list and an exclusion list) and writes them out as a DOM element. Its numeric
 * codes are turned into text through lookupLabel. It starts ActivateTask or DeactivateTask, which
 * talk to the base station through the owner's btsConnection and logger, and it manages a list of
 * views and a selection that may only be edited when the instance is editable. Every element name
 * and message comes from the texts table built in the static initializer, so each index used below
 * depends on the order of that table.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration
extends AbstractConfigElement
implements Cell {
    /**
     * Package-private so that ActivateTask and DeactivateTask can log errors through their owner.
     */
    Logger logger;
    private int cellIndex;
    private int sectorIndex;
    private String label;
    private int mode2;
    private int rowIndex;
    private int priority;
    /**
     * Only assigned by the copying constructor, the (String, int) constructor or setItems; an
     * instance built any other way keeps it null.
     */
    private List<ConfigView> items;
    private ChildItem selection;
    /**
     * Kept free of duplicates by addExcluded; its initial capacity is 10.
     */
    private List<Integer> excluded;
    /**
     * Unlike excluded, addFlag does not check for duplicates, so a code can appear more than once;
     * createNode and hasFlag only test membership.
     */
    private List<Integer> flags;
    protected static final String CELL_TEXT;
    protected static final String SECTOR_TEXT;
    protected static final String LABEL_TEXT;
    protected static final String MODE_TEXT;
    protected static final String ROW_TEXT;
    protected static final String PRIORITY_TEXT;
    protected static final String FLAG_TEXT;
    protected static final String EXCLUDED_TEXT;
    protected static final String ITEM_TEXT;
    protected static final String SELECTION_TEXT;
    protected static final String STATE_TEXT;
    protected static final String STATUS_TEXT;
    protected static final String TYPE_TEXT;
    protected static final String VALUE_TEXT;
    protected static final String NAME_TEXT;
    protected static final String INDEX_TEXT;
    protected static final String ID_TEXT;
    protected static final String ERROR_TEXT;
    protected static final String INFO_TEXT;
    /**
     * A fixed 37-entry table indexed by position; the whole class refers to entries by number.
     */
    private static final String[] texts;

    public CoreAssetConfiguration(BtsContext context) {
        // Every numeric field starts at -1 and the label at texts[24] until setters overwrite
        // them.
        this(context, -1, -1, -1, texts[24], -1, -1, -1);
    }

    public CoreAssetConfiguration(BtsContext context, int index, int cellIndex, int sectorIndex, String label, int mode2, int rowIndex, int priority) {
        super(context, index, 14);
        this.logger = Logger.getLogger(this.getClass());
        this.cellIndex = cellIndex;
        this.sectorIndex = sectorIndex;
        this.label = label;
        this.mode2 = mode2;
        this.rowIndex = rowIndex;
        this.priority = priority;
        this.flags = new ArrayList<Integer>(20);
        this.excluded = new ArrayList<Integer>(10);
    }

    private CoreAssetConfiguration(Cell configuration) {
        // The copy gets no context and fresh empty flag and exclusion lists, because the delegated
        // constructor creates them and nothing copies the source's lists.
        this(null, configuration.getMode(), configuration.getCellIndex(), configuration.getSectorIndex(), configuration.getLabel(), configuration.getMode2(), configuration.getRowIndex(), configuration.getPriority());
        this.setEditable(true);
        this.items = new ArrayList<ConfigView>();
    }

    public CoreAssetConfiguration(String string, int n) {
        // Chains to the context constructor, so the numeric fields stay -1 except the sector
        // index, which is set just below.
        this((BtsContext)null);
        this.logger = Logger.getLogger(this.getClass());
        this.setLabel(string);
        this.setSectorIndex(n);
        this.items = new ArrayList<ConfigView>();
        this.setEditable(true);
    }

    @Override
    protected final Node createNode(Document document) {
        // The root element gets one child for each of mode, cell index, sector index and label,
        // then three looked-up labels, then a container for flags.
        Element element = document.createElement(texts[29]);
        element.appendChild(this.buildElement(document, texts[30], getMode()));
        element.appendChild(this.buildElement(document, texts[33], getCellIndex()));
        element.appendChild(this.buildElement(document, texts[26], getSectorIndex()));
        element.appendChild(this.buildElement(document, texts[35], this.getLabel()));
        // Row index, second mode and priority are written as labels, so every unrecognised code,
        // including the -1 default, produces the same texts[20] entry.
        element.appendChild(this.buildElement(document, texts[28], CoreAssetConfiguration.lookupLabel(this.rowIndex)));
        element.appendChild(this.buildElement(document, texts[27], CoreAssetConfiguration.lookupLabel(this.mode2)));
        element.appendChild(this.buildElement(document, texts[34], CoreAssetConfiguration.lookupLabel(this.priority)));
        // The container holds at most two empty marker elements. With flags [44] it gets only the
        // texts[25] marker, and with no flags it is appended empty.
        Element element2 = document.createElement(texts[32]);
        if (this.hasFlag(45)) {
            element2.appendChild(document.createElement(texts[31]));
        }
        if (this.hasFlag(44)) {
            element2.appendChild(document.createElement(texts[25]));
        }
        element.appendChild(element2);
        return element;
    }

    /**
     * Maps eleven known codes to fixed table entries, for example 55 to texts[12] and 44 to
     * texts[13]; any other value falls through to texts[20].
     */
    protected static final String lookupLabel(int n) {
        switch (n) {
            case 44: {
                return texts[13];
            }
            case 45: {
                return texts[11];
            }
            case 27: {
                return texts[22];
            }
            case 28: {
                return texts[16];
            }
            case 57: {
                return texts[18];
            }
            case 58: {
                return texts[21];
            }
            case 62: {
                return texts[14];
            }
            case 52: {
                return texts[15];
            }
            case 53: {
                return texts[17];
            }
            case 54: {
                return texts[19];
            }
            case 55: {
                return texts[12];
            }
        }
        return texts[20];
    }

    protected final void setMode2(int n) {
        this.mode2 = n;
    }

    protected final void setRowIndex(int n) {
        this.rowIndex = n;
    }

    protected final void addFlag(int n) {
        this.flags.add(n);
    }

    protected final void setSectorIndex(int n) {
        this.sectorIndex = n;
    }

    protected final void setCellIndex(int n) {
        this.cellIndex = n;
    }

    protected final void setPriority(int n) {
        this.priority = n;
    }

    protected final void addExcluded(int n) {
        Integer n2 = n;
        // Adding 7 twice leaves a single 7, because the boxed value is checked with contains
        // before it is added.
        if (!this.excluded.contains(n2)) {
            this.excluded.add(n2);
        }
    }

    protected final void removeExcluded(int n) {
        // The cast selects remove(Object) instead of remove(int index). Without it,
        // removeExcluded(3) would delete the fourth element instead of the value 3.
        this.excluded.remove((Object)Integer.valueOf(n));
    }

    @Override
    protected final void changed(ConfigEvent configEvent) {
        // Only another CoreAssetConfiguration is accepted; any other event is logged with
        // texts[36] followed by the event.
        if (configEvent instanceof CoreAssetConfiguration && configEvent != null) {
            try {
                CoreAssetConfiguration baseStation = (CoreAssetConfiguration)configEvent;
                this.setMode2(baseStation.getMode2());
                this.setRowIndex(baseStation.getRowIndex());
                this.setSectorIndex(baseStation.getSectorIndex());
                this.setCellIndex(baseStation.getCellIndex());
                // The flags list is shared by reference rather than copied, so a later addFlag on
                // either instance shows up in both. The label and the exclusion list are not taken
                // from the source.
                this.flags = baseStation.flags;
                this.setPriority(baseStation.getPriority());
                this.replaceParameters(baseStation.getParameters());
                return;
            }
            catch (Exception exception) {
                this.logger.error((Object)exception);
                // After an exception is logged, the method returns unless verbose is set, in which
                // case the texts[36] message is logged as well.
                if (!AbstractConfigElement.verbose) return;
            }
        }
        this.logger.error((Object)(texts[36] + configEvent));
    }

    @Override
    public final void setLabel(String string) {
        this.label = string;
    }

    @Override
    public final int getCellIndex() {
        return this.cellIndex;
    }

    @Override
    public final List<Integer> getExcluded() {
        return this.excluded;
    }

    @Override
    public final int getSectorIndex() {
        return this.sectorIndex;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public void startActivate(Listener listener) {
        // Activation is only started on a non-editable instance; editable instances throw with
        // texts[7]. The task runs asynchronously and reports back only through the listener.
        if (this.isEditable()) {
            throw new UnsupportedOperationException(texts[7]);
        }
        new ActivateTask(this, listener).start();
    }

    @Override
    public void startDeactivate(Listener listener) {
        if (this.isEditable()) {
            throw new UnsupportedOperationException(texts[23]);
        }
        new DeactivateTask(this, listener).start();
    }

    @Override
    public final boolean hasFlag(int n) {
        return this.flags.contains(n);
    }

    @Override
    public final int getRowIndex() {
        return this.rowIndex;
    }

    @Override
    public final int getMode2() {
        return this.mode2;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public Cell copy() {
        // Only a non-editable instance can be copied. The result is editable with an empty item
        // list, so the editing methods work on it.
        if (this.isEditable()) {
            throw new UnsupportedOperationException(texts[5]);
        }
        return new CoreAssetConfiguration(this);
    }

    @Override
    public void setItems(List<ConfigView> list) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(texts[0]);
        }
        // A null list is rejected by logging texts[1] and the previous list is kept. A non-null
        // list is stored as given, so the caller's list and this instance share later changes.
        if (list != null) {
            this.items = list;
            if (!AbstractConfigElement.verbose) return;
        }
        this.logger.error((Object)texts[1]);
    }

    @Override
    public void addItem(ConfigView configView) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(texts[3]);
        }
        // A null view is not added; texts[2] is logged instead.
        if (configView != null) {
            this.items.add(configView);
            if (!AbstractConfigElement.verbose) return;
        }
        this.logger.error((Object)texts[2]);
    }

    @Override
    public void removeItem(ConfigView configView) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(texts[6]);
        }
        this.items.remove(configView);
    }

    @Override
    public void removeItemAt(int n) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(texts[4]);
        }
        // findItem returns null when the view at that index belongs to another cell, and the
        // removal then only affects a null entry, if the list has one.
        this.removeItem(this.findItem(n));
    }

    @Override
    public ConfigView findItem(int n) {
        // The view is returned only when its cell for this instance's mode is this very object,
        // compared by identity, so an equal but different copy does not match.
        ConfigView configView = this.context.getSite().getView(n);
        if (configView.getCell(this.getMode()) != this) {
            return null;
        }
        return configView;
    }

    @Override
    public List<ConfigView> findOwnedItems() {
        boolean bl = AbstractConfigElement.verbose;
        ArrayList<ConfigView> arrayList = new ArrayList<ConfigView>();
        // Builds a new list on each call containing the site's views whose cell for this mode is
        // this object, compared by identity.
        for (ConfigView configView : this.context.getSite().getViews()) {
            if (configView.getCell(this.getMode()) == this) {
                arrayList.add(configView);
            }
            if (bl) break;
        }
        return arrayList;
    }

    @Override
    public void setSelection(ChildItem childItem) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(texts[9]);
        }
        if (childItem != null) {
            this.selection = childItem;
            if (!AbstractConfigElement.verbose) return;
        }
        this.logger.error((Object)texts[10]);
    }

    @Override
    public ChildItem getSelection() {
        if (!this.isEditable()) {
            // A non-editable instance reads the selection from the site by its cell index each
            // time. An editable one returns the stored value, which is null after clearSelection.
            return this.context.getSite().getChildItem(this.getCellIndex());
        }
        return this.selection;
    }

    @Override
    public void clearSelection() {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(texts[8]);
        }
        this.selection = null;
        // Clearing the selection also empties the item list, so both editable states are reset
        // together.
        this.items.clear();
    }

    @Override
    public Object duplicate() {
        // Delegates to copy, so the same rule applies: an editable instance throws instead of
        // duplicating.
        return this.copy();
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String string) {
        char[] cArray = string.toCharArray();
        for (int n3 = 0; n3 < cArray.length; ++n3) {
            // The key is chosen by position modulo 5, so the sixth character reuses the first key.
            // The output has the same length as the input, and interning makes equal results share
            // one instance.
            char c2 = n3 % 5 != 0 ? n3 % 5 != 1 ? n3 % 5 != 2 ? n3 % 5 != 3 ? 'r' : '0' : 'o' : 'l' : '=';
            cArray[n3] = (char)(cArray[n3] ^ c2);
        }
        return new String(cArray).intern();
    }

    static {
        VALUE_TEXT = decode("");
        LABEL_TEXT = decode("");
        FLAG_TEXT = decode("");
        EXCLUDED_TEXT = decode("");
        INFO_TEXT = decode("");
        ROW_TEXT = decode("");
        SELECTION_TEXT = decode("");
        ID_TEXT = decode("");
        CELL_TEXT = decode("");
        SECTOR_TEXT = decode("");
        TYPE_TEXT = decode("");
        MODE_TEXT = decode("");
        NAME_TEXT = decode("");
        PRIORITY_TEXT = decode("");
        STATUS_TEXT = decode("");
        STATE_TEXT = decode("");
        ERROR_TEXT = decode("");
        ITEM_TEXT = decode("");
        INDEX_TEXT = decode("");
        // The position of each entry here is what every texts[n] reference in the class relies on;
        // valid indices are 0 to 36.
        String[] stringArray = new String[37];
        stringArray[0] = decode("");
        stringArray[1] = decode("");
        stringArray[2] = decode("");
        stringArray[3] = decode("");
        stringArray[4] = decode("");
        stringArray[5] = decode("");
        stringArray[6] = decode("");
        stringArray[7] = decode("");
        stringArray[8] = decode("");
        stringArray[9] = decode("");
        stringArray[10] = decode("");
        stringArray[11] = decode("");
        stringArray[12] = decode("");
        stringArray[13] = decode("");
        stringArray[14] = decode("");
        stringArray[15] = decode("");
        stringArray[16] = decode("");
        stringArray[17] = decode("");
        stringArray[18] = decode("");
        stringArray[19] = decode("");
        stringArray[20] = decode("");
        stringArray[21] = decode("");
        stringArray[22] = decode("");
        stringArray[23] = decode("");
        stringArray[24] = decode("");
        stringArray[25] = decode("");
        stringArray[26] = decode("");
        stringArray[27] = decode("");
        stringArray[28] = decode("");
        stringArray[29] = decode("");
        stringArray[30] = decode("");
        stringArray[31] = decode("");
        stringArray[32] = decode("");
        stringArray[33] = decode("");
        stringArray[34] = decode("");
        stringArray[35] = decode("");
        stringArray[36] = decode("");
        texts = stringArray;
    }
}
