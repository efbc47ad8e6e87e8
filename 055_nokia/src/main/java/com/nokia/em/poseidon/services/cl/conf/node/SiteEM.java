package com.nokia.em.poseidon.services.cl.conf.node;

import java.util.ArrayList;
import java.util.List;

/**
 *	SiteEM is a JavaBean
 */
public class SiteEM {

    private String myNotationVersion ;
    private List<NetworkElement> myNetworkElementList = new ArrayList<NetworkElement>();


    public void addNetworkElement(NetworkElement vNetworkElement)
    {
        myNetworkElementList.add(vNetworkElement);
    } 
  

    public void addNetworkElement(int index, NetworkElement vNetworkElement)
    {
        myNetworkElementList.add(index, vNetworkElement);
    }

    public NetworkElement getNetworkElement(int index)
        throws IndexOutOfBoundsException
    {
		return myNetworkElementList.get(index);
    } 


	/**
     * Returns the contents of the collection in an Array.
     *
     * @return this collection as an Array
     */ 
    
	public NetworkElement[] getNetworkElementsArray()
    {
		NetworkElement[] mArray = new NetworkElement[myNetworkElementList.size()];
        for (int index = 0; index < mArray.length; index++) {
			mArray[index] = myNetworkElementList.get(index);
        }
        return mArray;
    } 

  	/**
  	 * Returns the live list, so changes made through it change this site.
  	 */
  	public List getNetworkElements()
    {
		return myNetworkElementList;
    }

    public int getNetworkElementCount()
    {
		return myNetworkElementList.size();
    }

	public String getNotationVersion() {
		return myNotationVersion;
	}

    public void removeAllNetworkElement()
    {
		myNetworkElementList.clear();
    } 

    public NetworkElement removeNetworkElement(int index)
    {
        return myNetworkElementList.remove(index);
    } 

    public void setNetworkElement(int index, NetworkElement vNetworkElement)
        throws IndexOutOfBoundsException
    {
        // -- check bounds for index
        if (index < 0 || index > myNetworkElementList.size()) {
            throw new IndexOutOfBoundsException(
				"setNetworkElement: Index value '" + index + 
				"' not in range [0.." + myNetworkElementList.size() + "]");
        }

		myNetworkElementList.set(index, vNetworkElement);
    } 

 
	/**
     * This accessor method allows you to set all the contained objects with an
     * Array.
     *
     * @param vNetworkElementArray the Array of newNetworkElement
     */

	public void setNetworkElements(NetworkElement[] vNetworkElementArray)
    {
        //-- copy array
		myNetworkElementList.clear();
		for (int i = 0; i < vNetworkElementArray.length; i++) {
			myNetworkElementList.add(vNetworkElementArray[i]);
		}
    } 

    
    /**
     * Sets the network elements list.
     * @param vNetworkElementList the <code>NetworkElement</code>List to set with
     */

	public void setNetworkElements(List vNetworkElementList)
    {
		myNetworkElementList = (List<NetworkElement>)vNetworkElementList;
    } 
    
    /**
	 * Checks if sharing is used on any of the NEs of a site
	 * @return true if resource saring in use
	 */
	public boolean isElementSharingInUse() {
		for (int i=0; i < getNetworkElementCount(); i++) {
			NetworkElement vElement = getNetworkElement(i);
			if (vElement.isSharingInUse() ) {
				return true;
			}
		}
		return false;
	}	
	public void setNotationVersion(String pNotationVersion) {
		myNotationVersion = pNotationVersion;
	}

    /**
     * Returns a string representation of this object.
     * @return a <code>String</code> representation of this object.
     */
    public String toString() {
        StringBuffer vStringBuffer = new StringBuffer();

        vStringBuffer.append("NotationVersion: ");
        vStringBuffer.append(myNotationVersion);
        vStringBuffer.append(", NetworkElements: {");

        final int neCount = myNetworkElementList.size();
        // A separator is added after every element except the last, giving "{a, b}" and "{}" when
        // empty.
        for (int neCounter = 0; neCounter < neCount; ++neCounter) {
            vStringBuffer.append(myNetworkElementList.get(neCounter));
            if (neCounter < (neCount - 1)) {
                vStringBuffer.append(", ");
            }
        }

        vStringBuffer.append("}");

        return vStringBuffer.toString();
    }
}
