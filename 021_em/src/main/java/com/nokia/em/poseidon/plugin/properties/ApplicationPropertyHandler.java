package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Plugin;

import java.util.List;

/**
 * Handles -application commandline parameter by inserting a configuration with the parameter values as 
 * started application plugins. 
 * The first application is given the "master" grade.  
 *
 */
public class ApplicationPropertyHandler implements PropertyHandler{

    /**
     * An empty list still inserts an empty configuration.
     */
    public void invoke(List<String> parameterValues) throws ConfigurationException {
        Configuration conf = new Configuration(); 
        for (String classname : parameterValues) {                
            Plugin plugin = new Plugin();
            plugin.setType("application");            
            plugin.setClassname(classname);           
            plugin.setStart(true);
            // indexOf returns the first match, so a duplicated class name gets the same plugin
            // name and index; for example, ["A","B","A"] yields names A0, B1, A0.
            plugin.setName(classname+parameterValues.indexOf(classname));
            
            // Only the first value is master; a repeat of the first class name also gets the
            // master grade because indexOf finds position zero.
            if (parameterValues.indexOf(classname) == 0) {
                plugin.setGrade("master");
            }
            conf.addPlugin(plugin);
        }
                
        ConfigurationManager.getInstance().apply(conf);
    }

}
