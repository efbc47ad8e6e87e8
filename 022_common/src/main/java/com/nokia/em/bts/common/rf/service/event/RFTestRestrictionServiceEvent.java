/*
 * Wraps the RF test restriction rules passed as varargs into a list.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.view.test.RFTestRestrictionRulesEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * RF Test restriction Event
 */
public class RFTestRestrictionServiceEvent {

    private final List<RFTestRestrictionRulesEnum> myRFTestRestrictionRulesEnums;

    public RFTestRestrictionServiceEvent(final RFTestRestrictionRulesEnum... rfRules) {
        // Null entries are dropped, so the arguments (A, null, B) store [A, B], and passing no
        // arguments stores an empty list.
        this.myRFTestRestrictionRulesEnums = Arrays.asList(rfRules).stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    public List<RFTestRestrictionRulesEnum> getDrilldownRulesList() {
        return myRFTestRestrictionRulesEnums;
    }
}
