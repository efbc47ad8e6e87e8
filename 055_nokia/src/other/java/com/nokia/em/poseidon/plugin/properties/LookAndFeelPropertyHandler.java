/*
 * Switches the Swing look and feel to the class named by the last listed value, and skips the
 * switch when that class is already installed.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.util.List;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Class responsible of setting Look And Feel.
 */
public class LookAndFeelPropertyHandler implements PropertyHandler {

    /**
     *
     * {@inheritDoc}
     */
    public void invoke(List<String> values) throws ConfigurationException {
        String lookAndFeelClassName = "";
        try {
            // Only the last value counts: with values [A, B] the look and feel becomes B. An empty
            // list makes get(-1) throw, and the generic catch turns that into a
            // ConfigurationException.
            lookAndFeelClassName = values.get(values.size() - 1);
            String currentLookAndFeel = UIManager.getLookAndFeel().getClass().getName();

            if (!currentLookAndFeel.equals(lookAndFeelClassName)) {
                UIManager.setLookAndFeel(lookAndFeelClassName);
            }
        } catch (ClassNotFoundException ex) {
            // A missing class is only logged, so an unknown name leaves the current look and feel
            // in place without failing the configuration.
            Logger.getLogger(this.getClass()).error(
                            "Can not set LNF parameter: " + lookAndFeelClassName, ex);
        } catch (Exception ex) {
            Logger.getLogger(this.getClass()).error(
                            "Can not set LNF parameter: " + lookAndFeelClassName, ex);
            throw new ConfigurationException("Can not set LNF parameter: " + lookAndFeelClassName +
                    " For more detailed information, see log file.");
        }
    }
}
