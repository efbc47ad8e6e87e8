/*
 * Turns an alarm's local managed-object id into the localized source text shown in the alarm list
 * table. createSourceInformationForTRS reads the id from the alarm and splits it with
 * getTypeFromLocalMoid and getIdFromLocalMOID into a type token and an id tail. A long if/else
 * chain then picks a resource bundle key for that type. The id tail is usually cut at "-" by
 * getParams into positional MessageFormat arguments for localizeAlarmSource; some ATM-related
 * types first test the tail's numeric second part or a "K:" token to choose the key and reshape
 * the arguments. OAM types climb the "/" hierarchy with getParentLocalMoid to gather each
 * ancestor's id, and the only shared state is the static bundle loaded with the class.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * The class is for handling the LocalMoId in TRS and convert it to the text string used in table view in alarm list.
 */
public final class TRSAlarmHandler
{
    /**
     * Looked up once, when the class is initialized; every localized text this class produces
     * comes from this bundle through localizeAlarmSource.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(TRSAlarmHandler.class);

    /**
     * You can't instantiate the class, all interface is static.
     */
    private TRSAlarmHandler()
    {
    }
    
    /**
     * @param alarm
     * @return the localized source info text for TRS platform. If the local moid is <code>null</code> or unknown then {@link TRSAlarmSourceConstants#ALARM_SOURCE_NE} will be returned.
     */
    public static String createSourceInformationForTRS(Alarm alarm)
    {
        String localMOID = alarm.getObject();

        // A missing id and the literal "Coreasset_Unknown" are handled alike: the NE constant
        // itself is returned, without a bundle lookup.
        if (localMOID == null || "Coreasset_Unknown".equals(localMOID))
        {
            Logger.getLogger(TRSAlarmHandler.class).error("Could not create alarm source text: localMoid is null or empty");
            return TRSAlarmSourceConstants.ALARM_SOURCE_NE;
        }

        // GET TYPE AND ID FROM LOCALMOID
        String sourceType = getTypeFromLocalMoid(localMOID);
        // For example "A-1/IMAL-4-7" yields the type "IMAL" and the id "4-7"; both are taken from
        // the segment after the last "/".
        String sourceId = getIdFromLocalMOID(localMOID);

        // Every branch below overwrites this value, so the initial empty string is never returned.
        String localizedId = "";

        // CHECK SOURCE TYPE AND CREATE DESCRIPTION
        if (sourceType.equals(TRSAlarmSourceConstants.MO_FTM) || localMOID.startsWith("NE-FTM"))
        {
            localizedId = getLocalizedNeAlarmSource();
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_STPG) || sourceType.equals(TRSAlarmSourceConstants.MO_SYNC))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_SYNC);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_INTP))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_INTP);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_PPTT))
        {
            // The id tail is split at "-", and each part fills one placeholder of the interface
            // text in order.
            localizedId = getLocalizedPhysicalInterfaceSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_TWAMP))
        {
            localizedId = getLocalizedRttMeasumentSessionSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_ETHLK))
        {
            localizedId = getLocalizedEthernetInterfaceSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_IEIF))
        {
            localizedId = getLocalizedEthernetDcnInterfaceSource();
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_IVIF))
        {
            localizedId = getLocalizedVlanInterfaceSource();
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_A2ST))
        {
            localizedId = getLocalizedVciAlarmSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_PWMP))
        {
            localizedId = getLocalizedPwAlarmSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_BFD))
        {
            // The id tail is passed as one single argument here, unsplit, so "1-2" fills only the
            // first placeholder as "1-2".
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_BFD, sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_BFDGRP))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_BFD_GROUP, sourceId);
        }
        else if ("SPTT".equals(sourceType) || "SMTT".equals(sourceType) || "SVTT".equals(sourceType) || "IMAL".equals(sourceType))
        {
            localizedId = getLocalizedPhysicalInterfaceSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_IMAG))
        {
            localizedId = getLocalizedImagAlarmSource(sourceId);
        }
        else if ("STPU".equals(sourceType))
        {
            // Applying getIdFromLocalMOID to the tail drops its first "-" part, e.g. "1-2-3"
            // becomes "2-3" and formats with the arguments 2 and 3.
            localizedId = getLocalizedPhysicalInterfaceSource(getIdFromLocalMOID(sourceId));
        }
        else if (TRSAlarmSourceConstants.MO_QOS.equals(sourceType))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_QOS);
        }
        else if (TRSAlarmSourceConstants.MO_CERTH.equals(sourceType))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_CERTH);
        }
        else if ("EQHO".equals(sourceType))
        {
            localizedId = getLocalizedNeAlarmSource();
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_PWNE))
        {
            localizedId = getLocalizedPwNeAlarmSource();
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_PWTIP))
        {
            localizedId = getLocalizedPwTunnelAlarmSource(sourceId);
        }
        else if ("P3LP".equals(sourceType))
        {
            // As with STPU, the first "-" part is dropped, but the rest goes in as one argument
            // rather than being split.
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_PPP_IFACE, getIdFromLocalMOID(sourceId));
        }
        else if ("P3SL".equals(sourceType))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_P3SL, getIdFromLocalMOID(sourceId));
        }
        else if ("P3ML".equals(sourceType))
        {
            String iface = getIdFromLocalMOID(sourceId);
            // The part after the first "-" is read as a number: for "x-2" the value 2 is shown,
            // while "x-1" formats the text with an empty argument.
            Integer id = Integer.valueOf(iface);
            if (id.intValue() > 1)
            {
                localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_P3ML, getIdFromLocalMOID(sourceId));
            }
            else
            {
                // Passing "" still counts as one argument, so the text is formatted and its first
                // placeholder becomes empty.
                localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_P3ML, "");
            }
        }
        else if ("TOPIK".equals(sourceType) || TRSAlarmSourceConstants.MO_TOPP.equals(sourceType) || TRSAlarmSourceConstants.MO_TOPF.equals(sourceType) || TRSAlarmSourceConstants.MO_TOPB.equals(sourceType))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_TOP);
        }
        else if ("OSPFV2".equals(sourceType))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_OSPF);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_TCTT))
        {
            // The first "-" part is removed before the ATM checks, which then see only the
            // remaining parts.
            localizedId = getLocalizedAtmAlarmSource(getIdFromLocalMOID(sourceId));
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_VPTT))
        {
            localizedId = getLocalizedVpiAlarmSource(sourceId);
        }
        else if ("FUUT".equals(sourceType) || "IFPG".equals(sourceType))
        {
            localizedId = getLocalizedPhysicalInterfaceSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_UNIT))
        {
            localizedId = getLocalizedUnitAlarmSource(sourceId);
        }
        else if ("IKESA".equals(sourceType))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IKESA, sourceId);
        }
        else if ("CESPW".equals(sourceType))
        {
            localizedId = getLocalizedPwAlarmSource(sourceId);
        }
        else if ("CESPWT".equals(sourceType))
        {
            localizedId = getLocalizedCesPwTunnelAlarmSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_OAMMD))
        {
            localizedId = getLocalizedOamDomainAlarmSource(sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_OAMMA))
        {
            // The OAM branches get the whole local moid, not the id tail, because they need the
            // ids of ancestor segments separated by "/".
            localizedId = getLocalizedOamAssociationAlarmSource(localMOID);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_OAMMEP))
        {
            localizedId = getLocalizedOamEndpointAlarmSource(localMOID);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_OAMFLM))
        {
            localizedId = getLocalizedOamFlmSessionAlarmSource(localMOID);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_OAMDM))
        {
            localizedId = getLocalizedOamDmSessionAlarmSource(localMOID);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_IPSECC))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IPSEC, sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_IPNO))
        {
            localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IPNO, sourceId);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_BTOOTH))
        {
        	localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_BTOOTH);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_CESIF))
        {
        	localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_CESIF);
        }
        else if (sourceType.equals(TRSAlarmSourceConstants.MO_RSTP))
        {
        	localizedId = localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_RSTP);
        }
        else
        {
            // Types without a branch show the raw local moid unchanged.
            localizedId = localMOID;
        }

        return localizedId;
    }

    /**
     * Returns the type of a TRS _LOCAL_ Moid.
     * @param localMoid
     * @return the type of a TRS local moid, <code>null</code> if the localmoid is <code>null</code>, {@link TRSAlarmSourceConstants#MO_FTM} if it is empty, "DN:" or "FTM".
     * @see #getIdFromLocalMOID(String)
     */
    public static String getTypeFromLocalMoid(String localMoid)
    {
        if (null == localMoid) 
        {
            return null;
        }
        else if (localMoid.length() == 0 || "DN:".equals(localMoid) || "FTM".equals(localMoid)) 
        {
            return TRSAlarmSourceConstants.MO_FTM;
        }
        
        // The type sits in the last "/" segment; without a "/", it starts after the first ":".
        int startIdx = localMoid.lastIndexOf('/');

        if (startIdx == -1)
        {
            startIdx = localMoid.indexOf(':');
        }

        // If neither "/" nor ":" occurs, startIdx is -1 and the increment makes it 0, so the type
        // is read from the start.
        startIdx++;
        int endIdx = localMoid.indexOf('-', startIdx);
        // For "DN:SPTT-1-2" the start is 3 and the first "-" after it is at 7, giving "SPTT".
        return localMoid.substring(startIdx, endIdx);
    }

    /**
     * Returns the ID part of the TRS _LOCAL_ moid.
     * @param localMoid 
     * @return The id part of the local moid, <code>null</code> if the localmoid is <code>null</code> or empty.
     * @see #getTypeFromLocalMoid(String)
     */
    public static String getIdFromLocalMOID(String localMoid)
    {
        if (null == localMoid || localMoid.length() == 0) 
        {
            return null;
        }
        
        // Locates the start of the last segment just as getTypeFromLocalMoid does, so both methods
        // read the same segment.
        int startIdx = localMoid.lastIndexOf('/');

        if (-1 == startIdx)
        {
            startIdx = localMoid.indexOf(':');
        }

        // Finds the first "-" after the segment start; the id is everything after it, e.g.
        // "A-1/IMAL-4-7" gives "4-7".
        startIdx = localMoid.indexOf('-', startIdx + 1);

        // When no "-" follows, startIdx is -1 and the whole string is returned, so "3" yields "3";
        // callers rely on this when they apply the method to a tail a second time.
        return localMoid.substring(startIdx + 1);
    }
    
    /**
     * Returns the local moid up to its last "/", or <code>null</code> if the localmoid is <code>null</code> or empty.
     */
    public static String getParentLocalMoid(String localMoid)
    {
    	if(null == localMoid || localMoid.length() == 0)
    	{
    		return null;
    	}
    	
    	// For example "A-1/B-2/C-3" gives "A-1/B-2"; each chained call removes one more level.
    	String parentLocalMoid = localMoid.substring(0, localMoid.lastIndexOf('/'));
    	
    	return parentLocalMoid;
    }

    /**
     * Builds the string, replaces possible place holders by passed <code>param</code>.
     * @param idKey the key to look for in the resource bundle
     * @param param optional list of parameters for place holders. If none are given the text is not formatted.
     * @return the as <code>String</code> localized of the <code>idKey</code>, placeholders replaced.
     */
    private static String localizeAlarmSource( String idKey, Object... param)
    {
        // Without arguments the bundle text is returned as stored, so placeholders such as {0} and
        // apostrophes stay literal.
        String text = theRB.getString(idKey);

        // An array passed in directly becomes the whole argument list; a null array from getParams
        // also means no formatting.
        if( param != null && param.length>0)
        {
            text = MessageFormat.format(text, param);
        }

        return text;
    }

    /**
     * Parses the given string apart by splitting each part by "-". 
     * @param 	queue string to split apart
     * @return <code>null</code> if the passed string is <code>null</code> or empty, otherwise the array containing the splitted parts. 
     */
    private static Object[] getParams(String queue)
    {
    	Object[] params = null;
    	
        if (queue == null || queue.length()==0) 
        {
            return null;
        }
        List<String> list = new ArrayList<String>();
        // String.split drops trailing empty parts, so "1-2-" gives two elements; the parts stay
        // Strings, so MessageFormat prints them exactly as written.
        String[] moParams = queue.split("-");
        for (String parm : moParams)
        {
            list.add(parm);
        }
        params = list.toArray();
        return params;
    }

    /**
     * Splits the id into its parts; with three parts the third one is read as hex and replaced by two decimal values.
     */
    private static Object[] convertHexParams(String sourceId)
    {
        Object[] params = getParams(sourceId);
        List<String> list = new ArrayList<String>();
        for (Object p : params)
        {
        	list.add(p.toString());
		}
        
        // Only an id of exactly three parts is converted; ids with any other count are returned
        // unchanged as strings.
        if (params.length == 3)
        {
            // There is hex parameter or parameters.
            list.remove(2);
            String hexstring = (String) params[2];
            // Characters 0 and 1 and then characters 2 to 4 of the third part are read as hex,
            // e.g. "1-2-0A01F" gives "1", "2", "10", "31".
            list.add(Integer.toString(Integer.parseInt(hexstring.substring(0, 2), 16)));
            list.add(Integer.toString(Integer.parseInt(hexstring.substring(2, 5), 16)));
        }
		return list.toArray();
    }

    /**
     * @param param
     * @return <code>true</code> if the parameter is non <code>null</code>, non empty and its second "-" separated part is at least 76.
     */
    private static boolean containsPwTunnelParam(String param)
    {
        if (null != param && param.length() != 0)
        {
            String[] moParams = param.split("-");
            // Tests the second "-" part, e.g. "1-80" is true and "1-40" is false.
            if (Integer.parseInt(moParams[1]) >= 76)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param param
     * @return <code>true</code> if the parameter is non <code>null</code>, non empty and its second "-" separated part is at least 33.
     */
    private static boolean containsImaGroupParam(String param)
    {
    	
    	if (null != param && param.length() != 0)
        {
            String[] moParams = param.split("-");
            // Same test as containsPwTunnelParam with a lower bound, so any value of 76 or more
            // passes both; the callers' order of checks decides which key wins.
            if (Integer.parseInt(moParams[1]) >= 33)
            {
                return true;
            }
    	}
    	return false;
    }
    
    /**
     * Checks if a VC-12 parameter is available, i.e. a space separated token starting with "K:".
     * @param queue
     * @return <code>true</code> if the parameter is non <code>null</code>, non empty and contains such a token.
     */
    private static boolean containsVc12Param(String queue)
    {

    	if (queue == null || queue.length()==0) 
        {
            return false;
        }
    	
    	// The tokens are split on spaces, not on "-", so the "K:" token must follow a space or
    	// start the string.
    	StringTokenizer tk = new StringTokenizer(queue, " ");
    	while (tk.hasMoreTokens())
    	{
    	    final String param = tk.nextToken().trim();
    	    if(param.startsWith("K:"))
    	    {
    	    	return true;
    	    }     	    
    	}

    	return false;
    }

    /**
     * Replaces a "K:" parameter by its interface, mux and channel indexes.
     * @param params
     * @return the parameters with the "K:" parameter split up
     */
    private static Object[] splitVc12Param(Object[] params)
    {
    	// Room for two more elements, because one "K:" entry becomes three values.
    	Object[] splittedParams = new Object[params.length + 2];

		int splitIdx = 0, idx = 0;
		while (idx < params.length)
		{
			String param = params[idx].toString();
			
			if(param.startsWith("K:"))
			{
				// For "K:3,L2,M4" the interface index is the text between "K:" and the first ",",
				// here 3.
				splittedParams[splitIdx] = Integer.valueOf(param.substring(2, param.indexOf(',')));//ifIndex
				splitIdx++;
				
				// The mux index lies between "L" and the character before "M", here 2; this
				// expects exactly one separator before "M".
				splittedParams[splitIdx] = Integer.valueOf(param.substring(param.indexOf('L')+1, param.indexOf('M')-1));//MUX-INDEX
				splitIdx++;
				
				// The channel index is everything after "M", here 4; the loop's own increment then
				// moves past this third slot.
				splittedParams[splitIdx] = Integer.valueOf(param.substring(param.indexOf('M')+1));// CHANNEL-INDEX
			}
			else
			{
				// Parts after a "K:" entry land two slots later than their original index.
				splittedParams[splitIdx] = params[idx];
			}
			
			idx++;
			splitIdx++;
		}
		return splittedParams;
    }

    private static String getLocalizedNeAlarmSource()
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_NE);
    }

    private static String getLocalizedPhysicalInterfaceSource(String objectId)
    {
        // A null or empty id gives no arguments, so the interface text is returned unformatted.
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IFACE, getParams(objectId));
    }

    private static String getLocalizedRttMeasumentSessionSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_TWAMP, getParams(objectId));
    }

    private static String getLocalizedEthernetInterfaceSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_EIFACE, getParams(objectId));
    }

    private static String getLocalizedEthernetDcnInterfaceSource()
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IEIF);
    }

    private static String getLocalizedVlanInterfaceSource()
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IVIF);
    }

    /**
     * The hex-converted parameters are used for every key; the PW tunnel bound is checked before
     * the IMA group bound, so a second part of 80 selects the PW tunnel text, 40 the IMA group
     * text and 5 the interface text.
     */
    private static String getLocalizedVciAlarmSource(String sourceId)
    {
        Object[] params = convertHexParams(sourceId);
   
        if (containsPwTunnelParam(sourceId)) 
        {
            return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VCI_PWTUNNEL, params);
        }
        if (containsImaGroupParam(sourceId))
        {
        	return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VCI_IMAG, params);
        }
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VCI_IF,  params);
    }

    private static String getLocalizedPwAlarmSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_PW, getParams(objectId));
    }

    private static String getLocalizedImagAlarmSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IMAG, getParams(objectId));
    }

    private static String getLocalizedPwNeAlarmSource()
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_PWNE);
    }

    private static String getLocalizedPwTunnelAlarmSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_PWTUNNEL, getParams(objectId));
    }

    private static String getLocalizedAtmAlarmSource(String sourceId)
    {
    	// A "K:" token is checked first and uses the VC-12 text, with the Integer indexes
    	// formatted as numbers by MessageFormat; the remaining tests run in the order shown and
    	// the first match wins.
    	if (containsVc12Param(sourceId))
    	{
    		Object[] params = getParams(sourceId);
    		params = splitVc12Param(params);

    		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IFACE_VC12, params);
    	}
    	if (containsImaGroupParam(sourceId))
    	{
    		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IMAG, getParams(sourceId));
    	}
    	if (containsPwTunnelParam(sourceId)) 
        {
            return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_PWTUNNEL, getParams(sourceId));
        }
    	
		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_IFACE, getParams(sourceId));
    }

    private static String getLocalizedVpiAlarmSource(String sourceId)
    {
    	// The order here is VC-12 token, then PW tunnel bound, then IMA group bound, so a value of
    	// 80 selects the PW tunnel text before the IMA group test is reached.
    	if (containsVc12Param(sourceId))
    	{
    		Object[] params = getParams(sourceId);
    		params = splitVc12Param(params);

    		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VPI_VC12, params);
    	}
    	if (containsPwTunnelParam(sourceId))
    	{
    		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VPI_PWTUNNEL, getParams(sourceId));
    	}
		if (containsImaGroupParam(sourceId))
		{
			return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VPI_IMAG, getParams(sourceId));
		}
		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_VPI_IF, getParams(sourceId));
    }

    private static String getLocalizedUnitAlarmSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_UNIT, getParams(objectId));
    }

    private static String getLocalizedCesPwTunnelAlarmSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_CESPWTUNNEL, getParams(objectId));
    }
    
    private static String getLocalizedOamDomainAlarmSource(String objectId)
    {
        return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_OAMDOMAIN, getParams(objectId));
    }

	/**
	 * For "A-1/B-2" the parent "A-1" gives the domain id "1" and the moid itself gives the
	 * association id "2", formatted as arguments 0 and 1.
	 */
	private static String getLocalizedOamAssociationAlarmSource(String localMOID)
	{
		List<String> list = new ArrayList<String>();
		String domainLocalMOID = getParentLocalMoid(localMOID);
		String domainId = getIdFromLocalMOID(domainLocalMOID);
		String associationId = getIdFromLocalMOID(localMOID);
		list.add(domainId);
		list.add(associationId);
		Object[] all = list.toArray();
		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_OAMASSOCIATION, all);
	}

	/**
	 * Two parent steps reach the domain: "A-1/B-2/C-3" gives the arguments "1", "2", "3" from the
	 * outermost level to the innermost.
	 */
	private static String getLocalizedOamEndpointAlarmSource(String localMOID)
	{
		List<String> list = new ArrayList<String>();
		String associationLocalMOID = getParentLocalMoid(localMOID);
		String domainLocalMOID = getParentLocalMoid(associationLocalMOID);

		String domainId = getIdFromLocalMOID(domainLocalMOID);
		String associationId = getIdFromLocalMOID(associationLocalMOID);
		String sourceId = getIdFromLocalMOID(localMOID);
		
		list.add(domainId);
		list.add(associationId);
		list.add(sourceId);
		
		Object[] all = list.toArray();
		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_OAMENDPOINT, all);
	}

	/**
	 * Three parent steps collect four ids, so "A-1/B-2/C-3/D-4" formats with "1", "2", "3", "4" in
	 * domain, association, endpoint, session order.
	 */
	private static String getLocalizedOamFlmSessionAlarmSource(String localMOID)
	{
		List<String> list = new ArrayList<String>();
		String endpointLocalMOID = getParentLocalMoid(localMOID);
		String associationLocalMOID = getParentLocalMoid(endpointLocalMOID);
		String domainLocalMOID = getParentLocalMoid(associationLocalMOID);

		String domainId = getIdFromLocalMOID(domainLocalMOID);
		String associationId = getIdFromLocalMOID(associationLocalMOID);
		String endpointId = getIdFromLocalMOID(endpointLocalMOID);
		String sourceId = getIdFromLocalMOID(localMOID);

		list.add(domainId);
		list.add(associationId);
		list.add(endpointId);
		list.add(sourceId);

		Object[] all = list.toArray();
		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_OAMFLMSESSION, all);
	}

	/**
	 * Builds the same four-level argument list as the FLM session method and differs only in the
	 * bundle key used.
	 */
	private static String getLocalizedOamDmSessionAlarmSource(String localMOID)
	{
		List<String> list = new ArrayList<String>();
		String endpointLocalMOID = getParentLocalMoid(localMOID);
		String associationLocalMOID = getParentLocalMoid(endpointLocalMOID);
		String domainLocalMOID = getParentLocalMoid(associationLocalMOID);

		String domainId = getIdFromLocalMOID(domainLocalMOID);
		String associationId = getIdFromLocalMOID(associationLocalMOID);
		String endpointId = getIdFromLocalMOID(endpointLocalMOID);
		String sourceId = getIdFromLocalMOID(localMOID);

		list.add(domainId);
		list.add(associationId);
		list.add(endpointId);
		list.add(sourceId);

		Object[] all = list.toArray();
		return localizeAlarmSource(TRSAlarmSourceConstants.ALARM_SOURCE_OAMDMSESSION, all);
	}
	
}
