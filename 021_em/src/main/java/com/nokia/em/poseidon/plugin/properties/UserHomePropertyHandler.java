package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * Handles the -userhome parameter and therefore sets the users home directory path.
 */
public class UserHomePropertyHandler implements PropertyHandler {

    /**  
    * {@inheritDoc}
    * Sets userhome directory using the -userhome parameter value
    */
    public void invoke(List<String> parameterValues) throws ConfigurationException {
        // Create the new user home directory
        String newUserHomeDirectory;
        try {
            PoseidonRuntime runtime = PoseidonRuntime.getRuntime();

            // Only the last value is used; an empty list throws here, and again while building the
            // error message.
            newUserHomeDirectory = createUserHomePath(parameterValues.get(parameterValues.size() - 1));
            // The setter is looked up by reflection with a String parameter, so renaming it or
            // changing its type breaks this at run time.
            Method m = runtime.getClass().getDeclaredMethod("setUserHome", newUserHomeDirectory.getClass());
            m.setAccessible(true);
            m.invoke(runtime, newUserHomeDirectory);

        } catch (Exception e) { //Exception can come from these: NoSuchMethodException | IllegalAccessException | InvocationTargetException
            Logger.getLogger(getClass()).error("Can not set User Home parameter \"" + parameterValues.get(parameterValues.size() - 1) + "\"", e);
            throw new ConfigurationException(
                    "Can not set User Home parameter " + "\"" + parameterValues.get(parameterValues.size() - 1) + "\" For more detailed information, see log file.");

        }

    }

    /**
    * Resolves the user home directory.
    * If the given parameter value is an existing path, it is used as the user home.
    * Otherwise a new directory with the given name is created in the default directory
    * of the file system (or the user.home system property if that is not available).
    * If the directory cannot be created, the default directory itself is used.
    * Returns null if no parameter value is given.
    */
    private String createUserHomePath(String command_line_userhome) {
        // Null or empty input returns null, and the reflective call then fails on the null's
        // getClass.
        if (command_line_userhome != null && command_line_userhome.length() >= 1) {
            // Do we need to modify the user home directory ?

            File userHomeCheck = null;
            // yes, lets do that
            String myUserHomeDirectory = null;
            try {
                myUserHomeDirectory = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
            } catch (Exception e) {
                Logger.getLogger(getClass()).error("Failed to set myUserHomeDirectory, using backup value", e);
                // Falls back to the user.home system property when the file system view has no
                // default directory.
                myUserHomeDirectory = System.getProperty("user.home");

            }

            userHomeCheck = null;

            // A value that exists as a path, file or directory, is used as is; anything else is
            // taken as a folder name under the default directory.
            if (!new File(command_line_userhome).exists()) {
                // nope just a name, so we will add the user home directory
                // to default directory and create a new folder.
                String tempPath = myUserHomeDirectory + File.separator + command_line_userhome;

                File tpFile = new File(tempPath);
                // test if the directory exists, if yes, use that dir.
                if (!tpFile.exists()) {
                    // directory does not exists, lets create a new one and check if it can be created.
                    if (!tpFile.mkdir()) {
                        // fall back to the default directory.
                        tempPath = myUserHomeDirectory;
                    }

                }
                // tempPath path contains the value we will use.
                myUserHomeDirectory = tempPath;

            } else {
                // Using existing dir as myUserHomeDirectory.
                myUserHomeDirectory = command_line_userhome;
            }

            // For example, the name "work" under a default directory D gives D plus separator plus
            // "work", creating it if it is missing.
            return myUserHomeDirectory;
        }
        return null;
    }

}
