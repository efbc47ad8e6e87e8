/*
 * Runs the address page of the antenna wizard, passing values between the parent wizard controller
 * and its view. Values arrive from the parent as a five-element array indexed by the IDX_
 * constants and are kept in the string fields. They are written back as a new array only when
 * moving to the next page passes validation. When hardware defaults are selected in the view, no
 * field is read or checked, and the last loaded values are saved unchanged.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.Tools;

public class AntennaWizardAddressController extends AntennaWizardPanelController
{
    private AntennaWizardController parentController;
    private AntennaWizardAddressView view;
    private boolean areHwDefaultsInUse;

    /**
     * Each address value stays "-1" until the parent returns a non-null array. A null array leaves
     * these fields and the defaults flag as they were.
     */
    private String strName = "-1";
    private String strIp = "-1";
    private String strSubnet = "-1";
    private String strGateway = "-1";
    private String strMac = "-1";

    /**
     * Slots of the array shared with the parent: setSettings reads these same positions and
     * saveSettings writes them, so the two must stay in step.
     */
    private static final int IDX_NAME = 0;
    private static final int IDX_IP   = 1;
    private static final int IDX_SUB  = 2;
    private static final int IDX_GW   = 3;
    private static final int IDX_MAC  = 4;

    public AntennaWizardAddressController(AntennaWizardController parent, AntennaWizardView mainview)
    {
        super(parent);
        parentController = parent;
        // Settings are loaded before the view is built, so the fields already hold the parent's
        // values when the view is created with this controller.
        setSettings();
        view = new AntennaWizardAddressView(this, mainview);
        setView(view);
    }

    protected final String getHelpId()
    {
        return "Real_Tilt_Wizard_Address_Settings";
    }

    protected final boolean moveNextPressed()
    {
        if(checkValues())
        {
            saveSettings();
            return true;
        }
        return false;    
    }

    protected final boolean isHwDefaultInUse()
    {
        return areHwDefaultsInUse;
    }

    protected final boolean isETADataAvailable()
    {
        return parentController.isETADataAvailable();
    }

    protected final void updateData()
    {
        setSettings();
    }

    protected final String getIpAddress()
    {
        return strIp;
    }

    protected final String getSubnet()
    {
        return strSubnet;
    }

    protected final String getGateway()
    {
        return strGateway;
    }

    protected final String getMac()
    {
        return strMac;
    }

    private final void setSettings()
    {
        String[] addr = parentController.getAddresses();
        if(addr != null)    // address fetching possible 
        {
            areHwDefaultsInUse = parentController.getAddressDefaultsInUse();
            strName = addr[IDX_NAME];
            strIp = addr[IDX_IP];
            strSubnet = addr[IDX_SUB];
            strGateway = addr[IDX_GW];
            strMac = addr[IDX_MAC];
        }
    }

    private final void saveSettings()
    {
        parentController.setAddressDefaultsInUse(view.isHwDefaultSelected());
        String[] newAddr = new String[5];
        newAddr[IDX_NAME] = strName;
        newAddr[IDX_IP] = strIp;
        newAddr[IDX_SUB] = strSubnet;
        newAddr[IDX_GW] = strGateway;
        newAddr[IDX_MAC] = strMac;
        parentController.setAddresses(newAddr);
    }

    /**
     * Reads and validates the fields in the order IP, subnet, gateway, MAC. The first failure
     * shows that field's error and returns false, and the fields after it are not read. Each field
     * is assigned from the view before it is checked.
     */
    private final boolean checkValues()
    {
        if(!view.isHwDefaultSelected())
        {
            // ip
            strIp = view.getIp();
            if(!Tools.validateIpAddress(strIp))
            {
                view.showIpAddressError();
                return false;
            }

            // subnet
            strSubnet = view.getSubnet();
            int shortSub = Tools.parseInt(view.getShortSubnetMask());
            // The short mask count must not exceed 32, so a count of 33 fails even when the dotted
            // subnet mask is valid.
            if(!Tools.validateIpAddress(strSubnet) || shortSub > 32)
            {
                view.showSubnetError();
                return false;
            }
            
            // gateway
            strGateway = view.getGateway();
            if(!Tools.validateIpAddress(strGateway))
            {
                view.showGatewayError();
                return false;
            }

            // mac   
            strMac = view.getMac();
            if(!Tools.validateMacAddress(strMac))
            {
                view.showMacError();
                return false;
            }
        }
        return true;
    }
    
    public void closeErrorMessage()
    {
        view.closeErrorMessage();
    }
 }
