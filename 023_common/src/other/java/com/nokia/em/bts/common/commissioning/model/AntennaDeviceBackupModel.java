package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a copy of an antenna line device's attributes so edits can be undone with revertData; tilt
 * fields are filled only for TiltModel devices.
 */
public class AntennaDeviceBackupModel
{
    private String myAntennaModelNumber;
    private String myAntennaSerialNumber;
    private Double myAntennaBearing;
    private String myInstallationDate;
    private String myInstallerId;
    private String myBTSId;
    private String mySectorId;
    private String myAntennaType;
    private String myAntennaTechnology;
    private String myAntennaLocation;
    private String myAntennaHeight;
    private List<AntennaBand> myAntennaBandList;
    /**
     * Starts from the null configuration file, not Java null, so a revert from a backup that was
     * never filled in still passes an object.
     */
    private TiltConfigurationFile myConfigurationFile = TiltConfigurationFile.createNullConfigurationFile();
    private BigDecimal myMechanicalAngle;
    private BigDecimal myMinAngle;
    private BigDecimal myMaxAngle;
    private BigDecimal myTiltAngle;
    private boolean myCalibrate;
    
    /**
     * Backs up data from Antenna Line Device model to this backup model.
     */
    public void generateData( AntennaLineDeviceModel aldModel )
    {
        setAntennaModelNumber( aldModel.getAntennaModelNumber() );
        setAntennaSerialNumber( aldModel.getAntennaSerialNumber() );
        setAntennaBearing( aldModel.getAntennaBearing() );
        setInstallationDate( aldModel.getInstallationDate() );
        setInstallerID( aldModel.getInstallerID() );
        setBTSID( aldModel.getBTSID() );
        setSectorID( aldModel.getSectorID() );
        
        if( aldModel instanceof TiltModel )
        {
            final TiltModel tiltModel = (TiltModel)aldModel;
            
            setAntennaType( tiltModel.getAntennaType() );
            setAntennaTechnology( tiltModel.getAntennaTechnology() );
            setAntennaLocation( tiltModel.getAntennaLocation() );
            setAntennaHeight( tiltModel.getAntennaHeight() );
            
            // Tilt related
            setConfigurationFile( tiltModel.getConfigurationFile() );
            setMechanicalAngle( tiltModel.getMechanicalAngle() );
            setMinAngle( tiltModel.getMinAngle() );
            setMaxAngle( tiltModel.getMaxAngle() );
            setTiltAngle( tiltModel.getTiltAngle() );
            setCalibrate( tiltModel.getCalibrate() );
            
        }
        
        // Band information related
        setAntennaBands( new ArrayList<AntennaBand>( aldModel.getAntennaBands( true ) ) );
    }
    
    /**
     * Reverts data from Antenna backup model to Antenna Line Device model.
     */
    public void revertData( AntennaLineDeviceModel aldModel )
    {
        // Numeric values go back as strings from the getters; a field that was null is put as a
        // null value, not left out.
        final Map< String, String > attributes = new HashMap< String, String >();

        attributes.put( "AntennaModel", getAntennaModelNumber() );
        attributes.put( "AntennaSerialNumber", getAntennaSerialNumber() );
        attributes.put( "AntennaBearing", getAntennaBearing() );
        attributes.put( "InstallationDate", getInstallationDate() );
        attributes.put( "InstallerID", getInstallerID() );
        attributes.put( "BaseStationID", getBTSID() );
        attributes.put( "SectorID", getSectorID() );
        
        if( aldModel instanceof TiltModel )
        {
            attributes.put( "AntennaType", getAntennaType() );
            attributes.put( "AntennaTechnology", getAntennaTechnology() );
            attributes.put( "AntennaLocation", getAntennaLocation() );
            attributes.put( "AntennaHeight", getAntennaHeight() );
            
            // Tilt related
            attributes.put( "MechanicalTiltAngle", getMechanicalAngle() );
            attributes.put( "MinimumTiltAngle", getMinAngle() );
            attributes.put( "MaximumTiltAngle", getMaxAngle() );
            attributes.put( "TiltAngle", getTiltAngle() );
        }
        
        // Written quietly so restoring the backup does not count as a user edit; the configuration
        // file and calibrate flag are set normally afterwards.
        aldModel.updateCustomAttributesQuietly( attributes );
         
        if( aldModel instanceof TiltModel )
        {
            final TiltModel tiltModel = (TiltModel)aldModel;
            
            tiltModel.setConfigurationFile( getConfigurationFile() );
            tiltModel.setCalibrate( getCalibrate() );
        }
        
        // Band information related
        aldModel.setAntennaBands( getAntennaBands() != null ? new ArrayList<AntennaBand> ( getAntennaBands() ) : new ArrayList<AntennaBand>() );
    }    
    
    /**
     * @return the myAntennaModelNumber
     */
    public String getAntennaModelNumber()
    {
        return myAntennaModelNumber;
    }

    /**
     * @param antennaModelNumber the myAntennaModelNumber to set
     */
    public void setAntennaModelNumber( String antennaModelNumber )
    {
        myAntennaModelNumber = antennaModelNumber;
    }

    /**
     * @return the myAntennaSerialNumber
     */
    public String getAntennaSerialNumber()
    {
        return myAntennaSerialNumber;
    }

    /**
     * @param antennaSerialNumber the myAntennaSerialNumber to set
     */
    public void setAntennaSerialNumber( String antennaSerialNumber )
    {
        myAntennaSerialNumber = antennaSerialNumber;
    }

