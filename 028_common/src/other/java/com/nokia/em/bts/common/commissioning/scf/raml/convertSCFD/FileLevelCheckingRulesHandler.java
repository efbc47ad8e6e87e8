package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.List;

/**
 * This class is responsible for handling FileLevelCheckingRules.
 * A method per rule is implemented.
 * A rule check returns true if the model does not comply with the rule's criteria.
 *
 */
public class FileLevelCheckingRulesHandler extends CommandHandler {

	public FileLevelCheckingRulesHandler(RamlObject root) {
		super(root);
	}
	
	/**
	 * Compares the model version with the version given in the item.
	 * @param item - containing the version to compare with
	 * @return true - if the versions differ
	 */
	public Boolean check_version(ConfigItem item) {
		String fileVersion = (String) item.getArgs().get(0);
		
		return !(RamlQuery.getVersion().equals(fileVersion));
	}

	/**
	 * @param item - containing the object class and the parameter name
	 * @return false - if an object of the class has the parameter
	 */
	public Boolean check_param(ConfigItem item) {
		List<String> args = item.getArgs();
		String object = args.get(0);
		String parameter = args.get(1);
		
		List<RamlObject> list = RamlQuery.findObjects(object);
				
				for ( RamlObject o : list) {
					RamlParameter a = o.getParam(parameter);
					if (null != a) {
						return Boolean.FALSE;
					} 
					if (Converter.stopLoops) break;
					
				}
				return Boolean.TRUE;
	}

	/**
	 * @param item - containing the object class and the list name
	 * @return false - if an object of the class has the list
	 */
	public Boolean check_list(ConfigItem item) {
			List<String> args = item.getArgs();
			String object 	= args.get(0);
			String list 	= args.get(1);
			 List<RamlObject> objs  = RamlQuery.findObjects(object);
			for(RamlObject o : objs) {
				RamlAttribute a = o.getAttribute(list);
				
				if (null != a) return false;
				if (Converter.stopLoops) break;
			}
			
			return Boolean.TRUE;
	}

}
