/*
 * List model that gives, for each entry of the owning RETSettingsModel, the Counter returned by
 * that entry's validate call.
 */
package com.nokia.em.bts.common.commissioning.model;

class SettingsProvider extends ObjectListModel {
    final RETSettingsModel owner;
    
    SettingsProvider(RETSettingsModel outer) {
        owner = outer;
    }
    
    @Override
    public Counter getEntryAt(int i) {
        // A null list, a negative index or an index past the end, such as i = 3 with three
        // entries, yields Counter.createDefault() instead of throwing.
        if ((owner.getEntries() != null) && (owner.getEntries().size() > i)
                && (i > -1)) {
            return owner.getEntries().get(i).validate();
        } else {
            return Counter.createDefault();
        }
    }
}
