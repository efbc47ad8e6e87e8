/*
 * Client proxy that sends the two SOAP operations get and set to a remote endpoint through Apache
 * Axis and copies the reply values back into the caller's holder objects. A static block builds
 * one OperationDesc per operation. Each descriptor gives every parameter's XML name, direction and
 * Java type, plus the nine declared fault classes. The constructor fills four parallel vectors
 * that pair Java classes with XML type names and their serializer and deserializer factories.
 * Every call to get or set goes through createCall, which copies the stub's cached endpoint,
 * credentials, timeout and properties onto a fresh Call and registers the cached type mappings the
 * first time only. The operation method then invokes the Call with its input values in descriptor
 * order, reads the output map by element name into the holders, and rethrows a fault whose detail
 * is one of the declared exceptions as that exception.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Checksum;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Filter;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.DeserializerFactory;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListSerializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;
import org.apache.axis.utils.JavaUtils;

/**
 * Implements the port interface by delegating to Axis: callers pass plain values for input-only
 * parameters and holders for anything the reply can set, and both methods return void with their
 * results left in the holders.
 */
public class NE3SBasicOperationsBindingStub extends Stub implements NE3SBasicOperationsPort {
    /**
     * Parallel with cachedSerQNames, cachedSerFactories and cachedDeserFactories: entry i of all
     * four describes one type mapping. Entries must therefore be added in the same order and the
     * vectors must stay the same length; createCall loops over the size of cachedSerFactories and
     * reads the other three by the same index.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    /**
     * Holds either a factory Class (bean and enum types) or a ready factory instance (simple and
     * array types). createCall picks the registerTypeMapping overload from the kind found here and
     * casts the deserializer entry at the same index to the matching kind, so both entries of a
     * pair must be of the same kind.
     */
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();
    /**
     * Shared by all stub instances: index 0 describes get and index 1 describes set. The operation
     * methods select their descriptor by these fixed indexes, so the array size of two and this
     * order must match the methods.
     */
    static OperationDesc[] _operations = new OperationDesc[2];

    static {
        _initOperationDesc1();
    }

