package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;
import com.nokia.em.bts.trs.gui.modeldebugger.ModelDebuggerXmlFileWriter;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Snapshot operation which is used to save current TrsApplication state to 
 * user chosen folder. In the folder the following will be saved:
 * <ul>
 * <li>Commissioning file (TRS.xml)</li>
 * <li>System snapshot file (Snapshot.xml)</li>
 * <li>PM file (TRS_PM.xml)</li>
 * <li>Available certificates</li>
 * <li>RAML 2.0 DTD file (raml20.dtd)</li>
 * <li>Model Debugger file (modelDebugger.xml), including info about TRS model tree</li>
 * </ul>
 */
public class SnapshotOperation extends ModelOperationImpl {
    
    /** Certificates folder name */
    public static final String CERTIFICATES_FOLDER_NAME = "certificates"; 
    /** Certificate file type */
    public static final String CERTIFICATES_FILE_TYPE = ".pem";  
    /** CA certificate file name prefix */
    public static final String CA_CERTIFICATE_FILE_NAME = "CaCertificate"; 
    /** NE certificate file name */
    public static final String NE_CERTIFICATE_FILE_NAME = "NeCertificate";
    /** Vendor certificate file name */
    public static final String VENDOR_CERTIFICATE_FILE_NAME = "VendorCertificate";
    /** Pm file name */
    private static final String PM_FILE_NAME = "TRS_PM.xml";
    /** Snapshot file name */
    private static final String SNAPSHOT_FILE_NAME = "Snapshot.xml";
    /** Commissioning file name */
    private static final String COMMISSIONING_FILE_NAME = "TRS.xml";
    /** Model debugger file name */
    private static final String MODEL_DEBUGGER_FILE_NAME = "modelDebugger.xml";
    
    /** XML file writer of the model debugger file */
    private ModelDebuggerXmlFileWriter myXmlWriter;
    
    /** RAML20 DTD FILE */
    private static final String RAML20_DTD_FILE = "raml20.dtd";
    
    /** RAML20 PROPERTY FILE */
    private static final String RAML20_PROPERTY_FILE = "raml20.properties";
  
    /** Location of DTD file */
    private static final String PATH_OF_RAML20_DTD_FILE = 
        "/com/nokia/em/arieltrs/gui/snapshot/";

    /** Output (snapshot) folder */
    private String myOutputPath;
    
    /** SnapShot output stream */
    protected OutputStream mySnapshotOutputStream;
    
    /** Commissioning output stream */
    protected OutputStream myCommissioningOutputStream;
    
    /** ArielModelRootImpl*/
    protected ArielModelRootImpl myArielModelRootImpl;
    
    /** Buffered reader for getting dtd file */
    private BufferedReader myDtdReader;

    /** Buffered writer for writing dtd file */
    private BufferedWriter myDtdWriter;

    
    /**
     * Snapshot operation constructor
     * 
     *
     */
    public SnapshotOperation(ArielModelRootImpl a_arielModelRootImpl, String a_path) {
        // Progress maximum starts at zero and no parent operation is given.
        super(a_arielModelRootImpl, null, 0);  
        myArielModelRootImpl = a_arielModelRootImpl;
        myOutputPath = a_path;   
        
        myProgress.setPredictable(true);
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString("SaveSnapshotFile.Snapshot_Text"));
        
