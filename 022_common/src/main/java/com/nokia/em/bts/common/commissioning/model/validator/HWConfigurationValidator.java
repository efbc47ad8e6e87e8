/*
 * Compares the hardware units listed in an SCF (the unit list and radio objects of an MRBTSBean)
 * with the site-configuration hardware model held by HWConfigurationModel: RF modules, baseband
 * (BB) models and their signal processors. validateScfAndSiteConfMatched is the instance entry
 * point. It splits the unit list with the static filters at the end of the class, then runs the
 * FSP, FR product-code, FR position and FSM checks in that order. Every mismatch found by an
 * instance check is stored as a RAML validation result through storeSCFProcessingFault, followed
 * by setRadioModuleConnectionsChanged. The static check methods instead read the cabinet from the
 * runtime BTSHwModelService and produce MessageDialogDesc entries, which they either return or put
 * into a CheckResult's SCF message map.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.gui.commission.pages.MessageDialogDesc;
import com.nokia.em.sitemgr.services.commission.CheckResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance methods read both the SCF bean and the hardware model passed to the constructor. The
 * protected hooks (getRadioPreName, getProductionCodeUseToMatch, the name builders and match
 * tests) can be overridden by subclasses to change naming or matching without touching the check
 * loops.
 */
public class HWConfigurationValidator
{
    protected MRBTSBean myMRBean;
    protected HWConfigurationModel myHwConfModel;

    /**
     * The bundle is looked up with getClass(), so an instance of a subclass gets the bundle of
     * that subclass rather than of this class.
     */
    protected final ResourceBundle myRB = I18n
            .getI18n()
            .getBundle( getClass() );
    
    public HWConfigurationValidator(MRBTSBean mrBean,HWConfigurationModel HwConfModel){
        this.myMRBean = mrBean;
        this.myHwConfModel = HwConfModel;
    }

    /**
     * Fills the two maps with the same position-key scheme so that an SCF unit and a
     * site-configuration RF model at the same place share a key. The SCF side uses system module
     * id, interface number and unit number. The model side uses link master number, link interface
     * and position in chain. The three numbers are concatenated with no separator, so 1, 2, 3
     * gives the key "123". A later entry with the same key replaces the earlier one in its map.
     */
    private void initialUnitPosMap( List<UnitSCFBean> frUnitList,
            List<RFModel> siteConfFrList, Map<String, UnitSCFBean> frPosScf,
            Map<String, RFModel> frPosSiteConf )
    {
        for( UnitSCFBean frUnit : frUnitList )
        {
            String posKey = String.valueOf( frUnit.getSModId() )
                    + String.valueOf( frUnit.getInterfaceNumber() )
                    + String.valueOf( frUnit.getUnitNumber() );
            frPosScf.put( posKey, frUnit );
        }
        for( RFModel rfModel : siteConfFrList )
        {
            String posKey = String.valueOf( rfModel.getLinkMasterNumber() )
                    + String.valueOf( rfModel.getLinkIdInterface() )
                    + String.valueOf( rfModel.getPositionInChain() );
            frPosSiteConf.put( posKey, rfModel );
        }
    }

    /**
     * Compares generic product codes only at positions present in both maps. A position found on
     * one side only is not reported here; validateScfFrMatchWithSiteConf covers it. All mismatches
     * are gathered into one WARNING stored against the MR object's dist name, with parameter
     * "unitList:prodCode".
     */
    public void validateScfFRProdCodeMatchWithSiteConf(
            List<UnitSCFBean> frUnitList )
    {
        List<RFModel> siteConfFrList = myHwConfModel.getCabinet()
                .getRFModels();
        List<UnitSCFBean> frUnitListError = new ArrayList<UnitSCFBean>();
        List<RFModel> siteConfFrListError = new ArrayList<RFModel>();
        Map<String, UnitSCFBean> frPosScf = new HashMap<String, UnitSCFBean>();
        Map<String, RFModel> frPosSiteConf = new HashMap<String, RFModel>();
        initialUnitPosMap( frUnitList, siteConfFrList, frPosScf, frPosSiteConf );
        for( String posScf : frPosScf.keySet() )
        {
            // A null site-configuration lookup means the SCF position has no RF model in the
            // cabinet, so that position is skipped.
            if( frPosScf.get( posScf ) != null
                    && frPosSiteConf.get( posScf ) != null
                    && !frPosScf.get( posScf ).getGenericProductCode()
                            .equals( frPosSiteConf.get( posScf )
                                    .getGenericProductCode() ) )
            {
                frUnitListError.add( frPosScf.get( posScf ) );
                siteConfFrListError.add( frPosSiteConf.get( posScf ) );
            }
        }
        if( frUnitListError.size() != 0 )
        {
            // Each error list is sorted by its own natural ordering before formatting, so the two
            // name lists in the message are in sorted order rather than in map iteration order.
            Collections.sort( frUnitListError );
            Collections.sort( siteConfFrListError );
            String errorScfFrName = createFrNameListForSCFBean(
                    frUnitListError );
            String correctSiteConfFrName = createFrNameListForRFModel(
                    siteConfFrListError );
            myHwConfModel
                    .storeSCFProcessingFault(
                            ValidatorBase.createRAMLValidationResult( true,
                                    myMRBean.getManagedObject().getDistName(),
                                    "unitList:prodCode",
                                    TextUtils.format(
                                            "Prevalidation.HWConfiguration.RFProdCodeNotMatchBetweenSitConfAndSCF_Text",
                                            errorScfFrName,
                                            correctSiteConfFrName ),
                                    RAMLValidationResult.State.WARNING ) );
            myHwConfModel.setRadioModuleConnectionsChanged();
        }
    }

