/*
 * Builds the commissioning tree view for the hardware items held by an LCRModel, and keeps a set
 * of display flags in step with hardware changes. The constructor looks up the LCRModel and a
 * second model in the registry and registers itself as observer of both; update then refreshes the
 * items, disables inactive ones and clears flags. buildTreeNodes assembles a root branch with one
 * child branch per hardware item, built through TreeRow, then an optional branch of label/value
 * rows driven by the show flags, then an optional connection branch. When STOP_AFTER_FIRST is
 * true, most loops here handle only their first element. Labels are keyed by entries of a string
 * table decoded once at class load.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwRef;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.util.NumericChecker;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ALMModel extends BaseModel implements Observer {

    /**
     * Created on the first getSubModel call and stays null until then.
     */
    private HardwareTableModel subModel;
    /**
     * Assigned only in the constructor, and only when a model registry exists. Every hardware item
     * read by this class comes from it.
     */
    private LCRModel lcrModel;

    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    /**
     * The show flags choose between alternate label texts and decide which optional rows
     * buildTreeNodes adds. resetFlags clears only showCell, showSector and showUnit.
     */
    private boolean showBoard = false;
    private boolean showCell = false;
    private boolean showSector = false;
    private boolean showUnit = false;
    private boolean showAlarm = false;
    /**
     * These names are the values of the optional rows: cellName goes with showCell, sectorName
     * with showSector, siteName with showUnit and unitName with showAlarm.
     */
    private String cellName;
    private String sectorName;
    private String siteName;
    private String unitName;
    /**
     * When true, isReadyForSave returns false whatever else holds.
     */
    private boolean readOnly;

    // Encoded strings, decoded once when the class is loaded
    private static final String[] STRINGS;

    static {
        // Callers read entries by position (STRINGS[n]), so the order of entries must be kept when
        // editing the table.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decodeString(encoded[i]);
        }
    }

    /**
     * XOR-decodes each character with a rotating five-value key.
     */
    private static String decodeString(String encoded) {
        // The key repeats every five characters, and the result is interned, so equal decoded
        // strings share one instance.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ stringKey(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Maps a character position to its key: positions 0 to 4 give 7, 33, 52, 62 and 20, then the
     * cycle repeats. For example, index 7 gives 7 % 5 = 2, which yields key 52.
     */
    private static int stringKey(int index) {
        switch (index % 5) {
            case 0:
                return 7;
            case 1:
                return 33;
            case 2:
                return 52;
            case 3:
                return 62;
            default:
                return 20;
        }
    }

    /**
     * Creates the model and registers it as observer of the LCR and hardware configuration models.
     * 
     * @param siteSettings
     * @param configValues
     * @param modelInitializer
     */
    public ALMModel(SiteSettings siteSettings, DimensionUtil configValues, ModelInitializer modelInitializer) {
        super(siteSettings, configValues, modelInitializer);
        // Without a registry, lcrModel stays null, and later calls that read hardware items, such
        // as getHardwareItems or addHardwareNodes, would throw a NullPointerException.
        if (getModelRegistry() != null) {
            lcrModel = (LCRModel) getModelRegistry().getModel(STRINGS[9]);
            // Registration is what makes changes in either model reach update.
            lcrModel.addObserver(this);
            getModelRegistry().getModel(STRINGS[8]).addObserver(this);
        }
    }

    public HardwareTableModel getSubModel() {
        // Built lazily from the current hardware items and registered once through addSubModel, so
        // later calls return the same instance.
        if (subModel == null) {
            subModel = new HardwareTableModel(getHardwareItems(), this);
            addSubModel(subModel);
        }
        return subModel;
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.model.BaseModel#buildTreeNodes(com.nokia.em.sitemgr.services.commission.CommissionContext)
     */
    @Override
    public List<TreeNode2> buildTreeNodes(CommissionContext context) {
        // Returns an empty list, not null, in offline mode, in planning mode or when the page is
        // disabled.
        if (FactoryMode.isOffline() || !isPageEnabled() || FactoryMode.isPlanningMode()) {
            return new ArrayList<TreeNode2>();
        }

        TreeBranch rootBranch = new TreeBranch(getText(STRINGS[24]), true, 1,
                null);
        // Hardware branches are added first, so they always come before the extended and
        // connection branches under the root.
        addHardwareNodes(rootBranch);

        // Extended mode adds four fixed label/value rows, each chosen by a flag getter. Each fixed
        // row is followed by an optional row when its flag is set.
        if (FactoryMode.isExtended()) {
            TreeBranch unitBranch = new TreeBranch(getText(STRINGS[20]), true, 1, null);
            TreeLeaf leaf = new TreeLeaf(false, false);
            Vector<String> row = new Vector<String>();
            row.add(getText(STRINGS[27]) + "");
            row.add(getFlagLabel());
            leaf.addRow(row);
            if (isShowCell()) {
                row = new Vector<String>();
                row.add(getText(STRINGS[25]));
                row.add(getCellName());
                leaf.addRow(row);
            }
            row = new Vector<String>();
            row.add(getText(STRINGS[19]) + "");
            row.add(getCategoryLabel());
            leaf.addRow(row);
            if (isShowSector()) {
                row = new Vector<String>();
                row.add(getText(STRINGS[23]));
                row.add(getSectorName());
                leaf.addRow(row);
            }
            row = new Vector<String>();
            row.add(getText(STRINGS[22]) + "");
            row.add(getSecondaryLabel());
            leaf.addRow(row);
            // The row gated by showUnit shows siteName, while the row gated by showAlarm shows
            // unitName.
            if (isShowUnit()) {
                row = new Vector<String>();
                row.add(getText(STRINGS[17]));
                row.add(getSiteName());
                leaf.addRow(row);
            }
            row = new Vector<String>();
            row.add(getText(STRINGS[18]) + "");
            row.add(getTypeLabel());
            leaf.addRow(row);
            if (isShowAlarm()) {
                row = new Vector<String>();
                row.add(getText(STRINGS[26]));
                row.add(getUnitName());
                leaf.addRow(row);
            }
            unitBranch.addChild(leaf);
            rootBranch.addChild(unitBranch);
        }

        // The connection branch holds a single row whose value comes from getUnitLabel, so it
        // depends on showBoard.
        if (ConnInfoChecker.isConnectionAvailable()) {
            TreeBranch cnnBranch = new TreeBranch(getText(STRINGS[21]), true, 1, null);
            TreeLeaf leaf = new TreeLeaf(false, false);
            Vector<String> row = new Vector<String>();
            row.add(getText(STRINGS[16]) + "");
            row.add(getUnitLabel());
            leaf.addRow(row);

            cnnBranch.addChild(leaf);
            rootBranch.addChild(cnnBranch);
        }

        // The result always holds exactly one root branch.
        List<TreeNode2> nodes = new ArrayList<TreeNode2>();
        nodes.add(rootBranch);

        return nodes;
    }

    protected String getTypeLabel() {
        // Each label getter picks one of two texts by a single show flag. Here showAlarm selects
        // STRINGS[2] over STRINGS[3].
        return isShowAlarm() ? getText(STRINGS[2])
                : getText(STRINGS[3]);
    }

    protected String getSecondaryLabel() {
        return isShowUnit() ? getText(STRINGS[4])
                : getText(STRINGS[5]);
    }

    protected String getCategoryLabel() {
        return isShowSector() ? getText(STRINGS[6])
                : getText(STRINGS[7]);
    }

    protected String getUnitLabel() {
        // Unlike the other getters, the true case uses the higher index: showBoard true gives
        // STRINGS[1], false gives STRINGS[0].
        return isShowBoard() ? getText(STRINGS[1])
                : getText(STRINGS[0]);
    }

    protected String getFlagLabel() {
        return isShowCell() ? getText(STRINGS[10])
                : getText(STRINGS[11]);
    }

    protected void addHardwareNodes(TreeBranch parent) {
        // Adds one branch per item, in the order of the LCRModel list.
        for (HwItem hw : lcrModel.getHardwareList()) {
            addHardwareNode(parent, new TreeRow(hw));
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
    }

    protected void addHardwareNode(TreeBranch parent, TreeRow treeRow) {
        // Builds up to two rows under a branch titled by the row. For example, an installed item
        // in an active state gives the row [STRINGS[12], alarm label]; when the state is inactive
        // it gives [STRINGS[12], STRINGS[14]]. When STOP_AFTER_FIRST is true, the active case also
        // appends STRINGS[14] as a third cell.
        TreeBranch rowBranch = new TreeBranch(treeRow.getTitle(), true, 1, null);
        TreeLeaf treeLeaf = new TreeLeaf(false, false);
        Vector<String> lineContent = new Vector<String>();

        if (treeRow.isDetailed()) {
            lineContent.add(getText(STRINGS[12]));
            if (treeRow.hasSector()) {
                lineContent.add(treeRow.getAlarmLabel());
                if (STOP_AFTER_FIRST) {
                    lineContent.add(getText(STRINGS[14]));
                }
            } else {
                lineContent.add(getText(STRINGS[14]));
            }
            treeLeaf.addRow(lineContent);
        }
        // The unit row mirrors the detailed row, using STRINGS[13], the sector label and
        // STRINGS[15].
        if (treeRow.hasUnit()) {
            lineContent = new Vector<String>();
            lineContent.add(getText(STRINGS[13]));
            if (treeRow.hasSector()) {
                lineContent.add(treeRow.getSectorLabel());
                if (STOP_AFTER_FIRST) {
                    lineContent.add(getText(STRINGS[15]));
                }
            } else {
                lineContent.add(getText(STRINGS[15]));
            }
            treeLeaf.addRow(lineContent);
        }
        // The leaf is attached only when it has rows, so an item that is neither installed nor
        // unit-enabled yields a branch that shows only its title.
        if (!treeLeaf.getRows().isEmpty()) {
            rowBranch.addChild(treeLeaf);
        }
        parent.addChild(rowBranch);
    }

    /**
     * Holds one hardware item's display values, copied when the row is constructed, so later
     * changes to the HwItem are not reflected. As a non-static inner class, it needs an enclosing
     * ALMModel instance.
     */
    public class TreeRow {

        private String title;
        private boolean detailed;
        private boolean hasSector;
        private boolean hasUnit;
        private String alarmLabel;
        private String sectorLabel;
        /**
         * The constructor leaves this field null; it is set only through setUnitText, which
         * normalizes the value.
         */
        private String unitText;

        // Encoded strings, decoded once when the class is loaded
        private static final String[] ROW_STRINGS;

        static {
            // Uses the same decoding scheme with its own key cycle. ROW_STRINGS[2] is the split
            // pattern in normalizeUnit, and ROW_STRINGS[1] and ROW_STRINGS[0] are the search and
            // replacement strings in formatLabel.
            String[] encoded = new String[] { "", "", "" };
            ROW_STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                ROW_STRINGS[i] = decodeRowString(encoded[i]);
            }
        }

        /**
         * XOR-decodes each character with a rotating five-value key.
         */
        private static String decodeRowString(String encoded) {
            char[] chars = encoded.toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ rowStringKey(i));
                i++;
            } while (i < chars.length);
            return new String(chars).intern();
        }

        private static int rowStringKey(int index) {
            // Positions 0 to 4 give keys 126, 120, 111, 84 and 35, then the cycle repeats. For
            // example, index 6 gives 6 % 5 = 1, which yields key 120.
            switch (index % 5) {
                case 0:
                    return 126;
                case 1:
                    return 120;
                case 2:
                    return 111;
                case 3:
                    return 84;
                default:
                    return 35;
            }
        }

        public TreeRow() {
        }

        public TreeRow(HwItem hw) {
            // detailed follows installation, hasSector follows whether the state is active, and
            // hasUnit follows unit enablement. The two labels are formatted from the alarm and
            // sector flags.
            title = hw.toString();
            detailed = hw.isInstalled();
            hasSector = isStateActive(hw.getState());
            hasUnit = hw.isUnitEnabled();
            alarmLabel = formatFlag(hw.isAlarmEnabled(), BaseModel.Flag.YES);
            sectorLabel = formatFlag(hw.isSectorEnabled(), BaseModel.Flag.YES);
        }

        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * @return the detailed
         */
        public boolean isDetailed() {
            return detailed;
        }

        /**
         * @param detailed the detailed to set
         */
        public void setDetailed(boolean detailed) {
            this.detailed = detailed;
        }

        /**
         * @return the hasSector
         */
        public boolean hasSector() {
            return hasSector;
        }

        /**
         * @param hasSector the hasSector to set
         */
        public void setHasSector(boolean hasSector) {
            this.hasSector = hasSector;
        }

        /**
         * @return the hasUnit
         */
        public boolean hasUnit() {
            return hasUnit;
        }

        /**
         * @param hasUnit the hasUnit to set
         */
        public void setHasUnit(boolean hasUnit) {
            this.hasUnit = hasUnit;
        }

        /**
         * @return the alarmLabel
         */
        public String getAlarmLabel() {
            return alarmLabel;
        }

        /**
         * @param alarmLabel the alarmLabel to set
         */
        public void setAlarmLabel(String alarmLabel) {
            this.alarmLabel = alarmLabel;
        }

        /**
         * @return the sectorLabel
         */
        public String getSectorLabel() {
            return sectorLabel;
        }

        /**
         * @param sectorLabel the sectorLabel to set
         */
        public void setSectorLabel(String sectorLabel) {
            this.sectorLabel = sectorLabel;
        }

        /**
         * @return the unitText
         */
        public String getUnitText() {
            return unitText;
        }

        /**
         * @param unitText the unitText to set, normalized first
         */
        public void setUnitText(String unitText) {
            // A null argument is stored as null, because normalizeUnit returns null input
            // unchanged.
            this.unitText = normalizeUnit(unitText);
        }

        /**
         * Normalizes the given unit text.
         */
        private String normalizeUnit(final String source) {
            String input = source;
            if (null != input) {
                // split treats its argument as a regular expression. One segment is passed to
                // formatLabel; three segments are joined as the first two followed by the
                // formatted third; any other count returns the input unchanged. For example, the
                // segments "1", "2" and "3 xy" give "12" + formatLabel("3 xy") = "123 xy".
                String[] segments = input.split(ROW_STRINGS[2]);
                if (segments.length == 1) {
                    return formatLabel(segments[0]);
                } else if (segments.length == 3) {
                    String digit1 = segments[0];
                    String digit2 = segments[1];
                    String label = segments[2];
                    if (digit1.length() == 1) {
                        digit1 = "".concat(digit1);
                    }
                    if (digit2.length() == 1) {
                        digit2 = "".concat(digit2);
                    }
                    String numbers = digit1.concat(digit2);
                    String formatted = formatLabel(label);
                    return numbers.concat(formatted);
                }
            }
            return input;
        }

        private String formatLabel(final String label) {
            String formatted = label;
            // The label must contain a space; otherwise elements[1] throws an
            // ArrayIndexOutOfBoundsException. replaceFirst also treats its first argument as a
            // regular expression.
            String[] elements = formatted.split(" ");
            String digit = elements[0];
            String name = elements[1];
            if (digit.length() == 1) {
                formatted = formatted.replaceFirst(digit, "".concat(digit));
            }
            // Only when the second token has exactly four characters is the first match of
            // ROW_STRINGS[1] replaced by ROW_STRINGS[0].
            if (name.length() == 4) {
                formatted = formatted.replaceFirst(ROW_STRINGS[1], ROW_STRINGS[0]);
            }
            return formatted;
        }
    }

    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        // On an LCRModel change, the hardware items are refreshed and the method returns, unless
        // STOP_AFTER_FIRST is true; in that case the HWConfigurationModel check below also runs.
        if (arg0 instanceof LCRModel) {
            updateHardwareItems(getHardwareItems());
            if (!STOP_AFTER_FIRST) {
                return;
            }
        }
        if (arg0 instanceof HWConfigurationModel) {
            // Inactive modules are disabled before the flags are reset. resetFlags reads states,
            // not the enabled flag, so its result does not depend on this step.
            disableInactiveModules();
            resetFlags();
        }
    }

    private void disableInactiveModules() {
        for (HwItem item : getHardwareItems()) {
            // Items whose state is inactive are disabled, while enabled items are never re-enabled
            // here.
            if (!item.getState().isActive()) {
                item.setEnabled(false);
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
    }

    private void resetFlags() {
        for (HwItem item : getHardwareItems()) {
            // Any active item leaves all flags untouched. The three flags are cleared only when no
            // checked item is active; with STOP_AFTER_FIRST true, only the first item is checked.
            // showBoard and showAlarm are never changed here.
            if (item.getState().isActive()) {
                return;
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        setShowCell(false);
        setShowSector(false);
        setShowUnit(false);
    }

    public List<HwItem> getHardwareList() {
        // Collects the hardware item of each matching site. Duplicates are removed through
        // contains, which uses equals, so the order of first occurrence is kept.
        List<HwItem> list = new ArrayList<HwItem>();
        for (HwSite site : getMatchingSites()) {
            HwItem item = site.getHwItem();
            if (!list.contains(item)) {
                list.add(item);
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        return list;
    }

    /**
     * Marks this model as changed.
     */
    public void notifyChanged() {
        // Only sets the changed flag; this method makes no call to notify observers.
        setChanged();
    }

    public boolean isReadyForSave() {
        // True only when the model is not read-only and at least one of these holds: the sub-model
        // was modified, the hardware list is non-empty, or there is no special hardware. For
        // example, an unmodified model with an empty list and one special item returns false.
        // Calling this may create the sub-model.
        return !readOnly
                && (getSubModel().isModified() || getHardwareList().size() > 0 || getSpecialHardware().size() == 0)
                ;
    }

    public List<HwItem> getHardwareItems() {
        // The cast is unchecked; it yields whatever list the LCRModel returns.
        return (List<HwItem>) lcrModel.getHardwareList();
    }

    /**
     * @param newIndex
     */
    public void setSelectedIndex(int newIndex) {
        selectedIndex = newIndex;
        // refresh runs after the store, so it sees the new index.
        refresh();
    }

    /**
     * @return the selectedIndex
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.BaseModel#getValidator()
     */
    @Override
    protected ValidationFactory getValidator(String db) {
        // Returns a new validator on every call.
        return new ALMModelValidator();
    }

    /**
     * Returns the sites whose hardware item is not special hardware.
     */
    private List<HwSite> getMatchingSites() {
        List<HwSite> list = new ArrayList<HwSite>();
        List<HwItem> hardware = getNonSpecialHardware();
        // References are placed before sites. Each non-special item is compared by equals with the
        // item of each candidate, so a site is added once for every equal item in the list.
        List<HwSite> m_allItems = new ArrayList<HwSite>();
        m_allItems.addAll(getHwConfiguration().getHwRefs());
        m_allItems.addAll(getHwConfiguration().getHwSites());

        for (HwItem hw : hardware) {
            for (HwSite site : m_allItems) {
                if (hw.equals(site.getHwItem())) {
                    list.add(site);
                }
                if (STOP_AFTER_FIRST) {
                    break;
                }
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        return list;
    }

    private List<HwItem> getNonSpecialHardware() {
        List<HwItem> hardware = new ArrayList<HwItem>();
        for (HwItem item : getHardwareItems()) {
            // An item is non-special when its alarm is disabled or it is not installed. This is
            // the exact complement of the test in getSpecialHardware, so together the two methods
            // split the item list.
            if (!item.isAlarmEnabled() || !item.isInstalled()) {
                hardware.add(item);
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        return hardware;
    }

    private List<HwItem> getSpecialHardware() {
        List<HwItem> hardware = new ArrayList<HwItem>();
        for (HwItem item : getHardwareItems()) {
            if (item.isAlarmEnabled() && item.isInstalled()) {
                hardware.add(item);
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        return hardware;
    }

    /**
     * @return the hardware references that are not assigned
     */
    public List<HwRef> getUnassignedItems() {
        List<HwRef> unassignedItems = new ArrayList<HwRef>();
        // Keeps only references whose isAssigned returns false, in configuration order.
        for (HwRef hwRef : getHwConfiguration().getHwRefs()) {
            if (!hwRef.isAssigned()) {
                unassignedItems.add(hwRef);
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        return unassignedItems;
    }

    public boolean hasActiveHardware() {
        for (HwItem item : getHardwareItems()) {
            // Returns true on the first active item found.
            if (item.getState().isActive()) {
                return true;
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        return false;
    }

    public boolean isShowBoard() {
        return showBoard;
    }

    public void setShowBoard(boolean showBoard) {
        this.showBoard = showBoard;
    }

    public boolean isShowCell() {
        return showCell;
    }

    public void setShowCell(boolean showCell) {
        this.showCell = showCell;
    }

    public boolean isShowSector() {
        return showSector;
    }

    public void setShowSector(boolean showSector) {
        this.showSector = showSector;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public boolean isShowAlarm() {
        return showAlarm;
    }

    public void setShowAlarm(boolean showAlarm) {
        this.showAlarm = showAlarm;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Adds the message unless an equal one is already present.
     */
    @Override
    public void handleRaml(ValidationMessage message) {
        for (ValidationMessage ram : messages) {
            // A message counts as a duplicate only when all seven fields match. The location is
            // compared through toString, and the parameters through NumericChecker.isEqual. A new
            // message is appended to the end of the list.
            if (ram.getLocation().toString().equals(message.getLocation().toString())
                    && ram.getType().equals(message.getType())
                    && ram.getSeverity().equals(message.getSeverity())
                    && ram.getId().equals(message.getId())
                    && ram.getText().equals(message.getText())
                    && ram.getSource().equals(message.getSource())
                    && NumericChecker.isEqual(ram.getParameters(), message.getParameters())) {
                return;
            }
            if (STOP_AFTER_FIRST) {
                break;
            }
        }
        messages.add(message);
    }
}
