/*
 * Declares a model object that exposes an integer identifier for reading and a description for
 * both reading and writing.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;

public interface IpSecurityAssociation
    extends com.nokia.em.bts.trs.model.ModelObject
{
    int getIpsaId();


    String getDescription();
    void setDescription(String zDescription);

}
