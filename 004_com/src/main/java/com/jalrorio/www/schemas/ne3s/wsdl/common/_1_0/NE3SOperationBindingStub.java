package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

/**
 * Client stub of the NE3S operation port: status polling, interrupting and pinging of the operations of a session. Each method sends one wrapped document-literal SOAP 1.1 request and fills the holders from the reply, or throws the fault mapped from it.
 */
public class NE3SOperationBindingStub extends org.apache.axis.client.Stub implements NE3SOperationPort {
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
        // The array length must equal the number of descriptors filled in _initOperationDesc1. The
        // methods read fixed indices: 0 requestOperationStatus, 1 interruptOperation, 2 ping.
        _operations = new org.apache.axis.description.OperationDesc[3];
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
        oper.setName("requestOperationStatus");
        // The two trailing false flags keep the parameter in the SOAP body rather than in a
        // header.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "operationName"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "operationId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // xsd:positiveInteger admits only values of 1 or more, so requestedObjects cannot carry
        // zero.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "requestedObjects"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        // extensions is INOUT: the holder's value is sent, and the holder is replaced with the
        // value from the reply.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "moreData"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), java.lang.Boolean.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "remainingObjects"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), org.apache.axis.types.PositiveInteger.class, false, false);
        oper.addParameter(param);
        // Every bean, enum or array type named in a parameter here needs a mapping registered in
        // the constructor. Here these are objectCount, attachmentProperties, extension and
        // reliableNotification.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxObjects"), (byte) 2, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "objectCount"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"), (byte) 2, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentLocationHint"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "anyURI"), org.apache.axis.types.URI.class, false, false);
        oper.addParameter(param);
        // The return type is void, so every result reaches the caller through the OUT and INOUT
        // parameters read from getOutputParams.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        // In wrapped style the parameters travel as children of one element named after the
        // operation. That element is the QName passed to setOperationName in the operation method.
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // All seven faults share the same element and XML type, so the element name alone does not
        // tell them apart. This list, the method's throws clause and the instanceof chain in
        // requestOperationStatus must name the same exception classes.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("interruptOperation");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "operationName"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "operationId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // This operation declares no MethodNotImplementedException, so interruptOperation neither
        // declares it nor tests for it.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("ping");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionKey"), (byte) 1, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData"), (byte) 2, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "reliableNotifications"), (byte) 2, new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "reliableNotification"), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // Ping declares neither NoOperationOngoingException nor MethodNotImplementedException, and
        // its catch block tests only for the five listed here.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        _operations[2] = oper;
    }

    /**
     * Passing null makes the delegated constructor create a default Axis Service. No endpoint is
     * set here, so the operation methods throw NoEndPointException until one is assigned.
     */
    public NE3SOperationBindingStub() throws org.apache.axis.AxisFault {
        this(null);
    }

    /**
     * The endpoint is assigned after the delegated constructor has registered the type mappings.
     */
    public NE3SOperationBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * The constructor only fills the four parallel lists. The mappings reach a Call when
     * createCall runs for the first time.
     */
    public NE3SOperationBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        java.lang.Class cls;
        javax.xml.namespace.QName qName;
        // Bean types use the bean factories and enumerations use the enum factories. Each entry
        // below adds its class, QName and the two factories in the same order, to keep the lists
        // aligned.
        java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
        java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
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

        // A name beginning with '>' denotes an anonymous XML type. This one is the type of the
        // algorithm element declared inside checksum.
        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", ">checksum>algorithm");
        cachedSerQNames.add(qName);
        cls = com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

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

        // The fault detail type maps to String[]. Its items are xsd:string values in elements
        // named faultMessage, and the array factories are instances because they carry those two
        // names.
        qName = new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage");
        cachedSerQNames.add(qName);
        cls = java.lang.String[].class;
        cachedSerClasses.add(cls);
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
            // Any Throwable raised from here down, including a runtime exception, leaves this
            // method wrapped in the AxisFault below.
            org.apache.axis.client.Call _call = super._createCall();
            // The session flag is copied only when it was set explicitly on the stub; otherwise
            // the Call keeps its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Cached custom properties are copied onto every Call. The operation methods set
            // SEND_TYPE_ATTR, PROP_DOMULTIREFS and the SOAP settings afterwards, so those values
            // replace a cached property with the same key. A key that is not a String fails the
            // cast and comes out as the AxisFault below.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // firstCall() is true only for the first Call made on this stub, so the type mappings
            // are registered once. The lock stops concurrent callers from interleaving the check
            // and the loop. Entries added to the cached lists after that first call are never
            // registered.
            synchronized (this) {
                if (firstCall()) {
                    // The mappings are registered under the call's current encoding style. Null is
                    // the style the operation methods set again before invoking, so registration
                    // and use refer to the same literal mapping.
                    _call.setEncodingStyle(null);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName = (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Bean and enum entries store factory classes, while the faultMessage
                        // array entry stores factory instances, so both forms are handled. An
                        // entry that is neither kind is skipped without registration.
                        if (x instanceof Class) {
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
            // The original failure is kept as the cause of this AxisFault.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Calls the "requestOperationStatus" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void requestOperationStatus(java.lang.String sessionId, byte[] sessionKey, java.lang.String operationName, java.lang.String operationId, org.apache.axis.types.PositiveInteger requestedObjects, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, javax.xml.rpc.holders.StringHolder resultText, javax.xml.rpc.holders.ByteArrayHolder resultData, javax.xml.rpc.holders.BooleanHolder moreData, org.apache.axis.holders.PositiveIntegerHolder remainingObjects, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ObjectCountHolder maxObjects, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.URIHolder attachmentLocationHint) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException {
        // The endpoint is checked before any Call is built. NoEndPointException is an AxisFault,
        // so it reaches callers as a RemoteException.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 0 must stay the requestOperationStatus descriptor. The parameter order, modes and
        // faults it declares drive how the arguments and the reply are handled.
        _call.setOperation(_operations[0]);
        // The SOAPAction header is sent with this fixed URI, which is the operation namespace
        // followed by the operation name.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/requestOperationStatus");
        _call.setEncodingStyle(null);
        // SEND_TYPE_ATTR false leaves xsi:type attributes out, and PROP_DOMULTIREFS false writes
        // every value inline instead of as a multi-ref reference, as literal use expects.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // The SOAP version is fixed to 1.1 for every call, whatever the service default is.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "requestOperationStatus"));

        // Headers and attachments are attached from the stub's current state right before the
        // request is sent.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The array order must match the order of the IN and INOUT parameters in
            // _operations[0]: sessionId, sessionKey, operationName, operationId, requestedObjects,
            // then extensions. A null extensions holder throws NullPointerException while the
            // array is built, and the AxisFault catch below does not turn it into a
            // RemoteException.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, operationName, operationId, requestedObjects, extensions.value});

            // invoke can hand back a RemoteException as its result instead of throwing it, so it
            // is thrown here before any output is read.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            // Attachments from the reply are taken before the holders are filled. A fault or a
            // returned RemoteException skips this step.
            extractAttachments(_call);
            // Outputs are looked up by QName in the operation namespace. When an element is
            // absent, Map.get gives null and the holder is set to null, which overwrites whatever
            // value the caller put in it.
            java.util.Map _output = _call.getOutputParams();
            // The direct cast is tried first. If the deserializer produced a different but
            // convertible type, for example a list instead of an Extension[], the cast fails and
            // JavaUtils.convert builds the declared type instead.
            try {
                extensions.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
            } catch (java.lang.Exception _exception) {
                extensions.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                resultText.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText"));
            } catch (java.lang.Exception _exception) {
                resultText.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText")), java.lang.String.class);
            }
            try {
                resultData.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData"));
            } catch (java.lang.Exception _exception) {
                resultData.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData")), byte[].class);
            }
            try {
                // BooleanHolder holds a primitive, so the Boolean read here is unboxed on
                // assignment.
                moreData.value = (java.lang.Boolean) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "moreData"));
            } catch (java.lang.Exception _exception) {
                moreData.value = (java.lang.Boolean) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "moreData")), java.lang.Boolean.class);
            }
            try {
                // Like the request value, remainingObjects is typed as a positive integer, so zero
                // cannot arrive in this field.
                remainingObjects.value = (org.apache.axis.types.PositiveInteger) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "remainingObjects"));
            } catch (java.lang.Exception _exception) {
                remainingObjects.value = (org.apache.axis.types.PositiveInteger) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "remainingObjects")), org.apache.axis.types.PositiveInteger.class);
            }
            try {
                maxObjects.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxObjects"));
            } catch (java.lang.Exception _exception) {
                maxObjects.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "maxObjects")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount.class);
            }
            try {
                attachmentProperties.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"));
            } catch (java.lang.Exception _exception) {
                attachmentProperties.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties.class);
            }
            try {
                attachmentLocationHint.value = (org.apache.axis.types.URI) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentLocationHint"));
            } catch (java.lang.Exception _exception) {
                attachmentLocationHint.value = (org.apache.axis.types.URI) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentLocationHint")), org.apache.axis.types.URI.class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // detail carries the exception object built from the fault detail. It is rethrown as
            // that same object so callers can catch the declared type. Any other AxisFault,
            // including one with no detail, propagates as the AxisFault itself.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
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
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // A fault not matched above, or one without detail, is rethrown unchanged.
            throw axisFaultException;
        }
    }

    /**
     * Calls the "interruptOperation" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void interruptOperation(java.lang.String sessionId, byte[] sessionKey, java.lang.String operationName, java.lang.String operationId, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, javax.xml.rpc.holders.StringHolder resultText, javax.xml.rpc.holders.ByteArrayHolder resultData) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        // This method follows the same steps as requestOperationStatus. Only the descriptor index,
        // the SOAPAction and operation name, the argument list and the output parameters differ.
        org.apache.axis.client.Call _call = createCall();
        // Index 1 must stay the interruptOperation descriptor.
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/interruptOperation");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "interruptOperation"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The argument order matches the IN and INOUT order of _operations[1]: sessionId,
            // sessionKey, operationName, operationId, extensions. There is no requestedObjects
            // here.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, operationName, operationId, extensions.value});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            // Only extensions, resultText and resultData are read. A missing element sets its
            // holder to null.
            java.util.Map _output = _call.getOutputParams();
            try {
                extensions.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
            } catch (java.lang.Exception _exception) {
                extensions.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                resultText.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText"));
            } catch (java.lang.Exception _exception) {
                resultText.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText")), java.lang.String.class);
            }
            try {
                resultData.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData"));
            } catch (java.lang.Exception _exception) {
                resultData.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData")), byte[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // There is no MethodNotImplementedException branch here, which matches this
            // operation's declared faults.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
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
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }

    /**
     * Calls the "ping" operation. Holder arguments must be non-null; they are filled from the reply.
     */
    public void ping(java.lang.String sessionId, byte[] sessionKey, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, javax.xml.rpc.holders.StringHolder resultText, javax.xml.rpc.holders.ByteArrayHolder resultData, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ReliableNotificationArrayHolder reliableNotifications) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 2 must stay the ping descriptor.
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/ping");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ping"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Ping sends only sessionId, sessionKey and extensions, in that order, matching
            // _operations[2].
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {sessionId, sessionKey, extensions.value});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                extensions.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
            } catch (java.lang.Exception _exception) {
                extensions.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[].class);
            }
            try {
                resultText.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText"));
            } catch (java.lang.Exception _exception) {
                resultText.value = (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultText")), java.lang.String.class);
            }
            try {
                resultData.value = (byte[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData"));
            } catch (java.lang.Exception _exception) {
                resultData.value = (byte[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "resultData")), byte[].class);
            }
            try {
                // reliableNotifications is OUT only, so any value the caller placed in the holder
                // is replaced, possibly with null.
                reliableNotifications.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification[]) _output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "reliableNotifications"));
            } catch (java.lang.Exception _exception) {
                reliableNotifications.value = (com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "reliableNotifications")), com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification[].class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // Ping maps only five fault types. Any other detail type leaves as the AxisFault.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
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
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }
}
