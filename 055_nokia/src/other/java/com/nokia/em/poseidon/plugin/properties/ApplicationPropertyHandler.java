package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Plugin;

import java.util.List;

/**
 * The property for defining application startup. With this property user can define
 * what application or applications is started right after poseidon is launched.
 */
public class ApplicationPropertyHandler implements PropertyHandler {

    /**
     * @param values
     *            application classes that should be started.
     */
    public void invoke(List<String> values) throws ConfigurationException {
        Configuration conf = new Configuration();
        for (String appClass : values) {
            Plugin plugin = new Plugin();
            plugin.setType("application");
            plugin.setClassname(appClass);
            plugin.setStart(true);
            // The name is built from the class and its first index; a class listed twice gets the
            // same name both times.
            plugin.setName(appClass + values.indexOf(appClass));
            // just set the first executed application to be the master
            if (values.indexOf(appClass) == 0) {
                plugin.setGrade("master");
            }

            conf.addPlugin(plugin);
        }
        ConfigurationManager.getInstance().insertConfiguration(conf);
    }
}
