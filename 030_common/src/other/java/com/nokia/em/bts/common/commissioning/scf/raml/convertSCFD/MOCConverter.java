/*
 * Commands on node classes for Converter.dispatch: create, delete, move and rename the nodes of a
 * class, set the document version, and set an operation on nodes. Each reads its positional
 * parameters with nextParam, logs invalid parameters and returns if one is null, and resolves
 * names and paths through RamlNameUtils.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;

public class MOCConverter extends Converter {
	public MOCConverter(RamlNode root) {
		super(root);
	}
	/**
	 * Creates a node for each name namesToAdd yields that findNode can't find under the class
	 * path; nodes that already exist are left alone.
	 */
	public void add_cls(CommandDescription command) {       
		String cur_cls;
		
		if(null == (cur_cls = command.nextParam())){
			logInvalidParams(command);
			return;
		}
		String class_cur_path = RamlNameUtils.getClassPath(cur_cls);
		for(String name : RamlNameUtils.namesToAdd(document, cur_cls)){
			if (!RamlNameUtils.isFullName(name)) {
				name = RamlNameUtils.toFullName(document, class_cur_path, name);
			}
	        RamlNode ncl = RamlNameUtils.findNode(document, name, class_cur_path);
	        if(null == ncl){
	            ncl = new RamlNode(name, class_cur_path, null);
				document.getModel().addNode(ncl);
	        }
		if(abort) break;
		}
    }
    public void del_cls(CommandDescription command) {
    	String cur_cls;
    	
		if(null == (cur_cls = command.nextParam())){
			logInvalidParams(command);
			return;
		}
		String cur_path = RamlNameUtils.getClassPath(cur_cls);
		// Only names that existingNames reports and findNode resolves are removed, by name, from
		// the document's model.
		for(String rm_cl : RamlNameUtils.existingNames(document, cur_cls)){
			RamlNode cl = RamlNameUtils.findNode(document, rm_cl, cur_path);
			if(null != cl)
				document.getModel().removeNode(rm_cl);
		if(abort) break;
		}
	}
	public void move_cls(CommandDescription command){
		String cur_cls = command.nextParam(),
			   to_cls = command.nextParam();
		if(null == cur_cls || null == to_cls){
			logInvalidParams(command);
			return;
		}
		for(RamlNode nd : RamlNameUtils.findNodes(document, RamlNameUtils.getClassPath(cur_cls))) {
			String cur_path = nd.getPath();
			String to_path = RamlNameUtils.getClassPath(to_cls);
			// nextIndex is asked again for each node; with to_path B and an index of 2, a node at
			// A-1 gets class B and path A-1/B-2.
			int index = RamlNameUtils.nextIndex(document,to_path);
			String moving_path = cur_path + "/" + to_path + "-"+index;
			nd.setClassName(to_path);
			nd.setPath(moving_path);
		if(abort) break;
		}
	}
	public void rename_cls(CommandDescription command){
		String cur_cls = command.nextParam(),
			   renamed_cls = command.nextParam();
		if(null == cur_cls || null == renamed_cls){
			logInvalidParams(command);
			return;
		}
		// hasParentPath picks the branch: renamedPath builds the new name in the first, plain text
		// replacement in the second.
		boolean fnd_p = RamlNameUtils.hasParentPath(cur_cls);
		String cur_path = RamlNameUtils.getClassPath(cur_cls);
		for(String nd : RamlNameUtils.existingNames(document, cur_cls)){
			RamlNode cl = RamlNameUtils.findNode(document, nd, cur_path);
			if(null != cl) {
				List<RamlNode> children = (List<RamlNode>) cl.getChildren();
				String renamed_name;
				if(fnd_p){			
					renamed_name = RamlNameUtils.renamedPath(cl, cur_cls, renamed_cls);
					for(RamlNode child : children){
						// Each child keeps the last part of its own path and is hung under the
						// renamed parent path.
						child.setPath(renamed_name+"/"+RamlNameUtils.lastPathPart(child.getPath()));
					if(abort) break;
					}				
					// The node is taken out of its model while its class name and path change, and
					// added again afterwards.
					cl.getModel().detachNode(cl);
					cl.setClassName(renamed_cls);
					cl.setPath(renamed_name);
					document.getModel().addNode(cl);
				}
				else{
					// String.replace swaps every occurrence of cur_path, so with cur_path X and
					// renamed_cls Y, X-1 becomes Y-1 and a child X-1/Z-2 becomes Y-1/Z-2.
					renamed_name = cl.getPath().replace(cur_path, renamed_cls);
					for(RamlNode child : children){
						child.setPath(child.getPath().replace(cur_path, renamed_cls));
					if(abort) break;
					}
					cl.getModel().detachNode(cl);
					cl.setClassName(renamed_cls);
					cl.setPath(renamed_name);
					cl.getModel().addNode(cl);
				}
			}
		if(abort) break;
		}
	}
public void set_version(CommandDescription command){
	String version = command.nextParam();
	if(null == version){
		logInvalidParams(command);
		return;
	}
	RamlNameUtils.setVersion(document, version);
}    
public void set_operation(CommandDescription command){
	String operation = command.nextParam(),
	       operation_id = command.nextParam();
	if(null == operation || null == operation_id){
		logInvalidParams(command);
		return;
	}
	// The first parameter is the search argument for findNodes; every node found gets
	// operation_id.
	for(RamlNode nd : RamlNameUtils.findNodes(document, operation)){
		nd.setOperation(operation_id);
	if(abort) break;
	}
}
}
