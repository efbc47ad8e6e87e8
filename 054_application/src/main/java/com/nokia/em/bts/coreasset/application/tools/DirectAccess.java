/*
 * Declares enabling direct access for a list of BTS entries with a delay.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

public interface DirectAccess {

    public boolean enableDirectAccess( final List<BTSInformation> btsList, final int delay ) ;

}