    /**
     * Both product codes must resolve to a HWResource in the BTS properties, and they must resolve
     * to the very same object (reference equality). If either code is unknown, the result is
     * false.
     */
    protected boolean isSameHwResourceGivenTwoProductCode( String productCode1,
            String productCode2 )
    {
        HWResource hwResource1 = BPFHelper.getBTSProperties()
                .getHWResourceByProductCode( productCode1 );
        HWResource hwResource2 = BPFHelper.getBTSProperties()
                .getHWResourceByProductCode( productCode2 );
        if( hwResource1 != null && hwResource2 != null
                && hwResource1 == hwResource2 )
        {
            return true;
        }
        return false;
    }

    /**
     * Pairs each site-configuration RF model with the first SCF unit whose product code is equal
     * or maps to the same HWResource, and removes both from the caller's lists in place. Whatever
     * remains in the two lists afterwards is unpaired. Both lists must support Iterator.remove.
     */
    protected void removeSameHwResourse( List<UnitSCFBean> frUnitList,
            List<RFModel> siteConfFrList )
    {
        Iterator<RFModel> iterSiteConfFr = siteConfFrList.iterator();
        while( iterSiteConfFr.hasNext() )
        {
            RFModel siteConfFr = iterSiteConfFr.next();
            Iterator<UnitSCFBean> iterFrUnit = frUnitList.iterator();
            while( iterFrUnit.hasNext() )
            {
                UnitSCFBean frUnit = iterFrUnit.next();
                if( siteConfFr.getProductCode()
                        .equals( frUnit.getProductCode() ) )
                {
                    // The break is needed: after the outer remove, the outer iterator must advance
                    // before it can be used again, and each model pairs with at most one SCF unit.
                    // For example, site [A, B] and SCF [B', A], where B' shares B's resource,
                    // leaves both lists empty.
                    iterSiteConfFr.remove();
                    iterFrUnit.remove();
                    break;
                }
                else if( isSameHwResourceGivenTwoProductCode(
                        siteConfFr.getProductCode(),
                        frUnit.getProductCode() ) )
                {
                    iterSiteConfFr.remove();
                    iterFrUnit.remove();
                    break;
                }
            }
        }
    }
    
    /**
     * Produces a comma-and-space separated list such as "FR1.2.3(code), FR1.3.1(code)", naming
     * each unit by its SCF system module, interface and unit number.
     */
    protected String createFrNameListForSCFBean( List<UnitSCFBean> frUnitList )
    {
        StringBuilder nameList = new StringBuilder();
        for( UnitSCFBean frUnit : frUnitList )
        {
            if( nameList.length() != 0 )
            {
                nameList.append( ", " );
            }

            String rfNameScf = createRFModuleName( frUnit.getSModId(),
                    frUnit.getInterfaceNumber(), frUnit.getUnitNumber() );
            nameList.append( rfNameScf + "(" + frUnit.getProductCode() + ")" );
        }

        return nameList.toString();
    }

    /**
     * Site-configuration modules are named by the overridable prefix plus the model identifier,
     * not by the link/position triple used for SCF units. The two lists in one message can
     * therefore name the same module differently.
     */
    protected String createFrNameListForRFModel( List<RFModel> frUnitList )
    {
        StringBuilder nameList = new StringBuilder();
        for( RFModel frUnit : frUnitList )
        {
            if( nameList.length() != 0 )
            {
                nameList.append( ", " );
            }

            String rfNameScf = getRadioPreName() + frUnit.getIdentifier();
            nameList.append( rfNameScf + "(" + frUnit.getProductCode() + ")" );
        }

        return nameList.toString();
    }

