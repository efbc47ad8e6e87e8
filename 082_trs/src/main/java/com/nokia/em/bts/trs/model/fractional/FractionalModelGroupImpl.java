/*
 * Holds the fractional links of one model group in a list and answers queries over it, while link
 * creation is handed to the FractionalModelDataMapper set as the data mapper. Links enter and
 * leave through addFractionalModelObject and removeFractionalModelObject, which the data mapper
 * calls; any other object type is only logged as an error. getFractionalLinks and getChildren
 * return fresh lists, so callers cannot alter the stored one. Capacity is computed from the link
 * type and the slot count alone.
 */
package com.nokia.em.bts.trs.model.fractional;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements the fractional model group.
 */
public class FractionalModelGroupImpl extends ModelGroupImpl implements FractionalModelGroup
{
    private final List<FractionalLinkImpl> myFractionalLinks = new ArrayList<FractionalLinkImpl>(4);

    public void addFractionalModelObject(ModelObjectImpl fractionalModelObject)
    {
        if(fractionalModelObject instanceof FractionalLinkImpl)
        {
            // Duplicates are skipped, so the list holds each link at most once when it is filled
            // through this method.
            if(!myFractionalLinks.contains(fractionalModelObject))
            {
                myFractionalLinks.add((FractionalLinkImpl)fractionalModelObject);
            }
        }
        else
        {
            myLogger.error("addFractionalModelObject() Given model object does not belong to fractional model group: " + (fractionalModelObject == null ? "null" : fractionalModelObject.getClass().getName()));
        }
    }

    public void removeFractionalModelObject(ModelObjectImpl fractionalModelObject)
    {
        if(fractionalModelObject instanceof FractionalLinkImpl)
        {
            // Repeats until contains is false, so every occurrence is removed even if the list
            // held duplicates.
            do
            {
                myFractionalLinks.remove(fractionalModelObject);
            }
            while(myFractionalLinks.contains(fractionalModelObject));
        }
        else
        {
            myLogger.error("removeFractionalModelObject() Given model object does not belong to fractional model group: " + (fractionalModelObject == null ? "null" : fractionalModelObject.getClass().getName()));
        }
    }


    public int getCapacity(int linkType, int timeSlotCount)
    {
        double factorForC = 0.0;
        // Only link type 3 has a nonzero factor, and any other type yields 0; for example, 8 slots
        // give 150.9434 * 8 = 1207.5472, truncated to 1207.
        switch(linkType)
        {
            case 3: {
                factorForC = 150.9434;
            }
        }
        return (int)(factorForC * timeSlotCount);
    }

    public FractionalLink createFractionalLink(Interface physicalInterface, int[] timeSlotSequence)
    {
        FractionalModelDataMapper dataMapper = (FractionalModelDataMapper)myDataMapper;
        return dataMapper.createFractionalLink(physicalInterface, timeSlotSequence);
    }

    public FractionalLink findFractionalLink(Interface interface_)
    {
        for(FractionalLinkImpl fractionalLink : myFractionalLinks)
        {
            // Compares each link's interface with equals and returns the first match in insertion
            // order.
            if(fractionalLink.getPhysicalInterface().equals(interface_))
            {
                return fractionalLink;
            }
        }

        return null;
    }

    public List<FractionalLink> getFractionalLinks()
    {
        List<FractionalLink> fractionalLinks = new ArrayList<FractionalLink>(myFractionalLinks);

        return fractionalLinks;
    }

    public void clearImpl()
    {
        super.clearImpl();

        // After the superclass has cleared its own state, each link is destroyed before the list
        // is emptied.
        for(FractionalLinkImpl fractionalLink : myFractionalLinks)
        {
            fractionalLink.destroyImpl();
        }

        myFractionalLinks.clear();
    }

    public void destroy()
    {
        clear();

        super.destroy();
    }

    public Collection<? extends ModelObject> getChildren()
    {
        List<ModelObject> objects = new ArrayList<ModelObject>(myFractionalLinks);

        return objects;
    }


    public FractionalModelGroupImpl(ModelRootImpl modelRoot,
                                               ModelOperationFactory operationFactory,
                                               ModelDataMapper dataMapper)
    {
        super(modelRoot, operationFactory, dataMapper);
    }
}
