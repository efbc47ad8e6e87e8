package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds delta SCFs: the changes that turn the configuration of the site into a changed one, as
 * RAML objects with the operations "create", "update" and "delete".
 */
public final class DeltaSCFFactory {

    private static final String OPERATION_CREATE = "create";

    private static final String OPERATION_UPDATE = "update";

    private static final String OPERATION_DELETE = "delete";

    private static final DeltaSCFFactory theInstance = new DeltaSCFFactory();

    private static final Logger theLogger = Logger.getLogger(DeltaSCFFactory.class);

    private DeltaSCFFactory() {
    }

    public static DeltaSCFFactory getInstance() {
        return theInstance;
    }

    /**
     * Compares the changed configuration with the actual one. An object only in the changed one is
     * created with all its content; an object in both is updated with the parameters whose value
     * differs and the lists that differ; an object only in the actual one is deleted (its
     * descendants go with it and are not listed). The root is always in the delta, as "update".
     * 
     * @param actualRoot root of the configuration of the site; null when there is none, so that
     *            everything is created
     * @param changedRoot root of the changed configuration
     * @return the root of the delta, in new CM data
     */
    public RAMLManagedObject createDeltaSCF(RAMLManagedObject actualRoot, RAMLManagedObject changedRoot) {
        RAMLCMData deltaData = new RAMLCMData();
        if (changedRoot.getCMData() != null && changedRoot.getCMData().getMetaData() != null) {
            // The delta carries the same metadata as the changed configuration.
            deltaData.addMetaData(changedRoot.getCMData().getMetaData());
        }
        RAMLManagedObject deltaRoot = new RAMLManagedObject(changedRoot.getMOClass(), changedRoot.getDistName(),
                OPERATION_UPDATE, changedRoot.getVersion(), deltaData);
        if (actualRoot == null) {
            // With no actual configuration the root and all of its content are created.
            deltaRoot.setOperation(OPERATION_CREATE);
        }
        // When the actual configuration has no object with the root's name, findActual gives null
        // and all of the root's parameters and lists are copied.
        addChanges(findActual(actualRoot, changedRoot.getDistName()), changedRoot, deltaRoot);

        List<RAMLManagedObject> changedMOs = changedRoot.getChildMOs();
        if (changedMOs != null) {
            for (RAMLManagedObject changedMO : changedMOs) {
                RAMLManagedObject actualMO = findActual(actualRoot, changedMO.getDistName());
                if (actualMO == null) {
                    RAMLManagedObject created = new RAMLManagedObject(changedMO.getMOClass(), changedMO.getDistName(),
                            OPERATION_CREATE, changedMO.getVersion(), deltaData);
                    addChanges(null, changedMO, created);
                } else if (hasChanges(actualMO, changedMO)) {
                    RAMLManagedObject updated = new RAMLManagedObject(changedMO.getMOClass(), changedMO.getDistName(),
                            OPERATION_UPDATE, changedMO.getVersion(), deltaData);
                    addChanges(actualMO, changedMO, updated);
                }
            }
        }

        if (actualRoot != null && actualRoot.getChildMOs() != null) {
            for (RAMLManagedObject actualMO : actualRoot.getChildMOs()) {
                // Only the topmost missing object is deleted; objects under a missing ancestor are
                // not listed. A deleted object carries no parameters or lists.
                if (changedRoot.getCMData().getMOsByDistName(actualMO.getDistName()).isEmpty()
                        && !isParentDeleted(actualMO, changedRoot)) {
                    new RAMLManagedObject(actualMO.getMOClass(), actualMO.getDistName(), OPERATION_DELETE,
                            actualMO.getVersion(), deltaData);
                }
            }
        }
        return deltaRoot;
    }

