package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.gui.common.util.Tools;

/**
 * Address panel controller handles the address panel of
 * antenna wizard sequence.
 *
 */
public class AntennaWizardAddressController extends AntennaWizardPanelController
{
    /**
     * The parent of the view
     */
    private AntennaWizardController parentController;
    /**
     * The view of Address panel
     */
    private AntennaWizardAddressView view;
    /**
     * If hard wired defaults are used or not
     */
    private boolean areHwDefaultsInUse;
    /**
     * Address data info
     */
    private String strName = "-1";
    /**
     * Until setSettings finds data in the parent, every address field stays at "-1".
     */
    private String strIp = "-1";
    private String strSubnet = "-1";
    private String strGateway = "-1";
    private String strMac = "-1";    
    /**
     * Constants for elements in array
     */
    // name index.
    private static final int IDX_NAME = 0;
    // ip index.
    private static final int IDX_IP = 1;
    // subnet index.
    private static final int IDX_SUB = 2;
    // gateway index.
    private static final int IDX_GW = 3;
    // mac index.
    private static final int IDX_MAC = 4;

    /**
     * Constructor for the Address panel controller.
     * @param aWizardController parent controller
     * @param aParentView parent view
     */
    public AntennaWizardAddressController(final AntennaWizardController aWizardController,
                                          final AntennaWizardView aParentView)
    {
        super(aWizardController);               
        
        // parent controller.
        parentController = aWizardController;
                	
        // set settings.
        setSettings();
        
        // create view.
        view = new AntennaWizardAddressView(this, aParentView);
        // The view has to be registered before fireControllerCreated so that listeners can reach
        // it.
        setView(view);
        
        fireControllerCreated();
    }
    
    /** 
     * returns help id for this panel
     * @return help id for this panel
     */
    protected final String getHelpId()
    {
        return "Real_Tilt_Wizard_Address_Settings";
    }
    
    /** 
     * move next button pressed. Check that values
     * given are legal and store them into controller.
     * @return true if legal data given.
     */
    protected final boolean moveNextPressed()
    {
        if (checkValues())
        {
            // Settings are saved only after every field passes checking, so a rejected page leaves
            // the parent unchanged.
            saveSettings();
            
            return true;
        }
        else
        {   
            return false;
        }
    }
    
    /**
     * returns if hard wired defaults were used.
     * @return if hard wired defaults were used.
     */
    protected final boolean isHwDefaultInUse()
    {
        return areHwDefaultsInUse;
    }
    
    /**
     * returns if ETA update can be activated
     * @return if ETA update can be activated
     */
    protected final boolean isETADataAvailable()
    {
        return parentController.isETADataAvailable();
    }
    
    /**
     * updates data from parent controller.
     */
    protected final void updateData()
    {
        setSettings();
    }
    
    /**
     * returns ip address
     * @return ip
     */
    protected final String getIpAddress()
    {
        return strIp;
    }
    
    /**
     * returns subnet mask
     * @return subnet mask
     */
    protected final String getSubnet()
    {
        return strSubnet;
    }
    
    /**
     * returns gateway address
     * @return gateway address
     */
    protected final String getGateway()
    {
        return strGateway;
    }
    
    /**
     * returns mac address
     * @return mac address
     */
    protected final String getMac()
    {
        return strMac;
    }
    
    /**
     * sets settings from parent controller.
     */    
    private final void setSettings()
    {
        // get data from parent.
        String[] data = parentController.getAddresses();

        // A null array from the parent leaves the previous values and the HW default flag
        // unchanged. A non-null array must hold at least five entries in IDX order.
        if (data != null)
        {
            // check if HW defaults are in use.
            areHwDefaultsInUse = parentController.getAddressDefaultsInUse();            
            
            // store data.
            strName = data[IDX_NAME];
            strIp = data[IDX_IP];
            strSubnet = data[IDX_SUB];
            strGateway = data[IDX_GW];
            strMac = data[IDX_MAC];
        }
    }
    
    /**
     * saves view settings to the parent controller
     * and model.
     */    
    private final void saveSettings()
    {        
        // Check if hard defaults are in use.
        parentController.setAddressDefaultsInUse(view.isHwDefaultSelected());

        // save values to parent.
        parentController.setAddresses(new String[]{
                strName,
                strIp,
                strSubnet,
                strGateway,
                strMac});
    }
    
    /**
     * check the values from view to be valid.
     * If not valid show an error message.
     * @return true if contents valid.
     */
    private final boolean checkValues()
    {
        // If hard defaults are used the user can not
        // affect them so they are always ok.
        
        if (!view.isHwDefaultSelected())
        {
            //---ip address---
            strIp = view.getIp();
            // Checks stop at the first invalid field and show only that field's error. Fields
            // after it keep their earlier values.
            boolean isIpOkay = Tools.validateIpAddress(strIp);

            // If invalid, inform the user and return false.
            if (!isIpOkay)
            {
                view.showIpAddressError();
                return false;
            }

            //---subnet ---
            strSubnet = view.getSubnet();
            String customMaskString = view.getShortSubnetMask();
            // The short mask is the prefix length typed by the user. Values above 32 are rejected,
            // for example 33.
            int subnetLength = Tools.parseInt(customMaskString);
            boolean isSubNetOk = Tools.validateIpAddress(strSubnet) &&
                                 !(subnetLength > 32);

             // If invalid, inform the user and return false.
             if (!isSubNetOk)
             {
                 view.showSubnetError();
                 return false;
             }

            //---gateway---
            strGateway = view.getGateway();
            boolean isGeteWayOk = Tools.validateIpAddress(strGateway);

            // If invalid, inform the user and return false.
            if (!isGeteWayOk)
            {
                view.showGatewayError();
                return false;
            }

            //--mac address
            strMac = view.getMac();
            boolean isMacOk = Tools.validateMacAddress(strMac);

            // If invalid, inform the user and return false.
            if (!isMacOk)
            {
                view.showMacError();
                return false;
            }
        }
        // When HW defaults are selected nothing is read from the view, and the values last taken
        // from the parent are saved unchanged.
        return true;
    }
    
    /**
     * Closes the error message dialogs, if any exists.
     */
    public void closeErrorMessage()
    {
        view.closeErrorMessage();
    }
}
