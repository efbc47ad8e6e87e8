/*
 * Holds the link name, one or two port names and a deleted flag for an optical interface.
 * Instances are labelled and ordered by their port text.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import java.util.Optional;

/**
 * Holder for optical interface identifier data
 */
public class OpticalInterfaceIdentifier implements Comparable<OpticalInterfaceIdentifier> {

    private String myLinkDistName;
    private String myFirstPortName;
    private Optional<String> mySecondPortName;
    /** Keeps track of whether the interface has been deleted **/
    private boolean myIsDeleted;

    public OpticalInterfaceIdentifier(final String linkDistName, final String firstPortName, final String secondPortName, final boolean isDeleted) {
        myLinkDistName = linkDistName;
        myFirstPortName = firstPortName;
        // A null second port becomes empty, so toString shows only the first port and
        // getSecondPortName returns an empty string.
        mySecondPortName = Optional.ofNullable(secondPortName);
        myIsDeleted = isDeleted;
    }

    @Override
    public String toString() {
        if (mySecondPortName.isPresent()) {
            // For example, ports "A" and "B" give the label "A - B".
            return myFirstPortName + " - " + mySecondPortName.orElse(""); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            return myFirstPortName;
        }
    }

    public String getLinkDistName() {
        return myLinkDistName;
    }

    public String getFirstPortName() {
        return myFirstPortName;
    }

    public String getSecondPortName() {
        return mySecondPortName.orElse("");
    }

    public boolean isDeleted() {
        return myIsDeleted;
    }

    @Override
    public int compareTo(final OpticalInterfaceIdentifier other) {
        // Ordering looks only at the label, so identifiers with the same ports but different link
        // names or deleted flags compare as equal.
        return this.toString().compareTo(other.toString());
    }

}
