/*
 * Holds one cell's configuration: its TRX, BCF, sector and cell indices, name, channel number,
 * frequency band and page flags, plus two id lists that point at other configurations kept by the
 * site. createNode writes these fields into a DOM element, and updateFrom and the copy constructor
 * move them between instances. Most behaviour depends on isRunning(). While running, the in-memory
 * scenario and branch lists are edited and returned directly. Otherwise ids are resolved through
 * Topology.getSite(), and requestPriority and releasePriority start background tasks that talk to
 * the BTS connection and report through a TaskListener.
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

public class CellConfiguration extends AbstractConfiguration implements Cell
{

    protected static final String TYPE_NAME_CODE_55;

    protected static final String TAG_CONFIG_INDEX;

    protected static final String TYPE_NAME_CODE_54;

    protected static final String TYPE_NAME_MCU_OMK1;

    protected static final String TYPE_NAME_BCF;

    protected static final String TYPE_NAME_INVALID;

    protected static final String TYPE_NAME_TRX;

    protected static final String TYPE_NAME_DXU;

    protected static final String DEFAULT_CELL_NAME;

    protected static final String TAG_CELL_NAME;

    protected static final String TAG_PAGE_FLAG;

    protected static final String TAG_CHANNEL_NUMBER;

    protected static final String TAG_SECTOR_INDEX;

    protected static final String TAG_TRX_INDEX;

    protected static final String TYPE_NAME_MCU_UX;

    protected static final String TAG_CELL;

    protected static final String TAG_PAGE_FLAGS;

    protected static final String TAG_BCF_INDEX;

    protected static final String TYPE_NAME_RF_MODULE;

    protected static final String TAG_CELL_INDEX;

    protected static final String TAG_FREQUENCY_BAND;

    /**
     * Ids of CellConfig scenarios resolved through the site; the readers below lock this list
     * object while iterating, so replacing it through setPriorityIds changes which object they
     * lock.
     */
    private List<Integer> priorityIds;

    /**
     * Ids resolved as ConfigView branches by getBranch and getBranches; its readers lock it in the
     * same way.
     */
    private List<Integer> pendingIds;

    private int bcfIndex;

    private int trxIndex;

    private int cellIndex;

    private int sectorIndex;

    private String cellName;

    private int frequencyBand;

    private int channelNumber;

    private int[] pageFlags;

    private ConfigOwner owner;

    /**
     * Package-visible so CreateScenarioTask and DeleteScenarioTask log through the configuration
     * they work on.
     */
    Logger log;

    /**
     * In-memory scenario list used while running; only the copy and index constructors create it,
     * and it stays null for objects built by the other two.
     */
    private List<CellConfig> scenarioPriorities;

    /**
     * In-memory branch list, created together with scenarioPriorities; clearAll relies on the two
     * being created together.
     */
    private List<ConfigView> scenarioBranches;

    /**
     * Returned by getSite only while running; clearAll resets it to null.
     */
    private Site site;

    private int configIndex;

    /**
     * Table of text used by position throughout the class (XML tag names, type names, log and
     * exception messages); it is filled once by the static initializer before any instance exists.
     */
    private static final String[] strings;

    /**
     * Builds a configuration with every index, the channel number and the band set to -1 and the
     * name taken from strings[2].
     */
    public CellConfiguration(final ConfigContext context)
    {
        this(context, -(1), -(1), -(1), -(1), CellConfiguration.strings[2], -(1),
                        -(1));
    }

    public CellConfiguration(
                    final ConfigContext context,
                    final int scenarioIndex,
                    final int trxIndex,
                    final int bcfIndex,
                    final int sectorIndex,
                    final String cellName,
                    final int channelNumber,
                    final int frequencyBand)
    {
        super(context, scenarioIndex, 5);
        // The cell index has no constructor parameter, so it starts at -1 until setCellIndex or
        // updateFrom supplies one.
        assignLevel(-(1));
        setCellIndex(-(1));
        // getConfigIndex reads this field, not the base class, so it follows setConfigIndex and
        // setScenarioIndex afterwards.
        configIndex = scenarioIndex;
        log = Logger.getLogger(this.getClass());
        this.trxIndex = trxIndex;
        this.bcfIndex = bcfIndex;
        this.sectorIndex = sectorIndex;
        // Vectors make single add, remove and get calls synchronized; the loops over these lists
        // also lock the list so a scan sees no concurrent change.
        priorityIds = new Vector<Integer>();
        pendingIds = new Vector<Integer>();
        this.cellName = cellName;
        this.channelNumber = channelNumber;
        this.frequencyBand = frequencyBand;
        // An empty array, not null, so createNode's page-flag loop writes an empty container and
        // getPageFlags never returns null for a new object.
        pageFlags = new int[0];
    }

    /**
     * Used by copyConfiguration. Passes a null context, then overwrites the name with
     * cell.getName(), so the copy's name comes from getName rather than getCellName. The id lists
     * are not copied: the copy starts with fresh empty Vectors. The page-flag array is the same
     * object as the source's.
     */
    private CellConfiguration(final Cell cell)
    {
        this(null, cell.getConfigIndex(), cell.getTrxIndex(), cell.getBcfIndex(),
                        cell.getSectorIndex(), cell.getCellName(), cell
                                        .getChannelNumber(), cell.getFrequencyBand());
        setPageFlags(cell.getPageFlags());
        setOwner(cell.getOwner());
        setCellName(cell.getName());
        setCellIndex(cell.getCellIndex());
        scenarioBranches = new ArrayList<ConfigView>();
        scenarioPriorities = new ArrayList<CellConfig>();
        setWritable(true);
    }

    /**
     * The delegated constructor passes -1 to the base class; only this class's configIndex field
     * is then set to index.
     */
    public CellConfiguration(final int index)
    {
        this((ConfigContext) null);
        configIndex = index;
        scenarioBranches = new ArrayList<ConfigView>();
        scenarioPriorities = new ArrayList<CellConfig>();
        setWritable(true);
    }

    /**
     * Builds one element with a child per field. The TRX, cell, BCF and sector indices pass
     * through describeType, so a number is written as its table name, and any unmatched value,
     * including -1, becomes strings[34]. The config index, channel number and band are written as
     * they are. Page flags become a container with one child per flag holding its decimal text.
     * For example, pageFlags {3, 7} yields two children with the texts "3" and "7".
     */
    @Override protected final Node createNode(
                    final Document document)
    {
        final Element element = document
                        .createElement(CellConfiguration.strings[17]);
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[13], this.getConfigIndex()));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[15],
                        CellConfiguration.describeType(trxIndex)));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[18],
                        CellConfiguration.describeType(cellIndex)));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[8],
                        CellConfiguration.describeType(bcfIndex)));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[10],
                        CellConfiguration.describeType(sectorIndex)));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[9], this.getCellName()));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[11], this.getChannelNumber()));
        element.appendChild(appendElement(document,
                        CellConfiguration.strings[14], this.getFrequencyBand()));
        final Element pageFlagsElement = document
                        .createElement(CellConfiguration.strings[16]);
        element.appendChild(pageFlagsElement);
        for (int i = 0; i < pageFlags.length; ++i) {
            final Element elem = document
                            .createElement(CellConfiguration.strings[12]);
            pageFlagsElement.appendChild(elem);
            elem
                            .appendChild(document.createTextNode(Integer
                                            .toString(pageFlags[i])));
        }
        return element;
    }

    protected final void setOwner(final ConfigOwner owner)
    {
        this.owner = owner;
    }

    /**
     * Maps a fixed set of twelve integer codes to entries of the string table; every other value
     * falls to the default entry strings[34].
     */
    protected static final String describeType(final int bts_type)
    {
        switch (bts_type) {
            case 27:
                return CellConfiguration.strings[42];
            case 28:
                return CellConfiguration.strings[37];
            case 46:
                return CellConfiguration.strings[38];
            case 47:
                return CellConfiguration.strings[45];
            case 48:
                return CellConfiguration.strings[35];
            case 52:
                return CellConfiguration.strings[46];
            case 53:
                return CellConfiguration.strings[36];
            case 54:
                return CellConfiguration.strings[39];
            case 55:
                return CellConfiguration.strings[40];
            case 57:
                return CellConfiguration.strings[44];
            case 58:
                return CellConfiguration.strings[41];
            case 62:
                return CellConfiguration.strings[43];
            default:
                return CellConfiguration.strings[34];
        }
    }

    protected final void setBcfIndex(final int id)
    {
        bcfIndex = id;
    }

    protected final void setTrxIndex(final int id)
    {
        trxIndex = id;
    }

    protected final void setCellIndex(final int id)
    {
        cellIndex = id;
    }

    protected final void setSectorIndex(final int id)
    {
        sectorIndex = id;
    }

    /**
     * Stores the caller's list itself, so later adds, removes and locking act on that object.
     */
    protected final void setPriorityIds(final List<Integer> priorityIds)
    {
        this.priorityIds = priorityIds;
    }

    protected final void setCellName(final String name)
    {
        cellName = name;
    }

    protected final void setChannelNumber(final int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    protected final void setConfigIndex(final int config)
    {
        configIndex = config;
    }

    protected final void setFrequencyBand(final int band)
    {
        frequencyBand = band;
    }

    /**
     * Stores the array reference. getPageFlags returns the same array, so the caller, copies and
     * updateFrom targets all share one array.
     */
    protected final void setPageFlags(final int[] flags)
    {
        pageFlags = flags;
    }

    /**
     * Blocks the calling thread, checking Topology.isHWModelReady() every 100 ms for as long as it
     * returns false. An interrupt is logged and the loop keeps polling, so the method returns only
     * once the model is ready.
     */
    final void waitForHardware()
    {
        log.debug(CellConfiguration.strings[31]);
        while (!Topology.isHWModelReady()) {
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ie) {
                log.debug(CellConfiguration.strings[32], ie);
            }
        }
        log.debug(CellConfiguration.strings[33]);
    }

    @Override public final ConfigOwner getOwner()
    {
        return owner;
    }

    @Override public final int getTrxIndex()
    {
        return trxIndex;
    }

    @Override public final int getBcfIndex()
    {
        return bcfIndex;
    }

    @Override public final int getCellIndex()
    {
        return cellIndex;
    }

    @Override public final int getSectorIndex()
    {
        return sectorIndex;
    }

    /**
     * An id already present is not added again through this method; setPriorityIds can still bring
     * in a list with repeats.
     */
    protected final void addPriorityId(final int id)
    {
        if (!priorityIds.contains(Integer.valueOf(id))) {
            priorityIds.add(Integer.valueOf(id));
        }
    }

    protected final void addPendingId(final int id)
    {
        if (!pendingIds.contains(Integer.valueOf(id))) {
            pendingIds.add(Integer.valueOf(id));
        }
    }

    /**
     * Matches entries by converting each back to an int and removes every match it visits while
     * holding the list's lock; a null list is ignored.
     */
    protected final void removePendingId(final int id)
    {
        if (null != pendingIds) {
            synchronized (pendingIds) {
                for (int i = 0; i < pendingIds.size(); ++i) {
                    if (Integer.parseInt(pendingIds.get(i)
                                    .toString()) == id) {
                        pendingIds.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Same matching and locking as removePendingId, applied to the priority ids.
     */
    protected final void removePriorityId(final int id)
    {
        if (null != priorityIds) {
            synchronized (priorityIds) {
                for (int i = 0; i < priorityIds.size(); ++i) {
                    if (Integer.parseInt(priorityIds.get(i)
                                    .toString()) == id) {
                        priorityIds.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Only allowed while not running. Starts a CreateScenarioTask and returns at once; the outcome
     * arrives later through the listener's onAccepted, onRejected, onSuccess or onFailure calls.
     */
    @Override public void requestPriority(
                    final TaskListener listener,
                    final int priority)
                    throws UnsupportedOperationException
    {
        if (this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[24]);
        }
        final BackgroundTask task = new CreateScenarioTask(this, listener,
                        priority);
        task.start();
    }

    /**
     * Mirror of requestPriority: only allowed while not running, and starts a DeleteScenarioTask
     * with the same listener and priority.
     */
    @Override public void releasePriority(
                    final TaskListener listener,
                    final int priority)
                    throws UnsupportedOperationException
    {
        if (this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[6]);
        }
        final BackgroundTask task = new DeleteScenarioTask(this, listener,
                        priority);
        task.start();
    }

    /**
     * Copies the field values from another CellConfiguration. The name is set twice and the
     * getName() value, applied last, wins. The owner, config index and id lists are left
     * unchanged. Any other argument is logged, and exceptions from the getters or setters are
     * logged instead of thrown.
     */
    @Override protected final void updateFrom(final ConfigData config)
    {
        try {
            if ((config instanceof CellConfiguration) && (null != config)) {
                final CellConfiguration data = (CellConfiguration) config;
                setBcfIndex(data.getBcfIndex());
                setCellIndex(data.getCellIndex());
                setSectorIndex(data.getSectorIndex());
                setTrxIndex(data.getTrxIndex());
                setCellName(data.getCellName());
                setChannelNumber(data.getChannelNumber());
                setFrequencyBand(data.getFrequencyBand());
                setPageFlags(data.getPageFlags());
                setCellName(data.getName());
            }
            else {
                log.error(new StringBuilder(
                                CellConfiguration.strings[30])
                                .append(config).toString());
            }
        }
        catch (Exception ex) {
            log.error(ex);
        }
    }

    /**
     * Copies the list under its lock, so the caller gets a snapshot that later edits on either
     * side do not affect.
     */
    @Override public final List<Integer> getPendingIds()
    {
        List<Integer> temp = null;
        synchronized (pendingIds) {
            temp = new ArrayList<Integer>(pendingIds);
        }
        return temp;
    }

    /**
     * Snapshot of the priority ids, taken the same way as getPendingIds.
     */
    @Override public final List<Integer> getPriorityIds()
    {
        List<Integer> temp = null;
        synchronized (priorityIds) {
            temp = new ArrayList<Integer>(priorityIds);
        }
        return temp;
    }

    @Override public final int getChannelNumber()
    {
        return channelNumber;
    }

    @Override public final int getFrequencyBand()
    {
        return frequencyBand;
    }

    @Override public final String getCellName()
    {
        return cellName;
    }

    @Override public final int[] getPageFlags()
    {
        return pageFlags;
    }

    /**
     * While running this returns the field set by setSite, which may be null. Otherwise it returns
     * the global site from Topology.
     */
    @Override public final Site getSite()
    {
        if (this.isRunning()) {
            return site;
        }
        return Topology.getSite();
    }

    @Override public final void setSite(final Site site)
    {
        this.site = site;
    }

    /**
     * Resolves each priority id through the model of getSite(), skips ids the model does not know
     * and sorts the result with CellConfigComparator. For example, ids [4, 9] where only 4
     * resolves give a one-element list. The capacity of 20 only sizes the list at first.
     */
    @Override public final List<CellConfig> getPriorityScenarios()
    {
        final List<CellConfig> priorities = new ArrayList<CellConfig>(
                        20);
        final ConfigModel model = this.getSite().getModel();
        synchronized (priorityIds) {
            for (int i = 0; i < priorityIds.size(); ++i) {
                final CellConfig scenario = model.findCellConfig(priorityIds
                                .get(i).intValue());
                if (null != scenario) {
                    priorities.add(scenario);
                }
            }
        }
        Collections
                        .sort(priorities, CellConfigComparator.getInstance());
        return priorities;
    }

    /**
     * Only allowed while not running; the result is an independent, writable object built by the
     * private copy constructor.
     */
    @Override public Cell copyConfiguration() throws UnsupportedOperationException
    {
        if (this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[7]);
        }
        return new CellConfiguration(this);
    }

    /**
     * Only allowed while running. Appends to the in-memory list and registers the scenario's id
     * with the base class under the fixed kind 10.
     */
    @Override public void addPriorityScenario(final CellConfig scenario)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[3]);
        }
        scenarioPriorities.add(scenario);
        addReference(scenario.getId(), 10);
    }

    /**
     * A null scenario is ignored and sends no change notice; otherwise the scenario is removed and
     * listeners are told through notifyChanged.
     */
    @Override public void removePriorityScenario(final CellConfig scenario)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[4]);
        }
        if (null != scenario) {
            scenarioPriorities.remove(scenario);
            notifyChanged();
        }
    }

    /**
     * The argument goes to getPriorityScenario, which treats it as an id, not a list position. An
     * id not in priorityIds yields null, which removePriorityScenario ignores.
     */
    @Override public void removePriorityScenarioAt(final int i)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[28]);
        }
        this.removePriorityScenario(this.getPriorityScenario(i));
    }

    /**
     * Returns a config only when id is one of the priority ids, looking it up on
     * Topology.getSite() rather than getSite(); otherwise it returns null.
     */
    @Override public CellConfig getPriorityScenario(final int id)
    {
        synchronized (priorityIds) {
            for (int i = 0; i < priorityIds.size(); ++i) {
                if (priorityIds.get(i).intValue() == id) {
                    return Topology.getSite().getCellConfig(id);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first listed scenario whose name equals name, or null. Each listed id must
     * resolve on the site here, because getName is called on the lookup result directly.
     */
    @Override public CellConfig findPriorityScenario(final String name)
    {
        final Site site = Topology.getSite();
        synchronized (priorityIds) {
            for (int i = 0; i < priorityIds.size(); ++i) {
                if (site.getCellConfig(priorityIds.get(i).intValue()).getName()
                                .equals(name)) {
                    return Topology.getSite().getCellConfig(priorityIds.get(i)
                                    .intValue());
                }
            }
        }
        return null;
    }

    /**
     * While running, this returns the live in-memory list rather than a copy. Otherwise it
     * resolves each priority id on the global site, and ids with no config are logged and left
     * out.
     */
    @Override public List<CellConfig> getScenarios()
    {
        if (this.isRunning()) {
            return scenarioPriorities;
        }
        final List<CellConfig> temp = new ArrayList<CellConfig>();
        final Site site = Topology.getSite();
        synchronized (priorityIds) {
            for (int i = 0; i < priorityIds.size(); ++i) {
                final int id = priorityIds.get(i)
                                .intValue();
                final CellConfig config = site.getCellConfig(id);
                if (null != config) {
                    temp.add(config);
                }
                else {
                    log.debug(new StringBuilder(
                                    CellConfiguration.strings[26])
                                    .append(id)
                                    .append(CellConfiguration.strings[27])
                                    .append(this.getConfigIndex())
                                    .append(CellConfiguration.strings[25])
                                    .toString());
                }
            }
        }
        return temp;
    }

    /**
     * Only allowed while running. Appends the view and registers its id with the base class under
     * the fixed kind 14.
     */
    @Override public void addBranch(final ConfigView view)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[47]);
        }
        scenarioBranches.add(view);
        addReference(view.getId(), 14);
    }

    @Override public void removeBranch(final ConfigView view)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[5]);
        }
        if (null != view) {
            scenarioBranches.remove(view);
            notifyChanged();
        }
    }

    /**
     * As with removePriorityScenarioAt, the argument is used as an id through getBranch; an
     * unknown id results in nothing being removed.
     */
    @Override public void removeBranchAt(final int i)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[29]);
        }
        this.removeBranch(this.getBranch(i));
    }

    /**
     * Branches are identified through pendingIds, not the in-memory branch list; the view is
     * returned only if id is listed there.
     */
    @Override public ConfigView getBranch(final int id)
    {
        synchronized (pendingIds) {
            for (int i = 0; i < pendingIds.size(); ++i) {
                if (pendingIds.get(i).intValue() == id) {
                    return Topology.getSite().getConfigView(id);
                }
            }
        }
        return null;
    }

    /**
     * While running, this returns the live branch list. Otherwise it builds a new list from
     * pendingIds, logging and skipping ids the site cannot resolve.
     */
    @Override public List<ConfigView> getBranches()
    {
        if (this.isRunning()) {
            return scenarioBranches;
        }
        final List<ConfigView> temp = new ArrayList<ConfigView>();
        final Site site = Topology.getSite();
        synchronized (pendingIds) {
            for (int i = 0; i < pendingIds.size(); ++i) {
                final int id = pendingIds.get(i)
                                .intValue();
                final ConfigView config = site.getConfigView(id);
                if (null != config) {
                    temp.add(config);
                }
                else {
                    log.debug(new StringBuilder(
                                    CellConfiguration.strings[21])
                                    .append(id)
                                    .append(CellConfiguration.strings[20])
                                    .append(this.getConfigIndex())
                                    .append(CellConfiguration.strings[22])
                                    .toString());
                }
            }
        }
        return temp;
    }

    /**
     * Only allowed while running. The index is stored as the channel number, and then listeners
     * are notified.
     */
    @Override public void setPendingIndex(final int index)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[19]);
        }
        this.setChannelNumber(index);
        notifyChanged();
    }

    /**
     * Unlinks this configuration from every in-memory scenario and branch before clearing both
     * lists and dropping the site. The single null check covers both lists because they are always
     * created together.
     */
    @Override public void clearAll()
    {
        if (null != scenarioPriorities) {
            for (int i = 0; i < scenarioPriorities.size(); ++i) {
                scenarioPriorities.get(i).unlink(this);
            }
            scenarioPriorities.clear();
            for (int i = 0; i < scenarioBranches.size(); ++i) {
                scenarioBranches.get(i).unlink(this);
            }
            scenarioBranches.clear();
            site = null;
        }
    }

    /**
     * Only allowed while running; the new index becomes the value getConfigIndex returns and is
     * written by createNode.
     */
    @Override public void setScenarioIndex(final int index)
                    throws UnsupportedOperationException
    {
        if (!this.isRunning()) {
            throw new UnsupportedOperationException(
                            CellConfiguration.strings[23]);
        }
        this.setConfigIndex(index);
        notifyChanged();
    }

    @Override public int getConfigIndex()
    {
        return configIndex;
    }

    /**
     * Combines the config index and the channel number, separated by fixed table text.
     */
    @Override public String toString()
    {
        return new StringBuilder(CellConfiguration.strings[0])
                        .append(configIndex)
                        .append(CellConfiguration.strings[1])
                        .append(channelNumber)
                        .toString();
    }

    /**
     * Delegates to copyConfiguration, so it throws UnsupportedOperationException while running.
     */
    @Override public Object copy()
    {
        return copyConfiguration();
    }

    /** Reverses the XOR encoding of an embedded string literal. */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            final int key;
            switch (position % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Runs once when the class loads and fills every named constant and the 48 entries of strings;
     * the index each method uses above must stay within this table.
     */
    static
    {
        TAG_CONFIG_INDEX = decode("");
        TAG_CELL_INDEX = decode("");
        TAG_TRX_INDEX = decode("");
        TAG_CELL = decode("");
        TYPE_NAME_CODE_55 = decode("");
        TYPE_NAME_TRX = decode("");
        TYPE_NAME_BCF = decode("");
        DEFAULT_CELL_NAME = decode("");
        TAG_BCF_INDEX = decode("");
        TAG_CHANNEL_NUMBER = decode("");
        TYPE_NAME_INVALID = decode("");
        TYPE_NAME_MCU_UX = decode("");
        TYPE_NAME_DXU = decode("");
        TYPE_NAME_CODE_54 = decode("");
        TAG_PAGE_FLAG = decode("");
        TYPE_NAME_RF_MODULE = decode("");
        TAG_PAGE_FLAGS = decode("");
        TYPE_NAME_MCU_OMK1 = decode("");
        TAG_SECTOR_INDEX = decode("");
        TAG_CELL_NAME = decode("");
        TAG_FREQUENCY_BAND = decode("");

        final String[] decoded = new String[48];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        decoded[23] = decode("");
        decoded[24] = decode("");
        decoded[25] = decode("");
        decoded[26] = decode("");
        decoded[27] = decode("");
        decoded[28] = decode("");
        decoded[29] = decode("");
        decoded[30] = decode("");
        decoded[31] = decode("");
        decoded[32] = decode("");
        decoded[33] = decode("");
        decoded[34] = decode("");
        decoded[35] = decode("");
        decoded[36] = decode("");
        decoded[37] = decode("");
        decoded[38] = decode("");
        decoded[39] = decode("");
        decoded[40] = decode("");
        decoded[41] = decode("");
        decoded[42] = decode("");
        decoded[43] = decode("");
        decoded[44] = decode("");
        decoded[45] = decode("");
        decoded[46] = decode("");
        decoded[47] = decode("");
        strings = decoded;
    }

}
