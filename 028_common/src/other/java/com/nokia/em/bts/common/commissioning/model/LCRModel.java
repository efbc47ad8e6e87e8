/*
 * Backs the grid where commissioning assigns hardware items to radio cells. It reads cells, units
 * and items from the editable site model held by the hardware model service, decides which items a
 * cell may take, and keeps each cell's item panels enabled and selected to match. It also checks
 * cell IDs and capacity limits and builds summary tree nodes and confirmation requests. As an
 * observer of its cells and of two context models, a cell notification refreshes that one cell and
 * a hardware-configuration notification runs refreshAll. Subclasses supply the default
 * configuration, capacity rules, summary tables, cell groups and warnings. Many loops stop after
 * their first element when the inherited BaseSettingsModel.flag is nonzero.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FeatureGate;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnitSet;
import com.nokia.em.bts.common.hwmodel.ItemPanel;
import com.nokia.em.bts.common.hwmodel.ResourceText;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.Marker;
import com.nokia.em.bts.common.hwmodel.licence.LicenceInfo;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.GridModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.widgets.spinner.SpinnerValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public abstract class LCRModel
        extends BaseSettingsModel
        implements GridModel, Observer {

    /**
     * One flag backs both isEditable/setEditable and isEditableState/setEditableState.
     * createLicenceWarning stays silent while it is true.
     */
    private boolean editable = true;
    private boolean locked;
    /**
     * currentPage, pageCount and pageLimit are only stored and returned here; getPageTotal
     * computes its own figure from the cell count.
     */
    private int currentPage;
    private int pageCount;
    private int pageLimit;
    private boolean configured;

    /**
     * Paging thresholds: the first page holds 12 cells and each further page 6. isLargeSite and
     * getPageTotal use them.
     */
    public static final int FIRST_PAGE_SIZE = 12;
    public static final int PAGE_SIZE = 6;
    protected String title;
    /**
     * Created only in initObservers, so it stays null when the Initializer constructor is given a
     * null context2.
     */
    protected List<String> selectedItems;
    protected final Translator translator;
    /**
     * Static, so a value set through setKeyOffset or setKeyMask is shared by every instance and
     * subclass.
     */
    private static int keyOffset;
    private static int keyMask;
    public static final String placeholder;
    /**
     * Text table indexed at the call sites. Its entries serve as translator keys, format patterns,
     * model keys, a mode value, a notification value and a name separator.
     */
    private static final String[] TEXTS;
    static {
        placeholder = decode("");
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        // Filled in the same order as the encoded array, so each index keeps its position.
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            TEXTS[i] = decode(encoded[i]);
        keyOffset = 0;
        keyMask = 268435455;
    }

    // Decodes the XOR-masked string constants of this class.
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys, picked by its position modulo 5, so
        // the key sequence repeats every five characters. Running the result through the same loop
        // again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Row of the grid the user has selected. isCellIdFree skips this row, so the selected cell's
     * own ID counts as free.
     */
    private int selectedIndex;
    /**
     * Set by setCell when a duplicate-ID warning is posted, and cleared when an ID is accepted.
     */
    private boolean errorShown = false;
    /**
     * Looked up lazily on the first getSiteModel call and reused after that.
     */
    protected BTSHwModelService hwModelService;
    protected boolean shared;
    protected boolean complete;
    private String infoText;
    private String headerText;
    private String footerText;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Declared after its accessors but initialised to true like the other field initialisers.
     */
    private boolean visible = true;

    public LCRModel(CommissioningModel2 context2, ServiceContext context) {
        super(context2, context);
        // The translator is keyed by the runtime class, so a subclass gets its own translations.
        this.translator = TranslatorFactory.getInstance().translatorFor(getClass());
        // This constructor always runs initObservers. initObservers then decides for itself
        // whether it can register as an observer.
        initObservers(context2);
    }

    public LCRModel(CommissioningModel2 context2, ServiceContext context, Initializer mdinit) {
        super(context2, context, mdinit);
        this.translator = TranslatorFactory.getInstance().translatorFor(getClass());
        // Without a context model, selectedItems and selectedIndex are left at their defaults and
        // no observers are registered.
        if (context2 != null)
            initObservers(context2);
    }

    // #---------------------------------------------------------------------
    // #  Confirmation requests
    // #---------------------------------------------------------------------

    public List<ConfirmationRequest> getActions() {
        // Always returns two entries, summary first and licence second. Either entry can be
        // ConfirmationRequest.none().
        List<ConfirmationRequest> actions = new ArrayList<>();
        actions.add(buildSummaryAction());
        actions.add(createLicenceWarning());
        return actions;
    }

    protected ConfirmationRequest createLicenceWarning() {
        // A licence warning is made only when the site has cells and the model is no longer
        // editable.
        if (!hasCells() || isEditable())
            return ConfirmationRequest.none();
        ConfirmationRequest action = ConfirmationRequest.create(
                translator.translate(TEXTS[15]),
                translator.translate(TEXTS[14]),
                translator.translate(TEXTS[17]),
                TEXTS[16]);
        action.setSeverity(1);
        return action;
    }

    private void initObservers(CommissioningModel2 context2) {
        // Resets the selection before registering, so a model built with a null context still gets
        // an empty list here.
        selectedItems = new ArrayList<>();
        selectedIndex = 0;
        // Registration needs both the base context model and context2. Through these
        // registrations, update later receives the hardware-configuration notifications.
        if (getContextModel() != null && context2 != null) {
            getContextModel().getModel(TEXTS[2]).addObserver(this);
            context2.getModel(TEXTS[1]).addObserver(this);
        }
    }

    public UsageComboBoxModel createItem(CellModelBase model, HwItem item) {
        // Passes this model so the combo box model can call back into it.
        return new UsageComboBoxModel(model, item, this);
    }

    /**
     * @return the selectedItems
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * @param selectedItems
     *            the selectedItems to set
     */
    public void setSelectedItems(List<String> selectedItems) {
        // Copies into the existing list rather than replacing it, so holders of getSelectedItems
        // see the new contents. Passing that same list in empties it, because it is cleared before
        // the copy.
        this.selectedItems.clear();
        for (String item : selectedItems) {
            this.selectedItems.add(item);
            if (BaseSettingsModel.flag != 0)
                break;
        }
    }

    public List<? extends CellModelBase> getCells() {
        // Never returns null; the list is empty when there is no site model. It is fetched again
        // on every call.
        if (getSiteModel() == null)
            return new ArrayList<>();
        else
            return getSiteModel().getCellList();
    }

    public CabinetType getSiteModel() {
        if (hwModelService == null) {
            // Fetched once from the runtime; later calls reuse the cached reference.
            hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);
        }
        // Every call asks the service for the current editable site model, so results follow
        // whatever model it holds at that moment.
        AbstractSiteModel model = hwModelService.getEditableSiteModel(
                AbstractSiteModel.class, TEXTS[27]);
        if (model != null) {
            return model.getCabinet();
        }
        return null;
    }

    protected BtsUnit getFallbackSite() {
        // Used by sharesSite as the BTS unit for hardware units that report none.
        if (getSiteModel() != null)
            return getSiteModel().getDefaultUnit();
        return null;
    }

    public List<? extends HwItem> getSortedItems() {
        List<HwItem> items = new ArrayList<>();
        CabinetType siteModel = getSiteModel();
        if (siteModel != null) {
            // Only installed units contribute items. Items from all of them are merged and then
            // sorted by HwItem's natural order.
            for (HwUnit unit : siteModel.getUnitList()) {
                if (unit.isInstalled()) {
                    for (HwItem item : unit.getItems()) {
                        items.add(item);
                        if (BaseSettingsModel.flag != 0)
                            break;
                    }
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        Collections.sort(items);
        return items;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // A cell notification marks this model changed and refreshes only that cell. With flag
        // zero, the method returns there.
        if (observable instanceof CellModelBase) {
            setChanged();
            CellModelBase cell = (CellModelBase) observable;
            refreshCell(cell);
            if (BaseSettingsModel.flag == 0)
                return;
        }
        // Any other observable that is not an HWConfigurationModel is ignored.
        if (observable instanceof HWConfigurationModel) {
            refreshAll();
        }
    }

    public void refreshAll() {
        // The order matters. Stale assignments are pruned first, then edit modes are set, then
        // panels are rebuilt, so the panels reflect the pruned units.
        syncSelection();
        applyEditState();
        refreshAllCells();
    }

    protected void syncSelection() {

        List<? extends HwItem> items = getSortedItems();

        // Items are matched by their toString text, not by identity. An assigned item whose text
        // equals a current item's text is kept.
        final Set<String> itemNames = new HashSet<>();
        for (HwItem i : items) {
            itemNames.add(i.toString());
            if (BaseSettingsModel.flag != 0)
                break;
        }

        for (CellModelBase cell : getCells()) {
            for (HwItem i : cell.getUnits()) {
                // Example: current items A and B, and a cell holding A and C. C is removed from
                // the cell and A stays.
                if (i != null && !itemNames.contains(i.toString()))
                    cell.removeUnit(i);
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            // Panels are cleared on every visited cell, whether or not a unit was removed.
            cell.clearPanels();
            if (BaseSettingsModel.flag != 0)
                break;
        }
        setChanged();
        notifyChanged(TEXTS[10]);
    }

    protected void applyEditState() {
        // Reads the cabinet through getSiteContainer rather than getSiteModel.
        CabinetType cabinet = getSiteContainer().getCabinet();
        // Modes change only when the cabinet reports that it is not non-empty. In that case each
        // cell that needs attention is switched to the mode held in TEXTS[11].
        if (!cabinet.isNotEmpty()) {
            for (CellModelBase cell : getCells()) {
                if (cell.needsAttention()) {
                    cell.setMode(TEXTS[11]);
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
    }

    public void refreshAllCells() {
        for (CellModelBase cell : getCells()) {
            refreshCell(cell);
            if (BaseSettingsModel.flag != 0)
                break;
        }
    }

    public void refreshCell(CellModelBase cell) {
        if (cell != null) {

            List<HwItem> items = new ArrayList<>();
            // Items are gathered unit by unit in sorted unit order. This can differ from the
            // global item order that getSortedItems returns.
            for (HwUnit u : getSortedUnits()) {
                items.addAll(u.getItems());
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            for (HwItem item : items) {
                ItemPanel panel = panelFor(cell, item);
                // An item already assigned to the cell stays enabled even if canAssign would now
                // refuse it, so the user can still deselect it.
                boolean enabled = cell.getUnits().contains(item) || canAssign(cell, item);
                boolean highlight = cell.getUnits().contains(item);
                panel.getButtonModel().setEnabled(enabled);
                panel.getButtonModel().setSelected(highlight);
                // In auto-assign mode, every panel is marked as allowing multiple assignment.
                panel.setMultiple(isAutoAssign());
                panel.getView().refresh();
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        // Runs outside the null check, so a null cell is still passed to notifyChanged.
        notifyChanged(cell);
    }

    public boolean isCompatible(CellModelBase cell, HwItem item) {
        // A cell with nothing assigned accepts any item. Otherwise only the first assigned item is
        // compared.
        if (cell.getUnits().size() == 0)
            return true;
        final HwItem unit = (HwItem) cell.getUnits().get(0);
        final boolean unitIsUpper = unit.isUpper();
        final boolean unitIsLower = unit.isLower();
        final boolean isUpper = item.isUpper();
        final boolean isLower = item.isLower();
        // An item that is both upper and lower, on either side, fits anything. Otherwise the upper
        // flags must match; for example an upper-only unit and a lower-only item give false.
        if (unitIsUpper && unitIsLower)
            return true;
        if (isUpper && isLower)
            return true;
        return unitIsUpper == isUpper;
    }

    public boolean canAssign(CellModelBase cell, HwItem item) {
        // && binds tighter than ||. Sharing a site and being accepted by the cell are always
        // required. A cell on the default configuration then skips the unit, usability and
        // band-member checks.
        return sharesSite(cell, item) && cell.acceptsItem(item)
                && (cell.getConfiguration().equals(getDefaultConfiguration())
                        || item.getUnit().acceptsCell(cell) && item.isUsable() && isAllowedByUnits(cell, item));
    }

    protected abstract Configuration getDefaultConfiguration();

    public boolean sharesSite(CellModelBase cell, HwItem item) {
        // A cell with no bands yet accepts items from any site.
        final Set<HwUnit> bands = cell.getBandsCopy();
        if (bands.size() >= 1) {
            for (HwUnit b : bands) {
                final HwUnit b2 = item.getUnit();
                // A unit without its own BTS unit is treated as belonging to the fallback default
                // unit. Two such units therefore match when a site model exists.
                final BtsUnit b1 = b2.getBtsUnit() != null ? b2.getBtsUnit() : getFallbackSite();
                final BtsUnit b3 = b.getBtsUnit() != null ? b.getBtsUnit() : getFallbackSite();
                // If either side still resolves to null, this band does not match and the search
                // goes on.
                if (b1 != null && b3 != null && b1.equals(b3))
                    return true;
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            return false;
        } else
            return true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The index is stored even when it is out of range. In that case getCell returns an empty
        // string and no cell is refreshed.
        Object model = getCell(selectedIndex, 0);
        if (model instanceof CellModelBase) {
            refreshCell((CellModelBase) model);
        }
    }

    public Set<? extends HwItem> getAllItems() {
        // The TreeSet drops items shared by several cells and orders the result by HwItem's
        // natural order.
        Set<HwItem> units = new TreeSet<>();
        for (CellModelBase cell : getCells()) {
            units.addAll(cell.getUnits());
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return units;
    }
   public Set<HwUnit> getUnits() {
       // Keeps the order in which bands are first seen across cells, with each unit listed once.
       Set<HwUnit> units = new LinkedHashSet<>();


       for (CellModelBase cell : getCells()) {
           if (cell.getBandsCopy().size()>0) {
               units.addAll(cell.getBandsCopy());
           }
           if (BaseSettingsModel.flag != 0)
               break;
       }
       return units;
   }

   public abstract int getMaxUnits();

   public abstract boolean hasCapacity();

public boolean allCellsValid() {
        // Every cell must be usable, and the cell IDs must then also be unique.
        for (CellModelBase cell : getCells()) {
            if (!cell.isAvailableToUse())
                return false;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return hasUniqueCellIds();
    }

    public boolean isValid() {
        return allCellsValid();
    }

    public boolean hasUniqueCellIds() {
        // Unassigned cells count too, so two cells both holding -1 make this false. Example: IDs
        // 3, 5, 3 return false at the third cell.
        List<Integer> ids = new ArrayList<>();
        for (CellModelBase cell : getCells()) {
            if (ids.contains(cell.getCellId()))
                return false;
            ids.add(cell.getCellId());
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return true;
    }

    public boolean hasEmptyUnit() {
        // Despite the name, this is true when some cell has no assigned items.
        for (CellModelBase cell : getCells()) {
            if (cell.getUnits().size() == 0)
                return true;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public boolean hasUnitWithoutCells() {
        // True when some cell reports no active units.
        for (CellModelBase cell : getCells()) {
            if (cell.getActiveUnits().size() == 0)
                return true;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public boolean hasUnassignedCell() {
        for (CellModelBase cell : getCells()) {
            // -1 marks a cell whose ID has not been set.
            if (cell.getCellId() == -1)
                return true;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public boolean canAddUnit() {

        // A unit can be added only when capacity is used up, some unit is non-empty, and every
        // cell has assigned and active units. Then it needs a spare unit that is non-empty. This
        // and hasActiveUnit call getSiteModel without a null check, so a site model must exist.
        if (!hasCapacity() && hasActiveUnit()
                && !hasEmptyUnit() && !hasUnitWithoutCells()) {
            for (HwUnit unit : getSiteModel().getUnitList()) {
                if (isSpareUnit(unit))
                    return true;
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        return false;
    }

    protected boolean isSpareUnit(HwUnit unit) {
        return !unit.isEmpty() && unit.isSpare();
    }

    public int countIdleCells() {
        int count = 0;
        // Counts cells that are not available to use. It is the complement of the first check in
        // allCellsValid.
        for (CellModelBase cell : getCells()) {
            if (!cell.isAvailableToUse())
                count++;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return count;
    }

    public boolean isCellIdFree(String cellId) {
        // A null or blank ID is never free.
        if (cellId == null || cellId.trim().isEmpty()) {
            return false;
        } else {
            // Only the emptiness test trims, so text with surrounding spaces or non-digits makes
            // parseInt throw NumberFormatException.
            int candidate = Integer.parseInt(cellId);
            for (int i = 0; i < getCells().size(); i++) {
                CellModelBase cell = (CellModelBase) getCells().get(i);
                // Example: cell IDs [4, 7] with selectedIndex 1. "7" is free because it belongs to
                // the selected row, while "4" is taken.
                if (i != selectedIndex && candidate == cell.getCellId())
                    return false;
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        return true;
    }

    public boolean hasActiveUnit() {
        // True as soon as any unit of the site model is non-empty.
        for (HwUnit unit : getSiteModel().getUnitList()) {
            if (!unit.isEmpty()) {
                return true;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public int getTotalCapacity() {
        int capacity = 0;
        // Sums getMaxUnitCount over the non-null cells. isOverCapacity and isOverLimit compare
        // this total against limit A.
        for (CellModelBase cell : getCells()) {
            if (cell != null)
                capacity = capacity + cell.getMaxUnitCount();
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return capacity;
    }

    public int countCellsInUnit(HwUnit unit) {
        int count = 0;
        // Counts cell-item pairs, not distinct cells. A member cell with two TX-used items on this
        // unit adds 2, and items on other units are skipped.
        for (CellModelBase cell : unit.getMembers()) {
            for (HwItem item : cell.getUnits()) {
                if (item.getUnit().equals(unit) && item.isTxUsed(cell))
                    count++;
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return count;
    }

    public int countOtherCellsInUnit(HwUnit unit) {
        int count = 0;
        // Same walk as countCellsInUnit, but it counts items whose RX side is used by the cell.
        for (CellModelBase cell : unit.getMembers()) {
            for (HwItem item : cell.getUnits()) {
                if (item.getUnit().equals(unit) && item.isRxUsed(cell))
                    count++;
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return count;
    }

    public int countCells(HwUnitSet units) {
        int count = 0;
        // A null set counts as zero. Each element is cast to HwUnit.
        if (units != null) {
            Iterator iterator = units.iterator();
            while (iterator.hasNext()) {
                count += countCellsInUnit((HwUnit) iterator.next());
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        return count;
    }

    public int countOtherCells(HwUnitSet units) {
        int count = 0;
        if (units != null) {
            Iterator iterator = units.iterator();
            while (iterator.hasNext()) {
                count += countOtherCellsInUnit((HwUnit) iterator.next());
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        return count;
    }

    public int getTotalBs() {
        int total = 0;
        // Total of getBsCount over all cells. The isOver checks compare it against limit B.
        for (CellModelBase cell : getCells()) {
            total += cell.getBsCount();
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return total;
    }

    public int getCellCount() {
        return getCells().size();
    }

    public List<? extends HwUnit> getSortedUnits() {
        List<HwUnit> units = new ArrayList<>();
        if (getSiteModel() != null) {
            // Only installed units, sorted by HwUnit's natural order. refreshCell,
            // hasMixedUnitTypes and buildSummaryAction rely on this list.
            for (HwUnit unit : getSiteModel().getUnitList()) {
                if (unit.isInstalled())
                    units.add(unit);
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        Collections.sort(units);
        return units;
    }

    public CellModelBase findCellByName(String name) {
        for (CellModelBase cell : getCells()) {
            // Matches the cell's ID text, not a separate name, and returns the first match or
            // null.
            if (cell.getCellIdText().equals(name))
                return cell;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return null;
    }

    public CellModelBase createCell(int cellId) {
        // The site model creates the cell. The cell starts with no commission mode, and this model
        // observes it so its notifications reach update.
        CellModelBase cell = getSiteModel().newCell(cellId);
        cell.getCommissionInfo().setModeNone(true);
        cell.addObserver(this);
        // Marked changed before refreshCell, whose closing notifyChanged then reports the new
        // cell.
        setChanged();

        refreshCell(cell);
        return cell;
    }

    public abstract String formatLicences(List<LicenceInfo> list);

    public void removeCell(CellModelBase cell) {
        // Observation is dropped first, so later changes to the removed cell no longer reach
        // update.
        cell.deleteObserver(this);
        getSiteModel().removeCell(cell);
        // The subclass hook runs after the cell has left the site model.
        prepareCell(cell);
        setChanged();
        notifyChanged(this);
    }

    /**
     * Unlike removeCell, this does not call prepareCell, and an unknown name does nothing.
     */
    public void removeCellByName(String name) {
        CellModelBase model = findCellByName(name);
        if (model != null) {
            model.deleteObserver(this);
            getSiteModel().removeCell(model);
            setChanged();
            notifyChanged(this);
        }
    }

    public abstract void prepareCell(CellModelBase model);

    public void setCellId(String cellId, CellModelBase cellModel) {
        // A non-numeric ID makes parseInt throw before anything changes. Listeners then receive
        // the whole cell list.
        cellModel.setIdentity(Integer.parseInt(cellId));
        setChanged();
        notifyChanged(getCells());
    }

    public boolean hasLicence() {
        // Uses the base class cabinet rather than getSiteModel, and fails if that cabinet is null.
        return getCabinet().isLicensed();
    }

    public boolean isOverCapacity() {
        CabinetType cabinet = getSiteModel();
        if (cabinet != null) {
            // Limit A comes from the alternative pair when the cabinet says so.
            int a = cabinet.usesAltLimit() ? cabinet.getAltLimitA() : cabinet
                    .getLimitA();
            int b = cabinet.getLimitB();
            // -1 in either limit means no limit applies. Example: A=6 and B=12 with total capacity
            // 7 gives true.
            if (b == -1 || a == -1) {
                return false;
            } else {
                return getTotalCapacity() > a || getTotalBs() > b;
            }
        }
        return false;
    }

    public boolean isOverLimit() {
        CabinetType cabinet = getSiteModel();
        // Checked only when the cabinet has a primary unit, or a default unit that is not
        // default-empty. Otherwise the result is false.
        if (cabinet != null
                && (cabinet.getPrimaryUnit() != null || (cabinet
                .getDefaultUnit() != null && !cabinet.getDefaultUnit()
                .isDefaultEmpty()))) {
            int a = cabinet.getCapacityA();
            int b = cabinet.getCapacityB();
            // As in isOverCapacity, -1 disables the comparison.
            if (b == -1 || a == -1) {
                return false;
            } else {
                return getTotalCapacity() > a || getTotalBs() > b;
            }
        }
        return false;
    }

    public boolean hasB2Licence() {
        return getSiteModel().hasB2Licence();
    }

    public int getFreeSlots() {
        // Free slots are counted on one unit only, the one chosen by getFirstUnitWithCells. With
        // no such unit the result is 0.
        HwUnit preferredUnit = getFirstUnitWithCells();
        return preferredUnit == null ? 0 : preferredUnit.getCapacity()
                - preferredUnit.getUsedCount();
    }

    public HwUnit getFirstUnitWithCells() {
        // Despite the name, this picks the unit with members that has the smallest positive
        // capacity. The strict comparison keeps the earliest of equal units; for capacities 6, 3,
        // 3 the first 3 wins.
        int smallestCapacity = Integer.MAX_VALUE;
        HwUnit result = null;
        CabinetType cabinet = getSiteModel();
        if (cabinet != null) {
            for (HwUnit unit : cabinet.getUnitList()) {
                if (unit.getMembers().size() > 0 && unit.getCapacity() > 0
                        && unit.getCapacity() < smallestCapacity) {
                    smallestCapacity = unit.getCapacity();
                    result = unit;
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }
        return result;
    }

    public boolean hasOverfullUnit() {
        CabinetType cabinet = getSiteModel();
        if (cabinet == null)
            return false;
        for (HwUnit unit : cabinet.getUnitList()) {
            // Every unit is compared with the same free-slot figure from one chosen unit,
            // recomputed on each pass. Example: 2 free slots and a unit with 3 members give true.
            if (unit.getMembers().size() > getFreeSlots()) {
                return true;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public HwUnit getLargestUnit() {
        // Starting at -1 lets a non-full unit with no members qualify. Ties keep the first unit,
        // and the result is null when all units are full.
        int maxSize = -1;
        HwUnit result = null;
        CabinetType model = getSiteModel();
        if (model != null) {
            for (HwUnit unit : model.getUnitList()) {
                if (!unit.isFull() && unit.getMembers().size() > maxSize) {
                    maxSize = unit.getMembers().size();
                    result = unit;
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            return result;
        } else {
            return null;
        }
    }

    public boolean hasBw() {
        return getCabinet().hasBandUpgrade();
    }

    public boolean hasLicenceSet() {
        // True only when a cabinet exists and is not locked.
        if (getCabinet() == null)
            return false;
        else {
            return !getCabinet().isLocked();
        }
    }

    public abstract String getSummaryText();

    @Override
    public int getCount() {
        // Any exception from getCells is reported as an empty grid rather than thrown to the
        // caller.
        try {
            return getCells().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getCell(int row, int col) {
        // The column is ignored. Rows out of range yield an empty string, not null.
        if (row >= 0 && row < getCount()) {
            return getCells().get(row);
        } else
            return "";
    }

    @Override
    public void setCell(Object value, int row, int col) {
        // Null or empty input is ignored, as is a row past the end.
        if (value == null || "".equals(value.toString()))
            return;
        else {
            if (row < getCells().size()) {
                // The value is normalised through parseInt, so "05" becomes "5" before comparison.
                // Non-numeric text throws NumberFormatException.
                final String cellId = String.valueOf(Integer
                        .parseInt(value.toString()));
                for (int i = 0; i < getCells().size(); i++) {
                    CellModelBase cell = (CellModelBase) getCells().get(i);
                    // Example: row 0 holds 3 and row 1 holds 5. Entering "05" in row 0 matches row
                    // 1, posts the warning and leaves row 0 unchanged.
                    if (i != row
                            && String.valueOf(cell.getCellId()).equals(cellId)) {
                        final ConfirmationRequest action = ConfirmationRequest
                                .warning(localize(TEXTS[22]),
                                        localize(TEXTS[24]),
                                        ComponentUtils.formatText(TEXTS[23], cellId));
                        // The warning is posted with priority 2, and errorShown stays true until a
                        // later accepted entry clears it.
                        action.setPriority(2);
                        postRequest(action);
                        errorShown = true;
                        return;
                    }
                    if (BaseSettingsModel.flag != 0)
                        break;
                }
                errorShown = false;
                CellModelBase cell = (CellModelBase) getCells().get(row);
                String oldId = String.valueOf(cell.getCellId());
                // Only a real change is applied. setCellId sends its own notification, then the
                // old and new IDs follow as a second one.
                if (isCellIdChanged(cell, cellId)) {
                    setCellId(cellId, cell);
                    notifyChanged(new String[] { oldId, cellId });
                }
            }
        }
    }

    private boolean isCellIdChanged(CellModelBase cell, final String cellId) {
        return !cellId.equals(String.valueOf(cell.getCellId()));
    }

    public boolean isErrorShown() {
        return errorShown;
    }

    @Override
    public List<TreeItem> getSummaryItems(CommissionContext context) {
        // Returns a single root node. Its settings table is attached only when populateTable added
        // rows, followed by one node per cell group and then the hardware unit node.
        DefaultTreeNode root = new DefaultTreeNode(localize(TEXTS[9]), true, 1, null);
        TableNode packSettingsTable = new TableNode(false, false);
        populateTable(packSettingsTable);
        if (packSettingsTable.getRows().size() > 0)
            root.setTable(packSettingsTable);
        addCellGroups(root);
        addHwUnitNode(root);
        List<TreeItem> items = new ArrayList<>();
        items.add(root);
        return items;
    }

    protected void addHwUnitNode(DefaultTreeNode root) {
        // Lists every unit from getHwUnits, installed or not. The node is added even when empty,
        // but then it carries no table.
        List<HwUnit> units = getSiteModel().getHwUnits();
        DefaultTreeNode btsAndUnitNode = new DefaultTreeNode(
                localize(TEXTS[3]), units.size() > 0, 1, null);
        TableNode recordPlatformComponentsTable = new TableNode(false, false);
        for (HwUnit unit : units) {
            Vector rowData = new Vector();
            rowData.add(unit.getName());
            recordPlatformComponentsTable.addRow(rowData);
            if (BaseSettingsModel.flag != 0)
                break;
        }
        if (units.size()>0)
            btsAndUnitNode.setTable(recordPlatformComponentsTable);
        root.addChild(btsAndUnitNode);
    }

    protected void addCellGroups(DefaultTreeNode root) {
        // createGroup is the subclass hook that builds each cell's group.
        for (CellModelBase cell : getCells()) {
            addCellNodes(root, createGroup(cell));
            if (BaseSettingsModel.flag != 0)
                break;
        }
    }

    protected void addCellNodes(DefaultTreeNode root, CellGroup group) {

        // The node label is the localized prefix, a space and the group's cell ID. Its rows come
        // from populateGroupRows.
        DefaultTreeNode itemsForm = new DefaultTreeNode(localize(TEXTS[12]) + " " + group.getCellId() , true, 1, null);
        itemsForm.setTable(populateGroupRows( new TableNode( false, false ), group ));
        root.addChild( itemsForm );
    }

    protected abstract CellGroup createGroup(Object object);

    /**
     * Inner class so it can use the outer model's localize and sortedItems.
     */
    public class CellGroup {
        protected List<CellEntry> entries = new ArrayList<>();
        protected String title;
        private String cellId;
        private String siteName;

        public CellGroup() {
        }

        public CellGroup(final CellModelBase cell) {
            cellId = String.valueOf(cell.getCellId());
            siteName = cell.getMode();
            this.title = cell.getDescriptor().getTypeName() + " " + localize(cell.getDescriptor().getKey());
            // onBuilt runs before addEntries, so an override sees the ID, site name and title but
            // no entries yet.
            onBuilt(cell);
            addEntries(cell);
        }

        protected void addEntries(CellModelBase cell) {
            // Entries follow the cell's items in sorted order. Each stores the item text and the
            // item's status for that cell.
            List<HwItem> items = LCRModel.this.sortedItems(cell.getUnits());
            for (HwItem item : items) {
                final CellEntry entry = new CellEntry(item.toString(), item.getStatusFor(cell));
                entries.add(entry);
                if (BaseSettingsModel.flag != 0)
                    break;
            }
        }

        public void onBuilt(CellModelBase cell) {
        }

        public List<CellEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<CellEntry> entries) {
            this.entries = entries;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCellId() {
            return cellId;
        }

        public void setCellId(String cellId) {
            this.cellId = cellId;
        }
    }

    protected List<HwItem> sortedItems(List<? extends HwItem> list) {
        // Sorts a copy, so the caller's list keeps its order.
        List<HwItem> result = new ArrayList<HwItem>(list);
        Collections.sort(result);
        return result;
    }

    protected abstract TableNode populateTable(TableNode table);

    protected TableNode addSummaryRows(TableNode table) {
        Vector summary = new Vector();
        String displayText = getHeaderLabel();
        // First row pairs the translated label with the configured or unconfigured header text.
        summary.add(translator.translate(TEXTS[19]) + "");
        summary.add(displayText);
        table.addRow(summary);
        // A second row, with the number of extra pages, is added only when paging applies.
        if (needsPaging()) {
            Vector altRow = new Vector();
            altRow.add(localize(TEXTS[21]) + "");
            StringBuilder text = new StringBuilder();
            text.append(localize(TEXTS[18]));
            text.append(" ");
            ComponentUtils.appendWithCount(text, getPageTotal()
                    , localize(TEXTS[20]));
            text.append("");
            altRow.add(text.toString());
            table.addRow(altRow);
        }
        return table;
    }

    protected String getHeaderLabel() {
        // Picks the translation key from the configured flag.
        return isConfigured() ? translator
                .translate(TEXTS[25]) : translator
                .translate(TEXTS[26]);
    }

    protected abstract TableNode populateGroupRows(TableNode table, CellGroup group);

    protected abstract TableNode populateCellRows(TableNode table, CellGroup group);

    protected boolean isAllowedByUnits(final CellModelBase selectedCell,
            final HwItem item) {
        // The option list is narrowed in place by eliminatesAll. Each later band is therefore
        // tested against what earlier bands left.
        final List<Configuration> options = selectedCell.getApplicableOptions(item);
        for (HwUnit band : selectedCell.getBandsCopy()) {
            final Set<CellModelBase> set = new HashSet<CellModelBase>(band.getMembers());
            // The selected cell is left out, so only other members of the band can rule options
            // out.
            set.remove(selectedCell);
            if (eliminatesAll(set, options)) {
                return false;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        HwUnit physicalUnit = item.getUnit();
        // When the item's unit is not yet one of the cell's bands, that unit's members must also
        // leave an option.
        if (!selectedCell.getBandsCopy().contains(physicalUnit)) {
            if (eliminatesAll(physicalUnit.getMembers(), options)) {
                return false;
            }
        }
        return true;
    }


    // Removes from the list every option that conflicts with a member's capabilities;
    // true if a member has no capabilities or no option is left.
    public boolean eliminatesAll(Set<CellModelBase> members, List<Configuration> list) {
        // The list argument is changed in place, so callers see it narrowed afterwards.
        int i = 0;
        List<Configuration>[] capsList = new List[members.size()];
        for (CellModelBase cellModelBase : members){
            capsList[i++] = cellModelBase.getCapabilities();
            if (BaseSettingsModel.flag != 0)
                break;
        }

        // A member whose capability list is present but empty rules out everything at once. A null
        // list is skipped here.
        for (List<Configuration> cap : capsList) {
            if (cap != null && cap.isEmpty())
                return true;
            if (BaseSettingsModel.flag != 0)
                break;
        }

        // Example: options {X, Y} and one member with capability C, where X matches C and Y does
        // not. Y is removed, {X} is left and the result is false.
        for (int k = 0; k < capsList.length; k++) {
            List<Configuration> caps = capsList[k];
            apply: for (Iterator li = list.listIterator(); li.hasNext();) {
                Configuration opt = (Configuration) li.next();
                for (Iterator ci = caps.listIterator(); ci.hasNext();) {
                    Configuration cap = (Configuration) ci.next();
                    // Markers are not compared. Any other capability that fails to match removes
                    // the option, and the scan moves to the next option.
                    if (!(cap instanceof Marker)) {
                        if (!opt.matches(cap, getSiteContainer())) {
                            li.remove();
                            if (BaseSettingsModel.flag == 0)
                                continue apply;
                            break;
                        }
                    }
                    if (BaseSettingsModel.flag != 0)
                        break;
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }

        // With no members, the result just reports whether the option list was already empty.
        return list.isEmpty();
    }

    public static int getKeyOffset() {
        return keyOffset;
    }

    public static int getKeyMask() {
        return keyMask;
    }

    public static void setKeyOffset(int y) {
        keyOffset = y;
    }

    public static void setKeyMask(int z1) {
        keyMask = z1;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public abstract boolean isAutoAssign();

    public ItemPanel panelFor(CellModelBase selectedCell, HwItem item) {

        ItemPanel panel;
        // Without a cell, a new unattached panel is built on every call. Otherwise the cell
        // provides its panel.
        if (selectedCell == null)
            panel = new ItemPanel(null, item, this);
        else
            panel = selectedCell.getPanel(item, this);
        return panel;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean hasEightUnits() {
        for (CellModelBase cell : getCells()) {
            // True when any cell reports exactly 4 from getBsCount.
            if (cell.getBsCount() == 4)
                return true;
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public boolean isSingleUnit() {
        return hasEightUnits() && !isShared();
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean needsPaging() {
        // Paging applies only when the model is configured and has more than 12 cells.
        return isConfigured() && isLargeSite();
    }

    public int getPageTotal() {
        // Counts pages after the first: ceil((cells − 12) / 6). The double operand avoids integer
        // division; 25 cells give ceil(13 / 6) = 3, and the result is 0 without paging.
        return needsPaging() ? (int) Math
                .ceil((this.getCellCount() - (double) FIRST_PAGE_SIZE) / PAGE_SIZE) : 0;
    }

    public boolean isLargeSite() {
        return getCellCount() > FIRST_PAGE_SIZE;
    }

    public boolean hasCells() {
        // False without a site model. Otherwise true when the site model lists any cell IDs.
        return getSiteModel() == null ? false : !getSiteModel().getCellIds()
                .isEmpty();
    }

    public boolean canUseCell(CellModelBase cell) {
        // FeatureGate is checked first, so the site model is not queried while the feature is off.
        return FeatureGate.isEnabled() && getSiteModel().supportsRange()
                && hasCells() && cell.isComplete();
    }

    public abstract ConfirmationRequest createWarning(boolean fromRucUpdate);

    public boolean hasCellsAvailable() {
        return hasCells();
    }

    public String getInfoText() {
        // Never returns null, unlike getFooterText.
        return infoText == null ? "" : infoText;
    }

    public void setInfoText(String neId, String siteName) {
        // The site name passes through ComponentUtils.stripLeading before it is formatted with the
        // NE ID.
        this.infoText = ComponentUtils.formatText(TEXTS[13], neId, ComponentUtils.stripLeading(siteName));
    }

    public abstract boolean isReadyToCommit();

    public boolean hasDefaultSite() {
        // True when the default unit reports itself default-empty.
        return getSiteModel().getDefaultUnit().isDefaultEmpty();
    }

    public boolean hasUnconfiguredCell() {
        for (CellModelBase cell : getCells()) {
            // True for a non-null cell that is not blocked but reports present-and-blocked.
            if (cell != null && !cell.isBlocked()) {
                if (cell.isPresentAndBlocked())
                    return true;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return false;
    }

    public boolean allCellsHaveIds() {
        Set<CellModelBase> cellsWithIds = new HashSet<>();
        for (CellModelBase cell : getCells()) {
            // Only non-null, blocked cells with an ID other than -1 are counted. The result is
            // true when they make up the whole list, which includes an empty list.
            if (cell != null && cell.getCellId() != -1) {
                if (cell.isBlocked())
                    cellsWithIds.add(cell);
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return cellsWithIds.size() == getCells().size() ? true : false;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isEditableState() {
        return editable;
    }

    public void setEditableState(boolean editable) {
        this.editable = editable;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void refreshItemStates() {
        for (CellModelBase cell : getCells()) {
            for (HwItem i : cell.getUnits()) {
                ItemUsage usage = null;
                // In auto-assign mode an existing selection is stored again unchanged. Otherwise
                // the usage is derived from the item's TX and RX use for this cell.
                if (isAutoAssign() && cell.getSelection(i)!=null) {
                    cell.putSelection(i, cell.getSelection(i));
                } else {

                    if (i.isTxUsed(cell) && i.isRxUsed(cell)) {
                        usage = new ItemUsage(ResourceText.Kind.RX_AND_TX_USED);
                    } else if (i.isTxUsed(cell)) {
                        usage = new ItemUsage(ResourceText.Kind.TX_USED);
                    } else if (i.isRxUsed(cell)) {
                        usage = new ItemUsage(ResourceText.Kind.RX_USED);
                    }

                    // An item used for neither TX nor RX keeps whatever selection it already had.
                    if (usage != null)
                        cell.putSelection(i, usage);
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            // Stale keys are collected first and removed afterwards, so the selection key set is
            // not changed while it is being iterated.
            List<HwItem> toRemove = new ArrayList<>();
            for (HwItem item : cell.getSelections().keySet()) {
                if (!cell.getUnits().contains(item))
                    toRemove.add(item);
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            for (HwItem item : toRemove) {
                cell.getSelections().remove(item);
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        // Marks the model changed but sends no notification itself.
        setChanged();
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setFooterText(String neId, String siteName) {
        this.footerText = ComponentUtils.formatText(TEXTS[0], neId, ComponentUtils.stripLeading(siteName));
    }

    public String getFooterText() {
        return footerText;
    }

    public boolean isSiteReady() {
        // A cabinet that is missing counts as not ready. Otherwise it must be both placed and
        // active.
        if (getCabinet() == null)
            return false;
        CabinetType cabinet = getCabinet();
        return cabinet.isPlaced() && cabinet.isActive();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean matchesFirstBand(HwItem item, CellModelBase cell) {
        // A cell with no first band accepts any item.
        if (cell.getFirstBand() == null)
            return true;
        return item.getUnit().acceptsCell(cell.getFirstBand());
    }

    public boolean hasUniformUnitType() {

        if (!hasCells())
            return true;
        else {
            List<? extends CellModelBase> cells = getCells();

            if (cells != null) {
                for (CellModelBase cell : cells) {
                    // Bands are compared only within one cell, so different cells may use
                    // different band counts. Example: counts 2, 2, 1 in one cell give false.
                    List<HwUnit> hwUnits = cell.getSortedBands();

                    // Cells without bands are skipped.
                    if ((null == hwUnits) || hwUnits.isEmpty())
                        continue;
                    final int unitType = hwUnits.get(0).getBandCount();
                    final int size = hwUnits.size();
                    for (int i = 1; i < size; i++) {
                        if (unitType != hwUnits.get(i).getBandCount()) {
                            return false;
                        }
                        if (BaseSettingsModel.flag != 0)
                            break;
                    }
                    if (BaseSettingsModel.flag != 0)
                        break;
                }
            }
            return true;
        }
    }

    public boolean hasMixedUnitTypes() {
        // Without cells this is false. Otherwise it is true only when installed units include both
        // positive and zero band counts.
        if (!hasCells())
            return false;

        boolean hasMany = false, hasFew = false;
        List<? extends HwUnit> units = getSortedUnits();

        for (HwUnit unit : units) {
            if (unit.getBandCount() > 0)
                hasMany = true;
            else
                hasFew = true;
            if (BaseSettingsModel.flag != 0)
                break;
        }

        return hasMany && hasFew;
    }

    public ConfirmationRequest buildSummaryAction() {
        boolean busy = false;
        List<? extends HwUnit> units = getSortedUnits();
        StringBuffer free = new StringBuffer();
        for (HwUnit unit : units) {
            // A unit is free when none of its items is busy or reserved, so a unit with no items
            // counts as free.
            boolean isFree = true;
            for (HwItem item : unit.getItems()) {
                if (item.isBusy() || item.isReserved()) {
                    isFree = false;
                    break;
                }
                if (BaseSettingsModel.flag != 0)
                    break;
            }
            if (isFree) {
                if (!busy)
                    busy = true;
                // Free unit names are joined with the separator in TEXTS[7].
                if (free.length() != 0)
                    free.append(TEXTS[7]);
                free.append(unit.getName());
            }
            if (BaseSettingsModel.flag != 0)
                break;
        }
        // The busy flag is set once any free unit is found, and then the request lists those
        // units. Example: U1 has a busy item, U2 is idle and U3 has no items, so U2 and U3 are
        // listed.
        return busy ? ConfirmationRequest.create(
                translator.translate(TEXTS[8]),
                translator.translate(TEXTS[4]),
                ComponentUtils.formatText(TEXTS[6], free.toString()),
                TEXTS[5]) : ConfirmationRequest.none();
    }

    public List<HwItem> getPrimaryItems() {
        List<HwItem> results = new ArrayList<HwItem>();
        // Keeps the sorted order of getSortedItems.
        for (HwItem item : getSortedItems()) {
            if (item.isPrimary())
                results.add(item);
            if (BaseSettingsModel.flag != 0)
                break;
        }
        return results;
    }

    public boolean supportsMultiSelect() {
        // Returns false at this level.
        return false;
    }

    public abstract SpinnerValueModel createSpinnerModel();

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public class CellEntry {
        private String name;
        private String value;
        private String unit;

        /**
         * The first argument is stored as the value, not the name, so getName returns null until
         * setName is called.
         */
        public CellEntry(String theName, String theUnit) {
            this.value = theName;
            this.unit = theUnit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

    }
}
