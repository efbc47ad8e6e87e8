/*
 * Builds and validates the property panel for a VLAN interface on top of the shared IP interface
 * view. On Wn products the shaper and committed rate UI each add two spinners, a 1000 and a 100
 * variant. setUsedModel then shows only the pair that matches the first hardware unit's type,
 * before the superclass fills the fields. Validation runs the field group, then BFD checks on Wn
 * only. Helpers check the VLAN id against the parent Ethernet interface's address and decide
 * licence notice visibility.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.util.UiField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;

import java.util.List;

/**
 * View for VLAN interface entity.
 */

public class VlanPropertyView extends IpInterfacesPropertyView
{

    /**
     * Alternate rate fields, assigned only on Wn products by the add rate UI methods; setUsedModel
     * dereferences them on Wn, so those methods must have run first.
     */
    private UiField mySir100;
    private UiField mySir1000;
    private UiField myCir100;
    private UiField myCir1000;


    /**
     * VlanPropertyView constructor.
     * 
     * @param control
     * @param modelRoot
     * @param mainControl
     */
    public VlanPropertyView(final VlanPropertyControl control, final ModelRoot modelRoot, final EmMainControl mainControl)
    {
        super(control, modelRoot, mainControl);
    }


    @Override
    protected void addCommittedInformationRateUI()
    {
        // The inherited field is added first as the 1000 variant, then a new 100 variant is
        // swapped into the shared field and the superclass adds that too, so both sit in the
        // panel; the shared field points at the 100 variant until setUsedModel chooses.
        if (myMainControl.isWnProduct())
        {
            this.myCir1000 = myCommittedInformationRateField;
            super.addCommittedInformationRateUI();
            // Unlike the shaper variant, this spinner's lower bound is 0.
            this.myCir100 =
                UiField.createFixedPointNumberSpinner("IpInterfacesPropertyView.CommittedInformationRate",
                    "committedInformationRate100", 0L, 100000000L, 100000L, 6, true, 6);
            this.myCir100.setUnitLabel("IpInterfacesPropertyView.Mbits");
            myCommittedInformationRateField = this.myCir100;
            super.addCommittedInformationRateUI();

        }
        else
        {
            super.addCommittedInformationRateUI();
        }
    }


    protected void addShaperInformationRateUI()
    {

        // Same two-pass pattern as the committed rate: the existing field becomes the 1000 variant
        // and a 100 variant with a higher minimum is swapped in, both labelled Mbits before the
        // second superclass call.
        if (myMainControl.isWnProduct())
        {
            mySir1000 = myShaperInformationRateField;
            super.addShaperInformationRateUI();
            mySir100 =
                UiField.createFixedPointNumberSpinner("IpInterfacesPropertyView.ShaperInformationRate",
                    "vlanShaperInformationRate100", 100000L, 100000000L, 100000L, 6, true, 6);
            myShaperInformationRateField.setUnitLabel("IpInterfacesPropertyView.Mbits");
            mySir100.setUnitLabel("IpInterfacesPropertyView.Mbits");

            myShaperInformationRateField = mySir100;
            super.addShaperInformationRateUI();
        }
        else
        {
            super.addShaperInformationRateUI();
        }
    }


    @Override
    public void setUsedModel(EthernetDcnIface ethernetIface)
    {
        // Only the first unit's type is read; all four fields are hidden and the shared fields
        // re-pointed at the chosen pair. If the unit list is null or empty, the shared fields stay
        // as last assigned and visibility is left unchanged.
        if (myMainControl.isWnProduct())
        {
            List<Unit> units = myModelRoot.getModelGroup(HwModelGroup.class).getUnits();
            if ((units != null) && !units.isEmpty())
            {
                Unit u = units.get(0);
                int type = u.getActualType();
                mySir100.setVisible(false);
                mySir1000.setVisible(false);
                myCir100.setVisible(false);
                myCir1000.setVisible(false);
                // Unit types 13 and 14 use the 100 rate fields, all others the 1000 ones
                if ((type == 13) || (type == 14))
                {
                    myCommittedInformationRateField = myCir100;
                    myShaperInformationRateField = mySir100;
                }
                else
                {
                    myCommittedInformationRateField = myCir1000;
                    myShaperInformationRateField = mySir1000;
                }
                myCommittedInformationRateField.setVisible(true);
                myShaperInformationRateField.setVisible(true);
            }
        }
        // Runs after the swap so the superclass works on the selected fields.
        super.setUsedModel(ethernetIface);
    }


