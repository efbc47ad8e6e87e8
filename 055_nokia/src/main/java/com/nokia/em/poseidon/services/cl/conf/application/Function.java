package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Holds one function entry read from the manager configuration: name, description, reuse flag,
 * user home directory and extra properties.
 */
public class Function {

  /** Function name */
  private String myName;
  /** Functiondescription */
  private String myDescription;
  /** Value telling if the instance could be re-used */
  private boolean myInstanceCanBeReused;
  /** UE HOME directory name within the Managers list */
  private String myUserhome;
  /**  Additional properties/asynchronous parameters  for instance in Manager.ini file */
  private String myAdditionalProperties;
  
  /** Empty constructor */
  public Function() {
  }
  
  /** Function(String) constructor
   * 
   * @param functionName function name
   */
  public Function(String functionName) {
    // Only the name is set here; the other fields stay null, and the reuse flag stays false until
    // a setter is called.
    myName = functionName;
  }
  
  
  /**
   * Get the description of this Function 
   * 
   * @return String containing description 
   */
  public String getDescription() {
    return myDescription;
  }
  
  /**
   * Set the description of this Function
   * 
   * @param description description text
   */
  public void setDescription(String description) {
    myDescription = description;
  }
  
  /**
   * Get the name of this Function 
   * 
   * @return String containing name
   */
  public String getName() {
    return myName;
  }
  
  /**
   * Set the name of this Function
   * 
   * @param name name text
   */
  public void setName(String name) {
    myName = name;
  }

  /** 
   * Get the Value telling if the instance could be re-used 
   * @return boolean value telling if the instance could be re-used
   */
  public boolean getInstanceReusable() {
    // Defaults to false when the flag was never set.
    return myInstanceCanBeReused;
  }

  /** 
   * Set the Value telling if the instance could be re-used 
   * @param value boolean value telling if the instance could be re-used
   */
  public void setInstanceReusable(boolean value) {
    myInstanceCanBeReused = value;
  }

  /**
   * Get the UE HOME directory name within the Managers list
   * @return String containing the name of the UE HOME directory within the 
   * Managers list
   */
  public String getUserhome() {
    return myUserhome;
  }

  /**
   * Set the UE HOME diretory name within the Managers list
   * @param userhome String containing the name of the UE HOME directory 
   * within the Managers list
   */
  public void setUserhome(String userhome) {
    myUserhome = userhome;
  }

  /**
   * Get the Additional properties/asynchronous parameters  for 
   * instance in Manager.ini file
   * @return String containing Additional properties/asynchronous parameters  for 
   * instance in Manager.ini file
   */
  public String getAdditionalProperties() {
    return myAdditionalProperties;
  }

  /**
   * Set the Additional properties/asynchronous parameters  for 
   * instance in Manager.ini file
   * @param additionalProperties String containing Additional properties/asynchronous parameters  for 
   * instance in Manager.ini file
   */
  public void setAdditionalProperties(String additionalProperties) {
    myAdditionalProperties = additionalProperties;
  }

  /**
   * Override toString() -method in order to print out Function information
   */
  @Override
  public String toString() {
    // Only name and description are printed; the reuse flag, user home and additional properties
    // are left out of the text.
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("Name: ");
    stringBuffer.append(myName);
    stringBuffer.append(" Description: ");
    stringBuffer.append(myDescription);
    
    return stringBuffer.toString();
  }
}