    /**
     * Parameters are added in the order they appear in the wrapped request and reply elements, and
     * the positional array passed to Call.invoke in get and set must list the input and in-out
     * values in that same order. The byte given to each ParameterDesc is the Axis mode (1 IN, 2
     * OUT, 3 INOUT), and the two trailing false values mean the parameter travels in the body, not
     * in a SOAP header.
     */
    private static void _initOperationDesc1() {
        OperationDesc oper = new OperationDesc();
        oper.setName("get");
        // The registration key is carried as base64Binary and maps to byte[]; the id and session
        // id are strings sent under schema type names that the constructor maps to String.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "sessionId"), String.class, false, false));
        // The four optional inputs from here on (threshold, filter, uploadType and
        // notificationUploadType) are marked nillable, so null is an accepted value for each of
        // them.
        ParameterDesc param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "compressionThreshold"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "compressionThreshold"), PositiveInteger.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "filter"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "filter"), Filter.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "uploadType"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uploadType"), UploadType.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        // notificationUploadType is declared with the schema's notificationType but held as a
        // String, matching the String mapping the constructor registers for that name.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "notificationUploadType"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "notificationType"), String.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        // extensions is the only in-out parameter of get: its current holder value is sent, and
        // the holder is overwritten from the reply. It is both omittable and nillable, so the
        // element may be absent from the message as well as nil.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        // The OUT parameters from here on never appear in the invoke array; get reads them back
        // from the call's output map under these same element names.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId"), (byte) 2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"), (byte) 2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties"), AttachmentProperties.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        // Both response parameters use the WS-I swaRef type, so their URI values refer to
        // attachments carried with the reply rather than holding the content inline.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "getResponseContent"), (byte) 2, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "getResponseFeedback"), (byte) 2, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false));
        // A void return type means every result arrives through OUT and INOUT parameters, which is
        // why get and set use the invoke result only to check for a RemoteException.
        oper.setReturnType(XMLType.AXIS_VOID);
        // Wrapped style with literal use: the parameters become child elements of a wrapper
        // element named after the operation, with no SOAP encoding. get and set repeat the literal
        // setting on the Call itself.
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        // All nine fault entries share the same element name and XML type and differ only in the
        // exception class name. The catch blocks of get and set test the same nine classes in the
        // same order.
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Stored at index 0, which get passes to setOperation.
        _operations[0] = oper;

        // The local variables are reused for set. The registration and session inputs match get,
        // but attachmentProperties becomes in-out and the request carries a setContent reference.
        oper = new OperationDesc();
        oper.setName("set");
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sessionId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "sessionId"), String.class, false, false));
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "compressionThreshold"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "compressionThreshold"), PositiveInteger.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        // In set, attachmentProperties and extensions are both in-out, so their holder values are
        // sent and then replaced from the reply. Their order here matches positions five and six
        // of the invoke array in set.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"), (byte) 3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties"), AttachmentProperties.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        // setContent is an input swaRef: the URI names an attachment that travels with the request
        // rather than inline content.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "setContent"), (byte) 1, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId"), (byte) 2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        // setFeedback is the only swaRef in the set reply; like get's two response references, it
        // comes back as a URI holder value.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "setFeedback"), (byte) 2, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false));
        oper.setReturnType(XMLType.AXIS_VOID);
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NumberOfConcurrentOperationsExceededException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Stored at index 1, which set passes to setOperation.
        _operations[1] = oper;
    }

    /**
     * Chains to the Service constructor with null, so a default Axis client Service is created. No
     * endpoint is cached, so get and set throw NoEndPointException until one is supplied.
     */
    public NE3SBasicOperationsBindingStub() throws AxisFault {
        this(null);
    }

    /**
     * Runs the Service constructor first so all type mappings are cached, then stores the endpoint
     * that get and set check before building a Call.
     */
    public NE3SBasicOperationsBindingStub(URL endpointURL, Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Uses the given Service or a new default one, then records every custom XML type this port
     * exchanges. Nothing is registered with Axis here; only createCall reads the four vectors.
     */
    public NE3SBasicOperationsBindingStub(Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // Bean and enum factory types are stored as Class objects, and Axis creates the factory
        // itself when such a mapping is registered.
        Class beansf = BeanSerializerFactory.class;
        Class beandf = BeanDeserializerFactory.class;
        Class enumsf = EnumSerializerFactory.class;
        Class enumdf = EnumDeserializerFactory.class;
        Class arraysf = ArraySerializerFactory.class;
        Class arraydf = ArrayDeserializerFactory.class;
        Class simplesf = SimpleSerializerFactory.class;
        Class simpledf = SimpleDeserializerFactory.class;
        Class simplelistsf = SimpleListSerializerFactory.class;
        Class simplelistdf = SimpleListDeserializerFactory.class;
        // swaRef values map to the Axis URI type with simple text serializers. These are built as
        // factory instances bound to this class and name, so createCall takes the
        // SerializerFactory branch for this entry.
        QName qName = new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef");
        this.cachedSerQNames.add(qName);
        Class cls = URI.class;
        this.cachedSerClasses.add(cls);
        // createFactory returns a factory object rather than a Class, so this entry and its
        // deserializer partner are both instances.
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        // Names that start with '>' refer to anonymous schema types: this one is the algorithm
        // element declared inside checksum, mapped to the ChecksumAlgorithm enumeration.
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", ">checksum>algorithm");
        this.cachedSerQNames.add(qName);
        Class cls2 = ChecksumAlgorithm.class;
        this.cachedSerClasses.add(cls2);
        // Enum types store the factory classes themselves, so this pair goes through the Class
        // branch of createCall.
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties");
        this.cachedSerQNames.add(qName);
        Class cls3 = AttachmentProperties.class;
        this.cachedSerClasses.add(cls3);
        // Bean mapping: Axis builds and reads the element from the class's properties. Attribute,
        // Checksum, Extension and Filter are registered the same way.
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attribute");
        this.cachedSerQNames.add(qName);
        cls3 = Attribute.class;
        this.cachedSerClasses.add(cls3);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "checksum");
        this.cachedSerQNames.add(qName);
        Class cls4 = Checksum.class;
        this.cachedSerClasses.add(cls4);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        // Several schema simple types map to plain String: class, hash, notificationType, sdn,
        // sessionId and uniqueId. Each needs its own entry because a mapping is keyed by its
        // QName, and each gets fresh factory instances bound to that name.
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "class");
        this.cachedSerQNames.add(qName);
        cls = String.class;
        this.cachedSerClasses.add(cls);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "compression");
        this.cachedSerQNames.add(qName);
        Class cls5 = Compression.class;
        this.cachedSerClasses.add(cls5);
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        // compressionThreshold maps to PositiveInteger, which cannot be created from zero or a
        // negative number. The smallest threshold a caller can pass to get or set is therefore 1,
        // and null is the only way to leave it out.
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "compressionThreshold");
        this.cachedSerQNames.add(qName);
        Class cls6 = PositiveInteger.class;
        this.cachedSerClasses.add(cls6);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls6, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls6, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "contentType");
        this.cachedSerQNames.add(qName);
        Class cls7 = ContentType.class;
        this.cachedSerClasses.add(cls7);
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension");
        this.cachedSerQNames.add(qName);
        Class cls8 = Extension.class;
        this.cachedSerClasses.add(cls8);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "filter");
        this.cachedSerQNames.add(qName);
        Class cls9 = Filter.class;
        this.cachedSerClasses.add(cls9);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "hash");
        this.cachedSerQNames.add(qName);
        cls = String.class;
        this.cachedSerClasses.add(cls);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "notificationType");
        this.cachedSerQNames.add(qName);
        cls = String.class;
        this.cachedSerClasses.add(cls);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "sdn");
        this.cachedSerQNames.add(qName);
        cls = String.class;
        this.cachedSerClasses.add(cls);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "sessionId");
        this.cachedSerQNames.add(qName);
        cls = String.class;
        this.cachedSerClasses.add(cls);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId");
        this.cachedSerQNames.add(qName);
        cls = String.class;
        this.cachedSerClasses.add(cls);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(SimpleSerializerFactory.class, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(SimpleDeserializerFactory.class, cls, qName));
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uploadType");
        this.cachedSerQNames.add(qName);
        Class cls10 = UploadType.class;
        this.cachedSerClasses.add(cls10);
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        // The fault detail type is an array of strings: each String is written as an xsd:string
        // item under a faultMessage element. The deserializer entry is also an instance, so this
        // last pair takes the SerializerFactory branch in createCall.
        qName = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage");
        this.cachedSerQNames.add(qName);
        Class cls11 = String[].class;
        this.cachedSerClasses.add(cls11);
        QName qName2 = new QName("http://www.w3.org/2001/XMLSchema", "string");
        QName qName3 = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage");
        this.cachedSerFactories.add(new ArraySerializerFactory(qName2, qName3));
        this.cachedDeserFactories.add(new ArrayDeserializerFactory());
    }

    /**
     * Builds a fresh Call for every operation. Settings cached on the stub are applied only when
     * present, so a stub with nothing cached leaves the Call's own defaults. Any failure,
     * including one during type registration, is wrapped in an AxisFault with the original as its
     * cause.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // Session handling is copied only when it was explicitly set on the stub, so an unset
            // flag leaves the Call's default instead of forcing false.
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
            // Every stub property is copied by name. Keys are cast to String, so a key of another
            // type would end in the catch below as an AxisFault.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // Locks the stub so the check-and-register below runs in one thread at a time.
            // firstCall() reports true only on its first use, so the mappings are registered once
            // per stub, on whichever Call comes first.
            synchronized (this) {
                if (firstCall()) {
                    // Clears the encoding style before registering, so the mappings go into the
                    // literal type mapping that get and set also select with
                    // setEncodingStyle(null).
                    _call.setEncodingStyle(null);
                    // Example: entry 0 pairs URI, the swaRef name and two factory instances, so it
                    // is registered by the second branch. Entry 1 pairs ChecksumAlgorithm with the
                    // enum factory classes and takes the first branch. The false flag leaves any
                    // mapping already registered for the same class and name in place.
                    for (int i = 0; i < this.cachedSerFactories.size(); i++) {
                        Class cls = (Class) this.cachedSerClasses.get(i);
                        QName qName = (QName) this.cachedSerQNames.get(i);
                        Object x = this.cachedSerFactories.get(i);
                        // An entry that is neither a Class nor a SerializerFactory is skipped
                        // without error.
                        if (x instanceof Class) {
                            _call.registerTypeMapping(cls, qName, (Class) this.cachedSerFactories.get(i), (Class) this.cachedDeserFactories.get(i), false);
                        } else if (x instanceof SerializerFactory) {
                            // The deserializer at the same index is cast to DeserializerFactory,
                            // which relies on the constructor's rule that both entries of a pair
                            // are instances.
                            _call.registerTypeMapping(cls, qName, (org.apache.axis.encoding.SerializerFactory) this.cachedSerFactories.get(i), (DeserializerFactory) this.cachedDeserFactories.get(i), false);
                        }
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Because every Throwable is wrapped, even an Error thrown while preparing the Call
            // reaches the caller as an AxisFault.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one get request and fills the holders from the reply. The seven inputs go as plain
     * values, and extensions goes as an in-out value through its holder. agentRegistrationId,
     * agentRegistrationKey, attachmentProperties and the two swaRef URIs come back only through
     * their holders. Every holder must be non-null: extensions is read before sending and the
     * others are written after the reply arrives, so a null holder fails with
     * NullPointerException.
     */
    public void get(String managerRegistrationId, byte[] managerRegistrationKey, String sessionId, PositiveInteger compressionThreshold, Filter filter, UploadType uploadType, String notificationUploadType, ExtensionArrayHolder extensions, StringHolder agentRegistrationId, ByteArrayHolder agentRegistrationKey, AttachmentPropertiesHolder attachmentProperties, URIHolder getResponseContent, URIHolder getResponseFeedback) throws RemoteException, OperationOngoingException, IllegalArgumentException, NoResourcesException, AuthorizationException, GeneralException, NotRegisteredException, NumberOfConcurrentOperationsExceededException, NoSessionActiveException, MethodNotImplementedException {
        // Checked before any Call is built, so a stub without an endpoint fails without sending
        // anything.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        // createCall runs before the try block, so its AxisFault is never unwrapped by the fault
        // handling below.
        Call _call = createCall();
        // Binds descriptor 0, which supplies parameter names, modes and fault classes for this
        // invocation; set uses index 1.
        _call.setOperation(_operations[0]);
        // The SOAPAction header carries the service namespace followed by /get.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/get");
        // Literal messages: no encoding style, no xsi:type attributes and no multi-reference
        // elements, matching the descriptor's literal use. The envelope is SOAP 1.1.
        _call.setEncodingStyle(null);
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "get"));
        // Copies any SOAP headers and attachments queued on the stub onto this Call, so they go
        // out with the request.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The array holds the seven IN values and then the current extensions holder value, in
            // the descriptor's order. Inserting or moving an entry would pair values with the
            // wrong element names.
            Object _resp = _call.invoke(new Object[]{managerRegistrationId, managerRegistrationKey, sessionId, compressionThreshold, filter, uploadType, notificationUploadType, extensions.value});
            // Apart from this check, the void operation's invoke result is ignored. A
            // RemoteException returned instead of thrown is rethrown so it is not taken for
            // success.
            if (_resp instanceof RemoteException) {
                throw ((RemoteException) _resp);
            }
            // Moves the reply's attachments onto the stub, where the caller can find the parts
            // that getResponseContent and getResponseFeedback refer to.
            extractAttachments(_call);
            // Output parameters are keyed by their element QName, and a name missing from the
            // reply yields null, which overwrites the holder. For example, a reply without
            // extensions leaves extensions.value null even if the caller had set it.
            Map _output = _call.getOutputParams();
            try {
                // The direct cast is tried first. If the stored value has another Java type, the
                // ClassCastException leads to JavaUtils.convert, which builds the declared type
                // from it, for instance an array from a collection.
                extensions.value = (Extension[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
            } catch (Exception _exception) {
                extensions.value = (Extension[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), Extension[].class);
            }
            try {
                // The same cast-then-convert pattern repeats for each remaining output. Each block
                // reads its own key, so their order does not change the result.
                agentRegistrationId.value = (String) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId"));
            } catch (Exception _exception) {
                agentRegistrationId.value = (String) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId")), String.class);
            }
            try {
                agentRegistrationKey.value = (byte[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"));
            } catch (Exception _exception) {
                agentRegistrationKey.value = (byte[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey")), byte[].class);
            }
            try {
                attachmentProperties.value = (AttachmentProperties) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"));
            } catch (Exception _exception) {
                attachmentProperties.value = (AttachmentProperties) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties")), AttachmentProperties.class);
            }
            try {
                // Both URI outputs are swaRef references: only the URI is stored here, and the
                // content stays in the extracted attachments.
                getResponseContent.value = (URI) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "getResponseContent"));
            } catch (Exception _exception) {
                getResponseContent.value = (URI) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "getResponseContent")), URI.class);
            }
            try {
                getResponseFeedback.value = (URI) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "getResponseFeedback"));
            } catch (Exception _exception) {
                getResponseFeedback.value = (URI) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "getResponseFeedback")), URI.class);
            }
        } catch (AxisFault axisFaultException) {
            // A server fault arrives as an AxisFault. When Axis has turned its detail into a Java
            // exception, that object is in detail and is rethrown directly, so callers can catch
            // the declared types.
            if (axisFaultException.detail != null) {
                // Checked first, so any detail that is a RemoteException leaves here before the
                // named exception checks below.
                if (axisFaultException.detail instanceof RemoteException) {
                    throw ((RemoteException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof OperationOngoingException) {
                    throw ((OperationOngoingException) axisFaultException.detail);
                }
                // This IllegalArgumentException is the imported service fault type, not
                // java.lang's, so callers must catch the imported class to handle it.
                if (axisFaultException.detail instanceof IllegalArgumentException) {
                    throw ((IllegalArgumentException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NoResourcesException) {
                    throw ((NoResourcesException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof AuthorizationException) {
                    throw ((AuthorizationException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof GeneralException) {
                    throw ((GeneralException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NotRegisteredException) {
                    throw ((NotRegisteredException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NumberOfConcurrentOperationsExceededException) {
                    throw ((NumberOfConcurrentOperationsExceededException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NoSessionActiveException) {
                    throw ((NoSessionActiveException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof MethodNotImplementedException) {
                    throw ((MethodNotImplementedException) axisFaultException.detail);
                }
            }
            // A fault with no detail, or with a detail of any other type, reaches the caller as
            // the original AxisFault.
            throw axisFaultException;
        }
    }

    /**
     * Sends one set request. attachmentProperties and extensions are in-out: their current holder
     * values are sent and then replaced from the reply. setContent is a plain URI input, and
     * agentRegistrationId, agentRegistrationKey and setFeedback are outputs only. As in get, a
     * cached endpoint is required, every holder must be non-null, and errors from createCall are
     * not unwrapped.
     */
    public void set(String managerRegistrationId, byte[] managerRegistrationKey, String sessionId, PositiveInteger compressionThreshold, AttachmentPropertiesHolder attachmentProperties, ExtensionArrayHolder extensions, URI setContent, StringHolder agentRegistrationId, ByteArrayHolder agentRegistrationKey, URIHolder setFeedback) throws RemoteException, OperationOngoingException, IllegalArgumentException, NoResourcesException, AuthorizationException, GeneralException, NotRegisteredException, NumberOfConcurrentOperationsExceededException, NoSessionActiveException, MethodNotImplementedException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        // Descriptor index 1 supplies set's parameter list, whose order the invoke array below
        // follows.
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        // SOAPAction is the service namespace followed by /set; the other Call settings mirror
        // get.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/set");
        _call.setEncodingStyle(null);
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "set"));
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Seven values in descriptor order: the four plain inputs, the two in-out holder
            // values, then setContent. Swapping attachmentProperties.value and extensions.value
            // here would pair each value with the other's parameter.
            Object _resp = _call.invoke(new Object[]{managerRegistrationId, managerRegistrationKey, sessionId, compressionThreshold, attachmentProperties.value, extensions.value, setContent});
            if (_resp instanceof RemoteException) {
                throw ((RemoteException) _resp);
            }
            // After extraction the stub holds the reply's attachments, including the part
            // setFeedback refers to when the server sends one.
            extractAttachments(_call);
            Map _output = _call.getOutputParams();
            try {
                // attachmentProperties is read back even though it was also sent, so the holder
                // ends with the server's version, or null if the reply left it out.
                attachmentProperties.value = (AttachmentProperties) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"));
            } catch (Exception _exception) {
                attachmentProperties.value = (AttachmentProperties) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties")), AttachmentProperties.class);
            }
            try {
                extensions.value = (Extension[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
            } catch (Exception _exception) {
                extensions.value = (Extension[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), Extension[].class);
            }
            try {
                agentRegistrationId.value = (String) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId"));
            } catch (Exception _exception) {
                agentRegistrationId.value = (String) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId")), String.class);
            }
            try {
                agentRegistrationKey.value = (byte[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"));
            } catch (Exception _exception) {
                agentRegistrationKey.value = (byte[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey")), byte[].class);
            }
            // setFeedback follows the same cast-then-convert pattern as get's swaRef outputs.
            try {
                setFeedback.value = (URI) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "setFeedback"));
            } catch (Exception _exception) {
                setFeedback.value = (URI) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "setFeedback")), URI.class);
            }
        } catch (AxisFault axisFaultException) {
            // Same unwrapping order as get: RemoteException first, then the nine declared faults
            // in descriptor order.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof RemoteException) {
                    throw ((RemoteException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof OperationOngoingException) {
                    throw ((OperationOngoingException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof IllegalArgumentException) {
                    throw ((IllegalArgumentException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NoResourcesException) {
                    throw ((NoResourcesException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof AuthorizationException) {
                    throw ((AuthorizationException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof GeneralException) {
                    throw ((GeneralException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NotRegisteredException) {
                    throw ((NotRegisteredException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NumberOfConcurrentOperationsExceededException) {
                    throw ((NumberOfConcurrentOperationsExceededException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NoSessionActiveException) {
                    throw ((NoSessionActiveException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof MethodNotImplementedException) {
                    throw ((MethodNotImplementedException) axisFaultException.detail);
                }
            }
            // Any other fault propagates unchanged as the AxisFault.
            throw axisFaultException;
        }
    }
}
