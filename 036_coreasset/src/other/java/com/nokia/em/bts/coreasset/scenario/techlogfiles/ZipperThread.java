package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public final class ZipperThread extends CachedThread {

	/** List of files to be unziped and zipped
	 * Elements are {@link LogFileDescriptor}s
	 * @supplierRole myLogFiles */
	private final List myLogFiles = new ArrayList();

	/** Provides information about the progress of the process */
	private final BTSLogListener myBTSLogListener;

	/** Provides information about the progress of the file transfer */
	private final FileTransferListener myFileTransferListener;

	/** The final zip file, where zipped files are written */
	private final File myZipFile;

	/** Outputs zipped data into myZipFile */
	private ZipOutputStream myZipOutputStream;

	/**Output stream, which is used to write into file */
	private BufferedOutputStream myBufferedOutputStream;

	/** What compression level to apply - {@value} is maximum */
	private static final int COMPRESS_LEVEL = 9;

	/**
	 * One per-instance buffer is used by both gunzip and zipFile; this is sound only because a single
	 * run() thread calls them one after another.
	 */
	private final byte[] BUF = new byte[4096];

	/** This flag indicates, that zipping should stop and leave temp files untouched */
	private boolean myShouldStop = false;

	/** this flag determines, whether to save file after zipping */
	private boolean mySave = false;

	/**
	 * Set only when run() begins and never cleared, so it stays true after the thread has ended.
	 */
	private boolean myStarted = false;

	/**to protect the 'zip' */
	private Object myZipMonitor = new Object();

	/** Logger for debugging */
	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * The parent directory is created here so that the later FileOutputStream on the zip file does
	 * not fail on a missing directory.
	 */
	public ZipperThread(FileTransferListener aFileTransferListener, BTSLogListener aBTSLogListener, String aZippedFilePath) {
		myFileTransferListener = aFileTransferListener;
		myBTSLogListener = aBTSLogListener;
		myZipFile = new File(aZippedFilePath);

		//make sure that destination directory exists
		if ((myZipFile.exists() != true) && (myZipFile.getParentFile() != null)) {
			myZipFile.getParentFile().mkdirs();
		}
	}

	public File getZipFile() {
		return myZipFile;
	}

	public boolean isStarted() {
		return myStarted;
	}

	public void run() {
		myLogger.debug("run start.");
		myStarted = true;
		boolean ok = false;

		try {
			while (true) {
				try {
					LogFileDescriptor aFileDescriptor;
					synchronized (this) {
						// Waits until a descriptor is queued or done() has been called; files
						// still queued after done() are processed before the loop exits.
						while (myLogFiles.isEmpty() && !myShouldStop) {
							this.wait();
						}

						//done is called and there are no more files to zip
						if (myLogFiles.isEmpty() && myShouldStop) {
							break;
						}
						aFileDescriptor = (LogFileDescriptor)myLogFiles.remove(0);
					}

					gunzip(myBTSLogListener, aFileDescriptor);
					// Only the outcome of the last descriptor decides what happens after the loop;
					// an earlier failure is forgotten once a later file succeeds.
					ok = zipFile(myBTSLogListener, aFileDescriptor);
				} catch (Exception e) {
					myLogger.error("File zipping failed",e);
					ok = false;
				}
			}

			// When the last file succeeded and the archive is kept, it is closed and reported; with
			// mySave false it is deleted without a report.
			if (ok && mySave) {
				closeFile();
				transferOk();
			} else if (mySave) {
				transferFailed();
			}
			if (!mySave) {
				closeFile();
				myZipFile.delete();
			}
		} catch (Exception e) {
			myLogger.error("Error in extracting and packing retrieved technical log files:", e);
		} finally {
			// closeFile() may already have run above; it is called again here so the stream is
			// closed on every exit path.
			closeFile();
		}
		myLogger.debug("run end.");
	}

	public void closeFile() {
		try {
			if (myBufferedOutputStream!=null) {
			myBufferedOutputStream.close();
			}
		} catch (IOException ex) {
			myLogger.error("closing file: ",ex);
		}
	}

	public void transferFailed() {
		// The listener receives a fixed failure code, not the exception that caused the failure.
		myFileTransferListener. fileSetTransferFailed(304);
	}

	public void transferOk() {
		myFileTransferListener.fileSetTransferCompleted(myZipFile.getAbsolutePath());
	}

	/** op: {@myLogFile.add}
	 * pre: {@param aDescriptor != null}
	 * post: aDescriptor added to myLogFiles
	 *  andalso ON notifyAll DO Thread.run()
	 */
	public synchronized void add(LogFileDescriptor aDescriptor) {
		myLogFiles.add(aDescriptor);
		this.notifyAll();
	}

	public boolean zipFile(BTSLogListener aBTSLogListener, LogFileDescriptor aDescriptor) {
		synchronized (myZipMonitor) {
			//whether something has started to progressbar side
			boolean zipStarted = false;
			String name = null;
			boolean succeeded = true;

			try {

				// The output streams are opened lazily on the first file and then shared, so every
				// descriptor appends entries to the same archive.
				if (myZipOutputStream == null) {
					//Create outputstream to outfile
					myZipOutputStream = new ZipOutputStream(new FileOutputStream(myZipFile));
					myZipOutputStream.setLevel(COMPRESS_LEVEL);
					myBufferedOutputStream = new BufferedOutputStream(myZipOutputStream);
				}

				long totalSize = -1;

				// A descriptor with nothing unpacked (for example, a file that was not gunzipped)
				// is zipped from its raw temp file.
				if (aDescriptor.getUnpackedFiles().size() == 0) {
					aDescriptor.addUnpackedFile(aDescriptor.getTempFile());
				}

				for (Iterator it = aDescriptor.getUnpackedFiles().iterator(); it.hasNext(); ) {
					File inFile = (File)it.next();

					name = "Unknown";
					try {
						// With a real name set, every unpacked file gets that same entry name, so
						// several files from one descriptor would produce duplicate entry names.
						name = (aDescriptor.getRealName() == null) ? inFile.getName() : aDescriptor.getRealName();

						//Write only filename to outfile, not complete path
						ZipEntry entry = new ZipEntry(
										 name);

						myZipOutputStream.putNextEntry(entry);

						//Open inputstream from infile
						BufferedInputStream inFileStream = new BufferedInputStream(
										  new FileInputStream(inFile));

						if (aBTSLogListener != null) {

							aBTSLogListener.fileZipStarted(name, totalSize);
							zipStarted = true;
						}

						int bytesRead = 0;
						long bytesWrote = 0;
						float percentage = 0;
						totalSize = inFile.length();

						while ((bytesRead = inFileStream.read(BUF)) > 0) {

							// Stopping without saving abandons the current entry and returns at
							// once; the temp file is not deleted on this path.
							if (myShouldStop == true && mySave == false) {
								closeStreams(inFileStream, null, name, "");
								return false;
							}
							bytesWrote += bytesRead;

							//update progress bar
							if (aBTSLogListener != null) {
								// An empty input file never reaches this line, because the loop
								// needs at least one byte, so totalSize is never 0 here. Example:
								// 2048 of 8192 bytes gives 25.0.
								percentage = ((float)bytesWrote / (float)totalSize) * 100;
								aBTSLogListener.fileZipUpdated(percentage);
							}
							// Writes go through the buffered wrapper, so the flush below is needed
							// before the next putNextEntry, or bytes land in the wrong entry.
							myBufferedOutputStream.write(BUF, 0, bytesRead);
						}
						myBufferedOutputStream.flush();

						try {
							if (inFileStream != null)
								inFileStream.close();
						} catch (IOException ex) {
							myLogger.error("failed to close file: (" +
										   ex.toString() + ").", ex);
						}
						//Old unpacked files not anymore needed.
						inFile.delete();

						if (aBTSLogListener != null) {
							aBTSLogListener.fileZipSucceeded(name);
						}
					} catch (Exception ex) {
						myLogger.error("Zipping file " + name + " failed: ",
									   ex);
						succeeded = false;
						}
				}

			} catch (IOException ex) {
				myLogger.error("zipFiles failed: ", ex);
				//if zipping has started to progressbar update status to progressbar
				if (aBTSLogListener != null && zipStarted) {
					aBTSLogListener.fileZipFailed(aDescriptor.getRealName());
				}
				succeeded = false;
			}
			//Old temp file (gunzipped) not anymore needed, it is already packed to zip file.
			aDescriptor.getTempFile().delete();

			return succeeded;
		}
	}

	/**
	 * Uncompresses file. (GZip or zip file)
	 */

	public void gunzip(BTSLogListener aBTSLogListener, LogFileDescriptor aDescriptor) {
		File gunzipTempFile = null;
		BufferedInputStream gzInStream = null;
		BufferedOutputStream gzOutStream = null;
		boolean starting = false;
		long totalSize = -1;

		try {
			//for progress calculation
			long readSize = 0;

			//check whether gzip has been started to didplay differences in progress bar
			boolean isStarted = false;
			//check if gzip is used instead of zip, if not gzip exception is triggered
			boolean isZip = false;
			if (aBTSLogListener != null) {

				//if compression is zip and no extraction/gunzip is performed, send just fileGunzipSucceeded
				if (aDescriptor.getOriginalName().toUpperCase().endsWith("ZIP")) {
					aBTSLogListener.fileGunzipSucceeded(aDescriptor.
						getRealName());
					myLogger.debug("Skipped unzipping " + aDescriptor.getOriginalName());
					return;
				}

				try {
					//Open input and output streams
					gzInStream = new BufferedInputStream(new MyGZIPInputStream(
						new FileInputStream(aDescriptor.getTempFile())));

					//count the uncompressed size
					int len = 0;
					// This first pass decompresses the whole file only to learn its size, so the
					// real gunzip below reads the file a second time.
					while ( (len = gzInStream.read(BUF)) > 0) {
						readSize += len;
					}
					//totalSize stays -1 if the file could not be read as gzip
					totalSize = readSize;
					starting = true;
				}

				catch (IOException e) {
					// Recognises a non-gzip file by the exception text, then probes whether it
					// reads as a zip archive by opening its first entry.
					if (e.toString().contains("Not in GZIP format")) {
						try {
							new ZipInputStream(new FileInputStream(aDescriptor.
								getTempFile())).getNextEntry().getComment();
							isZip = true;
						} catch (Exception zipexception) {

							aBTSLogListener.fileGunzipFailed(aDescriptor.
								getRealName());
							myLogger.debug("Opening tempFile: " + aDescriptor
								.getTempFile().getAbsolutePath() +
								 " failed (" + e.toString() + ").");
							return;

						}

					} else {
						aBTSLogListener.fileGunzipFailed(aDescriptor.
							getRealName());
						myLogger.debug("Opening tempFile: " + aDescriptor.
								getTempFile().getAbsolutePath() + " failed (" +
								 e.toString() + ").");
						return;

					}

				} finally {
					//close second time, we have checked the filesize
					if (gzInStream != null)
						gzInStream.close();

				}

			}
			// isZip can only be true when a listener is present, since the probe happens inside
			// the listener branch.
			if (isZip == true) {
				// Clearing the real name makes zipFile name each extracted file after its own
				// entry name instead of one common name.
				aDescriptor.setRealName(null);
				ZipInputStream zin = new ZipInputStream(
									 new FileInputStream(aDescriptor.
						getTempFile()));

				ZipEntry entry;
				File entryDir = File.createTempFile("ztr", null);
				entryDir.delete();
				entryDir.mkdirs();
				entryDir.deleteOnExit();

				while ( (entry = zin.getNextEntry()) != null) {

					byte[] buffer = new byte[4096];
					// Each entry is written under its own file name into a fresh temporary
					// directory, so no existing file is replaced; entryFile still rejects names
					// that resolve outside the working directory.
					File tmp = new File(entryDir, entryFile(entry.getName()).getName());
					FileOutputStream file = new FileOutputStream(tmp);
					BufferedOutputStream dest = new BufferedOutputStream(
												file, buffer.length);

					aBTSLogListener.fileGunzipStarted(entry.getName(),
													  entry.getSize());

					int count;
					long read = 0;
					while ( (count = zin.read(buffer, 0, buffer.length)) != -1) {

						dest.write(buffer, 0, count);
						read += count;
						// getSize() returns -1 when the size is unknown and 0 for an empty entry;
						// the 0 case cannot reach here, because read returns -1 straight away.
						aBTSLogListener.fileGunzipUpdated( (read * 100) / entry.getSize());

					}
					dest.flush();
					dest.close();
					file.close();
					aDescriptor.addUnpackedFile(tmp);
				}
				zin.close();
				aBTSLogListener.fileGunzipSucceeded(aDescriptor.getRealName());
				return;
			}

			try {

				gzInStream = new BufferedInputStream(new MyGZIPInputStream(
					new FileInputStream(aDescriptor.getTempFile())));

				// Progress callbacks fire only when a listener is present and the size-counting
				// pass succeeded; without a listener totalSize stays -1.
				if (aBTSLogListener != null && starting) {
					aBTSLogListener.fileGunzipStarted(aDescriptor.getRealName(), totalSize);
					isStarted = true;
				}

				gunzipTempFile = File.createTempFile("ztr", null);
				gzOutStream = new BufferedOutputStream(
					new FileOutputStream(gunzipTempFile));

				int len;
				long done = 0;
				float percentage = 0;

				while ( (len = gzInStream.read(BUF)) > 0) {
					done += len;

					if (aBTSLogListener != null && isStarted) {
						//if gzip has been started: function calls to screen from this code
						percentage = ((float)done / (float)totalSize) * 100;
						aBTSLogListener.fileGunzipUpdated(percentage);
					}
					gzOutStream.write(BUF, 0, len);

					// On stop-without-save both streams are closed and the partial output file is
					// left on disk; it is not added to the descriptor.
					if (myShouldStop == true && mySave == false) {
						closeStreams(gzInStream, gzOutStream, aDescriptor.getTempFile().getAbsolutePath(),gunzipTempFile.getAbsolutePath());
						return;

					}

				}

				if (aBTSLogListener != null && isStarted) {
					//do not call success if gzip has not been started
					aBTSLogListener.fileGunzipSucceeded(aDescriptor.getRealName());
				}

				aDescriptor.addUnpackedFile(gunzipTempFile);

			} catch (IOException ex) {
				myLogger.error("gunzip failed (" + ex.toString() + ").", ex);
				if (aBTSLogListener != null && isStarted) {
					//do not call failed if gzip has not been started
					aBTSLogListener.fileGunzipFailed(aDescriptor.getRealName());
				}

				return;
			} finally {

				// Closes both streams on success, on failure and on the stop return; a second
				// close after closeStreams does nothing further.
				closeStreams(gzInStream, gzOutStream, aDescriptor.getTempFile().getAbsolutePath(),
						(gunzipTempFile == null) ? "" : gunzipTempFile.getAbsolutePath());

			}

		} catch (Exception ex) {
			myLogger.error("gunzip failed (" + ex.toString() + ").", ex);
			return;
		}

	}

	/**
	*	op: 	{@link done}
	*	pre:	{@param aSave is set to true if other thread does not wait for saved file}
	*	post:	user or system stopped waiting for files
	*/
	protected synchronized void done(boolean aSave) {
		myShouldStop = true;
		mySave = aSave;
		this.notifyAll();
	}

	/**
	 * Returns the file for a zip entry, which has to stay inside the working directory.
	 */
	private static File entryFile(String anEntryName) throws IOException {
		File target = new File(anEntryName);
		String basePath = new File("").getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Zip entry outside target directory: " + anEntryName);
		}
		return target;
	}

	/**
	 *	op:		{@link closeStreams}
	 *	post:	aSteam is closed
	 */
		private void closeStreams (InputStream aInStream, OutputStream aOutStream, String aInName, String anOutName) {
			if (aInStream != null) {
				try {
					aInStream.close();
				}
				catch (IOException e) {
					myLogger.error("Closing file: " + aInName+ " failed (" + e.toString() + ").");
				}
			}
			if (aOutStream != null) {
				try {
					aOutStream.close();
				}
				catch (IOException e) {
					myLogger.error("Closing file: " + anOutName + " failed (" + e.toString() + ").");
				}
			}
	}

	/** Inner class for gzip exception */
	 private class MyGZIPInputStream extends GZIPInputStream {

	  public MyGZIPInputStream (InputStream is) throws IOException {
		super(is);
	 }

	 /**
	  * The trailer holds the CRC and length; treating a corrupt trailer as end of stream keeps the
	  * data already inflated instead of failing the whole file.
	  */
	 public int read(byte[] buf, int off, int len) throws IOException {
		try {
			return super.read(buf, off, len);
		}
		catch (IOException ioe) {
			// a 'Corrupt GZIP trailer' is treated as end of stream
			if (ioe.getMessage().indexOf("Corrupt GZIP trailer") > -1) {
				return -1;
			} else {
				throw ioe;
			}
		}
	   }
	}
}
