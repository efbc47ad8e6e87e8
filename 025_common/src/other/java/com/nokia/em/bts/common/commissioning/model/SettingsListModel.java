package com.nokia.em.bts.common.commissioning.model;

/**
 * CellModel2 backed by the antenna settings of the owning model; provides the tally of each entry.
 */
class SettingsListModel extends CellModel2 {

    final ALSModel owner;

    /**
     * @param model 
     */
    SettingsListModel(ALSModel model) {
        super();
        owner = model;
    }

    @Override
    public Tally getSettingAt(final int index) {
        return owner.antennaSettings != null && owner.antennaSettings.size() > index && index > -1 ? owner.antennaSettings.get(index).getTally()
                : Tally.createDefault();
    }

}
