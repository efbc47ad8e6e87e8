package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;

/**
 * Class represents controller for Bfd settings
 */
public class BfdSessionPropertyControl extends BfdSessionBaseControl
{
    private BfdSessionPropertyView myBfdSessionPropertyView;
    private EthernetDcnIface myCopyEthInterface;
    private EthernetDcnIface mySourceEthInterface;

    public BfdSessionPropertyControl( BfdSessionDialogControl parent )
    {
	myParentControl = parent;
	myBfdSessionPropertyView = new BfdSessionPropertyView( this );
	setView( myBfdSessionPropertyView );
    }

    @Override
    public void setUsedModel( Object obj )
    {

    }

    public boolean isInCommissioningWizard()
    {
	return myParentControl.isInCommissioningWizard();
    }

    /**
     * Return if Bfd in use has been changed by user 
     * 
     * @return true if Bfd set up has been changed by user
     */
    boolean hasBfdInUseChanged()
    {
	if ( mySourceEthInterface.isBfdInUse() == myCopyEthInterface.isBfdInUse() )
	{
	    return false;
	}
	return true;
    }

    @Override
    public boolean isModelForThisController( Object obj )
    {
	return true;
    }

}
