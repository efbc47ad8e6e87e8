/*
 * Holds one core-asset configuration item (index, unit, cell, name, type, subtype, mode and two
 * feature lists) and renders it as an XML element whose tags and value texts come from
 * stringTable. The modifiable flag splits items into two roles. Fixed items can be activated,
 * deactivated and copied, while only modifiable items accept page and group edits. copy produces a
 * modifiable twin with no connection, and applyTo pulls type, ids, features, mode and parameters
 * from another item of this class. Activation and deactivation run in ActivateTask and
 * DeactivateTask, which read btsConnection, getIndex and log from this object.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfig2 extends AbstractCoreAssetConfiguration implements sourceType {

    private int unitId;

    private int cellId;

    private String name;

    private List<Integer> featureList;

    private int type;

    private int subType;

    private List<Integer> enabledFeatures;

    private int mode2;

    /**
     * Package-private so the activation tasks can log their exceptions through the owning item.
     */
    Logger log = Logger.getLogger(this.getClass());

    /**
     * Only the copy and display-name constructors create this list; the other two constructors
     * leave it null until setPages is called.
     */
    private List<Page> pages;

    /**
     * getGroup reads this field only for modifiable items; fixed items look their group up in the
     * site registry.
     */
    private Group group;



    protected static final String keyConstantK;

    protected static final String keyConstantL;

    protected static final String keyConstantM;

    protected static final String keyConstantN;

    protected static final String keyConstantO;

    protected static final String keyConstantP;

    protected static final String keyConstantQ;

    protected static final String keyConstantR;

    protected static final String keyConstantS;

    protected static final String keyConstantT;

    protected static final String keyConstantU;

    protected static final String keyConstantV;

    protected static final String keyConstantW;

    protected static final String keyConstantX;

    protected static final String keyConstantY;

    protected static final String keyConstantZ;

    protected static final String keyConstantAa;

    protected static final String keyConstantAb;

    protected static final String keyConstantAc;

    public CoreAssetConfig2(ConfigContext btsConnection) {
        // Every id and code starts at -1, org included, and the name is stringTable entry 17.
        this(btsConnection, -1, -1, -1, stringTable[17], -1, -1, -1);
    } // CoreAssetConfig2(ConfigContext btsConnection)

    public CoreAssetConfig2(ConfigContext btsConnection, int org, int unitId, int cellId, String name, int type, int subType, int mode2) {
        // org and the fixed value 14 go to the superclass; the copy constructor fills org from
        // getIndex.
        super(btsConnection, org, 14);
        this.unitId = unitId;
        this.cellId = cellId;
        this.name = name;
        this.type = type;
        this.subType = subType;
        this.mode2 = mode2;
        // The capacities 20 and 10 only presize the lists; both lists grow as needed.
        this.featureList = new ArrayList<Integer>(20);
        this.enabledFeatures = new ArrayList<Integer>(10);
    } // CoreAssetConfig2(ConfigContext btsConnection, int org, int unitId, int cellId, String name, int type, int subType, int mode2)

    private CoreAssetConfig2(sourceType copy) {
        // The copy has no connection and gets fresh empty feature lists from this constructor, so
        // only the scalar fields carry over.
        this(null, copy.getIndex(), copy.getUnitId(), copy.getCellId(), copy.getName(), copy.getType(), copy.getSubType(), copy.getMode2());
        // As a modifiable item, the copy can take pages and a group but cannot be activated,
        // deactivated or copied again.
        setModifiable(true);
        this.pages = new ArrayList<Page>();
    } // CoreAssetConfig2(sourceType copy)

    public CoreAssetConfig2(String displayName, int org) {
        // Goes through the one-argument constructor, so org, unit, type, subtype and mode stay -1;
        // the org argument ends up as the cell id.
        this((ConfigContext) null);
        log = Logger.getLogger(this.getClass());
        setName(displayName);
        setCellId(org);
        this.pages = new ArrayList<Page>();
        setModifiable(true);
    } // CoreAssetConfig2(String displayName, int org)

    @Override
    protected final Node createXmlNode(Document doc) {
        // Children come in a fixed order: index, unit, cell and name, then the describe texts for
        // subtype, type and mode, then a features element.
        Element node = doc.createElement(stringTable[12]);
        node.appendChild(createElementWithValue(doc, stringTable[6], this.getIndex()));
        node.appendChild(createElementWithValue(doc, stringTable[7], this.getUnitId()));
        node.appendChild(createElementWithValue(doc, stringTable[8], this.getCellId()));
        node.appendChild(createElementWithValue(doc, stringTable[11], this.getName()));
        node.appendChild(createElementWithValue(doc, stringTable[10], describe(subType)));
        node.appendChild(createElementWithValue(doc, stringTable[9], describe(type)));
        node.appendChild(createElementWithValue(doc, stringTable[5], describe(mode2)));
        Element features = doc.createElement(stringTable[14]);
        // Only features 45 and 44 are written, each as an empty child element; other featureList
        // entries and enabledFeatures never reach the XML.
        if (hasFeature(45))
            features.appendChild(doc.createElement(stringTable[13]));
        if (hasFeature(44))
            features.appendChild(doc.createElement(stringTable[4]));
        node.appendChild(features);
        return node;
    } // createXmlNode(Document doc)

    // Maps a type code to its text form
    protected static final String describe(int coreType) {
        // Eleven codes have their own entry, and every other value falls to entry 27; for example,
        // describe(55) gives entry 36 and describe(-1) from a default item gives entry 27.
        String name;
        switch (coreType) {
        case 27:
            name = stringTable[28];
            break;
        case 28:
            name = stringTable[30];
            break;
        case 44:
            name = stringTable[25];
            break;
        case 45:
            name = stringTable[31];
            break;
        case 52:
            name = stringTable[34];
            break;
        case 53:
            name = stringTable[32];
            break;
        case 54:
            name = stringTable[29];
            break;
        case 55:
            name = stringTable[36];
            break;
        case 57:
            name = stringTable[26];
            break;
        case 58:
            name = stringTable[35];
            break;
        case 62:
            name = stringTable[33];
            break;
        default:
            name = stringTable[27];
            break;
        }
        return name;
    } // describe(int coreType)

    protected final void setType(int type) {
        this.type = type;
    } // setType(int type)

    protected final void setSubType(int subtype) {
        this.subType = subtype;
    } // setSubType(int subtype)

    protected final void addFeature(int feature) {
        // Duplicates are kept; hasFeature only tests whether a value is present.
        this.featureList.add(feature);
    } // addFeature(int feature)

    protected final void setCellId(int cellId) {
        this.cellId = cellId;
    } // setCellId(int cellId)

    protected final void setUnitId(int unitId) {
        this.unitId = unitId;
    } // setUnitId(int unitId)

    protected final void setMode2(int mode2) {
        this.mode2 = mode2;
    } // setMode2(int mode2)

    protected final void enableFeature(int feature) {
        // The check keeps each feature in the list at most once.
        final Integer featureInstance = feature;
        if (!this.enabledFeatures.contains(featureInstance))
            this.enabledFeatures.add(featureInstance);
        return;
    } // enableFeature(int feature)

    protected final void disableFeature(int feature) {
        // Declaring an Integer selects remove(Object), which removes the value; passing the int
        // would call remove(int) and delete by position. At most one occurrence goes, and an
        // absent value is ignored.
        Integer featureInstance = feature;
        this.enabledFeatures.remove(featureInstance);
    } // disableFeature(int feature)

    @Override
    protected final void applyTo(ConfigurationItem CoreAssetConfig) {
        // An item of another class, or null, is only logged with entry 22, and nothing changes.
        if (CoreAssetConfig instanceof CoreAssetConfig2) {
            if (CoreAssetConfig != null) {
                try {
                    CoreAssetConfig2 instance = (CoreAssetConfig2) CoreAssetConfig;
                    this.setType(instance.getType());
                    this.setSubType(instance.getSubType());
                    this.setCellId(instance.getCellId());
                    this.setUnitId(instance.getUnitId());
                    // This assigns the same list object, so later addFeature calls on either item
                    // affect both; name, enabledFeatures and pages keep their current values.
                    this.featureList = instance.featureList;
                    this.mode2 = instance.getMode2();
                    // An exception here is only logged, and fields already set above stay updated.
                    this.replaceParameters(instance.getParameters());
                } catch (Exception e) {
                    log.error(e);
                }
            } else
                log.error(stringTable[22] + CoreAssetConfig);
        } else
            log.error(stringTable[22] + CoreAssetConfig);
    } // applyTo(ConfigurationItem CoreAssetConfig)

    @Override
    public final void setName(String name) {
        this.name = name;
    } // setName(String name)

    @Override
    public final int getUnitId() {
        return this.unitId;
    } // getUnitId()

    @Override
    public final List<Integer> getEnabledFeatures() {
        // Returns the live list, so a caller's changes alter this item directly.
        return this.enabledFeatures;
    } // getEnabledFeatures()

    @Override
    public final int getCellId() {
        return this.cellId;
    } // getCellId()

    @Override
    public final String getName() {
        return this.name;
    } // getName()

    @Override
    public void activate(ConfigListener listener) {
        // Only fixed items can be activated; results reach the listener through the task's
        // callbacks, not through this method.
        if (this.isModifiable())
            throw new UnsupportedOperationException(stringTable[18]);
        ActivateTask task = new ActivateTask(this, listener);
        task.start();
        return;
    } // activate(ConfigListener listener)

    @Override
    public void deactivate(ConfigListener listener) {
        // Same rule as activate: modifiable items are refused before any task starts.
        if (this.isModifiable())
            throw new UnsupportedOperationException(stringTable[24]);
        DeactivateTask task = new DeactivateTask(this, listener);
        task.start();
        return;
    } // deactivate(ConfigListener listener)

    @Override
    public final boolean hasFeature(int feature) {
        // The int is boxed, so contains compares by value.
        return this.featureList.contains(feature);
    } // hasFeature(int feature)

    @Override
    public final int getSubType() {
        return this.subType;
    } // getSubType()

    @Override
    public final int getType() {
        return this.type;
    } // getType()

    @Override
    public final int getMode2() {
        return mode2;
    } // getMode2()

    @Override
    public sourceType copy() {
        // Copying is refused for modifiable items, so a copy can never be copied again.
        if (this.isModifiable())
            throw new UnsupportedOperationException(stringTable[16]);
        return new CoreAssetConfig2(this);
    } // copy()

    @Override
    public void setPages(List<Page> pages) {
        if (!this.isModifiable())
            throw new UnsupportedOperationException(stringTable[1]);
        // A null list is logged with entry 0, and the current list is kept.
        if (pages != null)
            this.pages = pages;
        else
            log.error(stringTable[0]);
    } // setPages(List<Page> pages)

    @Override
    public void addPage(Page page) {
        if (!this.isModifiable())
            throw new UnsupportedOperationException(stringTable[3]);
        if (page != null)
            this.pages.add(page);
        else
            log.error(stringTable[2]);
    } // addPage(Page page)

    @Override
    public void removePage(Page page) {
        if (!this.isModifiable())
            throw new UnsupportedOperationException(stringTable[19]);
        // Removes the first equal page; a page that is not in the list leaves it unchanged.
        this.pages.remove(page);
    } // removePage(Page page)

    @Override
    public void removePageAt(int org) {
        if (!this.isModifiable())
            throw new UnsupportedOperationException(stringTable[23]);
        // findPage returns null for a page bound to another item, which removePage then finds
        // nowhere in the list.
        Page page = findPage(org);
        this.removePage(page);
    } // removePageAt(int org)

    @Override
    public Page findPage(int pageId) {
        // The page comes from the site registry, not from this item's list. It is returned only if
        // its configuration at this item's index is this very object, tested by reference rather
        // than equals.
        Page page = SiteRegistry.getSite().getPage(pageId);
        if (page.getConfiguration(this.getIndex()) == this) {
            return page;
        }
        return null;
    } // findPage(int pageId)

    @Override
    public List<Page> findPages() {
        List<Page> pages = new ArrayList<Page>();
        // Scans every registry page with the same identity test as findPage; an empty result means
        // no page refers to this object.
        for (Page page : SiteRegistry.getSite().getPages()) {
            if (page.getConfiguration(this.getIndex()) == this)
                pages.add(page);
        }
        return pages;
    } // findPages()

    @Override
    public void setGroup(Group group) {
        if (!this.isModifiable())
            throw new UnsupportedOperationException(stringTable[20]);
        if (group != null)
            this.group = group;
        else
            log.error(stringTable[21]);
    } // setGroup(Group group)
    
    @Override
    public Group getGroup() {
        // Fixed items resolve their group from the registry by unit id; modifiable items return
        // whatever setGroup stored.
        if (!this.isModifiable()) return SiteRegistry.getSite().getGroup(this.getUnitId());
        else return this.group;
    } // getGroup()

    @Override
    public void clearPages() {
        if (!this.isModifiable())
            throw new UnsupportedOperationException(stringTable[15]);
        // Drops the group as well as every page.
        this.group = null;
        this.pages.clear();
    } // clearPages()

    @Override
    public Object getConfigValue() {
        // Returns a fresh modifiable copy, so on a modifiable item this throws just as copy does.
        return this.copy();
    } // getConfigValue()

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Works on a char array taken from the input, so the argument string itself is unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position modulo 5 and repeats every five characters; applying
            // the same XOR sequence twice gives back the input.
            switch (i % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 28;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    } // decode(String encoded)

    /**
     * Every log message, XML tag and describe text is an index into this table, so reordering
     * entries changes that output.
     */
    private static final String[] stringTable;
    static {
        keyConstantK = decode("");
        keyConstantAb = decode("");
        keyConstantO = decode("");
        keyConstantR = decode("");
        keyConstantY = decode("");
        keyConstantAc = decode("");
        keyConstantAa = decode("");
        keyConstantW = decode("");
        keyConstantT = decode("");
        keyConstantZ = decode("");
        keyConstantS = decode("");
        keyConstantP = decode("");
        keyConstantN = decode("");
        keyConstantQ = decode("");
        keyConstantL = decode("");
        keyConstantX = decode("");
        keyConstantV = decode("");
        keyConstantM = decode("");
        keyConstantU = decode("");

        // Size 37 covers indexes 0 to 36, and 36 is the highest one used, in describe.
        String[] strings = new String[37];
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
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        strings[31] = decode("");
        strings[32] = decode("");
        strings[33] = decode("");
        strings[34] = decode("");
        strings[35] = decode("");
        strings[36] = decode("");

        stringTable = strings;
    }
} // CoreAssetConfig2
