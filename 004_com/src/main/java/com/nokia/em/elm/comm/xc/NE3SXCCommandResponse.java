package com.nokia.em.elm.comm.xc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Command response with feedbacks and attachments.
 * If mapper is not null, the response received is mapped as a new String.
 */
public class NE3SXCCommandResponse extends XCCommandResponse {

    /**
     * Feedback lines are only ever appended in arrival order, and the list returned by
     * getFeedbacks is this same list rather than a copy.
     */
    protected ArrayList<String> myFeedbacks = new ArrayList<String>();
    /**
     * This map can be replaced whole by setAttachments, so holders of the old map stop seeing
     * updates.
     */
    protected Map<String,byte[]> myAttachments = new HashMap<String,byte[]>();

    /**
     * Build a new command response with an empty response and only the response mapper.
     *
     * @param responseMapper a map with the keys for mapping the response to send.
     */
    public NE3SXCCommandResponse(Map<String, String> responseMapper) {
        super(responseMapper);
    }

    /**
     * Build a new command response and the response to receive.
     *
     * @param responseMapper a map with the keys for mapping the response to send.
     * @param response the response to receive.
     */
    public NE3SXCCommandResponse(String response, Map<String, String> responseMapper) {
        super(response, responseMapper);
    }

    /**
     * Build a new command response with the response and mapper of an existing XCCommandResponse.
     *
     * @param response the response to receive.
     */
    public NE3SXCCommandResponse(XCCommandResponse response) {
        // Passing the already mapped text back through the mapper maps it a second time, and a
        // value that contains a key can be rewritten again.
        super(response.getResponse(), response.getMapper());
    }

    /**
     * Only the response text is printed; feedbacks and attachments are left out.
     */
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append("myResponse", response)
                .toString();
    }

    public ArrayList<String> getFeedbacks() {
        return myFeedbacks;
    }

    public void addFeedback(String fb) {
        myFeedbacks.add(fb);
    }

    /**
     * @return the attachments map
     */
    public Map<String, byte[]> getAttachments() {
        return myAttachments;
    }

    /**
     * The caller's map is stored as given, so later changes the caller makes show up here, and a
     * null leaves getAttachments returning null.
     */
    public void setAttachments(Map<String, byte[]> attachments) {
        myAttachments = attachments;
    }
}
