package com.nokia.em.poseidon.gui.certificate;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the certificate views: one certificate per row, with the columns issued to,
 * issued by, valid from, valid to, serial number and fingerprint.
 */
public class CertificateTableModel extends AbstractTableModel {

    /**
     * Only these two columns hold dates; getColumnClass reports Date for them so the table can
     * show them as dates.
     */
    private static final int VALID_FROM_COLUMN = 2;
    private static final int VALID_TO_COLUMN = 3;

    private final String[] myHeaders;

    private final List<X509Certificate> myCertificates = new ArrayList<X509Certificate>();

    /**
     * @param theHeaders the column titles, in the order of the columns above
     */
    public CertificateTableModel(String[] theHeaders) {
        myHeaders = theHeaders;
    }

    /**
     * Adds the certificates that the table does not show yet.
     */
    public void addCACertificates(List<X509Certificate> theCertificates) {
        for (X509Certificate certificate : theCertificates) {
            // Certificates already shown, by equals, are skipped, so adding the same list twice
            // leaves the rows unchanged.
            if (!myCertificates.contains(certificate)) {
                myCertificates.add(certificate);
            }
        }
        // Fired even when nothing was added.
        fireTableDataChanged();
    }

    public void removeCertificate(X509Certificate theCertificate) {
        // The table is told of a change only when the certificate was present.
        if (myCertificates.remove(theCertificate)) {
            fireTableDataChanged();
        }
    }

    public void removeAll() {
        myCertificates.clear();
        fireTableDataChanged();
    }

    /**
     * @return the certificate of the row, or null when there is no such row
     */
    public X509Certificate getCertificate(int theRow) {
        // A row out of range, such as -1 when no row is selected, gives null instead of an
        // exception.
        return theRow >= 0 && theRow < myCertificates.size() ? myCertificates.get(theRow) : null;
    }

    public int getRowCount() {
        return myCertificates.size();
    }

    public int getColumnCount() {
        return myHeaders.length;
    }

    @Override
    public String getColumnName(int theColumn) {
        return myHeaders[theColumn];
    }

    @Override
    public Class<?> getColumnClass(int theColumn) {
        return theColumn == VALID_FROM_COLUMN || theColumn == VALID_TO_COLUMN ? Date.class : String.class;
    }

    public Object getValueAt(int theRow, int theColumn) {
        // Unlike getCertificate, the row is not checked here.
        X509Certificate certificate = myCertificates.get(theRow);
        switch (theColumn) {
        case 0:
            return CertificateUtils.parseCommonName(certificate.getSubjectX500Principal().getName(X500Principal.RFC1779));
        case 1:
            return CertificateUtils.parseCommonName(certificate.getIssuerX500Principal().getName(X500Principal.RFC1779));
        case VALID_FROM_COLUMN:
            return certificate.getNotBefore();
        case VALID_TO_COLUMN:
            return certificate.getNotAfter();
        case 4:
            return CertificateUtils.parseSerialNumber(certificate);
        // Every column past 4 shows the fingerprint.
        default:
            return CertificateUtils.parseFingerprint(certificate);
        }
    }
}
