/*
 * Holds an immutable address and port pair, kept with a reference to the ConfFileUploadOperation
 * that created it.
 */
package com.nokia.em.bts.trs.model.conffile.xoh;

final class ConfFileUploadOperation$AddressPort {
    private final String address;
    private final int port;
    final ConfFileUploadOperation outer;

    /**
     * Values are stored as given, with no null or port range check.
     */
    public ConfFileUploadOperation$AddressPort(final ConfFileUploadOperation outer, final String address, final int port) {
        this.outer = outer;
        this.address = address;
        this.port = port;
    }
    
    public String getAddress() {
        return this.address;
    }
    
    public int getPort() {
        return this.port;
    }
}
