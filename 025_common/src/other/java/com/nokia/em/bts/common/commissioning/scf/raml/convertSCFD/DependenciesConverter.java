/*
 * Converter operations that edit the RamlNode tree in root when a condition holds; each is run by
 * name through Converter.dispatch. Every operation reads its arguments from the RamlElement in
 * order: readIdentifier first, then one nextParam per argument. If any read is null it logs the
 * element with reportInvalid and changes nothing; otherwise it visits nodes found by class with
 * getNodesByClass or through ScfRamlUtils.selectNodes. On nodes, or list items, whose attribute
 * matches a given value, it adds, removes, changes or moves attributes, list items, containers or
 * nodes. Each loop tests the shared static abort flag after a step and skips the remaining work
 * once it is set.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.Container2;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.Iterator;
import java.util.List;

/**
 * DependenciesConverter class. Implements the following operations as methods:
 *
 *<p>name: <b>dependence_add_param</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | identifier
 *----------------+---------------------------------------
 *       2        | source object
 *----------------+---------------------------------------
 *       3        | source attribute
 *----------------+---------------------------------------
 *       4        | source attribute value
 *----------------+---------------------------------------
 *       5        | added attribute
 *----------------+---------------------------------------
 *       6        | added attribute value
 *==========================================================
 *</pre>
 *
 *
 *<p>name: <b> dependence_del_param</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | identifier
 *----------------+---------------------------------------
 *       2        | source object
 *----------------+---------------------------------------
 *       3        | source attribute
 *----------------+---------------------------------------
 *       4        | source attribute value
 *----------------+---------------------------------------
 *       5        | deleted attribute
 *==========================================================
 *</pre>
 *
 *
 *<p>name: <b>dependence_list_move_param</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | identifier
 *----------------+---------------------------------------
 *       2        | source object
 *----------------+---------------------------------------
 *       3        | source list
 *----------------+---------------------------------------
 *       4        | source attribute
 *----------------+---------------------------------------
 *       5        | source attribute value
 *----------------+---------------------------------------
 *       6        | moved parameter
 *----------------+---------------------------------------
 *       7        | target object
 *----------------+---------------------------------------
 *       8        | target list
 *==========================================================
 *</pre>
 *
 *
 *<p>name: <b>dependence_move_list_item</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | identifier
 *----------------+---------------------------------------
 *       2        | source object
 *----------------+---------------------------------------
 *       3        | source list
 *----------------+---------------------------------------
 *       4        | source attribute
 *----------------+---------------------------------------
 *       5        | source attribute value
 *----------------+---------------------------------------
 *       6        | target object
 *----------------+---------------------------------------
 *       7        | target list
 *==========================================================
 *</pre>
 *
 *
 *<p>name: <b>dependence_add_obj</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | identifier
 *----------------+---------------------------------------
 *       2        | source object
 *----------------+---------------------------------------
 *       3        | source attribute
 *----------------+---------------------------------------
 *       4        | source attribute value
 *----------------+---------------------------------------
 *       5        | added object
 *==========================================================
 *</pre>
 *
 *
 *<p>name: <b>dependence_mod_list_param</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | identifier
 *----------------+---------------------------------------
 *       2        | source object
 *----------------+---------------------------------------
 *       3        | source list
 *----------------+---------------------------------------
 *       4        | source first attribute
 *----------------+---------------------------------------
 *       5        | source first attribute value
 *----------------+---------------------------------------
 *       6        | source second attribute
 *----------------+---------------------------------------
 *       7        | source second attribute value
 *----------------+---------------------------------------
 *       8        | added attribute
 *----------------+---------------------------------------
 *       9        | added attribute value
 *==========================================================
 *</pre>
 *
 */



public class DependenciesConverter extends Converter {

    	public DependenciesConverter(RamlNode root) {
        	super(root);	
    	}
    	
