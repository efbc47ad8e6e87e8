package com.nokia.em.sitemgr.services.commission;

public class UnitItem {

    private CommissionStep2 kind;
    
    private boolean required;
    
    private String message;
    
    public UnitItem(CommissionStep2 kind, String message, boolean required) {
        this.kind = kind;
        this.message = message;
        this.required = required;
    }
    
    public CommissionStep2 getKind() {
        return kind;
    }

    public void setKind(CommissionStep2 kind) {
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
