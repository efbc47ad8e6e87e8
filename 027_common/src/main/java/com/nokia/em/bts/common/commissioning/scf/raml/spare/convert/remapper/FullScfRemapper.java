/*
 * For a full configuration, copies the regular MO's mapped parameter into a spare MO and then
 * resets that parameter on the regular MO to its initial value, or removes it. The copy must run
 * first, because the reset overwrites the value it reads. A spare MO is put into the shared map
 * only when there is at least one item list to add to it, and a newly made one gets the create
 * operation.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.remapper;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.ConvertHelper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FullScfRemapper extends BaseRemapper {

  @Override
  public void convert(Map<String, RAMLManagedObject> spareMoMap) {
    copyValueFromRegularToSpareParameter(spareMoMap);
    deleteOrSetDefaultValueToRegularParameter();
  }

  /**
   * When the regular MO lacks the parameter, or the type is not 0, 1 or 2, the spare side is left
   * untouched.
   */
  private void copyValueFromRegularToSpareParameter(Map<String, RAMLManagedObject> spareMoMap) {

    // parameter types: 0 single parameter, 1 parameter list, 2 item list
    if (getMappingInfo().getRegularParamType() == 0) {
      RAMLParameter regularP = getRegularMo().getParameter(getMappingInfo().getRegularParamName());
      if (regularP == null) {
        return;
      }
      RAMLItemList spareParam = ConvertHelper.convertRegularToSpareParameter(regularP, getMappingInfo());
      // The converted item list may be null; setToSpareMo then adds nothing and creates no spare
      // MO.
      setToSpareMo(spareMoMap, spareParam);

    } else if (getMappingInfo().getRegularParamType() == 1) {
      RAMLParameterList regularParamList = (RAMLParameterList)getRegularMo().getList(
        getMappingInfo().getRegularParamName());
      if (regularParamList == null) {
        return;
      }
      List<RAMLItemList> spareParams = ConvertHelper.convertRegularToSpareParameter(regularParamList,
        getMappingInfo());
      setToSpareMo(spareMoMap, spareParams);

    } else if (getMappingInfo().getRegularParamType() == 2) {
      RAMLItemList regularItemList = (RAMLItemList)getRegularMo().getList(getMappingInfo().getRegularParamName());
      if (regularItemList == null) {
        return;
      }
      List<RAMLItemList> spareParams = ConvertHelper.convertRegularToSpareParameter(regularItemList,
        getMappingInfo());
      setToSpareMo(spareMoMap, spareParams);
    }
  }

  /**
   * Runs only if the regular MO has something under the mapped name; for list types a single
   * parameter of that name also counts. A null initial parameter or an initial list of size 0
   * means the name is removed; otherwise the initial parameter is set with setParameter or the
   * initial list is passed to addList.
   */
  private void deleteOrSetDefaultValueToRegularParameter() {
    ParamMappingInfo mappingInfo = getMappingInfo();
    // cancel mapping and reset regular parameter to its initial value
    if (getRegularMo().getParameter(getMappingInfo().getRegularParamName()) != null
        || (mappingInfo.getRegularParamType() != 0
            && getRegularMo().getList(getMappingInfo().getRegularParamName()) != null)) {
      if (mappingInfo.getRegularParamType() == 0) {
        RAMLParameter parameter = ConvertHelper.createNInitialParameter(mappingInfo);
        if (parameter == null) {
          myRegularMo.removeParameter(mappingInfo.getRegularParamName());
        } else {
          myRegularMo.setParameter(parameter);
        }
      } else if (mappingInfo.getRegularParamType() == 1) {
        RAMLParameterList parameterList = ConvertHelper.createNInitialParameterList(mappingInfo);
        if (parameterList.size() == 0) {
          myRegularMo.removeList(mappingInfo.getRegularParamName());
        } else {
          myRegularMo.addList(parameterList);
        }
      } else if (mappingInfo.getRegularParamType() == 2) {
        RAMLItemList structureList = ConvertHelper.createNInitialItemList(mappingInfo);
        if (structureList.size() == 0) {
          myRegularMo.removeList(mappingInfo.getRegularParamName());
        } else {
          myRegularMo.addList(structureList);
        }
      }
    }
  }

  /**
   * A null list adds nothing, so no empty spare MO is created for a parameter that converts to
   * nothing.
   */
  private void setToSpareMo(Map<String, RAMLManagedObject> spareMoMap, RAMLItemList spareItemList) {
    if (spareItemList != null) {
      createSpareMoIfNotPresent(spareMoMap);
      mySpareMo.addList(spareItemList);
    }
  }

  /**
   * Null or empty collections are skipped for the same reason: the spare MO is created only when
   * there is at least one list to add.
   */
  private void setToSpareMo(Map<String, RAMLManagedObject> spareMoMap, Collection<RAMLItemList> spareItemLists) {
    if (spareItemLists != null && spareItemLists.size() > 0) {
      createSpareMoIfNotPresent(spareMoMap);
      for (RAMLItemList spareItemList : spareItemLists) {
        mySpareMo.addList(spareItemList);
      }
    }
  }

  /**
   * The spare MO is looked up by the name derived from the regular MO's distinguished name, so
   * calls for several mapped parameters of one regular MO share one spare MO. A found MO keeps its
   * operation; mySpareMo is set either way, since the setToSpareMo methods add lists to it next.
   */
  private void createSpareMoIfNotPresent(Map<String, RAMLManagedObject> spareMoMap) {
    String spareMoDn = getMappingInfo().computeSpareMoDnByRegularMoDn(getRegularMo().getDistName());

    RAMLManagedObject spareMo = spareMoMap.get(spareMoDn);
    if (spareMo == null) {
      spareMo = new RAMLManagedObject(spareMoDn, getMappingInfo().getSpareMoPrefix() + ":"
                                                 + getMappingInfo().getSpareMoClassName(), null);
      spareMo.setOperation("create");

      spareMoMap.put(spareMo.getDistName(), spareMo);
    }
    mySpareMo = spareMo;

  }

}