    @Override
    protected void addUIComponents()
    {
        // VlanId
        addVLANIdUI();
        // IP Address,
        addAddressUI(false);
        // Field order follows call order; CES over PSN, committed rate and BFD are Wn only, WFQ is
        // Ln only, and QoS is added for either, so other products get none of these.
        if (myMainControl.isWnProduct())
        {
            addCESoverPSNUI();
        }

        addShaperInformationRateUI();
        addShaperBurstSizeUI();

        if (myMainControl.isWnProduct())
        {
            // CommittedInformationRate and EnableQOS
            addCommittedInformationRateUI();
            addEnableQOSUI();
        }

        addProxyARP();

        // BFD
        if (myMainControl.isWnProduct())
        {
            addBFDUI();
        }
        else if (myMainControl.isLnProduct())
        {
            addWFQUI();
            addEnableQOSUI();
        }

        addLicenceUI("IpInterfacesPropertyView.NoVlanLicences");
    }


    @Override
    public boolean validateChanges(boolean showErrors)
    {
        // The IP address validator is initialised before the field group is validated; BFD is
        // checked only when the group passed on a Wn product.
        initIpAddressValidator();
        boolean retValue = myUIFieldGroup.validate(showErrors);

        if (myMainControl.isWnProduct() && retValue)
        {
            retValue = validateBfd(getParentFrame(), showErrors);
        }

        return retValue;
    }


    public void showVlanIdNotUniqueError()
    {
        String headerWarn = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectVlanIdBalloonHeader");
        String warn = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectVlanIdBalloonWarning");
        GuiHelper.showBalloonHelp(myVlanIdField.getTextField(), getParentFrame(), myResourceBundle, warn, headerWarn);
    }


    protected boolean validateVlanIdAgainstPlainEthernetAddress(final UiField vlanIdField, boolean showErrors)
    {
        // A positive id always passes; a null or non-positive id fails only when the parent
        // Ethernet interface exists with a non-empty public address, e.g. id 0 under such an
        // interface returns false and, with showErrors, shows a balloon on the VLAN id field.
        if ((vlanIdField.getValueAsLong() != null) && (vlanIdField.getValueAsLong() > 0))
        {
            return true;
        }

        EthernetDcnIface eth = myControl.getIpInterfacesConfigurationControl()
            .getParentEthernetInterface();

        if ((eth != null) && !eth.getPublicIpAddr().isEmpty())
        {
            if (showErrors)
            {
                String headerWarn =
                    myResourceBundle.getString("IpInterfacesPropertyView.IncorrectVlanIdEthAddressBalloonHeader");
                String warn = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectVlanIdEthAddress");
                GuiHelper.showBalloonHelp(vlanIdField.getField(), getParentFrame(), myResourceBundle, warn, headerWarn);
            }
            return false;
        }
        return true;
    }


    protected EthernetDcnIface.TrafficPathShaping getTrafficPathShapingForShaperFieldsCheck()
    {
        // Stays null when there is no parent Ethernet interface.
        EthernetDcnIface.TrafficPathShaping tps = null;
        EthernetDcnIface eth = myControl.getIpInterfacesConfigurationControl()
            .getParentEthernetInterface();
        if (eth != null)
        {
            tps = eth.getTrafficPathShaping();
        }

        return tps;
    }


    /**
     * Gives information whether notice batch should be shown for this control component.
     */
    protected boolean checkLicenseVisibility()
    {
        // Counts Ethernet DCN interfaces with a public address; a new VLAN needs one, an edited
        // one two, e.g. a single such interface gives true when creating and false when editing.
        int publicEthCount = 0;
        @SuppressWarnings("unchecked")
        List<EthernetDcnIface> ethDcnIfaces =
            ((DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class)).getEthernetDcnIfaces();
        for (EthernetDcnIface iface : ethDcnIfaces)
        {
            if (!iface.getPublicIpAddr().isEmpty())
            {
                publicEthCount++;
            }
        }

        return myControl.isCreatingNew() ? (publicEthCount > 0) : (publicEthCount > 1);
    }

}
