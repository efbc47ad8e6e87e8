package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlListAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.List;

public class DependenciesConverter extends Converter {
		public DependenciesConverter(RamlObject model){
			super(model);
		} 

		/**
		 * Add a new parameter to objects specified with Name/Class in case of existance of a criteria parameter with specified name and value.
		 * @param Name/Class
		 * @param Criteria Parameter Name
		 * @param Criteria Parameter Value
		 * @param New Parameter Name
		 * @param New Parameter Value
		 */		
		public void dependence_add_param(ConfigItem p) {
			p.skipHeader();
			String cls	= p.nextArg();
			String pn1	= p.nextArg();
			String pv1	= p.nextArg();
			String pn2	= p.nextArg();
			String pv2	= p.nextArg();

			if (cls == null || pn1 == null || pv1 == null || pn2 == null || pv2 == null) {
				this.reportMalformed(p);
				return;
			}
			List<RamlObject> rObjs = this.model.findObjects(cls);
			for (RamlObject obj : rObjs) {
				RamlParameter rp = obj.getParam(pn1);
				if (null != rp && rp.getValue().equals(pv1)) {
					RamlConverterUtils.addParamIfAbsent(obj, pn2, pv2);
				}
				if (Converter.stopLoops) break; 
			}
		} 
		/**
		 * Remove parameter <ParamToDelete> from each object of Name/Class whose parameter <ParamCriteria> has the given value
		 * @param Name/Class
		 * @param Param #1 Name
		 * @param Param #1 Value
		 * @param Param #2 Name - the one to be deleted
		 */
		public void dependence_del_param(ConfigItem p) {
			p.skipHeader();
			String cls				= p.nextArg();
			String paramCriteria	= p.nextArg();
			String paramCriteriaVal	= p.nextArg();
			String paramToDelete	= p.nextArg();
			
			if (	cls == null 
					|| paramCriteria == null 
					|| paramCriteriaVal == null 
					|| paramToDelete == null	
					) {
				this.reportMalformed(p);
				return;
			}
			
			List<RamlObject> rObjs = this.model.findObjects(cls);
			for (RamlObject obj : rObjs) {
				RamlParameter rp = obj.getParam(paramCriteria);
				if ( null != rp && rp.getValue().equals(paramCriteriaVal)) {
					obj.removeParam(paramToDelete);
				}
				if (Converter.stopLoops) break;
			}
			
		}
		/**
		 * Modify a parameter <paramToModify> (name/value) from Name/Class in order to modify parameter... under Name/Class for "each" item 
		 * 
		 * @param Name/Class
		 * @param Param to find Criteria
		 * @param Param Criteria Value
		 * @param Param name for New Value
		 * @param Param value for the new Value  -> Param with name Param toModifiy will be modified according to Param name and Param value
		 */
		public void dependence_mod_param(ConfigItem p) {
				p.skipHeader();
				
				String cls				= p.nextArg();
				String paramCriteria	= p.nextArg();
				String paramCriteriaVal	= p.nextArg();
				String paramToModifyName	= p.nextArg();
				String paramToModifyValue	= p.nextArg();
				
				if (	cls == null 
						|| paramCriteria == null 
						|| paramCriteriaVal == null 
						|| paramToModifyName == null
						|| paramToModifyValue == null	
						) {
					this.reportMalformed(p);
					return;
				}
				
				List<RamlObject> rObjs = this.model.findObjects(cls);
				for (RamlObject obj : rObjs) {
					RamlParameter rp = obj.getParam(paramCriteria);
					if ( null != rp && rp.getValue().equals(paramCriteriaVal)) {
						RamlParameter rpMod = obj.getParam(paramToModifyName);
						if ( null != rpMod) {
							rpMod.setValue(paramToModifyValue );
						}
					}
					if (Converter.stopLoops) break;
				}
		}
		/**
		 * For the first object of Name/Class whose attribute matches the criteria,
		 * adds a new list attribute to every object selected by the target path.
		 * 
		 * @param Name/Class
		 * @param Attribute name
		 * @param Criteria
		 * @param Criteria value
		 * @param Target path
		 * @param New list attribute name
		 */
		public void dependence_add_param_add_list(ConfigItem p) {
			p.skipHeader();
			String objectCriteria		= p.nextArg();
			String paramCriteria 		= p.nextArg();
			String paramCriteriaValue 	= p.nextArg();
			String attributeCopyFrom	= p.nextArg();
			String attributeCopyTo		= p.nextArg();	
			String attrCopyToName		= p.nextArg();
			
			if (	objectCriteria == null 
					|| paramCriteria == null 
					|| paramCriteriaValue == null 
					|| attributeCopyFrom == null	
					|| attributeCopyTo == null	
					|| attrCopyToName == null	
					) {
				this.reportMalformed(p);
				return;
			}
			
			List<RamlObject> rObjs = this.model.findObjects(objectCriteria);
			for (RamlObject r : rObjs) {	
				RamlAttribute attr = r.getAttribute(paramCriteria);
				if (RamlConverterUtils.hasAttribute( attr, paramCriteriaValue, attributeCopyFrom)) {
						List<RamlObject> list = RamlConverterUtils.selectChildren(this.model, attributeCopyTo);
						for(RamlObject rtl : list) {
							RamlListAttribute ral = new RamlListAttribute();
							ral.setName(attrCopyToName);
							rtl.addAttribute(ral);
							ral.setOwner(rtl);
							if (Converter.stopLoops) break;
						}
						return; // stop after the first match so the list attribute is added only once
				}
				if (Converter.stopLoops) break;
			}
		}
		/**
		 * Moves a parameter out of the matching items of a list attribute, renames it
		 * and adds it to every object selected by the target path.
		 * 
		 * @param Name/Class
		 * @param List attribute name
		 * @param Criteria parameter name
		 * @param Criteria parameter value
		 * @param Name of the parameter to move
		 * @param Target path
		 * @param New name of the moved parameter
		 */
		public void dependence_list_move_param(ConfigItem p) {
			p.skipHeader();
			String cls					= p.nextArg();
			String attributeToUse 		= p.nextArg();
			String criteriaItem 		= p.nextArg();
			String criteriaValue 		= p.nextArg();
			String attributeToMove 		= p.nextArg();
			String targetListName	 	= p.nextArg();
			String attributeNameInTargetList 		= p.nextArg();
						
			if (	cls == null 
					|| attributeToUse == null 
					|| criteriaItem == null 
					|| criteriaValue == null
					|| attributeToMove == null
					|| targetListName == null
					|| attributeNameInTargetList == null
					
					) {
				this.reportMalformed(p);
				return;
			}
			
			 List<RamlObject> rObjs = RamlConverterUtils.selectChildren(this.model, cls);
			for (RamlObject obj : rObjs) {
				if ( obj.getAttribute(attributeToUse) instanceof RamlListAttribute ) {
					 List<RamlListItem> items = ((RamlListAttribute)obj.getAttribute(attributeToUse)).getItems();
					for (RamlListItem ri : items){
						RamlParameter p1 = ri.getParam(criteriaItem);
						if (p1 != null && p1.getValue().equals(criteriaValue)) {
							 RamlParameter rp = ri.getParam(attributeToMove);
							ri.removeParam(attributeToMove);
							//new RPs attribute name
							rp.setName(attributeNameInTargetList);
							//Now, select the target objects, can be 1 or more
							 List<RamlObject> list = RamlConverterUtils.selectChildren(this.model, targetListName);
							for ( RamlObject roL : list) {
								//add RamlParameter
								roL.addParam(rp);
								if (Converter.stopLoops) break;
							}
							
						}
						if (Converter.stopLoops) break;
					}
				}
				if (Converter.stopLoops) break;
				}
			}
		/**
		 * Moves the matching items of a list attribute into a list attribute
		 * of the objects selected by the target path.
		 * 
		 * @param Name/Class
		 * @param List attribute name
		 * @param Criteria parameter name
		 * @param Criteria parameter value
		 * @param Target path
		 * @param Target list attribute name
		 */
		 public void dependence_move_list_item(ConfigItem p) {
		    p.skipHeader();
		    String objectList = p.nextArg();
		    String itemToUseName = p.nextArg();
		    String paramName = p.nextArg();
		    String paramValue = p.nextArg();
		    String listCopyToName = p.nextArg();
		    String attributeToAdd = p.nextArg();

		    if (objectList == null 
		        || itemToUseName == null 
		        || paramName == null
		        || paramValue == null
		        || listCopyToName == null
		        || attributeToAdd == null) {
		      this.reportMalformed(p);
		      return;
		    }

		    objectList = RamlConverterUtils.extractBaseName(objectList);
		    listCopyToName = RamlConverterUtils.extractBaseName(listCopyToName);
		    List<RamlObject> objects = RamlConverterUtils.selectChildren(this.model, objectList);
		    List<RamlObject> listSources  = RamlConverterUtils.selectChildren(this.model, listCopyToName);

		    for (RamlObject obj : objects) {
		        RamlAttribute ra = obj.getAttribute(itemToUseName);
		        if (ra instanceof RamlListAttribute) {
		          RamlListAttribute rla = (RamlListAttribute) ra;
		          List<RamlListItem> items = rla.getItemView();
		          for ( RamlListItem rli: items ) {
		            RamlParameter rp = rli.getParam(paramName);
		            if (null != rp && rp.getValue().equals(paramValue)) {
		              for (RamlObject destination : listSources) {
		                RamlAttribute att = destination.getAttribute(attributeToAdd);
		                if (null != att && (att instanceof RamlListAttribute)) {
		                  rla.removeItem(rli);
		                  RamlListAttribute destAttr = (RamlListAttribute)att;
		                  destAttr.addItem(rli);
		                }
		                if (Converter.stopLoops) break;
		              }
		            }
		            if (Converter.stopLoops) break;
		          }
		        }
		        if (Converter.stopLoops) break;
		      }
		  }
		/**
		 * Creates the objects of the target path when an object of Name/Class
		 * has the criteria parameter with the given value.
		 * 
		 * @param Name/Class
		 * @param Criteria parameter name
		 * @param Criteria parameter value
		 * @param Target path
		 */
		public void dependence_add_obj(ConfigItem p) {
			p.skipHeader();
			String objectClassName			= p.nextArg();
			String paramNameCriteria		= p.nextArg();
			String paramValueCriteria		= p.nextArg();
			String targetInsertLocation		= p.nextArg();
			
			if ( objectClassName == null || paramNameCriteria == null || paramValueCriteria == null || targetInsertLocation == null)
			{
				this.reportMalformed(p);
				return;
			}
			
			List<RamlObject> rObjs = this.model.findObjects(objectClassName);
			
			for (RamlObject r : rObjs)
			{
				RamlParameter rParam = r.getParam(paramNameCriteria);
				if ( rParam != null && rParam.getValue().equals(paramValueCriteria))
				{
					String cleanClass = RamlConverterUtils.extractBaseName(targetInsertLocation); 
					List<String> insLoc = RamlConverterUtils.collectMatchingPaths(model, targetInsertLocation);
					for(String s : insLoc )
					{
						if( ! RamlConverterUtils.hasIndexSuffix(s))
							s = RamlConverterUtils.buildName(this.model, cleanClass, s);
						
						if (null == RamlConverterUtils.findChild(model, s , cleanClass)) {								
							RamlObject r2 = new RamlObject(s, cleanClass, null);							
							this.model.getRegistry().addChild(r2);							
						} 
						if (Converter.stopLoops) break;
					}
					
					return;	// stop after the first matching object
				}
				if (Converter.stopLoops) break;
			}
		}			
		/**
		 * Adds a new parameter to each list item whose criteria and related parameters have the given values.
		 * 
		 * @param Name/Class
		 * @param List attribute name
		 * @param Param to find Criteria
		 * @param Param Criteria Value
		 * @param Related Param name
		 * @param Related Param value
		 * @param Param name for New Value
		 * @param Param value for the new Value
		 */
		public void dependence_mod_list_param(ConfigItem p) {
			p.skipHeader();
			String cls					= p.nextArg();
			String attrName				= p.nextArg();
			String paramCriteria		= p.nextArg();
			String paramCriteriaValue	= p.nextArg();
			String relatedParamName		= p.nextArg();
			String relatedParamValue	= p.nextArg();
			String modParamName			= p.nextArg();
			String modParamNewValue		= p.nextArg();
			
			if ( cls == null 
					|| attrName == null
					|| paramCriteria == null
					|| paramCriteriaValue == null 
					|| relatedParamName == null 
					|| relatedParamValue == null 
					|| modParamName == null
					|| modParamNewValue == null ) {
				this.reportMalformed(p);
				return;
			}
			List<RamlObject> rObjs = this.model.findObjects(cls);
			RamlParameter p1 = null;
			RamlParameter p2 = null;
			for (RamlObject r : rObjs) {
				RamlAttribute a = r.getAttribute(attrName) ;
				if ( a instanceof RamlListAttribute ) {
					List<RamlListItem> l = ((RamlListAttribute)a).getItemView();
					for( RamlListItem i : l) {
						p1 = i.getParam(paramCriteria);
						p2 = i.getParam(relatedParamName);
						if ( null != p1 && null != p2 ) {
							boolean test = ((paramCriteriaValue.equals(p1.getValue()) && (relatedParamValue.equals(p2.getValue()))));
							if (test) {
								i.addParam(new RamlParameter(modParamName, modParamNewValue));
							}
						}
						if (Converter.stopLoops) break;
					}
				}
				if (Converter.stopLoops) break;
			}
	}

		
	
