/*
 * Keeps an offline copy of one RAML node's name, type, derived key, properties and variables, so
 * the node can be compared and merged without holding on to it. The constructor copies the node's
 * maps into concurrent maps. The match methods test whether another map's entries all appear here
 * with equal values. The merge methods take a destination node, run that test on its maps and, if
 * it fails, copy the destination's entries in, reporting whether anything was added. The linked
 * ManagedObjectNode is set separately and is null until setScfEntry is called.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Container part used to allow offline data matching during SCFUpdate.
 * Snapshot contain all necessary data from received SCF node and  its key,
 * name, type, properties and variables.
 *
 */
public class ScfSnapshot {

    private ManagedObjectNode scfEntry;
    private Map<String, RamlAttribute<?>> variables;
    private Map<String, RamlParameter> properties;
    private String key;
    private String name;
    private String type;
    public static int instanceCount;

    /**
     * The two putAll calls copy the node's map entries into ConcurrentHashMaps, which reject null
     * keys and values, so a node map containing a null would make construction throw
     * NullPointerException.
     */
    public ScfSnapshot(RamlObject node) {
        variables = new ConcurrentHashMap<String, RamlAttribute<?>>();
        properties = new ConcurrentHashMap<String, RamlParameter>();
        variables.putAll(node.getVariables());
        properties.putAll(node.getProperties());

        name = node.getName();
        type = node.getType();
        key = RamlObject.createKey(name, type);
        
        // The static counter only moves while the ScfUpdateFlags.countSnapshots switch is on, and
        // nothing here resets it.
        if(ScfUpdateFlags.countSnapshots)
        {
            instanceCount++;
        }
    }

    public RamlParameter getProperty(String key) {
        return properties.get(key);
    }

    public RamlAttribute<?> getVariable(String key) {
        return variables.get(key);
    }

    /**
     * This passes when every entry of fprops is present here with an equal value; entries that
     * exist only here are ignored, and a null or empty fprops passes. For example, with local
     * {a=1, b=2}, the map {a=1} passes, while {a=3} or {c=1} fails.
     */
    protected boolean propertiesMatch(Map<String, RamlParameter> fprops) {
        if (fprops != null) {
            for (Map.Entry<String, RamlParameter> fprop : fprops.entrySet()) {
                if (properties.get(fprop.getKey()) == null
                        || !properties.get(fprop.getKey()).equals(fprop.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean variablesMatch(Map<String, RamlAttribute<?>> fvars) {
        if (fvars != null) {
            for (Map.Entry<String, RamlAttribute<?>> fvar : fvars.entrySet()) {
                if (variables.get(fvar.getKey()) == null
                        || !variables.get(fvar.getKey()).equals(fvar.getValue())) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * The lock on the map keeps the check and the putAll together against other merge calls on
     * this snapshot. When the test fails, all of the destination's entries are copied in and
     * overwrite equal keys, and the method returns true; when every entry is already present,
     * nothing changes and it returns false.
     */
    protected boolean mergeProperties(RamlObject destination) {
        synchronized (properties) {
            if (!propertiesMatch(destination.getProperties())) {
                properties.putAll(destination.getProperties());
                return true;
            }
            return false;
        }
    }

    protected boolean mergeVariables(RamlObject destination) {
        synchronized (variables) {
            if (!variablesMatch(destination.getVariables())) {
                variables.putAll(destination.getVariables());
                return true;
            }
            return false;
        }
    }

    /**
     * Both merges are run into separate variables before the OR, so variables are merged even when
     * properties already changed; writing mergeProperties(d) || mergeVariables(d) would skip the
     * second merge.
     */
    protected boolean merge(RamlObject destination) {
        boolean u1 = mergeProperties(destination);
        boolean u2 = mergeVariables(destination);
        return u1 || u2;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param scfEntry the scfEntry to set
     */
    public void setScfEntry(ManagedObjectNode scfEntry) {
        this.scfEntry = scfEntry;
    }

    /**
     * @return the scfEntry
     */
    public ManagedObjectNode getScfEntry() {
        return scfEntry;
    }
}
