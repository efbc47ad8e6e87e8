/*
 * Converts one spare MO's values into a regular MO. Nothing is done when the spare MO, or the
 * regular MO found for the key, has the operation "delete". A missing regular MO is created with
 * operation "auto" and the spare MO's version, then stored in the shared map so later mappers with
 * the same dist name reuse it. A missing single parameter is written as an empty string instead of
 * being left out.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.Map;

public class CcnMapper extends BaseMapper {

  public CcnMapper(MapperKey key) {
    super(key);
  }

  @Override
  public void convert(Map<String, RAMLManagedObject> regularMoMap) {
    // Checked before createRegularMoIfNotPresent, so a deleted spare MO never adds a new regular
    // MO to the map.
    if ("delete".equals(mySpareMo.getOperation())) {
      return;
    }
    createRegularMoIfNotPresent(regularMoMap);

    // if mo operation is delete no more convert for its parameters.
    if ("delete".equals(myRegularMo.getOperation())) {
      return;
    }

    // 0: parameter, 1: scalar list, 2: item list
    int regularParamType = getRegularParamType();
    if (regularParamType == 0) {
      RAMLParameter parameter = convertParameter();
      if (parameter == null) {
        // in case null parameter, create one empty param in order to keep the whole structure
        myRegularMo.setParameter(new RAMLParameter(getRegularParamName(), ""));
      } else {
        myRegularMo.setParameter(parameter);
      }
    } else if (regularParamType == 1) {
      RAMLParameterList scalarList = convertParameterList();
      // The helper builds the list without an owner, so its parameters are re-pointed at the
      // regular MO before the list is attached.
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
      // Operation "auto" marks an MO created here; FullScfMapper uses "create" at the same step.
      regularMo.setOperation("auto");
      regularMo.setVersion(getSpareMo().getVersion());
      regularMoMap.put(regularMo.getDistName(), regularMo);
    }
    myRegularMo = regularMo;
  }
}
