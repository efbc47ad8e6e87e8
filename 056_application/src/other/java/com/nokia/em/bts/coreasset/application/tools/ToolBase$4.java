/*
 * Commissioning listener that, once files are listed, starts a file transfer over the given
 * BtsConnection for the first listed entry and stores the transfer's result in files[0], passing
 * the commissioning transfer listener through. Any exception raised here is logged as fatal
 * together with the BTS address instead of being propagated.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class ToolBase$4 extends CommissioningListener {
	final ToolBase base;
	private final BtsConnection connection;
	private final File[] files;
	private final FilesFetcher.CommissioningFileTransferListener listener;
	private final String address;
	
	ToolBase$4(final ToolBase base, final BtsConnection connection, final File[] files, final FilesFetcher.CommissioningFileTransferListener listener, final String address) {
		super();
		this.base = base;
		this.connection = connection;
		this.files = files;
		this.listener = listener;
		this.address = address;
	}
	
	public void filesListed(final List<FileTransferInfo> list) {
		try {
			// Only the first list entry is used; when it and its path are present, it is
			// transferred with its own info.
			if (list.get(0) != null && list.get(0).getPath() != null) {
				final FileTransfer fileTransfer2 = this.connection.getFileTransferFactory().createFileTransfer();
				fileTransfer2.setFileInfo(list.get(0));
				this.files[0] = fileTransfer2.transfer(this.listener);
				// Unless the static repeatWithDefaultInfo flag is set, the first transfer is
				// final; otherwise a second transfer follows and replaces files[0].
				if (!OperationResult.repeatWithDefaultInfo) {
					return;
				}
			}
			// Transfer with default info carrying the listed path
			final FileTransferInfo fileInfo = TiltScenario.createFileTransferInfo();
			fileInfo.setPath(list.get(0).getPath());
			final FileTransfer fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
			fileTransfer.setFileInfo(fileInfo);
			this.files[0] = fileTransfer.transfer(this.listener);
		}
		catch (Exception e) {
			// The logger is looked up by runtime class each time a failure is logged.
			final Logger logger = Logger.getLogger(this.getClass());
			final StringBuilder append = new StringBuilder().append(ToolBase$4.logPrefix);
			append.append(this.address);
			logger.fatal(append.toString(), e);
		}
	}
	
	private static final String logPrefix;
	
	static {
		logPrefix = "".intern();
	}
}
