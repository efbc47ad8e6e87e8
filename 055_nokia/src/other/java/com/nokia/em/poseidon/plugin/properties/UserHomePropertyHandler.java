/*
 * Sets the runtime's user home from the last listed value. The value is first resolved to an
 * existing directory, or to one created under the system default directory. It is then passed by
 * reflection to a setUserHome(String) method that must be declared directly on the runtime's class
 * and need not be public. Any failure, including an empty list, is logged and rethrown as a
 * ConfigurationException.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * Class responsible of setting the user home directory based on properties.
 */
public class UserHomePropertyHandler implements PropertyHandler {

    /**
     *
     * {@inheritDoc}
     */
    public void invoke(List<String> values) throws ConfigurationException {
        try {
            Object runtime = PoseidonRuntime.getRuntime();
            // An empty string makes createUserHomePath return null, and value.getClass() then
            // throws a NullPointerException that ends in the same ConfigurationException.
            String value = createUserHomePath(values.get(values.size() - 1));
            Method method =
                    runtime.getClass().getDeclaredMethod("setUserHome",
                            value.getClass());
            method.setAccessible(true);
            method.invoke(runtime, value);
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error(
                            "Can not set User Home parameter \"" + values.get(values.size() - 1) + "\"", e);
            throw new ConfigurationException("Can not set User Home parameter \"" +
                    values.get(values.size() - 1) + "\"" + " For more detailed information, see log file.");
        }
    }

    /**
     * Tries three places in order: the given path if it exists, then systemHome joined with the
     * path if it exists or mkdir can create it, and otherwise systemHome itself. For example, a
     * missing "data" yields the default directory plus separator plus "data" once mkdir succeeds.
     * mkdir creates one level only, so a missing parent falls back to systemHome.
     */
    private String createUserHomePath(String givenPath) {
        if (givenPath == null || givenPath.length() < 1)
            return null;

        String systemHome = null;
        try {
            //For Windows we need to do this trick to get "My Documents" folder.
            FileSystemView fsv = FileSystemView.getFileSystemView();
            systemHome = fsv.getDefaultDirectory().getPath();
        } catch (Exception exc) {

            Logger.getLogger(getClass()).error(
                            "Failed to set myUserHomeDirectory, using backup value", exc);

            systemHome = System.getProperty("user.home");
        }

        String returnValue = null;
        File resolvedFile = new File(givenPath);
        if (!resolvedFile.exists()) {
            // Try to resolve it again from user home...
            returnValue = systemHome + File.separator + givenPath;
            resolvedFile = new File(returnValue);
            if (!resolvedFile.exists()) {
                // Do one last try to create the directory into user.home.
                if (!resolvedFile.mkdir()) {
                    returnValue = systemHome;
                }
            }
        } else {
            returnValue = givenPath;
        }
        return returnValue;
    }
}
