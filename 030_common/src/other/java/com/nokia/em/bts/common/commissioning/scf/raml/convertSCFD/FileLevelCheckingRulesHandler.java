/*
 * Checks on the model from CheckingRulesHandler, each taking positional parameters from
 * dscr.getParams() and returning a Boolean. check_version returns true when the model's version
 * differs from the given one. check_param and check_list return false once a node of the given
 * class has the named parameter or element, and true otherwise, including when the class has no
 * nodes.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.List;

public class FileLevelCheckingRulesHandler extends CheckingRulesHandler {	
	public FileLevelCheckingRulesHandler(RamlNode model) {
		super(model);		
	}
	
	public Boolean check_version(CommandDescription dscr) {
		List params = dscr.getParams();
		// params.get(0) throws IndexOutOfBoundsException when the command has no parameters, so
		// the version is required.
		String version = (String) params.get(0);
		String local_version;
		local_version = model.getVersion();
		return !local_version.equals(version) ? true : false;
	}
	public Boolean check_param(CommandDescription dscr) {
        List params = dscr.getParams();
        String cls = (String) params.get(0),
               p = (String) params.get(1);
        for(RamlNode nd : (List<RamlNode>) (List) model.findByClass(cls)){
        	RamlParameter param = nd.getParameter(p);
        	if(null != param) return (Boolean) false;
			if(abort) break;
        }
        return (Boolean) true;
	}
	public Boolean check_list(CommandDescription command) {
		List params = command.getParams();
		String cls = (String) params.get(0),
			   l = (String) params.get(1);
		for(RamlNode n1 : (List<RamlNode>) (List) model.findByClass(cls)) {
			if(null != n1.getElement(l)) return (Boolean) false;
			if(abort) break;
		}
		return (Boolean) true;
	}
}