		// Turns an array attribute into a list attribute holding one item per parameter.
		public void array_to_list(ConfigItem p) {
			p.skipHeader();
			String obj				= p.nextArg();	
			String attrName			= p.nextArg();
			String attrNameNew		= p.nextArg();
			String paramNameNew		= p.nextArg();
			
			if (obj == null || attrName == null || attrNameNew == null || paramNameNew == null) {
				this.reportMalformed(p);
				return;
			}
			List<RamlObject> rObjs = this.model.findObjects(obj);
			RamlAttribute attr = null, tmp = null; 
			RamlListAttribute listAttr = null;
			for (RamlObject r : rObjs) {
				attr = r.getAttribute(attrName);
				tmp  = r.getAttribute(attrNameNew);
				
				if (null != attr && (attr instanceof RamlListElement)) {
					if (tmp == null || attr == tmp) {
						tmp = new RamlListAttribute();
						tmp.setName(attrNameNew);
					}
					if (tmp instanceof RamlListAttribute) {
						listAttr = (RamlListAttribute) tmp;
						
						List<RamlParameter> params	= ((RamlListElement)attr).getParams();
						for (RamlParameter p1 : params) {
							p1.setName(paramNameNew);
							RamlListItem item = new RamlListItem();
							item.addParam(p1);
							listAttr.addItem(item);
							if (Converter.stopLoops) break;
						}
						r.removeAttribute(attrName);
						r.addAttribute(listAttr);
					}
				}
				if (Converter.stopLoops) break;
			}
		}
		
}