    /**
     * Prefix used only for site-configuration names. createRFModuleName writes "FR" itself and
     * does not use this hook.
     */
    protected String getRadioPreName(){
        return "FR";
    }
    
    /**
     * Checks the RF module sets as a whole. The SCF and site-configuration key counts must be
     * equal, and every SCF key must exist in the site configuration with the same generic product
     * code. With equal counts of distinct keys, that also covers every site-configuration key. For
     * example, SCF modules at keys "111" and "121" against a site configuration holding only "111"
     * gives counts 2 and 1, so one warning lists all modules from both sides.
     */
    public void validateScfFrMatchWithSiteConf(
            List<UnitSCFBean> frUnitList )
    {
        List<RFModel> siteConfFrList = myHwConfModel.getCabinet()
                .getRFModels();
        Map<String, UnitSCFBean> frPosScf = new HashMap<String, UnitSCFBean>();
        Map<String, RFModel> frPosSiteConf = new HashMap<String, RFModel>();
        boolean isMatched = true;
        initialUnitPosMap( frUnitList, siteConfFrList, frPosScf, frPosSiteConf );
        if( frPosScf.keySet().size() == frPosSiteConf.keySet().size() )
        {
            for( String posKey : frPosScf.keySet() )
            {
                RFModel btsRfUnit = frPosSiteConf.get( posKey );
                if( btsRfUnit == null
                        || frPosScf.get( posKey ) == null
                        || !frPosScf.get( posKey ).getGenericProductCode()
                                .equals( btsRfUnit.getGenericProductCode() ) )
                {
                    isMatched = false;
                }
            }
        }
        else
        {
            isMatched = false;
        }

        if( !isMatched )
        {
            // Sorts in place both the caller's frUnitList and the list returned by getRFModels.
            Collections.sort( frUnitList );
            Collections.sort( siteConfFrList );
            String errorScfFrName = createFrNameListForSCFBean( frUnitList );
            String correctSiteConfFrName = createFrNameListForRFModel(
                    siteConfFrList );
            myHwConfModel
                    .storeSCFProcessingFault(
                            ValidatorBase.createRAMLValidationResult( true,
                                    myMRBean.getManagedObject().getDistName(),
                                    "unitList",
                                    TextUtils.format(
                                            "Prevalidation.HWConfiguration.FRInfoNotMatchBetweenSiteConfAndScf_Text",
                                            errorScfFrName,
                                            correctSiteConfFrName ),
                                    RAMLValidationResult.State.WARNING ) );
            myHwConfModel.setRadioModuleConnectionsChanged();
        }
    }

    /**
     * For each non-null RMOD in the SCF, picks one connection entry and looks for RF models with
     * the same generic product code placed elsewhere. RMODs without a usable connection are
     * skipped. Unlike the other checks, a mismatch here is stored as an ERROR against the RMOD's
     * own dist name.
     */
    public void validateRMODConnectionList( List<RFModel> unitModels )
    {
        List<RMODBean> radioBeans = this.myMRBean.getRadioObjects();
        for( RMODBean radioBean : radioBeans )
        {
            if( radioBean != null )
            {
            	List<ConnectionListBean> connections = radioBean.getConnectionList();
            	ConnectionListBean connection = getConnectionListBean( connections );
            	if(connection != null){
            	    List<RFModel> notMatchedRFModels = getNotMatchedRFModels(unitModels, radioBean, connection);
            	    if( notMatchedRFModels.size() > 0 )
            	    {
            	        myHwConfModel.storeSCFProcessingFault( ValidatorBase
            	                .createRAMLValidationResult(
            	                        true,
            	                        radioBean.generateDistName(),
            	                        "connectionList",
            	                        TextUtils.format(
            	                                "Prevalidation.HWConfiguration.RMODconnectionListNotMatched",
            	                                createRFModuleName( connection ),
            	                                createRFModelsString( notMatchedRFModels ) ),
            	                        RAMLValidationResult.State.ERROR ) );
            	        myHwConfModel.setRadioModuleConnectionsChanged();
            	    }
            	}
            }
        }
    }

    /**
     * A list with exactly one entry is used whatever its system module id. Otherwise, the first
     * entry with SModId 1 is used, and an empty list finds none. A connection whose position is
     * missing is treated the same as no connection, and null is returned.
     */
    public static ConnectionListBean getConnectionListBean(
            List<ConnectionListBean> connections )
    {
        ConnectionListBean connection = null;
        if( connections.size() != 1 )
        {
        	// with several connections, take the first one of system module 1
        	for (ConnectionListBean listBean : connections){
            	if(listBean.getSModId() == 1){
            		connection = listBean;
            		break;
            	}
            }
        }
        else
        {
        	connection = connections.get( 0 );
        }
        if( connection == null)
        {
        	return null;
        }
        if (connection.isPositionMissed())
        {
        	return null;
        }
        return connection;
    }

