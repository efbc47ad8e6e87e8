package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The implementation of RAML CM data. CM data includes the header element and
 * the managed objects specified in the document.
 */
public class RAMLCMData extends RAMLObject{
    private static final long serialVersionUID = 4_464_796_481_638_530_068L;

    /**
     * The mapping from distinguished name to the appropriate managed object.
     */
    protected Map<String, RAMLManagedObject> myMOs;

    /**
     * The mapping from managed object class name to the list of managed objects of the
     * same class.
     */
    protected Map<String, List<RAMLManagedObject>> myMOsByClassName;
    
    /**
     * Keeps insertion order for getMOs() and toXmlString(); myMOs and myMOsByClassName hold the
     * same objects keyed for lookup and must be updated together with it.
     */
    private List<RAMLManagedObject> myMOsList;

    /**
     * The header specified in CM data.
     */
    private RAMLHeader myHeader;

    private RAMLFile myOwnerFile;

    private RAMLMetaDataFile myMetaData;

    /**
     * Creates new RAMLCMData object.
     */
    public RAMLCMData() {
        // With no owner file, metadata is held locally and merged by addMetaData.
        this( null );
    }

    /**
     * Creates new RAMLCMData object to the given file.
     * @param owner Owner file for RAML CM Data.
     */
    protected RAMLCMData( RAMLFile owner ) {
        // The header is created first so getHeader() is never null right after construction.
        this.createHeader();
        myMOs = new HashMap<String, RAMLManagedObject>();
        myMOsByClassName = new HashMap<String, List<RAMLManagedObject>>();
        myMOsList = new ArrayList<RAMLManagedObject>();
        myOwnerFile = owner;
        myMetaData = null;
    }

    /**
     * Returns list of managed object within CM data.
     * @return list of managed object.
     */
    public List<RAMLManagedObject> getMOs() {
        // Returns a copy, so callers may add or remove MOs while iterating without touching the
        // internal list; getMOsList() returns the live list instead.
        return new ArrayList<RAMLManagedObject>( myMOsList );
    }
    
    public List<RAMLManagedObject> getMOsList() {
    	return myMOsList;
    }

    /**
     * Sets meta data for RAML CM Data.
     * @param metaData Meta data to be set.
     */
    public void addMetaData( RAMLMetaDataFile metaData ) {
        // When an owner file exists, metadata goes to the file and is shared; otherwise a second
        // call merges the new meta MOs into the first metadata instead of replacing it.
        if ( myOwnerFile != null ) {
            myOwnerFile.addMetaData( metaData );
        } else if ( myMetaData != null ) {
            for ( RAMLMetaManagedObject mo : metaData.getMetaManagedObjects() ) {
                myMetaData.addMetaManagedObject( mo.getClassName(), mo );
            }
        } else {
            myMetaData = metaData;
        }
    }

    /**
     * Returns the meta data for RAML CM Data.
     * @return Meta data.
     */
    public RAMLMetaDataFile getMetaData() {
        // Local metadata takes precedence; the owner file is asked only when none was set here.
        if ( myMetaData == null && myOwnerFile != null ) {
            return myOwnerFile.getMetaData();
        }
        return myMetaData;
    }

    /**
     * Clears meta data.
     */
    public void clearMetaData() {
        // Only local metadata is destroyed; none is held when an owner file supplies it.
        if (myMetaData != null) {
            myMetaData.destroy();
        }
        myMetaData = null;
    }
    
    /**
     * Keeps MOs whose hierarchy depth is below level, so level 0 returns nothing and larger values
     * admit deeper MOs.
     */
    public List<RAMLManagedObject> getMOs (int level) {
    	List<RAMLManagedObject> childMOs = new ArrayList<RAMLManagedObject>();
    	for (RAMLManagedObject tempMO : this.getMOs()) {
    		if (this.getHierarchyDepth(tempMO.getDistName()) < level) {
    			childMOs.add(tempMO);
    		}
    	}
    	return childMOs;
    }

