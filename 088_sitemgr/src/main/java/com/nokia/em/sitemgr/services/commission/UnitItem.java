/*
 * Pairs a CommissionMessage kind with a message text and a required flag, all changeable through
 * setters; note the constructor takes the message before the flag, so arguments go in as kind,
 * message, required.
 */
package com.nokia.em.sitemgr.services.commission;

public class UnitItem {

    private CommissionMessage kind;
    
    private boolean required;
    
    private String message;
    
    public UnitItem(CommissionMessage kind, String message, boolean required) {
        this.kind = kind;
        this.message = message;
        this.required = required;
    }
    
    public CommissionMessage getKind() {
        return kind;
    }

    public void setKind(CommissionMessage kind) {
        this.kind = kind;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
}