    /**
     * Joins names formed from the SIGNAL_PROCESSOR constant and the unit number, for example the
     * constant followed by 2, then the constant followed by 12.
     */
    protected String createFspNameList( List<UnitSCFBean> fspUnitList )
    {
        StringBuilder nameList = new StringBuilder();
        for( UnitSCFBean unit : fspUnitList )
        {
            if( nameList.length() != 0 )
            {
                nameList.append( ", " );
            }
            nameList.append( HWConstants.SIGNAL_PROCESSOR
                    + unit.getUnitNumber() );
        }

        return nameList.toString();
    }

    /**
     * Master and extension SCF FSP units are checked together against every plug-in signal
     * processor of every BB model with a matching number. Only mismatches are collected. An SCF
     * FSP with no matching processor is not reported.
     */
    public void validateScfFspProdCodeMatchWithSiteConf(
            List<UnitSCFBean> fspUnitListForMaster,
            List<UnitSCFBean> fspUnitListForExt )
    {
        StringBuilder errorScfFspName = new StringBuilder();
        StringBuilder correctSiteConfFspName = new StringBuilder();
        List<UnitSCFBean> fspUnitList = new ArrayList<UnitSCFBean>();
        fspUnitList.addAll( fspUnitListForMaster );
        fspUnitList.addAll( fspUnitListForExt );
        for( UnitSCFBean fspUnit : fspUnitList )
        {
            for( BBModel bbModel : myHwConfModel.getCabinet().getBBModels() )
            {
                for( SignalProcessorModel sp : bbModel.getSignalProcessors() )
                {
				    int hwFspUnitNum = sp.getCoreEditableModel().getNumber();
				    if ( bbModel.isExtension() )
				    {
				        // Extension BB processors are numbered from 1 in the model but from 11 in
				        // the SCF. Adding 10 lines them up, so extension processor 2 is compared
				        // with SCF unit 12.
				        hwFspUnitNum += 10;
				    }
                    if( sp.isPlugInUnit()
                            && hwFspUnitNum == fspUnit.getUnitNumber() )
                    {
                        String fspGenerictCode = sp.getCoreEditableModel()
                                .getProductCode();
                        // Cuts the model product code at the first dot to obtain its generic form:
                        // "X.1" becomes "X". A code without a dot is used whole.
                        if (fspGenerictCode.indexOf(".") != -1)
                        {
                            fspGenerictCode=fspGenerictCode.substring( 0, fspGenerictCode.indexOf("."));
                        }
                        if( !fspGenerictCode.equals( fspUnit
                                .getGenericProductCode() ) )
                        {
                            if( errorScfFspName.length() != 0 )
                            {
                                errorScfFspName.append( ", " );
                                correctSiteConfFspName.append( ", " );
                            }
                            errorScfFspName.append( "FSP"
                                    + fspUnit.getUnitNumber() + "("
                                    + fspUnit.getProductCode() + ")" );
                            // The site-configuration name uses the processor number without the
                            // extension offset. A mismatch on SCF unit 12 is therefore shown as
                            // FSP12 against FSP2.
                            correctSiteConfFspName.append( "FSP"
                                    + sp.getCoreEditableModel().getNumber()
                                    + "("
                                    + sp.getCoreEditableModel()
                                            .getProductCode() + ")" );
                        }
                    }
                }
            }
        }
        if( errorScfFspName.length() != 0 )
        {
            myHwConfModel
                    .storeSCFProcessingFault(
                            ValidatorBase.createRAMLValidationResult(
                                    true,
                                    myMRBean.getManagedObject().getDistName(),
                                    "unitList:prodCode",
                                    TextUtils
                                            .format(
                                                    "Prevalidation.HWConfiguration.FSPProdCodeNotMatchBetweenSitConfAndSCF_Text",
                                                    errorScfFspName,
                                                    correctSiteConfFspName ),
                                    RAMLValidationResult.State.WARNING ) );
            myHwConfModel.setRadioModuleConnectionsChanged();
        }
    }