        // The work runs through a communication operation wrapping the snapshot command below.
        myCommOper = new Operation();
        myCommOper.setCommand(new VirtualSnapshotCommand());
    }
    
    
 
    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationImpl#destroy()
     */
    @Override
    public void destroy() {
        
        // If either stream was never opened, the null access throws and both fields are just
        // cleared, leaving any open stream unclosed.
        try {
            mySnapshotOutputStream.flush();
            mySnapshotOutputStream.close();
            myCommissioningOutputStream.flush();
            myCommissioningOutputStream.close();
        } catch (Throwable e) {
            mySnapshotOutputStream = null;
            myCommissioningOutputStream = null;
        }
        
        myArielModelRootImpl = null;
        myOutputPath = null;
        
        // Reader and writer are null when writeDtdFile never ran; the resulting exception is
        // ignored on purpose.
        try{  // in case something has gone wrong, try to handle them
            myDtdReader.close();
            myDtdWriter.close();
        } catch(Exception ex) {}
        
        myDtdReader = null;
        myDtdWriter = null;
        
        super.destroy();
    }
    
    
    /**
     * Opens output streams for the snapshot and commissioning files
     * @throws FileNotFoundException
     */    
    protected void createFilePath() throws FileNotFoundException {
       
        // create snapshot file
        File fileSnapshotRemove = new File(myOutputPath + File.separator + SNAPSHOT_FILE_NAME);
        File fileCommission = new File(myOutputPath + File.separator + COMMISSIONING_FILE_NAME);
        // Existing snapshot and commissioning files in the folder are overwritten.
        mySnapshotOutputStream = new FileOutputStream(fileSnapshotRemove);
        myCommissioningOutputStream = new FileOutputStream(fileCommission);
    }
    
    
    /**
     * Copy raml20.dtd file from jar package to output folder
     * @throws Exception 
     * 
     */
    protected void writeDtdFile() throws Exception {
        // The content copied into raml20.dtd is read from the raml20.properties resource, not from
        // a file named raml20.dtd.
        String propertiesName = PATH_OF_RAML20_DTD_FILE + RAML20_PROPERTY_FILE;
        File dtdFile = new File(myOutputPath, RAML20_DTD_FILE);
        
        // Reads with the platform default charset; a missing resource gives a null stream and
        // fails on the first read.
        myDtdReader = new BufferedReader(new InputStreamReader(this
                        .getClass().getResourceAsStream(propertiesName)));
        myDtdWriter = new BufferedWriter(new FileWriter(dtdFile));
        
        // Copies line by line, so line endings in the output become the platform's own.
        String line = myDtdReader.readLine();
        while (line != null) {
            myDtdWriter.write(line);
            myDtdWriter.newLine();
            line = myDtdReader.readLine();
        }

        // Only flushed here; the reader and writer are closed later in destroy.
        myDtdWriter.flush();
    }
    
    
    /**
     * Write the model debugger file
     * @throws IOException 
     * 
     */
    protected void writeModelDebuggerFiles() throws IOException {
        // create xml writer
        myXmlWriter = new ModelDebuggerXmlFileWriter();
        
        // save model debugger xml file
        File xmlFile = new File(myOutputPath + File.separator + MODEL_DEBUGGER_FILE_NAME);
        // The last argument is passed to the writer as is; its meaning is set by
        // ModelDebuggerXmlFileWriter.
        myXmlWriter.write(xmlFile, myArielModelRootImpl, 1);
    }
    
    
    /**
    * Save available certificates to file system.
    */
    private void writeCertificates() throws Exception {
    	
    	SecurityModelGroup securityModelGroup = myArielModelRootImpl.getModelGroup(SecurityModelGroup.class);
    	
    	// Without a security group or certificate manager no certificates folder is created.
    	if (securityModelGroup != null && securityModelGroup.getCertificateManager() != null) {

    		File certificatePathDir = new File(myOutputPath, CERTIFICATES_FOLDER_NAME);
    		// The mkdir result is ignored; an existing folder is reused.
    		certificatePathDir.mkdir();
    		
    		CertificateManager certificateManager = securityModelGroup.getCertificateManager();
    		// CA files are numbered from 1 in list order, e.g. CaCertificate1.pem,
    		// CaCertificate2.pem.
    		int rootCaCategory = 1;
    		FileOutputStream fosCertificate;
    		File neCertificateFile;
    		for (X509Certificate caCertificate : (List<X509Certificate>) (List) certificateManager.getRootCaCertificates()) {
    			neCertificateFile = new File(certificatePathDir.getPath(), 
    					CA_CERTIFICATE_FILE_NAME + rootCaCategory + CERTIFICATES_FILE_TYPE);
    			fosCertificate = new FileOutputStream(neCertificateFile);
    			// Writes the raw encoded certificate bytes as returned by getEncoded, with no
    			// further encoding.
    			fosCertificate.write(caCertificate.getEncoded());
    			fosCertificate.close();
    			fosCertificate.flush();
    			rootCaCategory++;
    		}
    		if (certificateManager.getNeCertificate() != null) {
    			neCertificateFile = new File(certificatePathDir.getPath(), 
    					NE_CERTIFICATE_FILE_NAME + CERTIFICATES_FILE_TYPE);
    			fosCertificate = new FileOutputStream(neCertificateFile);
    			fosCertificate.write(certificateManager.getNeCertificate().getEncoded());
    			fosCertificate.close();
    			fosCertificate.flush();
    		}
    		if (certificateManager.getVendorCertificate() != null) {
    			neCertificateFile = new File(certificatePathDir.getPath(), 
    					VENDOR_CERTIFICATE_FILE_NAME + CERTIFICATES_FILE_TYPE);
    			fosCertificate = new FileOutputStream(neCertificateFile);
    			fosCertificate.write(certificateManager.getVendorCertificate().getEncoded());
    			fosCertificate.close();
    			fosCertificate.flush();
    		}
		}
    }


    /**
     * Copy the PM file to the output folder
     * @throws Exception
     */
    private void savePmFile() throws Exception {
        PmModelGroupImpl pmModelGroupImpl = (PmModelGroupImpl)
            myArielModelRootImpl.getModelGroup(PmModelGroup.class);
        
        File fileSnapshot = new File(myOutputPath, PM_FILE_NAME);       
        // A missing PM group throws here and is reported as the snapshot error.
        File pmTempFile = pmModelGroupImpl.getPmFile();
        
        if (pmTempFile != null) {
            // Argument order follows PFileUtils.copyFile as called here: the output file first,
            // the PM file second.
            PFileUtils.copyFile(fileSnapshot, pmTempFile);
        } else {
            myLogger.error("PM file should not be null, check if PM file upload correct.");
        }
    }


    /**
     * Implements Snapshot operation
     * 
     */
    protected class VirtualSnapshotCommand implements VirtualCommand {
    
        protected Throwable myError = null;
        
        @Override
        public Object run(final StackProgressListener a_progressListener) {
            try {
                // All file work runs on the event dispatch thread, and run waits until it has
                // finished so errors are set in getError before returning.
                Runnable work = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Order matters: streams must be opened before writeTo uses them, and
                            // the first failure skips all later files.
                            createFilePath();
                            savePmFile();
                            // Mode 2 writes the snapshot form and mode 1 the commissioning form of
                            // the same model.
                            myArielModelRootImpl.writeTo(mySnapshotOutputStream, 2);
                            myArielModelRootImpl.writeTo(myCommissioningOutputStream, 1);
                            writeCertificates();
                            writeDtdFile();
                            writeModelDebuggerFiles();   
                        } catch (Exception e) {
                            myError = e;
                            myProgress.setError(e);
                        }
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    work.run();
                } else {
                    SwingUtilities.invokeAndWait(work);
                }
            } catch(Throwable e) {
                myError = e;
                myProgress.setError(e);
            }          
            
            // Command has no returning object
            return null;
        }
        
        /**
         * @see com.nokia.em.bts.trs.comm.VirtualCommand#cancel()
         * 
         */
        @Override
        public boolean cancel() {
            // The snapshot cannot be cancelled once queued.
            return false;
        }

        /**
         * @see com.nokia.em.bts.trs.comm.VirtualCommand#getError()
         */
        @Override
        public Throwable getError() {
            return myError;
        }     
    }

}
