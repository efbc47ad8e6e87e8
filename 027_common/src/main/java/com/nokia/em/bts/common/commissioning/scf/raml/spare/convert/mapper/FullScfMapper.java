/*
 * Follows the same flow as CcnMapper but without any delete checks. It finds or creates the
 * regular MO keyed by the key's dist name, then writes the converted parameter, scalar list or
 * structure list into it according to the regular parameter type. A newly created regular MO gets
 * operation "create" and the spare MO's version.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.Map;

public class FullScfMapper extends BaseMapper {

  public FullScfMapper(MapperKey key) {
    super(key);
  }

  @Override
  public void convert(Map<String, RAMLManagedObject> regularMoMap) {
    createRegularMoIfNotPresent(regularMoMap);

    // 0: parameter, 1: scalar list, 2: item list
    int regularParamType = getRegularParamType();
    if (regularParamType == 0) {
      RAMLParameter parameter = convertParameter();
      myRegularMo.setParameter(parameter);
    } else if (regularParamType == 1) {
      RAMLParameterList scalarList = convertParameterList();
      updateParameterOwnerInList(scalarList, myRegularMo);
      myRegularMo.addList(scalarList);
    } else if (regularParamType == 2) {
      RAMLItemList structureList = convertItemList();
      updateParameterOwnerInList(structureList, myRegularMo);
      myRegularMo.addList(structureList);
    }
  }

  @Override
  public void createRegularMoIfNotPresent(Map<String, RAMLManagedObject> regularMoMap) {
    // construct the regular mo object.
    RAMLManagedObject regularMo = regularMoMap.get(getKey().getRegularMoDistName());
    if (regularMo == null) {
      regularMo =
          new RAMLManagedObject(getKey().getRegularMoDistName(), getRegularMoPrefix() + ":"
              + getRegularMoClassName(), null);
      regularMo.setOperation("create");
      regularMo.setVersion(getSpareMo().getVersion());
      // Storing the new MO under its dist name lets later mappers for the same MO in this map add
      // to it instead of creating a second one.
      regularMoMap.put(regularMo.getDistName(), regularMo);
    }
    myRegularMo = regularMo;
  }
}
