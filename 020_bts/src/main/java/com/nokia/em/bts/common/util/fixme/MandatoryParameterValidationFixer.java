/*
 * Repairs "Mandatory parameter ... is missing" validation results by filling in a value for the
 * named parameter. When a managed object lacks the parameter, the code first checks whether the
 * missing name is the class's instance parameter; if so, it assigns an id to the matching SCF
 * bean, and otherwise it writes a metadata-derived default onto that bean. When the parameter
 * exists on a managed object, item or parameter list, the default is written to it directly.
 * Locked metadata and empty defaults leave everything unchanged.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

public class MandatoryParameterValidationFixer extends AbstractValidationFixer {
    /**
     * Class names whose missing instance id defaults to "0" instead of "1"; read only by
     * updateMOInstanceId.
     */
    private static List<String> instanceId0MO = new ArrayList<String>();
    /**
     * Class names whose missing id is computed from the ids its siblings of the same class already
     * use. This check runs after the "0" check, so it decides the id for a class listed in both.
     */
    private static List<String> uniqueId0MO;
    static {
        instanceId0MO.add("LNMME");
        instanceId0MO.add("ANRPRL");
        instanceId0MO.add("NBIOTPR");

        uniqueId0MO = new ArrayList<String>();
        uniqueId0MO.add("GNFL");
    }

    @Override
    protected String keywordPattern() {
        // Regular expression matching any text that contains "Mandatory parameter" and, later, "is
        // missing".
        return "Mandatory parameter.*is missing.*";
    }

    @Override
    protected void fixForRAMLManagedObject(RAMLManagedObject amlObj, RAMLValidationResult result,
            ManagedObjectBean scfBean) {
        // result example:
        // Mandatory parameter "highMasterSwitchMode" is missing at "AXC:System/BRIDGE:1/BR_CONTR-1".
        RAMLParameter p = amlObj.getParameter(result.getParameterName());
        if (p == null) {
            // An instance-id repair returns true and ends the fix, even when no bean was found or
            // the bean already had an id. Only other missing parameters fall through to the
            // default below.
            if (!updateMOInstanceId(amlObj, result, scfBean)) {
                ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
                RAMLMetaParameter pMeta = amlObj.getMetaData().getMetaParameter(result.getParameterName());
                if (bean != null && pMeta != null) {
                    if (!pMeta.isLocked()) {
                        // simple value
                        String defaultValue = getDefaultValueForParameter(pMeta, result.getDetails());
                        // An empty default means none could be derived, so the bean is left
                        // without the parameter rather than given an empty value.
                        if (!defaultValue.isEmpty()) {
                            bean.setParameterValue(result.getParameterName(), defaultValue);
                        }
                    }
                }
            }
        } else {
            // update its value
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null) {
                if (!pMeta.isLocked()) {
                    // simple value
                    String defaultValue = getDefaultValueForParameter(pMeta, result.getDetails());
                    if (!defaultValue.isEmpty()) {
                        p.setValue(defaultValue);
                    }
                }

            }
        }
    }

    @Override
    protected void fixForRAMLItem(RAMLItem item, RAMLValidationResult result) {
        RAMLParameter p = item.getParameter(result.getParameterName());
        if (p != null) {
            // update its value
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null) {
                if (!pMeta.isLocked()) {
                    // simple value
                    String defaultValue = getDefaultValueForParameter(pMeta, result.getDetails());
                    if (!defaultValue.isEmpty()) {
                        p.setValue(defaultValue);
                    }
                }

            }
        }
    }

    @Override
    protected void fixForRAMLParameterList(RAMLParameterList parameterList, RAMLValidationResult result) {
        List<RAMLParameter> pList = parameterList.getParameters();
        if (pList != null && !pList.isEmpty()) {
            // Only the first entry of the list is compared, so a result naming any later entry is
            // not handled here.
            if (result.getParameterName().equals(pList.get(0).getName())) {
                RAMLMetaParameter pMeta = pList.get(0).getMetaData();
                if (pMeta != null) {
                    if (!pMeta.isLocked()) {
                        // simple value
                        String defaultValue = getDefaultValueForParameter(pMeta, result.getDetails());
                        if (!defaultValue.isEmpty()) {
                            pList.get(0).setValue(defaultValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the missing parameter is the class's instance parameter, whether or not an
     * id was written. The id chosen is "1", or "0" for the classes in instanceId0MO, or, for
     * classes in uniqueId0MO, the value getNextId returns for the ids already used under scfBean.
     */
    private boolean updateMOInstanceId(RAMLManagedObject amlObj, RAMLValidationResult result,
            ManagedObjectBean scfBean) {
        RAMLMetaParameter instanceP = amlObj.getMetaData().getInstanceParameter();
        if (instanceP != null) {
            String name = instanceP.getName();
            if (name != null && !name.isEmpty() && name.equals(result.getParameterName())) {
                // just fix missing mandatory instance id
                String defaultId = "1";
                if (instanceId0MO.contains(amlObj.getMetaData().getClassName())) {
                    defaultId = "0";
                }
                if (uniqueId0MO.contains(amlObj.getMetaData().getClassName())) {
                    List<String> ids = getUsedMOInstanceIds(scfBean, amlObj.getMetaData().getClassName());
                    int nextId = getNextId(ids);
                    defaultId = String.valueOf(nextId);
                }

                ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
                // An id already present on the bean is kept, so repeated runs do not overwrite it.
                if (bean != null && (bean.getId() == null || bean.getId().isEmpty())) {
                    bean.setId(defaultId);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Collects the non-empty ids of the child managed objects of the given class under scfBean's
     * managed object, in the order getChildMOsByClass returns them. Null and empty ids are skipped
     * so they take no part in choosing the next id.
     */
    private List<String> getUsedMOInstanceIds(ManagedObjectBean scfBean, String className) {
        List<String> ids = new ArrayList<String>();
        List<RAMLManagedObject> mos = scfBean.getManagedObject().getChildMOsByClass(className);
        for (RAMLManagedObject mo : mos) {
            String id = mo.getId();
            if (id != null && !id.isEmpty()) {
                ids.add(id);
            }
        }

        return ids;
    }

}
