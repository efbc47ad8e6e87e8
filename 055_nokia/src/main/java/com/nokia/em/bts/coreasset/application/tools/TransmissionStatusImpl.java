package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Iterator;

/**
 * This class implements Transmission Status tool. This tool gets BTS 	
 * O&M link status and writes a summary file including OAM the link status
 * information of each site that was requested.
 */
public class TransmissionStatusImpl extends ToolImpl {

  // Commonly used strings
  private static final String UNKNOWN = "Unknown";
  
  // Connection states
  final static String STATUS_CONNECTED    = "Connected";
  final static String STATUS_DISCONNECTED = "Disconnected";
  
  private static final String COLUMN_OAM_STATE = "Link Status";
  
  private ToolSummaryTable mySummaryTable = new ToolSummaryTable(COLUMN_SITE, COLUMN_STATUS, COLUMN_OAM_STATE);
  
	public TransmissionStatusImpl(String outdir) {
		super(outdir);
	}

	@Override public String getName() { return "Link Status"; }
	@Override public String getVersion() { return "2.0"; }
	@Override public String getFilePrefix() { return "CheckLinkStatus"; }

	@Override
	public String getResults() { return mySummaryTable.toString(); }

	@Override
	protected ToolBase getNewSingleTool() { return new GetSiteSingle(); }

	@Override
	protected void updateResults(OperationResult result) {
		GetSiteResult siteResult = (GetSiteResult)result;
		// A missing site marks the run with exit code 46. A later Unknown link state overwrites it
		// with 47.
		if(siteResult.getSite() == null) result.setExitCode(46);
		
		mySummaryTable.addRow(siteResult.getAddress(), getStatusText(siteResult), getOAMState(siteResult.getSite()));
		
		String oamState = getOAMState(siteResult.getSite());
		if (!oamState.equalsIgnoreCase(UNKNOWN)) {
		Console.info("Successfully got link status (" + oamState + ") from " + result.getAddress());
		} else {
			Console.info("Failed to get link status from " + result.getAddress());
      result.setExitCode(47);
		}
		
	}

	@Override
	public String getShortResult() {
		if (mySummaryTable.getRowCount() <= 0){
			return UNKNOWN;
		}
		// Column 2 is the link status. Row 0 is the first site whose result was processed, which
		// is the only site in a batch run.
		return mySummaryTable.getValueAt(0, 2).toString();
	}
	
	/**
	 * Returns the status of the OAM link of a site as a string.
	 *
	 * @param  site  site to query the OAM state for
	 * @return       possible return values:<br/> 
	 *              "Unknown", "Connected", "Disconnected"<br/><br/>
	 *              During commissioning the autoconnection state may give: <br/>
     *              "Connecting" <br/>
     *              "Connected - Registered" <br/>
     *              "Connected - No autoconnection" <br/>
     *              "Connected - Registration failure" <br/>
	 */
	private String getOAMState(Site site) {
		Link oamLink = getOAMLink(site);
		String linkStatus;
		
		if (oamLink == null) {
			return UNKNOWN;
		} else {
			
			
			linkStatus = (oamLink.isLinkConnected() ? STATUS_CONNECTED : STATUS_DISCONNECTED);
		}
		
		// Check if site and specifically link is commissioned
		int btsState = site.getOperationalState();
		// Only operational state 37 is treated as not commissioned. In that case the
		// autoconnection attribute refines the link text.
		boolean commissioned =  btsState != 37;
		
		// If site is already commissioned no point 
		// of getting this attribute
		if(commissioned) {
			return linkStatus;
		}
		else {
			String state = site.getCustomAttributeValue("AutoconnectionState");
			if ("Connecting".equals(state)) { linkStatus = "Connecting"; }
			else if ("Disconnected".equals(state)) { linkStatus = STATUS_DISCONNECTED; }
			else if ("Completed".equals(state)) { linkStatus = STATUS_CONNECTED; }
			else if ("Registered".equals(state)) { linkStatus += " - Registered"; }
			else if ("Rejected".equals(state)) { linkStatus += " - No autoconnection"; }
			else if ("Registered-NOK".equals(state)) { linkStatus += " - Registration failure"; }
		}
		
		return linkStatus; 
	}

	/**
	 * Returns the OAM link from an indicated site. The site will be traversed in order
	 * to find out the appropriate OAM link.
	 *
	 * @param  site  a site from which OAM link is to be found
	 * @return       a link or null if an OAM link was not found
	 */
	private Link getOAMLink(Site site) {
		if (site == null) {
			return null;
		}
		
		Iterator unitIterator = site.getCabinet().getUnits().iterator();
		while(unitIterator.hasNext()) {
			Unit unit = (Unit) unitIterator.next();
			// Accept both master system modules and core FSM units
			if(isMasterSystemModule(unit) || "CORE_FSM".equalsIgnoreCase(unit.getUnitType())) {
				Iterator linkIterator = unit.getLinks().iterator();
				while(linkIterator.hasNext()) {
					Link link = (Link) linkIterator.next();
					if ("OAM".equalsIgnoreCase(link.getLinkType())) {
						return link;
					}
				}				
			}
		}
		
		return null;
	}

	private boolean isMasterSystemModule(Unit unit) {
		// Excludes FSM units named FSMX and FSM units in Extension mode, so that only the master
		// module qualifies.
		if(!unit.getUnitType().equals("FSM")) {
			return false;
		}
		else if(unit.getUnitName().equals("FSMX")) {
			return false;
		}
		else if("Extension".equalsIgnoreCase(unit.getCustomAttributeValue("FSM.Mode"))) {
			return false;
		}
		return true;
	}
}
