package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Checksum of a file: the algorithm and the hash.
 */
public class Checksum implements java.io.Serializable {
    /**
     * One of the shared ChecksumAlgorithm constants, compared by identity.
     */
    private com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm algorithm;
    private java.lang.String hash;

    public Checksum() {
    }

    /**
     * The hash string is stored as given; nothing checks it against the algorithm.
     */
    public Checksum(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm algorithm, java.lang.String hash) {
        this.algorithm = algorithm;
        this.hash = hash;
    }

    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public java.lang.String getHash() {
        return hash;
    }

    public void setHash(java.lang.String hash) {
        this.hash = hash;
    }
}
