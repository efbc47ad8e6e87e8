package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RAMLList is collection of <code>RAMLParameter</code>s or <code>RAMLItem</code>s. RAMLList object 
 * holds as its base list.
 */
public class RAMLList<T> implements Comparable {
	
	/** RAMLManagedObject where the list is in. */
	private RAMLManagedObject myOwnerMO;
	/** List items. */
	protected ArrayList<T> myItems = new ArrayList<T>();
	/** Name of the RAMLList. */
	private String myName;

	/** 
	 * Gets the name of RAMLList.
	 * 
	 * @return name of Object
	 */
	public String getName() {
		return myName;
	}
	
	/**
	 * Sets the name of RAMLList.
	 * 
	 * @param aName Name to set
	 * @pre aName != null
	 */
	public void setName(String aName) {
		if ( aName != null ) {
			myName = aName;
		}
	}
	
	/**
	 * Gets the size of the list. Supports only 1st leg of list items.
	 * 
	 * @return size of the list.
	 */
	public int size(){
		// Counts only the direct entries; entries inside nested items are not included.
		return myItems.size();
	}

	/**
	 * Gets the content of <code>RAMLList</code>.
	 * 
	 * @return the content of the <code>RAMLList</code>
	 */
	public List<T> getListObjects() {
		// Returns the live list, unlike the copying getters, so changes by the caller affect this
		// object.
		return myItems;
	}
	
	/**
	 * @param aMO RAMLManagedObject to where the list belongs to
	 */
	public void setRAMLManagedObject(RAMLManagedObject aMO) {
		myOwnerMO = aMO;
	}

	/** 
	 * Gets the RAMLManagedObject which the list belongs to.
	 * 
	 * @return RAMLManagedObject 
	 */
	public RAMLManagedObject getManagedObject() {
		return myOwnerMO;
	}
	
	/**
	 * Gets the RAMLMetaParameter inside the the list.
	 * 
	 * @return RAMLMetaParameter, null if the owner MO has no meta data 
	 */
	public RAMLMetaParameter getMetaData(){

		// Needs an owner MO; calling this before setRAMLManagedObject fails on a null owner.
		RAMLMetaManagedObject metaMo = myOwnerMO.getMetaData();
		if (metaMo == null) {
			return null;
		}
		return metaMo.getMetaParameter(myName);
	}

	
	/**
	 * Destroys this object. This method should always be called before removing
	 * last reference to the object. 
	 */
	void destroy() {
		
		// Only RAMLItem entries are destroyed; parameters are just dropped when the list is
		// cleared.
		for(int i=0; i< myItems.size(); i++){
			if ( myItems.get(i) instanceof RAMLItem) {
				((RAMLItem)myItems.get(i)).destroy(); // In case this item has Items 
			}
		}
		myItems.clear();
		// Afterwards size and toString fail; toXmlString still works because it checks for null.
		myItems = null;
	}

	/**
	 * Provides a string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toString() {
		StringBuilder myString = new StringBuilder();
		myString.append("RAMLList: " + getName() + "\n");
		for( Object aItem:myItems ){
			myString.append(aItem.toString());
		}
		
		return myString.toString();
	}


	/**
	 * Provides a xml string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toXmlString() {
		StringBuilder myString = new StringBuilder();
		myString.append("<list name=\"");
		myString.append(XmlUtils.encode(getName()));
		myString.append("\">");
		if (myItems != null) {
			for( Object aItem : myItems ){
				// Entries of any other type are skipped silently in the XML output.
				if ( aItem instanceof RAMLItem ) {
					myString.append(((RAMLItem)aItem).toXmlString());
				} else if ( aItem instanceof RAMLParameter ) {
					myString.append(((RAMLParameter)aItem).toXmlString());
				}
			}
		}
		myString.append("</list>");
		return myString.toString();
	}

	  @Override
	  public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // Uses the same fields as equals, so equal lists get equal hash codes; the owner MO is
	    // ignored by both.
	    result = prime * result + ((myItems == null) ? 0 : myItems.hashCode());
	    result = prime * result + ((myName == null) ? 0 : myName.hashCode());
	    return result;
	  }

	  @Override
	  public boolean equals(Object obj) {
	    if (this == obj) {
	      return true;
	    }
	    if (obj == null) {
	      return false;
	    }
	    if (getClass() != obj.getClass()) {
	      return false;
	    }
	    final RAMLList other = (RAMLList) obj;
	    if (myItems == null) {
	      if (other.myItems != null) {
	        return false;
	      }
	    } else if (!myItems.equals(other.myItems)) {
	      return false;
	    }
	    if (myName == null) {
	      if (other.myName != null) {
	        return false;
	      }
	    } else if (!myName.equals(other.myName)) {
	      return false;
	    }
	    return true;
	  }

	  @Override
	  public int compareTo(Object arg0) {
		  // Orders lists by name only, so two lists with the same name compare as 0 while equals
		  // may still be false. Fails on a null name or a non-RAMLList argument.
		  return getName().compareTo(((RAMLList)arg0).getName());
	  }

}
