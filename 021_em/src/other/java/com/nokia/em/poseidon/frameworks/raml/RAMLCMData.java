package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * It is a structure representing a CM data. It may contain a Header and a list
 * of Managed Objects.
 */
public class RAMLCMData extends RAMLObject {

    /**
     * Keys are either the dist name or the dist name plus "|" plus the operation, matching the
     * lookups in getMO and removeMO.
     */
    protected HashMap myMOs;
    /**
     * Maps each class name to a Vector of its objects; removeFromMosByClassMap drops the entry
     * once that Vector is empty.
     */
    protected HashMap myMOsByClassName;
    /**
     * Keeps insertion order for iteration and XML output; getMOs hands out a copy, not this list.
     */
    private List<RAMLManagedObject> myMOsList;
    private RAMLHeader myHeader;
    private RAMLFile myOwnerFile;
    private RAMLMetaDataFile myMetaData;
    
    
    /**
     * This is a basic constructor
     * 
     */
    public RAMLCMData() {
        createHeader();
        myMOs = new HashMap();
        myMOsByClassName = new HashMap();
        // A Vector is used so that reverse and remove act on a synchronized list.
        myMOsList = new Vector<RAMLManagedObject>();
        myOwnerFile = null;
        myMetaData = null;
    }

    /**
     * This is a basic constructor
     * 
     * @param owner the RAML file owning this CM data
     */
    protected RAMLCMData(RAMLFile owner) {
        createHeader();
        myMOs = new HashMap();
        myMOsByClassName = new HashMap();
        myMOsList = new Vector<RAMLManagedObject>();
        // The metadata field is not set here, so metadata calls are passed on to the owner file.
        this.myOwnerFile = owner;
    }

    /**
     * Returns all Managed Objects.
     * 
     * @return All Managed Objects.
     */
    public List<RAMLManagedObject> getMOs() {
        return new ArrayList<RAMLManagedObject>(myMOsList);
    }
    
    /**
     * Adds meta data.
     *
     * @param metaData meta data
     */
    public void addMetaData(RAMLMetaDataFile metaData) {
        // With an owner file, the metadata belongs to the file and this object keeps none of its
        // own.
        if (myOwnerFile != null) {
            myOwnerFile.addMetaData(metaData);
        } else {        
            // When metadata is already held, the new meta objects are merged in by class name
            // instead of replacing the existing set.
            if (myMetaData != null) {
                // merge the new meta managed objects into the existing meta data
                Iterator iterator = metaData.getMetaManagedObjects().iterator();
                while (iterator.hasNext()) {
                    RAMLMetaManagedObject metaManagedObject = (RAMLMetaManagedObject) iterator.next();
                    myMetaData.addMetaManagedObject(metaManagedObject.getClassName(),
                            metaManagedObject);
                }
            } else {
                myMetaData = metaData;
            }
        }
    }    

    /**
     * Returns meta data of the RAML file.
     *
     * @return meta data file of the same RAML file
     */
    public RAMLMetaDataFile getMetaData() {
        if (myMetaData == null && myOwnerFile != null) {
            return myOwnerFile.getMetaData();
        }
        return myMetaData;
    }

    public void clearMetaData() {
        // Only local metadata is destroyed; when none is held, for example whenever an owner
        // file supplies it, nothing is destroyed.
        if (myMetaData != null) {
            myMetaData.destroy();
        }
        myMetaData = null;
    }    
    
    /**
     * Returns all Managed Objects by depth/level.
     * 
     * @param myMaxDepth represent the depth/level of the Managed Object.
     * @return all Managed Objects.
     */
    public Vector getMOs(int myMaxDepth) {
        Vector myMOList = new Vector();
        Iterator ite = myMOsList.iterator();
        while (ite.hasNext()) {
            RAMLManagedObject myMO = (RAMLManagedObject) ite.next();
            // Only objects shallower than the limit are kept; for example a limit of 2 keeps
            // depths 0 and 1.
            if (getHierarchyDepth(myMO.getDistName()) < myMaxDepth) {
                myMOList.add(myMO);
            }
        }
        return myMOList;
    }

