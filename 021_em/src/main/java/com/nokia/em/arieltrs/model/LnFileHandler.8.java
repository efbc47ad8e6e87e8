package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.pmconf.PmAdministrationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads and writes the transport configuration as RAML managed objects. Bad values from a file do
 * not stop parsing: each reader logs the error and sets myContentIncorrectFlag, and the affected
 * model value keeps what it had.
 */
public class LnFileHandler implements FileHandler
{
	/**
	* The RAML MO version of the current BTS.
	*/
	private String myRamlMoVersion = "";

	/* The model */
	private ArielModelRootImpl myRoot;
	private HwModelGroupImpl myHwModelGroup;
	private DcnModelGroupImpl myDcnModelGroup;
	private PmconfModelGroupImpl myPmconfModelGroup;

	/* Maps */
	private static final HashMap<Integer,String> myUnitTypeModelToScfMap = new HashMap<Integer,String>( 8 );
	private static final HashMap<Integer,String> myPdhLineTypeModelToScfMap = new HashMap<Integer,String>( 7 );
	private static final HashMap<Integer,String> myPdhLboModelToScfMap = new HashMap<Integer,String>( 5 );

	/* Flag indicating if SCF content is incorrect, i.e. parsed the content ok, but
	* values are corrupted.
	*/
	private boolean myContentIncorrectFlag = false;

	/* Logger */
	private Logger myLogger;

	/** BTS Id.<br>
	* Default BTS Id is zero: "0".
	*/
	private String myBTSId = "0";

	/* Validation context */
	private ValidationContext myContext;

