/*
 * Holds a numbered, named page configuration with a list of configuration children, a list of page
 * items and two integer id sets, and writes its id and name to XML. Nearly every lookup and edit
 * first checks isModifiable() and throws UnsupportedOperationException when it is false. copy()
 * works the other way round: it works only on an unmodifiable instance and returns a new,
 * modifiable one. Additions are reported through notifyStatusChanged and removals through
 * notifyListeners. Exception and log messages come from the _strs table, which the static
 * initializer fills through decode before any constructor can read it.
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

public class PageConfiguration extends AbstractCoreAssetConfiguration
    implements IPageConfiguration
{
    protected static final String firstText;
    protected static final String secondText;
    /**
     * Logger keyed to the runtime class, so subclasses log under their own name; addPage and
     * removePage use it.
     */
    private Logger logger2;
    private int id;
    private String name;
    /**
     * Children and pages are created only by the copy constructor and the (id, name) constructor,
     * so the id-only constructor leaves them unset.
     */
    private List<ConfigurationChild> children;
    private List<PageItem> pages;
    /**
     * Sorted sets, so getIds and getOtherIds iterate in ascending order; only the id-only
     * constructor creates them.
     */
    private Set<Integer> ids;
    private Set<Integer> otherIds;
    /**
     * Table of decoded message strings indexed by fixed positions; it holds 24 entries, built in
     * the static initializer.
     */
    private static final String[] _strs;
    
    /**
     * Used only by copy(): takes id, name and type code from the source, marks the copy modifiable
     * and starts it with empty child and page lists, so the source's children and pages are not
     * carried over.
     */
    private PageConfiguration(final IPageConfiguration source) {
        super(null, -1, source.getTypeCode());
        this.name = PageConfiguration._strs[11];
        this.id = -1;
        this.setId(source.getId());
        this.setName(source.getName());
        this.setModifiable(true);
        this.logger2 = Logger.getLogger(this.getClass());
        this.pages = new ArrayList<PageItem>();
        this.children = new ArrayList<ConfigurationChild>();
    }
    
    /**
     * Uses type code 78 and sets id but not name, so the name stays at the table default; it does
     * not mark the instance modifiable.
     */
    public PageConfiguration(final int id) {
        super(null, -1, 78);
        this.name = PageConfiguration._strs[10];
        this.id = -1;
        this.setId(id);
        this.ids = new TreeSet<Integer>();
        this.otherIds = new TreeSet<Integer>();
        this.logger2 = Logger.getLogger(this.getClass());
    }
    
    /**
     * The name is first set to a table default and then overwritten by the argument, so a null
     * argument leaves a null name.
     */
    public PageConfiguration(final int id, final String name) {
        super(null, -1, 78);
        this.name = PageConfiguration._strs[0];
        this.id = -1;
        this.setId(id);
        this.setName(name);
        this.setModifiable(true);
        this.logger2 = Logger.getLogger(this.getClass());
        this.pages = new ArrayList<PageItem>();
        this.children = new ArrayList<ConfigurationChild>();
    }
    
    @Override
    public int getId() {
        return this.id;
    }
    
    /**
     * Equality rests only on getIndex() from the base class, not on id or name; two pages with the
     * same index are equal even if their names differ.
     */
    @Override
    public boolean equals(final Object o) {
        try {
            if (!(o instanceof PageConfiguration)) {
                return false;
            }
            try {
                if (((PageConfiguration)o).getIndex() == this.getIndex()) {
                    return true;
                }
            }
            catch (UnsupportedOperationException ex) {
                throw ex;
            }
        }
        catch (UnsupportedOperationException ex2) {
            throw ex2;
        }
        return false;
    }
    
    /**
     * Kept in line with equals: equal index gives equal hash.
     */
    @Override
    public int hashCode() {
        return this.getIndex();
    }
    
    /**
     * These four helpers edit the sets that getIds and getOtherIds hand out, and need the id-only
     * constructor to have created them.
     */
    protected boolean removeOtherId(final Integer n) {
        return this.otherIds.remove(n);
    }
    
    protected boolean removeId(final Integer n) {
        return this.ids.remove(n);
    }
    
    protected void addOtherId(final Integer n) {
        this.otherIds.add(n);
    }
    
    protected void addId(final Integer n) {
        this.ids.add(n);
    }
    
    /**
     * Intentionally does nothing, and is final, so subclasses cannot add behaviour here.
     */
    @Override
    protected final void applyTo(final AutoconfStateHandler autoconfStateHandler) {
    }
    
    /**
     * Builds one element holding two child elements, the id (boxed) followed by the name, each
     * made by the base class helper.
     */
    @Override
    protected final Node createXmlNode(final Document document) {
        final Element element = document.createElement(PageConfiguration._strs[5]);
        element.appendChild(this.createElementWithValue(document, PageConfiguration._strs[4], Integer.valueOf(this.getId())));
        element.appendChild(this.createElementWithValue(document, PageConfiguration._strs[3], this.getName()));
        return element;
    }
    
    /**
     * Refuses while the instance is still modifiable; once it is locked, the result is a new
     * modifiable page with the same id, name and type code.
     */
    @Override
    public IPageConfiguration copy() {
        try {
            if (this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[7]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        return new PageConfiguration(this);
    }
    
    protected final void setName(final String name) {
        this.name = name;
    }
    
    protected final void setId(final int id) {
        this.id = id;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    /**
     * Returns the live set, so callers who change it change this page's state directly.
     */
    @Override
    public Set<Integer> getOtherIds() {
        return this.otherIds;
    }
    
    @Override
    public Set<Integer> getIds() {
        return this.ids;
    }
    
    /**
     * Adds without a duplicate check, so the same child can be listed twice; the listener is told
     * with the child's index and code 10.
     */
    @Override
    public void addChild(final ConfigurationChild child) {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[20]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        this.children.add(child);
        this.notifyStatusChanged(child.getIndex(), 10);
    }
    
    /**
     * A null child is ignored silently, which lets removeChildById pass through an unsuccessful
     * lookup.
     */
    @Override
    public void removeChild(final ConfigurationChild child) {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[6]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        try {
            if (child != null) {
                this.children.remove(child);
                this.notifyListeners();
            }
        }
        catch (UnsupportedOperationException ex2) {
            throw ex2;
        }
    }
    
    /**
     * Example: with no child of index 7, findChild(7) returns null and removeChild(null) does
     * nothing, so no exception is raised.
     */
    @Override
    public void removeChildById(final int n) {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[17]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        this.removeChild(this.findChild(n));
    }
    
    /**
     * Linear scan by getIndex(), returning the first match or null.
     */
    @Override
    public ConfigurationChild findChild(final int n) {
        final boolean b = AbstractCoreAssetConfiguration.interruptFlag != 0;
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[15]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        int i = 0;
        while (i < this.children.size()) {
            try {
                if (this.children.get(i).getIndex() == n) {
                    return this.children.get(i);
                }
            }
            catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            ++i;
            // When the shared interruptFlag is nonzero, only the first child is examined.
            if (b) {
                break;
            }
        }
        return null;
    }
    
    /**
     * Compares trimmed names case-insensitively, so " Main " matches "main"; a null argument
     * throws NullPointerException once there is at least one child to compare.
     */
    @Override
    public ConfigurationChild findChildByName(final String s) {
        final boolean b = AbstractCoreAssetConfiguration.interruptFlag != 0;
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[16]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        int i = 0;
        while (i < this.children.size()) {
            try {
                if (this.children.get(i).getName().trim().equalsIgnoreCase(s.trim())) {
                    return this.children.get(i);
                }
            }
            catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            ++i;
            if (b) {
                break;
            }
        }
        return null;
    }
    
    /**
     * Returns the backing list itself, so additions made through it skip the notifyStatusChanged
     * call that addChild makes.
     */
    @Override
    public List<ConfigurationChild> getChildren() {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[13]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        return this.children;
    }
    
    /**
     * A non-null page is appended and reported with code 5. The error is logged only when the page
     * is null or the interruptFlag is nonzero.
     */
    @Override
    public void addPage(final PageItem page) {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[19]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        try {
            if (page != null) {
                this.pages.add(page);
                this.notifyStatusChanged(page.getIndex(), 5);
                if (AbstractCoreAssetConfiguration.interruptFlag == 0) {
                    return;
                }
            }
        }
        catch (UnsupportedOperationException ex2) {
            throw ex2;
        }
        try {
            this.logger2.error(PageConfiguration._strs[18]);
        }
        catch (UnsupportedOperationException ex3) {
            throw ex3;
        }
    }
    
    /**
     * Same shape as addPage: a non-null page is removed and listeners are notified, and a null
     * page (or a nonzero interruptFlag) leads to the error log instead.
     */
    @Override
    public void removePage(final PageItem page) {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[21]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        try {
            if (page != null) {
                this.pages.remove(page);
                this.notifyListeners();
                if (AbstractCoreAssetConfiguration.interruptFlag == 0) {
                    return;
                }
            }
        }
        catch (UnsupportedOperationException ex2) {
            throw ex2;
        }
        try {
            this.logger2.error(PageConfiguration._strs[22]);
        }
        catch (UnsupportedOperationException ex3) {
            throw ex3;
        }
    }
    
    /**
     * A missing id yields null from findPage, so removePage logs an error rather than throwing.
     */
    @Override
    public void removePageById(final int n) {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[9]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        this.removePage(this.findPage(n));
    }
    
    /**
     * Same lookup as getPage: the first page whose getIndex() equals n, or null.
     */
    @Override
    public PageItem findPage(final int n) {
        final boolean b = AbstractCoreAssetConfiguration.interruptFlag != 0;
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[12]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        int i = 0;
        while (i < this.pages.size()) {
            try {
                if (this.pages.get(i).getIndex() == n) {
                    return this.pages.get(i);
                }
            }
            catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            ++i;
            if (b) {
                break;
            }
        }
        return null;
    }
    
    /**
     * Searches by page index, not by list position; getPage(0) returns the page whose index is 0,
     * not the first element.
     */
    @Override
    public PageItem getPage(final int n) {
        final boolean b = AbstractCoreAssetConfiguration.interruptFlag != 0;
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[8]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        int i = 0;
        while (i < this.pages.size()) {
            try {
                if (this.pages.get(i).getIndex() == n) {
                    return this.pages.get(i);
                }
            }
            catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            ++i;
            if (b) {
                break;
            }
        }
        return null;
    }
    
    @Override
    public List<PageItem> getPages() {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[14]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        return this.pages;
    }
    
    /**
     * Empties both lists without notifying listeners; the id sets are left untouched.
     */
    @Override
    public void clear() {
        try {
            if (!this.isModifiable()) {
                throw new UnsupportedOperationException(PageConfiguration._strs[23]);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
        this.children.clear();
        this.pages.clear();
    }
    
    /**
     * Shows the base class index and the name between two table strings.
     */
    @Override
    public String toString() {
        return PageConfiguration._strs[1] + this.getIndex() + PageConfiguration._strs[2] + this.name + "";
    }
    
    /**
     * Delegates to copy(), so it throws while the page is modifiable.
     */
    @Override
    public Object getConfigValue() {
        return this.copy();
    }
    
    /**
     * Strings are stored XOR-masked with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        // Example: the character at position 7 uses key 3, because 7 % 5 = 2. XOR is its own
        // inverse, so running decode twice gives back the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    static {
        secondText = decode("");
        firstText = decode("");
        // The position of each entry fixes the _strs index that the methods above use, so
        // reordering entries changes which message each method shows.
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        // Assigned only after every entry is decoded, so the final field never points at a partly
        // filled array.
        _strs = decoded;
    }
}
