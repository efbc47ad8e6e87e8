package com.nokia.em.poseidon.services.cl.conf;

/**
 * One adaptation of the element's object model: its name (the class prefix of the managed
 * objects it defines, e.g. the prefix of "NOKLTE:LNBTS") and its version. Two adaptations are
 * the same when name and version are equal, so adaptation lists can be compared regardless of
 * their order.
 */
public class Adaptation {

    private final String myName;

    private final String myVersion;

    /**
     * @param name the adaptation name (managed object class prefix)
     * @param version the adaptation version
     */
    public Adaptation(String name, String version) {
        myName = name;
        myVersion = version;
    }

    public String getName() {
        return myName;
    }

    public String getVersion() {
        return myVersion;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Adaptation)) {
            return false;
        }
        Adaptation other = (Adaptation) obj;
        // The comparison is null-safe: two adaptations with null names, or with null versions,
        // count as equal in that field.
        return (myName == null ? other.myName == null : myName.equals(other.myName))
                && (myVersion == null ? other.myVersion == null : myVersion.equals(other.myVersion));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with a null field counting as 0. So equal
        // adaptations always hash alike.
        return 31 * (myName == null ? 0 : myName.hashCode()) + (myVersion == null ? 0 : myVersion.hashCode());
    }

    /**
     * Output is "name:version".
     */
    @Override
    public String toString() {
        // A null field prints as "null", e.g. a missing version gives "NOKLTE:null".
        return myName + ":" + myVersion;
    }
}
