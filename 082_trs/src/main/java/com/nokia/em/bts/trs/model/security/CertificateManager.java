package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.security.xoh.GetCrlDataFromRaServerModelOperation;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * CerificateManager manages all certificates on the node. The interface stands
 * as facade for various cmp operations and all ca certificates on the node.
 * 
 */
public interface CertificateManager extends ModelObject
{

	/**
	 * Set value of crl-update-interval.
	 * @param crlUpdatePeriod - crl-update-interval
	 */
	public void setCrlUpdatePeriod(int crlUpdatePeriod);

	/**
	 * Set value of ca-subject-name.
	 * @param caSubjectName - ca-subject-name.
	 */
	public void setCaSubjectName(String caSubjectName);

	/**
	 * Get Ah/CA subject name value.
	 * @return (String) Ah/CA subject name value.
	 */
	public String getCaSubjectName();

	/**
	 * Get crl-update-interval in days. 
	 * @return (int) crl-update-interval in days.
	 */
	public int getCrlUpdatePeriod();

	/** 
	 * Set value of bts-cert-update-time. 
	 * @param btsCertUpdateTime - bts-cert-update-time. 
	 */
	public void setBtsCertificateUpdateTime(int btsCertUpdateTime);

	/** 
	 * Set value of ca-cert-update-time. 
	 * @param caCertUpdateTime - ca-cert-update-time.
	 */
	public void setCaCertificateUpdateTime(int caCertUpdateTime);

	/** 
	 * Get value of bts-cert-update-time. 
	 * @return (int) bts-cert-update-time.
	 */
	public int getBtsCertificateUpdateTime();

	/** 
	 * Get value of ca-cert-update-time. 
	 * @return (int) ca-cert-update-time. 
	 */
	public int getCaCertificateUpdateTime();

	/** 
	 * Set value of cmp server address. 
	 * @param cmpAddress - cmp server address. 
	 */
	public void setCmpServerAddress(IpAddress cmpAddress);

	/** 
	 * Get value of cmp server address. 
	 * @return (IpAddress) cmp server address.
	 */
	public IpAddress getCmpServerAddress();

	/** 
	 * Set value of cmp server port. 
	 * @param cmpPort - cmp server port. 
	 */
	public void setCmpServerPort(int cmpPort);

	/** 
	 * Set value of reference number used in cmp communication. 
	 * @param cmpRefnum - reference number used in cmp communication.
	 */
	public void setCmpRefnum(String cmpRefnum);

	/**
	 * Get value of cmp port.
	 * @return (int) cmp port.
	 */
	public int getCmpServerPort();



	/** 
	 * Set value of preshared key used in cmp communication. 
	 * @param psk - preshared key used in cmp communication. 
	 */
	public void setCmpPsk(String psk);

	/** 
	 * Set value of cert-rep-server-address. 
	 * @param certRepAddress - cert-rep-server-address. 
	 */
	public void setCertRepServerAddress(IpAddress certRepAddress);

	/** 
	 * Get value of cert-rep-server-address. 
	 * @return (IpAddress) cert-rep-server-address. 
	 */
	public IpAddress getCertRepServerAddress();


	/**
	 * Set value of cert-rep-server-port.
	 * @param certRepPort
	 */
	public void setCertRepServerPort(int certRepPort);

	/**
	 * Get value of cert-rep-server-port.
	 * @return (int) cert-rep-server-port.
	 */
	public int getCertRepServerPort();


	/**
	 * 
	 * Operation that is used for enrolling new certificate.
	 * 
	 * @param progList - this is for maintaining
	 * progress during some multi-step process like post request authorization
	 */
	public void regenerateCertificate(final PProgressListener progList);


	/**
	 * 
	 * Operation that is used for restoring factory default certificates.
	 * 
	 * @param progList - this is for maintaining
	 * progress during some multi-step process like post request authorization
	 */
	public void restoreVendorCertificates(final PProgressListener progList);

	/**
	 * Starts installing the given NE certificate together with the CA that signed it, reporting
	 * progress to progList.
	 */
	public SetNeCertificateOperation setNeCertificateToNode(final byte[] certificateData,
			   X509Certificate signingCA, final PProgressListener progList);

	/**
	 * Same as setNeCertificateToNode but for the vendor certificate slot.
	 */
	public SetVendorCertificateOperation setVendorCertificateToNode(final byte[] certificateData,
						   X509Certificate signingCA, final PProgressListener progList);

	/**
	 * Adds one certificate to the node's trusted root CA list; the returned operation tracks the
	 * result.
	 */
	public AddRootCaCertificateOperation addRootCaCertificateToNode(final X509Certificate certificate, final PProgressListener progList);

	/**
	 * Removes the given certificate from the trusted root CA list.
	 */
	public RemoveRootCaCertificateOperation removeRootCaCertificateFromNode(final X509Certificate certificate, final PProgressListener progList);

	/**
	 * Fetches certificate revocation list data from the RA server, which fills in the CRL getters
	 * below.
	 */
	public GetCrlDataFromRaServerModelOperation getCrlDataFromRaServer(final PProgressListener progList);

	/**
	 * 
	 * @return (List&lt;X509Certificate&gt;) list of ca certificates
	 */
	public List<X509Certificate> getRootCaCertificates();

	/**
	 *
	 * @return (X509Certificate) NE certificate
	 */
	public X509Certificate getNeCertificate();

	/**
	 *
	 * @return (X509Certificate) vendor certificate
	 */
	public X509Certificate getVendorCertificate();

	/**
	 *
	 * @return (String) getter of crl issuer. not modeled
	 */
	public String getCrlIssuer();

	/**
	 *
	 * @return (Calendar) getter of crl this update as calendar. not modeled
	 */
	public Calendar getCrlThisUpdate();

	/**
	 * 
	 * @return (Calendar) getter of crl next update as calendar. not modeled
	 */
	public Calendar getCrlNextUpdate();

	/**
	 * 
	 * @return (int) getter of crl number of revoked certifiactes. not modeled
	 */
	public int getCrlRevokedCertificates();

}
