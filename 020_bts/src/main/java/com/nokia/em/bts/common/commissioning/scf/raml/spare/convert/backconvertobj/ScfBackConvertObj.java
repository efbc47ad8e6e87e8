/*
 * Converts the full configuration of a regular managed object for its spare object. First the
 * mapped regular parameter is turned into spare lists on the spare object. Then the regular
 * object's copy of that parameter is reset from the original regular object, either copied from it
 * or removed. The order matters because the reset step changes the very value the first step
 * reads. A spare object is created, with operation create, only when there is at least one spare
 * list to add; an existing one in the spare map is reused by distinguished name.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.backconvertobj;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ScfBackConvertObj extends BackConvertObj {
    @Override
    public void convert(Map<String, RAMLManagedObject> spareMoMap) {
        copyParamFromRegularToSpare(spareMoMap);
        copyParamFromOriginalRegularToRegular();
    }

    private void copyParamFromRegularToSpare(Map<String, RAMLManagedObject> spareMoMap) {
        // Add spare parameter to spare MO from regular one
        if (getMappingInfo().getRegularParamType() == 0) {
            RAMLParameter regularP = getRegularMo().getParameter(getMappingInfo().getRegularParamName());

            if (regularP == null) {
                return;
            }
            RAMLItemList spareParam = convertParameter(regularP);
            setToSpareMo(spareMoMap, spareParam);

        } else if (getMappingInfo().getRegularParamType() == 1) {
            // The mapped type must match the list's actual class, or the cast throws
            // ClassCastException.
            RAMLParameterList regularParamList = (RAMLParameterList) getRegularMo().getList(
                    getMappingInfo().getRegularParamName());

            if (regularParamList == null) {
                return;
            }
            List<RAMLItemList> spareParams = convertParameterList(regularParamList);
            // Only entries paired with a spare model are converted; an empty list gives no spare
            // lists, so no spare object is created.
            setToSpareMo(spareMoMap, spareParams);

        } else if (getMappingInfo().getRegularParamType() == 2) {
            RAMLItemList regularItemList = (RAMLItemList) getRegularMo().getList(
                    getMappingInfo().getRegularParamName());
            if (regularItemList == null) {
                return;
            }
            List<RAMLItemList> spareParams = convertItemList(regularItemList);
            setToSpareMo(spareMoMap, spareParams);
        }
    }

    private void copyParamFromOriginalRegularToRegular() {
        // When the original object holds the mapped entry, that entry is copied onto the regular
        // object through RAMLUtils; otherwise the entry is removed from the regular object,
        // including when no original object was set.
        if (getMappingInfo().getRegularParamType() == 0) {
            if (myOriRegularMo != null
                && myOriRegularMo.getParameter(getMappingInfo().getRegularParamName()) != null) {
                RAMLParameter param = myOriRegularMo.getParameter(getMappingInfo().getRegularParamName());
                RAMLUtils.copyParameter(myRegularMo, param);

            } else {
                myRegularMo.removeParameter(getMappingInfo().getRegularParamName());
            }

        } else if (getMappingInfo().getRegularParamType() == 1) {
            if (myOriRegularMo != null
                && myOriRegularMo.getList(getMappingInfo().getRegularParamName()) != null) {
                RAMLParameterList oriParamList =
                        (RAMLParameterList) myOriRegularMo.getList(getMappingInfo().getRegularParamName());
                RAMLUtils.copyParamList(myRegularMo, oriParamList);

            } else {
                myRegularMo.removeList(getMappingInfo().getRegularParamName());
            }

        } else if (getMappingInfo().getRegularParamType() == 2) {
            if (myOriRegularMo != null
                && myOriRegularMo.getList(getMappingInfo().getRegularParamName()) != null) {
                RAMLItemList oriParamList =
                        (RAMLItemList) myOriRegularMo.getList(getMappingInfo().getRegularParamName());
                RAMLUtils.copyItemList(myRegularMo, oriParamList);

            } else {
                myRegularMo.removeList(getMappingInfo().getRegularParamName());
            }
        }
    }

    private void setToSpareMo(Map<String, RAMLManagedObject> spareMoMap, RAMLItemList spareItemList) {
        // A null list adds nothing and creates no spare object.
        if (spareItemList != null) {
            createSpareMoIfNotPresent(spareMoMap);
            mySpareMo.addList(spareItemList);
        }
    }

    private void setToSpareMo(Map<String, RAMLManagedObject> spareMoMap, Collection<RAMLItemList> spareItemLists) {
        // An empty collection creates no spare object, so the map gains entries only for objects
        // that receive data.
        if (spareItemLists != null && spareItemLists.size() > 0) {
            createSpareMoIfNotPresent(spareMoMap);

            for (RAMLItemList spareItemList : spareItemLists) {
                mySpareMo.addList(spareItemList);
            }
        }
    }

    private void createSpareMoIfNotPresent(Map<String, RAMLManagedObject> spareMoMap) {
        String spareMoDn = getMappingInfo().computeSpareMoDnByRegularMoDn(getRegularMo().getDistName());
        RAMLManagedObject spareMo = spareMoMap.get(spareMoDn);
        // A new spare object gets operation create and the regular object's class prefix, e.g.
        // prefix "p" and spare class "S" give "p:S"; an existing map entry keeps its operation.
        if (spareMo == null) {
            spareMo = new RAMLManagedObject(spareMoDn,
                    getRegularMo().getMOClassPrefix() + ":" +
                            getMappingInfo().getSpareMoClassName(), null);
            spareMo.setOperation("create");
            spareMoMap.put(spareMo.getDistName(), spareMo);
        }
        // mySpareMo is set in both cases, so setToSpareMo adds lists to the object held in the
        // map.
        mySpareMo = spareMo;
    }
}
