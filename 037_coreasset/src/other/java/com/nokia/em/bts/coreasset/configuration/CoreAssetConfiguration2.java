/*
 * Holds one unit's configuration values (mode, cell and sector index, name, frequency, power,
 * rate, flags and items), writes them to an XML element, and starts background activate and
 * deactivate tasks against the base station. The superclass ready flag splits the object into two
 * roles: objects that are not ready may be activated, deactivated and copied, while ready ones
 * accept cell and parent edits. The copy constructor and the name-and-sector constructor both
 * produce ready objects. Cells are kept in a local list, or are found by scanning the site's
 * elements for ones whose configuration for this mode is this exact instance. Message and tag
 * texts come from a static string table filled once when the class loads.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration2 extends AbstractCoreAssetConfiguration implements UnitConfig {

    /**
     * ActivateTask and DeactivateTask also use this logger to record exceptions raised in their
     * onComplete.
     */
    Logger log4 = Logger.getLogger(this.getClass());

    private int cellIndex;
    private int sectorIndex;
    private String name;
    /**
     * Flag values tested by hasFlag and buildXml. Duplicates are allowed, and after applyTo this
     * list object may be shared with another configuration.
     */
    private List<Integer> flags;
    private int frequency;
    private int power;
    /**
     * Item ids, which addItem keeps free of duplicates.
     */
    private List<Integer> items;
    /**
     * Holds the value the full constructor takes as bandwidth; buildXml writes it through
     * tagNameFor.
     */
    private int rate;
    /**
     * Created only by the copy and name-and-sector constructors, which also set the ready flag
     * that every cell-editing method checks first.
     */
    private List<ConfigElement> cells;
    /**
     * Set by setParent and cleared by clearCells. getParent returns it only while the object is
     * ready.
     */
    private ConfigItem parent;

    /**
     * Every number starts at -1 and the name at strings[19]. A power, frequency or rate of -1
     * falls to the default branch of tagNameFor when buildXml runs.
     */
    public CoreAssetConfiguration2(ConfigSource configSource) {
        this(configSource, -1, -1, -1, strings[19], -1, -1, -1);
    }

    /**
     * The fixed value 14 goes to the superclass together with source and mode. Flags and items
     * start empty with capacities 20 and 10, and cells stays unset.
     */
    public CoreAssetConfiguration2(ConfigSource configSource, int mode, int cellIndex, int sectorIndex, String name, int frequency, int power, int bandwidth) {
        super(configSource, mode, 14);
        this.cellIndex = cellIndex;
        this.sectorIndex = sectorIndex;
        this.name = name;
        this.frequency = frequency;
        this.power = power;
        rate = bandwidth;
        flags = new ArrayList<>(20);
        items = new ArrayList<>(10);
    }

    /**
     * Builds a ready snapshot from another UnitConfig's getter values, with no config source.
     * Flags and items are not carried over, so the snapshot starts with empty lists.
     */
    private CoreAssetConfiguration2(UnitConfig unitUConfig) {
        this(null, unitUConfig.getMode(), unitUConfig.getCellIndex(), unitUConfig.getSectorIndex(), unitUConfig.getName(), unitUConfig.getFrequency(), unitUConfig.getPower(), unitUConfig.getRate());
        setReady(true);
        cells = new ArrayList<>();
    }

    /**
     * Starts from the all-default object of the single-argument constructor, then replaces only
     * name and sector index. The result is ready and has an empty cell list.
     */
    public CoreAssetConfiguration2(String name, int sectorIndex) {
        this((ConfigSource)null);
        log4 = Logger.getLogger(this.getClass());
        setName(name);
        setSectorIndex(sectorIndex);
        cells = new ArrayList<>();
        setReady(true);
    }

    @Override
    protected final Node buildXml(Document document) {
        // Children go in a fixed order: mode, cell index, sector index, name, then power,
        // frequency and rate as mapped by tagNameFor. For example, a power of 53 is written as
        // strings[15] and an unmapped -1 as strings[7].
        Element siteElement = document.createElement(strings[34]);
        siteElement.appendChild(createValueElement(document, strings[32], getMode()));
        siteElement.appendChild(createValueElement(document, strings[31], getCellIndex()));
        siteElement.appendChild(createValueElement(document, strings[28], getSectorIndex()));
        siteElement.appendChild(createValueElement(document, strings[30], getName()));
        siteElement.appendChild(createValueElement(document, strings[25], tagNameFor(power)));
        siteElement.appendChild(createValueElement(document, strings[27], tagNameFor(frequency)));
        siteElement.appendChild(createValueElement(document, strings[29], tagNameFor(rate)));
        // The flag element is always appended, even when empty. Flag 45 adds a strings[35] child
        // and flag 44 a strings[33] child, in that order; other flag values are not written.
        Element flagElement = document.createElement(strings[26]);
        if (hasFlag(45)) {
            flagElement.appendChild(document.createElement(strings[35]));
        }
        if (hasFlag(44)) {
            flagElement.appendChild(document.createElement(strings[33]));
        }
        siteElement.appendChild(flagElement);
        return siteElement;
    }

    // maps a power, frequency or bandwidth enumeration value to its XML value
    protected static final String tagNameFor(int enumeration) {
        // Eleven values have their own entry, and anything else maps to strings[7]. For example,
        // 54 gives strings[12], while 56 falls through to the default.
        switch (enumeration) {
            case 27:
                return strings[14];
            case 28:
                return strings[11];
            case 44:
                return strings[17];
            case 45:
                return strings[9];
            case 52:
                return strings[6];
            case 53:
                return strings[15];
            case 54:
                return strings[12];
            case 55:
                return strings[8];
            case 57:
                return strings[13];
            case 58:
                return strings[16];
            case 62:
                return strings[10];
            default:
                return strings[7];
        }

    }

    protected final void setFrequency(int freq) {
        frequency = freq;
    }

    protected final void setPower(int p) {
        power = p;
    }

    /**
     * No duplicate check: adding 45 twice stores two entries, which hasFlag treats the same as
     * one.
     */
    protected final void addFlag(int f) {
        flags.add(f);
    }

    protected final void setSectorIndex(int index) {
        sectorIndex = index;
    }

    protected final void setCellIndex(int index) {
        cellIndex = index;
    }

    /**
     * The same field that the full constructor fills from its bandwidth argument.
     */
    protected final void setRate(int b) {
        rate = b;
    }

    /**
     * Boxes once so that contains and add see the same Integer; adding 7 to a list holding 7
     * leaves it unchanged.
     */
    protected final void addItem(int id) {
        Integer item = id;
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    protected final void removeItem(int item) {
        // The Integer cast selects List.remove(Object). Without it, removeItem(3) would remove
        // whatever sits at position 3 rather than the value 3. An absent value leaves the list
        // unchanged.
        items.remove((Integer) item);
    }

    @Override
    protected final  void applyTo(ConfigVisitor visitor) {
        // Only another CoreAssetConfiguration2 is taken over. Anything else, null included, is
        // logged with strings[3] and ignored.
        if ((visitor instanceof CoreAssetConfiguration2) && visitor != null) {
            try {
                CoreAssetConfiguration2 config = (CoreAssetConfiguration2) visitor;
                // Name and mode are kept. Frequency, power, sector and cell index, flags, rate and
                // the superclass values are taken from the other object. An exception part-way
                // leaves the fields copied so far in place and is only logged.
                setFrequency(config.getFrequency());
                setPower(config.getPower());
                setSectorIndex(config.getSectorIndex());
                setCellIndex(config.getCellIndex());
                // Assigns the other object's list itself, so a later addFlag on either
                // configuration shows up in both.
                flags = config.flags;
                rate = config.getRate();
                storeValues(config.copyValues());
            }
            catch (Exception e) {
                log4.error(e);
            }
        } else {
            log4.error(strings[3] + visitor);
        }
    }

    @Override
    public final void setName(String n) {
        name = n;
    }

    @Override
    public final int getCellIndex() {
        return cellIndex;
    }

    @Override
    public final List<Integer> getItems() {
        return items;
    }

    @Override
    public final int getSectorIndex() {
        return sectorIndex;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public void activate(ResultListener listener) {
        // Ready objects throw here. For the others the outcome reaches the listener through the
        // task's callbacks, not through a return value.
        if (isReady()) {
            throw new UnsupportedOperationException(strings[36]);
        }
        new ActivateTask(this, listener).start();
    }

    @Override
    public void deactivate(ResultListener listener) {
        // Same ready rule as activate, with the deactivation task.
        if (isReady()) {
            throw new UnsupportedOperationException(strings[18]);
        }
        new DeactivateTask(this, listener).start();
    }

    @Override
    public final boolean hasFlag(int flag) {
        // The int is boxed and matched by equals, so hasFlag(45) finds an entry added by
        // addFlag(45).
        return flags.contains(flag);
    }

    @Override
    public final int getPower() {
        return power;
    }

    @Override
    public final int getFrequency() {
        return frequency;
    }

    @Override
    public final int getRate() {
        return rate;
    }

    @Override
    public UnitConfig copy() {
        // Only objects that are not ready can be copied. Because the copy is itself ready, copying
        // a copy throws.
        if (isReady()) {
            throw new UnsupportedOperationException(strings[5]);
        }
        // The snapshot reads this object's getters, so it carries the current mode, indices, name,
        // frequency, power and rate.
        UnitConfig configCopy = new CoreAssetConfiguration2(this);
        return configCopy;
    }

    @Override
    public void clearCells() {
        // Also drops the parent, so getParent returns null afterwards until setParent is called
        // again.
        if (!isReady()) {
            throw new UnsupportedOperationException(strings[0]);
        }
        parent = null;
        cells.clear();
    }

    @Override
    public void setCells(List<ConfigElement> cells) {
        if (!isReady()) {
            throw new UnsupportedOperationException(strings[22]);
        }
        // The given list is stored, not copied, so the caller's later changes show in this object.
        // Null is logged with strings[21] and the old list is kept.
        if (cells != null) {
            this.cells = cells;
            return;
        }
        log4.error(strings[21]);
    }

    @Override
    public void addCell(ConfigElement c) {
        if (!isReady()) {
            throw new UnsupportedOperationException(strings[24]);
        }
        // No duplicate check: the same element added twice is held twice. Null is logged with
        // strings[23] and skipped.
        if (c != null) {
            cells.add(c);
            return;
        }
        log4.error(strings[23]);
    }

    @Override
    public void removeCell(ConfigElement c) {
        if (!isReady()) {
            throw new UnsupportedOperationException(strings[4]);
        }
        // Removes the first equal entry only; an element not in the list leaves it unchanged.
        cells.remove(c);
    }

    @Override
    public void removeCellAt(int index) {
        if (!isReady()) {
            throw new UnsupportedOperationException(strings[20]);
        }
        // The index selects a site-wide element, not a position in this object's list. If that
        // element's configuration for this mode is another object, getCell gives null and nothing
        // added through addCell is removed.
        ConfigElement cell = getCell(index);
        removeCell(cell);
    }

    @Override
    public ConfigElement getCell(int idx) {
        ConfigElement element = BtsContext.getSite().getConfigElement(idx);
        // Compares by identity, so an element that points at a copy of this configuration, or at
        // an equal but different object, yields null.
        if (element.getConfig(getMode()) == this) {
            return element;
        }
        return null;
    }

    @Override
    public List<ConfigElement> findCells() {
        List<ConfigElement> cellList = new ArrayList<>();
        // Builds a new list on each call, which is empty when no site element uses this instance
        // for this mode. The local cells list is not consulted.
        for (ConfigElement element : BtsContext.getSite().getConfigElements()) {
            if (element.getConfig(getMode()) == this) {
                cellList.add(element);
            }
        }
        return cellList;
    }

    @Override
    public void setParent(ConfigItem p) {
        if (!isReady()) {
            throw new UnsupportedOperationException(strings[2]);
        }
        // Null is logged with strings[1] and the current parent is kept.
        if (p != null) {
            this.parent = p;
            return;
        }
        log4.error(strings[1]);
    }

    @Override
    public ConfigItem getParent() {
        if (!isReady()) {
            // Before the object is ready, the parent is looked up on the site by cell index; a
            // default-built object asks for index -1.
            return BtsContext.getSite().getConfigItem(getCellIndex());
        }
        // Once ready, the value from setParent is returned, which is null until one is set or
        // after clearCells.
        return parent;
    }

    @Override
    public Object getData() {
        // Delegates to copy, so it throws on ready objects in the same way.
        return copy();
    }

    /**
     * Message and XML texts referenced by index throughout the class. All 37 slots are filled by
     * the static block below before any instance can exist.
     */
    private static final String[] strings = new String[37];

    /**
     * Each of these is assigned exactly once in the static block below, in an order unrelated to
     * its number, and is visible to subclasses and the package.
     */
    protected final static String TAG_NAME_1;
    protected final static String TAG_NAME_2;
    protected final static String TAG_NAME_3;
    protected final static String TAG_NAME_4;
    protected final static String TAG_NAME_5;
    protected final static String TAG_NAME_6;
    protected final static String TAG_NAME_7;
    protected final static String TAG_NAME_8;
    protected final static String TAG_NAME_9;
    protected final static String TAG_NAME_10;
    protected final static String TAG_NAME_11;
    protected final static String TAG_NAME_12;
    protected final static String TAG_NAME_13;
    protected final static String TAG_NAME_14;
    protected final static String TAG_NAME_15;
    protected final static String TAG_NAME_16;
    protected final static String TAG_NAME_17;
    protected final static String TAG_NAME_18;
    protected final static String TAG_NAME_19;
    // every string is stored XOR-encoded with the repeating key 40, 48, 53, 72, 103
    static {
        // The key value for position i depends on i % 5. For example, i = 7 leaves remainder 2 and
        // so takes the third key value.
        char[] c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        // Interning makes each result the canonical String instance for its text, so equal texts
        // share one object.
        TAG_NAME_7 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_2 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_9 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_5 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_3 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_1 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_16 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_12 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_8 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_13 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_17 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_18 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_4 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_14 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_10 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_19 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_6 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_15 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        TAG_NAME_11 = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        // strings[0] through strings[36] follow in index order, with the same character loop
        // repeated for each slot.
        strings[0] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[1] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[2] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[3] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[4] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[5] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[6] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[7] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[8] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[9] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[10] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[11] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[12] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[13] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[14] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[15] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[16] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[17] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[18] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[19] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[20] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[21] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[22] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[23] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[24] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[25] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[26] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[27] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[28] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[29] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[30] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[31] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[32] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[33] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[34] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[35] = new String(c).intern();
        c = "".toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] = (char) (c[i] ^ ((i % 5) != 0 ? (((i % 5) != 1 ? (((i % 5) != 2 ? (((i % 5) != 3 ? 103 : 72)) : 53)) : 48)) : 40));
        }
        strings[36] = new String(c).intern();
    }
}