    /**
     * Adds an managed object to CM data.
     * @param obj Managed object.
     */
    public void addMO( RAMLManagedObject obj ) {
        // MOs with an empty distinguished name or class are ignored silently, so they never enter
        // any of the three indexes.
        if ( obj != null
                && obj.getDistName().length() > 0
                && obj.getMOClass().length() > 0 ) {
            String key = obj.getKey();
            // Each index is checked before insertion, so adding the same object twice leaves a
            // single entry.
            if (!myMOsList.contains( obj )) {
            	myMOsList.add( obj );
            }
            // A different object with the same key replaces the earlier entry in myMOs but is
            // still appended to the list, so the map and list can differ in size.
            if (!myMOs.containsValue( obj )) {
            	myMOs.put( key, obj );
            }
            if ( myMOsByClassName.get( obj.getMOClass() ) == null ) {
                List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
                moList.add( obj );
                myMOsByClassName.put( obj.getMOClass(), moList );
            } else if ( !myMOsByClassName.get( obj.getMOClass() ).contains( obj ) ) {
                myMOsByClassName.get( obj.getMOClass() ).add( obj );
            }
            // The MO must already be indexed before linking, so findParentMO and findChildMOs can
            // see MOs added earlier in either order.
            obj.setCMData( this );
            RAMLManagedObject parent = findParentMO( obj );
            obj.setParent( parent );
            if ( parent != null ) {
                parent.setChild( obj );
            } else {
                // With no parent found, cached ancestor data of every MO on the distinguished-name
                // path is cleared, since an intermediate level may be missing.
                clearAncestorsCaches( obj );
            }
            // Find childs of this new MO and set them
            for ( RAMLManagedObject mo : findChildMOs( obj ) ) {
                obj.setChild( mo );
            }
        }
    }

    /**
     * Walks up the path one segment at a time, for example A-1/B-2/C-3 checks A-1/B-2 and then
     *
     */
    private void clearAncestorsCaches (RAMLManagedObject mo) {
    	String distName = mo.getDistName();
    	while (distName.contains( "/" )) {
    		distName = distName.substring( 0, distName.lastIndexOf('/') );
    		List<RAMLManagedObject> mos = getMOsByDistName(distName);
    		for (RAMLManagedObject parentMO : mos) {
    			parentMO.clearAncestorsCachesHierarchially();
    		}
    	}
    }

    /**
     * Finds parent MO of the given MO.
     * @param mo MO whose parent is searched.
     * @return Parent MO.
     */
    protected RAMLManagedObject findParentMO( RAMLManagedObject mo ) {
        String distName = mo.getDistName();
        if ( !distName.contains( "/" ) ) {
            return null;
        }
        // For A-1/B-2/C-3 the parent name is A-1/B-2; lookups try the keys with "|create", then
        // "|update", then the bare name.
        String parentLocalMoid = distName.substring( 0, distName.lastIndexOf( '/' ) );
        String create = parentLocalMoid + "|create";
        RAMLManagedObject parent = getMosInMap().get( create );
        if ( parent == null ) {
        	String update = parentLocalMoid + "|update";
        	parent = getMosInMap().get( update );
        }
        if ( parent == null ) {
            parent = getMosInMap().get( parentLocalMoid );
        }
        if ( parent == null ) {
            // As a last resort the class is taken as the text between the last '/' and the last
            // '-', for example B from A-1/B-2, and that class's MOs are searched for an exact
            // distinguished-name match.
            List<RAMLManagedObject> parentMOS = this.getMOsByClass( parentLocalMoid.substring( parentLocalMoid.lastIndexOf( '/' ) + 1,
                    parentLocalMoid.lastIndexOf( '-' ) ) );
            for ( RAMLManagedObject ramlManagedObject : parentMOS ) {
                if ( ramlManagedObject.getDistName().equals( parentLocalMoid ) ) {
                    parent = ramlManagedObject;
                    break;
                }
            }
        }
        return parent;
    }

