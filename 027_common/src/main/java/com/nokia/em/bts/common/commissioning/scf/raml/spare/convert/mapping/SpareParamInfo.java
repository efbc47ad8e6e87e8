/*
 * Groups the items of one named spare parameter, keyed by each item's spare name in insertion
 * order.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping;

import java.util.Collection;
import java.util.LinkedHashMap;

public class SpareParamInfo {
    private String mySpareParamName;

    /**
     * Insertion order is kept for iteration. Re-adding an existing spare name replaces the item
     * but keeps its original position.
     */
    private LinkedHashMap<String, SpareParamItemInfo> mySpareNameToSpareItemInfos = new LinkedHashMap<String, SpareParamItemInfo>();

    public SpareParamInfo(String spareParamName) {
        this.mySpareParamName = spareParamName;
    }

    public String getSpareParamName() {
        return mySpareParamName;
    }

    public void addSpareItemInfo(SpareParamItemInfo spareParamItemInfo) {
        mySpareNameToSpareItemInfos.put(spareParamItemInfo.getSpareName(), spareParamItemInfo);
    }

    public SpareParamItemInfo getSpareItemInfoBySpareName(String spareName) {
        return mySpareNameToSpareItemInfos.get(spareName);
    }
    
    /**
     * A live view of the map's values, so later additions show up in it.
     */
    public Collection<SpareParamItemInfo> getAllSpareParamItemInfo(){
        return mySpareNameToSpareItemInfos.values();
    }
}
