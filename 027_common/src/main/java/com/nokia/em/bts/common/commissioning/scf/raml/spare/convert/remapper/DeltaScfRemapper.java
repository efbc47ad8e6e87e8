/*
 * Moves one mapped parameter of a regular MO into item lists on a spare MO for a delta
 * configuration, where every MO carries a create, update or delete operation. convert chooses a
 * path by how the two MOs relate, finds the spare MO in the shared map by the distinguished name
 * computed from the regular MO, or creates it, and then copies the regular value into it. After
 * copying, the regular parameter or list is removed from the regular MO, so the value is kept only
 * on the spare side. A blank value during update becomes one empty list per mapped spare
 * parameter, which clears them.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.remapper;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.ConvertHelper;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;
import java.util.Map;

public class DeltaScfRemapper extends BaseRemapper {

  @Override
  public void convert(Map<String, RAMLManagedObject> spareMoMap) {

    // 0: spare MO is a child of the regular MO, otherwise they are siblings
    if (0 == getMappingInfo().getRegularAndSpareMoRelationship()) {
      convertForParentChildRelationship(spareMoMap);
    } else {
      convertForSiblingRelationship(spareMoMap);
    }
  }

  /**
   * The spare MO follows the regular MO's operation; when the regular operation is none of create,
   * update or delete, a spare MO found in the map is still kept in mySpareMo but nothing else
   * changes.
   */
  private void convertForParentChildRelationship(Map<String, RAMLManagedObject> spareMoMap) {
    String spareMoDn = getMappingInfo().computeSpareMoDnByRegularMoDn(getRegularMo().getDistName());
    mySpareMo = spareMoMap.get(spareMoDn);
    if ("delete".equals(getRegularMo().getOperation())) {
      if (null == mySpareMo) {
        createSpareMoWithDeleteOperation(spareMoMap, spareMoDn);
      } else {
        if (!"delete".equals(mySpareMo.getOperation())) {
          // Drops the earlier spare MO and the lists it collected, so only a bare spare MO with
          // the delete operation stays under this name.
          spareMoMap.remove(spareMoDn);
          createSpareMoWithDeleteOperation(spareMoMap, spareMoDn);
        }
      }
    } else if ("create".equals(getRegularMo().getOperation())) {
      if (null == mySpareMo) {
        createSpareMoWithCreateOperation(spareMoMap, spareMoDn);
      } else {
        if (!"create".equals(mySpareMo.getOperation())) {
          //then it should be 'update' here, in this case, if we reset the operation to create and delete all null spare parameter, it is no diff between this and a new spareMO with 'create' as its init op
          mySpareMo.setOperation("create");
          removeEmptySpareParameter(mySpareMo);
        }
      }
      // Runs whether the spare MO was just created, reused as create, or switched from update.
      addSpareParametersForCreate();
    } else if ("update".equals(getRegularMo().getOperation())) {
      if (null == mySpareMo) {
        // An existing spare MO keeps its operation, so a create entry stays create and gets
        // update-style parameters added.
        createSpareMoWithUpdateOperation(spareMoMap, spareMoDn);
      }
      addSpareParametersForUpdate();
    }
  }

  /**
   * Here a missing spare MO gets the operation of the regular MO that is its parent, or update
   * when that parent is not known; the parameters added then depend on the spare MO's operation
   * rather than only the regular one's.
   */
  private void convertForSiblingRelationship(Map<String, RAMLManagedObject> spareMoMap) {
    String spareMoDn = getMappingInfo().computeSpareMoDnByRegularMoDn(getRegularMo().getDistName());
    mySpareMo = spareMoMap.get(spareMoDn);
    if (null == mySpareMo) {
      // The spare distinguished name must contain at least one '/'; everything before the last one
      // is taken as the parent's name.
      String spareParentDN = spareMoDn.substring(0, spareMoDn.lastIndexOf("/")); //eg:SCF/MRBTS-1/LNBTS-1/NRDU-1
      RAMLManagedObject spareParentMo = findRegularMo(spareParentDN);
      if (null != spareParentMo) {
        // the spare MO takes over the operation of its parent
        createSpareMo(spareMoMap, spareMoDn, spareParentMo.getOperation());
      } else {
        createSpareMoWithUpdateOperation(spareMoMap, spareMoDn);
      }
    }
    
    // Only an update spare MO gets clearing lists; with a create or delete spare MO the regular
    // parameter is left on the regular MO.
    if ("delete".equals(getRegularMo().getOperation())) {
      if ("update".equals(mySpareMo.getOperation())) {
        addEmptySpareParametersForUpdate();
      }
    } else if ("create".equals(getRegularMo().getOperation()) || "update".equals(getRegularMo().getOperation())) {
      if ("create".equals(mySpareMo.getOperation())) {
        addSpareParametersForCreate();
      } else if ("update".equals(mySpareMo.getOperation())) {
        addSpareParametersForUpdate();
      }
    }
  }

  
  /**
   * A single parameter is removed with removeParameter and a list with removeList; any other type
   * adds nothing and removes nothing.
   */
  private void addEmptySpareParametersForUpdate() {
    // parameter types: 0 single parameter, 1 parameter list, 2 item list
    if (getMappingInfo().getRegularParamType() == 0) {
      addAllMappedSpareParameterForDeleteToSpareMo();
      myRegularMo.removeParameter(getMappingInfo().getRegularParamName());
    } else if (getMappingInfo().getRegularParamType() == 1
      || getMappingInfo().getRegularParamType() == 2) {
      addAllMappedSpareParameterForDeleteToSpareMo();
      myRegularMo.removeList(getMappingInfo().getRegularParamName());
    }
  }

  /**
   * A blank single value or an empty list is not copied, because a new spare MO has nothing to
   * clear, but the regular parameter is removed either way; if the regular MO lacks it, nothing
   * happens.
   */
  private void addSpareParametersForCreate() {
    if (getMappingInfo().getRegularParamType() == 0) {
      RAMLParameter regularP = getRegularMo().getParameter(getMappingInfo().getRegularParamName());
      if (regularP != null) {
        if (hasValue(regularP.getValue())) {
          // A single parameter converts to one item list, while lists convert to a list of item
          // lists, which is why two overloads of addSpareParameterToSpareMo exist.
          addSpareParameterToSpareMo(ConvertHelper.convertRegularToSpareParameter(regularP, getMappingInfo()));
        }
        myRegularMo.removeParameter(regularP.getName());
      }

    } else if (getMappingInfo().getRegularParamType() == 1) {
      RAMLParameterList regularParamList = (RAMLParameterList)getRegularMo().getList(
        getMappingInfo().getRegularParamName());
      if (regularParamList != null) {
        if (regularParamList.getListObjects().size() > 0) {
          addSpareParameterToSpareMo(ConvertHelper.convertRegularToSpareParameter(regularParamList, getMappingInfo()));
        }
        myRegularMo.removeList(regularParamList.getName());
      }

    } else if (getMappingInfo().getRegularParamType() == 2) {
      RAMLItemList regularItemList = (RAMLItemList)getRegularMo().getList(getMappingInfo().getRegularParamName());
      if (regularItemList != null) {
        if (regularItemList.getListObjects().size() > 0) {
          addSpareParameterToSpareMo(ConvertHelper.convertRegularToSpareParameter(regularItemList, getMappingInfo()));
        }
        myRegularMo.removeList(regularItemList.getName());
      }
    }
  }

  /**
   * Unlike create, a blank value or an empty list here means the value is cleared, so every mapped
   * spare parameter is written as an empty list; for example a value of "  " yields one empty list
   * per SpareParamInfo.
   */
  private void addSpareParametersForUpdate() {
    if (getMappingInfo().getRegularParamType() == 0) {
      RAMLParameter regularP = getRegularMo().getParameter(getMappingInfo().getRegularParamName());
      if (regularP != null) {
        if (!hasValue(regularP.getValue())) {
          addAllMappedSpareParameterForDeleteToSpareMo();
        } else {
          addSpareParameterToSpareMo(ConvertHelper.convertRegularToSpareParameter(regularP, getMappingInfo()));
        }
        myRegularMo.removeParameter(regularP.getName());
      }

    } else if (getMappingInfo().getRegularParamType() == 1) {
      RAMLParameterList regularParamList = (RAMLParameterList)getRegularMo().getList(
        getMappingInfo().getRegularParamName());
      if (regularParamList != null) {
        if (regularParamList.getListObjects().isEmpty()) {
          addAllMappedSpareParameterForDeleteToSpareMo();
        } else {
          addSpareParameterToSpareMo(ConvertHelper.convertRegularToSpareParameter(regularParamList, getMappingInfo()));
        }
        myRegularMo.removeList(regularParamList.getName());
      }

    } else if (getMappingInfo().getRegularParamType() == 2) {
      RAMLItemList regularItemList = (RAMLItemList)getRegularMo().getList(getMappingInfo().getRegularParamName());
      if (regularItemList != null) {
        if (regularItemList.getListObjects().isEmpty()) {
          addAllMappedSpareParameterForDeleteToSpareMo();
        } else {
          addSpareParameterToSpareMo(ConvertHelper.convertRegularToSpareParameter(regularItemList, getMappingInfo()));
        }
        myRegularMo.removeList(regularItemList.getName());
      }
    }
  }
  
  /**
   * mySpareMo must already be set; each empty list is named after one spare parameter and holds no
   * objects.
   */
  private void addAllMappedSpareParameterForDeleteToSpareMo() {
    for (SpareParamInfo spareModel : getMappingInfo().getSpareParamInfos()) {
      RAMLItemList spareParameterForDelete = createEmptySpareParameter(spareModel.getSpareParamName());
      mySpareMo.addList(spareParameterForDelete);
    }
  }
  
  private void addSpareParameterToSpareMo(RAMLItemList spareParameter) {
    mySpareMo.addList(spareParameter);
  }

  private void addSpareParameterToSpareMo(List<RAMLItemList> spareParameters) {
    for (RAMLItemList spareP : spareParameters) {
      mySpareMo.addList(spareP);
    }
  }

  private RAMLItemList createEmptySpareParameter(String name) {
    RAMLItemList spareItemList = new RAMLItemList();
    spareItemList.setName(name);
    return spareItemList;
  }
  
  /**
   * Drops each list of the given MO that holds no objects, by its name.
   */
  private void removeEmptySpareParameter(RAMLManagedObject spareMo) {
    //FIXME:iterator in iterator involving constant modification or clone`?
    for (RAMLList<?> list : spareMo.getLists()) {
      if (list.getListObjects().isEmpty()) {
        spareMo.removeList(list.getName());
      }
    }
  }
  
  private RAMLManagedObject createSpareMoWithCreateOperation(Map<String, RAMLManagedObject> spareMoMap, String spareMoDn) {
    return createSpareMo(spareMoMap, spareMoDn, "create");
  }
  
  private RAMLManagedObject createSpareMoWithUpdateOperation(Map<String, RAMLManagedObject> spareMoMap, String spareMoDn) {
    return createSpareMo(spareMoMap, spareMoDn, "update");
  }
  
  private RAMLManagedObject createSpareMoWithDeleteOperation(Map<String, RAMLManagedObject> spareMoMap, String spareMoDn) {
    return createSpareMo(spareMoMap, spareMoDn, "delete");
  }

  /**
   * The class name joins the spare prefix and class name with a colon, so prefix "x" and class "Y"
   * give "x:Y"; the new MO becomes mySpareMo and replaces any map entry under the same name.
   */
  private RAMLManagedObject createSpareMo(Map<String, RAMLManagedObject> spareMoMap, String distName, String operation) {
    String spareMoClassWithPrefix = getMappingInfo().getSpareMoPrefix() + ":" + getMappingInfo().getSpareMoClassName();
    RAMLManagedObject spareMo = new RAMLManagedObject(distName, spareMoClassWithPrefix, null);
    spareMo.setOperation(operation);
    mySpareMo = spareMo;
    spareMoMap.put(spareMo.getDistName(), mySpareMo);
    return mySpareMo;
  }
  
  /**
   * Null, empty and whitespace-only strings such as "  " all count as having no value.
   */
  private boolean hasValue(String value) {
    return value != null && !value.trim().isEmpty();
  }

}
