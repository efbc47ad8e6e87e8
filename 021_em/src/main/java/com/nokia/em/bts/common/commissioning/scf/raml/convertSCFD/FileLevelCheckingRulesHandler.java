/*
 * Evaluates file-wide checking rules against the shared root managed object. Each method reads its
 * arguments from the command's parameter list with severity excluded. Each returns true when the
 * checked condition does not hold anywhere in the file: a version mismatch, or a class with no
 * instance carrying the named parameter or list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class FileLevelCheckingRulesHandler extends CheckingRulesHandler {

	public FileLevelCheckingRulesHandler(RAMLManagedObject mo) {
		 super(mo);
	}

	public Boolean check_version(SCFDCommand command) {
		List<String> parameters = command.getParameterListExcludeSeverity();
		String version = parameters.get(0);
		// The result is true when the root's version differs from the first argument, and false
		// only on an exact string match.
		return !rootMO.getVersion().equals(version);
	}

	/*Check class/parameter pair in the whole file*/
	public Boolean check_param(SCFDCommand command) {
		List<String> parameters = command.getParameterListExcludeSeverity();
		String className = parameters.get(0);
		String paraName = parameters.get(1);

		// If no MO of the class exists, the loop never runs and the result is true, so an absent
		// class counts the same as an absent parameter.
		List<RAMLManagedObject> children = rootMO.getMOByClass(className);
		for (RAMLManagedObject child : children) {
			if (child.getParameter(paraName) != null) {
				return false;
			}
		}
		return true;
	}

	/*Check class/list pair in the whole file*/
	public Boolean check_list(SCFDCommand command) {
		List<String> parameters = command.getParameterListExcludeSeverity();
		String className = parameters.get(0);
		String listName = parameters.get(1);

		// The same rule holds here as in check_param: one MO of the class holding the list is
		// enough for false.
		List<RAMLManagedObject> children = rootMO.getMOByClass(className);
		for (RAMLManagedObject child : children) {
			if (child.getList(listName) != null) {
				return false;
			}
		}
		return true;
	}
}
