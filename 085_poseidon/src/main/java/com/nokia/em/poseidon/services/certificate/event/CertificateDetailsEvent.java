/*
 * Abstract event base holding descriptive data about a certificate: a source name, name, subject,
 * description, start and end values, a message, a severity and an optional detail. Every
 * constructor passes through the nine-argument one.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

public abstract class CertificateDetailsEvent extends EventObject {
    private String description;
    private String detail;
    private int end;
    private String message;
    private String name;
    private int severity;
    /**
     * Holds the source name string, separate from EventObject's source object, which getSource
     * still returns.
     */
    private String source;
    private int start;
    private String subject;

    public CertificateDetailsEvent(Object source, String sourceName, String name, String subject, String description, int start, int end, String message, int severity) {
        super(source);
        int flag = CertificateEvent.flag;
        this.source = sourceName;
        this.name = name;
        this.subject = subject;
        this.description = description;
        this.start = start;
        this.end = end;
        this.message = message;
        this.severity = severity;
        // Each construction while CertificateEvent.flag is non-zero flips the shared
        // NamedThread.trackThreads switch, so two such events restore its earlier value.
        if (flag != 0) {
            NamedThread.trackThreads = !NamedThread.trackThreads;
        }
    }

    public CertificateDetailsEvent(Object source, String sourceName, String name, String subject, String description, int start, int end, String message, int severity, String detail) {
        this(source, sourceName, name, subject, description, start, end, message, severity);
        this.detail = detail;
    }

    public CertificateDetailsEvent(Object source, String sourceName, String name, String subject, String description) {
        // Without position data, start and end are -1, message is null and severity is 0. Detail
        // stays null because only the ten-argument constructor sets it.
        this(source, sourceName, name, subject, description, -1, -1, null, 0);
    }

    public String getSourceName() {
        return this.source;
    }

    public String getName() {
        return this.name;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getDescription() {
        return this.description;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public String getMessage() {
        return this.message;
    }

    public int getSeverity() {
        return this.severity;
    }

    public String getDetail() {
        return this.detail;
    }
}
