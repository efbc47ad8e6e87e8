/*
 * Callback contract for reacting to a unit being added, removed or changed.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.Unit;

public interface HWSelectionListener {
    void unitAdded(Unit unit);
    void unitRemoved(Unit unit);
    void unitChanged(Unit unit);
}