    /**
     * Returns list of child MOs of the given MO.
     * @param mo MO whose child MOs are searched for.
     * @return List of child MOs.
     */
    protected List<RAMLManagedObject> findChildMOs( RAMLManagedObject mo ) {
        List<RAMLManagedObject> childMOs = new ArrayList<RAMLManagedObject>();
        // MO_SEL does not have id, and its else will match all distNames in
        // DistName map
        if ( "".equals( mo.getId() ) ) {
            return childMOs;
        }
        // The trailing '/' stops A-1 from matching a sibling such as A-10.
        String distName = mo.getDistName().concat( "/" );
        for ( RAMLManagedObject tempMO : this.getMOs() ) {
            String tempDist = tempMO.getDistName();
            if ( !tempDist.startsWith( distName ) ) {
                continue;
            }
            String tempDistName = tempDist.substring( distName.length() );
            // Only direct children qualify: the remaining path must have depth below 1, so a
            // grandchild like B-2/C-3 is skipped.
            if ( this.getHierarchyDepth( tempDistName ) < 1 ) {
                childMOs.add( tempMO );
            }
        }
        return childMOs;
    }

    /**
     * Adds managed object recursively to CM data. This adds also the
     * descendants of the given MO.
     * @param obj MO to be added.
     */
    public void addMOsRecursively( RAMLManagedObject obj ) {
        if ( obj != null
                && obj.getDistName().length() > 0
                && obj.getMOClass().length() > 0 ) {
            // The MO is added before its descendants, depth first, so that each parent comes
            // before its children and earlier trees keep their order.
            List<RAMLManagedObject> children = obj.getChildMOs( 1 );
            addMO( obj );
            for ( RAMLManagedObject managedObject : children ) {
                addMOsRecursively( managedObject );
            }
        }
    }
    
    /**
     * Removes a MO from CM Data.
     * @param distName The distinguished name of the MO to be removed.
     * @param operation The operation of the MO to be removed.
     */
    public void removeMO( String distName , String operation){
    	// The key must match the one addMO used, either distName|operation or the bare distName;
    	// a null operation matches only MOs that have no operation.
    	String key = null;
    	if (operation != null){
    		key = distName + "|" + operation;
    	}else{
    		key = distName;
    	}
    	// Iterates a copy, so removing from myMOsList inside the loop is allowed.
    	for ( RAMLManagedObject tempMO : this.getMOs() ) {
    		if ((distName.equals(tempMO.getDistName()))&& (operation == null ? tempMO.getOperation() == null : operation.equals(tempMO.getOperation()))){
    			myMOs.remove(key);
    			myMOsList.remove( tempMO );
    			removeFromMosByClassMap( tempMO);
    			tempMO.removeParentReferences();
    		}

    	}
    }

    /**
     * Removes managed object from CM data.
     * @param mo The MO to be removed.
     */
    public void removeMO( RAMLManagedObject mo ) {
        // Removes from all three indexes and unlinks the parent, keeping them consistent with each
        // other.
        myMOs.remove( mo.getKey() );
        myMOsList.remove( mo );
        this.removeFromMosByClassMap( mo );
        mo.removeParentReferences();
    }

    /**
     * Removes managed object collection from CM data.
     * @param mos The MO collection to be removed.
     */
    public void removeMOs( Collection<RAMLManagedObject> mos ) {
        Iterator<RAMLManagedObject> ite = mos.iterator();
        while ( ite.hasNext() ) {
            RAMLManagedObject tempMO = ite.next();
            myMOsList.remove( tempMO );
            myMOs.remove( tempMO.getKey() );
            removeFromMosByClassMap( tempMO );
            tempMO.removeParentReferences();
        }
    }

