/*
 * Exposes the owner's entry list as table rows, mapping each row number to that entry's cursor.
 */
package com.nokia.em.bts.common.commissioning.model;

// Row source model listing the entries of the owner
class EntryRowProvider extends ItemListModel {
    final AISGMHASettingsModel owner;

    EntryRowProvider(AISGMHASettingsModel owner) {
        this.owner = owner;
    }

    @Override
    public Cursor getRowAt(int row) {
        // A null list or a row outside 0 to size-1 returns Cursor.origin(), so row 2 of two
        // entries gets origin.
        return owner.entries != null && owner.entries.size() > row && row > -1 ? owner.entries
                .get(
                        row).getCursor() : Cursor.origin();
    }
}
