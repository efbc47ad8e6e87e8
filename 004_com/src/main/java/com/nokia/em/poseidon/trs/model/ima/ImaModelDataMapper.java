/*
 * Data-mapper contract that also creates IMA groups, and IMA links tied to a hardware interface
 * and a group.
 */
package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.hw.Interface;

public interface ImaModelDataMapper extends ModelDataMapper
{
  ImaGroup createImaGroup();
  
  ImaLink createImaLink(Interface myHwIntf, ImaGroup myImaGroup);
}
