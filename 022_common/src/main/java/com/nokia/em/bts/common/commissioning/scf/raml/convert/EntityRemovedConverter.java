/*
 * Turns the removedParameter entries of an XML node list into parameter removals on a RAML
 * managed-object tree. The constructor parses the entity IDs once. update keeps, as fresh
 * RemovedEntity objects, only the IDs that are keys of the changed-entity map. convert sorts those
 * and removes each parameter from every MO of the entity's class. update must run before convert,
 * because myWrappers starts empty.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntityRemovedConverter implements Converter {
	
	private List<EntityWrapper> myImmutableWrappers = new ArrayList<EntityWrapper>();
	/**
	 * Rebuilt from scratch by each update call; convert reads only this list, never
	 * myImmutableWrappers.
	 */
	private List<EntityWrapper> myWrappers = new ArrayList<EntityWrapper>();
	
	public EntityRemovedConverter(NodeList removedNodes) {
		
		myImmutableWrappers = EntityRemovedParametersParser.parse(removedNodes);
	}

	@Override
	public void update(Map<Integer,ChangedEntity> changedEntities) {
		myWrappers.clear();
		for (EntityWrapper wrapper : myImmutableWrappers) {
			// The cast holds because the parser adds nothing but RemovedEntity objects.
			RemovedEntity originalWrapper = (RemovedEntity)wrapper;
			if (changedEntities.keySet().contains(originalWrapper.getEntityID()) ) {
				RemovedEntity newWrapper = new RemovedEntity();
				newWrapper.setEntityID(originalWrapper.getEntityID());
				myWrappers.add(newWrapper);
			}
		}
	}

	@Override
	public void convert(RAMLManagedObject mo) {
		
		ConvertTools.sortEntities(myWrappers, mo);

		for (EntityWrapper wrapper : myWrappers) {
			RemovedEntity removedEntity = (RemovedEntity)wrapper;
			List<RAMLManagedObject> currentMOs = mo.getMOByClass(removedEntity.getEntity().getMOName());
			for (RAMLManagedObject currentMO : currentMOs) {
				boolean isStructureEmpty  = false;
				boolean isParameterNameEmpty  = false;
				
				isStructureEmpty = removedEntity.getEntity().getStructureName().isEmpty();
				isParameterNameEmpty = removedEntity.getEntity().getParameterName().isEmpty();

				// Only a plain parameter is removed: entities with a structure name, or with an
				// empty parameter name, are skipped.
				if (isStructureEmpty && !isParameterNameEmpty) {
					currentMO.removeParameter(removedEntity.getEntity().getParameterName());
				}
			}
		}
	}

	private static class EntityRemovedParametersParser {
	
		private static final String REMOVED_PARAMETER_TAG = "removedParameter";
	
		private static List<EntityWrapper> parse (NodeList removedNodes) {
			Element removeElement = null;
			for (int i=0;i<removedNodes.getLength();++i) {
				// Only the first removedParameters node counts; if there is none, the result is an
				// empty list.
				if (removedNodes.item(i).getNodeName().equals("removedParameters")) {
					removeElement= (Element)removedNodes.item(i);
					break;
				}
			}
			List<EntityWrapper> removedEntities = new ArrayList<EntityWrapper>();
			if (removeElement!=null) {
				// getElementsByTagName also matches removedParameter elements nested at any depth
				// below the removedParameters node.
				NodeList parameterNodes = removeElement.getElementsByTagName(REMOVED_PARAMETER_TAG);
				for (int i =0;i<parameterNodes.getLength();++i) {
					Node parameterNode = parameterNodes.item(i);
					RemovedEntity removedEntity = new RemovedEntity();
					NodeList childNodes = parameterNode.getChildNodes();
					for (int j = 0;j<childNodes.getLength();++j) {
						if (childNodes.item(j).getNodeName().equals("entityID")) {
							// Non-numeric text makes parseInt throw NumberFormatException out of
							// the constructor; with several entityID children, the last one wins.
							int id = Integer.parseInt(childNodes.item(j).getTextContent());
							removedEntity.setEntityID(id);
						}
					}
					removedEntities.add(removedEntity);
				}
			}
			return removedEntities;
		}
	}
}
