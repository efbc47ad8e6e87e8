package com.nokia.em.bts.trs.model;

/**
* CleanupOperations
*/
public interface CleanupOperation extends ModelOperation
{

}
