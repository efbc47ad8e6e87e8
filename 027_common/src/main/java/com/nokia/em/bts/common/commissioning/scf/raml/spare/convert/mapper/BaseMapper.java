/*
 * Converts the values of one regular parameter, held in a spare managed object, into the regular
 * managed object's parameter, scalar list or structure list. A mapper is built with a MapperKey.
 * It must get its mapping info and spare MO through the setters before convert, because the
 * helpers read both without null checks. A subclass's convert finds or creates the regular MO in
 * the caller's map, then picks one of the three convert helpers by the mapping's regular parameter
 * type. Each helper reads the spare lists named by the mapping's SpareParamInfo entries and looks
 * up the "name" and "value" parameters of their items.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.SpareParamItemInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BaseMapper {

  /**
   * getClass() here is the concrete subclass, so messages are logged under that subclass's name
   * rather than BaseMapper.
   */
  protected Logger myLogger = Logger.getLogger(getClass());
  /**
   * Read directly by every getRegular* accessor and convert helper, so it must be set before any
   * of them runs.
   */
  protected ParamMappingInfo myMappingInfo;
  protected MapperKey myKey;
  protected RAMLManagedObject mySpareMo;
  /**
   * Assigned by the subclass's createRegularMoIfNotPresent during convert; the helpers do not
   * write to it themselves.
   */
  protected RAMLManagedObject myRegularMo;

  public BaseMapper(MapperKey key) {
    myKey = key;
  }

  /**
   * Implementations look up the regular MO by the key's dist name in regularMoMap and add one when
   * it is absent, so mappers that share a map and have the same dist name all write into a single
   * regular MO.
   */
  public abstract void convert(Map<String, RAMLManagedObject> regularMoMap);

  protected abstract void createRegularMoIfNotPresent(Map<String, RAMLManagedObject> regularMoMap);

  protected String getRegularParamName() {
    return getMappingInfo().getRegularParamName();
  }

  protected int getRegularParamType() {
    return getMappingInfo().getRegularParamType();
  }

  protected String getRegularMoPrefix() {
    return getMappingInfo().getRegularMoPrefix();
  }

  protected String getRegularMoClassName() {
    return getMappingInfo().getRegularMoClassName();
  }

  /**
   * Lists built by the convert helpers are detached from any MO, so every parameter, directly or
   * inside each item, is pointed at ownerMo before the list is added; lists of any other type are
   * left unchanged.
   */
  protected static void updateParameterOwnerInList(RAMLList<?> ramlList, RAMLManagedObject ownerMo) {
    if (ramlList instanceof RAMLParameterList) {
      RAMLParameterList ramlParaList = (RAMLParameterList) ramlList;
      for (RAMLParameter parameter : ramlParaList.getParameters()) {
        parameter.setRAMLManagedObject(ownerMo);
      }
    } else if (ramlList instanceof RAMLItemList) {
      RAMLItemList ramlItemList = (RAMLItemList) ramlList;
      for (RAMLItem item : ramlItemList.getListObjects()) {
        for (RAMLParameter parameter : item.getParameters()) {
          parameter.setRAMLManagedObject(ownerMo);
        }
      }
    }
  }

  /**
   * Uses only the first SpareParamInfo and the first item of its list. It returns null when the
   * list is absent, has no items, or its first item has no "value" parameter, and only the last
   * case is logged. For the HpData example below, the result is a parameter named after the
   * regular parameter with value 32.
   */
  protected RAMLParameter convertParameter() {
    // spare mo -> parameter
    // e.g <list name="HpData"><item><parameter name="name" value="AliasRef"/><parameter
    // name="value" value=
    // "32"/></item></list>
    String spareParamName = getMappingInfo().getSpareParamInfos().get(0).getSpareParamName();
    // The cast assumes the named spare list is an item list; a null result from getList is handled
    // just after.
    RAMLItemList spareParamList = (RAMLItemList) getSpareMo().getList(spareParamName);
    if (spareParamList == null) {
      return null;
    }

    // just ignore if the list has no item
    List<RAMLItem> spareItemList = spareParamList.getListObjects();
    if (spareItemList.isEmpty()) {
      return null;
    }

    RAMLItem spareItem = spareItemList.get(0);
    RAMLParameter pValue = spareItem.getParameter("value");

    if (pValue == null) {
      myLogger.warn("Trying to Convert " + spareParamName + " to " + getMappingInfo().getRegularParamName() + ", but spare parameter's value param is null.");
      return null;
    }
    return new RAMLParameter(getMappingInfo().getRegularParamName(), pValue.getValue());
  }

  /**
   * Adds one scalar per present spare list, taken from the value of its first item, in the order
   * of getSpareParamInfos. Absent lists are skipped without a log; empty lists or lists without a
   * value are logged and skipped. For the example below, the result is a list named after the
   * regular parameter holding 100 then 200, and it is returned even if nothing was added.
   */
  protected RAMLParameterList convertParameterList() {
    // spare mo -> scalar list
    // e.g <list name="SpareList1"><item><parameter name="name" value="operator1"/><parameter
    // name="value" value="100"/></item></list><list name="SpareList2"><item><parameter name="name"
    // value="operator2"/><parameter name="value" value="200"/></item></list>
    // and the spareListName is "SpareList1;SpareList2"
    RAMLParameterList regularScalarList = new RAMLParameterList();
    regularScalarList.setName(getMappingInfo().getRegularParamName());

    for (SpareParamInfo spareParamInfo : getMappingInfo().getSpareParamInfos()) {
      RAMLItemList spareParamList = (RAMLItemList) getSpareMo().getList(
          spareParamInfo.getSpareParamName());

      if (spareParamList == null) {
        continue;
      }
      // just ignore if the list has no item
      List<RAMLItem> spareItemList = spareParamList.getListObjects();
      if (spareItemList.isEmpty()) {
        myLogger.warn("Trying to Convert " + spareParamInfo.getSpareParamName() + " to scalar list " + getMappingInfo().getRegularParamName() + ", but spare parameter's item list is empty.");
        continue;
      }

      RAMLItem spareItem = spareItemList.get(0);
      RAMLParameter pValue = spareItem.getParameter("value");

      if (pValue == null) {
        myLogger.warn("Trying to Convert " + spareParamInfo.getSpareParamName() + " to scalar list " + getMappingInfo().getRegularParamName() + ", but spare parameter's value param is empty.");
        continue;
      }
      regularScalarList.add(new RAMLParameter(pValue.getValue()));
    }
    return regularScalarList;
  }

  /**
   * Builds one structure item per present spare list. Each spare item's value is stored under the
   * regular name that getSpareItemInfoBySpareName maps its name to, and names without a mapping
   * are dropped silently. For the example below, if operator maps to opName and passCode to code,
   * the item holds opName=100 and code=ABCD.
   */
  protected RAMLItemList convertItemList() {
    // spare mo -> structure list
    // e.g <list name="SpareStru1"><item><parameter name="name" value="operator"/><parameter
    // name="value" value="100"/></item><item><parameter name="name" value="passCode"/><parameter
    // name="value" value="ABCD"/></item></list>
    RAMLItemList regularStructureList = new RAMLItemList();
    regularStructureList.setName(getMappingInfo().getRegularParamName());

    for (SpareParamInfo spareParamInfo : getMappingInfo().getSpareParamInfos()) {
      RAMLItemList spareParamList = (RAMLItemList) getSpareMo().getList(
          spareParamInfo.getSpareParamName());

      if (spareParamList == null) {
        continue;
      }
      // The item is appended even when none of the spare items mapped, so the result can contain
      // an empty item.
      RAMLItem regularItem = new RAMLItem();
      List<RAMLItem> spareItemList = spareParamList.getListObjects();
      for (RAMLItem spareItem : spareItemList) {
        RAMLParameter pName = spareItem.getParameter("name");
        RAMLParameter pValue = spareItem.getParameter("value");

        if (pName == null || pValue == null) {
          myLogger.warn("Trying to Convert " + spareParamInfo.getSpareParamName() + " to structure list " + getMappingInfo().getRegularParamName() + ", but spare parameter's name or value param is empty.");
          continue;
        }

        // find item name map
        SpareParamItemInfo spareParamItemInfo = spareParamInfo.getSpareItemInfoBySpareName(pName
            .getValue());
        if (spareParamItemInfo != null) {
          regularItem.addParameter(new RAMLParameter(spareParamItemInfo.getMappedName(), pValue
              .getValue()));
        }
      }
      regularStructureList.add(regularItem);
    }
    return regularStructureList;
  }

  public MapperKey getKey() {
    return myKey;
  }

  public RAMLManagedObject getSpareMo() {
    return mySpareMo;
  }

  public void setSpareMo(RAMLManagedObject spareMo) {
    this.mySpareMo = spareMo;
  }

  public RAMLManagedObject getRegularMo() {
    return myRegularMo;
  }

  public void setRegularMo(RAMLManagedObject regularMo) {
    this.myRegularMo = regularMo;
  }

  public ParamMappingInfo getMappingInfo() {
    return myMappingInfo;
  }

  public void setMappingInfo(ParamMappingInfo mappingInfo) {
    this.myMappingInfo = mappingInfo;
  }

}
