package com.nokia.em.elm.model.crossconnections;

/**
 * Type of a cross-connection: its type name (2M, D1, B2, M2, PB2), granularity in kbit/s, multiplier
 * and whether the capacity is given in increments.
 */
public class ConnectionType {

    /** Type name, e.g. "2M" or "PB2". */
    private String typename;

    /** Granularity in kbit/s. */
    private int granularity;

    /** Multiplier of the granularity. */
    private Integer multiplier;

    /** Capacity given in increments (nx64k). */
    private boolean inIncrements;

    /** Increment size in kbit/s. */
    private int incrementSize;

    public ConnectionType() {
    }

    /**
     * @param typename type name, e.g. "2M"
     * @param granularity granularity, in kbit/s or with a k/M suffix ("8k", "2M")
     * @param multiplier multiplier of the granularity
     */
    public ConnectionType(String typename, String granularity, String multiplier) {
        // A blank or null multiplier is kept as null. Any other non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        this.typename = typename;
        this.granularity = parseRate(granularity);
        this.multiplier = multiplier == null || multiplier.trim().length() == 0
            ? null : Integer.valueOf(multiplier.trim());
    }

    /**
     * Reads a rate given in kbit/s, with an optional "k" or "M" suffix.
     */
    private static int parseRate(String rate) {
        // A missing rate gives 0. Text that is not a number, after the suffix is cut off, throws
        // NumberFormatException.
        if (rate == null || rate.trim().length() == 0) {
            return 0;
        }
        String r = rate.trim();
        if (r.endsWith("M")) {
            // The M suffix counts 1024 kbit/s per unit: "2M" gives 2048, not 2000.
            return Integer.parseInt(r.substring(0, r.length() - 1)) * 1024;
        }
        if (r.endsWith("k")) {
            return Integer.parseInt(r.substring(0, r.length() - 1));
        }
        return Integer.parseInt(r);
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getGranularity() {
        return granularity;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    /**
     * @return bits per 8 kHz frame that the granularity takes (64 kbit/s is 8 bits)
     */
    public int getGranularityInBits() {
        // Integer division: 2048 kbit/s gives 256 bits and 8 kbit/s gives 1, while anything under
        // 8 gives 0.
        return granularity / 8;
    }

    public Integer getMultiplier() {
        return multiplier;
    }

    public boolean isInIcrements() {
        return inIncrements;
    }

    public void isInIcrements(boolean inIncrements) {
        this.inIncrements = inIncrements;
    }

    public int getIncrementSize() {
        return incrementSize;
    }

    public void setIncrementSize(int incrementSize) {
        this.incrementSize = incrementSize;
    }

    /**
     * Only type name, granularity and multiplier count; the increment flag and increment size are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConnectionType)) {
            return false;
        }
        ConnectionType other = (ConnectionType) obj;
        return granularity == other.granularity
            && (typename == null ? other.typename == null : typename.equals(other.typename))
            && (multiplier == null ? other.multiplier == null : multiplier.equals(other.multiplier));
    }

    @Override
    public int hashCode() {
        // The multiplier is left out of the hash. That stays consistent with equals, since equal
        // types already share name and granularity.
        return (typename == null ? 0 : typename.hashCode()) * 31 + granularity;
    }
}
