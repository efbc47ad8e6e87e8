package com.nokia.www.schemas.ne3s.commonTypes.v2;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.types.PositiveInteger;

/**
 * General NE3S fault; the error code tells authorization failures, session and validation errors apart.
 * The detail carries the error code, its severity and a description.
 */
public class GeneralException extends org.apache.axis.AxisFault implements java.io.Serializable {
    /**
     * PositiveInteger holds one or more; zero or a negative fails when that object is built.
     */
    private PositiveInteger errorCode;
    private SeverityType severity;
    private String description;

    public GeneralException() {
    }

    /**
     * Sets only the NE3S fields; the AxisFault's own code, string and message keep their defaults.
     */
    public GeneralException(PositiveInteger errorCode, SeverityType severity, String description) {
        this.errorCode = errorCode;
        this.severity = severity;
        this.description = description;
    }

    public PositiveInteger getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(PositiveInteger errorCode) {
        this.errorCode = errorCode;
    }

    public SeverityType getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityType severity) {
        this.severity = severity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes this fault as the detail element named by qname.
     */
    public void writeDetails(QName qname, SerializationContext context) throws IOException {
        // Passes no extra attributes. The serializer registered for this class decides how error
        // code, severity and description are written.
        context.serialize(qname, null, this);
    }
}
