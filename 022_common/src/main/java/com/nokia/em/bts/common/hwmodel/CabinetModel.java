package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CabinetModel {

    /**
     * Property name under which link count changes are reported to listeners added with
     * addPropertyChangeListener.
     */
    public static final String PROPERTY_LINK_COUNT = "linkCount";

    public List<LinkModel> getLinks();
    public ObjectModel getMasterBBModel();
    public ObjectModel getTRSModel();
    public List<? extends ObjectModel> getUnitModels() ;
    public Set<String> getSwUpdateBuildKeys();
    public List<? extends CellModel> getCells();
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public String getSerialNo();
    Map getMoreThan1RFModulesinSamePositionData();
}
