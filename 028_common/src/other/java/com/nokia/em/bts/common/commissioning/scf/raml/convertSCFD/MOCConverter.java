/*
 * Applies structural edits to a RamlObject model, one configuration item at a time. Each method
 * reads its arguments in order with nextArg and reports the item as malformed if any argument is
 * null. Objects are located through RamlConverterUtils path and name helpers and are then created,
 * removed, moved, renamed or given an operation. Additions go through the registry's addChild and
 * deletions through removeByPath or remove. Every loop stops after one pass when
 * Converter.stopLoops is set.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.List;

public class MOCConverter extends Converter {
	
	public MOCConverter(RamlObject model){
		super(model);
	} 

	/**
	 * Example: add_cls pathToAdd
	 * @param p
	 */
	public void add_cls(ConfigItem p) {
		String pathToAdd	= p.nextArg();
		
		if (pathToAdd == null) {
			this.reportMalformed(p);
			return;
		}
		
		String cleanClass = RamlConverterUtils.extractBaseName(pathToAdd);
		List<String> matches = RamlConverterUtils.collectMatchingPaths(this.model, pathToAdd);
		
		for (String path : matches) {
			// A matched path without an index suffix is turned into a full object name by
			// buildName before the lookup.
			if (!RamlConverterUtils.hasIndexSuffix(path)) {
				path = RamlConverterUtils.buildName(this.model, cleanClass, path);
			}
			
			// Because an object is created only when findChild finds nothing, repeating the same
			// item adds no duplicates.
			if ( null == RamlConverterUtils.findChild(model, path, cleanClass)) {
				RamlObject ro = new RamlObject(path, cleanClass, null);							
				this.model.getRegistry().addChild(ro);
			}
			if (Converter.stopLoops) break;
		}
		
	}
	
	/**
	 * Example: del_cls Class/Path
	 * @param p
	 */
	public void del_cls(ConfigItem p) {
		String pathOrClassToDel		= p.nextArg();		
		if ( pathOrClassToDel == null ) {
			this.reportMalformed(p);
			return;
		}		
		String cleanClassName = RamlConverterUtils.extractBaseName(pathOrClassToDel);		
		List<String> l = RamlConverterUtils.listChildNames(this.model, pathOrClassToDel);
		for (String s : l) {
				
			// Only names whose object matches the base class of the argument are removed from the
			// registry.
			if ( null != RamlConverterUtils.findChild(this.model, s, cleanClassName)) {
				this.model.getRegistry().removeByPath(s);
			}
			if (Converter.stopLoops) break;
		}
	}
	
	/**
	 * e.g move_cls  <SM-XIOP> <PM-XIOP>
	 * @param p
	 */
	public void move_cls(ConfigItem p) {
		String pathOrClassToMove	= p.nextArg();
		String newMoVal				= p.nextArg();
		String newPath;
		if (pathOrClassToMove == null || newMoVal == null) {
			this.reportMalformed(p);
			return;
		}
		
		String objectName=RamlConverterUtils.extractBaseName(pathOrClassToMove);
		List<RamlObject> rl = RamlConverterUtils.selectChildren(this.model, objectName);
		
		for ( RamlObject ro : rl ){			
			String oldPath=ro.getPath();
			String cleanClass = RamlConverterUtils.extractBaseName(newMoVal);
			// The index is recomputed for each object, and the new path hangs under the old one;
			// for example, old path A/SM-1, target PM and next index 2 give A/SM-1/PM-2.
			int nextIndex = RamlConverterUtils.nextIndex(model, cleanClass);			
			newPath = oldPath +"/" + cleanClass + "-" + nextIndex;
			ro.setName(cleanClass);
			ro.setPath(newPath);
			if (Converter.stopLoops) break;
		}
		
	}
	 /**
	  * e.g. rename_cls  <SM-XIOP close to root> <PM-XIOP>
	  * or 	rename_cls  ./mmi-21-1/unit-FLP/fx3l-0 fx3l-1
	  * 
	  * rename the matching objects by name or with the path
	  * @param p
	  */
	 public void rename_cls(ConfigItem p) { 
		 String oldPath     = p.nextArg();
		 String newName = p.nextArg();

		 if (oldPath == null || newName == null) {
			 this.reportMalformed(p);
			 return;
		 }

		 boolean containsPath = RamlConverterUtils.containsDelimiter(oldPath);
		 // objectName keeps the original argument because oldPath is overwritten for each matched
		 // object.
		 String objectName = oldPath;
		 
		 String baseName = RamlConverterUtils.extractBaseName(objectName);		 
		 List<String> rl = RamlConverterUtils.listChildNames(model, objectName);
		 for ( String s : rl ) {
			 
			 
			 RamlObject obj = RamlConverterUtils.findChild(model, s, baseName);
			 
			 if ( null != obj ) {
				 List<RamlObject>childs = null;
					 childs = obj.getChildObjects();
				 
				 if ( ! containsPath ) {
					 oldPath = obj.getPath();		
				 } 
				 else {
					 // With a path argument, the new path comes from replaceSegment, and children
					 // are re-rooted under it while keeping their own last segment.
					 oldPath = RamlConverterUtils.replaceSegment(obj, objectName, newName);
					 for(RamlObject child : childs) {
						 child.setPath(oldPath + "/" + RamlConverterUtils.getLastSegment(child.getPath()));
						 if (Converter.stopLoops) break;
					 }
					 obj.getRegistry().remove(obj);
					 obj.setName(newName);		
					 obj.setPath(oldPath);
					 // In this branch the object is added back to the model's registry rather than
					 // to its own.
					 this.model.getRegistry().addChild(obj);
					 // Prevents the name-only branch below from renaming the same object a second
					 // time.
					 continue;
				 }
				 
				 // String.replace substitutes every occurrence of the base name in the path; for
				 // example, a/x-1 with base x-1 and new name x-2 becomes a/x-2, and children get
				 // the same substitution.
				 String nextName = oldPath.replace(baseName, newName);	
				 
				 for(RamlObject child : childs) {
					 child.setPath(child.getPath().replace(baseName, newName));
					 if (Converter.stopLoops) break;
				 }
				 // The object leaves its registry before its name and path change and is added
				 // back afterwards.
				 obj.getRegistry().remove(obj);
				 obj.setName(newName);	
				 obj.setPath(nextName);	
				 obj.getRegistry().addChild(obj);
			 }
			 if (Converter.stopLoops) break;
		 }
	}
	 /**
	  * Set a new version number on the model.
	  * @param p the item with version number
	  */
	public void set_version(ConfigItem p) {
	  String versionNumber = p.nextArg();
	    	   
  	if (versionNumber == null ) {
  		this.reportMalformed(p);
  		return;
  	}

  	// The version string is passed to setValueRecursively, starting at the model root.
  	RamlConverterUtils.setValueRecursively(this.model,versionNumber);
  }



	public void set_operation(ConfigItem p) {
		String objOrPathToApply					= p.nextArg();
		String operat				= p.nextArg();
		
		if (objOrPathToApply == null || operat == null) {
			this.reportMalformed(p);
			return;
		}
		
		
		List<RamlObject> rl = RamlConverterUtils.selectChildren(this.model, objOrPathToApply);
		for( RamlObject ro: rl ){
			// The operation string is set on each object the argument selects, whether it is given
			// as a class name or a path.
			ro.setOperation(operat);
			if (Converter.stopLoops) break;
		}
		
	}
	
}
