package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

/**
 * Client stub of the NE3S bulk operations port: upload, download, validation, activation and provisioning of configuration files. Each method sends one wrapped document-literal SOAP 1.1 request and fills the holders from the reply, or throws the fault mapped from it.
 */
public class NE3SBulkOperationsBindingStub extends org.apache.axis.client.Stub implements NE3SBulkOperationsPort {
    /**
     * Parallel lists: entry i of each describes one type mapping (Java class, XML name,
     * serializer, deserializer). createCall registers them on the first call.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * One descriptor per operation, at the index the methods below use.
     */
    static org.apache.axis.description.OperationDesc[] _operations;

    static {
        // There are five slots, one per operation. The methods use them as 0 upload, 1 download, 2
        // validate, 3 activate and 4 provision, so adding an operation means growing this array
        // and choosing an unused index.
        _operations = new org.apache.axis.description.OperationDesc[5];
        // This runs once when the class loads, so every stub instance shares the same five
        // descriptors.
        _initOperationDesc1();
    }

    /**
     * In ParameterDesc the mode byte is 1 for IN, 2 for OUT and 3 for INOUT. IN and INOUT
     * parameters are sent in the order they are added here.
     */
    private static void _initOperationDesc1() {
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        // The name must stay "upload" to agree with the operation QName and SOAPAction that the
        // upload method sets on its Call.
        oper.setName("upload");
        // IN and INOUT entries go out in the order listed here. The Object array in upload must
        // keep this order: sessionId, sessionKey, inputFileIdentifier, target, maxElements,
        // progressFeedback, filter, uploadType, binarySuborganization, then the extensions.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // sessionKey is base64Binary, so its bytes travel as base64 text. For example, 3 bytes
        // become 4 characters and 16 bytes become 24 characters with padding.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "inputFileIdentifier"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "target"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // count is OUT (mode 2). It has no slot in the invoke array and is read back from the
        // reply map under the QName count.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        // A PositiveInteger holds only values of 1 or more, so zero or a negative number cannot be
        // passed as maxElements.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxElements"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "progressFeedback"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "progressFeedback"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "filter"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "filter"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "uploadType"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uploadType"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "binarySuborganization"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // This is INOUT (mode 3). It is sent from extensionsHolder.value, and the holder is then
        // overwritten with whatever the reply carries under the name extensionsHolder.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        // Both remaining OUT values arrive only in the reply map and take no slot in the request.
        // In upload the identifier is named outputFileIdentifier, while the other four operations
        // use outputIdentifier.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputFileIdentifier"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        // There is no return value, and every result arrives as an OUT parameter. The object that
        // invoke returns is therefore only checked for being a RemoteException.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        // Wrapped style puts all parameters inside one element named after the operation. The
        // parameter names above are therefore the child element names on the wire.
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        // Literal use with no SOAP encoding matches the setEncodingStyle(null) call that each
        // operation method makes before sending.
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // All faults here share the same detail element and detail type and differ only in the
        // exception class. The method's catch block maps them back to checked exceptions with
        // instanceof tests.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 0 is the slot that upload passes to setOperation, so the two must change together.
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Unlike the other four operations, download has neither target nor count. Its OUT number
        // is pageCursor.
        oper.setName("download");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "input"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "suborganization"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // pageCursor is OUT, so it is not sent. It is read back from the reply into the caller's
        // PositiveIntegerHolder.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "pageCursor"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxElements"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "progressFeedback"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "progressFeedback"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "binarySuborganization"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // In download, attachmentProperties comes after binarySuborganization. provision lists the
        // same two in the opposite order, and each invoke array follows its own operation.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        // outputUri is IN despite its name. It is the last value sent, after the extensions.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputUri"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "anyURI"), org.apache.axis.types.URI.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 1 belongs to download.
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // validate sends process99Plan but neither process99AppId nor process99Fallback, and it
        // has no outputUri.
        oper.setName("validate");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "input"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "target"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxElements"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "progressFeedback"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "progressFeedback"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "binarySuborganization"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // A primitive boolean can never be null, so process99Plan is always sent as true or false,
        // never left out.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99Plan"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Of the five operations, only validate and activate declare InvalidPlanIdException.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 2 belongs to validate.
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // activate carries all three process99 values, in the order AppId, Plan, Fallback.
        oper.setName("activate");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "input"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "target"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxElements"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "progressFeedback"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "progressFeedback"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "binarySuborganization"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // process99AppId is a String and may be null, unlike the two boolean values that follow.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99AppId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99Plan"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99Fallback"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Only activate declares NotValidatedException.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotValidatedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Only activate and provision declare InvalidFallbackIdException.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 3 belongs to activate.
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // provision is the only operation that takes target and count together with
        // attachmentProperties and outputUri.
        oper.setName("provision");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "input"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "target"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxElements"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "progressFeedback"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "progressFeedback"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback.class, false, false);
        oper.addParameter(param);
        // Here attachmentProperties comes before binarySuborganization, the reverse of download.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"), (byte) 1, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "binarySuborganization"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // Here the process99 order is Fallback, AppId, Plan, which differs from activate. The
        // invoke array in provision follows this order.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99Fallback"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99AppId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "process99Plan"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        // outputUri is IN and is sent last, after the extensions.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputUri"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "anyURI"), org.apache.axis.types.URI.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 4 belongs to provision.
        _operations[4] = oper;
    }

