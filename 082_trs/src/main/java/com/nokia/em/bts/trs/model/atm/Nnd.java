/*
 * Exposes an ATM interface association, a virtual channel association and remote system and ATM
 * interface identifiers for reading only; the in-use flag is the one settable value.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * Model object interface of an Nnd.
 */
public interface Nnd extends ModelObject {
    public AtmInterface getAssociatedAtmIf();

    public VirtualChannel getAssociatedAtmVc();

    public String getRemoteSystemId();
    public String getRemoteAtmIfMoid();

    public boolean isInUse();
    public void setInUse(boolean inUse);

}
