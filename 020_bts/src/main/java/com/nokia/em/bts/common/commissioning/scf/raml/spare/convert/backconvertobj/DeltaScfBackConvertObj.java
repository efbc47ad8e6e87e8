/*
 * Converts a delta change on a regular managed object into changes on its spare object, based on
 * the regular object's operation (create, update or delete) and the spare object's own operation.
 * convert picks a path from the mapping's relationship value: 0 takes the parent-child path,
 * anything else the sibling path. Both paths find the spare object by the distinguished name the
 * mapping computes from the regular one. When it is absent, they create it and register it in the
 * shared spare map. They then add converted spare lists to it and strip the mapped parameter from
 * the regular object. In an update, a cleared regular value is written as one empty spare list per
 * mapped spare parameter.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.backconvertobj;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareParamModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;
import java.util.Map;

public class DeltaScfBackConvertObj extends BackConvertObj {
    @Override
    public void convert(Map<String, RAMLManagedObject> spareMoMap) {
        if (0 == getMappingInfo().getRegularAndSpareMoRelationship()) {
            convertForParentChildRelationship(spareMoMap);
        } else {
            convertForSiblingRelationship(spareMoMap);
        }
    }


    //// Parent Child Relationship ////
    private void convertForParentChildRelationship(Map<String, RAMLManagedObject> spareMoMap) {
        // The spare object may already be in the map from an earlier call, in which case it is
        // reused.
        String spareMoDn = getMappingInfo().computeSpareMoDnByRegularMoDn(getRegularMo().getDistName());
        mySpareMo = spareMoMap.get(spareMoDn);

        // A deleted regular object deletes the spare child: a missing spare object is created with
        // delete. An existing one with another operation is replaced by a fresh delete object,
        // which drops any lists it held. One already marked delete is kept as is.
        if ("delete".equals(getRegularMo().getOperation())) {
            if (mySpareMo == null) {
                createSpareMoWithDeleteOperation(spareMoMap, spareMoDn);
            } else {
                if (!"delete".equals(mySpareMo.getOperation())) {
                    spareMoMap.remove(spareMoDn);
                    createSpareMoWithDeleteOperation(spareMoMap, spareMoDn);
                }
            }
        } else if ("create".equals(getRegularMo().getOperation())) {
            if (mySpareMo == null) {
                createSpareMoWithCreateOperation(spareMoMap, spareMoDn);
            } else {
                // A spare object met earlier with update or delete becomes a create, and its empty
                // lists written for cleared values are removed first, so only lists with items
                // remain before the new values are added.
                if (!"create".equals(mySpareMo.getOperation())) {
                    mySpareMo.setOperation("create");
                    removeEmptySpareParameter(mySpareMo);
                }
            }
            addSpareParametersForCreate();
        } else if ("update".equals(getRegularMo().getOperation())) {
            // An update adds to whatever spare object exists, whatever its operation, and creates
            // an update object only when none is present; any operation other than the three
            // handled leaves the map and regular object unchanged.
            if (mySpareMo == null) {
                createSpareMoWithUpdateOperation(spareMoMap, spareMoDn);
            }
            addSpareParametersForUpdate();
        }
    }

    private void convertForSiblingRelationship(Map<String, RAMLManagedObject> spareMoMap) {
        String spareMoDn = getMappingInfo().computeSpareMoDnByRegularMoDn(getRegularMo().getDistName());
        mySpareMo = spareMoMap.get(spareMoDn);
        // After this step the spare object always exists; a missing one is created with update, so
        // the operation checks below never see null.
        if (mySpareMo == null) {
            createSpareMoWithUpdateOperation(spareMoMap, spareMoDn);
        }

        // Deleting the regular object clears the mapped values on a spare object under update by
        // writing empty lists; a spare object under create or delete is left alone, and in that
        // case the regular parameter stays in place.
        if ("delete".equals(getRegularMo().getOperation())) {
            if ("update".equals(mySpareMo.getOperation())) {
                addEmptySpareParametersForUpdate();
            }
        } else if ("create".equals(getRegularMo().getOperation()) ||
                "update".equals(getRegularMo().getOperation())) {
            // Create and update of the regular object both follow the spare object's operation:
            // under create, blank values are skipped; under update, they are cleared; a spare
            // object under delete gets nothing.
            if ("create".equals(mySpareMo.getOperation())) {
                addSpareParametersForCreate();
            } else if ("update".equals(mySpareMo.getOperation())) {
                addSpareParametersForUpdate();
            }
        }
    }

    private void addEmptySpareParametersForUpdate() {
        // Types 0, 1 and 2 are a single parameter, a parameter list and an item list, as the casts
        // in the add methods show; any other type changes nothing.
        if (getMappingInfo().getRegularParamType() == 0) {
            addAllMappedSpareParameterForDeleteToSpareMo();
            myRegularMo.removeParameter(getMappingInfo().getRegularParamName());
        } else if (getMappingInfo().getRegularParamType() == 1
                || getMappingInfo().getRegularParamType() == 2) {
            addAllMappedSpareParameterForDeleteToSpareMo();
            myRegularMo.removeList(getMappingInfo().getRegularParamName());
        }
    }

    private void addSpareParametersForCreate() {
        // Create skips blank values rather than clearing them, yet still removes the regular
        // entry, so a blank single value or an empty list disappears from both objects.
        if (getMappingInfo().getRegularParamType() == 0) {
            RAMLParameter regularP = getRegularMo().getParameter(getMappingInfo().getRegularParamName());
            if (regularP != null) {
                if (hasValue(regularP.getValue())) {
                    addSpareParameterToSpareMo(convertParameter(regularP));
                }
                myRegularMo.removeParameter(regularP.getName());
            }
        } else if (getMappingInfo().getRegularParamType() == 1) {
            // The mapped type must match the list's actual class, or the cast throws
            // ClassCastException.
            RAMLParameterList regularParamList =
                    (RAMLParameterList) getRegularMo().getList(getMappingInfo().getRegularParamName());
            if (regularParamList != null) {
                if (regularParamList.getListObjects().size() > 0) {
                    addSpareParameterToSpareMo(convertParameterList(regularParamList));
                }
                myRegularMo.removeList(regularParamList.getName());
            }
        } else if (getMappingInfo().getRegularParamType() == 2) {
            RAMLItemList regularItemList =
                    (RAMLItemList) getRegularMo().getList(getMappingInfo().getRegularParamName());
            if (regularItemList != null) {
                if (regularItemList.getListObjects().size() > 0) {
                    addSpareParameterToSpareMo(convertItemList(regularItemList));
                }
                myRegularMo.removeList(regularItemList.getName());
            }
        }
    }

    private void addSpareParametersForUpdate() {
        if (getMappingInfo().getRegularParamType() == 0) {
            RAMLParameter regularP = getRegularMo().getParameter(getMappingInfo().getRegularParamName());
            if (regularP != null) {
                // A blank value such as "  " clears every mapped spare parameter, giving one empty
                // list per spare model, instead of being converted.
                if (!hasValue(regularP.getValue())) {
                    addAllMappedSpareParameterForDeleteToSpareMo();
                } else {
                    addSpareParameterToSpareMo(convertParameter(regularP));
                }
                myRegularMo.removeParameter(regularP.getName());
            }
        } else if (getMappingInfo().getRegularParamType() == 1) {
            RAMLParameterList regularParamList =
                    (RAMLParameterList) getRegularMo().getList(getMappingInfo().getRegularParamName());
            if (regularParamList != null) {
                // An empty list clears every mapped spare parameter, the same as a blank single
                // value does.
                if (regularParamList.getListObjects().isEmpty()) {
                    addAllMappedSpareParameterForDeleteToSpareMo();
                } else {
                    addSpareParameterToSpareMo(convertParameterList(regularParamList));
                }
                myRegularMo.removeList(regularParamList.getName());
            }
        } else if (getMappingInfo().getRegularParamType() == 2) {
            RAMLItemList regularItemList =
                    (RAMLItemList) getRegularMo().getList(getMappingInfo().getRegularParamName());
            if (regularItemList != null) {
                if (regularItemList.getListObjects().isEmpty()) {
                    addAllMappedSpareParameterForDeleteToSpareMo();
                } else {
                    addSpareParameterToSpareMo(convertItemList(regularItemList));
                }
                myRegularMo.removeList(regularItemList.getName());
            }
        }
    }

    private void addAllMappedSpareParameterForDeleteToSpareMo() {
        // Adds one empty, named list per spare model; with no models, nothing is added.
        for (SpareParamModel spareModel : getMappingInfo().getSpareParamModelList()) {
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

    private void removeEmptySpareParameter(RAMLManagedObject spareMo) {
        // Only lists with no items are dropped; lists holding values survive the switch to create.
        for (RAMLList<?> list : spareMo.getLists()) {
            if (list.getListObjects().isEmpty()) {
                spareMo.removeList(list.getName());
            }
        }
    }

    private RAMLManagedObject createSpareMoWithCreateOperation(Map<String, RAMLManagedObject> spareMoMap,
                                                                                    String spareMoDn) {
        return createSpareMo(spareMoMap, spareMoDn, "create");
    }

    private RAMLManagedObject createSpareMoWithUpdateOperation(Map<String, RAMLManagedObject> spareMoMap,
                                                                                    String spareMoDn) {
        return createSpareMo(spareMoMap, spareMoDn, "update");
    }

    private RAMLManagedObject createSpareMoWithDeleteOperation(Map<String, RAMLManagedObject> spareMoMap,
                                                                                    String spareMoDn) {
        return createSpareMo(spareMoMap, spareMoDn, "delete");
    }

    private RAMLManagedObject createSpareMo(Map<String, RAMLManagedObject> spareMoMap, String distName, String operation) {
        // The spare class name takes the regular object's prefix; for example, prefix "p" and
        // spare class "S" give "p:S".
        String spareMoClassWithPrefix = getRegularMo().getMOClassPrefix() + ":" + getMappingInfo().getSpareMoClassName();
        RAMLManagedObject spareMo = new RAMLManagedObject(distName, spareMoClassWithPrefix, null);
        spareMo.setOperation(operation);
        // The callers ignore the return value and rely on mySpareMo being set here; the map entry
        // under the distinguished name replaces any existing one.
        mySpareMo = spareMo;
        spareMoMap.put(spareMo.getDistName(), mySpareMo);
        return mySpareMo;
    }

    private boolean hasValue(String value) {
        // null, "" and whitespace-only strings such as "  " count as having no value.
        return value != null && !value.trim().isEmpty();
    }
}