    /**
     * Removes a managed Object and its descendants from CM Data.
     * @param rootDistName The MO Id to be removed.
     */
    public void removeMOs( String rootDistName ) {
        // Descendants are matched by the "root/" prefix; the root itself is found either by its
        // bare name or by the first key of the form root|operation.
        String childDistName = rootDistName.concat( "/" );
        Set<String> keySet = myMOs.keySet();
        List<String> mosToBeRemoved = new ArrayList<String>();
        String rootKey = rootDistName;
        RAMLManagedObject tempRootMO = myMOs.get( rootDistName );
        // Keys are collected and removed after the loop, so the key set is not modified during
        // iteration.
        Iterator<String> ite = keySet.iterator();
        while ( ite.hasNext() ) {
            String key = ite.next();
            if ( tempRootMO == null && key.startsWith( rootDistName.concat("|") ) ) {
                tempRootMO = myMOs.get( key );
                rootKey = key;
            } 
            if ( key.startsWith( childDistName ) ) {
                RAMLManagedObject tempMO = myMOs.get( key );
                myMOsList.remove( tempMO );
                this.removeFromMosByClassMap( tempMO );
                mosToBeRemoved.add( key );
                if ( tempMO.getParentMO() != null ) {
                    tempMO.getParentMO().removeChildMO( tempMO );
                    tempMO.setParent( null );// Remove parent reference
                }
            }
        }
        for ( String mo : mosToBeRemoved ) {
            myMOs.remove( mo );
        }
        // Without a stored root only the descendants found above are removed.
        myMOs.remove( rootKey );
        this.removeFromMosByClassMap( tempRootMO );
        myMOsList.remove( tempRootMO );
        if ( tempRootMO != null ) tempRootMO.removeParentReferences();
    }

    /**
     * Returns MO of CM data with the given distinguished name and operation.
     * @param distName The distinguished name of the MO.
     * @param operation The operation of the MO.
     * @return The MO found.
     */
    public RAMLManagedObject getMO( String distName , String operation) {
    	// The key is built in the same way as in removeMO, so a null operation looks up the bare
    	// distinguished name.
    	if (operation != null ){
    		return myMOs.get(distName + "|" + operation);
    	}else{
    		return myMOs.get( distName );
    	}
    }
    
    /**
     * Returns MO's of CM data with the given distinguished name and operation.
     * @param distName The distinguished name of the MO's.
     * @param operation The operation of the MO's.
     * @return The MO's found.
     */
    public List<RAMLManagedObject> getMOs( String distName , String operation) {
    	List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
    	for ( RAMLManagedObject tempMO : this.getMOs() ) {
    		// A null operation argument throws when it reaches a candidate that has an operation.
    		if ((distName.equals(tempMO.getDistName()))&& ((tempMO.getOperation() != null) && (operation.equals(tempMO.getOperation())))){
    			mos.add(tempMO);
    		}

    	}
    	
    	return mos;
    }

    /**
     * Returns a list of MO's with the specified distinguished name.
     * @param distName Distinguished name of the MO(s) to be searched.
     * @return The list of MO with the given distinguished name.
     */
    public List<RAMLManagedObject> getMOsByDistName( String distName ) {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        for ( RAMLManagedObject mo : getMOs() ) {
            if ( mo.getDistName().equals( distName ) ) {
                mos.add( mo );
            }
        }
        return mos;
    }

    /**
     * Returns a MO with the given class and id.
     * @param className The class of the MO to be searched.
     * @param id The id of the MO to be searched.
     * @return The MO of the given class and id.
     */
    public RAMLManagedObject getMOByClassAndId( String className, String id ) {
        List<RAMLManagedObject> mosByClass = getMOsByClass( className );
        for ( int i = 0; i < mosByClass.size(); i++ ) {
            RAMLManagedObject mo = mosByClass.get( i );
            if ( id.equals( mo.getId() ) ) {
                return mo;
            }
        }
        return null;
    }
    
