package com.nokia.em.bts.trs.model;

/**
* The interface for connect operations.
*/
public interface ConnectOperation extends ModelOperation                   
{             
}
