package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Mock version of SOAP command. Does not really send a command to the managed element but
 * returns a response loaded from RAML file.
 */
public class MockSoapCommand extends SoapCommand {

    private String filename;

    /**
     * Default constructor.
     * 
     * @param xcResponseFilename Name of the file that contains the RAML response.
     */
    public MockSoapCommand(String xcResponseFilename) {
        filename = xcResponseFilename;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.soap.SoapCommand#sendCommand()
     */
    @Override
    protected Object sendCommand() {
        RAMLFile ramlFile = new RAMLFile();
        try {
            // A failed read leaves an empty RAMLFile, which is still written out below.
            ramlFile.readFrom(filename);
        }
        catch (SAXException e) {
            Logger.getLogger(getClass()).error("SAXException", e);
        }
        catch (IOException e) {
            Logger.getLogger(getClass()).error("IOException", e);
        }
        catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
        }
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        try {
            ramlFile.writeTo(writer);
        }
        catch (IOException e) {
            Logger.getLogger(getClass()).error("IOException", e);
        }
        catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
        }
        // toString() uses the platform default charset to decode the written RAML.
        return new XCCommandResponse(writer.toString(), null);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.soap.SoapCommand#sendCancelCommand()
     */
    @Override
    protected void sendCancelCommand() {
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.soap.SoapCommand#remapManagedObjects()
     */
    @Override
    protected void remapManagedObjects() {
    }
}
