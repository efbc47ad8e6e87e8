package com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1;

/**
 * Client stub of the NE3S CM basic operations port. Each method sends one document-literal SOAP 1.1 request and fills the holders from the reply, or throws the fault mapped from it.
 */
public class NE3SCMBasicOperationsBindingStub extends org.apache.axis.client.Stub implements NE3SCMBasicOperationsPort {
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
        // Two slots, one per operation: get reads index 0 and set reads index 1, so a new
        // operation needs a larger array and its own index.
        _operations = new org.apache.axis.description.OperationDesc[2];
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
        oper.setName("get");
        // The only IN part of get, so get passes a one-element array to invoke.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "GetRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "GetRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg.class, false, false);
        oper.addParameter(param);
        // OUT part. get looks it up in the output parameters under this same QName, so the
        // namespace and local name must match in both places.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "AttachmentProperties"), (byte) 2, new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "AttachmentProperties"), com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        // OUT part with an empty namespace. It must match the QName("", "getResponseContent")
        // lookup in get and the name that outputAttachment compares.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "getResponseContent"), (byte) 2, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        // No return value. Results reach the caller only through the OUT parameters, and get
        // ignores what invoke returns unless it is a RemoteException.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // Each FaultDesc ties a fault element to the exception class built from its detail. get
        // rethrows that object, so a fault added here also needs a throws clause and an instanceof
        // branch there.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "IllegalArgumentElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "OperationOngoingElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), true));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("set");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "SetRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "SetRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.SetRequestMsg.class, false, false);
        oper.addParameter(param);
        // Second IN part. set passes its arguments to invoke in this order: request first, then
        // content.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "setContent"), (byte) 1, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        // Same OUT parts as get, looked up in set under the same QNames.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "AttachmentProperties"), (byte) 2, new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "AttachmentProperties"), com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "setResponseContent"), (byte) 2, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "IllegalArgumentElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "OperationOngoingElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), true));
        _operations[1] = oper;
    }

    public NE3SCMBasicOperationsBindingStub() throws org.apache.axis.AxisFault {
        // A null service makes the delegated constructor create a fresh Service. No endpoint is
        // set, so every operation throws NoEndPointException until one is assigned.
        this(null);
    }

    /**
     * The endpoint is assigned after the delegated constructor has registered the type mappings.
     */
    public NE3SCMBasicOperationsBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this(service);
        // A null URL leaves cachedEndpoint null, and each operation then fails before sending
        // anything.
        super.cachedEndpoint = endpointURL;
    }

    public NE3SCMBasicOperationsBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        java.lang.Class cls;
        javax.xml.namespace.QName qName;
        // Bean factories serve the message and fault classes, enum factories the enumerations.
        // These are Class objects, which createCall registers through its first branch.
        java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
        java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
        // Every block adds exactly one entry to each of the four vectors in the same order, so
        // index i lines up across them. Skipping one add shifts every later mapping.
        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "GetRequestMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "SetRequestMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.SetRequestMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "AttachmentProperties");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "Compression");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.Compression.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "ContentType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "OperationStatus");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "StopType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.StopType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "UploadType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "SeverityType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.SeverityType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "ErrorCode");
        cachedSerQNames.add(qName);
        // ErrorCode is a simple type carried as PositiveInteger. Its factories are instances bound
        // to that class and name, not factory classes, so createCall registers them through its
        // second branch.
        cls = org.apache.axis.types.PositiveInteger.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
        cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));
    }

    /**
     * Builds a Call carrying everything cached on the stub: session, credentials, endpoint,
     * timeout, port and custom properties. The first call also registers the type mappings. Any
     * failure comes out as a single AxisFault that wraps the cause.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            // Session handling is passed on only if it was set explicitly on the stub; otherwise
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
            // Custom properties are copied onto each call. get and set set SEND_TYPE_ATTR and
            // PROP_DOMULTIREFS after this step, so values for those two keys from the stub are
            // overwritten.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // firstCall() is true only for the first call on this stub, so the mappings are
            // registered once. The lock keeps concurrent first calls from racing on that check.
            synchronized (this) {
                if (firstCall()) {
                    // A null encoding style means literal use, matching the DOCUMENT/LITERAL
                    // descriptors, so the mappings below are registered for literal use.
                    _call.setEncodingStyle(null);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName = (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Factory classes (bean, enum) take the first branch and factory instances
                        // (ErrorCode) the second. An entry of any other kind is skipped without
                        // error.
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
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * The content part of an answer, read from the attachment its body element refers to (href):
     * Axis 1.4 reads only the first body element of a document-literal answer into the output
     * parameters, so a part after the AttachmentProperties is not among them. Null when the answer
     * has no such element or attachment.
     */
    public static org.apache.axis.attachments.OctetStream outputAttachment(org.apache.axis.client.Call call, java.lang.String part) throws org.apache.axis.AxisFault {
        try {
            org.apache.axis.Message response = call.getResponseMessage();
            // Scans the body elements in order and stops at the first whose name equals part.
            // Later elements with the same name are not examined.
            for (java.lang.Object element : response.getSOAPEnvelope().getBodyElements()) {
                org.apache.axis.message.MessageElement body = (org.apache.axis.message.MessageElement) element;
                // If the reply has no attachments, the matching element is passed over and the
                // method returns null.
                if (part.equals(body.getName()) && response.getAttachmentsImpl() != null) {
                    org.apache.axis.attachments.AttachmentPart attachment = (org.apache.axis.attachments.AttachmentPart) response.getAttachmentsImpl().getAttachmentByReference(body.getAttribute("href"));
                    // The whole attachment is read into memory, and readAllBytes needs Java 9 or
                    // later. An href that resolves to no attachment gives null, not an error.
                    return attachment == null ? null : new org.apache.axis.attachments.OctetStream(attachment.getDataHandler().getInputStream().readAllBytes());
                }
            }
            return null;
        } catch (java.lang.Exception _exception) {
            // I/O and SOAP errors reach the caller as an AxisFault.
            throw org.apache.axis.AxisFault.makeFault(_exception);
        }
    }

    /**
     * Reads the named managed object; the RAML comes back as the attachment, described by attachmentProperties.
     */
    public void get(com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.GetRequestMsg getRequest, com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder getResponseContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException {
        // Checked before the Call is built, so nothing is sent without an endpoint.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/get");
        // No encoding style, so the body is written as literal XML.
        _call.setEncodingStyle(null);
        // No xsi:type attributes and no multi-ref elements in the request, as literal use expects.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "get"));

        // Headers and attachments queued on the stub go out with this request.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {getRequest});

            // invoke may return a RemoteException as its result instead of throwing it.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            // Reply attachments are kept on the stub so the caller can read them after this
            // returns.
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                // The direct cast covers the usual case. If it fails, JavaUtils.convert turns the
                // value into the bean class.
                attachmentProperties.value = (com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties) _output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "AttachmentProperties"));
            } catch (java.lang.Exception _exception) {
                attachmentProperties.value = (com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "AttachmentProperties")), com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class);
            }
            try {
                getResponseContent.value = (org.apache.axis.attachments.OctetStream) _output.get(new javax.xml.namespace.QName("", "getResponseContent"));
            } catch (java.lang.Exception _exception) {
                getResponseContent.value = (org.apache.axis.attachments.OctetStream) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "getResponseContent")), org.apache.axis.attachments.OctetStream.class);
            }
            // Content missing from the output parameters is read from the reply's attachment
            // instead. It stays null if there is none.
            if (getResponseContent.value == null) {
                getResponseContent.value = outputAttachment(_call, "getResponseContent");
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // detail holds the object deserialized from the fault. It is rethrown unchanged so
            // callers can catch it by its own type; any other fault leaves as the AxisFault
            // itself.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }

    /**
     * Sends the RAML given as setContent to the node; its feedback comes back as the attachment.
     */
    public void set(com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.SetRequestMsg setRequest, org.apache.axis.attachments.OctetStream setContent, com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder setResponseContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 1 is the set descriptor.
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/set");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "set"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The argument order must match the IN parts of the descriptor: request, then content.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {setRequest, setContent});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                attachmentProperties.value = (com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties) _output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "AttachmentProperties"));
            } catch (java.lang.Exception _exception) {
                attachmentProperties.value = (com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/basic/v1/", "AttachmentProperties")), com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class);
            }
            try {
                setResponseContent.value = (org.apache.axis.attachments.OctetStream) _output.get(new javax.xml.namespace.QName("", "setResponseContent"));
            } catch (java.lang.Exception _exception) {
                setResponseContent.value = (org.apache.axis.attachments.OctetStream) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "setResponseContent")), org.apache.axis.attachments.OctetStream.class);
            }
            // Same fallback as in get, under the set part name.
            if (setResponseContent.value == null) {
                setResponseContent.value = outputAttachment(_call, "setResponseContent");
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // Same fault mapping as in get.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }
}
