/*
 * Model object tying one PPP link to its interface and its negotiated link descriptor.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.Interface;

public interface PppLink extends ModelObject {

    public PppLinkDescriptor getLinkDescriptor();

    public void setLinkDescriptor(PppLinkDescriptor pld);

    public Interface getInterface();
}
