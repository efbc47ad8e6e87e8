package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class XSPFAreaTypeDependency extends Dependency {
    private CfgItem areaId;
    private CfgItem areaType;

    public XSPFAreaTypeDependency(CfgItem areaId, CfgItem areaType){
        super(new CfgItem[] { areaId, areaType }, new CfgItem[] { areaType });
        this.areaId = areaId;
        this.areaType = areaType;
    }

    @Override
    protected ValidationResult doValidate() {
        // Neither item is null-checked here, so both must be non-null when validation runs.
        if(areaId.getValueAsString().equalsIgnoreCase("0.0.0.0")
                && !areaType.getValueAsString().equalsIgnoreCase("normal")){
            return new ValidationResult(false, "For OSPF area ID 0.0.0.0 OSPF area type can be " +
                    "only normal.");
        }
        return ValidationResult.OK;
    }
}