    /**
     * Returns a list of MO's with the given class and id.
     * @param className The class of the MO to be searched.
     * @param id The id of the MO's to be searched.
     * @return The list of MO's for the given class and id.
     */
    public List<RAMLManagedObject> getMOsByClassAndId( String className, String id ) {
        List<RAMLManagedObject> mosByClass = getMOsByClass( className );
        List<RAMLManagedObject> foundMOs = new ArrayList<RAMLManagedObject>();
        for ( int i = 0; i < mosByClass.size(); i++ ) {
            RAMLManagedObject mo = mosByClass.get( i );
            if ( id.equals( mo.getId() ) ) {
                foundMOs.add(mo);
            }
        }
        return foundMOs;
    }
    
    /**
     * Returns a list of MO's with the given class.
     * @param className The class of the MO's to be searched.
     * @return The list of MO's for the given class.
     */
    public List<RAMLManagedObject> getMOsByClass( String className ) {
    	List<RAMLManagedObject> mosByClass = myMOsByClassName.get( className );
    	// When the class is unknown, a new empty list is returned; otherwise the live internal
    	// list is returned, and changes to it alter the index.
    	return ( mosByClass != null ) ? mosByClass : new ArrayList<RAMLManagedObject>();
    }
    
    /**
     * Returns a list of MO's with the given class and operation.
     * @param className The class of the MO's to be searched.
     * @param operationName The operation of the MO's to be searched.
     * @return The list of MO's for the given class and operation.
     */
    public List<RAMLManagedObject> getMOsByClassAndOperation( String className, String operationName ) {
    	List<RAMLManagedObject> mosByClassAndOperation = new ArrayList<RAMLManagedObject>();
    	List<RAMLManagedObject> mosByClass = this.getMOsByClass(className);
    	for (RAMLManagedObject mo : mosByClass){
			if(mo.getOperation() != null && operationName.equals( mo.getOperation())){
				mosByClassAndOperation.add(mo);
			}
		}
    	return mosByClassAndOperation;
    }

    /**
     * Returns the header of CM data.
     * @return header of CM data.
     */
    public RAMLHeader getHeader() {
        return myHeader;
    }

    /**
     * Creates a header for CM data.
     */
    protected void createHeader() {
        myHeader = new RAMLHeader();
    }

    /**
     * Sets a header for CM data.
     * @param header The header set to CM data.
     */
    public void setHeader( RAMLHeader header ) {
        myHeader = header;
    }

    /**
     * Returns the mapping from distinguished names to managed objects in map.
     * @return The mapping.
     */
    public Map<String, RAMLManagedObject> getMosInMap() {
        return myMOs;
    }

    @Override
    public void destroy() {
        // Every MO and the header are destroyed, then the fields are set to null, so this object
        // cannot be used afterwards.
        myHeader.destroy();
        List<RAMLManagedObject> MOs = this.getMOs();
        for ( int i = 0; i < MOs.size(); i++ ) {
            MOs.get( i ).destroy();
        }
        myMOs.clear();
        myMOs = null;
        myMOsByClassName.clear();
        myMOsByClassName = null;
        myMOsList.clear();
        myMOsList =null;
        myHeader = null;
        super.destroy();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append( "RAMLCMData: " + "\n" );
        builder.append( super.toString() );
        builder.append( this.getHeader().toString() );
        return builder.toString();
    }

    @Override
    public String toXmlString() {
        final StringBuilder ramlObjectData = new StringBuilder();
        ramlObjectData.append( "<cmData" );
        ramlObjectData.append( super.toXmlString() );
        ramlObjectData.append( ">" );

        ramlObjectData.append( this.getHeader().toXmlString() );

        // MOs are written in list order, so the order from addMOsRecursively is the order in the
        // XML.
        final Iterator<RAMLManagedObject> it = this.getMOs().iterator();
        while ( it.hasNext() ) {
            ramlObjectData.append( it.next().toXmlString() );
        }
        ramlObjectData.append( "</cmData>" );
        return ramlObjectData.toString();
    }