    /**
     * @return the myAntennaBearing
     */
    public String getAntennaBearing()
    {
        // The Double is kept so it round-trips; its toString gives forms like "45.0" or scientific
        // notation for very small or very large values.
        return myAntennaBearing!=null ? myAntennaBearing.toString() : null;
    }

    /**
     * @param antennaBearing the myAntennaBearing to set
     */
    public void setAntennaBearing(Double antennaBearing)
    {
        myAntennaBearing = antennaBearing;
    }

    /**
     * @return the myInstallationDate
     */
    public String getInstallationDate()
    {
        return myInstallationDate;
    }

    /**
     * @param installationDate the myInstallationDate to set
     */
    public void setInstallationDate( String installationDate )
    {
        myInstallationDate = installationDate;
    }

    /**
     * @return the myInstallerId
     */
    public String getInstallerID()
    {
        return myInstallerId;
    }

    /**
     * @param installerId the myInstallerId to set
     */
    public void setInstallerID( String installerId )
    {
        myInstallerId = installerId;
    }

    /**
     * @return the myBTSId
     */
    public String getBTSID()
    {
        return myBTSId;
    }

    /**
     * @param BTSId the myBTSId to set
     */
    public void setBTSID( String BTSId )
    {
        myBTSId = BTSId;
    }

    /**
     * @return the mySectorId
     */
    public String getSectorID()
    {
        return mySectorId;
    }

    /**
     * @param sectorId the mySectorId to set
     */
    public void setSectorID( String sectorId )
    {
        mySectorId = sectorId;
    }

    /**
     * @return the myAntennaType
     */
    public String getAntennaType()
    {
        return myAntennaType;
    }

    /**
     * @param antennaType the myAntennaType to set
     */
    public void setAntennaType( String antennaType )
    {
        myAntennaType = antennaType;
    }

    /**
     * @return the myAntennaTechnology
     */
    public String getAntennaTechnology()
    {
        return myAntennaTechnology;
    }

    /**
     * @param antennaTechnology the myAntennaTechnology to set
     */
    public void setAntennaTechnology( String antennaTechnology )
    {
        myAntennaTechnology = antennaTechnology;
    }

    /**
     * @return the myAntennaLocation
     */
    public String getAntennaLocation()
    {
        return myAntennaLocation;
    }

    /**
     * @param antennaLocation the myAntennaLocation to set
     */
    public void setAntennaLocation( String antennaLocation )
    {
        myAntennaLocation = antennaLocation;
    }

    /**
     * @return the myAntennaHeight
     */
    public String getAntennaHeight()
    {
        return myAntennaHeight;
    }

    /**
     * @param antennaHeight the myAntennaHeight to set
     */
    public void setAntennaHeight( String antennaHeight )
    {
        myAntennaHeight = antennaHeight;
    }

    /**
     * @return the myAntennaBandList
     */
    public List<AntennaBand> getAntennaBands()
    {
        return myAntennaBandList;
    }

    /**
     * @param antennaBandList the myAntennaBandList to set
     */
    public void setAntennaBands( List<AntennaBand> antennaBandList )
    {
        myAntennaBandList = antennaBandList;
    }

    /**
     * @return the myConfigurationFile
     */
    public TiltConfigurationFile getConfigurationFile()
    {
        return myConfigurationFile;
    }

    /**
     * @param configurationFile the myConfigurationFile to set
     */
    public void setConfigurationFile( TiltConfigurationFile configurationFile )
    {
        myConfigurationFile = configurationFile;
    }

    /**
     * @return the myMechanicalAngle
     */
    public String getMechanicalAngle()
    {
        // BigDecimal.toString can give exponent notation, such as "1E+1", for some scales.
        return myMechanicalAngle!=null ? myMechanicalAngle.toString() : null;
    }

    /**
     * @param mechanicalAngle the myMechanicalAngle to set
     */
    public void setMechanicalAngle(BigDecimal mechanicalAngle)
    {
        myMechanicalAngle = mechanicalAngle;
    }

    /**
     * @return the myMinAngle
     */
    public String getMinAngle()
    {
        return myMinAngle!=null ? myMinAngle.toString() : null;
    }

    /**
     * @param minAngle the myMinAngle to set
     */
    public void setMinAngle(BigDecimal minAngle)
    {
        myMinAngle = minAngle;
    }

    /**
     * @return the myMaxAngle
     */
    public String getMaxAngle()
    {
        return myMaxAngle!=null ? myMaxAngle.toString() : null;
    }

    /**
     * @param maxAngle the myMaxAngle to set
     */
    public void setMaxAngle(BigDecimal maxAngle)
    {
        myMaxAngle = maxAngle;
    }

    /**
     * @return the myTiltAngle
     */
    public String getTiltAngle()
    {
        return myTiltAngle!=null ? myTiltAngle.toString() : null;
    }

    /**
     * @param tiltAngle the myTiltAngle to set
     */
    public void setTiltAngle(BigDecimal tiltAngle)
    {
        myTiltAngle = tiltAngle;
    }
    
    /**
     * @return the myCalibrate
     */
    public boolean getCalibrate()
    {
        return myCalibrate;
    }

    /**
     * @param calibrate the myCalibrate to set
     */
    public void setCalibrate( boolean calibrate )
    {
        myCalibrate = calibrate;
    }
}
