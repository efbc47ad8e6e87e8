package com.nokia.em.poseidon.frameworks.raml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * RAMLItem is a collection of objects of <code>RAMLParameter</code> class.
 */
public class RAMLItem extends RAMLObject {
	
	/**
	 * Two views of the same parameters: the map gives lookup by name, the Vector keeps insertion
	 * order for output and equality. Both must be updated together.
	 */
	private HashMap myParameters = new HashMap();
	private Vector<RAMLParameter> myParametersCollection = new Vector<RAMLParameter>();
	/** The item list this item is in. */
	private RAMLItemList myParentList;

	
	/** 
	 * Gets collection of the RAMLParameter objects in RAMLitem. 
	 * 
	 * @return Collection of RAMLParameters.
	 */
	public Vector<RAMLParameter> getParameters(){
		return (Vector<RAMLParameter>)myParametersCollection.clone();
	}

	/**
	 * @return the item list this item is in, or null
	 */
	public RAMLItemList getParentList() {
		return myParentList;
	}

	void setParentList(RAMLItemList parentList) {
		myParentList = parentList;
	}
	
	/** 
	 * Adds a new RAMLParameter if the RAMLParameter do not already exist in RAMLItem. 
	 * The RAMLParameter will be replaced with new if RAMLParameter with the same name already exists in the collection.
	 * 
	 * @param aParameter RAMLParameter object to insert
	 * @pre aParameter != NULL
	 */
	public void addParameter(RAMLParameter aParameter){
		if (aParameter!=null){
			aParameter.setParent(this);
			if (myParameters.containsKey(aParameter.getName())) {
				// Replaces in place so a redefined parameter keeps its original position in the
				// output.
				for (int i=0; i < myParametersCollection.size(); i++) {
					if (myParametersCollection.get(i).getName().equals(aParameter.getName())) {
						myParametersCollection.set(i, aParameter);
					}
				}
			} else {
				myParametersCollection.add(aParameter);
			}
			// Runs for both new and replaced parameters, so the map always points at the latest
			// object.
			myParameters.put(aParameter.getName(), aParameter);
		}
	}
	
	/** 
	 * Sets operation of RAMLItem. 
	 * 
	 * @param operation operation to set
	 * @pre String != NULL
	 */
	public void setOperation(String operation) {
		if (operation != null) {
			setAttribute("operation", operation);
		}
	}

	/** 
	 * Returns operation of RAMLItem. 
	 * 
	 * @return String operation
	 */
	public String getOperation() {
		return getAttribute("operation");				
	}
	
	/** 
	 * Removes an parameter from the parameters RAMLItem.
	 * 
	 * @param name String with name of parameter
	 */
	public void removeParameter(String name) {
		// Removes by the object stored under the name; an unknown name removes nothing from either
		// structure.
		myParametersCollection.remove(myParameters.get(name));
		myParameters.remove(name);
	}
	
	/** 
	 * Gets a parameter with specific name. 
	 * 
	 * @param name String with name of parameter
	 * @return RAMLParameter with asked name or null if does not exist
	 */
	public RAMLParameter getParameter(String name) {
		return (RAMLParameter) myParameters.get(name);
	}

	@Override
	public void destroy() {
		super.destroy();
		myParameters.clear();
		// After destroy the item cannot be used again; every parameter method would fail on the
		// null fields.
		myParameters=null;
		myParametersCollection.clear();
		myParametersCollection=null;
	}

	/**
	 * Provides a string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toString(){
		StringBuilder myString = new StringBuilder();
		myString.append("RAMLItem \n");
		myString.append(super.toString());
		
		Iterator iterator = getParameters().iterator();
		while (iterator.hasNext()) {
			myString.append("  " + iterator.next().toString() + "\n");
		}
				
		return myString.toString();
	}

	/**
	 * Provides a xml string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toXmlString(){
		StringBuilder myString = new StringBuilder();
		myString.append("<item");
		
			myString.append(super.toXmlString());
			myString.append(">");
			for(RAMLParameter aParam: getParameters()){
				myString.append(aParam.toXmlString());
			}
		myString.append("</item>");
		return myString.toString();
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Based only on the ordered parameters, not on the attributes kept by the superclass,
		// matching equals.
		result = prime * result + ((myParametersCollection == null) ? 0 : myParametersCollection.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final RAMLItem other = (RAMLItem) obj;
		// Two items with the same parameters in the same order are equal even if their operation
		// attributes differ.
		if (myParametersCollection == null) {
			if (other.myParametersCollection != null)
				return false;
		} else if (!myParametersCollection.equals(other.myParametersCollection))
			return false;
		return true;
	}

}
