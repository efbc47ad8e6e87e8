/*
 * Keeps a copy of a RAML document's name, type, identifier, child resources and attributes. update
 * later merges in a newer document, but only when that document carries an entry that is missing
 * here or different. Each update method locks its own map, so the compare-then-copy step runs as
 * one unit.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceSnapshot {
    private String name;
    private String type;
    private String identifier;
    private RamlNode scfEntry;    
    
    private Map<String, RamlElement2<?>> resources;    
    private Map<String, Property> attributes;
	public static int flag = 0;
    
    /**
     * Entries go into fresh maps, so later changes to the document's maps are not seen here until
     * update is called.
     */
    public ResourceSnapshot(RamlDocument resource) {
        this.resources = new ConcurrentHashMap<>();
        this.attributes = new ConcurrentHashMap<>();
        
        this.resources.putAll(resource.getResources());
        this.attributes.putAll(resource.getAttributes());
        
        this.name = resource.getName();
        this.type = resource.getType();
        
        // Computed once here. update changes only attributes and resources, so the identifier
        // keeps its constructed value.
        this.identifier = RamlDocument.buildIdentifier(this.name, this.type);
        // counts snapshots created while the shared state flag is set
		if(ScfUpdateState.flipped) {
			flag += 1;
		}
    }
    
    public Property getAttribute(String name) {
        return attributes.get(name);
    }
    
    public RamlElement2<?> getResource(String name) {
        return resources.get(name);
    }
    
    /**
     * Subset check: true when every given entry is present here with an equal value, ignoring
     * extra entries held here; a null map counts as matching. Example: with {a=1,b=2} held, {a=1}
     * gives true, while {a=3} or {c=1} gives false.
     */
    protected boolean attributesMatch(Map<String, Property> attributes) {
        if(attributes == null) {
            return true;
        }
        
        for(Map.Entry<String, Property> entry : attributes.entrySet()) {
            if(this.attributes.get(entry.getKey()) == null || !this.attributes.get(entry.getKey()).equals(entry.getValue())) {                
                return false;
            }
        }
        
        return true;
    }
    
    protected boolean resourcesMatch(Map<String, RamlElement2<?>> resources) {
        if(resources == null) {
            return true;
        }
        
        for(Map.Entry<String, RamlElement2<?>> entry : resources.entrySet()) {
            if(this.resources.get(entry.getKey()) == null || !this.resources.get(entry.getKey()).equals(entry.getValue())) {
				return false;
            }
        }
        
        return true;
    }
    
    protected boolean updateAttributes(RamlDocument resource) {
        synchronized(attributes) {
            if (!attributesMatch(resource.getAttributes())) {
                // putAll only adds or overwrites, so entries absent from the new document are
                // kept.
                this.attributes.putAll(resource.getAttributes());
                return true;
            } else {
                return false;
            }
        }    
    }
    
    protected boolean updateResources(RamlDocument resource) {
        synchronized(resources) {
            if (!resourcesMatch(resource.getResources())) {
                this.resources.putAll(resource.getResources());
                return true;
            } else {
                return false;
            }
        }
    }

    protected boolean update(RamlDocument resource) {
        boolean updatedAttributes = updateAttributes(resource);
        // Both updates are called first and combined afterwards. Writing them inside one ||
        // expression would skip the resource update whenever the attributes changed.
        boolean updatedResources = updateResources(resource);
        
        return (updatedAttributes || updatedResources);
    }
    
    public String getIdentifier() {
        return identifier;
    }
        
    public String getName() {
        return this.name;
    }

    public void setScfEntry(RamlNode scfEntry) {
        this.scfEntry = scfEntry;
    }
    
    public RamlNode getScfEntry() {
        return this.scfEntry;
    }
}
