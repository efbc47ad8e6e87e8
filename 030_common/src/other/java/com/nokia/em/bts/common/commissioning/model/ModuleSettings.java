package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.CellValue;
import com.nokia.em.bts.common.hwmodel.HwComponent;
import com.nokia.em.bts.common.hwmodel.HwSite;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for module settings
 */
public class ModuleSettings {

    private String name;
    private String description;
    private Double value;
    private String unit;
    private String reference;
    private String label;
    private String note;
    private CellSettings.CellType cellType;
    private CellSettings.SiteItem siteItem;
    private Integer sortOrder;
    private Integer groupId;
    private List<HwComponent> components;
    private CellValue cellValue = CellValue.getDefault();
    private BigDecimal maxPower, minPower;
    private BigDecimal ratioA;
    private BigDecimal ratioB;
    private boolean active;

    /**
     * Copy settings to this class from HW site
     */
    @SuppressWarnings("unchecked")
    public void copyFrom(HwSite site) {

        setName(site.getName());
        setDescription(site.getDescription());
        setValue(site.getValue());
        setUnit(site.getUnit());
        setReference(site.getReference());
        setLabel(site.getLabel());
        setNote(site.getNote());

        // Copy cell settings if available
        if (site instanceof CellSettings) {
            CellSettings cs = (CellSettings) site;

            setCellType(cs.getCellType());
            setSiteItem(cs.getSiteItem());
            setCellValue(cs.getCellValue());
            setGroupId(cs.getGroupId());
            setActive(cs.isActive());
            setSortOrder(cs.getSortOrder());
            setMinPower(cs.getMinPower());
            setRatioA(cs.getRatioA());
            setRatioB(cs.getRatioB());
            setMaxPower(cs.getMaxPower());
        }

        setComponents(new ArrayList(site.getComponents(true)));
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the value
     */
    public Double getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * @param reference the reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return the cellType
     */
    public CellSettings.CellType getCellType() {
        return cellType;
    }

    /**
     * @param cellType the cellType to set
     */
    public void setCellType(CellSettings.CellType cellType) {
        this.cellType = cellType;
    }

    /**
     * @return the siteItem
     */
    public CellSettings.SiteItem getSiteItem() {
        return siteItem;
    }

    /**
     * @param siteItem the siteItem to set
     */
    public void setSiteItem(CellSettings.SiteItem siteItem) {
        this.siteItem = siteItem;
    }

    /**
     * @return the sortOrder
     */
    public Integer getSortOrder() {
        return sortOrder;
    }

    /**
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the components
     */
    public List<HwComponent> getComponents() {
        return components;
    }

    /**
     * @param components the components to set
     */
    public void setComponents(List<HwComponent> components) {
        this.components = components;
    }

    /**
     * @return the cellValue
     */
    public CellValue getCellValue() {
        return cellValue;
    }

    /**
     * @param cellValue the cellValue to set
     */
    public void setCellValue(CellValue cellValue) {
        this.cellValue = cellValue;
    }

    /**
     * @return the maxPower
     */
    public BigDecimal getMaxPower() {
        return maxPower;
    }

    /**
     * @param maxPower the maxPower to set
     */
    public void setMaxPower(BigDecimal maxPower) {
        this.maxPower = maxPower;
    }

    /**
     * @return the minPower
     */
    public BigDecimal getMinPower() {
        return minPower;
    }

    /**
     * @param minPower the minPower to set
     */
    public void setMinPower(BigDecimal minPower) {
        this.minPower = minPower;
    }

    /**
     * @return the ratioA
     */
    public BigDecimal getRatioA() {
        return ratioA;
    }

    /**
     * @param ratioA the ratioA to set
     */
    public void setRatioA(BigDecimal ratioA) {
        this.ratioA = ratioA;
    }

    /**
     * @return the ratioB
     */
    public BigDecimal getRatioB() {
        return ratioB;
    }

    /**
     * @param ratioB the ratioB to set
     */
    public void setRatioB(BigDecimal ratioB) {
        this.ratioB = ratioB;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
