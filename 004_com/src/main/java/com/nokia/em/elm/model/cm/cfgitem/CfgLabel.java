/*
 * Unchecked string item that sets its own access to read-only when constructed; no listeners exist
 * yet to notify.
 */
package com.nokia.em.elm.model.cm.cfgitem;

/***************************************************************************
 * An unchecked value labels.
 *
 ***************************************************************************/
public class CfgLabel extends CfgUncheckedString
{
    
    public CfgLabel()
    {
    	setAccess(CfgItemAccess.READONLY);
    }
    
}
