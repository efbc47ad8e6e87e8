/*
 * Container holding three lists of package names, for actions, rules and operations, each set from
 * a semicolon-separated string and returned as stored.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UI extends Container {

	/**
	 * Delimiter for these setters and for the items' setRules; String.split takes it as a regex,
	 * in which a semicolon is literal.
	 */
	public static final String SEPARATOR = ";";

	/**
	 * Empty and mutable until a setter runs; after that the list comes from Arrays.asList and is
	 * fixed-size, so add or remove throws UnsupportedOperationException.
	 */
	protected List<String> actionPackages = new ArrayList<String>();
	protected List<String> rulePackages = new ArrayList<String>();
	protected List<String> operationPackages = new ArrayList<String>();
	public UI(){
		super();
		int localmCount =  PoseidonToolBarSeparator.menuCounter;
		if(localmCount !=0)
			BaseController.trackingEnabled= !BaseController.trackingEnabled;	
	}

	public List<String> getActionPackages() {
		return actionPackages;
	}

	public void setActionPackages(String actionPackages) {
		// For example "a.b;c.d" gives [a.b, c.d]; split drops trailing empty parts, so "a.b;"
		// gives [a.b].
		this.actionPackages = Arrays.asList(actionPackages.split(SEPARATOR));
	}

	public List<String> getRulePackages() {
		return rulePackages;
	}

	public void setRulePackages(String rulePackages) {
		this.rulePackages = Arrays.asList(rulePackages.split(SEPARATOR));
	}

	public List<String> getOperationPackages() {
		return operationPackages;
	}

	public void setOperationPackages(String operationPackages) {
		this.operationPackages = Arrays.asList(operationPackages.split(SEPARATOR));
	}

}