        /**
         * Adds an attribute with its value, through ScfRamlUtils.addNodeIfAbsent, to every node of
         * class source_obj whose source_attr equals source_attr_val. Unlike dependence_add_obj, it
         * does not stop at the first match.
         */
        public void dependence_add_param(RamlElement e) {

                String source_obj     =       null;
                String source_attr    =       null;
                String source_attr_val    	=       null;
                String add_param_attr    	=       null;
                String add_param_attr_val   =       null;

                // Argument order follows the class comment's table for this operation: the
                // identifier comes first, and the five nextParam reads take positions two to six.
                e.readIdentifier();
                source_obj     = e.nextParam();
                source_attr    = e.nextParam();
                source_attr_val    = e.nextParam();
                add_param_attr = e.nextParam();
                add_param_attr_val = e.nextParam();

                // A null from any one of the five reads rejects the whole element before the tree
                // is touched.
                if (source_obj == null || source_attr == null || source_attr_val == null
                                || add_param_attr == null || add_param_attr_val == null)
                        reportInvalid(e);
                else {
                        List<RamlNode> src_obj = root.getNodesByClass(source_obj);

                        RamlAttribute sa;       //source attribute
                        for (RamlNode source_obj_i : src_obj )
                        {
                                sa = source_obj_i.getAttribute(
                                                source_attr);

                                // Nodes without source_attr are simply skipped; otherwise the
                                // match is an exact equals on the attribute value.
                                if (null != sa) {
                                        if (sa.getValue().equals(source_attr_val))
                                        {
                                                ScfRamlUtils.addNodeIfAbsent(source_obj_i, add_param_attr, add_param_attr_val );
                                        }
                                }

                                // Checked after each node, so changes already made to earlier
                                // nodes stay and only the remaining nodes are left untouched.
                                if ( abort )
                                        break;
                        }
                }
        }
                        


        
        /**
         * Removes the attribute named del_param from every node of class source_obj whose
         * source_attr equals source_attr_val; nodes without source_attr are left alone.
         */
        public void dependence_del_param(RamlElement e) {

                String source_obj     	= null;
                String source_attr    	= null;
                String source_attr_val  = null;
                String del_param      	= null;

                e.readIdentifier();
                source_obj	   = e.nextParam();
                source_attr	   = e.nextParam();
                source_attr_val= e.nextParam();
                del_param      = e.nextParam();

                if (source_obj == null || source_attr == null || source_attr_val == null || del_param == null)
                        reportInvalid(e);
                else {
                        RamlAttribute sa;
                        
                        List<RamlNode> src_obj = root.getNodesByClass(source_obj);
                        
                        for (RamlNode source_obj_i : src_obj)
                        {
                                sa = source_obj_i.getAttribute(source_attr);
                                if (null != sa) {
                                        if (sa.getValue().equals(source_attr_val))
                                                source_obj_i.removeAttribute(del_param);
                                }

                                if ( abort )
                                        break;
                        }
                }
        }

     
        /**
         * Sets mod_attr to mod_attr_val on every node of class source_obj whose source_attr equals
         * source_attr_val.
         */
        public void dependence_mod_param(RamlElement e) {
                String source_obj     	= null;
                String source_attr    	= null;
                String source_attr_val  = null;
                String mod_attr      	= null;
                String mod_attr_val     = null;

                e.readIdentifier();
                source_obj	   = e.nextParam();
                source_attr	   = e.nextParam();
                source_attr_val= e.nextParam();
                mod_attr       = e.nextParam();
                mod_attr_val   = e.nextParam();

                if (source_obj == null || source_attr == null || source_attr_val == null
                                || mod_attr == null || mod_attr_val == null)
                        reportInvalid(e);
                else {
                        RamlAttribute sa;
                        
                        List<RamlNode> src_obj = root.getNodesByClass(source_obj);
                        
                        for (RamlNode source_obj_i : src_obj)
                        {
                                sa = source_obj_i.getAttribute(
                                                source_attr);
                                if (null != sa) {
                                        if (sa.getValue().equals(source_attr_val))
                                        {
                                                RamlAttribute a = source_obj_i.getAttribute(mod_attr);
                                                // A matching node that lacks mod_attr stays
                                                // unchanged, so this operation never creates the
                                                // attribute, unlike dependence_add_param.
                                                if( null != a )
                                                        a.setValue(mod_attr_val);
                                        }
                                }

                                if ( abort )
                                        break;
                        }
                }
        }


        
        /**
         * When a node of class source_obj passes ScfRamlUtils.hasPropertyValue for its
         * source_obj_attr element, the expected value and add_to_obj, a new empty Container2 named
         * add_to_obj_list_elem_type is added to each node selected by add_to_obj_list.
         */
        public void dependence_add_param_add_list(RamlElement e) {
                String source_obj     	= null;
                String source_obj_attr   = null;
                String source_obj_attr_val = null;
                String add_to_obj       = null;
                String add_to_obj_list  = null;
                String add_to_obj_list_elem_type = null;

                e.readIdentifier();
                source_obj	   		   = e.nextParam();
                source_obj_attr	       = e.nextParam();
                source_obj_attr_val    = e.nextParam();
                add_to_obj             = e.nextParam();
                add_to_obj_list        = e.nextParam();
                add_to_obj_list_elem_type = e.nextParam();

                if (source_obj == null || source_obj_attr == null || source_obj_attr_val == null
                		|| add_to_obj == null || add_to_obj_list == null || add_to_obj_list_elem_type == null)
                        reportInvalid(e);
                else {
                        
                	List<RamlNode> src_obj = root.getNodesByClass(source_obj);
                    	for (RamlNode source_obj_i : src_obj)
                    	{
                    	 	// add_to_obj only takes part in this test; the nodes that receive
                    	 	// containers come from add_to_obj_list.
                    	 	if( ScfRamlUtils.hasPropertyValue(source_obj_i.getElement(source_obj_attr), 
                    	 			source_obj_attr_val, add_to_obj))
                        	{
	                        	List<RamlNode> add_to_obj_i = 
	                        		ScfRamlUtils.selectNodes(root, add_to_obj_list);
	                            for (RamlNode to_obj_i : add_to_obj_i)
	                            {
	                                Container2 container= new Container2();
	                                container.setName(add_to_obj_list_elem_type);
	                                // The container is attached to the node and then given the
	                                // node as its parent, so the link is set in both directions.
	                                to_obj_i.addElement((ManagedElement) container);
	                                container.setParent(to_obj_i);
	                                if(abort)
	                                       	break;
	                            }
	                            // This break is unconditional: only the first passing source node
	                            // triggers the additions, so each selected node gets one container
	                            // even when several source nodes match.
	                            break;
                        	}
                        	
                        	 if ( abort )
                                 break;
            			}
        		}
			}
		

