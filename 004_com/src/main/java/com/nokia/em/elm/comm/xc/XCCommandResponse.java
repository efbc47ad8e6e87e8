package com.nokia.em.elm.comm.xc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Instances of this class represent command responses.
 * If mapper is not null, the response received is mapped as a new String.
 */

public class XCCommandResponse {

    protected String response;

    protected List<String> responseList;

    protected Map<String, String> myResponseMapper = null;

    /**
     * Build a new command response with an empty response and only the response mapper.
     * @param responseMapper a map with the keys for mapping the response to send.
     */
    public XCCommandResponse(Map<String, String> responseMapper) {
        // The response starts as an empty string rather than null, so getResponse never returns
        // null before setResponse is called.
        response = "";
        myResponseMapper = responseMapper;
    }

    /**
     * Build a new command response and the response to receive.
     * @param responseMapper a map with the keys for mapping the response to send.
     * @param response the response to receive.
     */
    public XCCommandResponse(String response, Map<String, String> responseMapper) {
        // The mapper has to be stored before setResponse runs, because setResponse reads it to do
        // the mapping.
        this(responseMapper);
        setResponse(response);
    }

    /**
     * Set a new mapper for the response.
     * @param responseMapper the new Mapper.
     */
    public void setMapper(Map<String, String> responseMapper) {
        myResponseMapper = responseMapper;
    }
    
    /**
     * @return the mapper set in the response; (key and value)
     */
    public Map<String,String> getMapper(){
    	return myResponseMapper;
    }

    /**
     * Set the response; if the mapper is not null, this
     * response will be mapped as a new value.
     * @param response the response to process.
     */
    public void setResponse(String response) {
        if (null != myResponseMapper) {
            // Replacements are applied in the map's iteration order and each one sees the output
            // of the earlier ones. With a HashMap, keys that overlap, such as "A" and "AB", can
            // give different results.
            for (Entry<String, String> entry : myResponseMapper.entrySet()) {
                // A null response throws here when a mapper is set; without a mapper, null is
                // stored as it is.
                if (response.contains(entry.getKey())) {
                    response = response.replace(entry.getKey(), entry.getValue());
                }
            }
        }
        this.response = response;
    }

    /**
     * Set the response list; if the mapper is not null, each
     * response will be mapped as a new value.
     * @param response the response to process.
     */
    public void setResponseList(List<String> response) {
        // Without a mapper the caller's list is kept by reference. With a mapper a fresh list is
        // built, and the caller's list is left unchanged.
        List<String> newListResponse = response;
        if (null != myResponseMapper) {
            newListResponse = new ArrayList<String>();
            for (String responseString : response) {
                for (Entry<String, String> entry : myResponseMapper.entrySet()) {
                    if (responseString.contains(entry.getKey())) {
                        responseString = responseString.replace(entry.getKey(), entry.getValue());
                    }
                }
                newListResponse.add(responseString);
            }
        }
        this.responseList = newListResponse;
    }

    /**
     * @return the current response.
     */
    public String getResponse() {
        return response;
    }

    
    /**
     * @return the current response (List).
     */
    public List<String> getResponseList() {
        return responseList;
    }

    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append("myResponse", response)
                .toString();
    }
}
