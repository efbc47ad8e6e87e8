/*
 * An abstract model that lets a user assign hardware units from the editable site model to cells,
 * shown both as an editable table of cell IDs and as a summary tree. The site model is fetched
 * from BTSHwModelService, and cells, modules and hardware units are all read from it on demand
 * rather than held here. The model observes two named sub-models and any cell it adds. When the
 * hardware configuration changes, it drops cell assignments whose units no longer exist and
 * refreshes every cell's checkbox controls. Validation queries cover configured cells, unique IDs,
 * capacity and licence limits, and density. Subclasses supply the reference rule, the tree rows,
 * the panels and the auto-assign mode.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaCheckBox;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.PortUsage;
import com.nokia.em.bts.common.hwmodel.UnitList;
import com.nokia.em.bts.common.hwmodel.configuration.Checkable;
import com.nokia.em.bts.common.hwmodel.configuration.Rule;
import com.nokia.em.bts.common.hwmodel.licence.LicenceValue;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode3;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.widgets.spinner.SpinnerModel;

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

public abstract class LCRModel extends BaseSettingsModel implements EditableTableModel, Observer
{
    /**
     * Set by setValueAt to true when an entered ID matches another row's ID, and reset to false on
     * the next entry that has no clash; read through isDuplicateFound.
     */
    private boolean                duplicateFound                 = false;
    /**
     * getPageCount treats the first page as holding this many cells and every later page as
     * holding PAGE_SIZE cells.
     */
    public static final int        FIRST_PAGE_SIZE                = 12;
    public static final int        PAGE_SIZE                      = 6;
    protected String               siteName;
    protected List<String>         cellNames;
    protected BTSHwModelService    hwModelService;
    protected boolean              singleSite;
    protected boolean              locked;
    private String                 title;
    private String                 subtitle;
    private String                 summary;
    private int                    selectedIndex;
    /**
     * Static, so the value is shared by every instance; changing it through setMinCount affects
     * all models.
     */
    private static int             minCount                       = 0;
    /**
     * Static and shared by every instance; the initial value is Integer.MAX_VALUE / 8, which is
     * 268435455 after integer division.
     */
    private static int             maxCount                       = Integer.MAX_VALUE / 8;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int                    offset;
    private int                    spareCount;
    private boolean                editingEnabled                 = true;
    private boolean                multiCell;
    private int                    cellLimit;
    /**
     * Looked up for the runtime class, so each subclass reads messages from its own bundle.
     */
    protected final MessageBundle  messages;
    private boolean                visible                        = true;
    private static final String    EMPTY                          = "";                       //$NON-NLS-1$
    public static final String     defaultLabel;
    /**
     * Only stored and returned here; no method in this class sets or clears it on its own.
     */
    private boolean                pendingChange;
    /**
     * Entries are always addressed by position, so the order of the table must not change without
     * updating every index that uses it.
     */
    private static final String [] s_strings;

    /**
     * Runs once when the class loads, so s_strings and defaultLabel exist before any constructor
     * or method indexes into the table.
     */
    static
    {
        defaultLabel = decode(""); //$NON-NLS-1$
        s_strings = new String[] {
            decode(""), //0 //$NON-NLS-1$
            decode(""), //1 //$NON-NLS-1$
            decode(""), //2 //$NON-NLS-1$
            decode(""), //3 //$NON-NLS-1$
            decode(""), //4 //$NON-NLS-1$
            decode(""), //5 //$NON-NLS-1$
            decode(""), //6 //$NON-NLS-1$
            decode(""), //7 //$NON-NLS-1$
            decode(""), //8 //$NON-NLS-1$
            decode(""), //9 //$NON-NLS-1$
            decode(""), //10 //$NON-NLS-1$
            decode(""), //11 //$NON-NLS-1$
            decode(""), //12 //$NON-NLS-1$
            decode(""), //13 //$NON-NLS-1$
            decode(""), //14 //$NON-NLS-1$
            decode(""), //15 //$NON-NLS-1$
            decode(""), //16 //$NON-NLS-1$
            decode(""), //17 //$NON-NLS-1$
            decode(""), //18 //$NON-NLS-1$
            decode(""), //19 //$NON-NLS-1$
            decode(""), //20 //$NON-NLS-1$
            decode(""), //21 //$NON-NLS-1$
            decode(""), //22 //$NON-NLS-1$
            decode(""), //23 //$NON-NLS-1$
            decode(""), //24 //$NON-NLS-1$
            decode(""), //25 //$NON-NLS-1$
            decode(""), //26 //$NON-NLS-1$
            decode(""), //27 //$NON-NLS-1$
        };
    }

    // XORs each character with a five-value rotating key
    private static String decode(String s)
    {
        // toCharArray returns a fresh array, so the argument string is left unchanged while
        // characters are rewritten in place.
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            // The key depends only on the position modulo five, so characters 0, 5, 10 and so on
            // all use the same key.
            switch (i % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 66;
                    break;
            }
            // XOR with the same key reverses itself, so applying decode twice gives the input
            // back.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }


    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * initObservers runs unconditionally here, but it registers observers only when both the
     * parent model and the argument are non-null.
     */
    public LCRModel(CommissioningModel4 commissioningmodel4, ModelFactory modelfactory)
    {
        super(commissioningmodel4, modelfactory);
        this.messages = TranslatorFactory.getInstance().getBundle(getClass());
        initObservers(commissioningmodel4);
    }

    /**
     * When the commissioning model is null, initObservers is skipped, so cellNames is not created
     * and selectedIndex keeps its default of 0.
     */
    public LCRModel(CommissioningModel4 commissioningmodel4, ModelFactory modelfactory, ModelInitializer initializer)
    {
        super(commissioningmodel4, modelfactory, initializer);
        this.messages = TranslatorFactory.getInstance().getBundle(getClass());
        if (commissioningmodel4 != null)
        {
            initObservers(commissioningmodel4);
        }
    }

    /**
     * Always returns two entries, the unused-module warning first and the capacity warning second;
     * a condition that does not apply yields an EventSink2.empty() entry rather than a missing
     * one.
     */
    public List<EventSink2> getSummaryPanels()
    {
        List<EventSink2> packagedetailspanel = new ArrayList<EventSink2>();
        packagedetailspanel.add(buildUnusedCellsWarning());
        packagedetailspanel.add(buildWarningPanel());
        return packagedetailspanel;
    }

    /**
     * Shows a level-1 notice only when the site has capacity units but editing has been switched
     * off; otherwise it returns an empty sink.
     */
    protected EventSink2 buildWarningPanel()
    {
        if (hasCapacityUnits() && !isEditingEnabled())
        {
            EventSink2 packagedetailspanel = EventSink2.create(messages.getString(s_strings[7]),
                messages.getString(s_strings[8]),
                messages.getString(s_strings[6]), s_strings[5]);
            packagedetailspanel.setLevel(1);
            return packagedetailspanel;
        }
        return EventSink2.empty();
    }

    /**
     * Creates the cell-name list, resets the selection to the first row, and registers this model
     * on one sub-model of the parent and one of the commissioning model, so that update() receives
     * their notifications.
     */
    private void initObservers(CommissioningModel4 commissioningmodel4)
    {
        cellNames = new ArrayList<String>();
        selectedIndex = 0;
        if (getParentModel() != null && commissioningmodel4 != null)
        {
            getParentModel().getModel(s_strings[3]).addObserver(this);
            commissioningmodel4.getModel(s_strings[4]).addObserver(this);
        }
    }

    /**
     * Passes this model as the owner of the new combo model.
     */
    public UsageComboModel createEntry(AbstractCell cell, HardwareUnit hardwareunit)
    {
        return new UsageComboModel(cell, hardwareunit, this);
    }

    public List<String> getCellNames()
    {
        return this.cellNames;
    }

    /**
     * Keeps the same list object and replaces its contents, so holders of the list from
     * getCellNames see the new names; the loop's update clause adds each element after the body
     * reads it, which preserves input order.
     */
    public void setCellNames(List<String> list)
    {
        cellNames.clear();
        String string;
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); cellNames.add(string))
        {
            string = iterator.next();
        }
    }

    /**
     * Returns a new empty list when there is no site model, so callers can iterate without a null
     * check; otherwise it returns the site model's own list.
     */
    public List<? extends AbstractCell> getCells()
    {
        if (getSiteModel() == null)
        {
            return new ArrayList<AbstractCell>();
        }
        else
        {
            return getSiteModel().getCells();
        }
    }

    /**
     * The service is looked up once and cached in hwModelService, but the editable site model is
     * fetched again on every call. Each caller therefore sees the current site, and the result is
     * null when the service has none.
     */
    public CabinetType getSiteModel()
    {
        if (hwModelService == null)
        {
            hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
        }
        AbstractSiteModel abstractsitemodel = hwModelService.getEditableSiteModel(
            AbstractSiteModel.class,
            s_strings[10]);
        return (abstractsitemodel != null) ? abstractsitemodel.getCabinetType() : null;
    }

    /**
     * Null when there is no site model; otherwise it is the cabinet's default board, which
     * sharesCarrierWith uses when a module has no board model of its own.
     */
    protected BoardModel getDefaultConfig()
    {
        return (getSiteModel() != null) ? getSiteModel().getDefaultBoard() : null;
    }

    /**
     * Collects the hardware units of active modules only, then sorts them by HardwareUnit's
     * natural ordering; the result is an empty list when there is no site model.
     */
    public List<? extends HardwareUnit> getSortedUnits()
    {
        List<HardwareUnit> list = new ArrayList<HardwareUnit>();
        CabinetType cabinettype = getSiteModel();
        if (cabinettype != null)
        {
            Iterator<HwUnit2> iterator1 = cabinettype.getHwUnits().iterator();
            do
            {
                if (!iterator1.hasNext())
                {
                    break;
                }
                HwUnit2 hwunit2 = iterator1.next();
                if (hwunit2.isActive())
                {
                    Iterator<HardwareUnit> iterator = hwunit2.getHardwareUnits().iterator();
                    while (iterator.hasNext())
                    {
                        HardwareUnit hardwareunit = iterator.next();
                        list.add(hardwareunit);
                    }
                }
            } while (true);
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Reacts to exactly two kinds of observable, a cell or the hardware configuration model; any
     * other notification is ignored.
     */
    @Override
    public void update(Observable observable, Object obj)
    {
        if (observable instanceof AbstractCell)
        {
            // The change is marked before refreshCell, whose fireChange follows.
            setChanged();
            refreshCell((AbstractCell) observable);
            return;
        }
        if (observable instanceof HWConfigurationModel)
        {
            // Units are matched by their toString text rather than by identity, so a unit object
            // rebuilt with the same name stays assigned. For example, if the active units are A1
            // and A2 and a cell holds A1 and B3, only B3 is removed.
            List<HardwareUnit> list = (List<HardwareUnit>) getSortedUnits();
            Set<String> set = new HashSet<String>();
            HardwareUnit hardwareunit;
            for (Iterator<HardwareUnit> iterator = list.iterator(); iterator.hasNext(); set.add(hardwareunit.toString()))
            {
                hardwareunit = iterator.next();
            }

            for (Iterator<? extends AbstractCell> iterator1 = getCells().iterator(); iterator1.hasNext();)
            {
                AbstractCell cell = iterator1.next();
                Iterator<HardwareUnit> iterator2 = cell.getUnits().iterator();
                while (iterator2.hasNext())
                {
                    HardwareUnit hardwareunit1 = iterator2.next();
                    if (hardwareunit1 != null && !set.contains(hardwareunit1.toString()))
                    {
                        cell.removeUnit(hardwareunit1);
                    }
                }
                // Drops the cell's cached unit controls; refreshCells at the end of this branch
                // asks for them again through createUnitEntry.
                cell.clearUnitControls();
            }
            setChanged();
            fireChange(s_strings[22]);
            // Only cabinets that are not auto-configured get an issue added to each cell that
            // still needs a unit assignment; this check uses getSite() rather than getSiteModel().
            if (!getSite().getCabinetType().isAutoConfigured())
            {
                Iterator<? extends AbstractCell> iterator3 = getCells().iterator();
                while (iterator3.hasNext())
                {
                    AbstractCell cell = iterator3.next();
                    if (cell.needsUnitAssignment())
                    {
                        cell.addIssue(s_strings[23]);
                    }
                }
            }
            // Runs last, so the controls reflect the pruned assignments and the issues added
            // above.
            refreshCells();
            return;
        }
        else
        {
            return ;
        }
    }

    /**
     * Refreshes each cell in list order; each refreshCell call fires its own change event.
     */
    public void refreshCells()
    {
        Iterator<? extends AbstractCell> iterator = getCells().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            AbstractCell cell = iterator.next();
            refreshCell(cell);
        } while (true);
    }

    /**
     * Rebuilds the checkbox state of every hardware unit on the active modules for one cell. Each
     * checkbox is enabled when the unit is already assigned to the cell, or when it is of the same
     * band kind and canUseHardware accepts it. It is selected exactly when the unit is assigned.
     */
    public void refreshCell(AbstractCell cell)
    {
        if (cell != null)
        {
            List<HardwareUnit> list = new ArrayList<HardwareUnit>();
            Iterator<? extends HwUnit2> iterator = getActiveUnits().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                HwUnit2 hwunit2 = iterator.next();
                list.addAll(hwunit2.getHardwareUnits());
            } while (true);
            for (Iterator<HardwareUnit> iterator1 = list.iterator(); iterator1.hasNext();)
            {
                HardwareUnit hardwareunit = iterator1.next();
                AntennaCheckBox antennacheckbox = createUnitEntry(cell, hardwareunit);
                // Because && binds tighter than ||, a unit already in the cell stays enabled even
                // when canUseHardware would now reject it.
                boolean enabled = cell.getUnits().contains(hardwareunit) || isSameKindAs(cell, hardwareunit)
                        && canUseHardware(cell, hardwareunit);
                boolean selected = cell.getUnits().contains(hardwareunit);
                antennacheckbox.getToggleModel().setEnabled(enabled);
                antennacheckbox.getToggleModel().setSelected(selected);
                // The checkbox's own selected flag follows the auto-assign mode, which is separate
                // from the toggle model's selected state set just above.
                antennacheckbox.setSelected(isAutoAssign());
                antennacheckbox.getSelectedModel().refresh();
            }

        }
        // Fired even when the cell is null, in which case no controls were touched.
        fireChange(cell);
    }

    /**
     * Compares the candidate with the first unit already in the cell. An empty cell accepts
     * anything, and a dual-band unit on either side matches anything. Otherwise the lower-band
     * flags must match: a lower-only first unit against an upper-only candidate gives true against
     * false, so the result is false.
     */
    public boolean isSameKindAs(AbstractCell cell, HardwareUnit hardwareunit)
    {
        if (cell.getUnits().size() == 0)
        {
            return true;
        }
        HardwareUnit hardwareunit1 = (HardwareUnit) cell.getUnits().get(0);
        boolean firstLower = hardwareunit1.isLowerBand();
        boolean firstUpper = hardwareunit1.isUpperBand();
        boolean unitLower = hardwareunit.isLowerBand();
        boolean unitUpper = hardwareunit.isUpperBand();
        if (firstLower && firstUpper)
        {
            return true;
        }
        if (unitLower && unitUpper)
        {
            return true;
        }
        return firstLower == unitLower;
    }

    /**
     * Checks run in a fixed order. The carrier and canAccept checks always apply, but a cell whose
     * default config equals the subclass reference rule returns true before the module support,
     * availability and rule-conflict checks.
     */
    public boolean canUseHardware(AbstractCell cell, HardwareUnit hardwareunit)
    {
        if (!sharesCarrierWith(cell, hardwareunit))
        {
            return false;
        }
        if (!cell.canAccept(hardwareunit))
        {
            return false;
        }
        if (cell.getDefaultConfig().equals(getReferenceConfig()))
        {
            return true;
        }
        if (!hardwareunit.getModule().supports(cell))
        {
            return false;
        }
        if (!hardwareunit.isAvailable())
        {
            return false;
        }
        if (!isAllowedForCell(cell, hardwareunit))
        {
            return false;
        }
        return true;
    }

    protected abstract Rule getReferenceConfig();

    /**
     * A cell with no modules accepts any unit. Otherwise the unit's board and each cell module's
     * board are compared, with a missing board replaced by the site default; the first equal pair
     * gives true. If both boards are still null after the fallback, the pair does not match.
     */
    public boolean sharesCarrierWith(AbstractCell cell, HardwareUnit hardwareunit)
    {
        Set<HwUnit2> set = cell.getModules();
        if (set.size() < 1)
        {
            return true;
        }
        for (Iterator<HwUnit2> iterator = set.iterator(); iterator.hasNext();)
        {
            HwUnit2 hwunit2 = iterator.next();
            HwUnit2 unitModule = hardwareunit.getModule();
            // The unit's board does not depend on the loop variable; it is recomputed each pass
            // with the same fallback.
            BoardModel boardmodel = unitModule.getBoardModel() != null ? unitModule.getBoardModel()
                : getDefaultConfig();
            BoardModel otherBoard = hwunit2.getBoardModel() != null ? hwunit2.getBoardModel()
                : getDefaultConfig();
            if (boardmodel != null && otherBoard != null && boardmodel.equals(otherBoard))
            {
                return true;
            }
        }

        return false;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * The index is stored before the lookup, and isCellIdAvailable uses it to skip the row being
     * edited. When the index is out of range, getValueAt returns EMPTY and no cell is refreshed,
     * but the index is kept anyway.
     */
    public void setSelectedIndex(int i)
    {
        selectedIndex = i;
        Object obj = getValueAt(selectedIndex, 0);
        if (obj instanceof AbstractCell)
        {
            AbstractCell cell = (AbstractCell) obj;
            refreshCell(cell);
        }
    }

    /**
     * The TreeSet sorts by the units' natural order and collapses duplicates by compareTo, so a
     * unit assigned to two cells appears once.
     */
    public Set<? extends HardwareUnit> getAssignedUnits()
    {
        Set<HardwareUnit> set = new TreeSet<HardwareUnit>();
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            set.addAll(cell.getUnits());
        }

        return set;
    }

    /**
     * Keeps the order in which modules are first met while walking the cells, with each module
     * listed once.
     */
    public Set<HwUnit2> getUsedSectors()
    {
        Set<HwUnit2> set = new LinkedHashSet<HwUnit2>();
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell.getModules().size() > 0)
            {
                set.addAll(cell.getModules());
            }
        }

        return set;
    }

    public abstract int getCapacity();

    public abstract boolean isExpandable();

    /**
     * Every cell must report itself configured and all cell IDs must differ; an empty cell list
     * passes both checks and gives true.
     */
    public boolean isFullyConfigured()
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell abstractcell = iterator.next();
            if (!abstractcell.isConfigured())
            {
                return false;
            }
        }

        return hasUniqueCellIds();
    }

    public boolean isComplete()
    {
        return isFullyConfigured();
    }

    /**
     * Unset IDs of -1 are compared like any other value, so two cells with unset IDs count as
     * duplicates. With IDs 1, 2, 1 the check returns false on the third cell.
     */
    public boolean hasUniqueCellIds()
    {
        List<Integer> list = new ArrayList<Integer>();
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell abstractcell = iterator.next();
            if (list.contains(Integer.valueOf(abstractcell.getCellId())))
            {
                return false;
            }
            list.add(Integer.valueOf(abstractcell.getCellId()));
        }

        return true;
    }

    /**
     * Checks the assigned units of each cell, while hasCellWithoutSectors checks getUnitsInUse
     * instead.
     */
    public boolean hasEmptyCell()
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell.getUnits().size() == 0)
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasCellWithoutSectors()
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell.getUnitsInUse().size() == 0)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * An ID of -1 marks a cell whose ID has not been set, the same marker allCellsBound uses.
     */
    public boolean hasUnsetCellId()
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell.getCellId() == -1)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false early when the model is expandable, no module is commissioned, or any cell is
     * empty or lacks units in use. Otherwise it returns true as soon as one module is commissioned
     * and has free capacity.
     */
    public boolean hasUnassignableUnit()
    {
        if (isExpandable() || !hasActiveUnit() || hasEmptyCell() || hasCellWithoutSectors())
        {
            return false;
        }
        for (Iterator<HwUnit2> iterator = getSiteModel().getHwUnits().iterator(); iterator.hasNext();)
        {
            HwUnit2 hwunit2 = iterator.next();
            if (isAssignable(hwunit2))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Protected so that subclasses can change which modules count toward hasUnassignableUnit.
     */
    protected boolean isAssignable(HwUnit2 hwunit2)
    {
        return !hwunit2.isUncommissioned() && hwunit2.hasFreeCapacity();
    }

    /**
     * Counts cells whose isConfigured is false, the same test isFullyConfigured applies.
     */
    public int countIncompleteCells()
    {
        int i;
        Iterator<? extends AbstractCell> iterator;
        i = 0;
        iterator = getCells().iterator();
        AbstractCell cell;
        while (iterator.hasNext())
        {
            cell = iterator.next();
            if (!cell.isConfigured())
            {
                i++;
            }
        }
        return i;
    }

    /**
     * A null or blank string gives false, and text that is not an integer makes parseInt throw
     * NumberFormatException. The row at selectedIndex is skipped, so a cell may keep its own ID:
     * with IDs [5, 7], selectedIndex 0 and input "5", the result is true.
     */
    public boolean isCellIdAvailable(String s)
    {
        if (s != null && !s.trim().isEmpty())
        {
            int id = Integer.parseInt(s);
            for (int i = 0; i < getCells().size(); i++)
            {
                AbstractCell abstractcell = (AbstractCell) getCells().get(i);
                if (i != selectedIndex && id == abstractcell.getCellId())
                {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Any commissioned module counts, whether or not it is active.
     */
    public boolean hasActiveUnit()
    {
        for (Iterator<HwUnit2> iterator = getSiteModel().getHwUnits().iterator(); iterator.hasNext();)
        {
            HwUnit2 hwunit2 = iterator.next();
            if (!hwunit2.isUncommissioned())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums each cell's capacity usage, skipping null entries in the cell list.
     */
    public int getTotalWeight()
    {
        int units = 0;

        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell != null)
            {
                units = units + cell.getCapacityUsage();
            }
        }

        return units;
    }

    /**
     * Walks the cells attached to the module and counts their units that belong to this module and
     * are TX-used by that cell. A unit listed by two such cells is counted once per cell.
     */
    public int countTxUsage(HwUnit2 hwunit2)
    {
        int units = 0;
        for (Iterator<? extends AbstractCell> iterator = hwunit2.getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            for (Iterator<HardwareUnit> iterator1 = cell.getUnits().iterator(); iterator1.hasNext();)
            {
                HardwareUnit hardwareunit = iterator1.next();
                if (hardwareunit.getModule().equals(hwunit2) && hardwareunit.isTxUsedBy(cell))
                {
                    units++;
                }
            }

        }

        return units;
    }

    /**
     * Same walk as countTxUsage, but it counts RX use.
     */
    public int countRxUsage(HwUnit2 hwunit2)
    {
        int units = 0;
        for (Iterator<? extends AbstractCell> iterator = hwunit2.getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            for (Iterator<HardwareUnit> iterator1 = cell.getUnits().iterator(); iterator1.hasNext();)
            {
                HardwareUnit hardwareunit = iterator1.next();
                if (hardwareunit.getModule().equals(hwunit2) && hardwareunit.isRxUsedBy(cell))
                {
                    units++;
                }
            }

        }

        return units;
    }

    /**
     * A null list gives 0; otherwise it is the sum of countTxUsage over every module in the list.
     */
    public int sumTxUsage(UnitList unitlist)
    {
        int units = 0;
        if (unitlist != null)
        {
            for (Iterator<? extends HwUnit2> iterator = unitlist.iterator(); iterator.hasNext();)
            {
                HwUnit2 hwunit2 = iterator.next();
                units = units + countTxUsage(hwunit2);
            }

        }
        return units;
    }

    /**
     * A null list gives 0; otherwise it is the sum of countRxUsage over every module in the list.
     */
    public int sumRxUsage(UnitList unitlist)
    {
        int units = 0;
        if (unitlist != null)
        {
            for (Iterator<? extends HwUnit2> iterator = unitlist.iterator(); iterator.hasNext();)
            {
                HwUnit2 hwunit2 = iterator.next();
                units = units + countRxUsage(hwunit2);
            }

        }
        return units;
    }

    /**
     * Sums each cell's defined-unit count; isOverCapacity and isOverLimit compare this total with
     * the bandwidth limits.
     */
    public int getTotalBandwidth()
    {
        int units = 0;
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            units += cell.countDefinedUnits();
        }
        return units;
    }

    public int getCellCount()
    {
        return getCells().size();
    }

    /**
     * Builds a new list on each call, containing only modules that report themselves active; it is
     * empty when there is no site model.
     */
    public List<? extends HwUnit2> getActiveUnits()
    {
        List<HwUnit2> list = new ArrayList<HwUnit2>();
        if (getSiteModel() != null)
        {
            Iterator<? extends HwUnit2> iterator = getSiteModel().getHwUnits().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                HwUnit2 hwunit2 = iterator.next();
                if (hwunit2.isActive())
                {
                    list.add(hwunit2);
                }
            } while (true);
        }
        return list;
    }

    /**
     * Matches on the cell's ID text, so the argument must be in the same text form; the first
     * match wins, and null is returned when none matches.
     */
    public AbstractCell findCellById(String s)
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell abstractcell = iterator.next();
            if (abstractcell.getCellIdText().equals(s))
            {
                return abstractcell;
            }
        }

        return null;
    }

    /**
     * The new cell is marked modified and observed by this model, so later changes to the cell
     * reach update(); refreshCell then builds its controls and fires the change.
     */
    public AbstractCell addCell(int i)
    {
        AbstractCell cell = getSiteModel().createCell(i);
        cell.getEditState().setModified(true);
        cell.addObserver(this);
        setChanged();
        refreshCell(cell);
        return cell;
    }

    public abstract String formatLicences(List<LicenceValue> list);

    /**
     * Deregisters before removal so that this model no longer receives the cell's notifications.
     * It then calls the subclass hook and fires a change with this model.
     */
    public void removeCell(AbstractCell cell)
    {
        cell.deleteObserver(this);
        getSiteModel().removeCell(cell);
        onCellChanged(cell);
        setChanged();
        fireChange(this);
    }

    /**
     * Does nothing when no cell has that ID text; unlike removeCell, it does not call
     * onCellChanged.
     */
    public void removeCellById(String s)
    {
        AbstractCell cell = findCellById(s);
        if (cell != null)
        {
            cell.deleteObserver(this);
            getSiteModel().removeCell(cell);
            setChanged();
            fireChange(this);
        }
    }

    public abstract void onCellChanged(AbstractCell cell);

    /**
     * parseInt throws NumberFormatException on non-numeric text before the cell is touched; the
     * change event carries the whole cell list.
     */
    public void setCellId(String s, AbstractCell cell)
    {
        int id = Integer.parseInt(s);
        cell.setCellId(id);
        setChanged();
        fireChange(getCells());
    }

    public boolean isOwned()
    {
        return getCabinet().isOwned();
    }

    /**
     * Uses the extended weight limit when the cabinet has extended capacity. A limit of -1 on
     * either axis disables the whole check. With limits of 10 weight and 8 bandwidth, a total
     * weight of 11 gives true.
     */
    public boolean isOverCapacity()
    {
        CabinetType cabinettype = getSiteModel();
        if (cabinettype != null)
        {
            int i = cabinettype.hasExtendedCapacity() ? cabinettype.getExtendedWeightLimit() : cabinettype.getWeightLimit();
            int x = cabinettype.getBandwidthLimit();

            if (x == -1 || i == -1)
            {
                return false;
            }
            else
            {
                return getTotalWeight() > i || getTotalBandwidth() > x;
            }
        }

        return false;
    }

    public boolean isOverLimit()
    {
        CabinetType cabinettype = getSiteModel();
        // The licensed limits are checked only when the cabinet has a licence config, or when its
        // default board is not single-sector.
        if (cabinettype != null && (cabinettype.getLicenceConfig() != null || (cabinettype.getDefaultBoard() != null && !cabinettype
                .getDefaultBoard().isSingleSector())))
        {
            int j = cabinettype.getLicensedWeightLimit();
            int k = cabinettype.getLicensedBandwidthLimit();
            // As in isOverCapacity, -1 for either licensed limit means no limit, and the result is
            // false.
            if (k == -1 || j == -1)
            {
                return false;
            }
            else
            {
                return getTotalWeight() > j || getTotalBandwidth() > k;
            }
        }
        else
        {
            return false;
        }
    }

    public boolean isSiteValid()
    {
        return getSiteModel().isValid();
    }

    /**
     * Reports the free cell slots on the module with the smallest positive maximum; with a maximum
     * of 6 cells and 4 used the result is 2, and it is 0 when no module qualifies.
     */
    public int getRemainingCapacity()
    {
        HwUnit2 hwunit2 = findSmallestUnit();
        return hwunit2 != null ? hwunit2.getMaxCells() - hwunit2.getUsedCells() : 0;
    }

    /**
     * Only modules that already carry at least one cell and have a positive maximum are
     * considered; the strict < keeps the first module when two have equal maxima.
     */
    public HwUnit2 findSmallestUnit()
    {
        int i = 0x7fffffff;
        HwUnit2 smallest = null;
        CabinetType cabinettype = getSiteModel();
        if (cabinettype != null)
        {
            for (Iterator<HwUnit2> iterator = cabinettype.getHwUnits().iterator(); iterator.hasNext();)
            {
                HwUnit2 hwunit2 = iterator.next();
                if (hwunit2.getCells().size() > 0 && hwunit2.getMaxCells() > 0 && hwunit2.getMaxCells() < i)
                {
                    i = hwunit2.getMaxCells();
                    smallest = hwunit2;
                }
            }
        }

        return smallest;
    }

    /**
     * Compares every module's cell count with the smallest module's remaining slots, recomputed on
     * each pass: with 2 slots left, a module carrying 3 cells gives true.
     */
    public boolean hasOverloadedUnit()
    {
        CabinetType cabinettype;
        cabinettype = getSiteModel();
        if (cabinettype != null)
        {
            Iterator<HwUnit2> iterator = cabinettype.getHwUnits().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                HwUnit2 hwunit2 = iterator.next();
                if (hwunit2.getCells().size() > getRemainingCapacity())
                {
                    return true;
                }
            } while (true);
        }
        return false;
    }

    /**
     * Picks the non-spare module carrying the most cells, keeping the first on ties. Because the
     * start value is -1, a module with zero cells can still be returned.
     */
    public HwUnit2 findLargestUnit()
    {
        int i = -1;
        HwUnit2 largest = null;
        CabinetType cabinettype = getSiteModel();
        if (cabinettype != null)
        {
            for (Iterator<HwUnit2> iterator = cabinettype.getHwUnits().iterator(); iterator.hasNext();)
            {
                HwUnit2 hwunit2 = iterator.next();
                if (!hwunit2.isSpare() && hwunit2.getCells().size() > i)
                {
                    i = hwunit2.getCells().size();
                    largest = hwunit2;
                }
            }
            return largest;
        }
        return null;
    }

    public boolean isRestricted()
    {
        return getCabinet().isRestricted();
    }

    /**
     * A missing cabinet means no editing, as does a read-only one.
     */
    public boolean isEditAllowed()
    {
        if (getCabinet() == null)
        {
            return false;
        }
        else
        {
            return !getCabinet().isReadOnly();
        }
    }

    public abstract String getHeader();

    /**
     * Any exception while reading the cells is reported as an empty table.
     */
    @Override
    public int getRowCount()
    {
        try
        {
            return getCells().size();
        }
        catch (Exception exception)
        {
            return 0;
        }
    }

    /**
     * The column index is ignored: every column of a row returns the cell object itself, and rows
     * outside the range return EMPTY.
     */
    @Override
    public Object getValueAt(int i, int j)
    {
        if (i >= 0 && i < getRowCount())
        {
            return getCells().get(i);
        }
        else
        {
            return EMPTY;
        }
    }

    /**
     * Null or empty input and rows past the end are ignored.
     */
    @Override
    public void setValueAt(Object obj, int i, int j)
    {
        if (obj != null && !"".equals(obj.toString()))
        {
            if (i >= getCells().size())
            {
                return;
            }
            // Round-tripping through parseInt normalises the text, so "04" becomes "4" before it
            // is compared with other IDs; non-numeric text throws NumberFormatException out of
            // this method.
            String s = String.valueOf(Integer.parseInt(obj.toString()));
            for (int k = 0; k < getCells().size(); k++)
            {
                AbstractCell Cell = getCells().get(k);
                // A clash with another row fires an error panel and sets duplicateFound; the cell
                // keeps its old ID.
                if (k != i && String.valueOf(Cell.getCellId()).equals(s))
                {
                    // create warning panel
                    EventSink2 packagedetailspanel = EventSink2.createError(
                        getText(s_strings[0]),
                        getText(s_strings[2]),
                        ComponentText.format(s_strings[1],
                        s));
                    packagedetailspanel.setType(2);
                    fireChange(packagedetailspanel);

                    duplicateFound = true;
                    return;
                }
            }

            duplicateFound = false;
            AbstractCell Cell = getCells().get(i);
            String s1 = String.valueOf(Cell.getCellId());
            // With an old ID of 3 and input "04", setCellId fires the cell list and then a pair of
            // old and new text, {"3", "4"}.
            if (isCellIdChanged(Cell, s))
            {
                setCellId(s, Cell);
                fireChange(new String[]
                {
                    s1, s
                });
            }
        }
    }

    /**
     * Compares text forms, so the argument must already be normalised the way setValueAt does it.
     */
    private boolean isCellIdChanged(AbstractCell Cell, String s)
    {
        if (!s.equals(String.valueOf(Cell.getCellId())))
        {
            return true;
        }
        return false;
    }

    public boolean isDuplicateFound()
    {
        return duplicateFound;
    }

    /**
     * Returns a single root node. Its own rows come from fillTreeNodes and are attached only if
     * there is at least one. The children follow in order: one per cell, then the equipment node.
     */
    @Override
    public List<TreeElement> buildTreeNodes(CommissionContext commissioncontext)
    {
        TreeNode3 treenode3 = new TreeNode3(
            getText(s_strings[27]), true, 1, null);
        TreeNode2 treenodedata = new TreeNode2(false, false);
        // The return value is ignored; the rows are read back from the node object that was passed
        // in.
        fillTreeNodes(treenodedata);
        if (treenodedata.getRows().size() > 0)
        {
            treenode3.setData(treenodedata);
        }
        addCellNodes(treenode3);
        addDetailNodes(treenode3);
        List<TreeElement> list = new ArrayList<TreeElement>();
        list.add(treenode3);
        return list;
    }

    /**
     * The child is marked as having content only when the site lists equipment units, and each
     * unit becomes one row holding its name.
     */
    protected void addDetailNodes(TreeNode3 treenode3)
    {
        List<HwUnit2> list = getSiteModel().getEquipmentUnits();
        TreeNode3 childNode = new TreeNode3(getText(s_strings[17]),
            list.size() > 0, 1, null);
        TreeNode2 treenodedata = new TreeNode2(false, false);
        for (Iterator<HwUnit2> iterator = list.iterator(); iterator.hasNext();)
        {
            HwUnit2 hwunit2 = iterator.next();
            Vector<String> vector = new Vector<String>();
            vector.add(hwunit2.getName());
            treenodedata.addRow(vector);
        }

        if (list.size() > 0)
        {
            childNode.setData(treenodedata);
        }
        treenode3.addChild(childNode);
    }

    /**
     * The loop's update clause builds and adds a node after the body reads each cell, so the cell
     * nodes follow the cell list order.
     */
    protected void addCellNodes(TreeNode3 treenode3)
    {
        AbstractCell cell;
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext(); addCellNode(
            treenode3, createCellNode(cell)))
        {
            cell = iterator.next();
        }

    }

    /**
     * The node title is a table text followed by a space and the cell ID; the rows come from the
     * subclass's addCellRows.
     */
    protected void addCellNode(TreeNode3 treenode3, CellNode cellnode)
    {
        TreeNode3 childNode = new TreeNode3(getText(s_strings[9])
            + " " +  cellnode.getCellId(), true, 1, //$NON-NLS-1$
            null);
        TreeNode2 treenodedata = new TreeNode2(false, false);
        childNode.setData(addCellRows(treenodedata, cellnode));
        treenode3.addChild(childNode);
    }

    protected abstract CellNode createCellNode(Object obj);

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    protected List<HardwareUnit> sortUnits(List<? extends HardwareUnit> list)
    {
        List<HardwareUnit> list1 = (List<HardwareUnit>) new ArrayList<HardwareUnit>(list);
        Collections.sort(list1);
        return list1;
    }

    protected abstract TreeNode2 fillTreeNodes(TreeNode2 treenodedata);

    /**
     * The first row always pairs a label with the status text. A second row with the page count is
     * added only when paging is enabled.
     */
    protected TreeNode2 addSummaryRows(TreeNode2 treenodedata)
    {
        Vector<String> vector = new Vector<String>();
        String s = getStatusLabel();
        vector.add(messages.getString(s_strings[21])
            + "");
        vector.add(s);
        treenodedata.addRow(vector);
        if (isPagingEnabled())
        {
            Vector<String> vector2 = new Vector<String>();
            vector2.add(getText(s_strings[20]) + "");
            StringBuilder builder = new StringBuilder();
            builder.append(getText(s_strings[19]));
            builder.append( " ");
            ComponentText.appendCount(builder,
                getPageCount(), getText(s_strings[18]));
            builder.append("");
            vector2.add(builder.toString());
            treenodedata.addRow(vector2);
        }
        return treenodedata;
    }

    /**
     * Picks one of two message keys depending on whether the model is in multi-cell mode.
     */
    protected String getStatusLabel()
    {
        return isMultiCell() ? messages.getString(s_strings[26]) : messages
            .getString(s_strings[25]);
    }

    protected abstract TreeNode2 addCellRows(TreeNode2 treenodedata, CellNode cellnode);

    protected abstract TreeNode2 addCellDetails(TreeNode2 treenodedata, CellNode cellnode);

    /**
     * First checks the unit's rules against the other cells on each of this cell's modules, with
     * this cell itself removed. If the unit's module is not yet among the cell's modules, it also
     * checks against every cell on that module. The same rule list is passed to every check, so
     * rules removed by one hasConflict call stay removed for the next.
     */
    protected boolean isAllowedForCell(AbstractCell cell, HardwareUnit hardwareunit)
    {
        List<Rule> list = cell.getRules(hardwareunit);

        for (Iterator<HwUnit2> iterator = cell.getModules().iterator(); iterator.hasNext();)
        {
            HwUnit2 hwunit2 = iterator.next();
            Set<AbstractCell> set = new HashSet<AbstractCell>(hwunit2.getCells());
            set.remove(cell);
            if (hasConflict(set, list))
            {
                return false;
            }
        }

        HwUnit2 module = hardwareunit.getModule();
        if (!cell.getModules().contains(module))
        {
            Set<AbstractCell> set1 = module.getCells();
            if (hasConflict(set1, list))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports a conflict at once if any cell has an empty active-rule list. Otherwise it removes
     * from the candidate list every rule incompatible with some non-Checkable rule of any cell,
     * and reports a conflict when none remain. For example, candidates [A, B] against a cell with
     * [C], where only A clashes with C, leave [B] and return false. The caller's list is modified
     * in place.
     */
    public boolean hasConflict(Set<AbstractCell> set, List<Rule> list)
    {
        List<Rule>[] alist = new List[set.size()];
        int i = 0;
        for (Iterator<AbstractCell> iterator = set.iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            alist[i++] = cell.getActiveRules();
        }

        List[] lists = alist;
        int j = lists.length;
        for (int k = 0; k < j; k++)
        {
            List<Rule> list1 = lists[k];
            // A null rule list is skipped here; only an empty list counts as a conflict.
            if (list1 != null && list1.isEmpty())
            {
                return true;
            }
        }

        for (int l = 0; l < alist.length; l++)
        {
            List<Rule> list1 = alist[l];
            for (Iterator<Rule> iterator1 = list.listIterator(); iterator1.hasNext();)
            {
                Rule rule = iterator1.next();
                for (Iterator<Rule> iterator2 = list1.listIterator(); iterator2.hasNext();)
                {
                    Rule other = iterator2.next();
                    if (!(other instanceof Checkable) && !rule.isCompatibleWith(other, getSite()))
                    {
                        iterator1.remove();
                        // Stops comparing this candidate once it has been removed, so it is not
                        // removed twice.
                        break;
                    }
                }

            }

        }

        // With an empty set no rule is removed, so the result depends only on whether the
        // candidate list was already empty.
        return list.isEmpty();
    }

    public static int getMinCount()
    {
        return minCount;
    }

    public static int getMaxCount()
    {
        return maxCount;
    }

    /**
     * Static: the new minimum applies to every instance.
     */
    public static void setMinCount(int i)
    {
        minCount = i;
    }

    /**
     * Static: the new maximum applies to every instance.
     */
    public static void setMaxCount(int i)
    {
        maxCount = i;
    }

    public void setEditingEnabled(boolean flag)
    {
        editingEnabled = flag;
    }

    public boolean isEditingEnabled()
    {
        return editingEnabled;
    }

    public abstract boolean isAutoAssign();

    /**
     * Without a cell, a standalone checkbox is built on each call; with a cell, the cell supplies
     * its own control for the unit.
     */
    public AntennaCheckBox createUnitEntry(AbstractCell cell, HardwareUnit hardwareunit)
    {
        Object obj = null;
        if (cell == null)
        {
            return new AntennaCheckBox(null, hardwareunit, this);
        }
        else
        {
            return cell.getUnitControlFor(hardwareunit, this);
        }
    }

    public boolean isSingleSite()
    {
        return singleSite;
    }

    /**
     * True only for a cell with exactly four defined units.
     */
    public boolean hasFourWayCell()
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell.countDefinedUnits() == 4)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs a four-unit cell on a site that is not flagged as single-site.
     */
    public boolean isMultiSectorOnly()
    {
        return hasFourWayCell() && !isSingleSite();
    }

    public boolean isLocked()
    {
        return locked;
    }

    /**
     * Paging requires multi-cell mode and more than FIRST_PAGE_SIZE cells.
     */
    public boolean isPagingEnabled()
    {
        return isMultiCell() && hasMultiplePages();
    }

    /**
     * Counts only the pages after the first: 20 cells give ceil((20 - 12) / 6) = 2 and 13 cells
     * give 1, while the result is 0 whenever paging is disabled.
     */
    public int getPageCount()
    {
        return !isPagingEnabled() ? 0 : (int) (Math.ceil((double) (getCellCount() - FIRST_PAGE_SIZE)
            / (double) PAGE_SIZE));
    }

    public boolean hasMultiplePages()
    {
        return getCellCount() > FIRST_PAGE_SIZE;
    }

    /**
     * False without a site model; otherwise true when the site lists at least one capacity unit.
     */
    public boolean hasCapacityUnits()
    {
        return getSiteModel() == null ? false : !getSiteModel().getCapacityUnits()
            .isEmpty();
    }

    /**
     * All four conditions must hold, starting with the global capacity feature flag and ending
     * with the cell's own module check.
     */
    public boolean canEditCell(AbstractCell Cell)
    {
        return FeatureFactory.isCapacityFeatureEnabled() && getSiteModel().isCapacityEditable() && hasCapacityUnits()
            && Cell.allModulesValid();
    }

    public abstract EventSink2 createPanel(boolean flag);

    /**
     * Same result as hasCapacityUnits.
     */
    public boolean hasConfiguredUnits()
    {
        return hasCapacityUnits();
    }

    public String getTitle()
    {
        return title != null ? title : EMPTY;
    }

    /**
     * Only the second argument is escaped before both are formatted into the pattern from the
     * table.
     */
    public void setTitle(String s, String s1)
    {
        title = ComponentText.format(s_strings[16], s,
            ComponentText.escape(s1));
    }

    public abstract boolean isSelectable();

    public boolean isSingleSectorSite()
    {
        return getSiteModel().getDefaultBoard().isSingleSector();
    }

    /**
     * True when some non-null cell is unbound and reports a multi-unit default.
     */
    public boolean hasActiveCell()
    {
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell != null && !cell.isBound() && cell.isMultiUnitDefault())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts the non-null cells that have a set ID and are bound, and requires that count to equal
     * the list size. An empty list therefore gives true, and any null entry gives false.
     */
    public boolean allCellsBound()
    {
        Set<AbstractCell> set = new HashSet<AbstractCell>();
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            AbstractCell cell = iterator.next();
            if (cell != null && cell.getCellId() != -1 && cell.isBound())
            {
                set.add(cell);
            }
        }

        return set.size() == getCells().size();
    }

    public void setSingleSite(boolean flag)
    {
        singleSite = flag;
    }

    /**
     * Reads and writes the same field as isEditingEnabled and setEditingEnabled.
     */
    public boolean isEditingEnabledFlag()
    {
        return editingEnabled;
    }

    public void setEditingEnabledFlag(boolean flag)
    {
        editingEnabled = flag;
    }

    public boolean isPendingChange()
    {
        return pendingChange;
    }

    public void setPendingChange(boolean flag)
    {
        pendingChange = flag;
    }

    public void setCellLimit(int i)
    {
        cellLimit = i;
    }

    public int getCellLimit()
    {
        return cellLimit;
    }

    public void setOffset(int i)
    {
        offset = i;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getSpareCount()
    {
        return spareCount;
    }

    public void setSpareCount(int i)
    {
        spareCount = i;
    }

    /**
     * Rebuilds each cell's per-unit state map. In auto-assign mode an existing state is written
     * back unchanged. Otherwise the state is derived from TX and RX use, and a unit using neither
     * keeps whatever state it had. States of units no longer assigned are then dropped. Only
     * setChanged is called; no event is fired.
     */
    public void syncAssignments()
    {
        AbstractCell cell;
        HardwareUnit hardwareunit;
        for (Iterator<? extends AbstractCell> iterator = getCells().iterator(); iterator.hasNext();)
        {
            cell = iterator.next();
            Iterator<HardwareUnit> iterator1 = cell.getUnits().iterator();
            while (iterator1.hasNext())
            {
                hardwareunit = iterator1.next();
                if (isAutoAssign() && cell.getUnitState(hardwareunit) != null)
                {
                    cell.putUnitState(hardwareunit, cell.getUnitState(hardwareunit));
                }
                else
                {
                    SectorModeOption sectormodeoption = null;
                    if (hardwareunit.isTxUsedBy(cell) && hardwareunit.isRxUsedBy(cell))
                    {
                        sectormodeoption = new SectorModeOption(
                            PortUsage.UsageType.RX_AND_TX_USED);
                    }
                    else if (hardwareunit.isTxUsedBy(cell))
                    {
                        sectormodeoption = new SectorModeOption(
                            PortUsage.UsageType.TX_USED);
                    }
                    else if (hardwareunit.isRxUsedBy(cell))
                    {
                        sectormodeoption = new SectorModeOption(
                            PortUsage.UsageType.RX_USED);
                    }
                    if (sectormodeoption != null)
                    {
                        cell.putUnitState(hardwareunit, sectormodeoption);
                    }
                }
            }

            // Keys are collected first and removed afterwards, so the state map's key set is not
            // modified while it is being iterated.
            List<HardwareUnit> list = new ArrayList<HardwareUnit>();
            for (Iterator<HardwareUnit> iterator2 = cell.getUnitStates().keySet().iterator(); iterator2
                .hasNext();)
            {
                HardwareUnit hardwareunit1 = iterator2.next();
                if (!cell.getUnits().contains(hardwareunit1))
                {
                    list.add(hardwareunit1);
                }
            }

            for (Iterator<HardwareUnit> iterator3 = list.iterator(); iterator3.hasNext();)
            {
                HardwareUnit hardwareunit1 = iterator3.next();
                cell.getUnitStates().remove(hardwareunit1);
            }

        }

        setChanged();
    }

    public boolean isMultiCell()
    {
        return multiCell;
    }

    public void setMultiCell(boolean flag)
    {
        multiCell = flag;
    }

    public void setLocked(boolean flag)
    {
        locked = flag;
    }

    /**
     * As with setTitle, only the second argument is escaped before formatting.
     */
    public void setSummary(String s, String s1)
    {
        summary = ComponentText.format(s_strings[24], s,
            ComponentText.escape(s1));
    }

    public String getSummary()
    {
        return summary;
    }

    /**
     * Needs a cabinet that is both commissioned and editable; a missing cabinet gives false.
     */
    public boolean isConfigurable()
    {
        if (getCabinet() == null)
        {
            return false;
        }
        else
        {
            CabinetType sitemodel = getCabinet();
            return sitemodel.isCommissioned() && sitemodel.isEditable();
        }
    }

    public String getSiteName()
    {
        return siteName;
    }

    public void setSiteName(String s)
    {
        siteName = s;
    }

    /**
     * A cell without a preferred group accepts a unit from any module; otherwise the unit's module
     * must belong to that group.
     */
    public boolean isPlacementAllowed(HardwareUnit hardwareunit, AbstractCell cell)
    {
        if (cell.getPreferredGroup() == null)
        {
            return true;
        }
        else
        {
            return hardwareunit.getModule().belongsTo(cell.getPreferredGroup());
        }
    }

    /**
     * Returns true when the site has no capacity units. Otherwise each cell's assigned modules
     * must all have the density of its first module. Different cells may still differ from each
     * other.
     */
    public boolean hasUniformDensity()
    {
        if (!hasCapacityUnits())
        {
            return true;
        }
        List<? extends AbstractCell> list = getCells();
        if (list != null)
        {
            for (Iterator<? extends AbstractCell> iterator = list.iterator(); iterator.hasNext();)
            {
                AbstractCell cell = iterator.next();
                List<HwUnit2> modules = cell.getAssignedModules();
                if (null != modules && !modules.isEmpty())
                {
                    int i = ((HwUnit2) modules.get(0)).getDensity();
                    int j = modules.size();
                    int k = 1;
                    while (k < j)
                    {
                        if (i != ((HwUnit2) modules.get(k)).getDensity())
                        {
                            return false;
                        }
                        k++;
                    }
                }
            }

        }
        return true;
    }

    /**
     * Looks across all active modules: true only when at least one has a positive density and
     * another has zero or less.
     */
    public boolean hasMixedDensity()
    {
        if (!hasCapacityUnits())
        {
            return false;
        }
        boolean withDensity = false;
        boolean withoutDensity = false;
        for (Iterator<? extends HwUnit2> iterator = getActiveUnits().iterator(); iterator.hasNext();)
        {
            HwUnit2 hwunit2 = iterator.next();
            if (hwunit2.getDensity() > 0)
            {
                withDensity = true;
            }
            else
            {
                withoutDensity = true;
            }
        }

        return withDensity && withoutDensity;
    }

    /**
     * Lists the names of active modules where none of the hardware units is TX- or RX-assigned,
     * joined by a separator from the table. With modules A (unused), B (used) and C (unused), the
     * text is A, separator, C.
     */
    public EventSink2 buildUnusedCellsWarning()
    {
        StringBuffer stringbuffer;
        List<? extends HwUnit2> list;
        boolean found;
        Iterator<? extends HwUnit2> iterator;
        stringbuffer = new StringBuffer();
        list = getActiveUnits();
        found = false;
        iterator = list.iterator();
        HwUnit2 hwunit2;
        while (iterator.hasNext())
        {
            hwunit2 = iterator.next();
            boolean used = false;
            Iterator<HardwareUnit> iterator1 = hwunit2.getHardwareUnits().iterator();
            do
            {
                if (!iterator1.hasNext())
                {
                    break;
                }
                HardwareUnit hardwareunit = iterator1.next();
                // One assigned unit is enough to treat the whole module as used, so the inner scan
                // stops there.
                if (hardwareunit.isTxAssigned() || hardwareunit.isRxAssigned())
                {
                    used = true;
                    break;
                }
            } while (true);
            if (!used)
            {
                if (!found)
                {
                    found = true;
                }
                // The separator goes only between names, never before the first name.
                if (stringbuffer.length() != 0)
                {
                    stringbuffer.append(s_strings[15]); //$NON-NLS-1$
                }
                stringbuffer.append(hwunit2.getName());
            }
        }

        // create warning panel
        if (found)
        {
            return EventSink2.create(messages.getString(s_strings[14]),
                messages.getString(s_strings[11]),
                ComponentText.format(s_strings[13], stringbuffer
                .toString()), s_strings[12]);
        }
        else
        {
            return EventSink2.empty();
        }
    }

    /**
     * Keeps the order of getSortedUnits and returns only units that report themselves flagged.
     */
    public List<HardwareUnit> getFlaggedUnits()
    {
        List<HardwareUnit> list = new ArrayList<HardwareUnit>();
        Iterator<? extends HardwareUnit> iterator = getSortedUnits().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            HardwareUnit hardwareunit = iterator.next();
            if (hardwareunit.isFlagged())
            {
                list.add(hardwareunit);
            }
        } while (true);
        return list;
    }

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean supportsMultiCell()
    {
        return false;
    }

    public abstract SpinnerModel createSpinnerModel();

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String s)
    {
        subtitle = s;
    }

    // Data of one cell, used to build the cell nodes of the tree view
    public class CellNode
    {

        /**
         * Filled by addHardwareEntries with one pair per assigned unit, and open to subclasses for
         * extra rows.
         */
        protected List<NameValuePair> entries;
        protected String              label;
        private String                cellType;
        private String                cellId;

        public List<NameValuePair> getEntries()
        {
            return entries;
        }

        public void setEntries(List<NameValuePair> list)
        {
            entries = list;
        }

        public String getCellType()
        {
            return cellType;
        }

        public void setCellType(String s)
        {
            cellType = s;
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String s)
        {
            label = s;
        }

        public String getCellId()
        {
            return cellId;
        }

        public void setCellId(String s)
        {
            cellId = s;
        }

        public CellNode()
        {
            entries = new ArrayList<NameValuePair>();
        }

        /**
         * Reads the ID, state name and a label made of the config name, a space and the licence
         * text from formatLicences. updateFromCell is called before the hardware entries are
         * added, so an override runs during construction and sees an empty entry list.
         */
        public CellNode(AbstractCell cell)
        {
            entries = new ArrayList<NameValuePair>();
            cellId = String.valueOf(cell.getCellId());
            cellType = cell.getStateName();
            label = cell.getCellConfig().getName() + " "
                + formatLicences(cell.getCellConfig()
                .getLicences());
            updateFromCell(cell);
            addHardwareEntries(cell);
        }

        /**
         * Uses a sorted copy of the cell's units, pairing each unit's text with its usage text for
         * this cell.
         */
        protected void addHardwareEntries(AbstractCell cell)
        {
            for (Iterator<HardwareUnit> iterator = sortUnits(cell.getUnits()).iterator(); iterator
                .hasNext();)
            {
                HardwareUnit hardwareunit = iterator.next();
                NameValuePair namevaluepair = new NameValuePair(hardwareunit
                    .toString(), hardwareunit.getUsageText(cell));
                entries.add(namevaluepair);
            }

        }

        /**
         * Empty hook for subclasses, called from the constructor before the hardware entries are
         * added.
         */
        public void updateFromCell(AbstractCell cell)
        {
        }

    }

    protected class NameValuePair
    {
        private String label;
        private String value;
        private String hint;

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String s)
        {
            label = s;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String s)
        {
            value = s;
        }

        public String getHint()
        {
            return hint;
        }

        public void setHint(String s)
        {
            hint = s;
        }

        /**
         * Stores the first argument as the value and the second as the hint; the label stays null
         * until setLabel is called.
         */
        public NameValuePair(String s, String s1)
        {
            value = s;
            hint = s1;
        }
    }

}
