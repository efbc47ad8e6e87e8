/*
 * Holds one core-asset configuration record and exports it as an XML element. The record has four
 * integer codes, a label, two numbers, an array of value ids, and the ids of the site elements and
 * cells it refers to. An instance is either modifiable or not. Setters such as setNumber and
 * setConfigId, and the add and remove methods for sites and cells, throw unless it is modifiable.
 * startReconfigure, startBtsReconfigure and copy throw if it is modifiable. On a non-modifiable
 * instance, getSitesOrCached and getCells resolve the stored ids against hwModel's site; a
 * modifiable one returns its own lists. Reconfiguration runs on a ReconfigureTask or
 * ReconfigureBtsTask thread, which calls back into waitForHwModel and the package-private log.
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

public class CoreAssetConfig extends AbstractCoreAssetConfiguration
    implements CoreAssetConfigItem {
  protected static final String TEXT_1;
  protected static final String TEXT_2;
  protected static final String TEXT_3;
  protected static final String TEXT_4;
  protected static final String TEXT_5;
  protected static final String TEXT_6;
  protected static final String TEXT_7;
  protected static final String TEXT_8;
  protected static final String TEXT_9;
  protected static final String TEXT_10;
  protected static final String TEXT_11;
  protected static final String TEXT_12;
  protected static final String TEXT_13;
  protected static final String TEXT_14;
  protected static final String TEXT_15;
  protected static final String TEXT_16;
  protected static final String TEXT_17;
  protected static final String TEXT_18;
  protected static final String TEXT_19;
  protected static final String TEXT_20;
  protected static final String TEXT_21;

  /**
   * Starts as a Vector. Reads and removals lock on this list object itself, so replacing it
   * through setSiteIds also replaces the lock.
   */
  private List<Integer> siteIds;

  private List<Integer> cellIds;

  private int tertiaryCode;

  private int primaryCode;

  /**
   * Every constructor leaves this at -1 whatever the arguments; only setSecondaryCode, the copy
   * constructor and applyTo change it.
   */
  private int secondaryCode;

  private int quaternaryCode;

  private String label;

  private int auxiliaryNumber;

  private int number;

  /**
   * Starts as an empty array. Each entry becomes one item element in the XML export.
   */
  private int[] valueIds;

  private ConfigurationOwner owner;

  Logger log;

  /**
   * Local, editable list used while the instance is modifiable. It is created only by the copy
   * constructor and the configId constructor, so it is null after either context constructor.
   */
  private List<SiteElement> sites;

  private List<Cell> cells;

  /**
   * Returned by getSiteOrDefault only while the instance is modifiable; clear resets it to null.
   */
  private Site site;

  private int configId;

  private static final String[] strings;

  public CoreAssetConfig(ConfigurationContext context) {
    // Default record: every code, number and id is -1, and the label is strings[47].
    this(context, -1, -1, -1, -1,
            strings[47], -1, -1);
  }

  public CoreAssetConfig(ConfigurationContext context, int configId, int primaryCode, int tertiaryCode, int quaternaryCode, String label, int number, int auxiliaryNumber)
  {
    // The config id goes to the superclass together with the constant 5, and is also kept in
    // this.configId, which getConfigId reads.
    super(context, configId, 5);

    setIndexInternal(-1);

    this.secondaryCode = -1;

    this.configId = configId;

    this.log = Logger.getLogger(getClass());
    this.primaryCode = primaryCode;
    this.tertiaryCode = tertiaryCode;
    this.quaternaryCode = quaternaryCode;
    this.siteIds = new Vector();
    this.cellIds = new Vector();
    this.label = label;
    this.number = number;
    this.auxiliaryNumber = auxiliaryNumber;
    this.valueIds = new int[0];
  }

  private CoreAssetConfig(CoreAssetConfigItem source)
  {
    // The context is null here. Site and cell ids are not copied, so the copy starts with empty id
    // lists and empty local lists.
    this(null, source.getConfigId(), source.getPrimaryCode(), source.getTertiaryCode(), source.getQuaternaryCode(), source.getLabel(), source.getNumber(), source.getAuxiliaryNumber());

    setValueIds(source.
      getValueIds());
    setOwner(source.getOwner());
    // Overwrites the label just set from getLabel with source.getName(), so the copy's label is
    // the source's name.
    setLabel(source.getName());
    // Copied separately because the delegated constructor always resets secondaryCode to -1.
    setSecondaryCode(source.getSecondaryCode());

    this.cells = new ArrayList();
    this.sites = new ArrayList();
    setModifiable(true);
  }

  public CoreAssetConfig(int configId)
  {
    // The delegated constructor passes -1 as the config id to the superclass, so the real id is
    // stored only in the local field afterwards.
    this((ConfigurationContext)null);
    this.configId = configId;
    this.cells = new ArrayList();
    this.sites = new ArrayList();
    setModifiable(true);
  }

  @Override
  protected final Node createXmlNode(Document document)
  {
    int i = interruptFlag;

    // Builds one child element per scalar field. The four codes are written as names through
    // codeToName, and the value ids go into a nested list element.
    Element element = document.createElement(strings[29]);

    element.appendChild(createElementWithValue(document, strings[34], Integer.valueOf(getConfigId())));

    element.appendChild(createElementWithValue(document, strings[26], codeToName(this.primaryCode)));

    element.appendChild(createElementWithValue(document, strings[28], codeToName(this.secondaryCode)));

    element.appendChild(createElementWithValue(document, strings[30], codeToName(this.tertiaryCode)));

    element.appendChild(createElementWithValue(document, strings[32], codeToName(this.quaternaryCode)));

    element.appendChild(createElementWithValue(document, strings[24], getLabel()));
    element.appendChild(createElementWithValue(document, strings[25], Integer.valueOf(getNumber())))
      ;
    element.appendChild(createElementWithValue(document, strings[33], Integer.valueOf(getAuxiliaryNumber())));

    // The list element is appended even when valueIds is empty, so an empty record still exports
    // an empty list.
    Element listElement = document.createElement(strings[27]);
    element.appendChild(listElement);

    for (int j = 0; j < this.valueIds.length; ++j) {
      Element itemElement = document.createElement(strings[31]);

      itemElement.appendChild(document.createTextNode(Integer.toString(this.valueIds[j])));

      listElement.appendChild(itemElement);
      if (i != 0) break;
    }
    return element;
  }

  protected final void setOwner(ConfigurationOwner owner)
  {
    this.owner = owner;
  }

  // Maps a numeric code to its name for the XML export
  protected static final String codeToName(int code)
  {
    // Only twelve codes have names. Anything else falls to strings[13]; for example, the -1 codes
    // of a default record all export as strings[13].
    switch (code) {
    case 27:
      return strings[11];
    case 28:
      return strings[8];
    case 46:
      return strings[12];
    case 47:
      return strings[10];
    case 48:
      return strings[4];
    case 52:
      return strings[7];
    case 53:
      return strings[2];
    case 54:
      return strings[3];
    case 55:
      return strings[6];
    case 57:
      return strings[9];
    case 58:
      return strings[1];
    case 62:
      return strings[5];
    default:
      return strings[13];
    }
  }

  protected final void setTertiaryCode(int code)
  {
    this.tertiaryCode = code;
  }

  protected final void setPrimaryCode(int code) {
    this.primaryCode = code;
  }

  protected final void setSecondaryCode(int code) {
    this.secondaryCode = code;
  }

  protected final void setQuaternaryCode(int code) {
    this.quaternaryCode = code;
  }

  /**
   * Replaces the list reference, which also changes the object that later reads and removals
   * synchronise on.
   */
  protected final void setSiteIds(List<Integer> ids) {
    this.siteIds = ids;
  }

  protected final void setLabel(String label) {
    this.label = label;
  }

  protected final void setNumberValue(int number) {
    this.number = number;
  }

  protected final void setConfigIdValue(int configId) {
    this.configId = configId;
  }

  protected final void setAuxiliaryNumber(int auxiliaryNumber) {
    this.auxiliaryNumber = auxiliaryNumber;
  }

  /**
   * Stores the caller's array as-is; getValueIds returns the same reference.
   */
  protected final void setValueIds(int[] ids) {
    this.valueIds = ids;
  }

  /**
   * Blocks the calling thread, polling every 100 ms until hwModel reports ready, with no time
   * limit. An InterruptedException is logged and polling continues.
   */
  final void waitForHwModel() {
    int i = interruptFlag;
    this.log.debug(strings[42]);
    while (!(hwModel.isHWModelReady())) {
      try {
        Thread.sleep(100L);
      } catch (InterruptedException interruptedException) {
        this.log.debug(strings[43], interruptedException);
        if (i != 0)
          break;
      }
    }
    this.log.debug(strings[41]);
  }

  @Override
  public final ConfigurationOwner getOwner()
  {
    return this.owner;
  }

  @Override
  public final int getPrimaryCode() {
    return this.primaryCode;
  }

  @Override
  public final int getTertiaryCode() {
    return this.tertiaryCode;
  }

  @Override
  public final int getSecondaryCode() {
    return this.secondaryCode;
  }

  @Override
  public final int getQuaternaryCode() {
    return this.quaternaryCode;
  }

  /**
   * Skips ids already present, so adding the same id twice leaves one entry.
   */
  protected final void addSiteId(int id)
  {
    Integer boxedId = Integer.valueOf(id);
    if (!(this.siteIds.contains(boxedId)))
      this.siteIds.add(boxedId);
  }

  protected final void addCellId(int id)
  {
    Integer boxedId = Integer.valueOf(id);
    if (!(this.cellIds.contains(boxedId)))
      this.cellIds.add(boxedId);
  }

  /**
   * Scans under the list's lock and removes each entry whose value equals id. A null list is
   * ignored.
   */
  protected final void removeCellId(int id)
  {
    int i = interruptFlag;
    if (this.cellIds != null)
      synchronized (this.cellIds) {
        for (int j = 0; j < this.cellIds.size(); ++j) {
          if (Integer.parseInt(this.cellIds.get(j).toString()) == id) {
            this.cellIds.remove(j);
          }
          if (i != 0)
            break;
        }
      }
  }

  protected final void removeSiteId(int id) {
    int i = interruptFlag;
    if (this.siteIds != null)
      synchronized (this.siteIds) {
        for (int j = 0; j < this.siteIds.size(); ++j) {
          if (Integer.parseInt(this.siteIds.get(j).toString()) == id) {
            this.siteIds.remove(j);
          }
          if (i != 0)
            break;
        }
      }
  }

  /**
   * Allowed only on a non-modifiable instance. It starts a background task and returns at once;
   * the outcome arrives through the listener.
   */
  @Override
  public void startReconfigure(ReconfigureListener listener, int priority)
  {
    if (isModifiable()) {
      throw new UnsupportedOperationException(strings[21]);
    }
    ReconfigureTask task = new ReconfigureTask(this, listener, priority);
    task.start();
  }

  @Override
  public void startBtsReconfigure(ReconfigureListener listener, int priority)
  {
    if (isModifiable()) {
      throw new UnsupportedOperationException(strings[46]);
    }
    ReconfigureBtsTask task = new ReconfigureBtsTask(this, listener, priority);
    task.start();
  }

  /**
   * Copies codes, numbers, label and value ids from another CoreAssetConfig, but not site or cell
   * ids. The label is set twice, and source.getName() wins. Any other type is logged with
   * strings[23], and an exception thrown while copying is logged.
   */
  @Override
  protected final void applyTo(AutoconfStateHandler other)
  {
    try
    {
      if ((other instanceof CoreAssetConfig) && (other != null)) {
        CoreAssetConfig source = (CoreAssetConfig)other;
        setTertiaryCode(source.getTertiaryCode());
        setSecondaryCode(source.getSecondaryCode());
        setQuaternaryCode(source.getQuaternaryCode());
        setPrimaryCode(source.getPrimaryCode());
        setLabel(source.getLabel());
        setNumberValue(source.getNumber());
        setAuxiliaryNumber(source.getAuxiliaryNumber());
        setValueIds(source.getValueIds());
        setLabel(source.getName());
        return;
      }
    }
    catch (Exception exception)
    {
      this.log.error(exception);
      if (interruptFlag == 0)
        return;
    }
    this.log.error(strings[23] + other);
  }

  /**
   * Returns a snapshot taken under the lock, so the caller can change it without touching this
   * record.
   */
  @Override
  public final List<Integer> getCellIds()
  {
    synchronized (this.cellIds) {
      return new ArrayList(this.cellIds);
    }
  }

  @Override
  public final List<Integer> getSiteIds()
  {
    synchronized (this.siteIds) {
      return new ArrayList(this.siteIds);
    }
  }

  @Override
  public final int getNumber() {
    return this.number;
  }

  @Override
  public final int getAuxiliaryNumber() {
    return this.auxiliaryNumber;
  }

  @Override
  public final String getLabel()
  {
    return this.label;
  }

  @Override
  public final int[] getValueIds()
  {
    return this.valueIds;
  }

  /**
   * A modifiable instance returns its own site, which may be null until setSite is called;
   * otherwise it returns hwModel's current site.
   */
  @Override
  public final Site getSiteOrDefault()
  {
    if (isModifiable()) {
      return this.site;
    }
    return hwModel.getSite();
  }

  @Override
  public final void setSite(Site site)
  {
    this.site = site;
  }

  /**
   * Resolves each stored site id through the registry of getSiteOrDefault's site and drops ids
   * that resolve to null. The result is sorted with SiteElementComparator, so its order does not
   * follow siteIds.
   */
  @Override
  public final List<SiteElement> getSites()
  {
    int i = interruptFlag;
    ArrayList result = new ArrayList(20);
    SiteElementRegistry registry = getSiteOrDefault().getSiteElementRegistry();

    synchronized (this.siteIds) {
      for (int j = 0; j < this.siteIds.size(); ++j) {
        SiteElement element = registry.getSiteElement(this.siteIds.get(j).intValue());
        if (element != null)
          result.add(element);
        if (i != 0)
          break;
      }
    }
    Collections.sort(result, SiteElementComparator.getInstance());
    return result;
  }

  /**
   * Only a non-modifiable record can be copied. The result is modifiable, with empty id lists and
   * empty local lists.
   */
  @Override
  public CoreAssetConfigItem copy() {
    if (isModifiable()) {
      throw new UnsupportedOperationException(strings[35]);
    }
    return new CoreAssetConfig(this);
  }

  /**
   * Appends to the local sites list only, not to siteIds, with no duplicate check, then reports
   * status 10 for the element's id.
   */
  @Override
  public void addSite(SiteElement element)
  {
    if (!isModifiable())
      throw new UnsupportedOperationException(strings[36]);

    this.sites.add(element);

    notifyStatusChanged(element.getId(), 10);
  }

  @Override
  public void removeSite(SiteElement element) {
    if (!isModifiable())
      throw new UnsupportedOperationException(strings[22]);

    if (element != null) {
      this.sites.remove(element);
      notifyListeners();
    }
  }

  /**
   * Looks the element up with getSiteById, which consults siteIds and hwModel's site, not the
   * local list. If the id is unknown, the lookup yields null and nothing is removed.
   */
  @Override
  public void removeSite(int id) {
    if (!isModifiable()) {
      throw new UnsupportedOperationException(strings[45]);
    }
    removeSite(getSiteById(id));
  }

  /**
   * Returns an element only when id is listed in siteIds. The element always comes from hwModel's
   * site, whether or not this record is modifiable.
   */
  @Override
  public SiteElement getSiteById(int id)
  {
    int j;
    int i = interruptFlag;
    synchronized (this.siteIds) {
      for (j = 0; j < this.siteIds.size(); ++j) {
        if (this.siteIds.get(j).intValue() == id) {
          return hwModel.getSite().getSiteElement(id);
        }
        if (i != 0)
          break;
      }
    }
    return null;
  }

  /**
   * Returns the first element, in siteIds order, whose name equals the given name. Ids that
   * resolve to null are skipped.
   */
  @Override
  public SiteElement getSiteByName(String name)
  {
    int j;
    int i = interruptFlag;
    Site currentSite = hwModel.getSite();

    synchronized (this.siteIds) {
      for (j = 0; j < this.siteIds.size(); ++j) {
        SiteElement candidate = currentSite.
          getSiteElement(this.siteIds.get(j).intValue());
        if (candidate != null && candidate.getName().equals(name)) {
          return hwModel.getSite().
            getSiteElement(this.siteIds.get(j).intValue());
        }
        if (i != 0)
          break;
      }
    }
    return null;
  }

  /**
   * While modifiable, returns the live local list, so the caller's changes affect this record.
   * Otherwise it builds a new list from siteIds and logs a debug line for each id that hwModel's
   * site does not know.
   */
  @Override
  public List<SiteElement> getSitesOrCached()
  {
    int i = interruptFlag;
    if (isModifiable()) {
      return this.sites;
    }
    ArrayList result = new ArrayList();
    Site currentSite = hwModel.getSite();

    synchronized (this.siteIds) {
      for (int j = 0; j < this.siteIds.size(); ++j) {
        int id = this.siteIds.get(j).intValue();
        SiteElement element = currentSite.getSiteElement(id);
        if (element != null)
          result.add(element);
        if (element == null || i != 0) {
          this.log.debug(strings[37] + id + strings[38] + getConfigId() + strings[39]);
        }
        if (i != 0)
          break;
      }
    }
    return result;
  }

  /**
   * Appends to the local cells list only and reports status 14 for the cell's id.
   */
  @Override
  public void addCell(Cell cell)
  {
    if (!isModifiable()) {
      throw new UnsupportedOperationException(strings[44]);
    }
    this.cells.add(cell);

    notifyStatusChanged(cell.getId(), 14);
  }

  @Override
  public void removeCell(Cell cell) {
    if (!isModifiable()) {
      throw new UnsupportedOperationException(strings[0]);
    }
    if (cell != null) {
      this.cells.remove(cell);
      notifyListeners();
    }
  }

  @Override
  public void removeCell(int id) {
    if (!isModifiable()) {
      throw new UnsupportedOperationException(strings[16]);
    }
    removeCell(getCellById(id));
  }

  @Override
  public Cell getCellById(int id)
  {
    int j;
    int i = interruptFlag;
    synchronized (this.cellIds) {
      for (j = 0; j < this.cellIds.size(); ++j) {
        if (this.cellIds.get(j).intValue() == id) {
          return hwModel.getSite().getCell(id);
        }

        if (i != 0)
          break;
      }
    }
    return null;
  }

  /**
   * Same pattern as getSitesOrCached: a modifiable record returns the live local list, otherwise a
   * fresh list of the cells that resolve; unresolved ids are logged.
   */
  @Override
  public List<Cell> getCells()
  {
    int i = interruptFlag;
    if (isModifiable()) {
      return this.cells;
    }
    ArrayList result = new ArrayList();
    Site currentSite = hwModel.getSite();

    synchronized (this.cellIds) {
      for (int j = 0; j < this.cellIds.size(); ++j) {
        int id = this.cellIds.get(j).intValue();
        Cell cell = currentSite.getCell(id);
        if (cell != null)
          result.add(cell);
        if (cell == null || i != 0) {
          this.log.debug(strings[17] + id + strings[18] + getConfigId() + strings[19]);
        }
        if (i != 0)
          break;
      }
    }
    return result;
  }

  @Override
  public void setNumber(int number)
  {
    if (!isModifiable())
      throw new UnsupportedOperationException(strings[40]);

    setNumberValue(number);
    notifyListeners();
  }

  /**
   * Detaches every local site and cell from this record, empties both lists and drops the site.
   * The whole body is skipped when sites is null, as after a context constructor.
   */
  @Override
  public void clear() {
    int i = interruptFlag;
    if (this.sites != null) {
      for (int j = 0; j < this.sites.size(); ++j) {
        ((SiteElement)this.sites.get(j)).detach(this);
        if (i != 0)
          break;
      }
      this.sites.clear();
      for (int k = 0; k < this.cells.size(); ++k) {
        ((Cell)this.cells.get(k)).detach(this);
        if (i != 0)
          break;
      }
      this.cells.clear();
      this.site = null;
    }
  }

  @Override
  public void setConfigId(int configId) {
    if (!isModifiable())
      throw new UnsupportedOperationException(strings[20]);

    setConfigIdValue(configId);
    notifyListeners();
  }

  @Override
  public int getConfigId() {
    return this.configId;
  }

  @Override
  public String toString()
  {
    // Built as strings[14], configId, strings[15], then number.
    return strings[14] + this.configId + strings[15] + this.number + "";
  }

  /**
   * Delegates to copy, so it throws UnsupportedOperationException on a modifiable record.
   */
  @Override
  public Object getConfigValue()
  {
    return copy();
  }

  // Reverses the XOR obfuscation of the embedded string constants
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int j = 0;
    do {
      int c;
      c = chars[j];

      // Each character is XORed with one of five keys, chosen by its index mod 5. For example,
      // index 7 gives 7 % 5 = 2 and uses the third key, while indices 0, 5 and 10 share the first.
      // The result is interned.
      switch (j % 5)
      {
      case 0:
        c ^= 63;
        break;
      case 1:
        c ^= 110;
        break;
      case 2:
        c ^= 97;
        break;
      case 3:
        c ^= 41;
        break;
      default:
        c ^= 73;
      }

      chars[j] = (char)c;

      j++;
    } while (j < chars.length);
    return new String(chars).intern();
  }

  static
  {
    // Fills the TEXT constants and the 48-entry table that supplies XML element names, the
    // unknown-code name, and log and exception messages.
    String[] stringArray = new String[48];

    TEXT_18 = decode("");
    TEXT_16 = decode("");
    TEXT_13 = decode("");
    TEXT_1 = decode("");
    TEXT_10 = decode("");
    TEXT_5 = decode("");
    TEXT_4 = decode("");
    TEXT_14 = decode("");
    TEXT_21 = decode("");
    TEXT_19 = decode("");
    TEXT_8 = decode("");
    TEXT_6 = decode("");
    TEXT_12 = decode("");
    TEXT_17 = decode("");
    TEXT_3 = decode("");
    TEXT_15 = decode("");
    TEXT_7 = decode("");
    TEXT_20 = decode("");
    TEXT_11 = decode("");
    TEXT_9 = decode("");
    TEXT_2 = decode("");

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
    stringArray[37] = decode("");
    stringArray[38] = decode("");
    stringArray[39] = decode("");
    stringArray[40] = decode("");
    stringArray[41] = decode("");
    stringArray[42] = decode("");
    stringArray[43] = decode("");
    stringArray[44] = decode("");
    stringArray[45] = decode("");
    stringArray[46] = decode("");
    stringArray[47] = decode("");
    strings = stringArray;
  }
}