    /**
     * Master and extension FSMs are checked independently, each against the BB model with the same
     * unit number. A null unit or a missing BB model skips that side. Each mismatch produces its
     * own WARNING with a master- or extension-specific message key.
     */
    public void validateScfFsmProdCodeMatchWithSiteConf(
            UnitSCFBean fsmMasterUnit, UnitSCFBean fsmExtUnit )
    {
        if( fsmMasterUnit != null )
        {
            BBModel bbModel = myHwConfModel.getCabinet()
                    .getBBModelByUnitNumber( fsmMasterUnit.getUnitNumber() );
            if( bbModel != null )
            {
            	if(!bbModel.getGenericProductCode().equals(
					fsmMasterUnit.getGenericProductCode())){
					myHwConfModel
							.storeSCFProcessingFault(ValidatorBase
									.createRAMLValidationResult(
											true,
											myMRBean.getManagedObject()
													.getDistName(),
											"unitList:prodCode",
											TextUtils
													.format(
															"Prevalidation.HWConfiguration.MasterProdCodeNotMatchBetweenSitConfAndSCF_Text",
															fsmMasterUnit
																	.getProductCode(),
															bbModel.getProductCode() ),
											RAMLValidationResult.State.WARNING ) );
					myHwConfModel.setRadioModuleConnectionsChanged();
				}
            }
        }
        if( fsmExtUnit != null )
        {
            BBModel bbModel = myHwConfModel.getCabinet()
                    .getBBModelByUnitNumber( fsmExtUnit.getUnitNumber() );
            if( bbModel != null )
            {
            	if(!bbModel.getGenericProductCode().equals(
					fsmExtUnit.getGenericProductCode())){
					myHwConfModel
							.storeSCFProcessingFault(ValidatorBase
									.createRAMLValidationResult(
											true,
											myMRBean.getManagedObject()
													.getDistName(),
											"unitList:prodCode",
											TextUtils
													.format(
															"Prevalidation.HWConfiguration.ExtentionProdCodeNotMatchBetweenSitConfAndSCF_Text",
															fsmExtUnit
																	.getProductCode(),
															bbModel.getProductCode() ),
											RAMLValidationResult.State.WARNING ) );
					myHwConfModel.setRadioModuleConnectionsChanged();
				}
            }
        }
    }

    /**
     * Joins names with a bare "," (no space) using link master, link interface and radio position.
     * Two models give, for example, "FR1.2.1,FR1.3.1".
     */
    protected String createRFModelsString( List<RFModel> rfModels )
    {
        StringBuffer rfModelsString = new StringBuffer();
        for( int i = 0; i < rfModels.size(); i++ )
        {
            RFModel rfmodel = rfModels.get( i );
            int linkMasterID = rfmodel.getLinkMasterNumber();
            int linkRP3Interface = rfmodel.getLinkIdInterface();
            int position = rfmodel.getRadioPosition();
            rfModelsString.append( createRFModuleName( linkMasterID,
                    linkRP3Interface, position ) );
            if( i != rfModels.size() - 1 )
            {
                rfModelsString.append( "," );
            }
        }
        return rfModelsString.toString();
    }

    protected String createRFModuleName( ConnectionListBean connection )
    {
        return createRFModuleName( connection.getSModId(),
                connection.getLinkID(), connection.getPositionInChain() );
    }

    /**
     * Builds "FR<master>.<link>.<position>"; for example, 1, 2 and 3 give "FR1.2.3".
     */
    protected String createRFModuleName( int linkMasterId, int LinkId,
            int position )
    {
        StringBuffer rfModuleName = new StringBuffer();
        rfModuleName.append( "FR" );
        rfModuleName.append( linkMasterId );
        rfModuleName.append( "." );
        rfModuleName.append( LinkId );
        rfModuleName.append( "." );
        rfModuleName.append( position );
        return rfModuleName.toString();
    }

    /**
     * Only RF models whose non-empty generic product code equals the RMOD's code are considered.
     * If any of them sits at the connection's position, the RMOD counts as matched: the list is
     * cleared and returned empty. Otherwise all same-code models at other positions are returned.
     * With code X at connection 1.2.1 and X models at 1.1.1 and 1.2.1, the first is added and then
     * cleared, so nothing is returned. If no model shares the code, the list is also empty and no
     * fault is stored.
     */
    protected List<RFModel> getNotMatchedRFModels( List<RFModel> unitModels,
            RMODBean radioBean, ConnectionListBean connection )
    {
        List<RFModel> notMatchedRFModel = new ArrayList<RFModel>();

        for( RFModel module : unitModels )
        {
            String rmodProductCode = getProductionCodeUseToMatch( radioBean );
            String rfmodelProductCode = module.getGenericProductCode();
            if( !com.nokia.em.poseidon.util.TextUtils.isNullOrEmpty( rmodProductCode )
                    && !com.nokia.em.poseidon.util.TextUtils.isNullOrEmpty( rfmodelProductCode ) )
            {
                if( rmodProductCode.equals( rfmodelProductCode ) )
                {
                    if( isRFConnectionListInfoMatch( connection, module ) )
                    {
                        notMatchedRFModel.clear();
                        break;
                    }
                    else
                    {
                        notMatchedRFModel.add( module );
                    }
                }
            }
        }
        return notMatchedRFModel;
    }

