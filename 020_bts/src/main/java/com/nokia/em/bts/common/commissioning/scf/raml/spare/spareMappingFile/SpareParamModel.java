/*
 * Holds one spare parameter's name and, for list spares, the regular parameter names mapped by the
 * list's items, in item order.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile;

import java.util.List;

public class SpareParamModel {

    private String mySpareParamName;

    /**
     * Stays null unless set, as for plain parameter spares.
     */
    private List<String> myRegularNamesInItems;

    public SpareParamModel(String spareParamName) {
        mySpareParamName = spareParamName;
    }

    public String getSpareParamName() {
        return mySpareParamName;
    }

    public void setSpareParamName(String spareParamName) {
        mySpareParamName = spareParamName;
    }

    public List<String> getRegularNamesInItems() {
        return myRegularNamesInItems;
    }

    public void setRegularNamesInItems(List<String> regularNamesInItem) {
        myRegularNamesInItems = regularNamesInItem;
    }

}
