/*
 * Keeps a node's certificate-management settings: the CMP server and certificate repository
 * endpoints, the CMP reference number and pre-shared key, CRL status, update times, the CA subject
 * name, and the node, vendor and root CA certificates. Each public setter calls checkIsModifiable
 * and then the matching *Impl setter, which assigns the field without that check. Actions on the
 * node take an operation from the factory (cast to SecurityModelOperFactory), attach the optional
 * listener, call run() and return the operation. isModified, compare, getCopy and setValuesFrom
 * support diffing and copying between two instances, and none of them looks at the certificates.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.security.xoh.GetCrlDataFromRaServerModelOperation;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Model object that holds the certificate settings and starts certificate operations against the
 * node through its operation factory.
 */
public class CertificateManagerImpl extends ModelObjectImpl implements
		CertificateManager {

	/** Logger instance. */
	protected final Logger myLogger;

	/**
	 * Set only by the two-argument constructor and cleared by destroyImpl; every operation method
	 * casts it to SecurityModelOperFactory.
	 */
	protected ModelOperationFactory myOperationFactory;
	private int myCmpServerPort;
	private int myCrServerPort;
	/**
	 * Together with the pre-shared key, this is compared in isModified and compare, but
	 * setValuesFrom sets it to null instead of copying it.
	 */
	private String myCmpRefnum;
	private String myCmpPsk;
	/**
	 * Certificates are not synchronized back and are not checked by diff.
	 */
	private X509Certificate myNeCertificate;
	/**
	 * Like the node certificate, this is not compared in isModified or compare and is not copied
	 * by setValuesFrom.
	 */
	private X509Certificate myVendorCertificate;

	/**
	 * Both server addresses start as IpAddress.EMPTY_ADDRESS rather than null.
	 */
	private IpAddress myCmpServerAddress = IpAddress.EMPTY_ADDRESS;
	private IpAddress myCrServerAddress = IpAddress.EMPTY_ADDRESS;
	/**
	 * getRootCaCertificates returns this list itself, so changes a caller makes to it change this
	 * model.
	 */
	private List<X509Certificate> myRootCertificates = new ArrayList<X509Certificate>();
	private String myCrlIssuer;
	private Calendar myCrlThisUpdate;
	private Calendar myCrlNextUpdate;
	private int myCrlRevokedCertificates;
	private int myCrlUpdatePeriod;
	/**
	 * Starts as an empty string rather than null, unlike the other string fields, which start as
	 * null.
	 */
	private String myCaSubjectName = "";
	private int myBtsCertificateUpdateTime;
	private int myCaCertificateUpdateTime;

	/**
	 * Supplies the localized labels that parseCertificateContent puts in front of each certificate
	 * detail.
	 */
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
			CertificateManagerImpl.class);

	/**
	 * Pattern for the validity dates shown by parseCertificateContent: day, abbreviated month
	 * name, four-digit year.
	 */
	private static String CERTIFICATE_DATE_FORMAT = "dd-MMM-yyyy";

	/**
	 * A single static formatter shared by all instances; it is built with the pattern alone, so
	 * month names follow the default locale.
	 */
	private static SimpleDateFormat myDateFormat = new SimpleDateFormat(
			CERTIFICATE_DATE_FORMAT);

	/**
	 * Leaves the operation factory null, so only the two-argument constructor prepares the object
	 * for the node operations.
	 */
	public CertificateManagerImpl() {
		super();
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * Takes the operation factory from the owning group.
	 */
	public CertificateManagerImpl(final Object parent,
			final ModelGroupImpl object) {
		super(parent, object);
		myLogger = Logger.getLogger(getClass());
		myOperationFactory = object.getOperationFactory();
	}

	/**
	 * Empties the root list, drops the certificate and factory references, then lets the
	 * superclass finish the teardown; the null check covers a null list stored through
	 * setRootCertificatesImpl.
	 */
	@Override
	public void destroyImpl() {
		if (myRootCertificates != null) {
			myRootCertificates.clear();
		}
		myNeCertificate = null;
		myVendorCertificate = null;
		myOperationFactory = null;
		super.destroyImpl();
	}

	public String getCmpServerRefnum() {
		return myCmpRefnum;
	}

	public String getCmpServerPsk() {
		return myCmpPsk;
	}

	public void setCmpServerAddressImpl(final IpAddress pCmpServerAddress) {
		this.myCmpServerAddress = pCmpServerAddress;
	}

	public void setCmpServerPortImpl(final int pCmpServerPort) {
		this.myCmpServerPort = pCmpServerPort;
	}

	public void setCmpRefnumImpl(final String pCmpRefnum) {
		myCmpRefnum = pCmpRefnum;
	}

	public void setCmpPskImpl(final String pCmpPsk) {
		myCmpPsk = pCmpPsk;
	}

	public void setCrlIssuerImpl(final String pCrlIssuer) {
		myCrlIssuer = pCrlIssuer;
	}

	public void setCrlThisUpdateImpl(final Calendar pCrlThisUpdate) {
		myCrlThisUpdate = pCrlThisUpdate;
	}

	public void setCrlNextUpdateImpl(final Calendar pCrlNextUpdate) {
		myCrlNextUpdate = pCrlNextUpdate;
	}

	public void setCrlRevokedCertificatesImpl(final int pCrlRevokedCertificates) {
		myCrlRevokedCertificates = pCrlRevokedCertificates;
	}

	public void setBtsCertificateUpdateTimeImpl(
			final int pBtsCertificateUpdateTime) {
		myBtsCertificateUpdateTime = pBtsCertificateUpdateTime;
	}

	public void setCaCertificateUpdateTimeImpl(
			final int pCaCertificateUpdateTime) {
		myCaCertificateUpdateTime = pCaCertificateUpdateTime;
	}

	public void setCertRepServerAddressImpl(final IpAddress pCrServerAddress) {
		this.myCrServerAddress = pCrServerAddress;
	}

	public void setCertRepServerPortImpl(final int pCrServerPort) {
		this.myCrServerPort = pCrServerPort;
	}

	/**
	 * Stores the caller's list reference, so later add and remove calls change that same list.
	 */
	public void setRootCertificatesImpl(final List<X509Certificate> pCertificates) {
		myRootCertificates = pCertificates;
	}

	public void setNeCertificateImpl(final X509Certificate pCertificate) {
		myNeCertificate = pCertificate;
	}

	public void setVendorCertificateImpl(final X509Certificate pCertificate) {
		myVendorCertificate = pCertificate;
	}

	/**
	 * Appends without checking, so the list can hold the same certificate twice.
	 */
	public void addRootCertificateImpl(final X509Certificate pRootCert) {
		myRootCertificates.add(pRootCert);
	}

	/**
	 * List.remove drops only the first element equal to the argument; certificates are equal when
	 * their encoded forms match.
	 */
	public void removeRootCertificateImpl(final X509Certificate pRootCert) {
		myRootCertificates.remove(pRootCert);
	}

	/**
	 * Matches by serial number and issuer string instead of by certificate equality; see
	 * removeCertificateFromList.
	 */
	public void removeRootCertificateImpl(final BigInteger pCertificateNumber,
			final String ise) {
		removeCertificateFromList(pCertificateNumber, ise);
	}

	/**
	 * Both arguments must be non-null, or the method logs an error and throws
	 * NullPointerException. If the factory returns null, nothing runs and null is returned.
	 */
	@Override
	public SetNeCertificateOperation setNeCertificateToNode(
			final byte[] pPrivateKey, final X509Certificate pCertificate,
			final PProgressListener pListener) {

		if (pPrivateKey != null && pCertificate != null) {
			final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
					.getSetNeCertificateOperation(pCertificate, pPrivateKey);
			if (opr != null) {
				// The listener is attached before run() so that it receives the operation's
				// progress from the start.
				if (pListener != null) {
					opr.addProgressListener(pListener);
				}
				opr.run();
			}
			// Returns the same operation object that was run, so the caller can check its result;
			// the local certificate fields are not changed here.
			return (SetNeCertificateOperation) opr;
		} else {
			final String errMsg = "privatekey/certificate null in change opertion. (CertificateManagerImpl::setNeCertificate)";
			myLogger.error(errMsg);
			throw new NullPointerException(errMsg);
		}
	}

	@Override
	public SetVendorCertificateOperation setVendorCertificateToNode(
			final byte[] pPrivateKey, final X509Certificate pCertificate,
			final PProgressListener pListener) {

		// Follows the same checks and sequence as setNeCertificateToNode, using the vendor
		// certificate operation.
		if (pPrivateKey != null && pCertificate != null) {
			final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
					.getSetVendorCertificateOperation(pCertificate, pPrivateKey);
			if (opr != null) {
				if (pListener != null) {
					opr.addProgressListener(pListener);
				}
				opr.run();
			}
			return (SetVendorCertificateOperation) opr;
		} else {
			final String errMsg = "privatekey/certificate null in change opertion. (CertificateManagerImpl::setVendorCertificate)";
			myLogger.error(errMsg);
			throw new NullPointerException(errMsg);
		}
	}

	/**
	 * Takes no input to check; returns null when the factory supplies no operation.
	 */
	@Override
	public GetCrlDataFromRaServerModelOperation getCrlDataFromRaServer(
			final PProgressListener pListener) {
		final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
				.getFetchCrlOperation();
		if (opr != null) {
			if (pListener != null) {
				opr.addProgressListener(pListener);
			}
			opr.run();
		}
		return (GetCrlDataFromRaServerModelOperation) opr;
	}

	public void setCrlUpdatePeriodImpl(final int pCrlUpdatePeriod) {
		myCrlUpdatePeriod = pCrlUpdatePeriod;
	}

	public void setCaSubjectNameImpl(final String pCaSubjectName) {
		myCaSubjectName = pCaSubjectName;
	}

	@Override
	public void setCrlUpdatePeriod(final int pCrlUpdatePeriod) {
		// Each public setter calls checkIsModifiable before the *Impl setter, so any rejection
		// from that check happens before the field changes.
		checkIsModifiable();
		setCrlUpdatePeriodImpl(pCrlUpdatePeriod);
	}

	@Override
	public void setCaSubjectName(final String pCaSubjectName) {
		checkIsModifiable();
		setCaSubjectNameImpl(pCaSubjectName);
	}

	@Override
	public int getCrlUpdatePeriod() {
		return myCrlUpdatePeriod;
	}

	@Override
	public String getCaSubjectName() {
		return myCaSubjectName;
	}

	@Override
	public void setBtsCertificateUpdateTime(
			final int pBtsCertificateUpdateTime) {
		checkIsModifiable();
		setBtsCertificateUpdateTimeImpl(pBtsCertificateUpdateTime);
	}

	@Override
	public void setCaCertificateUpdateTime(final int pCaCertificateUpdateTime) {
		checkIsModifiable();
		setCaCertificateUpdateTimeImpl(pCaCertificateUpdateTime);
	}

	@Override
	public int getBtsCertificateUpdateTime() {
		return this.myBtsCertificateUpdateTime;
	}

	@Override
	public int getCaCertificateUpdateTime() {
		return this.myCaCertificateUpdateTime;
	}

	@Override
	public void setCmpServerAddress(final IpAddress pCmpServerAddress) {
		checkIsModifiable();
		setCmpServerAddressImpl(pCmpServerAddress);
	}

	@Override
	public void setCmpServerPort(final int pCmpServerPort) {
		checkIsModifiable();
		setCmpServerPortImpl(pCmpServerPort);
	}

	@Override
	public void setCmpRefnum(final String pCmpRefnum) {
		checkIsModifiable();
		setCmpRefnumImpl(pCmpRefnum);
	}

	@Override
	public void setCmpPsk(final String pCmpPsk) {
		checkIsModifiable();
		setCmpPskImpl(pCmpPsk);
	}

	@Override
	public void setCertRepServerAddress(final IpAddress pCrServerAddress) {
		checkIsModifiable();
		setCertRepServerAddressImpl(pCrServerAddress);
	}

	@Override
	public void setCertRepServerPort(final int pCrServerPort) {
		checkIsModifiable();
		setCertRepServerPortImpl(pCrServerPort);
	}

	@Override
	public IpAddress getCmpServerAddress() {
		return myCmpServerAddress;
	}

	@Override
	public int getCmpServerPort() {
		return myCmpServerPort;
	}

	@Override
	public IpAddress getCertRepServerAddress() {
		return myCrServerAddress;
	}

	@Override
	public int getCertRepServerPort() {
		return myCrServerPort;
	}

	/**
	 * Runs the operation but returns nothing, so the caller learns about progress only through the
	 * listener.
	 */
	@Override
	public void regenerateCertificate(final PProgressListener pListener) {
		final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
				.getRegenerateCertificateOperation();
		if (opr != null) {
			if (pListener != null) {
				opr.addProgressListener(pListener);
			}
			opr.run();
		}
	}

	/**
	 * Same sequence as regenerateCertificate, using the restore operation; it returns nothing
	 * either.
	 */
	@Override
	public void restoreVendorCertificates(final PProgressListener pListener) {
		final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
				.getRestoreVendorCertificatesOperation();
		if (opr != null) {
			if (pListener != null) {
				opr.addProgressListener(pListener);
			}
			opr.run();
		}
	}

	@Override
	public AddRootCaCertificateOperation addRootCaCertificateToNode(
			final X509Certificate pCertificate,
			final PProgressListener pListener) {
		// The certificate is checked before the factory is consulted, so a null argument never
		// reaches the operation.
		if (pCertificate == null) {
			final String errMsg = "certificate null in change opertion. (CertificateManagerImpl::addRootCaCertificate)";
			myLogger.error(errMsg);
			throw new NullPointerException(errMsg);
		}
		final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
				.getAddRootCaCertificateOperation(pCertificate);
		if (opr != null) {
			if (pListener != null) {
				opr.addProgressListener(pListener);
			}
			opr.run();
		}
		return (AddRootCaCertificateOperation) opr;
	}

	@Override
	public RemoveRootCaCertificateOperation removeRootCaCertificateFromNode(
			final X509Certificate pCertificate,
			final PProgressListener pListener) {
		// Requires a serial number as well as the certificate. The local root list is not changed
		// here; that happens through the *Impl remove methods.
		if (pCertificate != null && pCertificate.getSerialNumber() != null) {
			final ModelOperationImpl opr = ((SecurityModelOperFactory) myOperationFactory)
					.getRemoveRootCertificateOperation(pCertificate);
			if (opr != null) {
				if (pListener != null) {
					opr.addProgressListener(pListener);
				}
				opr.run();
			}
			return (RemoveRootCaCertificateOperation) opr;
		} else {
			final String errMsg = "Certificate or its' serial number is null in change operation. (CertificateManagerImpl::removeRootCaCertificate)";
			myLogger.error(errMsg);
			throw new NullPointerException(errMsg);
		}
	}

	@Override
	public X509Certificate getNeCertificate() {
		return myNeCertificate;
	}

	@Override
	public X509Certificate getVendorCertificate() {
		return myVendorCertificate;
	}

	@Override
	public List<X509Certificate> getRootCaCertificates() {
		return myRootCertificates;
	}

	@Override
	public String getCrlIssuer() {
		return myCrlIssuer;
	}

	@Override
	public Calendar getCrlThisUpdate() {
		return myCrlThisUpdate;
	}

	@Override
	public Calendar getCrlNextUpdate() {
		return myCrlNextUpdate;
	}

	@Override
	public int getCrlRevokedCertificates() {
		return myCrlRevokedCertificates;
	}

	/**
	 * Returns true when any of the fourteen compared settings differ and false for a null
	 * argument; it throws for any other type. Certificates and the root list are not compared.
	 */
	@Override
	public boolean isModified(ModelObject pOther) {
		// Any object that is not a CertificateManagerImpl is rejected before the cast below, so
		// that cast can only fail on null, which the check that follows handles.
		if ((pOther != null) && !(pOther instanceof CertificateManagerImpl))
			throw new IllegalArgumentException(
					"CertificateManager can't be checked for modifications against "
							+ pOther.getClass().getName());
		CertificateManagerImpl cmpCompare = (CertificateManagerImpl) pOther;

		// Uses the null-tolerant helper for objects and direct equality for ints. The CA subject
		// name instead calls equals on this object's value.
		return (cmpCompare != null)
				&& (!equals(myCmpServerAddress, cmpCompare.myCmpServerAddress)
				|| (myCmpServerPort != cmpCompare.myCmpServerPort)
				|| !equals(myCmpRefnum, cmpCompare.myCmpRefnum)
				|| !equals(myCmpPsk, cmpCompare.myCmpPsk)
				|| !equals(myCrServerAddress, cmpCompare.myCrServerAddress)
				|| (myCrServerPort != cmpCompare.myCrServerPort)
				|| !equals(myCrlIssuer, cmpCompare.myCrlIssuer)
				|| !equals(myCrlThisUpdate, cmpCompare.myCrlThisUpdate)
				|| !equals(myCrlNextUpdate, cmpCompare.myCrlNextUpdate)
				|| (myCrlRevokedCertificates != cmpCompare.myCrlRevokedCertificates)
				|| (myBtsCertificateUpdateTime != cmpCompare.myBtsCertificateUpdateTime)
				|| (myCaCertificateUpdateTime != cmpCompare.myCaCertificateUpdateTime)
				|| !myCaSubjectName.equals(cmpCompare.myCaSubjectName)
				|| (myCrlUpdatePeriod != cmpCompare.myCrlUpdatePeriod));
	}

	/**
	 * Checks the same fourteen fields as isModified, so for non-null arguments it returns the
	 * opposite result; for null, both methods return false.
	 */
	@Override
	public boolean compare(ModelObject pOther) {
		if ((pOther != null) && !(pOther instanceof CertificateManagerImpl))
			throw new IllegalArgumentException(
					"CertificateManager can't be compared with "
							+ pOther.getClass().getName());
		CertificateManagerImpl cmpCompare = (CertificateManagerImpl) pOther;

		return (cmpCompare != null)
				&& equals(myCmpServerAddress, cmpCompare.myCmpServerAddress)
				&& (myCmpServerPort == cmpCompare.myCmpServerPort)
				&& equals(myCmpRefnum, cmpCompare.myCmpRefnum)
				&& equals(myCmpPsk, cmpCompare.myCmpPsk)
				&& equals(myCrServerAddress, cmpCompare.myCrServerAddress)
				&& (myCrServerPort == cmpCompare.myCrServerPort)
				&& equals(myCrlIssuer, cmpCompare.myCrlIssuer)
				&& equals(myCrlThisUpdate, cmpCompare.myCrlThisUpdate)
				&& equals(myCrlNextUpdate, cmpCompare.myCrlNextUpdate)
				&& myCrlRevokedCertificates == cmpCompare.myCrlRevokedCertificates
				&& myBtsCertificateUpdateTime == cmpCompare.myBtsCertificateUpdateTime
				&& myCaCertificateUpdateTime == cmpCompare.myCaCertificateUpdateTime
				&& equals(myCaSubjectName, cmpCompare.myCaSubjectName)
				&& myCrlUpdatePeriod == cmpCompare.myCrlUpdatePeriod;
	}

	/**
	 * Field values and object references are shared with the copy, including the certificates and
	 * the Calendar objects. Only the root list gets a new ArrayList, so adding to or removing from
	 * the copy's list leaves the original unchanged.
	 */
	@Override
	public ModelObject getCopy() {
		CertificateManagerImpl pMyCopy = (CertificateManagerImpl) super
				.getCopy();

		pMyCopy.myCmpServerAddress = myCmpServerAddress;
		pMyCopy.myCmpServerPort = myCmpServerPort;
		pMyCopy.myCmpRefnum = myCmpRefnum;
		pMyCopy.myCmpPsk = myCmpPsk;
		pMyCopy.myCrServerAddress = myCrServerAddress;
		pMyCopy.myCrServerPort = myCrServerPort;
		pMyCopy.myRootCertificates = new ArrayList<X509Certificate>(
				myRootCertificates);
		pMyCopy.myNeCertificate = myNeCertificate;
		pMyCopy.myVendorCertificate = myVendorCertificate;
		pMyCopy.myCrlIssuer = myCrlIssuer;
		pMyCopy.myCrlThisUpdate = myCrlThisUpdate;
		pMyCopy.myCrlNextUpdate = myCrlNextUpdate;
		pMyCopy.myCrlRevokedCertificates = myCrlRevokedCertificates;
		pMyCopy.myBtsCertificateUpdateTime = myBtsCertificateUpdateTime;
		pMyCopy.myCaCertificateUpdateTime = myCaCertificateUpdateTime;
		pMyCopy.myCaSubjectName = myCaSubjectName;
		pMyCopy.myCrlUpdatePeriod = myCrlUpdatePeriod;

		return pMyCopy;
	}

	/**
	 * Copies the compared settings but none of the certificates. The reference number and
	 * pre-shared key are set to null rather than copied. Any argument that is null or not a
	 * CertificateManagerImpl causes IllegalArgumentException.
	 */
	@Override
	public void setValuesFrom(ModelObjectImpl pFrom) {
		if (pFrom instanceof CertificateManagerImpl) {
			CertificateManagerImpl cpFrom = (CertificateManagerImpl) pFrom;
			myCmpServerAddress = cpFrom.myCmpServerAddress;
			myCmpServerPort = cpFrom.myCmpServerPort;
			// No sync back
			myCmpRefnum = null;
			myCmpPsk = null;
			myCrServerAddress = cpFrom.myCrServerAddress;
			myCrServerPort = cpFrom.myCrServerPort;
			myCrlIssuer = cpFrom.myCrlIssuer;
			myCrlThisUpdate = cpFrom.myCrlThisUpdate;
			myCrlNextUpdate = cpFrom.myCrlNextUpdate;
			myCrlRevokedCertificates = cpFrom.myCrlRevokedCertificates;
			myBtsCertificateUpdateTime = cpFrom.myBtsCertificateUpdateTime;
			myCaCertificateUpdateTime = cpFrom.myCaCertificateUpdateTime;
			myCaSubjectName = cpFrom.myCaSubjectName;
			myCrlUpdatePeriod = cpFrom.myCrlUpdatePeriod;
		} else {
			throw new IllegalArgumentException(
					"CertificateManagerImpl can not set values from "
							+ (pFrom == null ? "null" : pFrom.getClass()
									.getName()));
		}
	}

	/**
	 * Builds a multi-line dump of the root, node and vendor certificates, the server endpoints,
	 * the CRL state, the update settings and the superclass output. The reference number and
	 * pre-shared key are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder();
		buf.append("CertificateManagerImpl\n");
		buf.append("------------------------------\n");
		buf.append("Number of Root Certificates: ");
		buf.append(myRootCertificates.size());
		// Each root certificate is listed using the same layout as the node and vendor
		// certificates.
		for (int i = 0; i < myRootCertificates.size(); i++) {
			final X509Certificate cert = myRootCertificates.get(i);
			buf.append('\n');
			buf.append(parseCertificateContent(cert));
		}

		buf.append('\n');
		buf.append("Own Certificate: ");
		if (null != myNeCertificate) {
			buf.append(parseCertificateContent(myNeCertificate));
		} else {
			buf.append(" --");
			buf.append('\n');
		}

		buf.append('\n');
		buf.append("Vendor Certificate: ");
		if (null != myVendorCertificate) {
			buf.append(parseCertificateContent(myVendorCertificate));
		} else {
			buf.append(" --");
			buf.append('\n');
		}
		buf.append("\nCMP Server Address: ").append(myCmpServerAddress);
		buf.append("\nCMP Server Port: ").append(myCmpServerPort);
		buf.append("\n\nCertificate Repository Address: ").append(
				myCrServerAddress);
		buf.append("\nCertificate Repository Port: ").append(myCrServerPort);
		buf.append('\n');
		buf.append("CRL Issuer: ");
		buf.append(myCrlIssuer);
		buf.append('\n');

		buf.append("Issue date of the current CRL: ");
		// One formatter is reused for both CRL dates; its time zone is reset to each calendar's
		// own zone before formatting.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, Locale.getDefault());
		if (myCrlThisUpdate != null) {
			df.setTimeZone(myCrlThisUpdate.getTimeZone());
			buf.append(df.format(myCrlThisUpdate.getTime()));
			buf.append(" TZ=");
			// ZONE_OFFSET is in milliseconds, so a zone two hours ahead of UTC prints as
			// TZ=7200000.
			buf.append(myCrlThisUpdate.get(Calendar.ZONE_OFFSET));
		}
		buf.append('\n');

		buf.append("Issue date of the next CRL: ");
		if (myCrlNextUpdate != null) {
			df.setTimeZone(myCrlNextUpdate.getTimeZone());
			buf.append(df.format(myCrlNextUpdate.getTime()));
			buf.append(" TZ=");
			buf.append(myCrlNextUpdate.get(Calendar.ZONE_OFFSET));
		}
		buf.append('\n');

		buf.append("Number of revoked certificates in the current CPL: ");
		buf.append(myCrlRevokedCertificates);
		buf.append('\n');
		buf.append("BtsCertificateUpdateTime: ");
		buf.append(myBtsCertificateUpdateTime);
		buf.append('\n');
		buf.append("CaCertificateUpdateTime: ");
		buf.append(myCaCertificateUpdateTime);
		buf.append('\n');
		buf.append("CA SubjectName: ");
		buf.append(myCaSubjectName);
		buf.append('\n');
		buf.append("CrlUpdatePeriod: ");
		buf.append(myCrlUpdatePeriod);
		buf.append('\n');
		buf.append("\n\n");
		buf.append(super.toString());

		return buf.toString();
	}

	/**
	 * Parses certificate content to string.
	 * 
	 * @param pCertificate
	 *            Certificate to parse
	 * @return String representation of the certificate
	 */
	private String parseCertificateContent(X509Certificate pCertificate) {
		final StringBuilder buf = new StringBuilder();
		buf.append(" "
				+ myResourceBundle
						.getString("CertificateManagement.IssuedTo_Text"));
		// Takes the common name from the RFC 1779 string form of the issuer principal.
		buf.append(CertificateUtils.parseCommonName(
				pCertificate.getIssuerX500Principal().getName("RFC1779")));
		buf.append('\n');
		buf.append(" "
				+ myResourceBundle
						.getString("CertificateManagement.IssuedBy_Text"));
		// Takes the common name from the RFC 1779 string form of the subject principal.
		buf.append(CertificateUtils.parseCommonName(
				pCertificate.getSubjectX500Principal().getName("RFC1779")));
		buf.append('\n');
		Date tmpDate = pCertificate.getNotBefore();
		buf.append(" "
				+ myResourceBundle
						.getString("CertificateManagement.ValidFrom_Text"));
		// The date is passed as boxed milliseconds; DateFormat.format accepts a Number and treats
		// it as milliseconds since the epoch.
		buf.append(myDateFormat.format(Long.valueOf(tmpDate.getTime())));
		buf.append('\n');
		tmpDate = pCertificate.getNotAfter();
		buf.append(" "
				+ myResourceBundle
						.getString("CertificateManagement.ValidTo_Text"));
		buf.append(myDateFormat.format(Long.valueOf(tmpDate.getTime())));
		buf.append('\n');
		buf.append(" "
				+ myResourceBundle
						.getString("CertificateManagement.SerialNumber_Text"));
		// The serial number and the fingerprint are formatted by CertificateUtils, not in this
		// class.
		buf.append(CertificateUtils.parseSerialNumber(pCertificate));
		buf.append('\n');
		buf.append(" "
				+ myResourceBundle
						.getString("CertificateManagement.Fingerprint_Text"));
		buf.append(CertificateUtils.parseFingerprint(pCertificate));
		buf.append('\n');

		return buf.toString();
	}

	/**
	 * Removes only the first certificate whose serial number and issuer string from
	 * ModelHelper.getIssuerDN both match. If there is no match, the list is left unchanged.
	 */
	private void removeCertificateFromList(BigInteger pCertificateNumber,
			String ise) {
		for (X509Certificate xc : myRootCertificates) {
			String theirIse = ModelHelper.getIssuerDN(xc);
			if (xc.getSerialNumber().equals(pCertificateNumber)
					&& theirIse.equals(ise)) {
				// Returning right after the removal avoids continuing the for-each loop over a
				// list it has just changed, which would throw ConcurrentModificationException.
				myRootCertificates.remove(xc);
				return;
			}
		}
	}

	/**
	 * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
	 */
	private boolean equals(Object pFirstObject, Object pSecondObject) {
		return pFirstObject == null ? pSecondObject == null : pFirstObject
				.equals(pSecondObject);
	}

}
