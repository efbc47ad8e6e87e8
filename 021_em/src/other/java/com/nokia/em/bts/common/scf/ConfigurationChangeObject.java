/*
 * Wraps one delta managed object from a change notification and applies it to a managed-object
 * tree. processCCN first checks the delta against the root's metadata, then either adds it as a
 * child (create/auto), merges its parameters and lists into the matching object (update, or auto
 * when nothing was created), or removes the match (delete). When a change is applied, it tells the
 * ConfigurationChangeReceiver service whether every value it touched is system-set.
 * processCCNValueSetBySystem later reapplies only the system-set values from a copy taken at
 * construction to an SCFBean's root, and mirrors the lists into its bean tree.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.List;

public class ConfigurationChangeObject {

    /**
     * Delta object; processCCN adds metadata to it, rewrites its dist name and may insert it into
     * the root tree.
     */
    private RAMLManagedObject myManagedObject;

    /**
     * Result of RAMLUtils.copy taken in the constructor, before processCCN rewrites
     * myManagedObject's dist name; processCCNValueSetBySystem reads its dist name and operation.
     */
    private RAMLManagedObject myCommissioningMo;

    private ConfigurationChangeReceiver myCCNReceiver;

    {
        // Instance initializer runs before the constructor body, so every instance fetches the
        // receiver from the runtime service registry.
        myCCNReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
    }

    public ConfigurationChangeObject(RAMLManagedObject mo) {
        myManagedObject = mo;
        myCommissioningMo = RAMLUtils.copy(mo);
    }

    public RAMLManagedObject getMyManagedObject() {
        return myManagedObject;
    }

    /**
     * Returns true when the delta was applied or needs no retry; an invalid delta returns true
     * without touching the tree or the receiver. It returns false only for create/auto that was
     * not applied, whose dist name contains "/" and whose parent is not found.
     */
    public boolean processCCN(RAMLManagedObject rootMo) {
        boolean isCCNProcessed = false;

        if (!isValidDeltaMO(rootMo)) {
            isCCNProcessed = true;
            return isCCNProcessed;
        }

        boolean isValueSetBySystemUpdateOnly = false;

        // The metadata file is attached to both objects before parameter and list metadata is read
        // at the update step and in processCCNValueSetBySystem.
        myManagedObject.addMetaData(rootMo.getMetaData().getMetaDataFile());
        myCommissioningMo.addMetaData(rootMo.getMetaData().getMetaDataFile());

        // Prepare the data for processing.
        String className = myManagedObject.getMOClass();
        String distName = myManagedObject.getDistName();
        String operation = myManagedObject.getOperation();

        RAMLManagedObject dedicatedMo = getDedicatedMo(rootMo, distName);

        // Creation needs no existing object with this dist name and a parent part; for example
        // "MRBTS-1/LNBTS-1" has the parent "MRBTS-1".
        if ((operation.equals("create") || operation.equals("auto")) && dedicatedMo == null && -1 < distName.lastIndexOf("/")) {
            String parentDistName = distName.substring(0, distName.lastIndexOf("/"));
            RAMLManagedObject parentMO = getDedicatedMo(rootMo, parentDistName);
            if (parentMO != null) {
                RAMLMetaManagedObject metaMo = rootMo.getMetaData(className);

                int maxOccurs = metaMo.getMaxOccurs();
                int currOccurs = parentMO.getChildMOsByClass(className).size();
                // A maxOccurs of -1 lifts the limit; otherwise the parent's current children of
                // this class must number fewer than maxOccurs.
                if (currOccurs < maxOccurs || maxOccurs == -1) {
                    // Makes the dist name relative to the root by dropping the root's dist name
                    // and the separator: with root "MRBTS-1", "MRBTS-1/LNBTS-1/LNCEL-2" becomes
                    // "LNBTS-1/LNCEL-2".
                    myManagedObject.setDistName(distName.substring(rootMo.getDistName().length() + 1, distName.length()));
                    rootMo.addChild(myManagedObject);
                    isCCNProcessed = true;
                }
            }
        }

        // An "auto" delta that was not created, for example because the object already exists, is
        // handled as an update here.
        if (!isCCNProcessed && (operation.equals("update") || operation.equals("auto"))) {
            isValueSetBySystemUpdateOnly = true;
            if (dedicatedMo != null) {
                List<RAMLParameter> parametersCollection = myManagedObject.getParametersCollection();
                for (int i = 0; i < parametersCollection.size(); i++) {
                    RAMLParameter para = parametersCollection.get(i);
                    // An empty value removes the parameter instead of setting it.
                    if (para.getValue().isEmpty()) {
                        dedicatedMo.removeParameter(para.getName());
                    }
                    else {
                        dedicatedMo.setParameter(para);
                    }
                    // The flag latches to false at the first parameter or list whose metadata is
                    // not system-set; with no parameters and no lists it stays true.
                    isValueSetBySystemUpdateOnly = isValueSetBySystemUpdateOnly ? para.getMetaData().isSetByTheSystem() : false;
                }

                List<RAMLList<?>> listsCollection = myManagedObject.getListsCollection();
                for (int i = 0; i < listsCollection.size(); i++) {
                    RAMLList<?> ramlList = listsCollection.get(i);

                    // An empty list removes the list of that name from the target.
                    if (ramlList.getListObjects().size() == 0) {
                        dedicatedMo.removeList(ramlList.getName());
                    }
                    else {
                        // List parameters are pointed at the target object before the list is
                        // added to it.
                        updateParameterOwnerInList(ramlList, dedicatedMo);
                        dedicatedMo.addList(ramlList);
                    }
                    isValueSetBySystemUpdateOnly = isValueSetBySystemUpdateOnly ? ramlList.getMetaData().isSetByTheSystem() : false;

                }

                isCCNProcessed = true;
            }
        }

        // A delete is marked processed even when the count of the root's children of this class
        // has already fallen to minOccurs and nothing is removed.
        if (!isCCNProcessed && operation.equals("delete") && dedicatedMo != null) {
            RAMLMetaManagedObject metaMo = rootMo.getMetaData(className);

            int minOccurs = metaMo.getMinOccurs();
            int currOccurs = rootMo.getChildMOsByClass(className).size();
            if (currOccurs > minOccurs) {
                rootMo.getCMData().removeMO(dedicatedMo);
            }

            isCCNProcessed = true;
        }

        // The receiver is only told when processed; create and delete report false because the
        // flag is only set in the update branch.
        if (isCCNProcessed) {
            myCCNReceiver.setIsValueSetBySystemUpdateOnly(isValueSetBySystemUpdateOnly);
        }

        // Operations other than create and auto never ask the caller to retry.
        if (!operation.equals("create") && !operation.equals("auto")) {
            return true;
        }

        return isCCNProcessed || isRootMO(distName) || isParentMoExist(distName, rootMo);
    }

    /**
     * A dist name without "/" is treated as top-level.
     */
    protected boolean isRootMO(String distName) {
        return -1 == distName.indexOf("/");
    }

    @SuppressWarnings("unchecked")
    private boolean updateListBeanInMoBean(ManagedObjectBean ojectBean, RAMLList<?> rList) {
        boolean isFound = false;
        if (rList.getManagedObject().getDistName().endsWith(ojectBean.getName())) {
            for (ListBean listBean : ojectBean.getListBeans()) {
                if (listBean.getListObject().getName().equals(rList.getName())) {
                    isFound = true;
                    listBean.updateListObject(rList);
                    break;
                }
            }
        }

        // Children are searched only if this bean had no match.
        if (!isFound && ojectBean.getChildManagedObjects().size() != 0) {
            for (ManagedObjectBean chileOjectBean : ojectBean.getChildManagedObjects()) {
                if (updateListBeanInMoBean(chileOjectBean, rList)) {
                    isFound = true;
                    break;
                }
            }
        }

        return isFound;
    }

    /**
     * For a name without "/", the parent name is "", which matches only an object whose dist name
     * is ""; processCCN checks isRootMO first.
     */
    private boolean isParentMoExist(String distName, RAMLManagedObject rootMo) {
        String parentDistName = "";
        if (-1 < distName.lastIndexOf("/")) {
            parentDistName = distName.substring(0, distName.lastIndexOf("/"));
        }

        return getDedicatedMo(rootMo, parentDistName) != null;
    }

    /**
     * Invalid when the class has no metadata in the root, a parameter or parameter list has no
     * metadata, or an item list's first item has a parameter unknown to that list; later items are
     * not checked.
     */
    private boolean isValidDeltaMO(RAMLManagedObject rootMo) {
        boolean isValid = true;

        RAMLMetaManagedObject metaMo = rootMo.getMetaData(myManagedObject.getMOClass());

        if (metaMo != null) {
            List<RAMLParameter> parametersCollection = myManagedObject.getParametersCollection();
            for (int i = 0; i < parametersCollection.size(); i++) {
                RAMLParameter para = parametersCollection.get(i);
                RAMLMetaParameter metaPara = metaMo.getMetaParameter(para.getName());

                if (metaPara == null) {
                    isValid = false;
                    break;
                }
            }

            List<RAMLList<?>> listsCollection = myManagedObject.getListsCollection();
            for (int i = 0; i < listsCollection.size(); i++) {
                RAMLList<?> ramlList = listsCollection.get(i);

                // Is parameter list.
                if (ramlList instanceof RAMLParameterList) {
                    RAMLMetaParameter metaPara = metaMo.getMetaParameter(ramlList.getName());
                    if (metaPara == null) {
                        isValid = false;
                        break;
                    }
                }
                else {
                    // Is item list
                    if (((RAMLItemList) ramlList).getItems().size() > 0) {
                        RAMLItem item = ((RAMLItemList) ramlList).getItems().get(0);
                        for (RAMLParameter para : item.getParameters()) {
                            RAMLMetaParameter metaPara = metaMo.getMetaParameterFromList(ramlList.getName(), para.getName());
                            if (metaPara == null) {
                                isValid = false;
                                // This break leaves only the item loop, but isValid is already
                                // false, so the result is the same.
                                break;
                            }
                        }
                    }
                }
            }
        }
        else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Checks the given object itself, then each entry of getChildMOs for an exact dist-name match,
     * returning null if none matches.
     */
    private RAMLManagedObject getDedicatedMo(RAMLManagedObject parentMo, String distName) {
        if (distName.equals(parentMo.getDistName())) {
            return parentMo;
        }
        else {
            for (RAMLManagedObject childMo : parentMo.getChildMOs()) {
                if (childMo.getDistName().equals(distName)) {
                    return childMo;
                }
            }
        }

        return null;
    }

    /**
     * Lists that are neither parameter lists nor item lists are left unchanged.
     */
    private void updateParameterOwnerInList(RAMLList<?> ramlList, RAMLManagedObject ownerMo) {
        if (ramlList instanceof RAMLParameterList) {
            RAMLParameterList ramlParaList = (RAMLParameterList) ramlList;
            for (RAMLParameter parameter : ramlParaList.getParameters()) {
                parameter.setRAMLManagedObject(ownerMo);
            }
        }
        else if (ramlList instanceof RAMLItemList) {
            RAMLItemList ramlItemList = (RAMLItemList) ramlList;
            for (RAMLItem item : ramlItemList.getListObjects()) {
                for (RAMLParameter parameter : item.getParameters()) {
                    parameter.setRAMLManagedObject(ownerMo);
                }
            }
        }
    }

    /**
     * Only update/auto deltas whose target exists are applied, and only system-set parameters and
     * lists; create and delete deltas do nothing here.
     */
    public void processCCNValueSetBySystem(SCFBean scfBean) {
        RAMLManagedObject rootMo = scfBean.getRoot().getRootObject();

        if (!isValidDeltaMO(rootMo)) {
            return;
        }

        String distName = myCommissioningMo.getDistName();
        String operation = myCommissioningMo.getOperation();

        RAMLManagedObject dedicatedMo = getDedicatedMo(rootMo, distName);
        if ((operation.equals("update") || operation.equals("auto")) && dedicatedMo != null) {
            List<RAMLParameter> parametersCollection = myCommissioningMo.getParametersCollection();
            for (int i = 0; i < parametersCollection.size(); i++) {
                RAMLParameter para = parametersCollection.get(i);
                if (para.getMetaData().isSetByTheSystem()) {
                    dedicatedMo.setParameter(para);
                }
            }

            List<RAMLList<?>> listsCollection = myCommissioningMo.getListsCollection();
            for (int i = 0; i < listsCollection.size(); i++) {
                RAMLList<?> ramlList = listsCollection.get(i);
                if (ramlList.getMetaData().isSetByTheSystem()) {
                    updateParameterOwnerInList(ramlList, dedicatedMo);
                    dedicatedMo.addList(ramlList);

                    // SCFBean is passed where a ManagedObjectBean is expected, so the search
                    // starts at the top bean; the found/not-found result is ignored.
                    updateListBeanInMoBean(scfBean, ramlList);
                }
            }
        }
    }
}
