package com.nokia.em.bts.trs.model;

/**
* The interface for disconnect operations.
*/
public interface DisconnectOperation extends ModelOperation                   
{             
}
