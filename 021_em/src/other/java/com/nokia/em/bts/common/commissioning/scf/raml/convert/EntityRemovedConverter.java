package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class EntityRemovedConverter.
 */
public class EntityRemovedConverter implements Converter {

	/** List of original entity removed elements */
	private List<EntityWrapper> myImmutableWrappers = new ArrayList<EntityWrapper>();
	
	/** The working list of the removed elements, rebuilt on each update. */
	private List<EntityWrapper> myWrappers = new ArrayList<EntityWrapper>();

	/**
	 * Instantiates a new entity removed converter.
	 * 
	 * @param nodes
	 *            the nodes
	 */
	public EntityRemovedConverter(NodeList nodes) {
		// Only the first child named "removedParameters" is read; later ones are ignored, and if
		// none exists the list is empty and the converter does nothing.
		myImmutableWrappers = EntityRemovedParametersParser.parse(nodes);
	}

	/**
	 * Update. Rebuilds the working list from the original removed elements,
	 * keeping only those whose entity id is still among the changed entities.
	 * 
	 * @param changedEntities
	 *            the changed entities
	 */
	@Override
	public void update(Map<Integer, ChangedEntity> changedEntities) {
		// The working list is rebuilt from the parsed originals each time, so entries dropped in
		// one update can come back in a later one if their id reappears.
		myWrappers.clear();		
		
		for (EntityWrapper wrapper : myImmutableWrappers) {
			RemovedEntity originalWrapper = (RemovedEntity) wrapper;			
			if(changedEntities.keySet().contains(originalWrapper.getEntityID())){
				// A fresh wrapper with the same id is used, so the parsed originals are never
				// changed here.
				RemovedEntity newWrapper = new RemovedEntity();
				newWrapper.setEntityID(originalWrapper.getEntityID());
				myWrappers.add(newWrapper);
			}
		}
	}

	/**
	 * Convert.
	 * 
	 * @param mo
	 *            the mo
	 */
	@Override
	public void convert(RAMLManagedObject mo) {
		// Wrappers are sorted against the MO tree before any parameter is removed.
		ConvertTools.sortEntities(myWrappers, mo);
		for (EntityWrapper wrapper : myWrappers) {
			RemovedEntity removedEntity = (RemovedEntity) wrapper;		
			// getEntity() looks the id up in the shared changed-entity map; update must have run
			// first, or an id removed from that map gives null here.
			List<RAMLManagedObject> currentMOs = mo.getMOByClass(removedEntity.getEntity().getMOName());		
			for (RAMLManagedObject currentMO : currentMOs) {					
				// A parameter is removed only when it has a parameter name and no structure name:
				// class entries and structure members are left alone.
				if (((removedEntity.getEntity().getStructureName().isEmpty()) && (removedEntity
						.getEntity().getParameterName().isEmpty()))
						|| ((!removedEntity.getEntity().getStructureName().isEmpty()))) {					
					// only plain parameters are removed
				} else {
					currentMO.removeParameter(removedEntity.getEntity()
							.getParameterName());
				}
			}
		}
	}

	/**
	 * The Class EntityRemovedParametersParser.
	 */
	private static class EntityRemovedParametersParser {
		
		/** The Constant REMOVED_PARAMETER_TAG. */
		private static final String REMOVED_PARAMETER_TAG = "removedParameter";

		/**
		 * Parses the given NodeList for removedParameters. All the elements
		 * will be added to the ArrayList returned.
		 * 
		 * @param nodes
		 *            the nodes to parse
		 * @return ArrayList of EntityRemovedParameter elements
		 */
		private static List<EntityWrapper> parse(NodeList nodes) {
			Element removeElement = null;
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeName().equals("removedParameters")) {
					removeElement = (Element) nodes.item(i);
					break;
				}
			}
			List<EntityWrapper> removedEntities = new ArrayList<EntityWrapper>();
			if (removeElement != null) {
				NodeList parameters = removeElement.getElementsByTagName(REMOVED_PARAMETER_TAG);
				// Parse parameters.
				// entityID
				for (int i = 0; i < parameters.getLength(); i++) {
					Node n = parameters.item(i);
					RemovedEntity removedEntity = new RemovedEntity();
					NodeList node = n.getChildNodes();
					for (int j = 0; j < node.getLength(); j++) {
						if (node.item(j).getNodeName().equals("entityID")) {
							// A non-numeric entityID throws NumberFormatException. With several
							// entityID children the last one wins, and with none the id stays 0.
							int id = Integer.parseInt(node.item(j).getTextContent());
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
