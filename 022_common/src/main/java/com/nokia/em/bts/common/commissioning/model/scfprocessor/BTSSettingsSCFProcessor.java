/*
 * Moves BTS-wide settings between the MRBTS with its BTSSC bean and the BTS settings page model.
 * read copies dist names, BTS name and ID, configuration, test-state flag, time zone, the three
 * test activation flags and per-module locations into the model. It falls back to the JVM default
 * time zone when the file has none or has no BTSSC. write does nothing without a BTSSC, always
 * writes the time zone, and writes the rest only when the BTS ID and name are both non-blank.
 * Module locations are read by matching SMOD and RMOD beans on instance name, and written by
 * looking them up on instance ID.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

public class BTSSettingsSCFProcessor implements PageModelSCFProcessor
{

    @Override
    public void read( SCF bean, PageModel model )
    {
        MRBTSBean mrBean = (MRBTSBean) bean;
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) model;

        BTSSCBean btsscBean = null;
        // A BTSSC is looked up only for a non-null, non-empty MRBTS; the else branch below handles
        // the null, empty and no-BTSSC cases.
        if ( mrBean != null && !mrBean.isEmpty() )
        {
            btsscBean = mrBean.getBTSSCBean();
        }

        if ( btsscBean != null )
        {
            RAMLManagedObject managedObject = mrBean.getManagedObject();
            if ( managedObject != null )
            {
                btsSettingsModel.setRootDistName( managedObject.getDistName() );
            }

            managedObject = btsscBean.getManagedObject();
            if ( managedObject != null )
            {
                btsSettingsModel.setBTSSCDistName( managedObject.getDistName() );
            }

            btsSettingsModel.setConfigurationName( btsscBean.getBtsConfiguration() );
            btsSettingsModel.setEnterBTSTestStateInUse( mrBean.isEnterTestState() );
            // Both the parsed boolean and the raw SCF value are kept; writeEnterTestState uses the
            // raw value to tell an explicit false from an absent one.
            btsSettingsModel.setEnterBTSTestStateInUseInSCF( mrBean.getEnterTestState() );

            String timeZone = mrBean.getTimeZone();
            if ( timeZone != null && !timeZone.isEmpty() )
            {
                btsSettingsModel.setTimeZone( timeZone );
            } else
            {
                // A missing or empty time zone falls back to the default time zone ID of the
                // running JVM.
                btsSettingsModel.setTimeZone( TimeZone.getDefault().getID() );
            }

            String btsName = btsscBean.getBtsName();
            if ( btsName != null )
            {
                btsSettingsModel.setBTSName( btsName );
            }

            String btsIdFromSCF = btsscBean.getBtsIdParamInSCF();
            if ( btsIdFromSCF != null )
            {
                btsSettingsModel.setBTSIdParamInSCF( btsIdFromSCF );
            }
            // Unlike the name and the ID parameter, the BTS ID is set even when null.
            String btsId = btsscBean.getBtsId();
            btsSettingsModel.setBTSId( btsId );

            setModuleLocations( mrBean, btsSettingsModel );
            
            btsSettingsModel.setActRfiTesting( btsscBean.getActRfiTesting() );
            btsSettingsModel.setActPimTesting( btsscBean.getActPimTesting() );
            btsSettingsModel.setActDtpTesting( btsscBean.getActDtpTesting() );

        } else
        {
            btsSettingsModel.setTimeZone( TimeZone.getDefault().getID() );
            
            if (mrBean!=null)
            {
                btsSettingsModel.setEnterBTSTestStateInUse( mrBean.isEnterTestState() );
            }
        }

    }

    /**
     * Rebuilds the location map from scratch. Each baseband module and each non-SFN radio module
     * of the cabinet gets the location of its SMOD or RMOD bean, or an empty string when no bean
     * matches. With no cabinet the map stays cleared.
     */
    private void setModuleLocations( MRBTSBean mrBean, BTSSettingsModel btsSettingsModel )
    {
        btsSettingsModel.getModelLocations().clear();
        AbstractCabinetModel cabinet = btsSettingsModel.getCabinet();

        if ( cabinet != null )
        {
            for ( BBModel bbModel : cabinet.getBBModels() )
            {
                SMODBean smodBean = getSystemObject( mrBean, bbModel.getInstanceName() );
                btsSettingsModel.addModelLocation( bbModel.getInstanceName(), smodBean == null ? "" : smodBean.getModuleLocation() );
            }

            List<RFModel> rfModels  = cabinet.getRFModels().stream()
                .filter(rfModel -> !UnitHelper.isSFNUnit(rfModel.getCoreEditableModel()))
                .collect(Collectors.toList());
            
            for ( RFModel rfModel : rfModels )
            {
                RMODBean rmodBean = getRadioObject( mrBean, rfModel.getInstanceName() );
                btsSettingsModel.addModelLocation( rfModel.getInstanceName(), rmodBean == null ? "" : rmodBean.getModuleLocation() );
            }
        }
    }

    /**
     * Returns the first SMOD whose object model has the given instance name; beans without an
     * object model are skipped, and a null name returns null.
     */
    public SMODBean getSystemObject( MRBTSBean mrBean, String instance )
    {
        if ( instance == null )
        {
            return null;
        }
        for ( SMODBean bean : mrBean.getSystemObjects() )
        {
            if ( bean.getObjectModel() != null && instance.equals( bean.getObjectModel().getInstanceName() ) )
            {
                return bean;
            }
        }
        return null;

    }
    
    /**
     * Same matching as getSystemObject, over the RMOD beans.
     */
    public RMODBean getRadioObject( MRBTSBean mrBean, String instance )
    {
        if ( instance == null )
        {
            return null;
        }
        for ( RMODBean bean : mrBean.getRadioObjects() )
        {
            if ( bean.getObjectModel() != null && instance.equals( bean.getObjectModel().getInstanceName() ) )
            {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void write( SCF bean, PageModel model )
    {

        MRBTSBean mrBean = (MRBTSBean) bean;

        // Without a BTSSC nothing is written, not even the time zone.
        BTSSCBean btsscBean = mrBean.getBTSSCBean();
        if ( btsscBean == null )
        {
            return;
        }

        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) model;

        mrBean.setTimeZone( btsSettingsModel.getTimeZone() );

        // BTS settings are written only when both BTS ID and BTS name are set
        if ( !btsSettingsModel.getBTSId().trim().isEmpty() && btsSettingsModel.getBTSName() != null && !btsSettingsModel.getBTSName().trim().isEmpty() )
        {
            if ( btsSettingsModel.getConfigurationName() != null )
            {
                btsscBean.setBtsConfiguration( btsSettingsModel.getConfigurationName() );
            }

            writeEnterTestState( mrBean, btsSettingsModel );

            btsscBean.setBtsName( btsSettingsModel.getBTSName() );
            btsscBean.setBtsId( btsSettingsModel.getBTSId() );
            writeModuleList( btsscBean, btsSettingsModel );
            
            btsscBean.setActRfiTesting(  btsSettingsModel.isActRfiTesting() );
            btsscBean.setActPimTesting( btsSettingsModel.isActPimTesting() );
            btsscBean.setActDtpTesting( btsSettingsModel.isActDtpTesting() );

        }

    }

    /**
     * If the SCF had "false" and the user enabled the flag, true is written. If the SCF had no
     * value and the model is off, the setter is skipped. If the SCF had "true" and the model is
     * off, the setter is also skipped and the bean keeps the value it already holds.
     */
    protected void writeEnterTestState( MRBTSBean mrBean, PageModel model )
    {
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) model;

        if ( ( btsSettingsModel.getEnterBTSTestStateInUseInSCF() != null &&
               String.valueOf( false ).equals( btsSettingsModel.getEnterBTSTestStateInUseInSCF() ) )
||
                btsSettingsModel.isEnterBTSTestStateInUse() )
        {
            // written only if the SCF had it explicitly false or it is enabled in the model
            mrBean.setEnterTestState( btsSettingsModel.isEnterBTSTestStateInUse() );
        }
    }

    /**
     * Expects the model's cabinet to be set. Only FSM baseband modules are written, and only when
     * a matching SMOD exists, the module exists and its location is not null. Radio module
     * locations are skipped on lite BTS and FZM products. Otherwise every existing radio module
     * with a matching RMOD gets its location, even a null one.
     */
    protected void writeModuleList( BTSSCBean btsSCBean, BTSSettingsModel btsSettingsModel )
    {
        List<BBModel> systemModules = btsSettingsModel.getCabinet().getBBModels();
        List<RFModel> radioModules = btsSettingsModel.getCabinet().getRFModels();

        for ( BBModel module : systemModules )
        {
            if ( module.isFSM() )
            {
                SMODBean systemBean = ( (MRBTSBean) btsSCBean.getParent() ).getSystemObject( module.getInstanceId() );
                String moduleLocation = module.getLocation();
                if ( systemBean != null && module.exists() && moduleLocation != null )
                {
                    systemBean.setModuleLocation( moduleLocation );
                }
            }
        }
        if ( !StaticInfo.isLiteBTS() && !ProductInfo.isFZM() )
        {
            for ( RFModel module : radioModules )
            {
                RMODBean radioBean = ( (MRBTSBean) btsSCBean.getParent() ).getRadioObject( module.getInstanceId() );
                if ( module.exists() && radioBean != null )
                {
                    String moduleLocation = module.getLocation();
                    radioBean.setModuleLocation( moduleLocation );
                }
            }
        }
    }
}
