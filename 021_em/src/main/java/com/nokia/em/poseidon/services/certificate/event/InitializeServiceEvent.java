/*
 * Event bundling start-up settings: a key store path, its password, a map from strings to URLs and
 * two validation flags. The constructor stores each argument as given, and each getter returns the
 * stored reference.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.net.URL;
import java.util.EventObject;
import java.util.Map;

public class InitializeServiceEvent extends EventObject
{
    private String myKeyStorePath;
    /**
     * The caller's own char array is kept, not copied, so anything the caller later does to it,
     * such as clearing it, shows through getPassword.
     */
    private char[] myPassword;
    private Map<String, URL> mySnapshotMapping;
    private boolean myValidateOnce;
    private boolean myResetValidation;

    public InitializeServiceEvent(Object source, String keyStorePath, char[] password,
            Map<String, URL> snapshotMapping, boolean validateOnce, boolean resetValidation)
    {
        super(source);
        myKeyStorePath = keyStorePath;
        myPassword = password;
        mySnapshotMapping = snapshotMapping;
        myValidateOnce = validateOnce;
        myResetValidation = resetValidation;
    }

    public String getKeyStorePath()
    {
        return myKeyStorePath;
    }

    public char[] getPassword()
    {
        return myPassword;
    }

    public Map<String, URL> getSnapshot()
    {
        return mySnapshotMapping;
    }

    public boolean validateOnce()
    {
        return myValidateOnce;
    }

    public boolean resetValidationMemory()
    {
        return myResetValidation;
    }

}
