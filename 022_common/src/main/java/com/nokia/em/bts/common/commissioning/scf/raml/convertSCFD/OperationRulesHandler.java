/*
 * Sends each SCFD command to one of four converters, all built in the constructor over the same
 * root MO. getConverter matches the operation name against exact names, prefixes and substrings in
 * a fixed order, and the first group that matches wins. convertRule then calls convert on the
 * chosen converter and logs an error if that throws.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import org.apache.log4j.Logger;

public class OperationRulesHandler {

	/**
	 * These are matched with contains, so any operation name that includes one of them is routed
	 * by it, for example "del_cls".
	 */
	private static final String class_moc = "cls";
	private static final String class_parameter = "param";
	private static final String class_structure = "list";
	private static final String class_array = "array";
	private static final String class_dependence = "dependence";
	
	protected MOCConverter mocConverter = null;
	protected ParameterConverter paramConverter = null;
	protected StructureConverter structConverter = null;
	protected DependenciesConverter dependConverter = null;
	protected final Logger myLogger = Logger.getLogger(OperationRulesHandler.class);

	
	public OperationRulesHandler(RAMLManagedObject root){
		createConverts(root);
	}
	
	/**
	 * Runs from the constructor, and all converters share root.
	 */
	protected void createConverts(RAMLManagedObject root){
		mocConverter = new MOCConverter(root);
		paramConverter = new ParameterConverter(root);
		structConverter = new StructureConverter(root);
		dependConverter = new DependenciesConverter(root);
	}
	
	protected Converter getConverter(String operation){
		Converter converter = null;
		
		// The order decides ties: "array_to_list" contains both "array" and "list", but it goes to
		// dependConverter because this branch is tested first.
		if("array_to_list".equals(operation) ||
		   operation.contains(class_dependence) ||
		   operation.startsWith("detect_") ||
		   "function_relative".equals(operation) ){
			converter = dependConverter;
		}
	
		else if("set_version".equals(operation) ||
				"set_operation".equals(operation) ||
				operation.contains(class_moc) ||
				"del_tree".equals(operation)){
			converter = mocConverter;
		}
		else if(operation.contains(class_structure) ||
				operation.contains(class_array)){
			converter = structConverter;
		}
		else if(operation.contains(class_parameter) ||
				"regex_replace".equals(operation)){
			converter = paramConverter;
		}
		
		// Null when no group matches.
		return converter;
	}
	
	public void convertRule(SCFDCommand command){
		String operation = command.getOperation();
		
		Converter converter = getConverter(operation);
		try{
			// A null converter throws NullPointerException here. That exception, and any exception
			// from convert, is caught and logged with the same message and the command text, and
			// it is not rethrown.
			converter.convert(command);
		}
		catch(Exception e){
			myLogger.error("can not found the Converter. "+command.toString());
		}
	}
}
