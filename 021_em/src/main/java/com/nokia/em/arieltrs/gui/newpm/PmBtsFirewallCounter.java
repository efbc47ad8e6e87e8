/*
 * Carries two firewall counter values, DPRL and DPF, for one model object, which is expected to be
 * a VLAN interface or an Ethernet DCN interface. The type of that object chooses both the display
 * name shown for its parent and the PI group name. Identity for equals and hashCode comes only
 * from the model object, so the two counter values never affect equality.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.pm.PmCounter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public class PmBtsFirewallCounter implements PmCounter
{

  // Attributes
  private int myDPRL;
  private int myDPF;
  /**
   * The only field used by equals, hashCode, getParentName and getPIGroupName; the setters change
   * only the two int values.
   */
  private ModelObject myObject;

  // Methods
  //---------------------------------------------------------------------------

  public PmBtsFirewallCounter(ModelObject aObject)
  {
    myObject = aObject;
  }

  //---------------------------------------------------------------------------

  public int getDPRL()
  {
    return myDPRL;
  }

  //---------------------------------------------------------------------------

  public void setDPRL(int aDPRL)
  {
    myDPRL = aDPRL;
  }

  //---------------------------------------------------------------------------

  public int getDPF()
  {
    return myDPF;
  }

  //---------------------------------------------------------------------------

  public void setDPF(int aDPF)
  {
    myDPF = aDPF;
  }

  //---------------------------------------------------------------------------

  public String getParentName()
  {
    // Any object that is neither a VlanInterface nor an EthernetDcnIface, including null, yields
    // the empty string. The resource bundle is looked up through this class each time the method
    // is called.
    String retval = "";

    if (myObject instanceof VlanInterface)
    {
      retval =
        GuiModelHelper.vlanToGuiText(I18n.getI18n().getBundle(getClass()),
                                     (VlanInterface)myObject);
    }
    else if (myObject instanceof EthernetDcnIface)
    {
      retval =
        GuiModelHelper
          .ethernetDcnInterfaceToGuiText(I18n.getI18n().getBundle(getClass()),
                                         (EthernetDcnIface)myObject, true);
    }

    return retval;
  }

  //---------------------------------------------------------------------------

  public boolean equals(Object aObject)
  {
    // The other counter's model object is compared with this one's by calling its equals method.
    // If the other counter has a null model object, the result is false. DPRL and DPF values are
    // ignored.
    boolean retval = false;

    if (aObject instanceof PmBtsFirewallCounter)
    {
      if (((PmBtsFirewallCounter)aObject).getAssociatedModelObject() != null)
      {
        retval =
          ((PmBtsFirewallCounter)aObject).getAssociatedModelObject().equals(
            myObject);
      }
    }

    return retval;
  }

  //---------------------------------------------------------------------------

  public int hashCode()
  {
    // Matches equals by hashing only the model object, with 0 for null.
    return (myObject == null) ? 0 : myObject.hashCode();
  }

  //---------------------------------------------------------------------------

  public ModelObject getAssociatedModelObject()
  {
    return myObject;
  }

  //---------------------------------------------------------------------------

  public String getPIGroupName()
  {
    // Non-VLAN objects keep the plain name "IP filtering", while a VlanInterface gets "VLAN_IP
    // filtering".
    String retval = PmCountersPropertiesDefinition.IP_FILTERING;

    if (myObject instanceof VlanInterface)
    {
      retval = PmCountersPropertiesDefinition.PREFIX_VLAN +
        PmCountersPropertiesDefinition.IP_FILTERING;
    }

    return retval;
  }

}