    /**
     * Adds a Managed Object.
     * 
     * @param mo Managed Object.
     */
    public void addMO(RAMLManagedObject mo) {
        if (mo == null) {
            return;
        }
        String key;
        // An object with an empty dist name or class is dropped without notice.
        if (mo.getDistName().length() > 0 && mo.getMOClass().length() > 0) {
            key = mo.getKey();
            if (!myMOsList.contains(mo)) {
                myMOsList.add(mo);
            }
            // Guarding on the value rather than the key means a different object with the same key
            // still replaces the earlier entry.
            if (!myMOs.containsValue(mo)) {
                myMOs.put(key, mo);
            }
            // The class list is not checked for duplicates, so adding the same object twice lists
            // it twice there.
            if (myMOsByClassName.get(mo.getMOClass()) == null) {
                List allMOs = new Vector();
                allMOs.add(mo);
                myMOsByClassName.put(mo.getMOClass(), allMOs);
            } else {
                ((Vector) myMOsByClassName.get(mo.getMOClass())).add(mo);
            }
            mo.setCMData(this);
        }
    }

    /**
     * Adds a Managed Object and sub tree.
     * 
     * @param mo Managed Object.
     */
    public void addMOsRecursively(RAMLManagedObject mo) {
        if (mo == null) {
            return;
        }
        if (mo.getDistName().length() > 0 && mo.getMOClass().length() > 0) {
            // The object is added before its children, so each parent comes before its
            // descendants.
            Iterator iter2 = mo.getChildMOs(1).iterator();
            addMO(mo);
            while (iter2.hasNext()) {
                RAMLManagedObject child = (RAMLManagedObject) iter2.next();
                addMOsRecursively(child);
            }
        }
    }

    /**
     * Delete a Managed Object.
     * 
     * @param distName Distinguishing Name.
     * @param operation type of objects (create, replace, delete).
     */
    public void removeMO(String distName, String operation) {
        String key = null;
        if (operation != null) {
            // The key follows the same "|" rule as addMO, so a null operation looks up the plain
            // dist name.
            key = distName + "|" + operation;
        } else {
            key = distName;
        }

        // It walks a copy, so removing from the live list inside the loop is allowed.
        Iterator i = getMOs().iterator();
        while (i.hasNext()) {
            RAMLManagedObject ramlMO = (RAMLManagedObject) i.next();
            // A null operation matches only objects that have no operation.
            if (distName.equals(ramlMO.getDistName())
                    && (operation == null ? ramlMO.getOperation() == null
                            : operation.equals(ramlMO.getOperation()))) {
                myMOs.remove(key);
                myMOsList.remove(ramlMO);
                removeFromMosByClassMap(ramlMO);
            }
        }
    }
    
    /**
     * Delete a Managed Object.
     *
     * @param ramlMO the Managed Object to delete.
     */
    public void removeMO(RAMLManagedObject ramlMO) {
        myMOs.remove(ramlMO.getKey());
        myMOsList.remove(ramlMO);
        removeFromMosByClassMap(ramlMO);
    }
    
    /**
     * This method removes set of Managed Objects represented by a collection.
     * 
     * @param myMOsToDelete list of Managed Objects.
     */
    public void removeMOs(Collection myMOsToDelete) {
        
        Iterator iterator = myMOsToDelete.iterator();
        while (iterator.hasNext()) {
            RAMLManagedObject mo = (RAMLManagedObject) iterator.next();
            myMOsList.remove(mo);
            myMOs.remove(mo.getKey());
            removeFromMosByClassMap(mo);
        }
    }
    