    /**
     * With no Service given, the delegated constructor creates one. The endpoint stays null, so
     * every operation throws NoEndPointException until an endpoint is set.
     */
    public NE3SBulkOperationsBindingStub() throws org.apache.axis.AxisFault {
        this(null);
    }

    /**
     * The endpoint is assigned after the delegated constructor has registered the type mappings.
     */
    public NE3SBulkOperationsBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this(service);
        // A null endpointURL leaves the stub in the same state as the no-argument constructor, and
        // calls fail with NoEndPointException.
        super.cachedEndpoint = endpointURL;
    }

    public NE3SBulkOperationsBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A stub built without a Service gets a new one of its own rather than a shared one.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        java.lang.Class cls;
        javax.xml.namespace.QName qName;
        // Bean and enum factories are stored as classes, not instances. createCall relies on that
        // to choose the right registerTypeMapping overload.
        java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
        java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
        // Each block appends exactly one entry to each of the four vectors. All four must grow
        // together, or every later index pairs the wrong class, name and factories.
        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attribute");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "checksum");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Checksum.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // The leading '>' names the anonymous type of the algorithm element nested inside
        // checksum, which is mapped here as an enum.
        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", ">checksum>algorithm");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        // Compression, ContentType, StopType and UploadType use the enum factories, and every
        // other common type uses the bean factories.
        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "compression");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "contentType");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "filter");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "objectCount");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "progressFeedback");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "reliableNotification");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "stopType");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.StopType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uploadType");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        // The fault detail type is an array of strings. It is registered with factory instances
        // instead of classes, so createCall handles it in its second branch.
        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage");
        cachedSerQNames.add(qName);
        cls = java.lang.String[].class;
        cachedSerClasses.add(cls);
        // Each array item is an xsd:string written as a faultMessage element.
        cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage")));
        cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());
    }

    /**
     * Builds a Call carrying everything cached on the stub: session, credentials, endpoint,
     * timeout, port and custom properties. The first call also registers the type mappings. Any
     * failure comes out as a single AxisFault that wraps the cause.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // A new Call is built for every operation invocation. Only the settings copied below
            // carry over from the stub.
            org.apache.axis.client.Call _call = super._createCall();
            // Session handling is copied only when it was set explicitly. Otherwise the Call keeps
            // its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Username and password are copied independently, so either may be set without the
            // other.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            // The operation methods already reject a null endpoint before reaching this point, so
            // this check matters only for other callers of createCall.
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied on each call. A key that is not a String fails the
            // cast and leaves as the AxisFault thrown below.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The lock on the stub keeps two threads from both running the registration. Only the
            // first Call this stub makes does it.
            synchronized (this) {
                if (firstCall()) {
                    // The encoding style is cleared before registering, so the mappings are added
                    // under literal use, the same style every operation sets later.
                    _call.setEncodingStyle(null);
                    // The loop walks the four parallel vectors by one shared index, so their sizes
                    // must stay equal.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName = (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Factory classes and factory instances need different registerTypeMapping
                        // overloads, so the type of each entry decides the branch.
                        if (x instanceof Class) {
                            // The final false leaves any mapping already present for the same
                            // class and name in place.
                            _call.registerTypeMapping(cls, qName, (java.lang.Class) cachedSerFactories.get(i), (java.lang.Class) cachedDeserFactories.get(i), false);
                        } else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            _call.registerTypeMapping(cls, qName, (org.apache.axis.encoding.SerializerFactory) cachedSerFactories.get(i), (org.apache.axis.encoding.DeserializerFactory) cachedDeserFactories.get(i), false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any Throwable, including unchecked exceptions and errors, leaves as this single
            // AxisFault with the original attached as the cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Calls the "upload" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void upload(java.lang.String sessionId, byte[] sessionKey, java.lang.String inputFileIdentifier, java.lang.String target, org.apache.axis.holders.PositiveIntegerHolder count, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter filter, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType uploadType, java.lang.String binarySuborganization, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, javax.xml.rpc.holders.StringHolder outputFileIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException {
        // This check runs before any Call is built, so no request is attempted without an
        // endpoint.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // This must be index 0, the upload descriptor. A different index would send this argument
        // list against another operation's parameter list.
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // The SOAPAction is the common namespace followed by /upload, matching the operation name.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/upload");
        // Literal use means no SOAP encoding style is written on the request.
        _call.setEncodingStyle(null);
        // No xsi:type attributes are written on the request elements. The receiver must know each
        // element's type from its name.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        // Multi-reference output is off, so an object reached twice is written inline both times,
        // not as an href reference.
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // The request is a SOAP 1.1 envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // This QName names the wrapper element of the request body.
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "upload"));

        // Headers and attachments set on the stub are added to this Call before it is sent.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The array holds only IN and INOUT values, in descriptor order. count,
            // outputFileIdentifier and output have no slot. A null extensionsHolder throws
            // NullPointerException here before anything is sent, and the AxisFault handler below
            // does not map it.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, inputFileIdentifier, target, maxElements, progressFeedback, filter, uploadType, binarySuborganization, extensionsHolder.value});

            // invoke may hand back a RemoteException as its result instead of throwing it.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            // Attachments are taken from the reply before the OUT values are read.
            extractAttachments(_call);
            // The map is keyed by QName in the common namespace. A name missing from the reply
            // gives null, and that null is stored in the holder.
            java.util.Map _output = _call.getOutputParams();
            try {
                // The plain cast covers the usual case. If the reply holds another type, the cast
                // throws and JavaUtils.convert is tried instead. A null count holder throws
                // NullPointerException after the request has already been sent.
                count.value = (org.apache.axis.types.PositiveInteger) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"));
            } catch (java.lang.Exception _exception) {
                // If convert also yields something other than a PositiveInteger, this cast throws
                // a ClassCastException that escapes the AxisFault handler.
                count.value = (org.apache.axis.types.PositiveInteger) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count")), org.apache.axis.types.PositiveInteger.class);
            }
            try {
                // The INOUT array is replaced, not merged. Extensions sent in the request are gone
                // from the holder unless the reply returns them.
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"));
            } catch (java.lang.Exception _exception) {
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                // upload reads its identifier under the name outputFileIdentifier, not
                // outputIdentifier.
                outputFileIdentifier.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputFileIdentifier"));
            } catch (java.lang.Exception _exception) {
                outputFileIdentifier.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputFileIdentifier")), java.lang.String.class);
            }
            try {
                // The bytes arrive decoded from base64. For example, 24 characters without padding
                // decode to 18 bytes.
                output.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"));
            } catch (java.lang.Exception _exception) {
                output.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output")), byte[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // A fault without a detail object is rethrown as the AxisFault itself.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                // Each declared fault is rethrown as its own checked type. This chain, the throws
                // clause and the fault list of descriptor 0 name the same nine classes.
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // A detail of any undeclared type is not mapped, and the original AxisFault is thrown.
            throw axisFaultException;
        }
    }

    /**
     * Calls the "download" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void download(java.lang.String sessionId, byte[] sessionKey, java.lang.String input, java.lang.String suborganization, org.apache.axis.holders.PositiveIntegerHolder pageCursor, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, java.lang.String binarySuborganization, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties attachmentProperties, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, org.apache.axis.types.URI outputUri, javax.xml.rpc.holders.StringHolder outputIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException {
        // With no endpoint, download fails before a Call is built.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 1 is the download descriptor. Using another index would mismatch this argument
        // list.
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        // The SOAPAction ends in /download.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/download");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The wrapper element of the request is named download.
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "download"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The order follows the download descriptor. attachmentProperties comes after
            // binarySuborganization, and outputUri is the last IN value, after the extensions.
            // pageCursor is OUT and has no slot. A null extensionsHolder throws
            // NullPointerException before sending.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, input, suborganization, maxElements, progressFeedback, binarySuborganization, attachmentProperties, extensionsHolder.value, outputUri});

            // As in upload, a RemoteException may come back as the result of invoke.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                // pageCursor is read back here. When the reply has no pageCursor, the holder is
                // set to null rather than left with its old value.
                pageCursor.value = (org.apache.axis.types.PositiveInteger) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "pageCursor"));
            } catch (java.lang.Exception _exception) {
                pageCursor.value = (org.apache.axis.types.PositiveInteger) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "pageCursor")), org.apache.axis.types.PositiveInteger.class);
            }
            try {
                // The extensions sent are replaced by those in the reply, or by null if it has
                // none.
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"));
            } catch (java.lang.Exception _exception) {
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                // download reads its identifier under the name outputIdentifier.
                outputIdentifier.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"));
            } catch (java.lang.Exception _exception) {
                outputIdentifier.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier")), java.lang.String.class);
            }
            try {
                // A null output holder throws NullPointerException here after the request was
                // already sent and answered.
                output.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"));
            } catch (java.lang.Exception _exception) {
                output.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output")), byte[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // download declares the same nine faults as upload, checked in the same order.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Undeclared detail types leave as the original AxisFault.
            throw axisFaultException;
        }
    }

    /**
     * Calls the "validate" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void validate(java.lang.String sessionId, byte[] sessionKey, java.lang.String input, java.lang.String target, org.apache.axis.holders.PositiveIntegerHolder count, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, java.lang.String binarySuborganization, boolean process99Plan, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, javax.xml.rpc.holders.StringHolder outputIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException {
        // With no endpoint, validate fails before a Call is built.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 2 is the validate descriptor.
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        // The SOAPAction ends in /validate.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/validate");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "validate"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // process99Plan is autoboxed into the array after binarySuborganization and before the
            // extensions. There is no outputUri slot because validate has none.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, input, target, maxElements, progressFeedback, binarySuborganization, process99Plan, extensionsHolder.value});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                // count is read back here. A reply without count leaves the holder null.
                count.value = (org.apache.axis.types.PositiveInteger) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"));
            } catch (java.lang.Exception _exception) {
                count.value = (org.apache.axis.types.PositiveInteger) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count")), org.apache.axis.types.PositiveInteger.class);
            }
            try {
                // The extensions array is replaced by the one in the reply.
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"));
            } catch (java.lang.Exception _exception) {
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                outputIdentifier.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"));
            } catch (java.lang.Exception _exception) {
                outputIdentifier.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier")), java.lang.String.class);
            }
            try {
                // The output bytes are decoded from base64Binary in the reply.
                output.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"));
            } catch (java.lang.Exception _exception) {
                output.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output")), byte[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // validate declares ten faults, including InvalidPlanIdException, which upload and
            // download do not.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) axisFaultException.detail;
                }
                // InvalidPlanIdException is checked between the concurrency fault and
                // NoSessionActiveException, in the same position as in descriptor 2.
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Undeclared detail types leave as the original AxisFault.
            throw axisFaultException;
        }
    }

    /**
     * Calls the "activate" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void activate(java.lang.String sessionId, byte[] sessionKey, java.lang.String input, java.lang.String target, org.apache.axis.holders.PositiveIntegerHolder count, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, java.lang.String binarySuborganization, java.lang.String process99AppId, boolean process99Plan, boolean process99Fallback, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, javax.xml.rpc.holders.StringHolder outputIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotValidatedException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException {
        // With no endpoint, activate fails before a Call is built.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 3 is the activate descriptor.
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        // The SOAPAction ends in /activate.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/activate");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "activate"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The order is process99AppId, process99Plan, process99Fallback, as in descriptor 3.
            // The array is positional, so swapping the two booleans would still compile but send
            // each value under the other's name.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, input, target, maxElements, progressFeedback, binarySuborganization, process99AppId, process99Plan, process99Fallback, extensionsHolder.value});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                // count is read back here. A reply without count leaves the holder null.
                count.value = (org.apache.axis.types.PositiveInteger) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"));
            } catch (java.lang.Exception _exception) {
                count.value = (org.apache.axis.types.PositiveInteger) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count")), org.apache.axis.types.PositiveInteger.class);
            }
            try {
                // The extensions array is replaced by the one in the reply.
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"));
            } catch (java.lang.Exception _exception) {
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                outputIdentifier.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"));
            } catch (java.lang.Exception _exception) {
                outputIdentifier.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier")), java.lang.String.class);
            }
            try {
                // The output bytes are decoded from base64Binary in the reply.
                output.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"));
            } catch (java.lang.Exception _exception) {
                output.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output")), byte[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // activate declares twelve faults, the most of any operation here.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) axisFaultException.detail;
                }
                // NotValidatedException is mapped only in activate.
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotValidatedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotValidatedException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) axisFaultException.detail;
                }
                // activate maps both InvalidFallbackIdException and InvalidPlanIdException.
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidPlanIdException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Undeclared detail types leave as the original AxisFault.
            throw axisFaultException;
        }
    }

    /**
     * Calls the "provision" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void provision(java.lang.String sessionId, byte[] sessionKey, java.lang.String input, java.lang.String target, org.apache.axis.holders.PositiveIntegerHolder count, org.apache.axis.types.PositiveInteger maxElements, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ProgressFeedback progressFeedback, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties attachmentProperties, java.lang.String binarySuborganization, boolean process99Fallback, java.lang.String process99AppId, boolean process99Plan, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensionsHolder, org.apache.axis.types.URI outputUri, javax.xml.rpc.holders.StringHolder outputIdentifier, javax.xml.rpc.holders.ByteArrayHolder output) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException {
        // With no endpoint, provision fails before a Call is built.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 4 is the provision descriptor.
        _call.setOperation(_operations[4]);
        _call.setUseSOAPAction(true);
        // The SOAPAction ends in /provision.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/provision");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "provision"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The order follows descriptor 4. attachmentProperties comes before
            // binarySuborganization, then process99Fallback, process99AppId and process99Plan,
            // then the extensions, with outputUri last. Using the activate order here would still
            // compile but send the values under the wrong names.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, input, target, maxElements, progressFeedback, attachmentProperties, binarySuborganization, process99Fallback, process99AppId, process99Plan, extensionsHolder.value, outputUri});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                // count is read back here. A reply without count leaves the holder null.
                count.value = (org.apache.axis.types.PositiveInteger) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count"));
            } catch (java.lang.Exception _exception) {
                count.value = (org.apache.axis.types.PositiveInteger) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "count")), org.apache.axis.types.PositiveInteger.class);
            }
            try {
                // The extensions array is replaced by the one in the reply.
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder"));
            } catch (java.lang.Exception _exception) {
                extensionsHolder.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensionsHolder")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                outputIdentifier.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier"));
            } catch (java.lang.Exception _exception) {
                outputIdentifier.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "outputIdentifier")), java.lang.String.class);
            }
            try {
                // The output bytes are decoded from base64Binary in the reply.
                output.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output"));
            } catch (java.lang.Exception _exception) {
                output.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "output")), byte[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // provision declares ten faults. It includes InvalidFallbackIdException but not
            // InvalidPlanIdException, even though it sends process99Plan.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.InvalidFallbackIdException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Undeclared detail types leave as the original AxisFault.
            throw axisFaultException;
        }
    }
}
