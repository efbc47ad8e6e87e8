package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  PropertyManager is a singleton that is responsible for mapping the command line parameters to the configuration handlers.
 *  <p/>
 * 
 * The default handlers are placed and mapped manually in the constructor.
 * Each parameter's values are remembered once handled, so that on later checks only the values
 * that were not handled before are passed to the handler.
 * 
 */
public class PropertyManager {

    // --------------------------------------
    // Private Variables
    // --------------------------------------

    /** Singleton instance */
    public static PropertyManager theInstance;
    // map the property handlers to the properties 

    private Map<String, PropertyHandler> myPropertyHandlers = new HashMap<String, PropertyHandler>();

    // Map of all handled properties and their values for changed values test.
    private Map<String, List<String>> myHandledProperties = new HashMap<String, List<String>>();

    /** 
    * Instantiates the handler class by mapping the command line parameter to this where the parameter is handled.
    */
    protected PropertyManager() {
        // Parameter names are matched exactly against these keys; parameters with no handler are
        // ignored.
        myPropertyHandlers.put("conffile", new ConfFilePropertyHandler());
        myPropertyHandlers.put("userhome", new UserHomePropertyHandler());
        myPropertyHandlers.put("lookandfeel", new LookAndFeelPropertyHandler());
        myPropertyHandlers.put("i18n", new I18nPropertyHandler());
        myPropertyHandlers.put("application", new ApplicationPropertyHandler());
        myPropertyHandlers.put("module", new ModulePropertyHandler());
        myPropertyHandlers.put("uiconf", new UIConfPropertyHandler());
    }

    /**
     * Returns the singleton PropertyManager instance, creates it if necessary.
     *
     * @return  the PropertyManager instance
     */
    public static synchronized PropertyManager getInstance() {
        if (theInstance == null) {
            theInstance = new PropertyManager();
        }
        return theInstance;
    }
    // --------------------------------------
    // Public Methods
    // --------------------------------------

    /**
     * Invokes the command line parameter handlers in Poseidon.
     * 
     *
     * @param parameters command line parameters passed as an argument to Poseidon.
     * @exception ConfigurationException in the case of problems setting the property to Poseidon.
     */
    public void checkParams(PCmdLineParams parameters) throws ConfigurationException {
        // A value is passed to its handler only once, so a parameter checked again with the same
        // values does nothing.
        for (String parameter : parameters.getAllNames()) {

            if (myPropertyHandlers.containsKey(parameter)) {

                List<String> values = parameters.getValues(parameter);

                // skip parameters already handled whose values have not changed
                if (!myHandledProperties.containsKey(parameter) || (values != null && !values.equals(myHandledProperties.get(parameter)))) {

                    List<String> valuesToHandle = new ArrayList(values); //copy to not modify the command line to be reused. 

                    List<String> oldParameterValues = myHandledProperties.get(parameter);

                    /* If old parameter value was found, lets compare it to current values and take the new parameter
                    * values as a difference of all current values - old values.
                    */
                    if (oldParameterValues != null) {
                        // removeAll drops every copy of an old value; for example, old [a] and new
                        // [a,b,a] leave only [b] to handle.
                        valuesToHandle.removeAll(oldParameterValues);
                    }

                    /* There may be no values to handle because all the values are already included in previous handled properties. */
                    if (!valuesToHandle.isEmpty()) {
                        // handle the new values
                        myPropertyHandlers.get(parameter).invoke(valuesToHandle);
                        // lets update the handled properties with the new properties.
                        myHandledProperties.put(parameter, values);
                    }
                }
            }
        }
    }

    /**
     * Clears the record of handled properties.
     */
    protected void resetSingleton() {
        // After clearing, every parameter is treated as new on the next check.
        myHandledProperties.clear();
    }
}
