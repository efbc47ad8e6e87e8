/*
 * Accepts items for a single-model, one-slot service cell built from the pair of items at
 * positions 1 and 3. accepts first filters by model, position, item count and the partner item at
 * the other position, then decides by what the cell already holds. This configuration is never
 * blocked, restricted or exclusive and never matches a site.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

/**
 * Accepts only items at positions 1 and 3.
 */
public class ServiceStandardConfiguration extends ServiceConfiguration implements ConfigurationMarker {

    @Override
    public String getName() {
        return key;
    }

    @Override
    public boolean accepts(HwItem hwItem, CellHwModel cellHwModel) {
        // A cell spanning more than one model, or holding a model other than the item's, is
        // refused; a cell with no models lets any model through.
        if (cellHwModel.getModels().size() > 1) return false;
        if (!cellHwModel.getModels().isEmpty() && !cellHwModel.getModels().contains(hwItem.getModel())) return false;
        if (hwItem.getPosition() != 1 && hwItem.getPosition() != 3) return false;
        // Cells that already hold three or more items are refused outright.
        if (cellHwModel.getItemsCopy().size() > 2) return false;
        if (!isNeighbourValid(hwItem, cellHwModel)) return false;
        // With one item present, the new item is accepted when that existing item sits at 1 or 3.
        // In edit mode, models matching isAnyOf 5 or 6 skip this check: an existing item at 2 with
        // a new item at 3 passes only in edit mode.
        if (cellHwModel.getItemsCopy().size() == 1) {
            int pos = cellHwModel.getItemsCopy().get(0).getPosition();
            if (ConfigurationBase.isEditModeActive() && hwItem.getModel().isAnyOf(new int[] {5, 6}) && (hwItem.getPosition() == 1 || hwItem.getPosition() == 3)) {
                return true;
            }
            return pos == 1 || pos == 3;
        }

        // A cell reported empty by isEmpty3 accepts the item; a cell of two items accepts only a
        // position it already holds.
        if (cellHwModel.isEmpty3()) return true;
        int pos1 = cellHwModel.getItemsCopy().get(0).getPosition();
        int pos2 = cellHwModel.getItemsCopy().get(1).getPosition();
        int position = hwItem.getPosition();
        return position == pos1 || position == pos2;
    }

    /**
     * Items already in the cell pass at once; any other item fails if it is locked, or if it is
     * unmovable while the configuration is mandatory. Its partner at the other position must exist
     * and must not be both unavailable and locked. When the item cannot move, the partner must be
     * used by the cell or be movable; for example, an item at 3 checks the model's item at 1.
     */
    private boolean isNeighbourValid(HwItem hwItem, CellHwModel cellHwModel) {
        if (hwItem.belongsTo(cellHwModel)) return true;
        if (hwItem.getStatus().isLocked()) return false;
        if (isMandatory() && !hwItem.isMovable()) return false;
        // positions 1 and 3 are each other's neighbour
        int neighbour = hwItem.getPosition() == 1 ? 3 : 1;
        if (hwItem.getModel().getItem(neighbour) == null) return false;
        if (!hwItem.getModel().getItem(neighbour).isAvailableFor(cellHwModel) && hwItem.getModel().getItem(neighbour).getStatus().isLocked()) return false;
        if (!hwItem.isMovable() && !hwItem.getModel().getItem(neighbour).isUsedBy(cellHwModel) && !hwItem.getModel().getItem(neighbour).isMovable()) return false;
        return true;
    }

    @Override
    public boolean matchesSite(CellHwModel cellHwModel) {
        return false;
    }

    @Override
    public boolean isBlocked(CellHwModel cellModel) {
        return false;
    }

    @Override
    public int getSlotCount() {
        return 1;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * Returning false here means even the mandatory LockedServiceConfiguration is never
     * restricted.
     */
    @Override
    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }

    private static final String key = "".intern();

}
