/*
 * A DcnIface that also exposes the PppEndpoint carrying it.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ppp.PppEndpoint;

public interface IpOverPppIface extends DcnIface
{
    public PppEndpoint getPppEndpoint();
}