    /**
     * Hook for the code used in RMOD matching; by default it is the RMOD's generic product code.
     */
    protected String getProductionCodeUseToMatch( RMODBean radioBean ){
        return radioBean.getGenericProductCode();    
    }
    
    /**
     * The connection's system module id, link id and position in chain must equal the model's link
     * master number, link interface and radio position.
     */
    protected boolean isRFConnectionListInfoMatch( ConnectionListBean connection,
            RFModel module )
    {
        return connection.getSModId() == module.getLinkMasterNumber()
                && connection.getLinkID() == module.getLinkIdInterface()
                && connection.getPositionInChain() == module.getRadioPosition();
    }
    
    //checks whether the scf contains an extension system module
    protected boolean hasExtensionSystemModeInSCF(){
        // An empty unit list returns false; the loop returns at the first extension system module
        // found.
        List<UnitSCFBean> units = this.myMRBean.getUnitList();
        for(UnitSCFBean unit: units){
            if(unit.isExtSystemModule()){
                return true;
            }
        }
        return false;
    }
    
    /**
     * The FR product-code check runs before validateScfFrMatchWithSiteConf, which may sort
     * frUnitList in place. The product-code check keys its units by position, so the list order
     * does not affect it. One FR mismatch can produce warnings from both FR checks.
     */
    public void validateScfAndSiteConfMatched()
    {
        List<UnitSCFBean> units = this.myMRBean.getUnitList();

        UnitSCFBean fsmMasterUnit = getFsmMasterUnit( units );

        UnitSCFBean fsmExtUnit = getFsmExtUnit( units );

        List<UnitSCFBean> fspUnitListForMaster = getFspUnitListForMaster( units );

        List<UnitSCFBean> fspUnitListForExt = getFspUnitListForExt( units );

        List<UnitSCFBean> frUnitList = getFrUnitList( units );

        validateScfFspProdCodeMatchWithSiteConf( fspUnitListForMaster,
                fspUnitListForExt );
        validateScfFRProdCodeMatchWithSiteConf( frUnitList );
        validateScfFrMatchWithSiteConf( frUnitList );
        validateScfFsmProdCodeMatchWithSiteConf( fsmMasterUnit, fsmExtUnit );
    }

    /**
     * Units with a null or empty product code are ignored. There is no break, so if several master
     * modules qualify, the last one wins. Returns null when none qualifies.
     */
    public static UnitSCFBean getFsmMasterUnit( List<UnitSCFBean> units )
    {
        UnitSCFBean fsmMasterUnit = null;
        for( UnitSCFBean unit : units )
        {
            if( unit.isMasterSystemModule() && unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                fsmMasterUnit = unit;
            }
        }
        return fsmMasterUnit;
    }

    /**
     * Same rules as the master lookup: non-empty product code required, last extension module
     * wins, null if none.
     */
    public static UnitSCFBean getFsmExtUnit( List<UnitSCFBean> units )
    {
        UnitSCFBean fsmMasterUnit = null;
        for( UnitSCFBean unit : units )
        {
            if( unit.isExtSystemModule() && unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                fsmMasterUnit = unit;
            }
        }
        return fsmMasterUnit;
    }

    /**
     * to check the FSMx ext is preconfigured or not
     */
    public static void checkFsmLostInSiteConf(List<UnitSCFBean> scfUnitList, CheckResult resultEntry)
    {
    	// A message is added only when the SCF has an extension FSM, the runtime service and its
    	// cabinet are present, and the cabinet either has no BB model with that unit number or has
    	// one that does not exist. The unit name and number are each passed twice to the text
    	// format. The dialog is stored under "scfMsgExtFsmLost".
    	UnitSCFBean extFsmScf = getFsmExtUnit(scfUnitList);
		BTSHwModelService hw = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		if (extFsmScf != null && hw != null
				&& hw.getCabinetModel(AbstractCabinetModel.class) != null) {
			BBModel bbModel = hw
					.getCabinetModel(AbstractCabinetModel.class)
					.getBBModelByUnitNumber(extFsmScf.getUnitNumber());
			if (bbModel == null
					|| (bbModel != null && !bbModel.exists())) {
				ResourceBundle bundle = I18n.getI18n().getBaseBundle();
				String text = TextUtils
						.format(
								"IntroductionPage_ScfValidation_Msg_Text",
								extFsmScf.getBPFUnitName(),
								extFsmScf.getUnitNumber(),
								extFsmScf.getBPFUnitName(),
								extFsmScf.getUnitNumber());
				MessageDialogDesc mdd = new MessageDialogDesc(
						3,
						bundle
								.getString("IntroductionPage_ScfValidation_Msg_Title"),
						bundle
								.getString("IntroductionPage_ScfValidation_Msg_DetailTitle"),
						text,
						new String[] {
								"IntroductionPage_ScfValidation_Msg_continue",
								"IntroductionPage_ScfValidation_Msg_cancel" },
						0);
				resultEntry.getScfMsg().put(
						"scfMsgExtFsmLost", mdd);
			}
		}
	}
    
