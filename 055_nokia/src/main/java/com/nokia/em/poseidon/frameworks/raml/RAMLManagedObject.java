package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper.RAMLScope;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RAMLManagedObject extends RAMLObject implements Comparable<RAMLManagedObject>, Serializable
{

	private static final long serialVersionUID = 6949303487902149025L;

	private Map<String, RAMLList<?>> myItemLists;
	
	private Map<String, RAMLExtension> myExtensions;
	
	private Map<String, RAMLParameter> myParameters;
	
	private ArrayList<RAMLList<?>> myItemListsCollection;

	private ArrayList<RAMLExtension> myExtensionsCollection;

	private ArrayList<RAMLParameter> myParametersCollection;
	
	private List<RAMLManagedObject> myChildManagedObjects;
	
	private Map<String, List<RAMLManagedObject>> myChildByClassCache;

	private RAMLManagedObject myParent;
	
	private RAMLCMData myCMData;

	private String myId = ""; 
	
	private transient ResourceBundle myResourceBundle;
	
	private String myDistName;
	
	private RAMLMetaManagedObject myMetaData;
	
	private String myMOClass;
	
	private Map<String, List<RAMLParameter>> myParameterCache;
	
	private boolean myUseOptimization;
	
	private RAMLManagedObject() 
	{
		myItemLists             = new HashMap<String, RAMLList<?>>();
		myParameters            = new HashMap<String, RAMLParameter>();
		myItemListsCollection   = new ArrayList<RAMLList<?>>();
		myParametersCollection  = new ArrayList<RAMLParameter>();
		myExtensions            = new HashMap<String, RAMLExtension>();
		myExtensionsCollection  = new ArrayList<RAMLExtension>();
		myResourceBundle        = I18n.getI18n().getBundle(getClass()); //@LOCALIZATION
		myChildManagedObjects   = new ArrayList<RAMLManagedObject>();
		myChildByClassCache     = new HashMap<String, List<RAMLManagedObject>>();
		
		// Only a Boolean value turns the optimization on. A missing property or any other type
		// leaves it off.
		Object useOptimization = RAMLHelpper.getGlobalProperty("useOptimization");
		if(useOptimization instanceof Boolean) {
			myUseOptimization = ((Boolean)useOptimization).booleanValue();
		}
		if(myUseOptimization) {
			myParameterCache = new HashMap<String, List<RAMLParameter>>();
		}else {
			// Without the optimization flag the cache is an immutable empty map, so every clear()
			// and remove() on it is a no-op and getParameters never reads or writes it. Any new
			// code that calls put() on myParameterCache must first check myUseOptimization, or it
			// throws UnsupportedOperationException.
			myParameterCache = Collections.emptyMap();
		}
	}
	
	/**
	 * Creates new RAML Managed Object.
	 * 
	 * @param distName setDistName
	 * @param moClass setMOClass
	 * @param cmData setCMData
	 */	
	public RAMLManagedObject(String distName, String moClass, RAMLCMData cmData) 
	{
		this();

		setMOClass(moClass);
		setDistName(distName);
		myCMData = cmData;
		// Registering with the CM data comes after distName and operation are set, because the
		// entry is keyed by getKey().
		if(myCMData != null) {
			myCMData.addMO(this);
		}

	}

	/**
	 * Creates new RAML Managed Object.
	 * 
	 * @param distName setDistName
	 * @param moClass setMOClass
	 * @param operation setOperation
	 */	
	public RAMLManagedObject(String distName, String moClass, String operation, RAMLCMData cmData) 
	{
		this();

		setMOClass(moClass);
		setDistName(distName);
		setOperation(operation);
		myCMData = cmData;
		if(myCMData != null) {
			myCMData.addMO(this);
		}
		
	}

	/**
	 * Creates new RAML Managed Object.
	 * 
	 * @param moClass setMOClass
	 * @param distName setDistName
	 * @param operation setOperation
	 * @param version setVersion
	 * @param cmData setCMData
	 */
	public RAMLManagedObject(String moClass, String distName, String operation, String version, RAMLCMData cmData)
	{
		this(distName, moClass, operation, cmData);

		setVersion(version);
	}

	/**
	 * Creates an id from the given distinguished name.
	 *
	 * @param distName Distinguished name.
	 * @param className Class name.
	 */
	public static String createId(String distName, String className)
	{
		// A distinguished name without "/" has no parent part.
		if (distName.indexOf("/") == -1) {
			// replaceFirst treats className + "-" as a regular expression, so class names with
			// regex metacharacters would match differently. For example, "BTS-3" with class "BTS"
			// gives "3".
			return distName.replaceFirst(className + "-", "");
		}
			
		// The kept section still starts with "/". For example, "PLMN-1/BTS-3" gives "/BTS-3",
		// which becomes "3".
		String idSection = distName.substring(distName.lastIndexOf("/"));

		return idSection.replaceFirst("/" + className + "-", "");
	}

	void setCMData(RAMLCMData cmData) {
		myCMData = cmData;
	}

	/**
	 * Returns item list if found, otherwise null.
	 * 
	 * @param name Name of the list.
	 * 
	 * @return returns list.
	 */
	public RAMLList<?> getList(String name)
	{
		return (RAMLList<?>)myItemLists.get(name);
	}

	/**
	 * Returns extension if found, otherwise null.
	 * 
	 * @param name Name of the list.
	 * 
	 * @return returns extension.
	 */
	public RAMLExtension getExtension(String name)
	{
		return myExtensions.get(name);
	}

	/**
	 * Returns parameter if found, otherwise null.
	 * 
	 * @param name Name of the parameter.
	 * 
	 * @return returns parameter.
	 */
	public RAMLParameter getParameter(String name)
	{
		return myParameters.get(name);
	}

	/**
	 * Adds list to the managed object.
	 * 
	 * @param list RAMLList.
	 */
	public void addList(RAMLList<?> list)
	{
		// Lists with an empty name are ignored, but the parameter cache is still cleared.
		if (list != null && list.getName().length() > 0) {
            
            list.setRAMLManagedObject(this);
            
            // A name that is already present keeps its position in the ordered collection, which
            // keeps the XML output order stable. New names are appended at the end.
            if (myItemLists.containsKey(list.getName())) {
                for (int i = 0; i < myItemListsCollection.size(); i++) {
                    if (((RAMLList<?>)myItemListsCollection.get(i)).getName().equals(list.getName())) {            
                        myItemListsCollection.set(i, list);
                    }
                }
            } else {
                myItemListsCollection.add(list);
            }
			
            myItemLists.put(list.getName(), list);
            
        }
		myParameterCache.clear();
	}

	/**
	 * Adds extension to the managed object.
	 * 
	 * @param extension RAMLExtension.
	 */
	public void addExtension(RAMLExtension extension)
	{
		if (extension != null && extension.getName().length() > 0) {
            
            if (myExtensions.containsKey(extension.getName())) {
                for (int i = 0; i < myExtensionsCollection.size(); i++) {
                    if (myExtensionsCollection.get(i).getName().equals(extension.getName())) {            
                        myExtensionsCollection.set(i, extension);
                    }
                }
            } else {
                myExtensionsCollection.add(extension);
            }
            
            myExtensions.put(extension.getName(), extension);
        }
	}
	
	/**
	 * Removes a list from RAMLManagedObject with given name.
	 * 
	 * @param name The name of the list that should be removed.
	 */
	public void removeList(String name)
	{
		myItemListsCollection.remove(myItemLists.get(name));
		myItemLists.remove(name);
		myParameterCache.clear();
	}

	/**
	 * Removes a extension from RAMLManagedObject with given name.
	 * 
	 * @param name The name of the list that should be removed.
	 */
	public void removeExtension(String name)
	{
		myExtensionsCollection.remove(myExtensions.get(name));
		myExtensions.remove(name);
	}

	/**
	 * Adds the given parameter to RAMLManagedObject hash map of parameters.
	 * 
	 * @param param The parameter that should be added to RAMLManagedObject.
	 */
	public void setParameter(RAMLParameter param)
	{
		if (param != null) {
            
            param.setRAMLManagedObject(this);
            // Parameters with the same name replace each other in place, as in addList. Unlike
            // lists, an empty name is accepted.
            if (myParameters.containsKey(param.getName())) {                
                for (int i = 0; i < myParametersCollection.size(); i++) {
                    if (myParametersCollection.get(i).getName().equals(param.getName())) {            
                        myParametersCollection.set(i, param);
                    }
                }
            } else {
                myParametersCollection.add(param);
            }
            
            param.setParent(this);
            myParameters.put(param.getName(), param);  
            myParameterCache.clear();
            clearAncestorParameterCaches();
        }
	}

	/**
	 * Removes the given parameter from RAMLManagedObject hash map of parameters.
	 * 
	 * @param name The name of the parameter that should be removed from RAMLManagedObject.
	 */
	public void removeParameter(String name)
	{
		myParametersCollection.remove(myParameters.get(name));
		myParameters.remove(name);
		myParameterCache.clear();
		clearAncestorParameterCaches();
	}

	/**
	 * Removes all parameters from RAMLManagedObject.
	 */
	public void clearParameters()
	{
		myParametersCollection.clear();
		myParameters.clear();
		myParameterCache.clear();
		clearAncestorParameterCaches();
	}

	/**
	 * Removes all lists from RAMLManagedObject.
	 */
	public void clearLists()
	{
		myItemListsCollection.clear();
		myItemLists.clear();
		myParameterCache.clear();
	}
	
	/**
	 * Returns a list of child MOs with the given type.
	 *
	 * @param className Class name of the child MOs that are searched.
	 *
	 * @return List of child MOs.
	 */
	public List<RAMLManagedObject> getChildMOsByClass(String className)
	{
		if (myCMData == null) {
			return null;
		}
		
		// Cached lists stay valid only while the hierarchy is unchanged. setChild, addChild,
		// removeChildMO and the other mutators clear this cache on this object and all its
		// ancestors. The cached list itself is returned, so callers that modify it corrupt the
		// cache.
		List<RAMLManagedObject> fromCache = myChildByClassCache.get(className);
		if(fromCache != null) {
			return fromCache;
		}
		
		List<RAMLManagedObject> childMOsByClass = new java.util.ArrayList<RAMLManagedObject>();
		
		String childDistName = getDistName().concat("/");
		
		List<RAMLManagedObject> allMOsByClass = myCMData.getMOsByClass(className);
		Iterator<RAMLManagedObject> ite = allMOsByClass.iterator();
		while (ite.hasNext()) {
			RAMLManagedObject tempMO = ite.next();
			// The trailing "/" added to childDistName makes this match only descendants. For
			// example, "A-1" does not match "A-10/B-2". Matches at any depth are included.
			if (tempMO.getDistName().startsWith(childDistName)) {			
				childMOsByClass.add(tempMO);
			}
		}
		
		myChildByClassCache.put(className, childMOsByClass);
		
		return childMOsByClass;
	}

	public void setChild(RAMLManagedObject childMO) {
		// Duplicates are skipped, so a child is listed at most once no matter how often setParent
		// is called.
		if(!myChildManagedObjects.contains(childMO)) {
			myChildManagedObjects.add(childMO);
		}
		
		clearAncestorsCachesHierarchially();
		if(myChildByClassCache!=null){
			myChildByClassCache.clear();
		}
		
        myParameterCache.clear();
	}
	
	/**
	 * @param obj Managed object whose distance name is checked if it is
	 * child managed object of this object. Returned managed objects are put
	 * to child managed object collection.
	 */
	public void addChild(RAMLManagedObject obj) {
		if (myCMData == null) {
			return;
		}

		clearAncestorsCachesHierarchially();
		if(myChildManagedObjects.contains(obj)) {
			return;
		}
		
		// Children with an empty distName or class are neither prefixed nor registered. The
		// parameter cache is still cleared below.
		if (!("".equals(obj.getDistName())) && !("".equals(obj.getMOClass()))) {
			// A distName of the child that already holds "/" is treated as a deeper descendant. It
			// gets this object's distName as a prefix, but it is not registered as a direct child.
			boolean isGrandChild = obj.getDistName().contains("/");
			obj.setDistName(getDistName().concat("/").concat(obj.getDistName()));
			
			if (!isGrandChild) {
				myChildManagedObjects.add(obj);
			}
			myCMData.addMO(obj);
		}
		myParameterCache.clear();
	}
	
	/**
	 * @param className Class name of the returning managed object.
	 * @param id Id of the returning managed object.
	 * @return Returns managed object with matching class name and id.
	 */
	public RAMLManagedObject getMOByClassAndId(String className, String id) {
		
		if (myCMData != null) {		
			return myCMData.getMOByClassAndId(className, id);
		}
		
		return null;
	}

	/**
	 * @param className Class name of the returning managed objects.
	 * @param id Id of the returning managed object.
	 * @return Returns managed objects with matching class name and id.
	 */
	public List<RAMLManagedObject> getMOsByClassAndId(String className, String id) {
		
		if (myCMData != null) {		
			return myCMData.getMOsByClassAndId(className, id);
		}
		
		return null;
	}
	
	/**
	 * @param className Class name of the returning managed objects.
	 * @return List of objects whose class name matches the provided one.
	 */
	public List<RAMLManagedObject> getMOByClass(String className) {

		if (myCMData != null) {
			List<RAMLManagedObject> tmp = myCMData.getMOsByClass(className);
			// The result is a fresh copy, so callers may change it without affecting the CM data.
			List<RAMLManagedObject> actual = new ArrayList<RAMLManagedObject>(tmp.size());
			for(int i=0; i<tmp.size(); i++){
				actual.add(tmp.get(i));
			}
			return actual;
		}
		return new ArrayList<RAMLManagedObject>(0);
	}
	
	/**
	 * Returns list of all child managed objects of this managed object.
	 *
	 * @return List of managed objects.
	 */
	public List<RAMLManagedObject> getChildMOs()
	{
		if (myCMData == null) {
			return null;
		}
		
		List<RAMLManagedObject> childMos = new ArrayList<RAMLManagedObject>();
		
		// Descendants come first and direct children last, and each level recurses. The result is
		// built fresh on each call, so changing it does not affect this object.
		for(RAMLManagedObject mo:myChildManagedObjects){
			childMos.addAll(mo.getChildMOs());
		}
		childMos.addAll(myChildManagedObjects);
		
		return childMos;
	}
	
	/**
	 * Returns list of all child managed objects of this managed object, even hanging MOs.
	 * (hanging MOs are MOs that are contained by the distName of this managed object but haven't reliable parent)
	 *
	 * @return List of managed objects.
	 */
	public List<RAMLManagedObject> getAllChildMOsIncludingHangingMOs()
	{
		if (myCMData == null) {
			return null;
		}

		List<RAMLManagedObject> childMOs = new java.util.ArrayList<RAMLManagedObject>();
		
		String distName = getDistName().concat("/");
		
		List<RAMLManagedObject> allMOs = myCMData.getMOs();
		Iterator<RAMLManagedObject> ite = allMOs.iterator();
		while (ite.hasNext()) {
			RAMLManagedObject tempMO = ite.next();
			if (tempMO.getDistName().startsWith(distName)) {			
				childMOs.add(tempMO);
			}
		}
		
		return childMOs;
	}

	/**
	 * Returns list of child managed objects of this managed object requested depth of levels.
	 *
	 * @param level Depth of how many levels of child managed objects is returned.
	 *
	 * @return List of managed objects.
	 */
	public List<RAMLManagedObject> getChildMOs(int level)
	{
		if (myCMData == null) {
			return null;
		}

		List<RAMLManagedObject> childMOs = new ArrayList<RAMLManagedObject>();
		childMOs.addAll(myChildManagedObjects);
		// A level of 1 or less returns the direct children only. Each level above 1 adds one more
		// generation, appended after all the direct children.
		if (level > 1){
			for (RAMLManagedObject mo : myChildManagedObjects) {
				childMOs.addAll(mo.getChildMOs(level - 1));
			}
		} else {
			return childMOs;
		}
		return childMOs;
	}
	
	/**
	 * @return Gets current cm data.
	 */
	public RAMLCMData getCMData() {
		return myCMData;
	}
	
	/**
	 * @return Parent managed object or null if does not have parent.
	 */
	public RAMLManagedObject getParentMO() {
		if (myCMData == null) {
			return null;
		}
		
		// The parent is looked up in the CM data once and then kept. setParent or
		// removeParentReferences are the only ways to change it.
		if(myParent != null) {
			return myParent;
		} else {
			myParent = myCMData.findParentMO(this);
		}
		
		return myParent;
	}
	
	/**
	 * Removes all child managed objects of this managed object
	 */
	public void removeChildMOs() {
		if (myCMData == null) {
			return;
		}
		
		// getChildMOs is called before the clear below, so the CM data still gets every descendant
		// to remove.
		myCMData.removeMOs(getChildMOs());
		myChildManagedObjects.clear();
		
		clearAncestorsCachesHierarchially();
        myParameterCache.clear();
	}

	/**
	 * Returns a copy of ArrayList containing all the lists added to RAMLManagedObject.
	 *
	 * @return List of lists.
	 */
	public List<RAMLList<?>> getLists()
	{
		// The copy is shallow: the list objects themselves are shared with this managed object.
		return (ArrayList<RAMLList<?>>)myItemListsCollection.clone();
	}
	
	/**
	 * Returns a list containing all the lists added to RAMLManagedObject. Returned list is always
	 * same list added from the managed object.
	 *
	 * @return List of lists.
	 */
	public List<RAMLList<?>> getListsCollection()
	{
		return myItemListsCollection;
	}

	/**
	 * Returns a copy of ArrayList containing all the extensions added to RAMLManagedObject.
	 *
	 * @return List of extensions.
	 */
	public List<RAMLExtension> getExtensions()
	{
		return (ArrayList<RAMLExtension>)myExtensionsCollection.clone(); 
	}

	/**
	 * Returns a copy of ArrayList containing all the parameters added to RAMLManagedObject.
	 *
	 * @return List of parameters.
	 */
	public List<RAMLParameter> getParameters()
	{
		return (ArrayList<RAMLParameter>)myParametersCollection.clone(); 
	}
	
	/**
	 * Returns a list containing all the parameters added to RAMLManagedObject. Returned list is always
	 * same list added from the managed object.
	 *
	 * @return List of parameters.
	 */
	public List<RAMLParameter> getParametersCollection()
	{
		return myParametersCollection; 
	}	
	
	/**
	 * Returns a List containing sorted rami parameter objects.
	 *
	 * @return List of sorted rami parameter objects.
	 */
	public List<RAMLParameter> getSortedParameters()
	{
		List<RAMLParameter> params = getParameters();
		Collections.sort(params);
		return params;
	}
	
	/**
	 * Returns a List containing sorted rami list objects.
	 *
	 * @return List of sorted rami list objects.
	 */
	public List<RAMLList<?>> getSortedLists()
	{
		// A raw type is used because RAMLList<?> elements are sorted by their natural ordering.
		List lists = getLists();
		Collections.sort(lists);
		return lists;
	}
	
	/**
	 * Cleans references from the object so it can garbage collected.
	 */
	public void destroy()
	{
		for (int ii = 0; ii < myItemListsCollection.size(); ii++) {
			((RAMLList<?>)myItemListsCollection.get(ii)).destroy();
		}
		for (int ii = 0; ii < myExtensionsCollection.size(); ii++)
		{
			myExtensionsCollection.get(ii).destroy();
		}

		myItemLists.clear();
		// After destroy the maps and collections are null, so any later call to add, get or remove
		// on this object throws a NullPointerException.
		myItemLists = null;
		
		myExtensions.clear();
		myExtensions = null;
		
		myParameters.clear();
		myParameters = null;
		
		myItemListsCollection.clear();
		myItemListsCollection = null;
		
		myParametersCollection.clear();
		myParametersCollection = null;

		myExtensionsCollection.clear();
		myExtensionsCollection = null;
		
		// The child list is only emptied. The children themselves are neither destroyed nor
		// removed from the CM data.
		myChildManagedObjects.clear();
		
		clearAncestorsCachesHierarchially();
	
		super.destroy();
	}
	
	/**
	 * Returns absolute name of the RAMLManagedObject.
	 *
	 * @return Managed object's absolute name.
	 */
	public String getDistName() {
		return myDistName;
	}
	
	/**
	 * Returns RAML file operation value of RAMLManagedObject.
	 *
	 * @return RAML file operation value of RAMLManagedObject.
	 */
	public String getOperation() {	
		return getAttribute("operation");
	}
	
	/**
	 * Returns the ManagedObject class name.
	 * 
	 * @return Managed object's class name
	 */
	public String getMOClass() {
		
		if(myMOClass == null){
			myMOClass = getAttribute("class");
		}
		
		return myMOClass;
	}

	/**
	 * Returns the prefix of the class name, the part before ":" (the adaptation that defines the
	 * class, e.g. "NOKLTE" for "NOKLTE:LNBTS").
	 *
	 * @return the class name prefix, or "" when the class name has none
	 */
	public String getMOClassPrefix() {
		String moClass = getMOClass();
		if (moClass == null || moClass.indexOf(':') < 0) {
			return "";
		}
		return moClass.substring(0, moClass.indexOf(':'));
	}

	/**
	 * Returns the first child MO with the given type, as getChildMOsByClass lists them.
	 *
	 * @param className Class name of the child MO that is searched.
	 * @return the first such child MO, or empty when there is none
	 */
	public java.util.Optional<RAMLManagedObject> getFirstChildMOByClass(String className) {
		List<RAMLManagedObject> childMOs = getChildMOsByClass(className);
		if (childMOs == null || childMOs.isEmpty()) {
			return java.util.Optional.empty();
		}
		return java.util.Optional.of(childMOs.get(0));
	}

	/**
	 * Returns the named parameter of the first child MO with the given type.
	 *
	 * @param className Class name of the child MO that is searched.
	 * @param parameterName Name of the parameter.
	 * @return the parameter, or empty when there is no such child MO or it has no such parameter
	 */
	public java.util.Optional<RAMLParameter> getNullableParameterFromFirstChildMO(String className, String parameterName) {
		return getFirstChildMOByClass(className).map(mo -> mo.getParameter(parameterName));
	}

	/**
	 * Gets a key that identifies the MO. The key is built by
	 * combining unique attributes of the MO. 
	 * @return The key of the MO.
	 */
	public String getKey() {
		String key = null;
		// The operation is added only when one is present. For example, "A-1" with operation
		// "create" gives "A-1|create", and without an operation the key is "A-1".
		if (getOperation() != null) {
			key = getDistName() + "|" + getOperation();
		} else {
			key = getDistName();
		}
		return key;
	}
	
	/**
	 * Returns the version of MetaData which is used when validating RAML MO.
	 *
	 * @return MetaData version.
	 */
	public String getVersion()
	{
		return getAttribute("version");
	}
	
	/**
	 * Sets the ManagedObject distName.
	 *  
	 * @param distName Name, which really identifies ManagedObject inside the network
	 */
	public void setDistName(String distName) {
		if (distName != null) {
			boolean removed = false;
			// The map in the CM data is keyed by getKey(), which is built from distName and
			// operation. The entry has to come out under the old key before the attribute changes,
			// and go back in under the new key after it, or the map keeps a stale key pointing at
			// this object.
			if (myCMData != null && myCMData.getMosInMap().containsKey(this.getKey())) {			
				myCMData.getMosInMap().remove(this.getKey());
				removed = true;
			}
			
			setAttribute("distName", distName);
			// The id is derived from the class, so setMOClass must run before setDistName, as
			// every constructor does. For example, distName "A-1/B-7" with class "B" gives id "7".
			myId = createId(distName, getMOClass());
			
			RAMLMetaManagedObject metaData = getMetaData();
			if(metaData != null){
				RAMLMetaParameter instanceP = metaData.getInstanceParameter();
				if(instanceP != null){
					// Only the instance parameter's cache entry is dropped, because getParameters
					// builds that parameter from getId(). The list name is null here because the
					// lookup that builds it is made with a null list name.
					this.removeFromParameterCache(null, instanceP.getName());
				}
			}
			if (removed) {
				myCMData.getMosInMap().put(this.getKey(), this);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.raml.RAMLObject#setAttribute(java.lang.String, java.lang.String)
	 */
	@Override
	public void setAttribute(String name, String value) {
		if ("distName".equals(name)) {
			myDistName = value;
		}
		super.setAttribute(name, value);
	}

	/**
	 * Returns an unique id in the system.
	 * 
	 * @return The unique id in the system.
	 */
	public String getId() {
		return myId;
	}
	
	/**
	 * Sets the operation value of RAMLManagedObject.
	 *  
	 * @param operation Operation value.
	 */
	public void setOperation(String operation) {
		if (operation != null && !operation.equals(getAttribute("operation"))) {
			boolean removed = false;
			// Same re-keying rule as in setDistName: the operation is part of getKey(), so the
			// entry is removed under the old key and put back under the new one.
			if (myCMData != null && myCMData.getMosInMap().containsKey(this.getKey())) {			
				myCMData.getMosInMap().remove(this.getKey());
				removed = true;
			}
			
			setAttribute("operation", operation);
			
			if (removed) {
				myCMData.getMosInMap().put(this.getKey(), this);
			}
		}		
	}
	
	/**
	 * Sets the class name of the RAMLManagedObject.
	 * @param moClass Class name of the RAMLManagedObject.
	 */
	public void setMOClass(String moClass) {
		if (moClass != null) {
			setAttribute("class", moClass);
			myMOClass = moClass;
		}		
	}
	
	/**
	 * Sets the version of MetaData which is used when validating RAML MO.
	 *
	 * @param version MetaData version.
	 */
	public void setVersion(String version)
	{
		if (version != null)
		{
			setAttribute("version", version);
		}
	}
	
	/**
	 * @return MetaData matching this type of ManagedObject or null
	 */
	public RAMLMetaManagedObject getMetaData()
	{
		if(myMetaData == null) {
			myMetaData = getMetaData(getMOClass());
		}
		return myMetaData;
	}
	
	/**
	 * @param className Name of the ManagedObject class 
	 * @return Meta data object or null if class can not be found
	 */
	public RAMLMetaManagedObject getMetaData(String className) {
		
		if (myCMData == null) {
			return null;
		}
		
		RAMLMetaDataFile metaData = myCMData.getMetaData();
		if (metaData == null) {
			return null;
		}
		
		return metaData.getMetaManagedObject(className);
	}
	
	/**
	 * @param metaData Adds new meta data file to this cm data.
	 * @return True, if meta data were added.
	 */
	public boolean addMetaData(RAMLMetaDataFile metaData) {
		if(myCMData != null) {
			myCMData.addMetaData(metaData);
			return true;
		}
		return false;
	}
	
	/**
	 * Prints the contents of the RAMLManagedObject in human readable form.
	 */
	public String toString()
	{
		StringBuilder string = new StringBuilder();

		string.append("RAMLManagedObject \n");
		string.append("Attributes: \n");
		string.append(super.toString());
		string.append("Parameters: \n");
		Iterator<RAMLParameter> iter = getParameters().iterator();
		while (iter.hasNext()) {			
			string.append("  " + iter.next().toString() + "\n");
		}
		string.append("Lists: \n");
		Iterator<RAMLList<?>> itera = getLists().iterator();
		while (itera.hasNext()) {			
			string.append((itera.next()).toString() + "\n");
		}
		
		return string.toString();				
	}
	
	/**
	 * @return Returns the RAML XML data tree that can be used directly inside RAML file.
	 */
	public String toXmlString()
	{		
		StringBuilder ramlObjectData = new StringBuilder();
		
		ramlObjectData.append("<managedObject");
		ramlObjectData.append(super.toXmlString());
		ramlObjectData.append(">");
				
		Iterator<RAMLParameter> iter = getParameters().iterator();
		while (iter.hasNext()) {
			RAMLParameter param = iter.next();
			ramlObjectData.append(param.toXmlString());
		}

		Iterator<RAMLList<?>> iter2 = getLists().iterator();
		while (iter2.hasNext())	{
			ramlObjectData.append(iter2.next().toXmlString());
		}
		
		Iterator<RAMLExtension> iter3 = getExtensions().iterator();
		while (iter3.hasNext()) {
			ramlObjectData.append(iter3.next().toXmlString());
		}
		ramlObjectData.append("</managedObject>");
		return ramlObjectData.toString();
	}
	
	/**
	 * Validates all expanded portions of the managed object.
	 *
	 * @param validationContext The context of the validation.
	 */
	public void validate(RAMLValidationContext validationContext)
	{
		RAMLMetaManagedObject metaMO = getMetaData();

		// Validate only known MO.
		if (metaMO == null) {
			return;
		}
		
		validationContext.setValidatedObject(this);
		
		metaMO.validate(validationContext, this);
		
		validationContext.setValidatedObject(null);
		
		List<String> distnames = new java.util.ArrayList<String>();
		List<RAMLManagedObject> childList = getChildMOs(1);
		for(RAMLManagedObject child : childList) {
			child.validate(validationContext);
			
			// Children with an empty id are never reported as duplicates. A later child whose
			// distName was already seen gets an error result and is not added to the list a second
			// time.
			if(!child.getId().isEmpty() && distnames.contains(child.getDistName())) {
				RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
				// The duplicate check dereferences the child's metadata and its instance
				// parameter, so both must exist for such children.
				result.setParameterName(child.getMetaData().getInstanceParameter().getName());
				result.setDistName(child.getDistName());
				result.setVersion(child.getVersion());
				if (myResourceBundle == null) {
					myResourceBundle = I18n.getI18n().getBundle(getClass()); //@LOCALIZATION
				}
				result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
				result.setDetails(myResourceBundle.getString("RAMLValidation.Dubplicate.Distname"));
				result.setSource(child);
				validationContext.getResults().add(result);
			} else {
				distnames.add(child.getDistName());
			}
		}
	}
	
	@Override
	public int compareTo(RAMLManagedObject o) {
		
		if (getMOClass().equals(o.getMOClass())) {
			try {
				// An empty id sorts after every numeric id of the same class. Ids that are not
				// numeric fall through to ordering by class, which returns 0 when both classes are
				// equal.
				Integer id1 = "".equals(getId()) ? Integer.MAX_VALUE : Integer.parseInt(getId()); 
				Integer id2 = "".equals(o.getId()) ? Integer.MAX_VALUE : Integer.parseInt(o.getId());
				return id1.compareTo(id2);
			} catch(Exception e) {
				// in case of some paths can't be used because they have non digit values in them.
			}			
		}
		
		return getMOClass().compareTo(o.getMOClass());
	}
	
	/**
	 * Sets the parent of the current managed object.
	 * @param parentMO
	 */
	public void setParent(RAMLManagedObject parentMO)
	{
		myParent = parentMO;
		if(myParent != null) {
			// The back-link makes setChild clear the parent's and all ancestors' child caches. A
			// null parent only drops the reference and leaves this object's parameter cache as it
			// is.
			myParent.setChild(this);
			myParameterCache.clear();
		}
	}

	/**
	 * Adds all children for this parent object.
	 * 
	 * @param childMOs the new children managed objects
	 */
	public void addChildrenMOs(List<RAMLManagedObject> childMOs) {
		
		for(RAMLManagedObject mo:childMOs) {
			// Each child goes through addChild, which returns early when there is no CM data, so
			// children are ignored in that case.
			addChild(mo);
		}
		
		clearAncestorsCachesHierarchially();
        myParameterCache.clear();
	}
	
	/**
	 * Removes a child managed object from this parent object.
	 * 
	 * @param mo the mo
	 */
	public void removeChildMO(RAMLManagedObject mo) {
		
		myChildManagedObjects.remove(mo);
		
		clearAncestorsCachesHierarchially();
	}

	/**
	 * Removes parent references from child.
	 */
	protected void removeParentReferences() {
		
		if(getParentMO() != null) {
			clearAncestorsCachesHierarchially();
			// The parent is fetched again here, before setParent(null) clears the stored
			// reference.
			getParentMO().removeChildMO(this);
			setParent(null);
		}
        myParameterCache.clear();
	}
	
	/**
	 * Clears hierarchically ancestor caches.
	 */
	protected void clearAncestorsCachesHierarchially() {
		// This recurses up through getParentMO, which may look up and store the parent on the way.
		// A cycle in the parent chain would recurse without end.
		if(getParentMO() != null) {
			getParentMO().clearAncestorsCachesHierarchially();
		}
	
		myChildByClassCache.clear();
	}
	
	public List<RAMLManagedObject> getMOsByScope(String className, RAMLScope scope) {
		
		if(RAMLScope.WHOLE_RAML.equals(scope)) {
			
			return getMOByClass(className);
			
		}else {
			
			if(RAMLScope.SINGLE_MO.equals(scope)){
				
				// getMetaData() must not be null here, otherwise this throws a
				// NullPointerException. When the class matches, only this object is returned, not
				// its children.
				if(getMetaData().getClassName().equals(className)) {
					List<RAMLManagedObject> managedObjects = new ArrayList<RAMLManagedObject>(1);
					managedObjects.add(this);
					return managedObjects;
				}else{
					return getChildMOsByClass(className);
				}
				
			}else if(RAMLScope.CURRENT_MO.equals(scope)) {
				
				List<RAMLManagedObject> managedObjects = new ArrayList<RAMLManagedObject>(1);
				managedObjects.add(this);
				return managedObjects;
			}
		}
		return new ArrayList<RAMLManagedObject>(0);
	}
	
	/**
	 * Finds parameters by class, list and parameter name within the given scope.
	 * Results are cached when optimization is enabled.
	 * 
	 * @param className Class name of the parameters
	 * @param listName List name of the parameter (if null, ignored)
	 * @param parameterName name of the parameter
	 * @param scope scope for searching
	 * @return Found parameters
	 */
	public List<RAMLParameter> getParameters(String className, String listName, String parameterName, final RAMLScope scope) {
		
		// The key joins its parts with "_", and a null listName becomes the text "null".
		// removeFromParameterCache must build keys in exactly this format, or cached entries will
		// never be evicted.
		String key = className + "_" + listName + "_" + parameterName + "_" + scope;
		
		if(myUseOptimization){
			List<RAMLParameter> fromCache = myParameterCache.get(key);
			if(fromCache != null){
				return fromCache;
			}
		}
		
		List<RAMLParameter> result = new ArrayList<RAMLParameter>();
		try {
			List<RAMLManagedObject> managedObjects = getMOsByScope(className, scope);	
			
			for (RAMLManagedObject managedObject : managedObjects) {
				// A listName that is null or blank makes the search look at direct parameters,
				// then the instance parameter, then all lists.
				if(listName != null && !"".equals(listName.trim())) {
					RAMLList<?> list = managedObject.getList(listName);
					
					if(list != null) {
						
						if(list instanceof RAMLParameterList) {

							List<RAMLParameter> parameters = ((RAMLParameterList)list).getParameters();
							for(RAMLParameter para : parameters) {
								if(para.getName().equals(parameterName)) {
									result.add(para);
								}
							}
						}else if(list instanceof RAMLItemList) {

							List<RAMLItem> items = (List<RAMLItem>) list.getListObjects();
							for(RAMLItem item : items) {
								RAMLParameter parameter = item.getParameter(parameterName);
								if(parameter != null) {
									result.add(parameter);
								}
							}
						}
					}
					
				}else {

					RAMLParameter parameter = managedObject.getParameter(parameterName);
					if(parameter != null) {
						
						result.add(parameter);
						
					}else {
						// When the parameter is not stored directly, a parameter whose name
						// matches the metadata instance parameter is made up from getId(). This
						// requires metadata to exist for every MO in scope, or it throws a
						// NullPointerException, which the catch below logs.
						if(managedObject.getMetaData().getInstanceParameter().getName().equals(parameterName)) {
							RAMLParameter instanceParam = new RAMLParameter(parameterName, managedObject.getId(), managedObject);
							instanceParam.setRAMLManagedObject(managedObject);
							result.add(instanceParam);
						}else {
						
							List<RAMLList<?>> lists = managedObject.getLists();
							for(RAMLList<?> list : lists) {
								if(list instanceof RAMLItemList) {
									List<RAMLItem> items = (List<RAMLItem>) list.getListObjects();
									for(RAMLItem item : items) {
										List<RAMLParameter> parametersInItem = item.getParameters();
										for(RAMLParameter parameterInItem : parametersInItem) {
											if(parameterInItem.getName().equals(parameterName)) {
												result.add(parameterInItem);
											}
										}
									}
								}				
								else if(list instanceof RAMLParameterList) {
									// A parameter list is matched on its own name, not on the
									// names of the parameters inside it. On a match, every
									// parameter in that list is returned.
									if(list.getName().equals(parameterName)) {
										RAMLParameterList parameterList = (RAMLParameterList)list;
										List<RAMLParameter> pList = parameterList.getParameters();
										for (RAMLParameter parameterInList : pList) {
											result.add(parameterInList);
										}
									}
								}
							}
						}
					}
				}
			} 
		} catch (Exception e) {
		
			Logger.getLogger(getClass()).error("An exception occurred", e);
		}
		
		if(myUseOptimization){
			// The result is cached even when an exception cut the search short, so a partial list
			// can be served from the cache until some mutator clears it.
			myParameterCache.put(key, result);
		}
		
		return result;
	}

	/**
	 * Removes parameter from the cached managed object info.
	 * 
	 * @param listName Name of the parameter list.
	 * @param parameterName Name of the parameter to remove.
	 */
	public void removeFromParameterCache(String listName, String parameterName) {
		String moClass = getMOClass();
		for (RAMLScope scope : RAMLScope.values()) {
			// This produces one key per scope for this object's own class. Entries cached for
			// other class names are left untouched.
			String key = moClass + "_" + listName + "_" + parameterName + "_" + scope;
			myParameterCache.remove(key);
		}	
	}
	
	private void clearAncestorParameterCaches() {
		if (!myUseOptimization) {
			return;
		}
		for (RAMLManagedObject mo = getParentMO(); mo != null; mo = mo.getParentMO()) {
			mo.myParameterCache.clear();
		}
	}
	
	public Map<String, RAMLList<?>> getItemListsMap() {
		return myItemLists;
	}
	public Map<String, RAMLParameter> getParametersMap() {
		return myParameters;
	}
}