        /**
         * For each node selected by source_obj whose source_obj_list element is a Container2, each
         * item whose source_obj_list_attr equals source_obj_list_attr_val loses its
         * source_obj_list_param_move attribute. That attribute is renamed to dst_obj_list and
         * added to every node selected by dst_obj.
         */
        public void dependence_list_move_param(RamlElement e) {
                 String source_obj       	= null;
                 String source_obj_list  	= null;
                 String source_obj_list_attr        	= null;
                 String source_obj_list_attr_val           	= null;
                 String source_obj_list_param_move       	= null;
                 String dst_obj       	= null;
                 String dst_obj_list  	= null;

                 e.readIdentifier();
                 source_obj	   			= e.nextParam();
                 source_obj_list	    = e.nextParam();
                 source_obj_list_attr           = e.nextParam();
                 source_obj_list_attr_val    = e.nextParam();
                 source_obj_list_param_move = e.nextParam();
                 dst_obj             	= e.nextParam();
                 dst_obj_list        	= e.nextParam();

                 if (source_obj == null || source_obj_list == null || source_obj_list_attr == null
                		 || source_obj_list_attr_val == null || source_obj_list_param_move == null
                		 || dst_obj == null || dst_obj_list == null)
                         reportInvalid(e);
                 else {
                	 List<RamlNode> src_obj = ScfRamlUtils.selectNodes(root, source_obj);

                	 for (RamlNode source_obj_i : src_obj)
                	 {
                		 // instanceof is also false for null, so a missing list and an element of
                		 // another type are both skipped.
                		 if(!(source_obj_i.getElement(source_obj_list) instanceof Container2))
                    	 {
                			 if ( abort )
                				 break;
                			 continue;
                    	 }
                		 Iterator<RamlItem> item_itr = 
                			 ((Container2) source_obj_i.getElement(source_obj_list)).getItems().iterator();
                		 while(item_itr.hasNext())
                		 {
                			 RamlItem item = item_itr.next();
                			 RamlAttribute mm = item.getAttribute(source_obj_list_attr);
                		 	 if(mm != null && mm.getValue().equals(source_obj_list_attr_val))
                		 	 {
                		 		 // The attribute is fetched before it is removed from the item, so
                		 		 // the same object can be renamed and reused.
                		 		 RamlAttribute m = item.getAttribute(source_obj_list_param_move);
                		 		 item.removeAttribute(source_obj_list_param_move);
                		 		 // After renaming, this one attribute object is added to every
                		 		 // destination node, not a copy per node.
                		 		 m.setName(dst_obj_list);
                		 		 // Destinations are selected again for each matching item, so two
                		 		 // matching items add two attributes to each destination.
                		 		 List<RamlNode> dst_obj_i = ScfRamlUtils.selectNodes(root, dst_obj);
                		 		 Iterator<RamlNode> dst_obj_itr = dst_obj_i.iterator();
                		 		 while(dst_obj_itr.hasNext())
                		 		 {
                		 			 dst_obj_itr.next().addAttribute(m);
                		 			 if(abort)
                		 				 break;
                		 		 }
                		 	 }
                			 if(abort)
                				 break;
                		 }
                		 if(abort)
                			 break;
                	 }
                 }
        }

        
        /**
         * Moves list items. For each node selected by the leaf name of source_obj whose
         * source_obj_list is a Container2, each item whose source_obj_list_attr equals
         * source_obj_list_attr_val is taken out of that container and put into the dst_obj_list
         * Container2 of each node selected by the leaf name of dst_obj.
         */
        public void dependence_move_list_item(RamlElement e) {
            String source_obj       	= null;
            String source_obj_list  	= null;
            String source_obj_list_attr        	= null;
            String source_obj_list_attr_val           	= null;
            String dst_obj       	= null;
            String dst_obj_list  	= null;
            
            e.readIdentifier();
            source_obj	   			= e.nextParam();
            source_obj_list	    = e.nextParam();
            source_obj_list_attr           = e.nextParam();
            source_obj_list_attr_val    = e.nextParam();
            dst_obj             	= e.nextParam();
            dst_obj_list        	= e.nextParam();
            if (source_obj == null || source_obj_list == null || source_obj_list_attr == null
            		|| source_obj_list_attr_val == null || dst_obj == null || dst_obj_list == null)
                    reportInvalid(e);
            else {
            	// Source and destination nodes are selected once, up front and by leaf name.
            	// dependence_list_move_param instead selects with the full argument and selects
            	// destinations again for each item.
            	List<RamlNode> src_obj = ScfRamlUtils.selectNodes(root, ScfRamlUtils.leafName(source_obj));
            	List<RamlNode> dest_obj = ScfRamlUtils.selectNodes(root, ScfRamlUtils.leafName(dst_obj));
            	for (RamlNode source_obj_i : src_obj)
            	{
            		ManagedElement node_obj = source_obj_i.getElement(source_obj_list);
            		if(!(node_obj instanceof Container2))
            		{
            			if(abort)
            				break;
            			continue;
            		}
            		Iterator<RamlItem> item_itr = 
            			((Container2) node_obj).getItemList().iterator();
            		while(item_itr.hasNext())
            		{
            			 ManagedElement node_subobj;
            			 RamlItem item = item_itr.next();
            			 RamlAttribute mm = item.getAttribute(source_obj_list_attr);
            		 	 if(mm != null && mm.getValue().equals(source_obj_list_attr_val))
            		 	 {
            		 		 Iterator<RamlNode> dst_obj_itr = dest_obj.iterator();
            		 		 while(dst_obj_itr.hasNext())
            		 		 {
            		 			 // Remove and add run for each destination container, so with two
            		 			 // destination containers the same item object ends up in both.
            		 			 node_subobj = dst_obj_itr.next().getElement(dst_obj_list);
            		 			 // A destination without a Container2 under dst_obj_list is
            		 			 // skipped, and the item is not removed from its source on its
            		 			 // account.
            		 			 if(node_subobj == null || !(node_subobj instanceof Container2))
            		 			 {
            		 				 if(abort)
            		 					 break;
            		 				 continue;
            		 			 }
            		 			 ((Container2)node_obj).removeItem(item);
            		 			 ((Container2)node_subobj).addItem(item);
            		 			 if(abort)
                				 break;
            		 		 }
            		 	 }
            		 	 if(abort)
            		 		 break;
            		}
            		if(abort)
           		 		break;
        		}
            }                				
	     }
		
        
        /**
         * Runs the same node-adding steps as MOCConverter.add_cls for add_obj, but only when a
         * node of class source_obj has source_obj_attr equal to source_obj_attr_val. It runs them
         * only once, because the return after the first match ends the whole operation.
         */
        public void dependence_add_obj(RamlElement e) 
        {
                String source_obj	     = null;
                String source_obj_attr   = null;
                String source_obj_attr_val    = null;
                String add_obj          = null;

                e.readIdentifier();
                source_obj      = e.nextParam();
                source_obj_attr  = e.nextParam();
                source_obj_attr_val   = e.nextParam();
                add_obj        = e.nextParam();

                if (source_obj == null || source_obj_attr == null || source_obj_attr_val == null || add_obj == null)
                        reportInvalid(e);
                else {
                	List<RamlNode> source_obj_i = root.getNodesByClass(source_obj);
                    for (RamlNode source_obj_node : source_obj_i)
                    {
                        RamlAttribute a = source_obj_node.getAttribute(
                                source_obj_attr);
                        if (null != a) {
                                if (a.getValue().equals(source_obj_attr_val))
                                {
                                        // parent is the leaf name of add_obj and becomes the class
                                        // of each added node; suffixedNames supplies the names to
                                        // create.
                                        String parent = ScfRamlUtils.leafName(add_obj);
                                        List<String> add_obj_names = ScfRamlUtils.suffixedNames(root, add_obj);
                                        for(String add_obj_name : add_obj_names )
                                        {
                                        	// A name that is not a valid identifier is replaced by
                                        	// a key built from root and parent before the
                                        	// existence check, so the check and the add use the
                                        	// same name.
                                        	if(! ScfRamlUtils.isValidIdentifier(add_obj_name))
                                        		add_obj_name = ScfRamlUtils.buildKey(root, parent, add_obj_name);
                                        	// A node is added only when findChildNode finds no
                                        	// child of that name under parent, so existing nodes
                                        	// are not duplicated.
                                        	if(null == ScfRamlUtils.findChildNode(root, add_obj_name, parent))
                                        		root.getTree().addNode(new RamlNode(add_obj_name, parent, null));
                                        	if(abort)
                                        		break;
                                        }
                                        return;
                                }
                        }
                        if ( abort )
                        	break;
                    }
            	}
        }


