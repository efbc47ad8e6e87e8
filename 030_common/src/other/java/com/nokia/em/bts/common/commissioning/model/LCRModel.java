package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FeatureToggles;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaCheckBox;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwCellCollection;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.ItemUsage;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationMarker;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.ui.TableDataSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.widgets.spinner.ModelForSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract model of the cells of a site and their hardware items.
 */
public abstract class LCRModel extends AbstractCommissioningModel implements TableDataSource, Observer {

    public final static int FIRST_PAGE_COUNT = 12;

    public final static int PAGE_COUNT = 6;

    protected String title;

    private boolean flag = true;

    private boolean secondFlag;

    private int count;

    private int capacity;

    private int threshold;

    private boolean concurrent;

    /**
     * List of names
     **/
    protected List<String> names;

    private boolean duplicate = false;

    protected final MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(this.getClass());

    /**
     * Minimum boundary
     */
    private static int minValue = 0;

    /**
     * Maximum boundary, the default max value
     */
    private static int maxValue = 268435455;

    private Logger logger;

    private String currentName;

    private int selectedIndex;

    protected BTSHwModelService modelService;

    protected boolean readOnly;

    protected boolean fixedMode;

    private String summary;

    private String detail;

    private String tooltip;

    public static final String TEXT = decode("");

    private static final String[] STRINGS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    /**
     * Decode an entry of the string table.
     * 
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Whether this model is enabled.
     */
    private boolean enabled = true;

    /**
     * Gets Enabled.
     * 
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets enabled.
     * 
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LCRModel(CommissioningModel2 model, CommissioningObserver observer) {
        super(model, observer);
        initialize(model);
    }

    /**
     * Constructor which takes ModelInitializer as an extra parameter.
     * 
     * @param model commission model
     * @param observer observer to be notified
     * @param initializer to fill up limitations and other attributes of the model.
     */
    public LCRModel(CommissioningModel2 model, CommissioningObserver observer,
            final ModelInitializer initializer) {
        super(model, observer, initializer);

        if (model != null) {
            initialize(model);
        }
    }

    public List<BalloonRequest> getRequests() {
        List<BalloonRequest> list = new ArrayList<BalloonRequest>();
        list.add(buildSummaryRequest());
        list.add(buildNotice());
        return list;
    }

    /**
     * Build a notice balloon when the site has units and the flag is not set.
     * 
     * @return notice balloon, or empty request.
     */
    protected BalloonRequest buildNotice() {
        if (this.hasSiteUnits() && this.isFlag() == false) {

            BalloonRequest request = BalloonRequest.create(
                    bundle.getString(STRINGS[17]),
                    bundle.getString(STRINGS[16]),
                    bundle.getString(STRINGS[18]), STRINGS[19]);

            request.setMode(1);
            return request;
        } else {
            return BalloonRequest.empty();
        }
    }

    /**
     * Initialize class members
     * 
     * @param model Commissioning model
     */
    private void initialize(CommissioningModel2 model) {
        logger = Logger.getLogger(this.getClass());
        names = new ArrayList<String>();
        currentName = "";
        selectedIndex = 0;

        if (super.getParentModel() != null && model != null) {
            super.getParentModel().getModel(STRINGS[12]).addObserver(this);
            model.getModel(STRINGS[11]).addObserver(this);
        }
    }

    /**
     * Create a model for a cell/item combination
     * 
     * @param cell the cell model
     * @param item the HW item.
     * @return the usage combo model
     */
    public UsageComboModel createUsageModel(CellHwModel cell, HwItem item) {
        return new UsageComboModel(cell, item, this);
    }

