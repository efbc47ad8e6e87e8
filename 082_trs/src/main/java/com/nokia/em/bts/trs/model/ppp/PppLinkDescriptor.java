/*
 * Model object holding negotiated PPP link settings, including MRU size.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelObject;

public interface PppLinkDescriptor extends ModelObject {

    public int getMruSize();

}