        /**
         * For each node of class source_obj whose source_obj_child element is a Container2, adds
         * an attribute dest_attr_name with value dest_attr_val to each item whose list_attr_one
         * and list_attr_two values both equal the given values.
         */
        public void dependence_mod_list_param(RamlElement e) {

                String source_obj     			= null;
                String source_obj_child	    	= null;
                String list_attr_one     		= null;
                String list_attr_one_val        = null;
                String list_attr_two      		= null;
                String list_attr_two_val     	= null;
                String dest_attr_name      		= null;
                String dest_attr_val     		= null;

                e.readIdentifier();
                source_obj	   		= e.nextParam();
                source_obj_child	= e.nextParam();
                list_attr_one       = e.nextParam();
                list_attr_one_val   = e.nextParam();
                list_attr_two       = e.nextParam();
                list_attr_two_val   = e.nextParam();
                dest_attr_name      = e.nextParam();
                dest_attr_val       = e.nextParam();

                if (source_obj == null || source_obj_child == null || list_attr_one == null
                		|| list_attr_one_val == null || list_attr_two == null || list_attr_two_val == null
                		|| dest_attr_name == null || dest_attr_val == null)
                        reportInvalid(e);
                else {
    				RamlAttribute m1, m2;
                	List<RamlNode> src_obj = root.getNodesByClass(source_obj);
                	for (RamlNode source_obj_i : src_obj)
                	{
                		if(!(source_obj_i.getElement(source_obj_child) instanceof Container2))
                		{
                			if (abort)
                				break;
                			continue;
                		}
                			
                		Iterator<RamlItem> item_itr = 
                    			((Container2) source_obj_i.getElement(source_obj_child)).getItemList().iterator();
                		while(item_itr.hasNext())
                		 {
                			RamlItem item = item_itr.next();
                			m1 = item.getAttribute(list_attr_one);
                			m2 = item.getAttribute(list_attr_two);
                			// Items missing either attribute are skipped; both attributes must be
                			// present and both must match.
                			if(null != m1 && null != m2)
                			{
                				// equals is called on the argument values, which the earlier null
                				// check guarantees, so an attribute holding a null value just
                				// fails to match.
                				boolean listconf = (list_attr_one_val.equals(m1.getValue()) &&
                		    			list_attr_two_val.equals(m2.getValue()));
	                   			if( listconf )
	                   			{
	                   				// A new attribute object is built for each matching item, so
	                   				// items never share one.
	                   				RamlAttribute mod = new RamlAttribute(dest_attr_name, dest_attr_val);
	                   				item.addAttribute(mod);
	                   			}
                   			}
                   			if(abort)
           						break;
                		 }
                   		 if(abort)
							break;
                	}
                }
        }

        
        
