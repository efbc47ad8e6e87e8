/*
 * Holds a named, numbered configuration record made of two ordered lists, ConfigElement entries
 * and ConfigItem entries, plus sorted sets of included and excluded ids. Every list operation
 * first checks isReady() and throws UnsupportedOperationException when it is false. The
 * constructors that take a name or a source record call setReady(true) and create the lists, while
 * the mode-only constructor does neither and creates the id sets instead. Additions report the new
 * entry's id through the inherited notifyEvent, and removals call notifyChanged. buildXml writes
 * only the id and name, and equality and hashing rest on getMode() alone.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigContainer extends AbstractCoreAssetConfiguration implements ConfigRecord
{
    protected static final String defaultName;
    protected static final String elementName;

    /**
     * Created only by the two constructors that also call setReady(true); the mode-only
     * constructor leaves both lists null.
     */
    private List<ConfigElement> elements;
    private List<ConfigItem> items;
    /**
     * Sorted, duplicate-free TreeSets created only by the mode-only constructor; the other two
     * constructors leave both sets null.
     */
    private Set<Integer> includedIds;
    private Set<Integer> excludedIds;
    private Logger log2;
    private String name;
    private int id;

    /**
     * Message and tag table filled once by the static block; methods read entries by fixed index,
     * so reordering entries changes which text each method uses.
     */
    private static final String[] STRINGS;

    static {
        elementName = decode("");
        defaultName = decode("");
        final String[] strings = new String[24];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        STRINGS = strings;
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so index
        // 7 uses key 88; running the same pass twice returns the input, and intern() makes equal
        // results share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Passes the fixed index 78 to the superclass and takes the id from mode; it neither sets
     * ready nor creates the element and item lists.
     */
    public ConfigContainer(final int mode) {
        super(null, -1, 78);
        // Kept as the final name because this constructor never calls setName.
        name = STRINGS[12];
        id = -1;
        setId(mode);
        includedIds = new TreeSet<>();
        excludedIds = new TreeSet<>();
        log2 = Logger.getLogger(getClass());
    }
    
    /**
     * Used by copy(): takes index, id and name from the given record, marks itself ready and
     * starts with empty lists, so no elements or items are carried over.
     */
    private ConfigContainer(ConfigRecord rec) {
        super(null, -1, rec.getIndex());
        name = STRINGS[16];
        id = -1;
        setId(rec.getId());
        setName(rec.getName());
        this.setReady(true);
        this.log2 = Logger.getLogger(this.getClass());
        this.elements = new ArrayList<>();
        this.items = new ArrayList<>();
    }
    
    public ConfigContainer(final int mode, final String name) {
        super(null, -1, 78);
        // Overwritten two lines later by setName, so the passed name always wins.
        this.name = STRINGS[1];
        this.id = -1;
        setId(mode);
        setName(name);
        this.setReady(true);
        log2 = Logger.getLogger(this.getClass());
        elements = new ArrayList<>();
        items = new ArrayList<>();
    
    }
    
    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Containers with matching getMode() are equal whatever their id, name or contents;
        // hashCode returns the same value, so hash-based collections see them consistently.
        if (o instanceof ConfigContainer) {
            return ((ConfigContainer) o).getMode() == this.getMode();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getMode();
    }

    /**
     * Returns Set.remove's result: true only if the id was present.
     */
    protected boolean removeExcludedId(Integer excluded) {
        return this.excludedIds.remove(excluded);
    }

    protected boolean removeIncludedId(Integer included) {
        return this.includedIds.remove(included);
    }

    /**
     * Adding an id that is already present leaves the set unchanged.
     */
    protected void addExcludedId(Integer excluded) {
        this.excludedIds.add(excluded);
    }

    protected void addIncludedId(Integer included) {
        this.includedIds.add(included);
    }

    /**
     * Empty and final, so a visitor gets nothing from this container and subclasses cannot change
     * that.
     */
    @Override
    protected final void applyTo(ConfigVisitor cfgVisitor) {
    }

    @Override
    protected final Node buildXml(Document rec) {
        // Produces one element holding two value children, the id and then the name; the lists and
        // id sets are not written.
        Element d = rec.createElement(STRINGS[9]);
        d.appendChild(createValueElement(rec, STRINGS[10], Integer.valueOf(this.getId())));
        d.appendChild(createValueElement(rec, STRINGS[11], this.getName()));
        return d;
    }

    @Override
    public ConfigRecord copy() {
        // Throws when isReady() is true; otherwise builds a new container through the
        // record-copying constructor, which starts with empty lists.
        if (this.isReady()) {
            throw new UnsupportedOperationException(STRINGS[15]);
        }

        return new ConfigContainer(this);
    }

    protected final void setName(String name2) {
        name = name2;
    }

    protected final void setId(int id2) {
        id = id2;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public Set<Integer> getExcludedIds() {
        return excludedIds;
    }


    @Override
    public Set<Integer> getIncludedIds() {
        return includedIds;
    }

    @Override
    public void addItem(ConfigItem item) {
        // Each public accessor below begins with this same ready check, each with its own message
        // from STRINGS.
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[17]);
        }
        items.add(item);
        notifyEvent(item.getId(), 10);
    }

    @Override
    public void removeItem(ConfigItem item) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[14]);
        }
        // A null item is ignored without logging, unlike removeElement.
        if (item != null) {
            items.remove(item);
            this.notifyChanged();
        }
    }

    @Override
    public void removeItemById(int id) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[18]);
        }
        // When no item has the id, getItemById returns null and removeItem then does nothing.
        removeItem(getItemById(id));
    }

    @Override
    public ConfigItem getItemById(int id) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[23]);
        }
        // Linear scan that returns the first match, so when ids repeat only the earliest entry is
        // found.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public ConfigItem getItemByName(String name) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[5]);
        }
        for (int i = 0; i < items.size(); i++) {
            // Both names are trimmed and compared ignoring case, so " Foo" matches "foo"; a null
            // argument or a null item name throws NullPointerException.
            if (items.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public List<ConfigItem> getItems() {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[22]);
        }
        // Returns the live list, so changes made through it skip notifyEvent and notifyChanged.
        return items;
    }

    @Override
    public void addElement(ConfigElement item) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[20]);
        }
        // A null element is logged as an error and not added.
        if (item != null) {
            elements.add(item);
            notifyEvent(item.getId(), 5);
        } else {
        	log2.error(STRINGS[21]);
        }
    }

    @Override
    public void removeElement(ConfigElement item) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[4]);
        }
        if (item != null) {
            elements.remove(item);
            this.notifyChanged();
        } else {
        	log2.error(STRINGS[3]);
        }
    }

    @Override
    public void removeElementById(int id) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[6]);
        }
        // A missing id yields null, which removeElement logs as an error.
        this.removeElement(this.getElementById(id));
    }

    @Override
    public ConfigElement getElementById(int id) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[19]);
        }
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getId() == id) {
                return elements.get(i);
            }
        }
        return null;
    }

    @Override
    public ConfigElement findElementById(int id) {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[2]);
        }
        // Same first-match linear search as getElementById.
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getId() == id) {
                return elements.get(i);
            }
        }
        return null;
    }

    @Override
    public List<ConfigElement> getElements() {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[0]);
        }
        return elements;
    }

    @Override
    public void clear() {
        if (!isReady()) {
            throw new UnsupportedOperationException(STRINGS[13]);
        }
        // Empties both lists without calling notifyChanged; the id sets are left as they are.
        items.clear();
        elements.clear();
    }

    @Override
    public String toString() {
        // Shows the mode, not the id; the trailing empty string adds nothing.
        return STRINGS[8] + this.getMode() + STRINGS[7] + this.name + "";
    }
    
    @Override
    public Object getData() {
        // Goes through copy(), so it throws under the same condition.
        return this.copy();
    }

    
}
