/*
 * Holds the settings of one core asset unit (rack, slot, label, rate, mode and lock codes, feature
 * and disabled ID lists) and writes them into an XML element tree through createRootNode.
 * Instances are either read-only or editable: read and write tasks and duplicate run only on
 * read-only ones, while duplicate hands back an editable copy whose site and cell setters are the
 * only ones allowed to change relations. The static initializer must fill stringTable before any
 * constructor runs, since the owner-only constructor takes its default label from it and every
 * element name, code text and message comes from that table. Site queries go through the shared
 * SettingsElement site, matching relations by identity with this instance.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class CoreAssetConfig extends AbstractConfiguration  implements UnitConfiguration {

    /**
     * Set once in the static initializer through decode, like every constant of this class.
     */
    protected static final String keyStringK;

    protected static final String keyStringL;

    protected static final String keyStringM;

    protected static final String keyStringN;

    protected static final String keyStringO;

    protected static final String keyStringP;

    protected static final String keyStringQ;

    protected static final String keyStringR;

    protected static final String keyStringS;

    protected static final String keyStringT;

    protected static final String keyStringU;

    protected static final String keyStringV;

    protected static final String keyStringW;

    protected static final String keyStringX;

    protected static final String keyStringY;

    protected static final String keyStringZ;

    protected static final String keyStringAa;

    protected static final String keyStringAb;

    protected static final String keyStringAc;
    
    /**
     * The rate, mode and lock codes are written to XML as text through describeCode2, so any code
     * outside its case list is written as the default entry.
     */
    private int rackNumber;
    private int slotNumber;
    private String label;
    /**
     * Feature codes tested by hasFeature; only 44 and 45 change the XML output.
     */
    private List<Integer> featureIds;
    private int rateIndex;
    private int modeIndex;
    /**
     * Kept free of duplicates by addDisabled.
     */
    private List<Integer> disabledIds;
    private int lockIndex;
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Only created by the editable constructors; site edits are allowed only while editable.
     */
    private List<ConfigurationRelation> sites;
    /**
     * Returned by getCell only while editable; a read-only instance looks the cell up by rack
     * number instead.
     */
    private ConfigurationParameter cell;

    /**
     * Entries are picked by position, so reordering the initializer changes every element name and
     * message that uses them.
     */
    private static final String[] stringTable;

    static {
        // Runs once at class load, before any constructor, because the owner-only constructor
        // reads stringTable[25].
        keyStringS = decode("");
        keyStringO = decode("");
        keyStringN = decode("");
        keyStringAa = decode("");
        keyStringT = decode("");
        keyStringL = decode("");
        keyStringQ = decode("");
        keyStringR = decode("");
        keyStringAc = decode("");
        keyStringY = decode("");
        keyStringAb = decode("");
        keyStringW = decode("");
        keyStringX = decode("");
        keyStringP = decode("");
        keyStringZ = decode("");
        keyStringV = decode("");
        keyStringM = decode("");
        keyStringU = decode("");
        keyStringK = decode("");
        stringTable = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
    }

    /**
     * Removes the XOR mask, repeating every five characters, from a stored string.
     * @param masked the masked string.
     * @return the interned plain string.
     */
    private static String decode(final String masked) {
        // The mask depends only on the position modulo 5, for example index 7 gives 7 % 5 = 2 and
        // mask 123. XOR is its own inverse, so applying the same mask twice gives back the input.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interned, so equal results share one pooled instance.
        return new String(chars).intern();
    }

    /**
     * @param linkedUnit Where this Configuration belongs to.
     */
    public CoreAssetConfig( final ConfigurationOwner linkedUnit ) {
        // Uses -1 for device id, rack, slot, rate, mode and lock; describeCode2 maps -1 to its
        // default entry.
        this(linkedUnit, -1, -1, -1, stringTable[25], -1, -1, -1);
    }

    /**
     * Constructs Configuration object.
     * @param linkedUnit Where this Configuration belongs to.
     * @param deviceId identification number of the device.
     * @param rackNbr the rack number where the device is located.
     * @param slotNbr the slot number where the device is located.
     * @param label which is shown to user.
     * @param rateIndex the rate index.
     * @param modeIndex the mode index.
     * @param lockIndex the lock index.
     */
    public CoreAssetConfig(final ConfigurationOwner linkedUnit, final int deviceId, final int rackNbr,
            final int slotNbr, final String label, final int rateIndex, final int modeIndex,
            final int lockIndex) {
        super(linkedUnit,deviceId,14);
        this.rackNumber = rackNbr;
        this.slotNumber = slotNbr;
        this.label = label;
        this.rateIndex = rateIndex;
        this.modeIndex = modeIndex;
        this.lockIndex = lockIndex;
        // 20 and 10 are initial capacities only; both lists grow as needed.
        this.featureIds = new ArrayList<Integer>(20);
        this.disabledIds = new ArrayList<Integer>(10);
    }
    
    /**
     * Constructs an editable copy of the given Configuration.
     * @param duplicate the Configuration to be copied.
     */
    private CoreAssetConfig(final UnitConfiguration duplicate) {
        // The owner is null and only the scalar values are taken. The feature and disabled lists
        // start empty, and sites starts as a new empty list.
        this(null, duplicate.getTypeCode(), duplicate.getRackNumber(),
                duplicate.getSlotNumber(), duplicate.getLabel(), duplicate.getRateIndex(),
                duplicate.getModeIndex(), duplicate.getLockIndex());
        this.setEditable(true);
        this.sites = new ArrayList<ConfigurationRelation>();
    }
    
    /**
     * Constructs initial editable Configuration object.
     * @param SFPName which is shown to user.
     * @param slotNbr the slot number where the device is located.
     */
    public CoreAssetConfig(final String SFPName, int slotNbr) {
        // Goes through the owner-only constructor, so the table default label and -1 values are
        // set first and then label and slot are overwritten.
        this((ConfigurationOwner) null);
        this.logger = Logger.getLogger(this.getClass());
        this.setLabel(SFPName);
        this.setSlotNumber(slotNbr);
        this.sites = new ArrayList<ConfigurationRelation>();
        this.setEditable(true);
    }

     /**
     * Creates document root element to XML document, a W3C DOM Document.
     * @param document is a W3C DOM Document to which new elements are created.
     * @return a W3C DOM Document root Node to XML document.
     */
    @Override
    protected final Node createRootNode (final Document document) {
        // Children are appended in a fixed order: type code, rack, slot, label, then mode, rate
        // and lock as text, then the features element. For example, modeIndex 53 is written as
        // stringTable[17].
        Element root = document.createElement(stringTable[10]);
        root.appendChild(this.buildElement(document, stringTable[7], getTypeCode()));
        root.appendChild(this.buildElement(document, stringTable[5], getRackNumber()));
        root.appendChild(this.buildElement(document, stringTable[9], getSlotNumber()));
        root.appendChild(this.buildElement(document, stringTable[3], getLabel()));
        root.appendChild(this.buildElement(document,stringTable[2],describeCode2(modeIndex)));
        root.appendChild(this.buildElement(document,stringTable[8],describeCode2(rateIndex)));
        root.appendChild(this.buildElement(document,stringTable[11],describeCode2(lockIndex)));

        /** Features **/
        Element featuresRoot = document.createElement(stringTable[1]);
        // Feature 45 is written before 44; other codes in featureIds are not written.
        if (hasFeature(45)) {
            featuresRoot.appendChild(document.createElement(stringTable[4]));
        }
        if (hasFeature(44)) {
            featuresRoot.appendChild(document.createElement(stringTable[6]));
        }
        root.appendChild(featuresRoot);
        return root;
    }
    
    /**
     * Eleven codes have their own text; any other value, including the -1 default, returns
     * stringTable[19].
     */
    protected static final String describeCode2(final int code) {
        switch ( code ) {
            case 27:
                return stringTable[23];
            case 28:
                return stringTable[13];
            case 44:
                return stringTable[16];
            case 45:
                return stringTable[22];
            case 52:
                return stringTable[14];
            case 53:
                return stringTable[17];
            case 54:
                return stringTable[21];
            case 55:
                return stringTable[18];
            case 57:
                return stringTable[15];
            case 58:
                return stringTable[20];
            case 62:
                return stringTable[12];
            default: 
                return stringTable[19];
        }
    }

    protected final void setRateIndex( final int rateIndex ) {
        this.rateIndex = rateIndex;
    }

    protected final void setModeIndex( final int modeIndex ) {
        this.modeIndex = modeIndex;
    }

    /**
     * Unlike addDisabled, this adds a code even if it is already present; hasFeature gives the
     * same answer either way.
     */
    protected final void addFeature( final int featureId ) {
        featureIds.add(featureId);
    }

    protected final void setSlotNumber( final int slotNumber ) {
        this.slotNumber = slotNumber;
    }

    protected final void setRackNumber( final int rackNumber ) {
        this.rackNumber = rackNumber;
    }

    protected final void setLockIndex( final int lockIndex ) {
        this.lockIndex = lockIndex;
    }

    /**
     * Stores the ID unless it is already stored.
     * @param disabledId to be checked and stored.
     */
    protected final void addDisabled(final int disabledId) {
        // Boxed so contains compares by Integer equality.
        Integer enabledId = disabledId;
        if (!this.disabledIds.contains(enabledId))
            this.disabledIds.add(enabledId);
    }

    /**
     * Removes the ID if it is stored.
     * @param disabledId to be removed.
     */
    protected final void removeDisabled(final int disabledId) {
        // Integer.valueOf selects remove(Object); passing the int would call remove(int) and
        // delete by position instead.
        this.disabledIds.remove(Integer.valueOf(disabledId));
    }

    @Override
    protected final void copyFrom(Configuration source) {
        // Copies rate, mode, slot, rack, features, lock and the stored values; label, disabled IDs
        // and sites are left as they are. Exceptions are logged, not thrown, so a failure can
        // leave only part of the values copied.
        if (source instanceof CoreAssetConfig && source != null) {
            try {
                CoreAssetConfig copy = (CoreAssetConfig) source;
                
                setRateIndex(copy.getRateIndex());
                setModeIndex(copy.getModeIndex());
                setSlotNumber(copy.getSlotNumber());
                setRackNumber(copy.getRackNumber());
                // The list is taken by reference, so both objects then hold the same list.
                this.featureIds = copy.featureIds;
                this.lockIndex = copy.getLockIndex();
                
                this.replaceValues(copy.getValues());
            } catch (Exception e) {
                this.logger.error(e);
            }
        } else {
            // Reached for null or any other Configuration type; the source's text is appended to
            // the message.
            this.logger.error(stringTable[35] + source);
        }
    }

    @Override
    public final void setLabel( final String label ) {
        this.label = label;
    }

    @Override
    public final int getRackNumber() {
        return this.rackNumber;
    }

    @Override
    public final List<Integer> getDisabledIds() {
        // Returns the live list, so callers that change it change this configuration.
        return this.disabledIds;
    }

    @Override
    public final int getSlotNumber() {
        return this.slotNumber;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public void startRead( final ProgressReporter reporter ) {
        // Only a read-only instance may be read; editable copies throw at once.
        if ( this.isEditable() )
            throw new UnsupportedOperationException(stringTable[36]);
        // The reporter goes to the task, and the method returns once start has been called.
        ReadTask read = new ReadTask(reporter);
        read.start();
    }

    @Override
    public void startWrite( final ProgressReporter reporter ) {
        // Mirrors startRead: editable copies cannot be written from here.
        if (isEditable())
            throw new UnsupportedOperationException(stringTable[24]);
        WriteTask write = new WriteTask(reporter);
        write.start();
    }

    /** Background task that reads this configuration. */
    private class ReadTask extends ScenarioThread {
        /**
         * Adds nothing beyond passing the reporter to ScenarioThread.
         */
        ReadTask( final ProgressReporter reporter ) {
            super(reporter);
        }
    }

    /** Background task that writes this configuration. */
    private class WriteTask extends ScenarioThread {
        WriteTask( final ProgressReporter reporter ) {
            super(reporter);
        }
    }

    @Override
    public final boolean hasFeature( final int featureCode ) {
        // The boxed code is matched by equality, so repeated adds of the same code still give
        // true.
        return featureIds.contains(featureCode);
    }

    @Override  public final int getModeIndex() { return modeIndex; }

    @Override  public final int getRateIndex() { return rateIndex; }

    @Override  public final int getLockIndex() { return lockIndex; }

    @Override
    public UnitConfiguration duplicate() {
        // Only a read-only instance can be duplicated, and the result is editable, so a copy
        // cannot itself be duplicated.
        if ( isEditable() )
            throw new UnsupportedOperationException(stringTable[0]);
        return new CoreAssetConfig(this);
    }

    @Override
    public void setSites(List<ConfigurationRelation> sites) {
        if (!isEditable()) 
            throw new UnsupportedOperationException(stringTable[27]);
        // A null list is logged and the previous list is kept; a non-null list is stored by
        // reference.
        if (sites != null)
            this.sites = sites;
        else
            logger.error(stringTable[26]);
    }

    @Override
    public void addSite(ConfigurationRelation site) {
        if (!isEditable())
            throw new UnsupportedOperationException(stringTable[32]);
        // Null sites are logged and not stored.
        if (site != null)
            sites.add(site);
        else
            logger.error(stringTable[31]);
    }

    @Override
    public void removeSite(ConfigurationRelation site) {
        if (!isEditable())
            throw new UnsupportedOperationException(stringTable[33]);
        // Removes the first equal element; a site that is not present leaves the list unchanged.
        sites.remove(site);
    }

    @Override
    public void removeSiteAt(int index) {
        if (!isEditable())
            throw new UnsupportedOperationException(stringTable[34]);
        // The index refers to the shared site's relation list, not to this object's sites list.
        removeSite(getSiteAt(index));
    }

    /**
     * Returns the relation at the index, or null when it does not belong to this configuration.
     */
    @Override
    public ConfigurationRelation getSiteAt(int index) {
        // Matches by identity: the relation counts only if it returns this exact instance for this
        // type code.
        ConfigurationRelation result = SettingsElement.getSite().getRelation(index);
        if (result.getConfiguration(this.getTypeCode()) == this)
            return result;
        return null;
    }

    @Override
    public List<ConfigurationRelation> getSites() {
        // Builds a new list from the shared site's relations, so sites held only in the local
        // field are not included.
        List<ConfigurationRelation> allSites = new ArrayList<ConfigurationRelation>();
        for (ConfigurationRelation site : SettingsElement.getSite().getRelations()) {
            if (site.getConfiguration(this.getTypeCode()) == this)
                allSites.add(site);
        }
        return allSites;
    }

    @Override
    public void setCell(ConfigurationParameter cell) {
        if (!isEditable())
            throw new UnsupportedOperationException(stringTable[29]);
        if (cell != null)
            this.cell = cell;
        else
            logger.error(stringTable[28]);
    }

    @Override
    public ConfigurationParameter getCell() {
        // A read-only instance asks the shared site for the cell of its rack number; an editable
        // one returns its own field, which is null before setCell or after clearSites.
        if (!isEditable())
            return SettingsElement.getSite().getCell( this.getRackNumber() );
        return cell;
    }

    @Override
    public void clearSites() {
        if (!isEditable())
            throw new UnsupportedOperationException(stringTable[30]);
        // Clears both the cell and the site list so the editable copy starts with no relations.
        cell = null;
        sites.clear();
    }

    @Override
    public Object getData() {
        // Returns an editable copy, so calling it on an editable instance throws through
        // duplicate.
        return this.duplicate();
    }
}
