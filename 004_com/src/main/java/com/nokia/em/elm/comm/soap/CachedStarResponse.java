package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class for GET* optimization.
 */
public class CachedStarResponse {

    /**
     * Holds the whole GET* reply, which is returned unchanged for "*".
     */
    private XCCommandResponse storedResponse;
    private List<RAMLManagedObject> managedObjects;
    /**
     * Set when a response is stored; callers compare it with their validity time.
     */
    private long timestamp;

    static Logger logger = Logger.getLogger(CachedStarResponse.class);

    /**
     * Get response for given distname from the stored star response.
     *
     * @param distName given as parameter
     * @return response for given distname; null if not found
     */
    public XCCommandResponse get(String distName) {

        XCCommandResponse response = null;

        // Any name other than "*" searches the parsed MOs case-insensitively and returns the first
        // match. This needs a prior storeStarResponse, since managedObjects starts out null.
        if (!distName.equals("*")) {
            for (RAMLManagedObject mo : managedObjects)
                if (mo.getDistName().equalsIgnoreCase(distName)) {
                    response = buildResponse(mo);
                    break;
                }
        } else
            response = storedResponse;

        if (response == null)
            logger.debug("Could not find MO from cache for " + distName + ", requesting from node.");
        else
            logger.debug("Found from cache: " + distName);

        return response;
    }

    /**
     * Stores caller provided star response.
     *
     * @param xcCommandResponse star response
     */
    public void storeStarResponse(XCCommandResponse xcCommandResponse) {

        // The timestamp is set before parsing, so it is updated even if parsing throws.
        timestamp = System.currentTimeMillis();
        this.storedResponse = xcCommandResponse;
        managedObjects = RamlReader.getMOs(RamlReader.getRamlFileFromString(storedResponse.getResponse()));
    }

    /**
     * Returns timestamp for this object.
     *
     * @return timestamp for this object.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Builds GETStarResponse out of RAMLManagedObject.
     *
     * @param mo managed object
     * @return GET* response
     */
    private XCCommandResponse buildResponse(RAMLManagedObject mo) {

        RAMLFile ramlFile = new RAMLFile();
        // The single MO is wrapped in a new RAML 2.0 file so callers get the same shape as a node
        // reply.
        ramlFile.setVersion(2.0);
        ramlFile.createCMData().addMO(mo);

        ByteArrayOutputStream writer = new ByteArrayOutputStream();

        String data = null;
        try {
            ramlFile.writeTo(writer);
            data = writer.toString("UTF-8");
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("IO exception", e);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
        }
        // If writing fails, the response text is null rather than the call throwing.
        return new XCCommandResponse(data, null);
    }
}
