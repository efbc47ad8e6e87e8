package com.nokia.em.elm.model;

/** A special type of ModelOperation used to restore the default configuration file 
 *   as well as the initialization of the system.*/

public interface FactoryDefalutsModelOperation
{

}
