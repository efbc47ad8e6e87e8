/*
 * Holds the list of FailedMediator leaves; the setter stores the given list reference and the
 * getter returns it, null until set.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

import java.util.List;

public class SavingFailed {
    private List<FailedMediator> myFailedMediators;

    public List<FailedMediator> getFailedMediators() {
        return myFailedMediators;
    }

    public void setFailedMediators(List<FailedMediator> failedMediators) {
        this.myFailedMediators = failedMediators;
    }
}
