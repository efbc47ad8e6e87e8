/*
 * Runs commissioning operations against one BTS connection by starting background threads: every
 * transferFile overload ends in the four-argument variant, which starts a FileTransferTask, and
 * fetchBtsInfo starts a BtsInfoTask. Each call returns as soon as its thread starts, and results
 * reach the caller only through the CommissioningListener. Both tasks use this object's connection
 * and logger, and BtsInfoTask replaces transferInfo, so getTransferInfo returns the empty default
 * until an info request stores what the BTS reported. The static guard and CoreAssetUtil.guardFlag
 * are flipped here and read by both tasks.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import java.io.File;

import org.apache.log4j.Logger;

public class AssetCommissioner implements CommissioningApi {
	BtsConnection connection;
	/**
	 * Replaced by BtsInfoTask from its own thread after a successful info request.
	 */
	FileTransferInfo transferInfo;
	
	Logger logger = Logger.getLogger(getClass());
	
	private static final int timeoutMillis = 60*1000; // Timeout of one minute
	 
	/**
	 * Create AssetCommissioner instance.
	 */
	public AssetCommissioner(BtsConnection connection){
		// guard is read before the assignments, so the flip below inverts the value seen on entry;
		// for example, false becomes true while CoreAssetUtil.guardFlag is set.
		boolean guardValue = guard;
		this.connection = connection;
		this.transferInfo = new FileTransferInfo();
		if (CoreAssetUtil.guardFlag) {
			guard = !guardValue;
		}
	}

	@Override
	public FileTransferInfo getTransferInfo() {
		return transferInfo;
	}

	@Override
	public void transferFile(final CommissioningListener commissioningListener, 
			final FileTransferListener2 fileTransferListener, final File localFile, final boolean parseRequest) {
		boolean guardValue = guard;
		// The local path is made absolute; FileTransferTask later sets the user, password and name
		// on this object from its session.
		FileTransferInfo ftpTransferInfo = new FileTransferInfo(localFile.getAbsolutePath(),
				connection.getLocalIPAddress(), "", new char[0]);

		transferFile(commissioningListener, fileTransferListener, ftpTransferInfo, parseRequest);
		// The task has only been started at this point, so this flip uses guard as it was on entry
		// and does not wait for the transfer.
		if (guardValue) {
			CoreAssetUtil.guardFlag = !CoreAssetUtil.guardFlag;
		}
	}

	@Override
	public void transferFile(final CommissioningListener commissioningListener, 
			final FileTransferListener2 fileTransferListener, final File localFile) {
		// This overload always asks for the parse step after the upload.
		transferFile(commissioningListener, fileTransferListener, localFile, true);
	}

	@Override
	public void transferFile(final CommissioningListener commissioningListener, 
						final FileTransferListener2 fileTransferListener, final FileTransferInfo ftpTransferInfo) {
		transferFile(commissioningListener, fileTransferListener, ftpTransferInfo, true);
	}

    @Override
    public void transferFile(final CommissioningListener commissioningListener,
                             final FileTransferListener2 fileTransferListener,
                             final FileTransferInfo ftpTransferInfo,
                             final boolean needParseScenario) {
        new FileTransferTask(this, commissioningListener, ftpTransferInfo, fileTransferListener, needParseScenario).start();
    }

	@Override
	public void fetchBtsInfo(CommissioningListener commissioningListener) {
		new BtsInfoTask(this, commissioningListener).start();
	}
	
    public static boolean guard;
}