        /**
         * Turns the ArrayNode element source_obj_attr of each node of class source_obj into a
         * Container2 list named dst_obj_attr, one item per array value, with each value renamed to
         * list_attr_len. For example, an array of three values with list_attr_len x becomes a
         * container of three items, each holding one attribute named x.
         */
        public void array_to_list(RamlElement e) {
             String source_obj     	= null;
             String source_obj_attr	     = null;
             String dst_obj_attr   = null;
             String list_attr_len          = null;

             e.readIdentifier();
             source_obj      = e.nextParam();
             source_obj_attr  = e.nextParam();
             dst_obj_attr   = e.nextParam();
             list_attr_len        = e.nextParam();

             if (source_obj == null || source_obj_attr == null || dst_obj_attr == null || list_attr_len == null)
                     reportInvalid(e);
             else {
             	List<RamlNode> source_obj_i = root.getNodesByClass(source_obj);
             	for (RamlNode source_obj_node : source_obj_i)
             	{
             		ManagedElement src = source_obj_node.getElement(source_obj_attr);
             		ManagedElement dst = source_obj_node.getElement(dst_obj_attr);

             		// Nodes whose source_obj_attr is missing or is not an ArrayNode are left as
             		// they are.
             		if( null == src || !(src instanceof ArrayNode))
             		{
             			if(abort)
             				break;
             			continue;
             		}
             		else 
             		{
             			// A new container is built when no dst_obj_attr element exists, or when
             			// both lookups return the same element, for instance when the two names
             			// are equal. In that case the array is replaced by a list under the same
             			// name instead of items being added to the array itself.
             			if (dst == null || src == dst)
             			{
             				dst = new Container2();
             				dst.setName(dst_obj_attr);
             			}	
             			// An existing dst_obj_attr element of another type stops the conversion
             			// for that node, which keeps its array.
             			if (!(dst instanceof Container2))
             			{
             				if(abort)
             					break;
             				continue;
             			}
             			Iterator<RamlAttribute>ra_itr = ((ArrayNode) src).getValues().iterator();
             			while(ra_itr.hasNext())
             			{
             				RamlAttribute ra = ra_itr.next();
             				// Each array value object is renamed and moved into its own new item
             				// rather than copied.
             				ra.setName(list_attr_len);
             				RamlItem item = new RamlItem();
             				item.addAttribute(ra);
             				((Container2)dst).addItem(item);
             				if ( abort )
             					break;
             			}
             			// The array element is dropped by name and the filled container is
             			// attached to the node, which completes the conversion, including the case
             			// where both names are equal.
             			source_obj_node.removeElement(source_obj_attr);
             			source_obj_node.addElement(dst);
             		}
             		if ( abort )
             			break;
             	}
            }
		}


}
