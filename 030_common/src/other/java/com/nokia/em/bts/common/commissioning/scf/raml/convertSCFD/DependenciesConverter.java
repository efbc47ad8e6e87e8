/*
 * Converter subclass whose public methods run commands that edit the RAML document only where a
 * condition already holds in it; Converter.dispatch finds each one by reflection from the command
 * name. Each method rewinds the command's parameter cursor, reads a fixed number of positional
 * parameters, and logs the command and returns without touching the document if any is null. It
 * then walks the nodes of one class from document.findByClass and adds, removes, changes or moves
 * parameters, lists, list items or nodes. The static abort flag is checked at the end of each loop
 * pass, so setting it lets the current pass finish and then stops that loop.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.List;

public class DependenciesConverter extends Converter {
	public DependenciesConverter(RamlNode root) {
		super(root);
	}
    /**
     * Adds a parameter to every object of the given class whose conditional
     * parameter has the given value.
     * Command parameters: class where the conditional parameter is, name of the
     * conditional parameter, value of the conditional parameter, and the two
     * names passed on to RamlNameUtils.addParameter.
     */
    public void dependence_add_param(CommandDescription command) {
    	// Rewinding makes the nextParam calls below read the command's parameters from the first
    	// one, whatever was read from it before.
    	command.resetParams();
    	String cl = command.nextParam(),
               pn = command.nextParam(),
        	   val = command.nextParam(),
        	   new_param_name = command.nextParam(),
        	   new_module_name = command.nextParam();
        
        // A single null among the five parameters rejects the whole command, so no node gets a
        // partial change.
        if(null == cl || null == pn || null == val || null == new_param_name || new_module_name == null) {
        	logInvalidParams(command);
        	return;
        }

        // findByClass gives a raw list; casting through raw List lets it be iterated as RamlNode,
        // unchecked. A node matches only when its pn parameter exists and its value equals val
        // exactly (String.equals, case-sensitive).
        for (RamlNode node : (List<RamlNode>) (List) document.findByClass(cl)) {
            RamlParameter parameter = node.getParameter(pn);
            if(null != parameter && parameter.getValue().equals(val))
                    RamlNameUtils.addParameter(node, new_param_name, new_module_name);
			if(abort) break;
        }
    }
	/**
	 * Parameters are class, condition parameter, condition value and the parameter to drop; with
	 * X, state, on, foo, every X node whose state is "on" loses foo.
	 */
	public void dependence_del_param(CommandDescription command) {
    	command.resetParams();
    	String cl = command.nextParam(),
               pn = command.nextParam(),
        	   val = command.nextParam(),
        	   del_param_name = command.nextParam();
        
        if(null == cl || null == pn || null == val || null == del_param_name) {
        	logInvalidParams(command);
        	return;
        }

        for (RamlNode node : (List<RamlNode>) (List) document.findByClass(cl)) {
            RamlParameter parameter = node.getParameter(pn);
            if(null != parameter && parameter.getValue().equals(val))
            	node.removeParameter(del_param_name);
			if(abort) break;
        }
	}	
	/**
	 * Only a parameter that already exists on a matching node gets new_val; a node without
	 * mod_param_name is left as it is, and nothing is created.
	 */
	public void dependence_mod_param(CommandDescription command) {
    	command.resetParams();
    	String cl = command.nextParam(),
               pn = command.nextParam(),
        	   val = command.nextParam(),
        	   mod_param_name = command.nextParam(),
        	   new_val = command.nextParam();
        
        if(null == cl || null == pn || null == val || null == mod_param_name || null == new_val) {
        	logInvalidParams(command);
        	return;
        }

        for (RamlNode node : (List<RamlNode>) (List) document.findByClass(cl)) {
            RamlParameter parameter = node.getParameter(pn);
            if(null != parameter && parameter.getValue().equals(val)){
            	// The condition parameter is not needed any more, so the variable is reused for
            	// the parameter to change.
            	parameter = node.getParameter(mod_param_name);
            	if(null != parameter) parameter.setValue(new_val);
            }
			if(abort) break;
        }
	}
	/**
	 * For the first container node that elementMatches accepts, a new empty list named
	 * new_list_name goes onto every node that findNodes returns for param_name.
	 */
	public void dependence_add_param_add_list(CommandDescription command) {
    	command.resetParams();
    	String container_m = command.nextParam(),//model class
			   p_name = command.nextParam(),
    	       val = command.nextParam(),//value for p_name
    	       list_name = command.nextParam(),
    	       param_name = command.nextParam(),//class of the objects to add the list to
    	       new_list_name = command.nextParam();//name of the list to add
        
        if(null == container_m || null == p_name || null == val || null == list_name || null == param_name || null == new_list_name) {
        	logInvalidParams(command);
        	return;
        }

        for (RamlNode node : (List<RamlNode>) (List) document.findByClass(container_m)) {
        	if (RamlNameUtils.elementMatches(node.getElement(p_name), val, list_name)) {
        		for (RamlNode p_cl : RamlNameUtils.findNodes(document, param_name)) {
        			RamlList l = new RamlList(); 
        			l.setName(new_list_name);
        			// The list is attached to the node and then given that node as its owner, so
        			// both sides refer to each other.
        			p_cl.addElement(l);
        			l.setOwner(p_cl);
					if(abort) break;
        		}
				// Returning after the first match means the lists are added in one pass only; if
				// it continued, each further matching container would add another list with the
				// same name to the same nodes.
				return;
        	}
			if(abort) break;

        }
	}
	/**
	 * In each container's list_name list, every item whose p_name equals val loses its param_name
	 * parameter, which is renamed mv_param and handed to addParameter on every node that findNodes
	 * returns for param_val.
	 */
	public void dependence_list_move_param(CommandDescription command){
		command.resetParams();
		String container_m = command.nextParam(), // model class
		       list_name = command.nextParam(),  // name of the list to search
		       p_name = command.nextParam(), // (item name) private parameter name
		       val = command.nextParam(), // value of the private parameter
		       param_name = command.nextParam(), // name of the parameter to move
		       param_val = command.nextParam(), // class of the objects to move the parameter to
		       mv_param = command.nextParam(); // new name of the moved parameter

		if(null == container_m || null == list_name || null == p_name || null == val || null == param_name || null == param_val || null == mv_param){
        	logInvalidParams(command);
        	return;
		}

		for (RamlNode n1 : (List<RamlNode>) (List) document.findByClass(container_m)){
			// instanceof also rejects null, so containers without that element, or with a non-list
			// element under that name, are skipped.
			if(n1.getElement(list_name) instanceof RamlList) {
				RamlList l = (RamlList)n1.getElement(list_name);
				for(RamlListItem item : (Iterable<RamlListItem>) l.getItems()){
					RamlParameter param = item.getParameter(p_name);
					if(param != null && param.getValue().equals(val)) {
						// The parameter is fetched before it is removed, so the object is still
						// held once the item no longer has it.
						RamlParameter to_mv = item.getParameter(param_name);
						item.removeParameter(param_name);
						to_mv.setName(mv_param);
						// The one parameter object taken from the item is passed to each target
						// node in turn.
						for(RamlNode n2 : RamlNameUtils.findNodes(document, param_val)) {
							n2.addParameter(to_mv);
							if(abort) break;
						}
					}
					if(abort) break;
				}
			}
			if(abort) break;
		}
	}
	/**
	 * Moves every item of the list_name list whose item_name parameter equals val out of each
	 * root_name node and into the to_list_name list of the to_model_name nodes.
	 */
	public void dependence_move_list_item(CommandDescription command){
		command.resetParams();
		String root_name = command.nextParam(),// class of the objects to search
		       list_name = command.nextParam(),//list name to check if present
		       item_name = command.nextParam(),// name of the list item's parameter
		       val = command.nextParam(),// value of that parameter for search
		       to_model_name = command.nextParam(),// class of the objects to move the item to
		       to_list_name = command.nextParam();// name of list to add item

		if(null == root_name || null == list_name || null == item_name || null == val || null == to_model_name || null == to_list_name){
        	logInvalidParams(command);
        	return;
		}

		// Both node lists are resolved through getClassPath once, before any item moves, and are
		// not looked up again during the loops.
		List<RamlNode> mod_nodes = RamlNameUtils.findNodes(document, RamlNameUtils.getClassPath(root_name));
		List<RamlNode> to_nodes = RamlNameUtils.findNodes(document, RamlNameUtils.getClassPath(to_model_name));

		for(RamlNode md : mod_nodes){
			RamlElement el = md.getElement(list_name);
			if(el instanceof RamlList) {
				RamlList l = (RamlList)el;
				for(RamlListItem item : (Iterable<RamlListItem>) l.getItems()){
					RamlParameter param = item.getParameter(item_name);
					if(param != null && param.getValue().equals(val)) {
						// removeItem and addItem run once for each target that has the list, so
						// the item goes into every such list; a target without it is skipped, and
						// if none has it the item stays where it was.
						for(RamlNode t : to_nodes){
							RamlElement to_el = t.getElement(to_list_name);
							if(to_el != null && to_el instanceof RamlList) {
								l.removeItem(item);
								RamlList to_l = (RamlList)to_el;
								to_l.addItem(item);
							}
							if(abort) break;
						}
					}
					if(abort) break;
				}
			}
			if(abort) break;
		}
	}
	/**
	 * Parameter roles follow the inline comments, not the names: list_name is the condition
	 * parameter, item_name its value, and val the class whose nodes are created.
	 */
	public void dependence_add_obj(CommandDescription command){
		command.resetParams();
		String root_name = command.nextParam(),// class of the objects to search
		       list_name = command.nextParam(),// name of the conditional parameter
		       item_name = command.nextParam(),// value of the conditional parameter
		       val = command.nextParam();// class of the objects to add

		if(null == root_name || null == list_name || null == item_name || null == val){
        	logInvalidParams(command);
        	return;
		}

		for (RamlNode n1 : (List<RamlNode>) (List) document.findByClass(root_name)){
			RamlParameter item_el = n1.getParameter(list_name);
			if(null != item_el && item_el.getValue().equals(item_name)) {
				String class_cur_path = RamlNameUtils.getClassPath(val);
				for(String tbl_name : RamlNameUtils.namesToAdd(document, val)){
					// Short names are turned into full names under the class path first, so
					// findNode and the new node both use the full form.
					if (!RamlNameUtils.isFullName(tbl_name)) {
						tbl_name = RamlNameUtils.toFullName(document, class_cur_path, tbl_name);
					}
			        RamlNode ncl = RamlNameUtils.findNode(document, tbl_name, class_cur_path);
			        // A node that already exists is kept, so running the command again adds no
			        // duplicates.
			        if(null == ncl){
			            ncl = new RamlNode(tbl_name, class_cur_path, null);
						document.getModel().addNode(ncl);
			        }
				if(abort) break;
				}
				// Only the first root_name node that meets the condition triggers the creation;
				// the loop ends there.
				return;
			}
			if(abort) break;
		}
	}
	/**
	 * Adds parameter n_p_name = n_p_value to every item of list list_e_name whose p_name and
	 * m_p_name parameters hold p_value and m_p_value; those two parameters are only checked, never
	 * changed.
	 */
	public void dependence_mod_list_param(CommandDescription command) {
		command.resetParams();
		String container_m = command.nextParam(),  // Model Class Name
		       list_e_name = command.nextParam(),  // list name
		       p_name = command.nextParam(),  // parameter name
		       p_value = command.nextParam(), // parameter value
		       m_p_name = command.nextParam(), // modified parameter name
		       m_p_value = command.nextParam(),// modified parameter value
		       n_p_name = command.nextParam(), // name of new parameter
		       n_p_value = command.nextParam(); // value of new parameter
		
		if(null == container_m || null == p_name || null == p_value || null == list_e_name || 
				null == m_p_name || null == m_p_value || null == n_p_name || null == n_p_value){
        	logInvalidParams(command);
        	return;
		}		
		
		for (RamlNode n1 : (List<RamlNode>) (List) document.findByClass(container_m)) {
			if (n1.getElement(list_e_name) instanceof RamlList) {
				RamlList l = (RamlList)n1.getElement(list_e_name);
				for (RamlListItem item : (Iterable<RamlListItem>) l.getItems()) {
					RamlParameter param = item.getParameter(p_name),
					  m_p = item.getParameter(m_p_name);
					if (null != param && null != m_p) {
						// equals is called on the command's values, so a parameter whose value is
						// null simply doesn't match.
						if (p_value.equals(param.getValue()) && m_p_value.equals(m_p.getValue())) {
							item.addParameter(new RamlParameter(n_p_name, n_p_value));
						}
					}
				if(abort) break;
				}
			}
			if(abort) break;
		}
	}
    /**
     * Turns array ar_name into list dest_name: each array parameter is renamed item_name and
     * wrapped in its own list item, so an array of three parameters gives three one-parameter
     * items.
     */
    public void array_to_list(CommandDescription command) {		
    	command.resetParams();
    	String root = command.nextParam(),
    		   ar_name = command.nextParam(),
    		   dest_name = command.nextParam(),
    		   item_name = command.nextParam();
		
		if(null == root || null == ar_name || null == dest_name || null == item_name){
        	logInvalidParams(command);
        	return;
		}

		for(RamlNode n1 : (List<RamlNode>) (List) document.findByClass(root)){
			RamlElement array = n1.getElement(ar_name);
			RamlElement list = n1.getElement(dest_name);
			if (null != array && array instanceof RamlArray) {
				// A new list is made when none exists, or when dest_name names the array itself
				// (same name), so the array is never its own target; an existing list under
				// dest_name gets the new items appended.
				if (null == list || array == list)
					(list = new RamlList()).setName(dest_name);
				// If dest_name names some other kind of element, the node stays unchanged and the
				// array is kept.
				if (list instanceof RamlList) {
					RamlList target = (RamlList)list;
		    		for(RamlParameter nn3 : (List<RamlParameter>) (List) ((RamlArray)array).getParameters()){
		    			nn3.setName(item_name);
		    			RamlListItem item = new RamlListItem();
		    			item.addParameter(nn3);
		    			target.addItem(item);
					if(abort) break;
		    		}
		    		// The array is removed by name before the list is added, so with equal names
		    		// the list takes the array's place.
		    		n1.removeElement(ar_name);
		    		n1.addElement(list);
				}
			}
			if(abort) break;
		}
    }
}
