package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents MOM and RC complex type
 * 
 */
public class RAMLComplexType implements RAMLValue {

	private List<RAMLMetaParameter> myParameters = new ArrayList<RAMLMetaParameter>();
	private RAMLMetaManagedObject myMetaMO;
	
	private ResourceBundle myResourceBundle;

	/**
	 * Constructor
	 * 
	 * @param node the DOM node representing the complex type with {@code <p>} children
	 *               nodes
	 * @param parentMO the MO that contains this complex type
	 */
	public RAMLComplexType(Node node, RAMLMetaManagedObject parentMO) {

		myMetaMO = parentMO;
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		
		readComplexType(node);
	}

	/**
	 * Traverse the DOM element to build the list of parameters
	 * 
	 * @param node the MO DOM node with {@code <p>} children nodes
	 */
	private void readComplexType(Node node) {
		NodeList parametersNodes = node.getChildNodes();
		final String parameterElement = "p"; //$NON-NLS-1$

		Node pNode = null;
		for (int i = 0; i < parametersNodes.getLength(); ++i) {
			pNode = parametersNodes.item(i);

			// Only direct children named exactly "p" become parameters, so text and whitespace
			// nodes are skipped. Document order is kept.
			if (pNode.getNodeName().equals(parameterElement)) {
				myParameters.add(new RAMLMetaParameter(pNode, myMetaMO));
			}
		}
	}

	/**
	 * Returns a list containing metadata for each parameter in this complex
	 * type
	 * 
	 * @return list of {@link RAMLMetaParameter}
	 */
	public List<RAMLMetaParameter> getParameters() {
		return myParameters;
	}

    /**
     * Returns the parent MO of this complex type
     * 
     * @return RAMLMetaManagedObject
     */
    public RAMLMetaManagedObject getParentMetaManagedObject() {
        return myMetaMO;
    }
	
	/**
	 * Returns metadata of the sub-parameter with the given name {@code name} or null 
	 * if there is no such parameter in this complex type
	 * 
	 * @return metadata of {@link RAMLMetaParameter}
	 */
	public RAMLMetaParameter getParameter(String name) {
		for(RAMLMetaParameter mp : myParameters) {
			// The first parameter with a matching name wins. A parameter whose name is null throws
			// here.
			if(mp.getName().equals(name)) {
				return mp;
			}
		}
		return null;
	}
	
	/**
	 * @see RAMLValue#getType()
	 */
	public Type getType() {
		return Type.COMPLEX;
	}

	/**
	 * @see RAMLValue#validate(RAMLValidationContext, Object, Object)
	 */
	public void validate(RAMLValidationContext ctx, Object metaParameterObj, Object listObj) {
		RAMLItem parentParameter = null;
		RAMLItemList itemList = (RAMLItemList) listObj;
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaParameterObj;
		List items = itemList.getItems();
		//Check if the Items cardinality is ok
		if (items.size() > metaParameter.getMaxOccurs()) {
			// Deleted or hidden list parameters are never reported for cardinality.
			if (!metaParameter.isDeleted() && !metaParameter.isHidden()) {
				RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		        result.setParameterName(itemList.getName());
		        result.setDistName(itemList.getManagedObject().getDistName());
		        result.setVersion(itemList.getManagedObject().getVersion());
		        result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter")); //$NON-NLS-1$
				Object[] args = new Object[] {
			    itemList.getName(),
			    items.size(),
			    metaParameter.getMaxOccurs()};
				result.setDetails(MessageFormat.format(
					myResourceBundle.getString("RAMLValidation.Too.Many.Parameters"), //$NON-NLS-1$
						args));
				ctx.addResult(result);
				LoggerWrapper.getLogger().error("[RAML Validation] "+result.getDetails()); //$NON-NLS-1$
			}
		}
		//Check for Each Item configuration
		for(RAMLMetaParameter mpc : getParameters()) {
        	for (int itemCount = 0 ;itemCount < items.size(); itemCount++) {
        		parentParameter = (RAMLItem) items.get(itemCount);
        		RAMLParameter subParam = parentParameter.getParameter(mpc.getName());
        		// Sub-validators read the current item from the context, so it must be set before
        		// any result or nested validate call. It is cleared to null after the loops.
        		ctx.setValidatedObject(parentParameter);
        		// A mandatory sub-parameter that is hidden or deleted is never reported as
        		// missing. A present one is not validated either.
        		if (mpc.isMandatory() && !mpc.isHidden() && !mpc.isDeleted() && subParam==null){
					RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
			        result.setParameterName(mpc.getName());
			        result.setDistName(itemList.getManagedObject().getDistName());
			        result.setVersion(itemList.getManagedObject().getVersion());
			        result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration")); //$NON-NLS-1$
			        Object[] args = new Object[] {
			    	    mpc.getName(),
			    	    mpc.getFullName(),
			    	    itemList.getName()};
			        result.setDetails(MessageFormat.format(myResourceBundle
										.getString("RAMLValidation.Missing.Mandatory.List.Parameter"), //$NON-NLS-1$
											args)); 
					ctx.addResult(result);
					LoggerWrapper.getLogger().error("[RAML Validation] "+result.getDetails()); //$NON-NLS-1$
				} else if (subParam != null && !mpc.isHidden() && !mpc.isDeleted()) {
					// This writes into the shared meta value type, so "listName" outlives this
					// call until the next list overwrites it. Value validators use it to choose
					// list-style messages.
					if (mpc.isSimpleType()) {
						((RAMLSimpleType)mpc.getValueType()).putProperty("listName",  //$NON-NLS-1$
								itemList.getName() + " (" + metaParameter.getFullName() + ")");//$NON-NLS-1$ //$NON-NLS-2$
					}
					mpc.validate(ctx, subParam);
				}						
           	}        	
		}
		ctx.setValidatedObject(null);
	}

	/** 
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" Complex type, parameters:\n"); //$NON-NLS-1$
		for(RAMLMetaParameter mp : getParameters()) {
			stringBuilder.append(mp.toString());
		}
		return stringBuilder.toString();
	}
}
