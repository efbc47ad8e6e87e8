/*
 * Transfers antenna line management settings between a commissioning file's MRBTS tree and the
 * antenna line page model, validating them on the way in. read matches each ANTL bean to an
 * AntennaModel by commissioning name and derives its 3GPP communication, DC voltage and used-in-3G
 * flags. It records rule violations as SCF processing faults on the model, then sets the BTS-level
 * antenna feature flags. write walks the ANTL children and copies the model's values back,
 * clearing them for antennas whose owner is not the radio master. Both entry points first store
 * the model in myModel, which the helpers read.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ALMSCFProcessor implements PageModelSCFProcessor
{

    /**
     * Model from the latest read or write call; helpers such as getAntenna dereference it, so they
     * must run only after an entry point has set it.
     */
    protected ALMModel myModel;
    protected final Logger theLogger = Logger.getLogger( getClass() );

    @Override
    public void read( SCF bean, PageModel model )
    {
        myModel = (ALMModel) model;
        MRBTSBean mrBean = (MRBTSBean) bean;

        // The casts above succeed on null, so this check still guards the bean; an empty MRBTS
        // leaves the model untouched.
        if ( bean != null && !mrBean.isEmpty() )
        {

            List<AntennaLineBean> antennas = mrBean.getAntennaLines();

            updateAntennaLineManagerment( antennas );

            checkDuplicateAntenna( antennas, model );

            // True when at least one antenna line's owner has antenna line settings enabled. When
            // none does, or there are no lines, the BTS-level ALD feature flags are reported as
            // not applicable, and updateAntennaLineFeatures turns them off in the model.
            boolean isAlDcVoltageEnabled = isAllEnableAntennaLineSettings( antennas );
            if ( !isAlDcVoltageEnabled )
            {
                validateLicense( mrBean );
            }

            updateAntennaLineFeatures( mrBean, isAlDcVoltageEnabled );
        }
    }

    /**
     * Each bean with a matching model antenna is marked as present in the file and gets its flags
     * derived; beans with no match are only logged.
     */
    private void updateAntennaLineManagerment( List<AntennaLineBean> antennas )
    {
        for ( AntennaLineBean antennaBean : antennas )
        {

            AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );
            if ( antenna == null )
            {
                theLogger.debug( "Antenna " + antennaBean.getCommissioningName() + " not found from configuration." );
                continue;
            }

            antenna.setInCommissioningFile( true );

            // Enabled only when all three checks pass. The && chain stops at the first false, so
            // for an antenna on a non-master radio the capability check and its fault are skipped.
            // Example: master owner, capable hardware and SCF value "FALSE" give false without any
            // fault.
            antenna.set3GPPCommunicationEnabled( antennaOwnerIsRadioMaster( antennaBean ) && is3GPPCapable( antennaBean ) && is3GPPCommunicationEnabled( antennaBean ) );
            antenna.setDCVoltageEnabled( getAlDcVoltageEnabled( antennaBean ) );
            if ( FlagManager.isLTE2273Supported() )
            {
                boolean used = antennaBean.isUsedInUtran();
                if ( used )
                {
                    validateUsedInFromSharedRadioInCell( antennaBean );
                }
                antenna.setUsedIn3G( used );
            }
        }

        // Checked once after all lines are processed, not per line.
        if ( myModel.usedIn3GColumnShown() )
        {
            validateAtLeastOneAntennaUsedIn3G( antennas );
        }
    }

    /**
     * Returns the DC voltage flag to store on the model. The owner settings check runs first and
     * stores a fault if DC is on while settings are off; the radio master check runs second. If
     * the antenna must have DC voltage but the SCF has it off, a fault is stored and true is
     * returned, so the model shows it on. Otherwise the SCF value is kept only when the hardware
     * is capable.
     */
    private boolean getAlDcVoltageEnabled( AntennaLineBean antennaBean )
    {
        if ( isAlDcVoltageEnabled( antennaBean ) && antennaOwnerIsRadioMaster( antennaBean ) )
        {
            AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );
            if ( !antennaBean.isDCVoltageEnabled() && antenna.isDCVoltageMustConfiguredEnable() )
            {
                storeErrorResult( antennaBean, "alDcVoltageEnabled", theRB.getString( "Prevalidation.ALM.DCVoltageMustEnabled_text" ) );
                return true;
            } else
            {
                // isDCVoltageCapable runs only when the SCF value is true, so its capability fault
                // is stored only for lines that ask for DC voltage.
                return antennaBean.isDCVoltageEnabled() && isDCVoltageCapable( antennaBean );
            }
        }
        return false;
    }

    /**
     * The two checks are independent, so one line can get two usedInUtran faults. One fires when
     * the antenna is not on a shared 3G radio, the other when it is neither used nor partially
     * used.
     */
    private void validateUsedInFromSharedRadioInCell( AntennaLineBean antennaBean )
    {
        AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );

        if ( antenna != null )
        {
            if ( !myModel.isAntennaFrom3GSharedRadio( antenna ) )
            {
                myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, antennaBean.getManagedObject().getDistName(),
                        "usedInUtran",
                                theRB.getString( "Prevalidation.ALM.UsedIn3GLTE3GSharedRadioModule_Text" ) ) );
            }
            if ( !antenna.isUsed() && !antenna.isPartiallyUsed() )
            {
                myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, antennaBean.getManagedObject().getDistName(),
                        "usedInUtran",
                                theRB.getString( "Prevalidation.ALM.UsedIn3GLTE3GInLTECell_Text" ) ) );
            }
        }
    }

    /**
     * Collects the antennas of every shared radio module the model reports as unused in 3G and
     * sorts them by AntennaModel's natural order, so faults come out in a stable order. It stores
     * one usedInUtran fault per antenna. The fault points at the matching ANTL bean's dist name
     * when there is one, else at the dist name the antenna kept from the SCF.
     */
    private void validateAtLeastOneAntennaUsedIn3G( List<AntennaLineBean> antennas )
    {
        Map<RFModel, List<AntennaModel>> unusedSharedRadios = myModel.getUnUsedIn3GSharedRfModels( true );

        List<AntennaModel> allAntennas = new ArrayList<AntennaModel>();
        unusedSharedRadios.values().forEach( allAntennas::addAll );

        Collections.sort( allAntennas );

        for ( AntennaModel antenna : allAntennas )
        {
            AntennaLineBean bean = getAntennaBean( antenna.getCommissioningName(), antennas );
            String distName = bean != null ? bean.getManagedObject().getDistName() : antenna.getDistNameFormSCF();
            myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, distName,
                    "usedInUtran", theRB.getString( "Prevalidation.ALM.UsedIn3GAtLeastOneAntenna_Text" ) ) );
        }
    }

    private boolean is3GPPCommunicationEnabled( AntennaLineBean antennaBean )
    {

        String _3gppCommunicationEnabled = antennaBean.get3GPPCommunicationEnabled();
        // Only an explicit "false" in any letter case disables; null or any other value counts as
        // enabled.
        return !"false".equalsIgnoreCase( _3gppCommunicationEnabled );
    }

    /**
     * Expects a model antenna for the bean, since the result of getAntenna is dereferenced. The
     * capability rule applies only to LTE macro products; on other products this returns true.
     */
    private boolean is3GPPCapable( AntennaLineBean antennaBean )
    {
        AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );
        if ( ProductInfo.isLTEMacro() && antenna.isPhysical3GPPCapable() == false && is3GPPCommunicationEnabled( antennaBean ) )
        {
            storeErrorResult( antennaBean, "communication3gppEnabled", theRB.getString( "Prevalidation.ALM.3GPPCapable_Text" ) );
            return false;
        }
        return true;
    }

    private boolean isDCVoltageCapable( AntennaLineBean antennaBean )
    {
        AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );

        // Same pattern as is3GPPCapable: only LTE macro products are checked, and the fault is
        // stored only when the SCF asks for DC voltage on hardware that lacks it.
        if ( ProductInfo.isLTEMacro() && antenna.isDCVoltageCapable() == false && antennaBean.isDCVoltageEnabled() )
        {
            storeErrorResult( antennaBean, "alDcVoltageEnabled", theRB.getString( "Prevalidation.ALM.DCCapable_Text" ) );
            return false;
        }

        return true;
    }

    /**
     * SW update, tilt and supervision need both a license and DC voltage allowed on some antenna
     * line; Rx signal level monitoring needs only the license. Expects the MRBTS to have a BTSSC
     * bean.
     */
    protected void updateAntennaLineFeatures( MRBTSBean mrBean, boolean isAlDcVoltageEnabled )
    {

        boolean isLicenseSupported = StaticInfo.isLicenseSupported();

        BTSSCBean btsscBean = mrBean.getBTSSCBean();

        myModel.setAntennaSwUpdateInUse( isAlDcVoltageEnabled && isLicenseSupported && btsscBean.getAldSwDownloadInUse() );
        myModel.setAntennaTiltSupportInUse( isAlDcVoltageEnabled && isLicenseSupported && btsscBean.getAldTiltSupportInUse() );
        myModel.setAntennaLineSupervisionInUse( isAlDcVoltageEnabled && isLicenseSupported && btsscBean.getAldSupervisionInUse() );
        myModel.setRxSignalLevelMonitoringInUse( isLicenseSupported && btsscBean.getRxSignalLevelMonitoringInUse() );
    }

    /**
     * Stores a fault and returns false only when the owner radio has antenna line settings
     * disabled yet the SCF enables DC voltage. In every other case it returns true, leaving the
     * final decision to the caller.
     */
    private boolean isAlDcVoltageEnabled( AntennaLineBean antennaBean )
    {
        AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );
        if ( antenna.getOwner().isEnableAntennaLineSettings() == false && antennaBean.isDCVoltageEnabled() )
        {
            myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, antennaBean.generateDistName(), "alDcVoltageEnabled", theRB.getString( "Prevalidation.ALM.EnableAntennalineSettings_Text" ) ) );
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as one antenna's owner has settings enabled. Antennas with no model
     * match are skipped, and an empty list gives false.
     */
    private boolean isAllEnableAntennaLineSettings( List<AntennaLineBean> antennas )
    {
        for ( AntennaLineBean antennaBean : antennas )
        {
            AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );
            if ( antenna != null && antenna.getOwner().isEnableAntennaLineSettings() )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Each ALD feature that the BTSSC has in use gets its own fault on the BTSSC dist name, all
     * with the same license text.
     */
    private void validateLicense( MRBTSBean mrBean )
    {
        if ( mrBean.getBTSSCBean().getAldSwDownloadInUse() )
        {
            myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, mrBean.getBTSSCBean().getManagedObject().getDistName(),
                    "aldSwDownloadEnabled", theRB.getString( "Prevalidation.ALM.LicenseNotApplicable_text" ) ) );
        }

        if ( mrBean.getBTSSCBean().getAldTiltSupportInUse() )
        {
            myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, mrBean.getBTSSCBean().getManagedObject().getDistName(), "antTiltSupportEnabled",
                    theRB.getString( "Prevalidation.ALM.LicenseNotApplicable_text" ) ) );
        }

        if ( mrBean.getBTSSCBean().getAldSupervisionInUse() )
        {
            myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, mrBean.getBTSSCBean().getManagedObject().getDistName(), "antLineSupervisionEnabled",
                    theRB.getString( "Prevalidation.ALM.LicenseNotApplicable_text" ) ) );
        }
    }

    @Override
    public void write( SCF bean, PageModel model )
    {
        myModel = (ALMModel) model;
        MRBTSBean mrBean = (MRBTSBean) bean;

        // Unchecked cast of the ANTL children; each is assumed to be an AntennaLineBean.
        List<AntennaLineBean> beans = (List) mrBean.getChilds( "ANTL" );
        for ( AntennaLineBean antennaBean : beans )
        {

            AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );

            if ( antenna == null )
            {
                theLogger.warn( "Antenna " + antennaBean.getCommissioningName() + " not found from configuration." );
                continue;
            }

            // Radio slave antennas never carry 3GPP communication or DC voltage in the written
            // file, matching the faults read raises for them.
            if ( !myModel.isRadioMaster( antenna.getOwner() ) )
            {
                antennaBean.set3GPPCommunicationEnabled( false );
                antennaBean.setDCVoltageEnabled( false );
            } else
            {
                antennaBean.set3GPPCommunicationEnabled( antenna.is3GPPCommunicationEnabled() );
                antennaBean.setDCVoltageEnabled( antenna.isDCVoltageEnabled() );
            }

            // When the used-in-3G column is hidden, usedInUtran is written as false rather than
            // left at the file's value.
            if ( FlagManager.isLTE2273Supported() )
            {
                if ( myModel.usedIn3GColumnShown() )
                {
                    antennaBean.setUsedInUtran( myModel.isAntennaUsedIn3G( antenna ) );
                } else
                {
                    antennaBean.setUsedInUtran( false );
                }
            }

            // Every written line gets automatic feeder voltage and the first value of the RTTD
            // range as round trip delay, whatever was read.
            antennaBean.setFeederVoltage( "Automatic" );
            antennaBean.setAntennaRoundTripDelay( RTTMeasurements.getRTTDRange()[0] );
        }

        // Feature flags are written back only when licensing applies and the BTS is not a lite
        // BTS; otherwise the BTSSC keeps its file values.
        if ( StaticInfo.isLicenseSupported() && !StaticInfo.isLiteBTS() )
        {
            mrBean.getBTSSCBean().setAldSwDownloadInUse( myModel.isAntennaSwUpdateInUse() );

            mrBean.getBTSSCBean().setAldTiltSupportInUse( myModel.isAntennaTiltSupportInUse() );

            mrBean.getBTSSCBean().setAldSupervisionInUse( myModel.isAntennaLineSupervisionInUse() );

            mrBean.getBTSSCBean().setRxSignalLevelMonitoringInUse( myModel.isRxSignalLevelMonitoringInUse() );
        }

    }

    /**
     * Linear search of the model antennas; returns the first with an equal commissioning name, or
     * null when none matches.
     */
    private AntennaModel getAntenna( String commissioningName )
    {
        for ( AntennaModel antenna : myModel.getAntennas() )
        {
            if ( antenna.getCommissioningName().equals( commissioningName ) )
            {
                return antenna;
            }
        }
        return null;
    }

    private AntennaLineBean getAntennaBean( String commissioningName, List<AntennaLineBean> beans )
    {
        for ( AntennaLineBean bean : beans )
        {
            if ( bean.getCommissioningName().equals( commissioningName ) )
            {
                return bean;
            }
        }
        return null;
    }

    /**
     * Compares every pair of lines. A line that shares a commissioning name with another distinct
     * bean gets one fault per such partner, created with false as first argument, unlike the true
     * used elsewhere. A pair A, B therefore yields two faults, one on each dist name. The text
     * names the radio module and antenna parameters when the bean has both.
     */
    private void checkDuplicateAntenna( List<AntennaLineBean> antennas, PageModel model )
    {
        Logger logger = Logger.getLogger( getClass() );
        for ( AntennaLineBean antennaBean : antennas )
        {
            if ( antennaBean != null )
            {
                for ( AntennaLineBean antBean : antennas )
                {
                    String text;
                    if ( !antennaBean.equals( antBean ) && antennaBean.getCommissioningName().equals( antBean.getCommissioningName() ) )
                    {
                        RAMLParameter paramAntId = antennaBean.getParameter( "antId" );
                        RAMLParameter paramFrId = antennaBean.getParameter( "rModId" );
                        if ( paramAntId != null && paramFrId != null )
                        {
                            text = TextUtils.format( "Prevalidation.DuplicateAntennaConnector_Text",
                                    paramFrId.getName(), paramFrId.getMetaData().getFullName(),
                                    paramAntId.getName(), paramAntId.getMetaData().getFullName() );
                        } else
                        {
                            text = TextUtils.format( "Prevalidation.DuplicateAntennaConnector_Text" );
                        }
                        model.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( false, antennaBean.generateDistName(), "", text ) );
                        logger.debug( text );
                    }
                }
            }
        }
    }

    /**
     * For an antenna whose owner is not the radio master, this stores a slave fault for 3GPP
     * communication ("true" in any case) and another for DC voltage, each only when the SCF
     * enables it, then returns false. An antenna with no model match counts as master.
     */
    private boolean antennaOwnerIsRadioMaster( AntennaLineBean antennaBean )
    {
        AntennaModel antenna = getAntenna( antennaBean.getCommissioningName() );
        if ( antenna != null && !myModel.isRadioMaster( antenna.getOwner() ) )
        {
            if ( "true".equalsIgnoreCase( antennaBean.get3GPPCommunicationEnabled() ) )
            {
                storeSlaveErrorResult( antennaBean, "communication3gppEnabled" );
            }

            if ( antennaBean.isDCVoltageEnabled() )
            {
                storeSlaveErrorResult( antennaBean, "alDcVoltageEnabled" );
            }
            return false;
        }
        return true;
    }

    protected void storeSlaveErrorResult( ManagedObjectBean bean, String param )
    {
        storeErrorResult( bean, param, get3gppAnddcVoltageAntennaFromRadioSlaveText() );
    }

    /**
     * Faults go to the model with the bean's generated dist name and true as first argument.
     */
    protected void storeErrorResult( ManagedObjectBean bean, String param, String text )
    {
        myModel.storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, bean.generateDistName(), param, text ) );
    }

    protected String get3gppAnddcVoltageAntennaFromRadioSlaveText()
    {
        return theRB.getString( "Prevalidation.ALS.3gppAnddcVoltageAntennaFromRadioSlave_Text" ); //$NON-NLS-1$
    }

    protected List<AntennaLineBean> getAntennaBeans( MRBTSBean btsBean )
    {
        return (List) btsBean.getChilds( "ANTL" ); //$NON-NLS-1$
    }

    /**
     * Returns null until read or write has run.
     */
    protected ALMModel getModel()
    {
        return myModel;
    }
}
