/*
 * Request object that adds name, description, type and value strings to its superclass, with
 * getPayload returning null.
 */
package com.nokia.em.bts.common.srvc.view.handler;

public class KeyFileRequest extends com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileRequest {

    private String name;
    
    private String description;
    
    private String type;
    
    private String value;
    
    /**
     * The type argument goes only to the superclass; the type field in this class is set only
     * through setType, so getType returns null until then.
     */
    public KeyFileRequest(String type) {
        super(type);
    }
    
    
    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public String getValue() {
        return value;
    }


    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public Object getPayload() {
        return null;
    }
    
}
