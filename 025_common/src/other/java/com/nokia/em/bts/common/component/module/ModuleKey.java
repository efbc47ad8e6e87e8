/*
 * Identifies a module by code, label and index, and serves as a value key: equals and hashCode use
 * only those three fields. A key can be built empty, from a config node (which is kept for
 * getConfig), from a cell configuration or from explicit values.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.coreasset.configuration.CellConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;

public final class ModuleKey implements Cloneable {
    private String code = null;
    private String label = null;
    private int index = 0;

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Position is outside equals, hashCode and clone, so changing it never alters a key's
     * identity.
     */
    private int position = 0;
    /**
     * Set only by the ConfigNode constructor; the other constructors and clone leave it null.
     */
    private ConfigNode config = null;
    
    private static final String defaultName = new String(new char[] {  });
    
    public ModuleKey() {
    }
    
    public ModuleKey(ConfigNode config) {
        this(config.getCode(), config.getLabel(), config.getIndex());
        this.config = config;
    }
    
    public ModuleKey(CellConfiguration cellConf) {
        // Only the cell's index is taken, and every key built this way shares the same code and an
        // empty label, so two such keys are equal exactly when their indexes match.
        this(defaultName, "", cellConf.getIndex());
    }
    
    public ModuleKey(String code, String label, int index) {
        this.code = code;
        this.label = label;
        this.index = index;
    }

    public void setCode(String code) {
        this.code = code;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
    
    public int getIndex() {
        return index;
    }
    
    public ConfigNode getConfig() {
        return config;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + index;
        // A null code or label adds zero, which matches equals treating two nulls as equal.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ModuleKey other = (ModuleKey) obj;
        if (index != other.index) {
            return false;
        }
        if (code == null) {
            if (other.code != null) {
                return false;
            }
        } else if (!code.equals(other.code)) {
            return false;
        }
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!label.equals(other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public Object clone() {
        // The copy keeps code, label and index, so it equals the original, while position and
        // config start at their defaults.
        return new ModuleKey(code, label, index);
    }
}
