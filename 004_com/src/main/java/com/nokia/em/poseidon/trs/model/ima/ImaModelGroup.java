/*
 * Model-group contract for IMA: list and create groups, find a group by object id, or find a link
 * by hardware interface.
 */
package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.hw.Interface;

import java.util.Collection;

public interface ImaModelGroup extends ModelGroup
{  
  Collection getImaGroups();
  
  ImaGroup createImaGroup();
  
  ImaGroup findImaGroup(Object atmIntf);
  
  ImaLink findImaLink(Interface hwIntf);
}