	private void readIpseccPolicyLocalIpPort(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("localIpPort");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				// Inclusive range from -1 to 65535. Out-of-range or non-numeric input leaves the
				// policy value unchanged and flags the content. A missing parameter is skipped
				// without flagging. The other integer readers follow the same pattern with their
				// own bounds.
				if (val<-1 || val>65535)
				{
					throw new Exception("localIpPort range validation failed");
				}
				policy.setLocalIpPortImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("localIpPort parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyRemoteIpPort(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("remoteIpPort");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<-1 || val>65535)
				{
					throw new Exception("remoteIpPort range validation failed");
				}
				policy.setRemoteIpPortImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("remoteIpPort parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyNumber(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("policyNumber");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<0 || val>65535)
				{
					throw new Exception("policyNumber range validation failed");
				}
				policy.setPolicyNumberImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("policyNumber parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyProtocol(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("protocol");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				// Inclusive range from -1 to 254.
				if (val<-1 || val>254)
				{
					throw new Exception("protocol range validation failed");
				}
				policy.setProtocolImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("protocol parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyAntiReplayWindowSize(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("antiReplayWindowSize");
		if (parameter!=null)
		{
			try
			{
				// Enum.valueOf needs the exact, case-sensitive constant name. Any other text, or a
				// null value, throws and is caught below. The same applies to the other enum
				// readers.
				policy.setAntiReplayWindowSizeImpl(Enum.valueOf(IpSecPolicy.AntiReplayWindowSize.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("antiReplayWindowSize parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyAuthentication(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("authentication");
		if (parameter!=null)
		{
			try
			{
				// Any value other than "certificate" adds a validation entry and then throws. The
				// authentication setter is skipped, and the catch below also flags the content.
				if (!parameter.getValue().equals("certificate"))
				{
					myContext.add("securityPolicies", "IPsec supports only certificate based authentication in this release.", "FTM-1/IPSECC-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
					throw new PException("IPsec supports only certificate based authentication in this release.", 0);
				}
				policy.setAuthenticationImpl(Enum.valueOf(IpSecPolicy.Authentication.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("authentication parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyEncryptionMethod(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("encryptionMethod");
		if (parameter!=null)
		{
			try
			{
				policy.setEncryptionMethodImpl(Enum.valueOf(IpSecPolicy.EncryptionMethod.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("encryptionMethod parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyIkeEncryptionMethod(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("ikeEncryptionMethod");
		if (parameter!=null)
		{
			try
			{
				policy.setIkeEncryptionMethodImpl(Enum.valueOf(IpSecPolicy.IkeEncryptionMethod.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("ikeEncryptionMethod parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyIpSecStatus(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("ipSecStatus");
		if (parameter!=null)
		{
			try
			{
				policy.setIpSecStatusImpl(Enum.valueOf(IpSecPolicy.IpSecStatus.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("ipSecStatus parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyDpddelay(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("dpddelay");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				// Inclusive range from 10 to 360.
				if (val<10 || val>360)
				{
					throw new Exception("dpddelay range validation failed");
				}
				policy.setDpdDelayImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("dpddelay parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyDpdtimeout(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("dpdtimeout");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				// Inclusive range from 60 to 3600.
				if (val<60 || val>3600)
				{
					throw new Exception("dpdtimeout range validation failed");
				}
				policy.setDpdTimeoutImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("dpdtimeout parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicySaMaxLifeTime(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("saMaxLifeTime");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				// Inclusive range from 300 to 86400.
				if (val<300 || val>86400)
				{
					throw new Exception("saMaxLifeTime range validation failed");
				}
				policy.setSaMaxLifeTimeImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("saMaxLifeTime parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyIkeProtocol(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("ikeProtocol");
		if (parameter!=null)
		{
			try
			{
				policy.setIkeProtocolImpl(Enum.valueOf(IpSecPolicy.IkeProtocol.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("ikeProtocol parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void writePMTNL(RAMLCMData cmData)
	{
		PmAdministrationImpl pmAdmin = myPmconfModelGroup.getAdministration();

		// PMTNL object
		String moId = (String)pmAdmin.getObjectId();
		String rDN = convertLMOIDtoRelativeDN(moId);
		RAMLManagedObject mo = new RAMLManagedObject( rDN, "PMTNL", "update", cmData );

		// PMTNL "meas" list
		RAMLItemList list = new RAMLItemList();
		list.setName("meas");
		mo.addList(list);

		// PmConfigurations
		List<PmConfigurationImpl> pmConfigs = (List<PmConfigurationImpl>)(List)pmAdmin.getPmConfigurations();
		Iterator<PmConfigurationImpl> it = pmConfigs.iterator();
		while (it.hasNext()) {
			PmConfigurationImpl pmConfig = it.next();
			RAMLItem item = new RAMLItem();

			// measActivation
			boolean valActivation = pmConfig.getActivation();
			String strActivation = writeBooleanParameter(valActivation);
			item.addParameter( new RAMLParameter("measActivation", strActivation ) );

			// measInterval
			int valInterval = pmConfig.getInterval();
			// Written as a plain decimal, for example 15 becomes "15".
			String strInterval = "" + valInterval;
			item.addParameter( new RAMLParameter("measInterval", strInterval ) );

			// measType
			String strType = pmConfig.getMeasTypePDDBValue();
			item.addParameter( new RAMLParameter("measType", strType ) );

			// One item is written per configuration, in the order returned by the administration.
			list.add(item);
		}
	}

	private void readPMTNL(RAMLManagedObject mo)
	{
		if (!FlagManager.isPmConfigurationSupported())
		{
			// do not parse if support is not set
			return;
		}

		// parse PMTNL if op level ok
		if( mo.getMOClass().equals("PMTNL") && isOperationAttributeCorrect(mo) )
		{
			// readPmMeas relies on an administration existing, so one is created with an id and
			// default values the first time PMTNL is read.
			if( myPmconfModelGroup.getAdministration() == null )
			{
				PmAdministrationImpl pa = new PmAdministrationImpl(null,myPmconfModelGroup);
				pa.clearCopyFlag();
				myPmconfModelGroup.getDataMapper().createObjectId( pa );
				myPmconfModelGroup.setPmAdministration(pa);
				myPmconfModelGroup.getDataMapper().setDefaultValues( pa );
			}
			readPmMeas(mo);
		}
	}

	private void readPmMeas(RAMLManagedObject mo)
	{
		RAMLList list = mo.getList("meas");
		if( list == null || !(list instanceof RAMLItemList) )
			return;

		PmAdministrationImpl pa = myPmconfModelGroup.getAdministration();

		// If the file has no "meas" item list, the method returns before clearing, so existing
		// configurations are kept. Otherwise the file's list replaces them completely.
		Iterator it = ((RAMLItemList)list).getItems().iterator();

		// remove the pm configurations already present
		pa.clearAllPmConfigurations();

		while (it.hasNext())
		{
			RAMLItem item = (RAMLItem)it.next();

			PmConfigurationImpl pc = new PmConfigurationImpl(null,myPmconfModelGroup);
			pc.clearCopyFlag();
			pc.setPmAdministration(pa);
			pc.setObjectId( myPmconfModelGroup.getDataMapper().createObjectId(pc) );
			myPmconfModelGroup.getDataMapper().setDefaultValues( pc );
			// The administration is set before createObjectId and set again after
			// setDefaultValues. Keep both calls so the link to pa is the value that remains after
			// defaults are applied.
			pc.setPmAdministration(pa);

			// activation
			readPmConfigurationActivation(item,pc);

			// type
			readPmConfigurationType(item,pc);

			// interval
			readPmConfigurationInterval(item,pc);

			pa.addPmConfiguration(pc);
			myRoot.addObject(pc);
		}
	}

	private void readPmConfigurationActivation(RAMLItem item,PmConfigurationImpl pc)
	{
		try
		{
			RAMLParameter parameter = item.getParameter("measActivation");
			if( parameter != null )
				pc.setActivationImpl( readBooleanParameter(parameter.getValue()) );
		}
		catch (Exception e)
		{
			myContentIncorrectFlag = true;
			myLogger.error("Unsupported boolean parameter value for measActivation!",e);
		}
	}

	private void readPmConfigurationType(RAMLItem item,PmConfigurationImpl pc)
	{
		try
		{
			RAMLParameter parameter = item.getParameter("measType");
			if( parameter != null ) {
				// Only the first six characters of measType are stored. A value shorter than six
				// characters throws here, so the type keeps its default and the content is
				// flagged.
				String shortMeasType = parameter.getValue().substring(0,6);
				pc.setMeasurementTypeImpl( shortMeasType );
			}
		}
		catch (Exception e)
		{
			myContentIncorrectFlag = true;
			myLogger.error("Unsupported parameter value for measType!",e);
		}
	}

	private void readPmConfigurationInterval(RAMLItem item,PmConfigurationImpl pc)
	{
		try
		{
			RAMLParameter parameter = item.getParameter("measInterval");
			if( parameter != null )
				pc.setIntervalImpl(parameter.getValueAsInt());
		}
		catch (Exception e)
		{
			myContentIncorrectFlag = true;
			myLogger.error("Unsupported parameter value for measInterval!",e);
		}
	}

	/**
	* Sets BTS Id for this object.
	* Uses BtsIpInfo from Dcn configuration.
	*/
	private void setMyBTSId()
	{
		IpInfo btsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
		// Keeps the default "0" when there is no BtsIpInfo or it has no device id. Every
		// distinguished name written afterwards embeds this value.
		if (btsIpInfo != null && btsIpInfo.getDeviceId() != null)
		{
			myBTSId = btsIpInfo.getDeviceId();
		}
	}

	/**
	 * Write header information.
	 *
	 * @param cmData reference to RAMLCMData object
	 */
	private void writeHeader(RAMLCMData cmData)
	{
		// Generate the date String
		SimpleDateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm:ss");
		StringBuffer sb = new StringBuffer();
		// Produces a timestamp in the form yyyy-MM-ddTHH:mm:ss from local time.
		sb.append( sdfD.format( new Date(System.currentTimeMillis()) ) );
		sb.append("T");
		sb.append( sdfT.format( new Date(System.currentTimeMillis()) ) );

		// Log entry with action "created" or "modified"
		RAMLFile ramlFile = myRoot.getRAMLFile();
		RAMLLogEntry newLogEntry = new RAMLLogEntry();
		newLogEntry.setAppInfo( I18n.getI18n().getBundle(this.getClass()).getString("ManagerShortName_Text") );
		newLogEntry.setAppVersion( myRoot.getTrsApplication().getAppVersion() );
		newLogEntry.setDateTime( sb.toString() );
		newLogEntry.setUser( System.getProperty("user.name") );
		newLogEntry.setContent( "" );
		// "created" when the model was not loaded from a RAML file, "modified" otherwise.
		if (ramlFile==null)
			newLogEntry.setAction("created");
		else
			newLogEntry.setAction("modified");

		// Add log entry
		cmData.getHeader().addLog(newLogEntry);
	}

	private void writeNE(RAMLCMData cmData)
	{
		NetworkElementImpl ne = (NetworkElementImpl)myHwModelGroup.getNetworkElement();
		if( ne == null )
			return;

		// systemTitle, softwareReleaseVersion, userLabel, locationName
		String rDN = convertLMOIDtoRelativeDN("DN:");
		RAMLManagedObject mo = new RAMLManagedObject( rDN, "FTM", "update", cmData );
		mo.setParameter( new RAMLParameter("systemTitle", ne.getName() ) );
		// softwareReleaseVersion is written only when it is non-empty. The other fields are always
		// written.
		if (ne.getSwVersion()!=null && !ne.getSwVersion().isEmpty())
			mo.setParameter( new RAMLParameter("softwareReleaseVersion", ne.getSwVersion() ) );
		mo.setParameter( new RAMLParameter("userLabel", ne.getDescription() ) );
		mo.setParameter( new RAMLParameter("locationName", ne.getLocation() ) );

		// adaptationVersionMajor
		mo.setParameter( new RAMLParameter("adaptationVersionMajor", myRamlMoVersion) );
	}

	private void writeUnits(RAMLCMData cmData)
	{
		// Loop through all units, write unit settings
		List units = myHwModelGroup.getUnits();
		Iterator itUnits = units.iterator();
		while( itUnits.hasNext() )
		{
			UnitImpl unit = (UnitImpl)itUnits.next();

			// Relative DN of the unit
			String rDN = convertLMOIDtoRelativeDN("DN:UNIT-1");

			// Create RAML object
			RAMLManagedObject mo = new RAMLManagedObject( rDN, "UNIT", null, cmData );

			// Convert enum value
			String scfUnitType = (String)myUnitTypeModelToScfMap.get( new Integer(unit.getConfiguredType()) );

			// unitTypeExpected
			mo.setParameter( new RAMLParameter( "unitTypeExpected", scfUnitType ) );
		}
	}

	private void writeInterfaces(RAMLCMData cmData)
	{
		// get Interface objects list
		List interfaces = myHwModelGroup.getInterfaces();

		// loop through all interfaces, write interfaces settings
		for( int interfaceIndex = 0; interfaceIndex < interfaces.size(); interfaceIndex++ )
		{
			Interface _if = (Interface)interfaces.get(interfaceIndex);

			// PDH interfaces are written only when the PdhInterfacesSupported setting is on. When
			// it is off, a PDH interface falls through the remaining branches and nothing is
			// written for it.
			if( ( _if instanceof PdhInterface ) && myRoot.getSettings().get("PdhInterfacesSupported",false))
			{
				// pdh interface
				PdhInterfaceImpl pdhIf = (PdhInterfaceImpl)_if;
				writePPTT(cmData,pdhIf);
			}
			else if( _if instanceof SdhInterface )
			{
				// not used, not written
			}
			else if( _if instanceof EthernetInterface )
			{
				// ethernet interface
				EthernetInterfaceImpl ethIf = (EthernetInterfaceImpl)_if;
				writeETHLK(cmData,ethIf);
			}
		}
	}

	/**
	 * Converts Ariel LMO ID to SCF Relative Distinguished Name.
	 *
	 * @param lmoId	model LMO ID
	 * @return	LMO ID converted to Relative Distinguished Name
	 */
	private String convertLMOIDtoRelativeDN( String lmoId )
	{
		// Only the leading "DN:" is rewritten, so this depends on myBTSId being set before
		// writing. With the default id, "DN:UNIT-1" becomes "LNBTS-0/FTM-1/UNIT-1", or
		// "MRBTS-0/LNBTS-0/FTM-1/UNIT-1" when the MRBTS setting is on. Ids without "DN:" pass
		// through unchanged.
		StringBuffer res = new StringBuffer(lmoId);

		if (myRoot.getSettings().get("NewMrbtsRootObjectSupported", false))
		{
			if( lmoId.equals( "DN:" ) ) {
				return "MRBTS-" + myBTSId + "/" + "LNBTS-" + myBTSId + "/" + "FTM-1";
			}
			if( lmoId.startsWith( "DN:" ) ) {
				res.replace( 0, 3, "MRBTS-" + myBTSId + "/" + "LNBTS-" + myBTSId + "/" + "FTM-1" + "/" );
			}
		}
		else
		{
			if( lmoId.equals( "DN:" ) ) {
				return "LNBTS-" + myBTSId + "/" + "FTM-1";
			}
			if( lmoId.startsWith( "DN:" ) ) {
				res.replace( 0, 3, "LNBTS-" + myBTSId + "/" + "FTM-1" + "/" );
			}
		}
		return res.toString();
	}

	/**
	 * Converts SCF Relative Distinguished Name to Ariel LMO ID.
	 *
	 * @param rDN	relative Distinguished Name of SCF MO
	 * @return	rDN converted to Ariel LMO ID
	 */
	private String convertRelativeDNtoLMOID( String rDN )
	{
		// Strips everything up to and including the first "FTM-1/" and puts "DN:" in its place.
		// For example, "LNBTS-0/FTM-1/ETHLK-1-1" becomes "DN:ETHLK-1-1" (index 8, so characters 0
		// to 13 are replaced). A name without LNBTS is returned unchanged.
		StringBuffer res = new StringBuffer(rDN);
		// A name that starts directly at FTM-1 has no LNBTS parent. It is still converted, but the
		// content is flagged as incorrect. The 6 removed characters are "FTM-1/", so
		// "FTM-1/PPTT-1-1" becomes "DN:PPTT-1-1", and a bare "FTM-1" becomes "DN:".
		if( rDN.startsWith( "FTM-1" ) ) {
			// transform to title containing LNBTS:
			res.replace(0, 6, "DN:" );
			myLogger.error("Distname value does not contains LNBTS parent object.");
			myContentIncorrectFlag = true;
		}
		else if( rDN.contains( "LNBTS" ) ) {
			// transform to root title
			// find the RDN section of FTM-1
			int indLNBTSRDN = res.indexOf( "FTM-1" + "/" );
			// An LNBTS name with no "FTM-1/" part, such as "LNBTS-0/FTM-1", maps to the root id.
			if( indLNBTSRDN == -1 ) {
				return "DN:";
			}
			res.replace(0, ( indLNBTSRDN + 6 ), "DN:" );
		}
		return res.toString();
	}

	private void writePPTT(RAMLCMData cmData,PdhInterfaceImpl pIf)
	{
		// Get primary object Id
		String rDN = convertLMOIDtoRelativeDN( pIf.getPrimaryObjectId().toString() );

		// Create RAML object
		RAMLManagedObject mo = new RAMLManagedObject(rDN, "PPTT", "update", cmData );

		// unitId and intId
		setUnitAndIfParameters(mo,pIf.getUnit().getSlot(),pIf.getPosition());

		// Administrative state
		if( pIf.isInUse() )
			mo.setParameter( new RAMLParameter("administrativeState", "unlocked" ) );
		else
			mo.setParameter( new RAMLParameter("administrativeState", "locked" ) );

		// Frame Type
		String scfPdhLineType = (String)myPdhLineTypeModelToScfMap.get( new Integer( pIf.getFrameType() ) );
		mo.setParameter( new RAMLParameter("pdhLineType", scfPdhLineType ) );

		// LBO only for interface type 2
		if( pIf.getType() == 2 ) {
			String scfLbo = (String)myPdhLboModelToScfMap.get( new Integer( pIf.getLineBuildOut() ) );
			mo.setParameter( new RAMLParameter("pdhLbo", scfLbo) );
		}
	}

	private void writeETHLK(RAMLCMData cmData,EthernetInterfaceImpl ethIf)
	{
		// Get primary object Id
		String rDN = convertLMOIDtoRelativeDN( ethIf.getPrimaryObjectId().toString() );

		// Create RAML object
		RAMLManagedObject mo = new RAMLManagedObject(rDN, "ETHLK", "update", cmData );

		// Administrative state
		if( ethIf.isInUse() )
			mo.setParameter( new RAMLParameter("administrativeState","unlocked") );
		else
			mo.setParameter( new RAMLParameter("administrativeState","locked") );

		// speedAndDuplex
		EthernetInterface.SpeedAndDuplex sd = ethIf.getSpeedAndDuplex();
		mo.setParameter( new RAMLParameter("speedAndDuplex", convertSpeedAndDuplexToString(sd)) );

		// powerInUse is written only when all three conditions hold: an FTFB unit is installed,
		// the name contains ETHLK-1-1, and the PowerOverEthernetSupported setting is on.
		if( this.isFtfbUnitInstalled() &&
			rDN.contains("ETHLK-1-1") &&
			myRoot.getSettings().get("PowerOverEthernetSupported",false))
		{
			// powerInUse
			boolean powerInUse = ethIf.isPowerInUse();
			String value = writeBooleanParameter(powerInUse);
			mo.setParameter( new RAMLParameter("powerInUse", value));
		}
	}

	private String convertSpeedAndDuplexToString(EthernetInterface.SpeedAndDuplex sd)
	{
		switch (sd)
		{
		case FULL_1000 : return "1000MBIT_FULL";
		case FULL_100 : return "100MBIT_FULL";
		case FULL_10 : return "10MBIT_FULL";
		case AUTODETECT : return "AUTODETECT";
		// Any speed and duplex value not listed here is written as an empty string.
		default: return "";
		}
	}

}
