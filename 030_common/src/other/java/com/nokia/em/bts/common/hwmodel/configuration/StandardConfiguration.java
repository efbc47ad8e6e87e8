/*
 * Accepts items for a single-model, one-slot cell built from a pair of adjacent positions, such as
 * 1-2, 3-4 and 5-6. accepts filters by model, item count and the pair neighbour through
 * isNeighbourValid, applies edit-mode position rules for some models, and then accepts by pair
 * membership. Blocking and slot count come from BaseConfiguration, while this class is never
 * restricted and never matches a site.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class StandardConfiguration extends BaseConfiguration implements ConfigurationMarker {

    @Override
    public String getName() {
        return key;
    }

    @Override
    public boolean accepts(HwItem hwItem, CellHwModel cellHwModel) {
        if (cellHwModel.getModels().size() > 1) return false;
        if (!cellHwModel.getModels().isEmpty() && !cellHwModel.getModels().contains(hwItem.getModel())) return false;
        if (cellHwModel.getItemsCopy().size() > 2) return false;
        if (!isNeighbourValid(hwItem, cellHwModel)) return false;
        // In edit mode with an empty cell, models matching isAnyOf 1 or 3 are accepted at once at
        // positions 1, 3, 5 and 6 and refused at 2 and 4; other positions and models fall through.
        if (cellHwModel.isEmpty3()) {
            switch (hwItem.getPosition()) {
                case 1:
                case 3:
                case 5:
                case 6:
                    if (ConfigurationBase.isEditModeActive() && hwItem.getModel().isAnyOf(new int[] {1, 3})) {
                        return true;
                    }
                    break;
                case 2:
                case 4:
                    if (ConfigurationBase.isEditModeActive() && hwItem.getModel().isAnyOf(new int[] {1, 3})) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        // (position + 1) / 2 maps positions 1 and 2 to 1, and 3 and 4 to 2, so the new item must
        // share the existing item's pair. An existing item at 3 accepts 4 (5 / 2 = 2) but not 5 (6
        // / 2 = 3), and edit-mode models matching 1 or 3 are still refused at 2 and 4.
        if (cellHwModel.getItemsCopy().size() == 1) {
            if (ConfigurationBase.isEditModeActive() && hwItem.getModel().isAnyOf(new int[] {1, 3}) && (hwItem.getPosition() == 2 || hwItem.getPosition() == 4)) {
                return false;
            }
            return (hwItem.getPosition() + 1) / 2 == (cellHwModel.getItemsCopy().get(0).getPosition() + 1) / 2;
        }

        // With two items present, only a position the cell already holds is accepted.
        if (cellHwModel.isEmpty3()) return true;
        int pos1 = cellHwModel.getItemsCopy().get(0).getPosition();
        int pos2 = cellHwModel.getItemsCopy().get(1).getPosition();
        int position = hwItem.getPosition();
        return position == pos1 || position == pos2;
    }

    /**
     * Subclasses reuse this check. An item already in the cell passes; otherwise an item that is
     * locked, present and unmovable fails, as does an unmovable item when the configuration is
     * mandatory. The neighbour must exist and must not be both unavailable and locked, and it must
     * be used by the cell or be movable when the item itself cannot move; position 5 pairs with 6,
     * and 6 with 5.
     */
    protected boolean isNeighbourValid(HwItem hwItem, CellHwModel cellHwModel) {
        if (hwItem.belongsTo(cellHwModel)) return true;
        if (hwItem.getStatus().isLocked() && hwItem.isPresent() && !hwItem.isMovable()) return false;
        if (isMandatory() && !hwItem.isMovable()) return false;
        int position = hwItem.getPosition();
        // odd positions pair with the next position, even ones with the previous
        int offset = position % 2 == 0 ? -1 : 1;
        HwItem neighbour = hwItem.getModel().getItem(position + offset);
        if (neighbour == null) return false;
        if (!neighbour.isAvailableFor(cellHwModel) && neighbour.getStatus().isLocked()) return false;
        if (!hwItem.isMovable() && !neighbour.isUsedBy(cellHwModel) && !neighbour.isMovable()) return false;
        return true;
    }

    @Override
    public boolean matchesSite(CellHwModel cellHwModel) {
        return false;
    }

    /**
     * Is always active.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Overrides BaseConfiguration so that even the mandatory LockedStandardConfiguration subclass
     * is never restricted.
     */
    @Override
    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }

    private static final String key = "".intern();

}
