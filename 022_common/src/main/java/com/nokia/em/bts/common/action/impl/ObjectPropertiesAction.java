/*
 * Opens the site information dialog limited to a fixed list of property pages whenever the action
 * is executed. Each request creates a new viewer, and each execute creates a new dialog.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class ObjectPropertiesAction extends BTSAction
{
    public ObjectPropertiesAction()
    {
        super(ObjectPropertiesAction.class);
    }
    
    @Override
    protected BTSExecutable createExecutable()
    {
        return new ObjectPropertyViewer();
    }
    
    /**
     * Launches the site information view with the site specific property pages.
     */
    private static class ObjectPropertyViewer implements BTSExecutable
    {
        /**
         * Looked up with the viewer class, once per viewer instance.
         */
        private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
        
        @Override
        public void execute()
        {
            // The first two page ids are literals; the rest are localized strings from the
            // viewer's bundle, so they depend on the bundle's contents.
            String[] ids = new String[] {
                    "Site_Properties",
                    "Unit_States",
                    myRB.getString("CellProperties_Text"),
                    myRB.getString("ModuleProperties_Text"),
                    myRB.getString("SI_Local_Cell_Group_Prop"),
                    myRB.getString("MHAProperties_Text"),
                    myRB.getString("RetProperties_Text"),
                    myRB.getString("RaeProperties_Text") };
            
            SiteInfoDialog service;
            
            service = new SiteInfoDialog();
            
            service.openSpecificDialog(ids);
            
        }
    }
}
