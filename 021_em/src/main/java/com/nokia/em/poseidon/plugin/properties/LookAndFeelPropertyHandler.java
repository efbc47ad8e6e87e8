package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.util.List;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Handles the -lookandfeel parameter by activating the Swing user interface look and feel.
 * <p />
 */

public class LookAndFeelPropertyHandler implements PropertyHandler {

    public void invoke(List<String> parameterValues) throws ConfigurationException {
        // handle LNF
        String lookAndFeelClassName = "";

        // Swing Look & Feel
        try {
            // Only the last value is used; an empty list throws here and is reported as a
            // ConfigurationException.
            lookAndFeelClassName = parameterValues.get(parameterValues.size() - 1);

            // if hasn't been set yet or new LNF differs from the old one
            if (!UIManager.getLookAndFeel().getClass().getName().equals(lookAndFeelClassName)) {
                UIManager.setLookAndFeel(lookAndFeelClassName);
            }
        } catch (ClassNotFoundException e) {
            // A missing look and feel class is only logged, so startup goes on with the current
            // look and feel.
            Logger.getLogger(getClass()).error("Can not set LNF parameter: " + lookAndFeelClassName, e);
        } catch (Exception e) { // Exception can mean these from the Look & feel: IllegalAccessException |  InstantiationException | UnsupportedLookAndFeelException
            Logger.getLogger(getClass()).error("Can not set LNF parameter: " + lookAndFeelClassName, e);
            // Any other failure, including an empty parameter list, stops configuration.
            throw new ConfigurationException(
                    "Can not set LNF parameter: " + lookAndFeelClassName + " For more detailed information, see log file.");
        }
    }

}
