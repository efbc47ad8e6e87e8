/*
 * Holds one configuration setting's parameters and the ids of the sites and links bound to it, and
 * turns them into an XML element through createRootNode. An instance works in one of two modes
 * chosen by isWritable. A non-writable instance resolves its ids against the core asset's site on
 * every query and can start SetupTask or ModifyTask. A writable instance is made by copy() and
 * keeps its own ChildElement and UnitEntry lists; add and remove calls work only on it and notify
 * listeners. onConfigurationChanged pulls new values in from another CoreAssetConfig, and the task
 * classes block on waitForHardware.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfig extends AbstractConfiguration implements Setting
{
    protected static final String TEXT_ALPHA;
    protected static final String TEXT_BRAVO;
    protected static final String TEXT_CHARLIE;
    protected static final String TEXT_DELTA;
    protected static final String TEXT_ECHO;
    protected static final String TEXT_FOXTROT;
    protected static final String TEXT_GOLF;
    protected static final String TEXT_HOTEL;
    protected static final String TEXT_INDIA;
    protected static final String TEXT_JULIET;
    protected static final String TEXT_KILO;
    protected static final String TEXT_LIMA;
    protected static final String TEXT_MIKE;
    protected static final String TEXT_NOVEMBER;
    protected static final String TEXT_OSCAR;
    protected static final String TEXT_PAPA;
    protected static final String TEXT_QUEBEC;
    protected static final String TEXT_ROMEO;
    protected static final String TEXT_SIERRA;
    protected static final String TEXT_TANGO;
    protected static final String TEXT_UNIFORM;

    /**
     * Both id lists are Vectors. Every loop and removal below locks on the list itself, and the
     * public getters return snapshot copies rather than the lists.
     */
    private List<Integer> siteIds;
    private List<Integer> linkIds;
    private int frequency;
    private int level;
    private int index;
    private int priority;
    private String label;
    private int minValue;
    private int maxValue;
    /**
     * Starts as an empty array. setValues and getValues pass the array reference itself, so a
     * caller's later writes also change what createRootNode writes out.
     */
    private int[] values;
    private ConfigurationItem profile;
    Logger log3;
    /**
     * Only the copy constructor and the int constructor set these, both to empty lists. They stay
     * null on instances built from a ConfigurationManager, and clearAll uses that null as its
     * guard.
     */
    private List<ChildElement> sites;
    private List<UnitEntry> links;
    /**
     * Read only when the instance is writable; otherwise getSiteRef ignores it and asks the core
     * asset for its site.
     */
    private Site siteRef;
    private int cellId;

    private static final String[] strings;

    /**
     * <code>-1</code> indicates that parameter value does not exist
     */
    public CoreAssetConfig(ConfigurationManager manager)
    {
        // Every numeric parameter starts at the -1 sentinel, so toLabel later renders level,
        // index, frequency and priority through its default branch.
        this(manager, -1, -1, -1, -1, strings[43], -1, -1);
    }

    public CoreAssetConfig(ConfigurationManager manager, int cellId, int level, int frequency, int priority, String label, int maxValue, int minValue)
    {
        // The cellId given here is also kept in the local field, and getId reads that field rather
        // than anything from the superclass.
        super(manager, cellId, 5);

        this.setLevelUnchecked(-1);
        this.setIndex(-1);
        this.cellId = cellId;
        log3 = Logger.getLogger(this.getClass());

        this.level = level;
        this.frequency = frequency;
        this.priority = priority;
        siteIds = new Vector<Integer>();
        linkIds = new Vector<Integer>();
        this.label = label;
        this.maxValue = maxValue;
        this.minValue = minValue;
        values = new int[0];
    }

    /**
     * Builds the writable copy returned by copy(); the manager is null and the site and link id
     * lists are not carried over, so both start empty.
     */
    private CoreAssetConfig(Setting source)
    {
        this(null, source.getId(), source.getLevel(), source.getFrequency(), source.getPriority(), source.getLabel(),
             source.getMaxValue(), source.getMinValue());
        this.setValues(source.getValues());
        this.setProfile(source.getProfile());
        // This overwrites the label taken from source.getLabel() in the delegated constructor, so
        // the copy's label is the source's name.
        this.setLabel(source.getName());
        this.setIndex(source.getIndex());
        // The copy starts with empty element lists; sites and links are added to it afterwards
        // through addSite and addLink.
        links = new ArrayList<UnitEntry>();
        sites = new ArrayList<ChildElement>();
        this.setWritable(true);
    }

    /**
     * The delegated constructor passes -1 to the superclass as the id; only the local cellId field
     * is replaced, so getId returns the given id.
     */
    public CoreAssetConfig(int id)
    {
        this((ConfigurationManager) null);
        this.cellId = id;
        this.links = new ArrayList<UnitEntry>();
        this.sites = new ArrayList<ChildElement>();
        this.setWritable(true);
    }

    @Override
    protected final Node createRootNode(final Document doc)
    {
        // Child order is fixed: id, level, index, frequency, priority, label, max, min, then the
        // values block. Id, max and min are written as plain integers, while the four coded fields
        // go through toLabel.
        final Element root = doc.createElement(strings[36]);

        root.appendChild(this.createValueElement(doc, strings[40], Integer.valueOf(this.getId())));
        root.appendChild(this.createValueElement(doc, strings[33], toLabel(this.level)));
        root.appendChild(this.createValueElement(doc, strings[35], toLabel(this.index)));
        root.appendChild(this.createValueElement(doc, strings[41], toLabel(this.frequency)));
        root.appendChild(this.createValueElement(doc, strings[32], toLabel(this.priority)));
        root.appendChild(this.createValueElement(doc, strings[38], this.getLabel()));
        root.appendChild(this.createValueElement(doc, strings[37], Integer.valueOf(this.getMaxValue())));
        root.appendChild(this.createValueElement(doc, strings[34], Integer.valueOf(this.getMinValue())));

        // Writes one child per array entry, in array order; for example {3, 7} gives two children
        // with texts 3 and 7, and an empty array gives an empty block.
        final Element valuesElement = doc.createElement(strings[42]);
        root.appendChild(valuesElement);

        for (int i = 0; i < this.values.length; i++)
        {
            final Element valueElement = doc.createElement(strings[39]);
            valuesElement.appendChild(valueElement).appendChild(
                    doc.createTextNode(Integer.toString(this.values[i])));
        }

        return root;
    }

    protected final void setProfile(ConfigurationItem ntwProfile)
    {
        this.profile = ntwProfile;
    }

    /**
     * Maps twelve specific codes to their label strings by switch; every other value, including
     * the -1 sentinel, falls to the default. For example, toLabel(48) returns entry 0 of the
     * table, while toLabel(49) returns entry 9.
     */
    protected final static String toLabel(int n)
    {
        switch (n)
        {
            case 55:
                return CoreAssetConfig.strings[7];
            case 57:
                return CoreAssetConfig.strings[12];
            case 58:
                return CoreAssetConfig.strings[11];
            case 62:
                return CoreAssetConfig.strings[3];
            case 46:
                return CoreAssetConfig.strings[10];
            case 47:
                return CoreAssetConfig.strings[1];
            case 48:
                return CoreAssetConfig.strings[0];
            case 27:
                return CoreAssetConfig.strings[8];
            case 28:
                return CoreAssetConfig.strings[2];
            case 52:
                return CoreAssetConfig.strings[6];
            case 53:
                return CoreAssetConfig.strings[5];
            case 54:
                return CoreAssetConfig.strings[4];
            default:
                return CoreAssetConfig.strings[9];
        }
    }

    protected final void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }

    protected final void setLevel(int level)
    {
        this.level = level;
    }

    protected final void setIndex(int index)
    {
        this.index = index;
    }

    protected final void setPriority(int priority)
    {
        this.priority = priority;
    }

    protected final void setSiteIds(List<Integer> sites)
    {
        this.siteIds = sites;
    }

    protected final void setLabel(String label)
    {
        this.label = label;
    }

    protected final void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    protected final void setId(int id)
    {
        this.cellId = id;
    }

    protected final void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    protected final void setValues(int[] values)
    {
        this.values = values;
    }

    /**
     * Blocks the calling thread, polling isHWModelReady on the core asset every 100 ms, and
     * returns only once it reports true. If the model never becomes ready, the call never returns.
     */
    final void waitForHardware()
    {
        this.log3.debug(CoreAssetConfig.strings[25]);
        boolean done = false;
        do
        {
            if (!done)
            {
                if (coreAsset.isHWModelReady())
                {
                    done = true;
                }
            }
            if (done)
            {
                break;
            }
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                // An interrupt is only logged; the loop goes on polling until the hardware model
                // is ready.
                this.log3.debug(CoreAssetConfig.strings[24], ex);

            }
        }
        while (!done);
        this.log3.debug(CoreAssetConfig.strings[23]);
    }

    @Override
    public final ConfigurationItem getProfile()
    {
        return this.profile;
    }

    @Override
    public final int getLevel()
    {
        return this.level;
    }

    @Override
    public final int getFrequency()
    {
        return this.frequency;
    }

    @Override
    public final int getIndex()
    {
        return this.index;
    }

    @Override
    public final int getPriority()
    {
        return this.priority;
    }

    /**
     * contains compares by value, so adding an id that is already listed leaves the list
     * unchanged; addLinkId follows the same rule.
     */
    protected final void addSiteId(int id)
    {
        final Integer siteId = new Integer(id);
        if (!this.siteIds.contains(siteId))
        {
            this.siteIds.add(siteId);
        }
    }

    protected final void addLinkId(int id)
    {
        final Integer linkId = new Integer(id);
        if (!this.linkIds.contains(linkId))
            this.linkIds.add(linkId);
    }

    /**
     * Scans by index under the list's lock and removes entries equal to id; a null list is
     * ignored.
     */
    protected final void removeLinkId(int id)
    {
        if (this.linkIds != null)
            synchronized (this.linkIds)
            {
                for (int i = 0; i < this.linkIds.size(); i++)
                    if (Integer.parseInt(this.linkIds.get(i).toString()) == id)
                        this.linkIds.remove(i);
            }
    }

    protected final void removeSiteId(int id)
    {
        if (this.siteIds != null)
            synchronized (this.siteIds)
            {
                for (int i = 0; i < this.siteIds.size(); i++)
                    if (Integer.parseInt(this.siteIds.get(i).toString()) == id)
                        this.siteIds.remove(i);
            }
    }

    /**
     * Only a non-writable instance can start a setup. The task runs on its own thread, so this
     * returns at once and results arrive through the listener; modify works the same way with
     * ModifyTask.
     */
    @Override
    public void setup(final TaskListener listener, final int intPriority)
    {
        if (this.isWritable() == true)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[17]);
        }
        new SetupTask(this, listener, intPriority).start();
    }

    @Override
    public void modify(final TaskListener listener, final int intPriority)
    {
        if (this.isWritable() == true)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[30]);
        }
        new ModifyTask(this, listener, intPriority).start();
    }

    /**
     * Copies every parameter from the event when it is a CoreAssetConfig and logs an error for any
     * other event. Exceptions thrown while copying are logged rather than propagated.
     */
    @Override
    protected final void onConfigurationChanged(ConfigEvent e)
    {
        CoreAssetConfig config = null;
        try
        {
            if (e instanceof CoreAssetConfig && e != null)
            {
                config = (CoreAssetConfig) e;
                this.setFrequency(config.getFrequency());
                this.setIndex(config.getIndex());
                this.setPriority(config.getPriority());
                this.setLevel(config.getLevel());
                this.setLabel(config.getLabel());
                this.setMaxValue(config.getMaxValue());
                this.setMinValue(config.getMinValue());
                this.setValues(config.getValues());
                // This second setLabel wins, so the label ends up as the other config's name
                // rather than its label.
                this.setLabel(config.getName());
            }
            else
            {
                this.log3.error(CoreAssetConfig.strings[29] + e);
            }
        }
        catch (Exception ex)
        {
            this.log3.error(ex);
        }
    }

    /**
     * Copies under the lock so the caller gets a stable snapshot; later changes on either side do
     * not affect the other.
     */
    @Override
    public final List<Integer> getLinkIds()
    {
        List<Integer> ids;
        synchronized (this.linkIds)
        {
            ids = new java.util.ArrayList<Integer>(this.linkIds);
        }
        return ids;
    }

    @Override
    public final List<Integer> getSiteIds()
    {
        List<Integer> ids;
        synchronized (this.siteIds)
        {
            ids = new java.util.ArrayList<Integer>(this.siteIds);
        }
        return ids;
    }

    @Override
    public final int getMaxValue()
    {
        return this.maxValue;
    }

    @Override
    public final int getMinValue()
    {
        return this.minValue;
    }

    @Override
    public final String getLabel()
    {
        return this.label;
    }

    @Override
    public final int[] getValues()
    {
        return this.values;
    }

    /**
     * Returns null on a writable instance until setSiteRef has been called.
     */
    @Override
    public final Site getSiteRef()
    {
        if (this.isWritable() == true)
            return this.siteRef;
        return this.coreAsset.getSite();
    }

    @Override
    public final void setSiteRef(Site site)
    {
        this.siteRef = site;
    }

    /**
     * Resolves each site id through the site reference's ChildLookup and silently drops ids that
     * no longer resolve. A site reference is required, so on a writable copy setSiteRef must come
     * first.
     */
    @Override
    public final List<ChildElement> getSites()
    {
        List<ChildElement> list = new ArrayList<ChildElement>(20);
        Site s = this.getSiteRef();
        ChildLookup lookUp = s.getChildLookup();
        synchronized (this.siteIds)
        {
            for (int i = 0; i < this.siteIds.size(); i++)
            {
                ChildElement e = lookUp.findChild(this.siteIds.get(i));
                if (e != null)
                {
                    list.add(e);
                }
            }
        }

        // Unlike getSiteList, this result is sorted by ChildOrder rather than kept in id-list
        // order.
        Collections.sort(list, ChildOrder.comparator());
        return list;
    }

    /**
     * Only a non-writable instance can be copied; the result is writable, so calling copy again on
     * it throws.
     */
    @Override
    public Setting copy()
    {
        if (this.isWritable() == true)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[44]);
        }
        return new CoreAssetConfig(this);
    }

    /**
     * Writable instances only. The site is appended even if already present, and listeners are
     * told through notifyChange with the site's id.
     */
    @Override
    public void addSite(final ChildElement site)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[28]);
        }
        this.sites.add(site);
        this.notifyChange(site.getId(), 10);
    }

    /**
     * A null site is ignored, and listeners are notified only when a removal was attempted.
     */
    @Override
    public void removeSite(final ChildElement site)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[47]);
        }
        if (site != null)
        {
            this.sites.remove(site);
            this.notifyListeners();
        }
    }

    /**
     * findSite looks the id up in siteIds, not in the sites list, and on no match passes null,
     * which removeSite ignores.
     */
    @Override
    public void removeSiteById(int id)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[31]);
        }
        this.removeSite(this.findSite(id));
    }

    /**
     * Returns the element from the core asset's live site once the id is found in siteIds, or null
     * when the id is not listed.
     */
    @Override
    public ChildElement findSite(int id)
    {
        synchronized (this.siteIds)
        {
            for (int i = 0; i < this.siteIds.size(); i++)
            {
                // The Integer is unboxed here, so ids are compared by value.
                if (this.siteIds.get(i) == id)
                {
                    return this.coreAsset.getSite().findChildElement(id);
                }
            }
        }
        return null;
    }

    /**
     * Resolves each listed id and returns the first element whose name equals the given one, in
     * id-list order; returns null when none match.
     */
    @Override
    public ChildElement findSiteByName(String name)
    {
        Site coreSite = this.coreAsset.getSite();
        synchronized (this.siteIds)
        {
            for (int i = 0; i < this.siteIds.size(); i++)
            {
                if (coreSite.findChildElement(this.siteIds.get(i)).getName().equals(name))
                {
                    return this.coreAsset.getSite().findChildElement(this.siteIds.get(i));
                }
            }
        }
        return null;
    }

    /**
     * A writable instance returns its own list, not a copy, so callers that change it change this
     * setting without any listener notification.
     */
    @Override
    public List<ChildElement> getSiteList()
    {
        if (this.isWritable() == true)
        {
            return this.sites;
        }
        // Unresolvable ids are skipped and logged at debug level; resolved elements stay in
        // id-list order.
        List<ChildElement> list = new ArrayList<ChildElement>();
        Site s = this.coreAsset.getSite();
        synchronized (this.siteIds)
        {
            for (int i = 0; i < this.siteIds.size(); i++)
            {
                int id = this.siteIds.get(i);
                ChildElement e = s.findChildElement(id);
                if (e != null)
                {
                    list.add(e);
                }
                else
                {
                    this.log3.debug(CoreAssetConfig.strings[20] + id + CoreAssetConfig.strings[22] + this.getId() + CoreAssetConfig.strings[21]);
                }
            }
        }
        return list;
    }

    /**
     * Mirrors addSite for links: writable only, appends without a duplicate check and notifies
     * with the link's id.
     */
    @Override
    public void addLink(UnitEntry link)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[18]);
        }
        this.links.add(link);
        this.notifyChange(link.getId(), 14);
    }

    @Override
    public void removeLink(UnitEntry link)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[46]);
        }
        if (link != null)
        {
            this.links.remove(link);
            this.notifyListeners();
        }
    }

    @Override
    public void removeLinkById(int id)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[45]);
        }
        this.removeLink(this.findLink(id));
    }

    @Override
    public UnitEntry findLink(int id)
    {
        synchronized (this.linkIds)
        {
            for (int i = 0; i < this.linkIds.size(); i++)
            {
                if (this.linkIds.get(i) == id)
                {
                    return this.coreAsset.getSite().findUnitEntry(id);
                }
            }
        }
        return null;
    }

    /**
     * Same scheme as getSiteList: the live list when writable, otherwise ids resolved through the
     * core site, with misses logged and skipped.
     */
    @Override
    public List<UnitEntry> getLinks()
    {
        if (this.isWritable() == true)
        {
            return this.links;
        }
        List<UnitEntry> list = new ArrayList<UnitEntry>();
        Site s = this.coreAsset.getSite();
        synchronized (this.linkIds)
        {
            for (int i = 0; i < this.linkIds.size(); i++)
            {
                int id = this.linkIds.get(i);
                UnitEntry e = s.findUnitEntry(id);
                if (e != null)
                {
                    list.add(e);
                }
                else
                {
                    this.log3.debug(CoreAssetConfig.strings[14] + id + CoreAssetConfig.strings[13] + this.getId() + CoreAssetConfig.strings[15]);
                }
            }
        }
        return list;
    }

    /**
     * Writable instances only; stores the new maximum and then notifies listeners.
     */
    @Override
    public void setMaxValueChecked(int maxValue)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[16]);
        }
        this.setMaxValue(maxValue);
        this.notifyListeners();
    }

    /**
     * Does nothing on instances whose sites list is null. Otherwise it detaches this setting from
     * every site and link before emptying both lists and dropping the site reference; links is
     * non-null whenever sites is, since both are set together.
     */
    @Override
    public void clearAll()
    {
        if (this.sites != null)
        {
            for (int i = 0; i < this.sites.size(); i++)
            {
                this.sites.get(i).detach(this);
            }
            this.sites.clear();
            for (int i = 0; i < this.links.size(); i++)
            {
                this.links.get(i).detach(this);
            }
            this.links.clear();
            this.siteRef = null;
        }
    }

    @Override
    public void setLevelChecked(int level)
    {
        if (this.isWritable() == false)
        {
            throw new UnsupportedOperationException(CoreAssetConfig.strings[19]);
        }
        this.setId(level);
        this.notifyListeners();
    }

    @Override
    public int getId()
    {
        return this.cellId;
    }

    @Override
    public String toString()
    {
        return CoreAssetConfig.strings[26] + cellId + CoreAssetConfig.strings[27] + maxValue + ""; //NOI18N
    }

    /**
     * Delegates to copy(), so it throws on a writable instance.
     */
    @Override
    public Object getData()
    {
        return this.copy();
    }

    // XOR-decodes an obfuscated string literal with a five-value rotating mask
    private static String decode(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask cycles with the character position: index 7 takes the case 2 mask because 7
            // % 5 is 2. Applying XOR twice with the same mask restores the input.
            switch (i % 5)
            {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The result is interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Runs once at class load, before any constructor or toLabel call reads the table.
     */
    static
    {
        TEXT_BRAVO = decode("");
        TEXT_OSCAR = decode("");
        TEXT_UNIFORM = decode("");
        TEXT_PAPA = decode("");
        TEXT_NOVEMBER = decode("");
        TEXT_KILO = decode("");
        TEXT_QUEBEC = decode("");
        TEXT_JULIET = decode("");
        TEXT_ROMEO = decode("");
        TEXT_INDIA = decode("");
        TEXT_ALPHA = decode("");
        TEXT_SIERRA = decode("");
        TEXT_ECHO = decode("");
        TEXT_TANGO = decode("");
        TEXT_CHARLIE = decode("");
        TEXT_MIKE = decode("");
        TEXT_DELTA = decode("");
        TEXT_FOXTROT = decode("");
        TEXT_HOTEL = decode("");
        TEXT_GOLF = decode("");
        TEXT_LIMA = decode("");

        final String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // The table needs 48 entries because members above index it up to 47.
        final String[] s = new String[48];
        for (int i = 0; i < s.length; i++)
        {
            s[i] = decode(encoded[i]);
        }
        strings = s;
    }
}