    /**
     * To check whether all BB exts configured in master for WCDMA 
     */
	public static MessageDialogDesc checkNotAllBBExtsConfigurationInMasterForWCDMA()
	{
		// Returns null when there is no cabinet model, or when StaticInfo.isWN() is false or
		// StaticInfo.isLiteBTS() is true. The validator is built from the cabinet's core model
		// before that platform test.
		BTSHwModelService hwService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		AbstractCabinetModel cabinetModel = hwService
				.getCabinetModel(AbstractCabinetModel.class);
		if (cabinetModel == null) {
			return null;
		}

		HWSelectionValidator validator = new HWSelectionValidator(cabinetModel
				.getCoreEditableModel());
		if (StaticInfo.isWN() && !StaticInfo.isLiteBTS())
		{
			return checkNotAllBBExtsConfiguredInMaster(validator);
		}
        return null;
	}
	/**
	 * builds a warning when master and extension FSMx are both HW release 3
	 * or bigger and some master interfaces can not be configured with a BB
	 * extension
	 * 
	 * @param validator
	 */
	private static MessageDialogDesc checkNotAllBBExtsConfiguredInMaster(
			HWSelectionValidator validator)
	{
		MessageDialogDesc mdd = null;
		Unit master = validator.getMasterFSM();
		Unit extension = validator.getExtensionFSM();
		
		//only check the hw release version for Master and 
		//extension when they both exist.
		if (master != null && extension != null 
				&& validator.isHWRelease3OrBigger(master) && validator.isHWRelease3OrBigger(extension) )
		{
			// Reached only when both FSMs exist and both are HW release 3 or later. An empty
			// interface list leaves mdd null.
			List<Integer> pluginInterfaces = validator.getInterfacesCanNotBeConfiguredWithBBExtension(master);
			if (pluginInterfaces.size() > 0)
			{
				// The interface numbers are copied into an int array so that Tools.toString can
				// render them. The same text is passed twice to the message format.
				int[] canNotBeConfiguredPluginInterfaces = new int[pluginInterfaces.size()];
				for (int i = 0; i < pluginInterfaces.size(); i++) {
					canNotBeConfiguredPluginInterfaces[i] = pluginInterfaces.get(i);
				}
				ResourceBundle bundle = I18n.getI18n().getBaseBundle();
				mdd = new MessageDialogDesc(
						3,
						bundle.getString("GSMAndExtensionInSameConfigWarning_Title"),
						bundle.getString("HWSelection.DoYouWantToContinue_Headline"),
						TextUtils.format(
								bundle.getString("HWSelection.BBExtensionMissingForConfigedMatserAndExtAreRel3OrBigger_Text"),
								validator.getExtensionFSMName(), validator.getMasterFSMName(), 
										Tools.toString(canNotBeConfiguredPluginInterfaces), 
										Tools.toString(canNotBeConfiguredPluginInterfaces)),
						new String[] { "IntroductionPage_ScfValidation_Msg_continue",
				        "IntroductionPage_ScfValidation_Msg_cancel"
				        }, 0);
			}
		}
		return mdd;
	}
	public static void checkNotSupportedModules(CheckResult resultEntry)
	{
		// Merges the FT/FSP incompatibilities with the other incompatible modules. On a key
		// present in both maps, putAll keeps the second map's set. Nothing is added when the
		// merged map is empty.
		BTSHwModelService hwService = PoseidonRuntime
		.getRuntime().getService(BTSHwModelService.class);
		AbstractCabinetModel cabinetModel = hwService
		.getCabinetModel(AbstractCabinetModel.class);
		if (cabinetModel == null) {
		return ;
		}
		HWSelectionValidator validator = new HWSelectionValidator(cabinetModel
		.getCoreEditableModel());
		Map<String, Set<String>> modules = validator.getNotCompatibleFTorFSPModules();
		Map<String, Set<String>> temp = validator.getNotCompatibleModules();
		modules.putAll(temp);
		ResourceBundle bundle = I18n.getI18n().getBaseBundle();
		if(modules.isEmpty()){
			return;			
		}
		String title = bundle.getString("PartiallyValidBBConfig_Title");
		// Passes false, so this path always builds the continue/cancel variant of the dialog.
		createUnsupportedModulesMsg(modules, title, false, bundle,resultEntry);

	}
	public static void createUnsupportedModulesMsg(Map<String, Set<String>> modules, 
			String title,boolean isContainTRSorFSP, ResourceBundle bundle,CheckResult resultEntry) 
	{
		// Builds one line per module: the localized list pattern with the module as its argument,
		// then its sub-modules, a period and a newline.
		String header = bundle.getString("PartiallyValidHWConfig_Headline");
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, Set<String>> entry : modules.entrySet())
		{
			String module = entry.getKey();
			sb.append(MessageFormat.format(bundle.getString("PartiallyValidHWConfig_List_Text"), module));
			sb.append(" ");
			// i counts the sub-modules still left after the current one. That count selects ", "
			// before the last two, the localized "and" before the last one, and nothing after the
			// last. A set {a, b, c} gives "a, b and c", {a, b} gives "a and b", and {a} gives "a".
			// The order follows the set's iteration order.
			int i = entry.getValue().size();
			for(String subModule : entry.getValue()){
				i--;
				sb.append(subModule);
				if(i > 1){
					sb.append(", ");
				}else if(i == 1){
					sb.append(" ");
					sb.append(bundle.getString("AndString_Text"));
					sb.append(" ");					
				}
			}
			sb.append(".");
			sb.append("\n");
		}
		// With isContainTRSorFSP true, the text asks to remove or replace the modules and offers
		// only a close button. Otherwise it offers continue and cancel. Both variants use key
		// "scfMsgUnsupportModule".
		if(isContainTRSorFSP)
		{
			sb.append("\n");
			sb.append(bundle.getString("PartiallyValidHWConfig_RemoveOrReplace_Text"));
			MessageDialogDesc mdd = new MessageDialogDesc(
				2, title,
				header, sb.toString(),
				new String[] { "IntroductionPage_ScfValidation_Msg_close"
	        }, MessageDialogDesc.DEFAULT_BUTTON_NONE);
			resultEntry.getScfMsg().put("scfMsgUnsupportModule", mdd);		
		}else{
			sb.append(bundle.getString("PartiallyValidHWConfig_Continue_Text"));
			MessageDialogDesc mdd = new MessageDialogDesc(
					2, title,
					header, sb.toString(),
					new String[] { "IntroductionPage_ScfValidation_Msg_continue",
			        "IntroductionPage_ScfValidation_Msg_cancel"
			        }, MessageDialogDesc.DEFAULT_BUTTON_NONE);
			resultEntry.getScfMsg().put("scfMsgUnsupportModule", mdd);
		}
	}	
    
    
    /**
     * Returns zero to two units: the master first when present, then the extension.
     */
    public static List<UnitSCFBean> getFsmUnitList(List<UnitSCFBean> units)
    {
    	List<UnitSCFBean> fsmUnitList = new ArrayList<UnitSCFBean>();
    	UnitSCFBean fsmUnit = getFsmMasterUnit( units );
    	if(fsmUnit != null){
    		fsmUnitList.add(fsmUnit);
    	}
    	fsmUnit = getFsmExtUnit( units );
    	if(fsmUnit != null){
    		fsmUnitList.add(fsmUnit);
    	}
    	return fsmUnitList;
    }

    /**
     * Master FSPs are signal-processor units numbered below 10 with a non-empty product code. The
     * extension filter takes numbers above 10, so unit number 10 falls into neither list.
     */
    public static List<UnitSCFBean> getFspUnitListForMaster( List<UnitSCFBean> units )
    {
        List<UnitSCFBean> fspUnitListForMaster = new ArrayList<UnitSCFBean>();
        for( UnitSCFBean unit : units )
        {
            if( unit.getUnitName().equals( HWConstants.SIGNAL_PROCESSOR )
                    && unit.getUnitNumber() < 10 && unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                fspUnitListForMaster.add( unit );
            }
        }
        return fspUnitListForMaster;
    }

    public static List<UnitSCFBean> getFspUnitListForExt( List<UnitSCFBean> units )
    {
        List<UnitSCFBean> fspUnitListForExt = new ArrayList<UnitSCFBean>();
        for( UnitSCFBean unit : units )
        {
            if( unit.getUnitName().equals( HWConstants.SIGNAL_PROCESSOR )
                    && unit.getUnitNumber() > 10 && unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                fspUnitListForExt.add( unit );
            }
        }
        return fspUnitListForExt;
    }

    /**
     * Keeps radio modules with a non-empty product code, in their original order.
     */
    public static List<UnitSCFBean> getFrUnitList( List<UnitSCFBean> units )
    {
        List<UnitSCFBean> frUnitList = new ArrayList<UnitSCFBean>();
        for( UnitSCFBean unit : units )
        {
            if( unit.isRadioModule() && unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                frUnitList.add( unit );
            }
        }
        return frUnitList;
    }
    
}