    /**
     * Delete a Managed Object and its sub-tree.
     * 
     * @param distName distinguishing name of a Managed Object.
     */
    public void removeMOs(String distName) {
        //check individual objects here.
        String hb = distName.concat("/");
        String withOperation = distName.concat("|");
        // The key set is copied so that keys can be removed while looping. The "/" suffix matches
        // only descendants, so "A/B" does not also match "A/BC". The "|" suffix matches the
        // object itself when it was added with an operation.
        for (String key : new ArrayList<String>((Set<String>) myMOs.keySet())) {
            if (key.startsWith(hb) || key.startsWith(withOperation)) {
                RAMLManagedObject mo = (RAMLManagedObject) myMOs.get(key);
                myMOsList.remove(mo);
                removeFromMosByClassMap(mo);
                
                myMOs.remove(key);
            }
        }

        // The parent without an operation is looked up under the plain dist name; when it is
        // missing, nothing more is removed.
        RAMLManagedObject parentMO = (RAMLManagedObject) myMOs.get(distName);
        if (parentMO != null) {
            myMOsList.remove(parentMO);
            removeFromMosByClassMap(parentMO);
        }
        
        myMOs.remove(distName);
    }

    
    /**
     * Returns a Managed Object by its Distinguished Name.
     * 
     * @param distName Distinguished Name.
     * @param operation type of the Managed Object (create, replace, delete).
     * @return The Managed Object.
     */
    public RAMLManagedObject getMO(String distName, String operation) {
        if (operation != null) {
            // With an operation, the "|" form of the key must match the one built by the object's
            // getKey().
            return (RAMLManagedObject) myMOs.get(distName + "|" + operation);
        } else {
            return (RAMLManagedObject) myMOs.get(distName);
        }
    }

    /**
     * Returns a Vector of Managed Objects representing all Managed Objects
     * (forest) with given Distinguished Name and operation.
     * 
     * @param distName Distinguished Name.
     * @param operation type of the Managed Object (create, replace, delete).
     * @return Vector of Managed Objects.
     */
    public Vector getMOs(String distName, String operation) {
        Iterator i = myMOsList.iterator();
        Vector moList = new Vector();
        while (i.hasNext()) {
            RAMLManagedObject ramlMO = (RAMLManagedObject) i.next();
            // A null operation throws NullPointerException once the dist name matches an object
            // whose operation is set.
            if (distName.equals(ramlMO.getDistName())
                    && ramlMO.getOperation() != null
                    && operation.equals(ramlMO.getOperation())) {
                moList.add(ramlMO);
            }
        }
        return moList;
    }

    /**
     *
     * Returns the Managed Object with the given class name and attribute Id.
     * @param className Managed Object class name.
     * @param id value of the Id attribute
     * @return Managed Object.
     */
    public RAMLManagedObject getMOByClassAndId(String className, String id) {
        Vector mos = getMOsByClass(className);
        for (int i = 0; i < mos.size(); i++) {
            RAMLManagedObject mo = (RAMLManagedObject) mos.get(i);
            if (id.equals(mo.getId())) {
                return mo;
            }
        }
        return null;
    }

    /**
     * Returns all Managed Objects with given Class Name.
     * 
     * @param className The Class name.
     * @return All Managed Objects.
     */
    public Vector getMOsByClass(String className) {

        // The live Vector is returned when one exists, so changes made by a caller affect this
        // index.
        Vector mos = (Vector) myMOsByClassName.get(className);
        // no Managed Objects of this class yields an empty vector
        return (mos != null) ? mos : new Vector();
    }

    /**
     * Returns all Managed Objects with given Class Name and operation.
     * 
     * @param className The Class Name.
     * @param operation Operation.
     * @return All Managed Objects.
     */
    public Vector getMOsByClassAndOperation(String className, String operation) {

        Iterator i = myMOsList.iterator();
        Vector moList = new Vector();
        while (i.hasNext()) {
            RAMLManagedObject ramlMO = (RAMLManagedObject) i.next();
            if (className.equals(ramlMO.getMOClass())
                    && ramlMO.getOperation() != null
                    && operation.equals(ramlMO.getOperation())) {
                moList.add(ramlMO);
            }
        }
        return moList;
    }

    /**
     * Returns the header.
     * 
     * @return Header.
     */
    public RAMLHeader getHeader() {
        return myHeader;
    }

    /**
     * Create Header.
     */
    protected void createHeader() {
        myHeader = new RAMLHeader();
    }

    /**
     * Sets Header.
     * 
     * @param header the new header
     */
    public void setHeader(RAMLHeader header) {
        myHeader = header;
    }

    /**
     * Returns the Managed Objects keyed by their keys.
     * 
     * @return map of Managed Objects
     */
    public Map getMosInMap() {
        return myMOs;
    }

