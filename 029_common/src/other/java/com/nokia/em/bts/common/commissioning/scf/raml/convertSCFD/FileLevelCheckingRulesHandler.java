/*
 * Answers file-level checks against ModelDocument. check_version yields true when the model's
 * version differs from the first argument. check_param and check_list yield true only when no node
 * on the given path carries the named property or element. Each check reads its arguments by
 * position, so too few arguments throw IndexOutOfBoundsException.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;

import java.util.List;

public class FileLevelCheckingRulesHandler extends RulesHandler
{

	public FileLevelCheckingRulesHandler(RamlDocument aModel)
	{
		super(aModel);
	}

	public Boolean check_version(Command c)
	{
		String aVersion = (String) c.getArgs().get(0);
		// True exactly when the versions differ.
		return (!ModelDocument.getVersion().equals(aVersion)) ? true : false;
	}

	public Boolean check_param(Command c)
	{
		// Starts true, so a path that matches no nodes passes the check.
		Boolean aRCArg = true;
		List<Object> aArgs = c.getArgs();
		String aPointToBeCheckedPath = (String) aArgs.get(0);
		String aUnwantedParamName = (String) aArgs.get(1);

		List<RamlDocument> aPointToBeCheckedList = (List<RamlDocument>) (List) ModelDocument.findByPath(aPointToBeCheckedPath);
		for (RamlDocument aPointToBeChecked : aPointToBeCheckedList)
		{
			Property aElement = aPointToBeChecked.getProperty(aUnwantedParamName);
			if (null == aElement)
				aRCArg = true;
			else
			{
				aRCArg = false;
				// One node holding the unwanted parameter decides the result, so scanning stops.
				break;
			}
			// An abort leaves the result true although later nodes were not examined.
			if (Converter.abortRequested)
				break;
		}
		return aRCArg;
	}

	public Boolean check_list(Command c)
	{
		Boolean aRCArg = true;
		List<Object> aArgs = c.getArgs();
		String aPointToBeCheckedPath = (String) aArgs.get(0);
		String aListToBeChecked = (String) aArgs.get(1);
		List<RamlDocument> aPointToBeCheckedList = (List<RamlDocument>) (List) ModelDocument.findByPath(aPointToBeCheckedPath);
		for (RamlDocument aPointToBeChecked : aPointToBeCheckedList)
		{
			RamlElement2 aElement = aPointToBeChecked.getElement(aListToBeChecked);
			if (null == aElement)
				aRCArg = true;
			else
			{
				// Same rule as check_param, applied to elements rather than properties.
				aRCArg = false;
				break;
			}
			if (Converter.abortRequested)
				break;
		}
		return aRCArg;
	}
}