    /**
     * Get the names.
     * 
     * @return list of names.
     * 
     */
    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names.clear();
        for (String name : names) {
            this.names.add(name);
            if (stopLoop) {
                break;
            }
        }
    }

    /**
     * Get the list of cells in the hardware model
     * 
     * @return list of CellHwModel items
     */
    public List<? extends CellHwModel> getCells() {
        if (this.getCabinetModel() == null) {
            return new ArrayList<CellHwModel>();
        }
        return this.getCabinetModel().getCells();
    }

    /**
     * Get the cabinet model.
     * 
     * @return the cabinet model
     */
    public CabinetModel getCabinetModel() {
        if (this.modelService == null) {
            modelService =
                    (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                            BTSHwModelService.class);
        }

        AbstractSiteModel siteModel =
                modelService.getEditableSiteModel(AbstractSiteModel.class,
                        STRINGS[13]);

        if (siteModel != null) {
            return siteModel.getCabinetModel();
        }
        return null;
    }

    /**
     * Get the main unit of the cabinet.
     * 
     * @return the cabinet unit, or null.
     */
    protected CabinetUnit getCabinetUnit() {
        if (this.getCabinetModel() != null) {
            return this.getCabinetModel().getMainUnit();
        }
        return null;
    }

    /**
     * Get all items of the active units, sorted.
     * 
     * @return list of HWItems.
     */
    public List<? extends HwItem> getAllItems() {
        List<HwItem> items = new ArrayList<HwItem>();

        CabinetModel cabinetModel = this.getCabinetModel();
        if (cabinetModel != null) {
            for (HwCell unit : cabinetModel.getUnits()) {
                if (unit.isActive()) {
                    for (HwItem item : unit.getItems()) {
                        // add items
                        items.add(item);
                        if (stopLoop) {
                            break;
                        }
                    }
                }
                if (stopLoop) {
                    break;
                }
            }
        }
        Collections.sort(items);
        return items;
    }

    /**
     * Refresh the cells when an observed cell or the hardware configuration
     * model changes.
     * 
     * @param observable the changed object
     * 
     * @param arg object.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof CellHwModel) {
            this.updateCurrentName();
            this.setChanged();
            CellHwModel cell = (CellHwModel) observable;
            refreshCell(cell);
            notifyEventBus(this.getCells());
            if (!stopLoop) {
                return;
            }
        }

        if (observable instanceof HWConfigurationModel) {

            List<? extends HwItem> items = getAllItems(); // items of active units
            Set<String> items2 = new HashSet<String>();
            for (HwItem item : items) {
                items2.add(item.toString());
                if (stopLoop) {
                    break;
                }
            }

            // Remove from cells the items that are gone.
            List<? extends CellHwModel> cells2 = getCells();
            for (CellHwModel cellHwModel : cells2) {
                for (HwItem item : cellHwModel.getItemsCopy()) {
                    if (item != null && !items2.contains(item.toString())) {
                        cellHwModel.onItemRemoved(item);
                    }
                    if (stopLoop) {
                        break;
                    }
                }
                cellHwModel.clearPanels();
                if (stopLoop) {
                    break;
                }
            }

            this.setChanged();
            notifyEventBus(STRINGS[15]);
            if (!getSiteModel().getCabinetModel().isSynced()) {
                // Update the pending cells one by one
                for (CellHwModel cell : this.getCells()) {
                    if (cell.isPending()) {
                        cell.setText(STRINGS[14]);
                    }
                    if (stopLoop) {
                        break;
                    }
                }
            }
            this.refreshAll();
        }
    }

    /**
     * Refresh all the Cells forcing them to update the checkboxes
     */
    public void refreshAll() {
        for (CellHwModel cell : this.getCells()) {
            refreshCell(cell);
            if (stopLoop) {
                break;
            }
        }
    }

    /**
     * Refresh the check boxes of one cell. Every item of the active units gets
     * its check box enabled when the cell already holds the item or the item is
     * compatible and may be selected, and selected when the cell holds it.
     * 
     * @param cellsHwModel cell that is being refreshed
     */
    public void refreshCell(CellHwModel cellsHwModel) {
        if (cellsHwModel != null) {
            List<HwItem> items = new ArrayList<HwItem>();
            for (HwCell unit : this.getActiveUnits()) {
                // find all item on unit
                List<? extends HwItem> items2 = unit.getItems();
                items.addAll(items2);
                if (stopLoop) {
                    break;
                }
            }

            // For all items check the Checkboxes
            for (HwItem item : items) {
                AntennaCheckBox checkBoxes =
                        this.getCheckBox(cellsHwModel, item);

                boolean isEnabled = false;
                if (cellsHwModel.getItemsCopy().contains(item) ||
                        (this.isCompatibleItem(cellsHwModel, item) && this
                                .canSelect(cellsHwModel, item))) {
                    isEnabled = true;
                }

                // If cellsHwModel has this item then set this as selected, else
                // set this as unselected
                boolean isSelected = false;
                if (cellsHwModel.getItemsCopy().contains(item)) {
                    isSelected = true;
                }

                checkBoxes.getButtonModel().setEnabled(isEnabled);
                checkBoxes.getButtonModel().setSelected(isSelected);
                checkBoxes.setChecked(this.usesSlotMapping());
                checkBoxes.getAntennaModel().refresh();
                if (stopLoop) {
                    break;
                }
            }
        }
        notifyEventBus(cellsHwModel);
    }

    /**
     * Is the item compatible with this cell model.
     * 
     * @param cell cell model
     * @param item item.
     * 
     * @return true iff the cell is empty, either the first item of the cell or
     *         the item is half duplex and vector, or both have the same half
     *         duplex state.
     */
    public boolean isCompatibleItem(CellHwModel cell, HwItem item) {

        // Trivially true when cell is empty.
        if (cell.getItemsCopy().size() == 0) {
            return true;
        }

        HwItem first = cell.getItemsCopy().get(0);

        boolean cisHalfDuplex = first.isHalfDuplex();
        boolean cisVector = first.isVector();
        boolean iisHalfDuplex = item.isHalfDuplex();
        boolean iisVector = item.isVector();

        // True if the first item of the cell is half duplex and vector
        if (cisHalfDuplex && cisVector) {
            return true;
        }

        // True if the item is half duplex and vector
        if (iisHalfDuplex && iisVector) {
            return true;
        }

        // All other items are only compatible with each other.
        return cisHalfDuplex == iisHalfDuplex;
    }

    /**
     * Is it ok to select this item for the cell model.
     * 
     * @param hwCellModel the hw cell model
     * @param item to be tested.
     * 
     * @return true iff ok to select.
     */
    public boolean canSelect(CellHwModel hwCellModel, HwItem item) {
        // item has a model on a unit not covered by this cell.
        if (sharesUnit(hwCellModel, item) == false) {
            return false;
        }

        // item not valid for cell.
        if (hwCellModel.accepts(item) == false) {
            return false;
        }

        // a-ok if no primary setting.
        if (hwCellModel.getPrimarySetting().equals(getDefaultConfiguration())) {
            return true;
        }

        // the unit of the item does not support the cell.
        if (item.getUnit().supports(hwCellModel) == false) {
            return false;
        }

        if (item.isAvailable() == false) {
            return false;
        }

        if (isPlacementValid(hwCellModel, item) == false) {
            return false;
        }

        return true;
    }

    /**
     * Get configuration corresponding to an empty selection.
     * 
     * @return the configuration
     */
    protected abstract Configuration getDefaultConfiguration();

    /**
     * Is there an overlap between the units supporting item and cell model.
     * 
     * @param hwCellModel cell model
     * 
     * @param item HWItem.
     * 
     * @return false if there is no overlap between the units of the hwCellModel
     *         and the items' models
     */
    public boolean sharesUnit(CellHwModel hwCellModel, HwItem item) {
        Set<HwCell> units = hwCellModel.getModels();
        if (units.size() >= 1) {
            for (HwCell unit : units) {
                HwCell iUnit = item.getUnit();

                CabinetUnit siUnit = null;
                if (iUnit.getCabinetUnit() != null) {
                    siUnit = iUnit.getCabinetUnit();
                } else {
                    siUnit = this.getCabinetUnit();
                }

                CabinetUnit cUnit = null;
                if (unit.getCabinetUnit() != null) {
                    cUnit = unit.getCabinetUnit();
                } else {
                    cUnit = this.getCabinetUnit();
                }

                if (siUnit != null && cUnit != null) {
                    if (siUnit.equals(cUnit)) {
                        return true;
                    }
                }
                if (stopLoop) {
                    break;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Get selection Index.
     * 
     * @return integer index of a selected item.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Set selected index to i.
     * 
     * @param index the selected index
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        Object obj = getValueAt(selectedIndex, 0);
        if (obj instanceof CellHwModel) {
            refreshCell((CellHwModel) obj);
        }
        notifyEventBus(this.getCells());
    }

    /**
     * Scan the list of cells to find the first cell and its first item and use
     * these to generate a default name.
     */
    public void updateCurrentName() {

        // Iterate over cells to get cell name.
        if (!this.hasCurrentName() && this.getCells().size() > 0) {
            for (CellHwModel cell : this.getCells()) {
                if (cell.getItemsCopy().size() > 0) {
                    HwItem item = cell.getItemsCopy().get(0);
                    HwCell unit = item.getUnit();
                    if (unit.hasPresetNames()) {
                        this.currentName =
                                (String) unit.getNamesFor(
                                        item.getType()).get(0);
                        if (stopLoop) {
                            this.currentName = unit.getDefaultName();
                        }
                    } else {
                        // Use the default name of the unit
                        this.currentName = unit.getDefaultName();
                    }
                    logger.debug(STRINGS[26] + this.currentName);
                    break;
                }
                if (stopLoop) {
                    break;
                }
            }
            if (!stopLoop) {
                return;
            }
        }

        // A single cell with nothing in it.
        if (this.getCells().size() == 1) {
            if (this.getCells().get(0).getItemsCopy().size() == 0) {
                logger.debug(STRINGS[24] + this.currentName + STRINGS[25]);
                this.currentName = "";
                if (!stopLoop) {
                    return;
                }
            }
        }

        // No cell contains items.
        if (allEmpty()) {
            logger.debug(STRINGS[23] + this.currentName + STRINGS[22]);
            this.currentName = "";
        }
    }

    /**
     * @return true iff all cells contain no items.
     */
    private boolean allEmpty() {
        for (CellHwModel cell : this.getCells()) {
            if (cell.getItemsCopy().size() > 0) {
                return false;
            }
            if (stopLoop) {
                break;
            }
        }
        return true;
    }

    /**
     * Get a set of all selected items.
     * 
     * @return items selected.
     * 
     */
    public Set<? extends HwItem> getAllSelected() {
        Set<HwItem> set = new TreeSet<HwItem>();
        for (CellHwModel cell : this.getCells()) {
            set.addAll(cell.getItemsCopy());
            if (stopLoop == true) {
                break;
            }
        }
        return set;
    }

    /**
     * Get all units used by the cell models.
     * 
     * @return the used units
     */
    public Set<HwCell> getUsedUnits() {
        Set<HwCell> units = new LinkedHashSet<HwCell>();
        for (CellHwModel cell : this.getCells()) {
            if (cell.getModels().size() > 0) {
                units.addAll(cell.getModels());
            }
            if (stopLoop) {
                break;
            }
        }
        return units;
    }

    /**
     * Get the limit on the number of items.
     * 
     * @return the item limit.
     */
    public abstract int getItemLimit();

    /**
     * Is there a limit on number of cells.
     * 
     * @return true iff there is a limit.
     */
    public abstract boolean isLimited();

    /**
     * Check that all cells are read-only
     * 
     * @return true if all cells are read-only and cell ids are unique
     */
    public boolean isComplete() {
        for (CellHwModel cell : this.getCells()) {
            if (!cell.isReadOnly()) {
                return false;
            }
            if (stopLoop) {
                break;
            }
        }
        return this.hasUniqueCellIds();
    }

    /**
     * @return true iff the model is complete.
     */
    public boolean isValid() {
        return isComplete();
    }

    /**
     * Check that all cells have unique ids.
     * 
     * @return true iff unique.
     */
    public boolean hasUniqueCellIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (CellHwModel cell : this.getCells()) {
            int id = cell.getCellId();
            if (ids.contains(id)) {
                return false;
            }
            ids.add(id);
            if (stopLoop) {
                break;
            }
        }
        return true;
    }

    /**
     * @return true if any cell has no item.
     */
    public boolean hasEmptyCell() {
        for (CellHwModel cell : this.getCells()) {
            if (cell.getItemsCopy().size() == 0) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }
        return false;
    }

    /**
     * @return true iff there is a cell whose getItemsOf() list is empty.
     */
    public boolean hasCellWithoutItems() {
        for (CellHwModel cell : this.getCells()) {
            if (cell.getItemsOf().size() == 0) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }
        return false;
    }

    /**
     * Determine whether any cell is without an id.
     * 
     * @return true if there is a cell without an id.
     */
    public boolean hasUnassignedCellId() {
        for (CellHwModel cell : this.getCells()) {
            int id = cell.getCellId();
            if (id == -1) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }
        return false;
    }

    /**
     * There is a removable unit while we are not at a limit, there is a unit
     * not in use and no cell lacks items.
     * 
     * @return true iff such a unit exists
     */
    public boolean hasRemovableUnit() {
        if (this.isLimited()) {
            return false;
        }

        if (this.hasFreeUnit() == false) {
            return false;
        }

        if (this.hasEmptyCell()) {
            return false;
        }

        if (this.hasCellWithoutItems()) {
            return false;
        }

        for (HwCell unit : this.getCabinetModel().getUnits()) {
            if (isRemovableUnit(unit)) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }

        return false;
    }

    /**
     * Determine whether this unit may be removed
     * 
     * @param unit the unit to test
     * @return true if the unit is not in use and can be removed
     */
    protected boolean isRemovableUnit(HwCell unit) {
        return !unit.isInUse() && unit.canBeRemoved();
    }

    /**
     * Whether a current name is set.
     * 
     * @return true iff the current name is not empty
     */
    public boolean hasCurrentName() {
        if (this.currentName.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Count number of pending cells.
     * 
     * @return the number of pending cells.
     */
    public int countPending() {
        int pending = 0;
        for (CellHwModel cell : this.getCells()) {
            if (!cell.isReadOnly()) {
                pending++;
            }
            if (stopLoop) {
                break;
            }
        }
        return pending;
    }

    /**
     * Check all other cells to allow only unused ids.
     * 
     * @param id the id string
     * 
     * @return true iff the id is given and no other cell uses it
     */
    public boolean isCellIdAvailable(String id) {
        if (id == null || id.trim().isEmpty()) {
            return false;
        }
        int value = Integer.parseInt(id);

        // ensure this is not the same as any other cell.
        for (int i = 0; i < this.getCells().size(); i++) {
            CellHwModel model = this.getCells().get(i);
            if (i != selectedIndex) {
                if (value == model.getCellId()) {
                    return false;
                }
            }
            if (stopLoop) {
                break;
            }
        }
        return true;
    }

    /**
     * Is there a unit not in use.
     * 
     * @return true iff there is at least one.
     */
    public boolean hasFreeUnit() {
        List<? extends HwCell> units = this.getCabinetModel().getUnits();
        for (HwCell unit : units) {
            if (!unit.isInUse()) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }
        return false;
    }

    /**
     * Get the total number of slots used, the sum of the effective counts of all
     * cells.
     */
    public int countUsedSlots() {
        int count = 0;
        for (CellHwModel cell : this.getCells()) {
            if (cell != null) {
                count += cell.getEffectiveCount();
            }
            if (stopLoop) {
                break;
            }
        }
        return count;
    }

    /**
     * Count the items of a unit used for tx by its cells.
     * 
     * @param unit unit to test
     * @return the int
     */
    public int countTxUsed(HwCell unit) {
        int count = 0;
        for (CellHwModel cell : unit.getCells()) {
            for (HwItem item : cell.getItemsCopy()) {
                if (item.getUnit().equals(unit)) {
                    if (item.usesTx(cell)) {
                        count++;
                    }
                }
                if (stopLoop) {
                    break;
                }
            }
            if (stopLoop) {
                break;
            }
        }
        return count;
    }

    /**
     * Count the items of a unit used for rx by its cells.
     * 
     * @param unit unit to test
     * @return the int
     */
    public int countRxUsed(HwCell unit) {
        int count = 0;
        for (CellHwModel cell : unit.getCells()) {
            for (HwItem item : cell.getItemsCopy()) {
                if (item.getUnit().equals(unit)) {
                    if (item.usesRx(cell)) {
                        count++;
                    }
                }
                if (stopLoop) {
                    break;
                }
            }
            if (stopLoop) {
                break;
            }
        }
        return count;
    }

    /**
     * Count the tx usage in a collection of units.
     * 
     * @param units collection
     * @return the int
     */
    public int countTxUsed(HwCellCollection units) {
        int count = 0;
        if (units != null) {
            for (HwCell unit : units) {
                count += countTxUsed(unit);
                if (stopLoop) {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Count the rx usage in a collection of units.
     * 
     * @param units collection.
     * @return the int
     */
    public int countRxUsed(HwCellCollection units) {
        int count = 0;
        if (units != null) {
            for (HwCell unit : units) {
                count += countRxUsed(unit);
                if (stopLoop) {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Count items used at this site.
     * 
     * @return the number of items used.
     */
    public int countUsedItems() {
        int count = 0;
        for (CellHwModel cell : this.getCells()) {
            count += cell.countItemsUsed();
            if (stopLoop) {
                break;
            }
        }
        return count;
    }

    /**
     * Number of cells.
     * 
     * @return the number of cells in the particular model.
     */
    public int getCellCount() {
        return this.getCells().size();
    }

    /**
     * Get the Active units in the hardware model.
     * 
     * @return list of active units
     */
    public List<? extends HwCell> getActiveUnits() {
        List<HwCell> units = new ArrayList<HwCell>();

        if (this.getCabinetModel() != null) {
            for (HwCell unit : this.getCabinetModel().getUnits()) {
                if (unit.isActive()) {
                    units.add(unit);
                }
                if (stopLoop) {
                    break;
                }
            }
        }
        return units;
    }

    /**
     * Find a Cell Model by its Cell ID text
     * 
     * @param id the id
     * @return CellHwModel found or null
     */
    public CellHwModel findCellByIdText(String id) {
        for (CellHwModel cell : this.getCells()) {
            if (cell.getCellIdText().equals(id)) {
                return cell;
            }
            if (stopLoop) {
                break;
            }
        }
        return null;
    }

    /**
     * Add a cell to the model.
     * 
     * @param id ID of new cell.
     * @return CellHwModel that was added
     */
    public CellHwModel addCell(int id) {

        CellHwModel cell = this.getCabinetModel().addCell(id);
        cell.getCommissionParams().setAutoAssign(true);
        cell.addObserver(this);
        this.setChanged();
        refreshCell(cell);
        return cell;
    }

    /**
     * Describe the given licences.
     * 
     * @param bw list of licences
     * @return the string describing the licences
     */
    public abstract String describeLicences(List<Licence> bw);

    /**
     * Remove the cell from list of cells and delete associated components.
     * 
     * @param cell Cell being deleted
     */
    public void removeCell(CellHwModel cell) {
        cell.deleteObserver(this); // Stop listening for updates
        this.getCabinetModel().removeCell(cell);
        this.onCellRemoved(cell);
        this.setChanged();
        this.updateCurrentName();
        notifyEventBus(this.getCells());
        notifyEventBus(this);
    }

    /**
     * Remove a cell found by its cell id text.
     * 
     * @param cellId the cell id
     */
    public void removeCellById(String cellId) {
        CellHwModel findCellByIdText = this.findCellByIdText(cellId);
        if (findCellByIdText != null) {
            findCellByIdText.deleteObserver(this);

            // remove cell

            this.getCabinetModel().removeCell(findCellByIdText);

            this.setChanged();
            this.updateCurrentName();
            notifyEventBus(this.getCells());
            notifyEventBus(this);
        }

    }

    /**
     * Called after a cell has been removed.
     * 
     * @param cell Cell being deleted
     */
    public abstract void onCellRemoved(CellHwModel cell);

    /**
     * Assign the hardware type with the new value
     * 
     * @param hwTypeText the hardware Type text
     * @param cell modified cell
     */
    public void assignHardwareType(String hwTypeText, CellHwModel cell) {
        int hwType = Integer.parseInt(hwTypeText);
        cell.setHardwareType(hwType);
        this.setChanged();
        notifyEventBus(this.getCells());
    }

    /**
     * Whether the site cabinet is within its cell limit.
     * 
     * @return true iff within the limit
     */
    public boolean isWithinLimit() {
        return getSiteCabinet().isWithinCellLimit();
    }

    /**
     * Is allotted budget breached by the current numbers.
     * 
     * @return true if the total number of slots or items used is greater than
     *         allocated.
     */
    public boolean isOverBudget() {
        CabinetModel cabinetModel = this.getCabinetModel();
        if (cabinetModel != null) {
            int maxCP =
                    cabinetModel.hasCapacityOverride() ? cabinetModel.getOverrideCellCapacity() : cabinetModel
                            .getCellCapacity();
            int maxIP = cabinetModel.getItemCapacity();

            // No budget known
            if (maxCP == -1 || maxIP == -1) {
                return false;
            }

            // Budget is broken when there are too many slots or items.
            if (this.countUsedSlots() > maxCP || this.countUsedItems() > maxIP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check the slot and item counts against the total budget, when there is an
     * allocation or the main unit is not active.
     * 
     * @return true iff our slot and item counts are higher than those allocated.
     */
    public boolean isOverTotalBudget() {
        CabinetModel cabinetModel = this.getCabinetModel();
        if (cabinetModel != null && (cabinetModel.getAllocation() != null || cabinetModel
                .getMainUnit() != null && !cabinetModel.getMainUnit().isActive())) {
            int maxCP = cabinetModel.getTotalCellCapacity();
            int maxIP = cabinetModel.getTotalItemCapacity();

            // No budget known
            if (maxCP == -1 || maxIP == -1) {
                return false;
            }

            // Budget is broken when there are too many slots or items.
            if (this.countUsedSlots() > maxCP || this.countUsedItems() > maxIP) {
                return true;
            }
        }
        return false;
    }

    /**
     * More cells can be added.
     * 
     * @return true iff there is space in the current hardware for more cells.
     */
    public boolean hasRemainingSpace() {
        return this.getCabinetModel().hasSpaceForCell();
    }

    /**
     * @return the number of slots left in the least loaded unit.
     */
    public int getFreeSlots() {
        HwCell unit = this.findLeastLoadedUnit();
        if (unit == null) {
            return 0;
        }

        return unit
                .getCapacity() - unit.getUsedCapacity();
    }

    /**
     * Get the unit with cells and the smallest positive capacity.
     * 
     * @return the least loaded unit, or null.
     */
    public HwCell findLeastLoadedUnit() {
        HwCell res = null;
        int min = Integer.MAX_VALUE;
        CabinetModel cabinetModel = this.getCabinetModel();
        if (cabinetModel != null) {
            for (HwCell unit : cabinetModel.getUnits()) {
                if (unit.getCells().size() > 0 && unit.getCapacity() > 0 && unit
                        .getCapacity() < min) {
                    min = unit.getCapacity();
                    res = unit;
                }
                if (stopLoop) {
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Is any unit overloaded.
     * 
     * @return true iff a unit has more cells than free slots.
     */
    public boolean hasOverloadedUnit() {
        CabinetModel cabinetModel = this.getCabinetModel();
        if (cabinetModel != null) {
            for (HwCell unit : cabinetModel.getUnits()) {
                if (unit.getCells().size() > this.getFreeSlots()) {
                    return true;
                }
                if (stopLoop) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * @return the non-passive unit with most cells in the model
     */
    public HwCell findMostLoadedUnit() {
        int res = -1;
        HwCell ctrl = null;
        CabinetModel cabinetModel = this.getCabinetModel();
        if (cabinetModel != null) {
            for (HwCell unit : cabinetModel.getUnits()) {
                if (!unit.isPassive() && unit.getCells().size() > res) {
                    res = unit.getCells().size();
                    ctrl = unit;
                }
                if (stopLoop) {
                    break;
                }
            }
            return ctrl;
        }
        return null;
    }

    /**
     * Is the site owned.
     * 
     * @return true iff the site cabinet is owned.
     */
    public boolean isOwnedSite() {
        return getSiteCabinet().isOwned();
    }

    /**
     * Is the site cabinet unlinked.
     * 
     * @return true iff there is a site cabinet and it is not linked
     */
    public boolean isUnlinked() {
        if (getSiteCabinet() == null) {
            return false;
        }

        return !getSiteCabinet().isLinked();
    }

    /**
     * @return the displayRow Text
     */
    public abstract String getDisplayText();

    @Override
    public int getRowCount() {
        try {
            return this.getCells().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (row >= 0 && row < this.getRowCount()) {
            return this.getCells().get(row);
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

        if (value == null || "".equals(value.toString())) {
            return;
        }

        if (row < this.getCells().size()) {
            String id = String.valueOf(Integer.parseInt(value.toString()));

            for (int i = 0; i < this.getCells().size(); i++) {
                CellHwModel model = this.getCells().get(i);

                // check only for other entries with same value
                if (i != row) {
                    if (String.valueOf(model.getCellId()).equals(id)) {
                        BalloonRequest request =
                                BalloonRequest.createWarning(
                                        translate(STRINGS[1]),
                                        translate(STRINGS[2]),
                                        StringUtils
                                                .formatI18nSingle(
                                                        STRINGS[3], id));
                        request.setLevel(2);
                        notifyEventBus(request);
                        this.duplicate = true;
                        return;
                    }
                }
                if (stopLoop) {
                    break;
                }
            }

            this.duplicate = false;

            String oldID =
                    String.valueOf(this.getCells().get(row).getCellId());

            this.assignHardwareType(id, this.getCells().get(row));

            notifyEventBus(
                    new String[] {
                        oldID, id
                    });

        }
    }

    public boolean isDuplicate() {
        return this.duplicate;
    }

    @Override
    public List<TreeNode2> createTreeNodes(CommissionContext notUsed) {

        TreeBranch root =
                new TreeBranch(
                        translate(STRINGS[32]),
                        true, 1, null);

        // Notice
        TreeLeaf noticeLeaf = new TreeLeaf(false, false);
        this.addDetails(noticeLeaf);
        if (noticeLeaf.getRows().size() > 0) {
            root.add(noticeLeaf);
        }

        // Cell Tree Branch
        this.addCellBranches(root);

        // HW Tree Branch
        this.addUnitsBranch(root);

        List<TreeNode2> nodes = new ArrayList<TreeNode2>();
        nodes.add(root);
        return nodes;
    }

    /**
     * Add a branch listing the available units.
     * 
     * @param root the parent branch
     */
    protected void addUnitsBranch(TreeBranch root) {
        // List all available units
        List<HwCell> allUnits = this.getCabinetModel().getAvailableUnits();
        TreeBranch branch =
                new TreeBranch(
                        translate(STRINGS[0]),
                        allUnits.size() > 0, 1, null);
        TreeLeaf units = new TreeLeaf(false, false);
        for (HwCell unit : allUnits) {
            Vector<Object> row = new Vector<Object>();
            row.add(unit.getDisplayName());
            units.addRow(row);
            if (stopLoop) {
                break;
            }
        }

        if (allUnits.size() > 0) {
            branch.add(units);
        }

        // HW Tree Branch
        root.add(branch);
    }

    /**
     * Add a branch for every cell.
     * 
     * @param root the parent branch
     */
    protected void addCellBranches(TreeBranch root) {

        // Iterate over all cells
        for (CellHwModel cellHwModel : this.getCells()) {
            Object cell = cellHwModel;
            CellInfo info = createCellInfo(cell);
            this.addCellBranch(root, info);
            if (stopLoop) {
                break;
            }
        }
    }

    /**
     * Add the branch of one cell.
     * 
     * @param tree the parent branch
     * @param info the cell info
     */
    protected void addCellBranch(TreeBranch tree, CellInfo info) {
        TreeBranch branch =
                new TreeBranch(translate(STRINGS[5]) + " " +
                        info.getCellId(), true, 1, null);

        TreeLeaf details = new TreeLeaf(false, false);

        branch.add(addCellRows(details, info));

        tree.add(branch);
    }

    /**
     * Create cell info from cell.
     * 
     * @param obj the obj
     * @return the cell info
     */
    protected abstract CellInfo createCellInfo(Object obj);

    /**
     * Return a sorted copy of the items.
     * 
     * @param itemCopy the items
     * @return the sorted list
     */
    protected List<HwItem> sortedItems(List<? extends HwItem> itemCopy) {
        List<HwItem> items =
                new ArrayList<HwItem>(itemCopy);
        Collections.sort(items);
        return items;
    }

    /**
     * Add the detail rows to the leaf.
     * 
     * @param leaf the leaf
     */
    protected abstract TreeLeaf addDetails(TreeLeaf leaf);

    /**
     * Add the summary rows to the leaf.
     * 
     * @param leaf the leaf
     */
    protected TreeLeaf addSummaryRows(TreeLeaf leaf) {

        // Name
        Vector<Object> row1 = new Vector<Object>();

        String firstColumn = getHeaderText();

        row1.add(bundle
                .getString(STRINGS[9]) + "");

        row1.add(firstColumn);
        leaf.addRow(row1);

        // Page
        if (this.hasExtraPages()) {
            Vector<Object> row2 = new Vector<Object>();

            row2.add(translate(STRINGS[8]) + "");

            StringBuilder page = new StringBuilder();
            page.append(translate(STRINGS[7]));
            page.append(" ");
            StringUtils.appendCount(
                    page,
                    this.getExtraPageCount(),
                    translate(STRINGS[10]));
            page.append("");
            row2.add(page.toString());
            leaf.addRow(row2);
        }
        return leaf;
    }

    protected String getHeaderText() {
        String result;
        if (this.isConcurrent()) {
            result = bundle.getString(STRINGS[20]);
        } else {
            result = bundle.getString(STRINGS[21]);
        }
        return result;
    }

    /**
     * Add the rows of a cell to the leaf.
     * 
     * @param leaf the leaf
     * @param info the cell info
     */
    protected abstract TreeLeaf addCellRows(TreeLeaf leaf, CellInfo info);

    /**
     * Add extra rows of a cell to the leaf.
     * 
     * @param leaf the leaf
     * @param info the cell info
     */
    protected abstract TreeLeaf addCellExtras(TreeLeaf leaf, CellInfo info);

    /**
     * Check the settings applicable to the item against the other cells on the
     * units involved.
     * 
     * @param hwCellModel cell model being tested.
     * @param item item being tested.
     * 
     * @return true iff compatible settings remain
     */
    protected boolean isPlacementValid(CellHwModel hwCellModel,
            HwItem item) {

        List<Configuration> settings =
                hwCellModel.getApplicableSettings(item);

        for (HwCell unit : hwCellModel.getModels()) {

            // The other cells on each unit
            Set<CellHwModel> cells =
                    new HashSet<CellHwModel>(unit.getCells());
            cells.remove(hwCellModel);

            // return false if not compatible
            if (filterCompatible(cells, settings)) {
                return false;
            }
            if (stopLoop) {
                break;
            }
        }

        // If the given cell is not on the unit of the proposed item check with
        // all cells on that unit too.
        HwCell sitUnit = item.getUnit();
        if (!hwCellModel.getModels().contains(sitUnit) &&
                filterCompatible(sitUnit.getCells(), settings)) {
            return false;
        }

        return true;

    }

    /**
     * Remove from the work list every setting that is incompatible with a
     * setting of one of the cells.
     * 
     * @param cellList set of cells to check against.
     * @param workList the list of settings
     * @return true iff one of the cells has no settings or no setting remains in
     *         the work list.
     */
    public boolean filterCompatible(Set<CellHwModel> cellList,
            List<Configuration> workList) {

        @SuppressWarnings("unchecked")
        // Retrieves all the settings from the specified cells.
        List<Configuration>[] listOfSettingsMaps =
                new List[cellList.size()];
        int i = 0;
        for (CellHwModel cell : cellList) {
            listOfSettingsMaps[i++] = cell.getSettings();
            if (stopLoop) {
                break;
            }
        }

        for (List<Configuration> settingsMap : listOfSettingsMaps) {

            // If one of the cell has no settings there is no possibility of a compatible setting
            if (settingsMap != null && settingsMap.isEmpty()) {
                return true;
            }

            if (stopLoop) {
                break;
            }
        }

        for (int j = 0; j < listOfSettingsMaps.length; j++) {
            List<Configuration> otherSettingsList = listOfSettingsMaps[j];
            ListIterator<Configuration> workIterator =
                    workList.listIterator();

            // Check each work setting
            while (workIterator.hasNext()) {
                Configuration workSetting =
                        workIterator.next();

                // Check compatibility with each setting in this cell. The first
                // incompatible setting removes this setting from the list we can
                // use.
                ListIterator<Configuration> otherSettingsIterator =
                        otherSettingsList.listIterator();
                while (otherSettingsIterator.hasNext()) {
                    Configuration currentOtherSetting =
                            otherSettingsIterator.next();

                    // Special marker is always compatible
                    if (!(currentOtherSetting instanceof ConfigurationMarker)
                            && !workSetting.isCompatibleWith(
                                    currentOtherSetting, this.getSiteModel())) {
                        workIterator.remove();
                        break;
                    }

                    if (stopLoop) {
                        break;
                    }
                }

                if (stopLoop) {
                    break;
                }
            }

            if (stopLoop) {
                break;
            }
        }

        return workList.isEmpty();
    }

    /**
     * Get the minimum boundary value
     * 
     * @return the minimum boundary value
     */
    public static int getMinValue() {
        return minValue;
    }

    /**
     * Get the maximum boundary value
     * 
     * @return the maximum boundary value
     */
    public static int getMaxValue() {
        return maxValue;
    }

    /**
     * Set the minimum boundary value
     * 
     * @param mValue the minimum boundary value
     */
    public static void setMinValue(int mValue) {
        minValue = mValue;
    }

    /**
     * Set the maximum boundary value
     * 
     * @param mValue the maximum boundary value
     */
    public static void setMaxValue(int mValue) {
        maxValue = mValue;
    }

    /**
     * Set the flag
     * 
     * @param flag the flag
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }

    /**
     * Controlled by the sub-model.
     * 
     * @return true when slot mapping enabled.
     */
    public abstract boolean usesSlotMapping();

    /**
     * Get a checkBox for the cell and item.
     * 
     * @param cellHwModel the cell hw model, may be null
     * 
     * @param item the item.
     * 
     * @return the check box
     */
    public AntennaCheckBox
            getCheckBox(CellHwModel cellHwModel, HwItem item) {
        AntennaCheckBox checkBox = null;

        if (cellHwModel == null) {
            checkBox = new AntennaCheckBox(null, item, this);
        } else {
            checkBox = cellHwModel.getItemPanel(item, this);
        }
        return checkBox;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * @return true if a cell has 4 items used.
     */
    public boolean hasFullItems() {
        for (CellHwModel cell : this.getCells()) {
            if (cell.countItemsUsed() == 4) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }
        return false;
    }

    /**
     * @return true iff there is at least one cell with 4 items and the model is
     *         not read-only.
     */
    public boolean hasBlockingItems() {
        if (this.hasFullItems() && !this.isReadOnly()) {
            return true;
        }
        return false;
    }

    public boolean isFixedMode() {
        return fixedMode;
    }

    /**
     * @return true iff concurrent mode and some information is on a second page.
     */
    public boolean hasExtraPages() {
        return this.isConcurrent() && this.hasMoreThanFirstPage();
    }

    /**
     * @return the pageCount the number of extra pages of information.
     */
    public int getExtraPageCount() {
        int pageCount =
                this.hasExtraPages() ?
                        (int) Math
                                .ceil((this.getCellCount() - FIRST_PAGE_COUNT) /
                                        (double) PAGE_COUNT) : 0;
        return pageCount;
    }

    /**
     * @return true iff there is information for more than 12 cells.
     */
    public boolean hasMoreThanFirstPage() {
        int pageCount = this.getCellCount();
        return pageCount > FIRST_PAGE_COUNT;
    }

    /**
     * @return true iff the cabinet has site units.
     */
    public boolean hasSiteUnits() {
        return this.getCabinetModel() == null ? false : !this
                .getCabinetModel().getSiteUnits().isEmpty();
    }

    /**
     * @param cell the cell
     * @return true iff in test mode, the cabinet is commissionable, there are
     *         site units and the cell is commissionable
     */
    public boolean canCommission(CellHwModel cell) {
        return FeatureToggles.isTestMode() &&
                getCabinetModel().isCommissionable() && hasSiteUnits() && cell.isCommissionable();
    }

    /**
     * Build a request to describe the state of the model.
     * 
     * @param isReadOnly the is read only
     * 
     * @return the balloon request
     */
    public abstract BalloonRequest buildRequest(boolean isReadOnly);

    /**
     * @return true iff the cabinet has site units.
     */
    public boolean hasUnits() {
        return hasSiteUnits();
    }

    /**
     * The summary.
     * 
     * @return the summary or an empty string.
     */
    public String getSummary() {
        return summary == null ? "" : summary;
    }

    /**
     * Sets the summary for the model
     * 
     * @param cellId the cell id
     * @param title the title
     */
    public void setSummary(String cellId, String title) {
        this.summary =
                StringUtils.formatI18n(
                        STRINGS[4], cellId,
                        StringUtils
                                .trimLeading(title));
    }

    /**
     * @return true iff an item is required.
     */
    public abstract boolean requiresItem();

    /**
     * Whether the main unit is active.
     * 
     * @return true iff it is in active state, false otherwise
     */
    public boolean isMainUnitActive() {
        return getCabinetModel().getMainUnit().isActive();
    }

    /**
     * @return true iff a cell without ports is of placeholder type
     */
    public boolean hasPendingRequiredCell() {
        for (CellHwModel cell : getCells()) {
            if (cell != null && !cell.hasPorts() && cell.isPlaceholderType()) {
                return true;
            }
            if (stopLoop) {
                break;
            }
        }
        return false;
    }

    /**
     * @return true iff every cell has an id and ports
     */
    public boolean allCellsReady() {
        Set<CellHwModel> s = new HashSet<CellHwModel>();
        for (CellHwModel cellHwModel : getCells()) {
            if (cellHwModel != null && cellHwModel.getCellId() != -1) {
                if (cellHwModel.hasPorts()) {
                    s.add(cellHwModel);
                }
            }
            if (stopLoop) {
                break;
            }
        }

        if (s.size() == getCells().size()) {
            return true;
        }
        return false;
    }

    /**
     * Whether the model is readOnly
     * 
     * @param readOnly set the site as read only
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * @return the flag
     */
    public boolean isFlagEnabled() {
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlagEnabled(boolean flag) {
        this.flag = flag;
    }

    /**
     * @return the secondFlag
     */
    public boolean isSecondFlag() {
        return secondFlag;
    }

    /**
     * @param secondFlag the secondFlag to set
     */
    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param capacity the capacity to set
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * @return the capacity
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * @return the threshold
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * @param threshold the threshold to set
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Update the commissioning data of the items of every cell and drop the data
     * of items no longer in the cell.
     */
    public void updateItemStates() {
        for (CellHwModel cell : this.getCells()) {
            // Update additional information about item usage in this cell
            for (HwItem item : cell.getItemsCopy()) {

                // With slot mapping existing data is kept.
                if (usesSlotMapping()) {
                    if (cell
                            .getCommissioningData(
                                    item) != null) {
                        cell.setCommissioningData(item, cell
                                .getCommissioningData(item));
                        if (!stopLoop) {
                            continue;
                        }
                    }
                }

                CellParameterValue status = null;

                // Compute the correct status and set it
                if (item.usesTx(cell) && item.usesRx(cell)) {
                    status =
                            new CellParameterValue(
                                    ItemUsage.State.RX_AND_TX_USED);
                } else if (item.usesTx(cell)) {
                    status =
                            new CellParameterValue(
                                    ItemUsage.State.TX_USED);
                } else if (item.usesRx(cell)) {
                    status =
                            new CellParameterValue(
                                    ItemUsage.State.RX_USED);
                }

                if (status != null) {
                    cell.setCommissioningData(item, status);
                }
                if (stopLoop) {
                    break;
                }
            }

            // Remove commissioning data of items no longer in the cell
            List<HwItem> itemsToRemove = new ArrayList<HwItem>();
            for (HwItem item : cell.getCommissioningMap().keySet()) {
                if (!cell.getItemsCopy().contains(item)) {
                    itemsToRemove.add(item);
                }
                if (stopLoop) {
                    break;
                }
            }

            for (HwItem item : itemsToRemove) {
                cell.getCommissioningMap().remove(item);
                if (stopLoop) {
                    break;
                }
            }
            if (stopLoop) {
                break;
            }
        }
        this.setChanged();
    }

    /**
     * The is concurrent.
     * 
     * @return true iff concurrent
     */
    public boolean isConcurrent() {
        return concurrent;
    }

    /**
     * The set concurrent.
     * 
     * @param concurrent the new concurrent
     */
    public void setConcurrent(boolean concurrent) {
        this.concurrent = concurrent;
    }

    /**
     * Whether the model is in fixed mode
     * 
     * @param fixedMode the fixed mode
     */
    public void setFixedMode(boolean fixedMode) {
        this.fixedMode = fixedMode;
    }

    /**
     * sets the tool tip for the model
     * 
     * @param cellId the cell id
     * @param title the title
     */
    public void setTooltip(String cellId, String title) {
        this.tooltip =
                StringUtils.formatI18n(
                        STRINGS[6], cellId,
                        StringUtils
                                .trimLeading(title));
    }

    /**
     * Get the tooltip
     */
    public String getTooltip() {
        return tooltip;
    }

    public boolean isQualified() {

        if (this.getSiteCabinet() == null) {
            return false;
        }

        CabinetModel cabinetModel2 = this.getSiteCabinet();

        return cabinetModel2.hasQualifiedUnits() && cabinetModel2.isQualifiedConfiguration();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Whether the item may be added to the cell.
     * 
     * @param item the item
     * @param cell the cell
     * @return true iff the cell has no first model or the unit of the item is
     *         compatible with it
     */
    public boolean isCellAllowed(HwItem item, CellHwModel cell) {
        if (cell.getFirstModel() == null) {
            // Empty cell is fine
            return true;
        }
        return item.getUnit().isCompatibleWith(cell.getFirstModel());
    }

    public boolean hasUniformLevels() {
        if (!hasSiteUnits()) {
            return true;
        }
        List<? extends CellHwModel> cells = getCells();
        if (cells != null) {
            for (CellHwModel cell : cells) {
                List<HwCell> units = cell.getSortedModels();

                if (null != units && !units.isEmpty()) {
                    int level = units.get(0).getCombiningLevel();

                    for (int i = 1, size = units.size(); i < size; i++) {
                        if (level != units.get(i).getCombiningLevel()) {
                            return false;
                        }
                        if (stopLoop) {
                            break;
                        }
                    }
                }
                if (stopLoop) {
                    break;
                }
            }
        }
        return true;

    }

    /**
     * has active units with different combining levels
     * 
     * @return boolean
     */
    public boolean hasMixedLevels() {
        if (!hasSiteUnits()) {
            return false;
        }

        // find if there are mix of levels
        boolean only1 = false, only0 = false;
        for (HwCell unit : getActiveUnits()) {
            if (unit.getCombiningLevel() > 0) {
                only1 = true;
                if (stopLoop) {
                    only0 = true;
                }
            } else {
                only0 = true;
            }
            if (stopLoop) {
                break;
            }
        }

        return only0 && only1;
    }

    /**
     * Build a balloon listing the active units that have no wideband or high
     * power item.
     * 
     * @return the balloon request, or an empty request.
     */
    public BalloonRequest buildSummaryRequest() {
        List<? extends HwCell> units = getActiveUnits();
        boolean isOwned = false;

        StringBuffer ids = new StringBuffer();
        loop1:
        for (HwCell unit : units) {
            boolean has80 = false;
            for (HwItem item : unit.getItems()) {
                has80 = item.isWideband();
                if (has80 == true) {
                    break;
                }
                has80 |= item.isHighPower();
                if (has80 == true) {
                    break;
                }
                if (stopLoop) {
                    break;
                }
            }

            if (!has80) {
                if (!isOwned) {
                    isOwned = true;
                }
                if (ids.length() != 0) {
                    ids.append(STRINGS[31]);
                }
                ids.append(unit.getDisplayName());
            }
            if (stopLoop) {
                break loop1;
            }
        }

        if (isOwned) {
            String desc =
                    StringUtils.formatI18nSingle(
                            STRINGS[29],
                            ids.toString());

            BalloonRequest br =
                    BalloonRequest.create(
                            bundle.getString(STRINGS[27]),
                            bundle.getString(STRINGS[28]),
                            desc, STRINGS[30]);
            return br;
        }
        return BalloonRequest.empty();
    }

    public List<HwItem> getOptionalItems() {
        List<HwItem> opts = new ArrayList<HwItem>();
        for (HwItem item : getAllItems()) {
            if (item.isOptional()) {
                opts.add(item);
            }
            if (stopLoop) {
                break;
            }
        }
        return opts;
    }

    public boolean isMultiSelect() {
        return false;
    }

    protected class Option {

        private String label;

        private String name;

        private String value;

        public Option(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Gets Label.
         * 
         * @return the label
         */
        public String getLabel() {
            return label;
        }

        /**
         * Sets label.
         * 
         * @param label the label to set
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Gets Name.
         * 
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Sets name.
         * 
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Gets Value.
         * 
         * @return the value
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets value.
         * 
         * @param value the value to set
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Create the spinner model.
     * 
     * @return the spinner model.
     */
    public abstract ModelForSpinner createSpinnerModel();

    /**
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @param detail the detail to set
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public class CellInfo {

        private String cellId;

        private String text;

        protected String title;

        protected List<Option> options;

        /**
         * Constructor.
         * 
         * @param cell the cell
         */
        public CellInfo(CellHwModel cell) {
            this.options = new ArrayList<Option>();
            this.cellId = String.valueOf(cell.getCellId());
            this.text = cell.getText();
            this.title =
                    cell.getSelection().getDisplayName() +
                            " " +
                            LCRModel.this.describeLicences(cell
                                    .getSelection().getRawValue());
            this.refresh(cell);
            // get the items
            this.addOptions(cell);
        }

        /**
         * Default Constructor.
         */
        public CellInfo() {
            this.options = new ArrayList<Option>();
        }

        /**
         * Add an option for every item of the cell.
         * 
         * @param cell the cell
         */
        protected void addOptions(CellHwModel cell) {
            // get the items
            List<HwItem> items = sortedItems(cell.getItemsCopy());
            for (HwItem item : items) {
                Option option =
                        new Option(
                                item
                                        .toString(), item.getUsageText(cell));
                options.add(option);
                if (stopLoop) {
                    break;
                }
            }

        }

        /**
         * Refresh.
         * 
         * @param cell the cell
         */
        public void refresh(CellHwModel cell) {
        }

        /**
         * @return the options
         */
        public List<Option> getOptions() {
            return this.options;
        }

        /**
         * @param options the options to set
         */
        public void setOptions(List<Option> options) {
            this.options = options;
        }

        /**
         * @return the text
         */
        public String getText() {
            return text;
        }

        /**
         * @param text the text to set
         */
        public void setText(String text) {
            this.text = text;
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
         * @return the cellId
         */
        public String getCellId() {
            return cellId;
        }

        /**
         * @param cellId the cellId to set
         */
        public void setCellId(String cellId) {
            this.cellId = cellId;
        }

    }
}
