package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Mock version of SOAP command. Does not really send a command to the managed
 * element but returns a generic (not RAML) XML file as ICM response.
 */
public class MockGenericXMLResponseSoapCommand extends SoapCommand {

    private String filename;

    /**
     * Default constructor.
     *
     * @param xmlFilename Name of the XML file, including path.
     */
    public MockGenericXMLResponseSoapCommand(String xmlFilename) {
        filename = xmlFilename;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.soap.SoapCommand#sendCancelCommand()
     */
    @Override
    protected void sendCancelCommand() {
    }

    /**
     * Reads a file and returns it as response.
     *
     * @return Generic XML as XCCommandResponse.
     */
    @Override
    protected Object sendCommand() throws PException {
        // A read error is logged at debug level, and whatever was read so far, possibly nothing,
        // is returned.
        StringBuffer data = new StringBuffer(1000);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filename));
            char[] buffer = new char[1024];
            int numRead;
            while ((numRead = reader.read(buffer)) != -1) {
                data.append(String.valueOf(buffer, 0, numRead));
                // The new array is not needed, since read() only fills up to numRead.
                buffer = new char[1024];
            }
            // The reader is not closed when read throws.
            reader.close();
        }
        catch (IOException e) {
            Logger.getLogger(getClass()).debug("MockGenericXMLResponseSoapCommand failed in I/O.");
        }
        String responseString = data.toString();
        return new XCCommandResponse(responseString, null);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.soap.SoapCommand#remapManagedObjects()
     */
    @Override
    protected void remapManagedObjects() {
    }
}
