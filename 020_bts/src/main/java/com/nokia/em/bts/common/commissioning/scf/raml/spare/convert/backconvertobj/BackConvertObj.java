/*
 * Turns one mapped parameter of a regular managed object into named spare item lists meant for a
 * spare managed object. Subclasses implement convert, which receives a map of spare objects keyed
 * by distinguished name. They call one of three helpers to match the parameter's shape: a single
 * parameter, a parameter list or an item list. Every spare item the helpers build holds two
 * parameters, "name" and "value". Its name is prefixed with the regular object's class and
 * instance when the mapping's relationship value is 1. The mapping info and the regular, original
 * regular and spare objects are shared state; callers set the mapping and regular object before
 * convert runs.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.backconvertobj;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareParamModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BackConvertObj {
    protected Logger myLogger = Logger.getLogger(getClass());
    protected MappingInfo myMappingInfo;
    /**
     * Object whose mapped parameter is read; the subclasses also remove or overwrite that
     * parameter on it while converting.
     */
    protected RAMLManagedObject myRegularMo;
    /**
     * Unchanged copy of the regular object; ScfBackConvertObj reads it to reset the regular
     * parameter after converting.
     */
    protected RAMLManagedObject myOriRegularMo;
    /**
     * Target spare object, assigned by the subclasses during convert from the spare map or from a
     * newly created object.
     */
    protected RAMLManagedObject mySpareMo;

    /**
     * Implementations look up or create the spare object for the regular object's distinguished
     * name in spareMoMap and add the converted spare lists to it.
     */
    public abstract void convert(Map<String, RAMLManagedObject> spareMoMap);

    protected RAMLItemList convertParameter(RAMLParameter regularP) {
        if (regularP == null) return null;
        // Only the first spare model is used, so a single parameter yields exactly one spare list;
        // the mapping needs at least one model or get(0) throws.
        SpareParamModel spareModel = getMappingInfo().getSpareParamModelList().get(0);

        RAMLItemList spareItemList = new RAMLItemList();
        spareItemList.setName(spareModel.getSpareParamName());
        RAMLItem spareItem = createSpareItem(regularP.getName(), regularP.getValue());
        spareItemList.add(spareItem);
        return spareItemList;
    }

    protected List<RAMLItemList> convertParameterList(RAMLParameterList regularPList) {
        if (regularPList == null) return Collections.emptyList();
        List<RAMLItemList> resultList = new ArrayList<RAMLItemList>();

        // Pairs the i-th spare model with the i-th list entry and stops at the shorter of the two:
        // three models and two values give two spare lists, and any extra values are dropped.
        for (int i = 0; i < getMappingInfo().getSpareParamModelList().size() && i < regularPList.size(); i++) {
            SpareParamModel spareModel = getMappingInfo().getSpareParamModelList().get(i);
            RAMLParameter regularItemP = regularPList.getListObjects().get(i);
            RAMLItemList spareParam = new RAMLItemList();
            spareParam.setName(spareModel.getSpareParamName());
            // The item's name comes from the whole list's name, not from the entry, so every spare
            // list built here carries the same regular name.
            RAMLItem spareItem = createSpareItem(regularPList.getName(), regularItemP.getValue());
            spareParam.add(spareItem);

            resultList.add(spareParam);
        }

        return resultList;
    }

    protected List<RAMLItemList> convertItemList(RAMLItemList regularItemList) {
        if (regularItemList == null) return Collections.emptyList();
        List<RAMLItemList> resultList = new ArrayList<RAMLItemList>();

        for (int i = 0; i < getMappingInfo().getSpareParamModelList().size() && i < regularItemList.size(); i++) {
            SpareParamModel spareModel = getMappingInfo().getSpareParamModelList().get(i);
            RAMLItem regularItem = regularItemList.getListObjects().get(i);
            RAMLItemList spareParam = new RAMLItemList();
            spareParam.setName(spareModel.getSpareParamName());

            // Copy the parameters in the item which has a mapping for spare parameter
            for (String itemPName : spareModel.getRegularNamesInItems()) {
                // Names missing from the regular item are skipped, so a spare list can end up with
                // no items.
                RAMLParameter regularItemP = regularItem.getParameter(itemPName);
                if (regularItemP != null) {
                    RAMLItem spareItem = createSpareItem(regularItemP.getName(), regularItemP.getValue());
                    spareParam.add(spareItem);
                }
            }
            resultList.add(spareParam);
        }
        return resultList;
    }

    private RAMLItem createSpareItem(String name, String value) {
        RAMLItem spareItem = new RAMLItem();
        spareItem.addParameter(new RAMLParameter("name", convertRegularParamName(name)));
        spareItem.addParameter(new RAMLParameter("value", value));
        return spareItem;
    }

    private String convertRegularParamName(String name) {
        // With relationship 1, class "ABC", instance id "2" and name "p" give "ABC-2/p"; any other
        // relationship value returns the name unchanged.
        if (getMappingInfo().getRegularAndSpareMoRelationship() == 1) {
            return getMappingInfo().getRegularMoClassName() + "-"
                    + getMappingInfo().getRegularMoInstanceId() + "/" + name;
        }

        return name;
    }

    public MappingInfo getMappingInfo() {
        return myMappingInfo;
    }

    public void setMappingInfo(MappingInfo mappingInfo) {
        this.myMappingInfo = mappingInfo;
    }

    public RAMLManagedObject getRegularMo() {
        return myRegularMo;
    }

    public void setRegularMo(RAMLManagedObject regularMo) {
        this.myRegularMo = regularMo;
    }

    public RAMLManagedObject getOriRegularMo() {
        return myOriRegularMo;
    }

    public void setOriRegularMo(RAMLManagedObject oriRegularMo) {
        this.myOriRegularMo = oriRegularMo;
    }

    public RAMLManagedObject getSpareMo() {
        return mySpareMo;
    }

    public void setSpareMo(RAMLManagedObject spareMo) {
        this.mySpareMo = spareMo;
    }
}
