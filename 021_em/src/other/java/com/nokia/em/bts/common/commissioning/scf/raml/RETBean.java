package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a RET managed object.
 */
public class RETBean extends TiltBean
{
    public static final String RET_ACTIVE = "active";
    public static final String RET_CLASS_NAME = "RET";
    public static final String RET_ANT_LIST_ID = "antlIdList";

    public RETBean(RAMLManagedObject aManagedObject, String aParentPath)
    {
        super(aManagedObject, aParentPath);
    }

    public RETBean(RETBean aRET, ManagedObjectBean aParent)
    {
        super(aRET, aParent);
    }

    @Override
    public RAMLNode copyInto(RAMLNode aParent)
    {
        RETBean myCopy = new RETBean(this, (ManagedObjectBean) aParent);

        // Add to parent
        aParent.addChildNode(myCopy);

        // Allow modify
        myCopy.setModifiable(true);

        return myCopy;
    }

    /**
     * Gets the antenna lines.
     *
     * @return the antenna lines that this RET connects to.
     */
    public List<AntennaLineBean> getAntennaLines()
    {
        // The list may be absent, which yields an empty result, never null.
        RAMLList myList = this.getManagedObject().getList(RET_ANT_LIST_ID);

        List<AntennaLineBean> myAntennaLines = new ArrayList<AntennaLineBean>();

        if(myList != null)
        {
            List<RAMLParameter> myItems = myList.getListObjects();

            for(int i = 0; i < myList.size(); ++i)
            {
                // Ids without a matching antenna line are skipped, so the result can be shorter
                // than the list.
                AntennaLineBean myAntennaLine = getAntennaLine(myItems.get(i).getValue());

                if(myAntennaLine != null)
                {
                    myAntennaLines.add(myAntennaLine);
                }
            }
        }

        return myAntennaLines;
    }

    /**
     * Sets the antennas that this RET connects to.
     *
     * @param aAntennaIds The antennas to set
     */
    public void setAntennas(List<String> aAntennaIds)
    {
        // Create list param
        RAMLParameterList myList = new RAMLParameterList();
        myList.setName(RET_ANT_LIST_ID);

        // A null aAntennaIds throws NullPointerException; an empty list creates an empty id list.
        for(String aId : aAntennaIds)
        {
            RAMLParameter myAntennaId = new RAMLParameter(aId);
            myList.add(myAntennaId);
        }

        // Builds a fresh list from the given ids, so earlier antenna line ids are not merged in.
        this.createListBean(myList);
    }

    /**
     * Sets the antenna lines that this RET connects to.
     *
     * @param aAntennaLineIds The new antenna line ids to set
     */
    public void setAntennaLineIds(String... aAntennaLineIds)
    {
        // Create list param
        RAMLParameterList myList = new RAMLParameterList();
        myList.setName(RET_ANT_LIST_ID);

        for(String aId : aAntennaLineIds)
        {
            RAMLParameter myAntennaId = new RAMLParameter(aId);
            myList.add(myAntennaId);
        }

        this.createListBean(myList);
    }

    /**
     * Searches the parent's "ANTL" objects; the parent must be a ManagedObjectBean.
     */
    private AntennaLineBean getAntennaLine(String aId)
    {
        // Get the antenna line with the given identifier.
        return (AntennaLineBean) ((ManagedObjectBean) this.getParent()).getManagedObjectBean("ANTL", aId);
    }
}
