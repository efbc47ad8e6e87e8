package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class ImaLinkWrapper
{
    private ModelObject myImaLinkObject;
    private boolean myIsInGroup;
    private String myUnmodifableReasonText;

    private ResourceBundle myResourceBundle;
    private String myClicktoAttachText;
    private String myClicktoDetachText;

    public ImaLinkWrapper(ModelObject theLinkObject, String theUnmodifiableText)
    {
        myImaLinkObject = theLinkObject;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myUnmodifableReasonText = theUnmodifiableText;
        // Remembers which list the link started in: an ImaLink is taken as already in the group,
        // anything else as not.
        myIsInGroup = myImaLinkObject instanceof ImaLink ? true : false;

        // The hint texts are resolved once here, so later tooltip calls never read the bundle.
        myClicktoDetachText = myResourceBundle.getString("ImaGroupPropertyView.ClickToDetachIntefaceFromGroup_Text");
        myClicktoAttachText = myResourceBundle.getString("ImaGroupPropertyView.ClickToAttachIntefaceToGroup_Text");
    }

    /**
     * Clears the object, bundle and reason text but not the flags or hint texts; call no other
     * method afterwards, since most of them would then hit a null.
     */
    public void destroy()
    {
        myImaLinkObject = null;
        myResourceBundle = null;
        myUnmodifableReasonText = null;
    }

    /**
     * 
     * @return The copy of the link in the right list of the property view table
     */
    public ModelObject getLinkObject()
    {
        return myImaLinkObject;
    }

    /**
     * Check if this object belongs to the same list as it was used to initialize,
     * e.g. ImaLink can changed to Interface because of user selection.This can be used then
     * to determine if original object originally belonged to model or interfaces group.
     */
    public boolean isModified()
    {
        return (myIsInGroup && myImaLinkObject instanceof Interface) || 
               (!myIsInGroup && myImaLinkObject instanceof ImaLink);
    }

    public boolean isInGroup()
    {
        return myIsInGroup;        
    }

    public void setInGroup(boolean theInGroup)
    {
        myIsInGroup = theInGroup;
    }

    /**
     * An ImaLink is shown through its physical interface; any other object is cast straight to
     * Interface, so it must be one.
     */
    public String getLinkText()
    {
        Interface data;
        if(myImaLinkObject instanceof ImaLink)
        {
            data = ((ImaLink)myImaLinkObject).getPhysicalInterface();
        }
        else
        {
            data = (Interface)myImaLinkObject;
        }
        return GuiModelHelper.interfaceToGuiText(myResourceBundle,false,false,data);
    }

    /**
     * A non-empty reason text wins over the attach and detach hints, and the hint follows the
     * current group flag.
     */
    public String getToolTipText()
    {
        String stateText = "";
        if(!isModifiable())
        {
            stateText = myUnmodifableReasonText;
        }
        else
        {
            if(myIsInGroup)
            {
                stateText = myClicktoDetachText;
            }
            else
            {
                stateText = myClicktoAttachText;
            }

        }
        return stateText;
    }

    /**
     * Any non-empty reason text makes the link read-only; a null text makes this throw.
     */
    public boolean isModifiable()
    {
        return myUnmodifableReasonText.equals(""); // NOT_LOCALIZABLE
    }



}