    /**
     * Returns RAML file that is related to CM data.
     * @return The RAML file.
     */
    public RAMLFile getRAMLFile() {
        return myOwnerFile;
    }

    /**
     * Define the ramlFile for ram cm data object.
     * @param ramlFile RAML file that is related to CM data object.
     */
    public void setRAMLFile( RAMLFile ramlFile ) {
        myOwnerFile = ramlFile;
    }

    public void validate( RAMLValidationContext validationContext ) {
        // Without metadata nothing else is checked, and a single error result is reported.
        if ( this.getMetaData() == null ) {
            validationContext.addResult( createMissingMetaDataResult() );
            return;
        }
        boolean validationTargetFound = false;
        List<RAMLManagedObject> tmpMOs = this.getMOs();
        RAMLManagedObject tmp;
        for ( int i = 0; i < tmpMOs.size(); i++ ) {
            tmp = tmpMOs.get( i );
            // Only root MOs are validated directly, and each root is expected to validate its own
            // subtree.
            if ( tmp.getParentMO() == null ) {
                tmp.validate( validationContext );
                validationTargetFound = true;
            }
        }
        if ( !validationTargetFound ) {
            validationContext.addResult( createMissingRootMOResult() );
        }
    }

    private RAMLValidationResult createMissingMetaDataResult() {
        ResourceBundle bundle = I18n.getI18n().getBundle( this.getClass() );
        RAMLValidationResult result = new RAMLValidationResult(
                RAMLValidationResult.State.ERROR );
        result.setParameterName( "" );
        result.setDistName( "cmData" );
        result.setVersion( getAttribute( "version" ) );
        result.setText( bundle.getString( "RAMLValidation.Incomplete.Configuration" ) );
        result.setDetails( bundle.getString( "RAMLValidation.Missing.Meta.Data" ) );
        Logger.getLogger( this.getClass() ).error(
                "[RAML Validation] " + result.getDetails() );
        return result;
    }

    private RAMLValidationResult createMissingRootMOResult() {
        ResourceBundle bundle = I18n.getI18n().getBundle( this.getClass() );
        RAMLValidationResult result = new RAMLValidationResult(
                RAMLValidationResult.State.ERROR );
        result.setParameterName( "" );
        result.setDistName( "cmData" );
        result.setVersion( getAttribute( "version" ) );
        result.setText( bundle.getString( "RAMLValidation.Incomplete.Configuration" ) );
        result.setDetails( bundle.getString( "RAMLValidation.Unknown.Root.ManagedObj" ) );
        Logger.getLogger( this.getClass() ).error(
                "[RAML Validation] " + result.getDetails() );
        return result;
    }

    /**
     * Removes a MO from the list of MO's created from the same class.
     * @param mo The MO to be removed.
     */
    private void removeFromMosByClassMap( RAMLManagedObject mo ) {
        if ( mo == null ) {
            return;
        }
        List<RAMLManagedObject> list = myMOsByClassName.get( mo.getMOClass() );
        if ( list == null ) {
            return;
        }
        list.remove( mo );
        // Empty class lists are dropped, so an unknown class and a fully removed class look the
        // same to getMOsByClass.
        if ( list.isEmpty() ) {
            myMOsByClassName.remove( mo.getMOClass() );
        }
    }

    @Override
    public void clear() {
        // Unlike destroy(), the maps stay allocated, so this object can be filled again.
        List<RAMLManagedObject> MOs = this.getMOs();
        for ( int i = 0; i < MOs.size(); i++ ) {
            MOs.get( i ).destroy();
        }
        myMOs.clear();
        myMOsByClassName.clear();
        myMOsList.clear();
        super.clear();
    }
}
