/*
 * Shared base for configuration sources. It holds one instance of each standard rule and finds the
 * cabinet of the editable site through the runtime's BTSHwModelService. It also decides whether a
 * pending cell model may take a configuration, which only the paired rule can pass. Subclasses
 * supply rule lists through the collect methods. allMatch reads
 * AbstractConfiguration.shortCircuit, and getEditableModel can change that flag.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Set;

public abstract class ConfigurationBase implements ConfigurationSource {

    private static final String name = "";
    /**
     * isPermitted compares against pairedConfig by identity, so a separately created
     * FallbackExtendedConfiguration would not pass it; ParityRule checks cells against
     * defaultConfig.
     */
    public static final Configuration nullConfig = new BaseConfiguration();
    public static final Configuration fixedConfig = new ServiceConfiguration();
    public static final Configuration defaultConfig = new FallbackConfiguration();
    public static final Configuration singleSlotConfig = new SingleSlotRule();
    public static final Configuration bareConfig = new ServiceExtendedConfiguration();
    public static final Configuration pairedConfig = new FallbackExtendedConfiguration();
    public static final Configuration rangeConfig = new ExtendedConfiguration();
    public static final Configuration dualSlotConfig = new DualSlotRule();
    public static final Configuration sharedConfig = new FallbackRule();


    /**
     * True only when an editable cabinet exists and reports itself extensible; the model is looked
     * up twice, each time through the service.
     */
    public static boolean isEditModeActive() {
        if (getEditableModel() != null)
            return getEditableModel().isExtensible();
        return false;
    }

    /**
     * Looks up the editable site model under the class's name constant and returns its cabinet, or
     * null when there is none. On the null path, if ScfUpdateState.updateFlag is non-zero, it sets
     * AbstractConfiguration.shortCircuit to the opposite of the value read on entry, so later
     * scans that read the flag may behave differently.
     */
    public static CabinetModel getEditableModel() {
        boolean hwModelValidatorShortcutUnitprotector = false;
        hwModelValidatorShortcutUnitprotector = AbstractConfiguration.shortCircuit;
        AbstractSiteModel site = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
            .getEditableSiteModel(AbstractSiteModel.class, name);
        if (site != null)
            return site.getCabinetModel();
        if (ScfUpdateState.updateFlag != 0)
            AbstractConfiguration.shortCircuit = !hwModelValidatorShortcutUnitprotector;
        return null;
    }

    /**
     * Only pairedConfig can be permitted: every cell of the pending model must allow it, and the
     * model must form a symmetric pair; any other configuration returns false.
     */
    public boolean isPermitted(CellHwModel pending, Configuration configuration) {
        if (!allMatch(configuration, pending.getModels()))
            return false;
        if (configuration == pairedConfig)
            return isSymmetricPair(pending);
        return false;
    }

    /**
     * Subclasses add their rules, or their fallback rules, for the cell model to the list the
     * caller supplies.
     */
    protected abstract void collectRules(CellHwModel cellModel, List<Configuration> results);
    protected abstract void collectFallbacks(CellHwModel cellModel, List<Configuration> results);


    /**
     * An empty set yields true. When shortCircuit is set on entry, only the first cell is tested
     * and later cells are not examined.
     */
    protected boolean allMatch(Configuration config, Set<HwCell> cells) {
        boolean hwModelValidatorShortcutUnitprotector = false;
        hwModelValidatorShortcutUnitprotector = AbstractConfiguration.shortCircuit;

        for (HwCell cell : cells) {
            if (!cell.allows(config))
                return false;
            if (hwModelValidatorShortcutUnitprotector)
                break;
        }
        return true;
    }

    /**
     * A symmetric pair needs exactly two cells and two items, a pending model, both items
     * available to it, and both items in the same slot, numbered 1, 3 or 5. Example: two items in
     * slot 3 pass; slots 1 and 3, or slots 2 and 2, fail.
     */
    protected boolean isSymmetricPair(CellHwModel pending) {
        if (pending.getModels().size() != 2)
            return false;
        if (pending.getItemsCopy().size() != 2)
            return false;
        if (!pending.isPending())
            return false;

        HwItem x1 = pending.getItemsCopy().get(0);
        HwItem x2 = pending.getItemsCopy().get(1);
        if (!x1.getStateFor(pending).isAvailable() || !x2.getStateFor(pending).isAvailable())
            return false;

        if (x1.getNumber() != x2.getNumber())
            return false;
        int n = x1.getNumber();
        return n == 1 || n == 3 || n == 5;
    }

    /**
     * Like the other collect methods, subclasses append to the caller's list.
     */
    protected abstract void collectOptional(CellHwModel cellModel, List<Configuration> results);

    protected abstract void collectSingles(CellHwModel cellModel, List<Configuration> results);

    protected abstract void collectPairs(CellHwModel cellModel, List<Configuration> results);

}