    @Override
    public void destroy() {
        // The objects are destroyed through a copy, before the collections are cleared and nulled;
        // any use of this object after destroy throws NullPointerException.
        myHeader.destroy();
        List mosList = getMOs();
        for (int i = 0; i < mosList.size(); i++) {
            ((RAMLManagedObject) mosList.get(i)).destroy();
        }
        myMOs.clear();
        myMOs = null;
        myMOsByClassName.clear();
        myMOsByClassName = null;
        myMOsList.clear();
        myMOsList = null;
        myHeader = null;
        super.destroy();
    }

    /**
     * This method represents toString() method.
     * 
     * @return String representing CMData object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RAMLCMData: \n");
        sb.append(super.toString());
        sb.append(getHeader().toString());
        return sb.toString();
    }

    @Override
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<cmData");
        sb.append(super.toXmlString());
        sb.append(">");
        sb.append(getHeader().toXmlString());
        // Objects are written in list order, so the order from addMOsRecursively also decides
        // the XML order.
        List mosList = getMOs();
        Iterator ite = mosList.iterator();
        while (ite.hasNext()) {
            RAMLManagedObject ramlMO = (RAMLManagedObject) ite.next();
            sb.append(ramlMO.toXmlString());
        }
        sb.append("</cmData>");
        return sb.toString();
    }

    
    /**
     * Returns parent RAMLFile of this CMData
     *
     * @return parent RAMLFile
     */
    public RAMLFile getRAMLFile() {
        return myOwnerFile;
    }

    /**
     * Validates the CMData and its Managed Objects.
     *
     * @param context Validation context containing results and data for the
     * validation.
     */
    public void validate(RAMLValidationContext context) {

        // check if meta data is specified
        if (getMetaData() == null) {
            // Validation stops at once, because objects cannot be checked without metadata.
            context.addResult(createMissingMetaDataResult());
            return;
        }

        // go through all MO, find root (no parent) and start validation on it
        List mosList = getMOs();
        boolean rootMOFound = false;
        for (int i = 0; i < mosList.size(); i++) {
            RAMLManagedObject ramlMO = (RAMLManagedObject) mosList.get(i);
            // Every object without a parent is validated as a root; more than one root is allowed.
            if (ramlMO.getParentMO() == null) {
                ramlMO.validate(context);
                rootMOFound = true;
            }
        }

        // if there is no root RAMLMO specified, then we can't validate
        if (rootMOFound == false) {
            // creates error result in case that no root is specified.
            context.addResult(createMissingRootMOResult());
            // This result is added only when no root was found at all.
            return;
        }
    }
    
    /**
     * Creates validation result for missing meta data.
     *
     * @return validation result
     */
    private RAMLValidationResult createMissingMetaDataResult() {

        // creates validation result
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
        // The error is reported on the cmData element as a whole, so no parameter name is given.
        result.setParameterName("");
        result.setDistName("cmData");
        result.setVersion(getAttribute("version"));
        result.setText(bundle.getString("RAMLValidation.Incomplete.Configuration"));
        result.setDetails(bundle.getString("RAMLValidation.Missing.Meta.Data"));
        LoggerWrapper.getLogger().error("[RAML Validation] " + result.getDetails());

        // return validation result
        return result;
    }    
    
    /**
     * Creates validation result for missing or unknown root managed object
     *
     * @return validation result
     */
    private RAMLValidationResult createMissingRootMOResult() {

        // creates validation result
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
        result.setParameterName("");
        result.setDistName("cmData");
        result.setVersion(getAttribute("version"));
        result.setText(bundle.getString("RAMLValidation.Incomplete.Configuration"));
        result.setDetails(bundle.getString("RAMLValidation.Unknown.Root.ManagedObj"));
        LoggerWrapper.getLogger().error("[RAML Validation] " + result.getDetails());

        // return validation result
        return result;
    }
    
    
    
    /**
     * Removes a Managed Object from the class name map.
     *
     * @param ramlMO the Managed Object to remove
     */
    private void removeFromMosByClassMap(RAMLManagedObject ramlMO) {
        // remove from class name map, dropping the entry once empty
        Vector mOsByClass = (Vector) myMOsByClassName.get(ramlMO.getMOClass());
        // An object whose class was never indexed is ignored here rather than causing an error.
        if (mOsByClass == null) {
            return;
        }
        mOsByClass.remove(ramlMO);
        if (mOsByClass.isEmpty()) {
            myMOsByClassName.remove(ramlMO.getMOClass());
        }
    }
   
}
