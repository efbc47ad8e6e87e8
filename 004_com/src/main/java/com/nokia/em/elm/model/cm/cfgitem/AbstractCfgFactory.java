package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

import org.jdom.Document;

/**
 * Builds the configuration items of a managed object from its template document, and reads the
 * template's descriptive settings.
 */
public abstract class AbstractCfgFactory {

    /**
     * @return the title the template gives the managed object
     */
    public abstract String getTitle(Document document);

    /**
     * @return the category the template gives the managed object
     */
    public abstract String getCategory(Document document);

    /**
     * @return the owner the template gives the managed object
     */
    public abstract String getOwner(Document document);

    /**
     * @return the priority the template gives the managed object, empty when it gives none
     */
    public abstract String getPriority(Document document);

    /**
     * @param sdn SDN of the managed object
     * @param feSdn SDN of the unit the managed object belongs to
     * @param document the template
     * @param parent the model group of the items
     * @return the configuration items of the template
     */
    public abstract List createModel(String sdn, String feSdn, Document document, ModelGroupImpl parent);
}
