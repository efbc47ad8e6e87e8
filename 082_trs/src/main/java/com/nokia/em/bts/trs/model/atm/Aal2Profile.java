package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * The Aal2Profile MO.
 * 
 */
public interface Aal2Profile extends ModelObject {

}
