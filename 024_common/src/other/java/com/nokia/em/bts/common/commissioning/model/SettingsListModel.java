/*
 * Exposes each settings object's status counter by row index.
 */
package com.nokia.em.bts.common.commissioning.model;

class SettingsListModel extends ObjectListModel {
	
    final ALSModel owner;
	
	SettingsListModel(ALSModel owner) {
		this.owner = owner;
	}
	
	  @Override
  	  public Counter getEntryAt(int index)
      {
          // Out-of-range or negative indices, or a null list, give a default counter instead of
          // throwing.
          if (owner.antennaSettingsList != null && owner.antennaSettingsList.size() > index && index > -1)
          {
              return owner.antennaSettingsList.get(index).getStatus();
          }
          return Counter.createDefault();
      }

}
