/*
 * Brings a network element's unit install states in line with which units are physically present,
 * using two SOAP exchanges. sendCommand reads the XEQS managed object with an MWRGetRequest and
 * passes the RAML reply to parseInstalls. parseInstalls builds an update document that lists only
 * the units whose state must change. That document is then sent as the attachment of an
 * MWRSetRequest. Both sub-requests reuse myComm, myInfo and its target, so they address the same
 * element, and blocked units are never switched to not installed.
 */
package com.nokia.em.elm.comm.soap.mwr;

import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MWRInstallAllCommand extends SoapCommand
{
	/**
	 * Physical unit names that must stay installed even when reported not present; consulted only
	 * when deciding an uninstall, never an install.
	 */
	private List<String> blockedUnits = null;
	/**
	 * Class, distinguished name, list name and item parameter names under which the XEQS object is
	 * read from the reply and written into the update.
	 */
	public static String XEQS_NAME             = "XEQS";
	public static String XEQS_NAME_SDN         = "FHXC-1/XEQS-1";
	public static String XEQS_NAME_PHYSICAL_UNIT = "physicalUnit";
	public static String XEQS_NAME_UNIT_PRESENCE = "unitPresence";
	public static String XEQS_NAME_UNIT_INSTALL  = "unitInstall";
	public static String XEQS_NAME_HW_LIST     = "hardwareUnit";

	/**
	 * Presence and install state are matched against these case-insensitively, and installed or
	 * notInstalled is written back.
	 */
	public static String XEQS_VALUE_INSTALLED = "installed";
	public static String XEQS_VALUE_NOT_INSTALLED = "notInstalled";
	public static String XEQS_VALUE_PRESENT = "Present";
	
	public MWRInstallAllCommand(List<String> blockedUnits)
	{
		this.blockedUnits = blockedUnits;
	}

	@Override
	protected void sendCancelCommand()
	{
		// Cancel command isn't implemented
	}

	@Override
	protected void remapManagedObjects()
	{
		// Not implemented since this command never sends objects that are part of the model
	}
	
	@Override
	protected Object sendCommand() throws PException
	{
		// Nothing assigns this, so the command returns null; success is signalled only by
		// returning without a PException.
		Object commandResult = null;
		/*
		 * 1st XC command sent is to read out the XC config file
		 */
		MWRGetRequest getRequest = new MWRGetRequest();
		getRequest.setIsTopology(false);
		getRequest.setSoapStack(myComm);
		getRequest.setConnectionInfo(myInfo);
		getRequest.setTarget(myInfo.getTarget());
		getRequest.setObjectSDN(XEQS_NAME_SDN);
		XCCommandResponse getResponse = (XCCommandResponse)getRequest.send();
		// Any error stops the command; a non-PException error is logged and reported as a
		// PException.
		if (getRequest.getError() != null)
		{
			Throwable t = getRequest.getError();
			Logger.getLogger(this.getClass()).error(t.getMessage());
			if (t instanceof PException)
			{
				throw (PException)t;
			}
			throw new PException("Could not get all required information from network element", 2);
		}
		/*
		 * Create the XC config file for the 2nd command which installs the units that are present but not installed
		 * and uninstalls the non-blocked units that are installed but not present.
		 */
		String message = parseInstalls(getResponse.getResponse());
		/*
		 * 2nd XC command sent is to set installed status of maintenance units
		 */
		MWRSetRequest setRequest = new MWRSetRequest();
		setRequest.setSoapStack(myComm);
		setRequest.setConnectionInfo(myInfo);
		setRequest.setTarget(myInfo.getTarget());
		// MWRSetRequest parses this attachment as RAML and also sends it, so it must be a complete
		// RAML document even when no unit needs a change.
		setRequest.setMessageAttachment(message);
		XCCommandResponse setResponse = (XCCommandResponse)setRequest.send();
		// As with the get request, a non-PException error is logged and reported as a PException.
		if (setRequest.getError() != null)
		{
			Throwable t = setRequest.getError();
			Logger.getLogger(this.getClass()).error(t.getMessage());
			if (t instanceof PException)
			{
				throw (PException)t;
			}
			throw new PException("Could not set unit install states on network element", 2);
		}
		return commandResult;
	}
	
	/**
	 * Turns the XEQS get reply into a RAML 2.0 update document. A missing XEQS object is not an
	 * error: the result then has empty CM data. A XEQS object without a hardwareUnit list throws
	 * PException. Example: items (A, Present, notInstalled), (B, other presence, installed) and
	 * (C, other presence, installed), with C blocked, yield one update listing A as installed and
	 * B as notInstalled. C is left out, as is any unit that is present and installed, or not
	 * present and not installed.
	 */
	protected String parseInstalls(final String getResponseContents) throws PException
	{
		RAMLFile ramlFile = RamlUtils.getRamlFile(getResponseContents);
		if (ramlFile == null)
		{
			Logger.getLogger(this.getClass()).error("Could not parse XEQS response");
			throw new PException("Could not get all required information from network element", 2);
		}
		RAMLFile updateRamlFile = new RAMLFile();
		updateRamlFile.setVersion(2.0);
		RAMLCMData cmData = updateRamlFile.createCMData();

		RAMLManagedObject xeqs = RamlUtils.getFirstManagedObjectByClass(ramlFile, XEQS_NAME);
		if (xeqs != null)
		{
			RAMLItemList hwUnitList = (RAMLItemList)xeqs.getList(XEQS_NAME_HW_LIST);
			if (hwUnitList == null)
			{
				Logger.getLogger(this.getClass()).error("Could not parse XEQS response");
				throw new PException("Could not get all required information from network element", 2);
			}
			// Passing cmData is the only link between this object and updateRamlFile, the file
			// written out below.
			RAMLManagedObject updateMo = new RAMLManagedObject(XEQS_NAME_SDN, XEQS_NAME, cmData);
			updateMo.setAttribute("version", "1.0");
			updateMo.setAttribute("operation", "update");
			
			RAMLItemList xcList = new RAMLItemList();
			xcList.setName(XEQS_NAME_HW_LIST);
			// The cast through raw Vector retypes the item collection; each element must be a
			// RAMLItem or the loop fails with ClassCastException.
			Vector<RAMLItem> units = (Vector<RAMLItem>)(Vector)hwUnitList.getItems();
			for (RAMLItem item : units)
			{
				String name = item.getParameter(XEQS_NAME_PHYSICAL_UNIT).getValue();
				boolean present = item.getParameter(XEQS_NAME_UNIT_PRESENCE).getValue().equalsIgnoreCase(XEQS_VALUE_PRESENT);
				boolean installed = item.getParameter(XEQS_NAME_UNIT_INSTALL).getValue().equalsIgnoreCase(XEQS_VALUE_INSTALLED);
				// List.contains uses equals, so blocked names must match the physicalUnit value
				// exactly, case included; blocking affects only the uninstall branch, so a blocked
				// unit that is present but not installed is still installed.
				boolean blocked = blockedUnits.contains(name);
				if (present && !installed)
				{
					RAMLItem xcUnit = new RAMLItem();
					xcUnit.addParameter(new RAMLParameter(XEQS_NAME_PHYSICAL_UNIT, name));
					xcUnit.addParameter(new RAMLParameter(XEQS_NAME_UNIT_INSTALL, XEQS_VALUE_INSTALLED));
					xcList.add(xcUnit);
				}
				else if (installed && !present && !blocked)
				{
					RAMLItem xcUnit = new RAMLItem();
					xcUnit.addParameter(new RAMLParameter(XEQS_NAME_PHYSICAL_UNIT, name));
					xcUnit.addParameter(new RAMLParameter(XEQS_NAME_UNIT_INSTALL, XEQS_VALUE_NOT_INSTALLED));
					xcList.add(xcUnit);
				}
			}
			updateMo.addList(xcList);
		}
		// Write errors are only logged, so the caller may get a partial or empty document;
		// toString decodes with the platform default charset.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			updateRamlFile.writeTo(out);
		}
		catch (IOException e)
		{
			Logger.getLogger(this.getClass()).error("IOException", e);
		}
		catch (Exception e)
		{
			Logger.getLogger(this.getClass()).error("Exception", e);
		}
		return out.toString();
	}
}
