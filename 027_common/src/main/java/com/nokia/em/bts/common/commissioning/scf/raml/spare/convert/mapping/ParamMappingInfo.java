/*
 * Describes one mapping between a regular MO parameter and one or more spare parameters, plus how
 * the regular and spare MOs are placed relative to each other in the DN tree. MappingInfo indexes
 * these entries by spare class, RDN and parameter names and by regular class, sending delete
 * entries to a separate table. The two compute methods translate a DN between the regular and
 * spare sides, picking a branch by the relationship constant.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping;

import java.util.ArrayList;
import java.util.List;

public class ParamMappingInfo {
    public static final int PARAM_TYPE_NOMRAL = 0;
    public static final int PARAM_TYPE_PARAMLIST = 1;
    public static final int PARAM_TYPE_ITEMLIST = 2;

    public static final int RELATIONSHIP_PARENT_CHILD = 0;
    public static final int RELATIONSHIP_SIBLING_NEW_MOC = 1;
    public static final int RELATIONSHIP_SIBLING_SINGLETON = 2;

    public static final String SPARE_NAME = "name";
    public static final String SPARE_VALUE = "value";
   
    // mo info
    private int myRegularAndSpareMoRelationship;
    /**
     * Defaults to false, which places the entry in MappingInfo's non-delete tables.
     */
    private boolean myIsDeleteOperation = false;
    private String myRegularMoRdn;
    private String myRegularMoPrefix;
    private String myRegularMoClassName;
    private String myRegularMoInstanceId;
    private String mySingletonRegularMoRdn;
 
    private String myRegularParamName;
    private int myRegularParamType;

    private String mySpareMoRdn;
    private String mySpareMoPrefix;
    private String mySpareMoClassName;
    /**
     * Starts as an empty mutable list so addSpareParamInfo works without a prior setter call.
     */
    private List<SpareParamInfo> mySpareParamInfos = new ArrayList<>();

    /**
     * Parent-child drops the spare DN's last segment: "A-1/B-2" gives "A-1". New-MOC sibling swaps
     * the last segment for the regular class and instance id: with class "C" and id "3", "A-1/B-2"
     * gives "A-1/C-3". Singleton appends the stored singleton RDN directly with no separator, so
     * "/C-0" gives "A-1/C-0".
     */
    public String computeRegularMoDnBySpareMoDn(String spareMoDistName) {
        if (getRegularAndSpareMoRelationship() == RELATIONSHIP_PARENT_CHILD) {
            return spareMoDistName.substring(0, spareMoDistName.lastIndexOf("/"));
        } else if (getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_NEW_MOC) {
            return spareMoDistName.substring(0, spareMoDistName.lastIndexOf("/") + 1) + getRegularMoClassName() + "-"
                    + getRegularMoInstanceId();
        } else if (getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_SINGLETON) {
            return spareMoDistName.substring(0, spareMoDistName.lastIndexOf("/")) + mySingletonRegularMoRdn;
        }
        return null;
    }

    public String computeSpareMoDnByRegularMoDn(String regularMoDn) {
        if (getRegularAndSpareMoRelationship() == RELATIONSHIP_PARENT_CHILD) {
            return regularMoDn + getSpareMoRdn().substring(getSpareMoRdn().lastIndexOf("/"));
        } else if (getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_NEW_MOC) {
            return regularMoDn.substring(0, regularMoDn.lastIndexOf("/"))
                    + getSpareMoRdn().substring(getSpareMoRdn().lastIndexOf("/"));
        } else if (getRegularAndSpareMoRelationship() == RELATIONSHIP_SIBLING_SINGLETON) {
            return regularMoDn.substring(0, regularMoDn.indexOf(mySingletonRegularMoRdn))
                    + getSpareMoRdn().substring(getSpareMoRdn().lastIndexOf("/"));
        }
        return null;
    }

    @Override
    public String toString() {
        return myRegularMoClassName + "/" + myRegularParamName;
    }

    public String getRegularMoRdn() {
        return myRegularMoRdn;
    }

    public void setRegularMoRdn(String regularMoRdn) {
        myRegularMoRdn = regularMoRdn;
    }

    public String getSpareMoRdn() {
        return mySpareMoRdn;
    }

    public void setSpareMoRdn(String spareMoRdn) {
        this.mySpareMoRdn = spareMoRdn;
    }

    public String getSpareMoClassName() {
        return mySpareMoClassName;
    }

    public void setSpareMoClassName(String spareMoClassName) {
        this.mySpareMoClassName = spareMoClassName;
    }

    public String getRegularMoClassName() {
        return myRegularMoClassName;
    }

    public void setRegularMoClassName(String regularMoClassName) {
        myRegularMoClassName = regularMoClassName;
    }

    public String getRegularMoInstanceId() {
        return myRegularMoInstanceId;
    }

    public void setRegularMoInstanceId(String regularMoInstanceId) {
        myRegularMoInstanceId = regularMoInstanceId;
    }

    public String getRegularParamName() {
        return myRegularParamName;
    }

    public void setRegularParamName(String regularParamName) {
        myRegularParamName = regularParamName;
    }

    public int getRegularParamType() {
        return myRegularParamType;
    }

    public void setRegularParamType(int regularParamType) {
        myRegularParamType = regularParamType;
    }

    public int getRegularAndSpareMoRelationship() {
        return myRegularAndSpareMoRelationship;
    }

    public void setRegularAndSpareMoRelationship(int regularAndSpareMoRelationship) {
        myRegularAndSpareMoRelationship = regularAndSpareMoRelationship;
    }

    /**
     * Returns the live list, so changes by the caller affect this entry and the tables built from
     * it.
     */
    public List<SpareParamInfo> getSpareParamInfos() {
        return mySpareParamInfos;
    }

    public void setSpareParamInfos(List<SpareParamInfo> spareParamInfo) {
        this.mySpareParamInfos = spareParamInfo;
    }

    public void addSpareParamInfo(SpareParamInfo spareParamInfo) {
        mySpareParamInfos.add(spareParamInfo);
    }
    
    public String getSingletonRegularMoRdn() {
        return mySingletonRegularMoRdn;
    }
    
    public void setSingletonRegularMoRdn(String singletonRegularMoRdn) {
        mySingletonRegularMoRdn = singletonRegularMoRdn;
    }

    public String getRegularMoPrefix() {
        return myRegularMoPrefix;
    }
    
    public void setRegularMoPrefix(String regularMoPrefix) {
        myRegularMoPrefix = regularMoPrefix;
    }

    public String getSpareMoPrefix() {
        return mySpareMoPrefix;
    }
    
    public void setSpareMoPrefix(String spareMoPrefix) {
        mySpareMoPrefix = spareMoPrefix;
    }
    
    public boolean isDeleteOperation() {
        return myIsDeleteOperation;
    }

    public void setDeleteOperation(boolean isDeleteOperation) {
        this.myIsDeleteOperation = isDeleteOperation;
    }
}