    /**
     * Removes from the configuration what the system sets and the user does not commission, as
     * the metadata of the configuration's version tells it: objects set by the system, and the
     * lists and parameters set by the system in the other objects; an "update" left without
     * content and children is removed too. Transport (FTM) objects are kept, and WN
     * configurations are left as they are; LL versions use the LN metadata.
     * 
     * @param root root of the configuration
     */
    public static void removeNotCommissionableObjects(RAMLManagedObject root) {
        try {
            RAMLCMData cmData = root.getCMData();
            // String.valueOf turns a null version into "null", which matches neither prefix.
            String version = String.valueOf(root.getVersion());
            if (version.toUpperCase().startsWith("WN")) {
                return;
            }
            if (version.toUpperCase().startsWith("LL")) {
                // Every "LL" in the version is replaced, e.g. "LL18" becomes "LN18".
                version = version.replace("LL", "LN");
            }
            RAMLMetaDataFile metaData = RAMLUtils.getRAMLMetaDataFile(version);
            if (metaData == null) {
                return;
            }
            List<RAMLManagedObject> mos = cmData.getMOs();
            // Walking from the end means a removal at the current index does not move the objects
            // still to visit.
            for (int i = mos.size() - 1; 0 <= i; i--) {
                RAMLManagedObject mo = mos.get(i);
                if (RAMLUtils.isTRSMO(mo)) {
                    continue;
                }
                RAMLMetaManagedObject metaObj = metaData.getMetaManagedObject(mo.getMOClass());
                if (isSetBySystem(mo, metaObj)) {
                    cmData.removeMO(mo);
                } else {
                    // The lists and parameters are walked as copies because removeList and
                    // removeParameter change the object during the loop.
                    for (RAMLList<?> list : new ArrayList<RAMLList<?>>(mo.getLists())) {
                        if (isSetBySystem(list, metaObj)) {
                            mo.removeList(list.getName());
                        }
                    }
                    for (RAMLParameter parameter : new ArrayList<RAMLParameter>(mo.getParameters())) {
                        if (isSetBySystem(parameter, metaObj)) {
                            mo.removeParameter(parameter.getName());
                        }
                    }
                    List<RAMLManagedObject> childMOs = mo.getChildMOs();
                    // Only an "update" is dropped when it is left empty; an empty "create" stays.
                    if ((childMOs == null || childMOs.isEmpty()) && OPERATION_UPDATE.equals(mo.getOperation())
                            && mo.getParameters().size() == 0 && mo.getLists().size() == 0) {
                        cmData.removeMO(mo);
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends the filtering; whatever was removed before it stays removed.
            theLogger.error("Error happened in removeNotCommissionableObjects()!", e);
        }
    }

    /** Unknown metadata counts as not set by the system, so the item is kept. */
    private static boolean isSetBySystem(Object ramlObj, RAMLMetaManagedObject metaObj) {
        try {
            if (ramlObj instanceof RAMLManagedObject) {
                // A missing metaObj or instance parameter throws here, and the catch below turns
                // that into false, which keeps the object.
                return metaObj.getInstanceParameter().isSetByTheSystem();
            }
            RAMLMetaParameter metaParameter = null;
            if (ramlObj instanceof RAMLList) {
                metaParameter = metaObj.getMetaParameter(((RAMLList<?>) ramlObj).getName());
            } else if (ramlObj instanceof RAMLParameter) {
                metaParameter = metaObj.getMetaParameter(((RAMLParameter) ramlObj).getName());
            }
            return metaParameter != null && metaParameter.isSetByTheSystem();
        } catch (Exception ex) {
            return false;
        }
    }

    private static RAMLManagedObject findActual(RAMLManagedObject actualRoot, String distName) {
        if (actualRoot == null || actualRoot.getCMData() == null) {
            return null;
        }
        List<RAMLManagedObject> mos = actualRoot.getCMData().getMOsByDistName(distName);
        return mos.isEmpty() ? null : mos.get(0);
    }

    /** True when an ancestor of the object is missing from the changed configuration too. */
    private static boolean isParentDeleted(RAMLManagedObject actualMO, RAMLManagedObject changedRoot) {
        RAMLManagedObject parent = actualMO.getParentMO();
        while (parent != null) {
            if (changedRoot.getCMData().getMOsByDistName(parent.getDistName()).isEmpty()) {
                return true;
            }
            parent = parent.getParentMO();
        }
        return false;
    }

    private static boolean hasChanges(RAMLManagedObject actualMO, RAMLManagedObject changedMO) {
        for (RAMLParameter param : changedMO.getParameters()) {
            // A parameter that is only in the actual object is not counted as a change.
            if (isChanged(actualMO.getParameter(param.getName()), param)) {
                return true;
            }
        }
        for (RAMLList<?> list : changedMO.getLists()) {
            if (!list.equals(actualMO.getList(list.getName()))) {
                return true;
            }
        }
        return false;
    }

    /** Sets on the delta object the content of the changed object that the actual one lacks. */
    private static void addChanges(RAMLManagedObject actualMO, RAMLManagedObject changedMO, RAMLManagedObject deltaMO) {
        for (RAMLParameter param : changedMO.getParameters()) {
            if (actualMO == null || isChanged(actualMO.getParameter(param.getName()), param)) {
                RAMLUtils.copyParameter(deltaMO, param);
            }
        }
        for (RAMLList<?> list : changedMO.getLists()) {
            if (actualMO == null || !list.equals(actualMO.getList(list.getName()))) {
                deltaMO.addList(RAMLUtils.copyList(list));
            }
        }
    }

    private static boolean isChanged(RAMLParameter actual, RAMLParameter changed) {
        if (actual == null) {
            return true;
        }
        // Two null values count as equal; a parameter that is missing from the actual object
        // counts as changed.
        return actual.getValue() == null ? changed.getValue() != null : !actual.getValue().equals(changed.getValue());
    }
}
