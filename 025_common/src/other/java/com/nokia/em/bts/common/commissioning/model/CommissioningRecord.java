/*
 * Mutable value record that takes a snapshot of a hardware object's fields through copyFrom and
 * exposes them through plain getters and setters. The descriptive text fields and the value are
 * copied from any HwObject. The type, kind, integer and decimal limits, nominal value, tolerance,
 * flags and enabled state are copied only when the object is a HardwareModel. The entry list is
 * copied in every case. The constructor sets settings to the default flags, so a record never
 * filled from a HardwareModel keeps that default.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.hwmodel.ValueTriple;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommissioningRecord {
    private String label;
    private String identifier;
    /**
     * Boxed, so it can be null when the source has no value.
     */
    private Double value;
    private String unit;
    private String description;
    private String reference;
    private String comment;
    private HardwareModel.TypeKind type;
    private HardwareModel.TechKind kind;
    /**
     * Boxed integer bounds, held separately from the BigDecimal minValue and maxValue below.
     */
    private Integer minimum;
    private Integer maximum;
    private List<ValueTriple> entries;
    private Flags settings;
    private BigDecimal minValue;
    private BigDecimal maxValue;
    private BigDecimal nominalValue;
    private BigDecimal tolerance;
    private boolean enabled;

    public CommissioningRecord() {
        super();
        // Gives settings a starting value, so it is set even when copyFrom never sees a
        // HardwareModel.
        this.settings = Flags.defaultFlags();
    }

    /**
     * Fields outside the HardwareModel branch are always overwritten. Fields inside it keep their
     * previous values when the argument is a plain HwObject, so reusing one record for several
     * objects can leave stale type, limit and enabled data.
     */
    public void copyFrom(HwObject hwObject) {
        this.setLabel(hwObject.getLabel());
        this.setIdentifier(hwObject.getIdentifier());
        this.setValue(hwObject.getValue());
        this.setUnit(hwObject.getUnit());
        this.setDescription(hwObject.getDescription());
        this.setReference(hwObject.getReference());
        this.setComment(hwObject.getComment());
        // Only a HardwareModel carries the type, limits, tolerance and enabled state, so those
        // setters run only after this cast succeeds.
        if(hwObject instanceof HardwareModel) {
            HardwareModel hardwareModel = (HardwareModel)hwObject;
            this.setType(hardwareModel.getTypeKind());
            this.setKind(hardwareModel.getTechKind());
            this.setMinimum(hardwareModel.getMinimum());
            this.setMaximum(hardwareModel.getMaximum());
            this.setSettings(hardwareModel.getSettings());
            this.setMinValue(hardwareModel.getMinValue());
            this.setMaxValue(hardwareModel.getMaxValue());
            this.setNominalValue(hardwareModel.getNominalValue());
            this.setTolerance(hardwareModel.getTolerance());
            this.setEnabled(hardwareModel.isEnabled());
        }

        // The entries are copied into a new ArrayList, so adding to or removing from the record's
        // list does not change the collection that getEntries returned. The ValueTriple elements
        // themselves are still shared.
        this.setEntries(new ArrayList(hwObject.getEntries(true)));
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Double getValue() {
        return this.value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReference() {
        return this.reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public HardwareModel.TypeKind getType() {
        return this.type;
    }

    public void setType(HardwareModel.TypeKind type) {
        this.type = type;
    }

    public HardwareModel.TechKind getKind() {
        return this.kind;
    }

    public void setKind(HardwareModel.TechKind kind) {
        this.kind = kind;
    }

    public Integer getMinimum() {
        return this.minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return this.maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public List<ValueTriple> getEntries() {
        return this.entries;
    }

    /**
     * Stores the list reference as given, unlike copyFrom, which always wraps the entries in a new
     * list.
     */
    public void setEntries(List<ValueTriple> entries) {
        this.entries = entries;
    }

    public Flags getSettings() {
        return this.settings;
    }

    /**
     * Replaces the default flags set by the constructor.
     */
    public void setSettings(Flags flags) {
        this.settings = flags;
    }

    public BigDecimal getMinValue() {
        return this.minValue;
    }

    public void setMinValue(BigDecimal minValue) {
        this.minValue = minValue;
    }

    public BigDecimal getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(BigDecimal maxValue) {
        this.maxValue = maxValue;
    }

    public BigDecimal getNominalValue() {
        return this.nominalValue;
    }

    public void setNominalValue(BigDecimal nominalValue) {
        this.nominalValue = nominalValue;
    }

    public BigDecimal getTolerance() {
        return this.tolerance;
    }

    public void setTolerance(BigDecimal tolerance) {
        this.tolerance = tolerance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
