/*
 * Implements a SOAP client proxy with Apache Axis for a bulk configuration service of seven
 * operations. Each operation method sends one document/literal SOAP 1.1 request and turns the
 * reply into a return value, or turns the fault into a declared exception. A static initializer
 * builds one OperationDesc per operation, at indexes 0 to 6, holding its parameters, reply and
 * fault elements. The constructor fills four parallel vectors that pair Java classes with XML type
 * names and serializer factories. createCall copies the stub's cached settings into a fresh Call
 * and registers those mappings on the first call. operationStatus returns nothing: it fills one
 * holder from the output parameters and another from the first response attachment.
 */
package com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1;

import com.nokia.www.schemas.ne3s.cmTypes.v2.holders.AttachmentPropertiesHolder;

import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.OctetStream;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.DeserializerFactory;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory;
import org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListSerializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.apache.axis.holders.OctetStreamHolder;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;
import org.apache.log4j.Logger;

/**
 * The endpoint, credentials, timeout, session flag and custom properties live in fields inherited
 * from the Axis Stub superclass. Each public method builds a new Call from them, so a setting
 * changed on the stub affects only later calls. The type-mapping vectors belong to each instance,
 * while all instances share the operation descriptors.
 */
public class NE3SCMBulkOperationsBindingStub extends Stub implements NE3SCMBulkOperationsPort {
    /**
     * The four vectors are parallel: entry i of cachedSerClasses, cachedSerQNames,
     * cachedSerFactories and cachedDeserFactories together describe one mapping between a Java
     * class and an XML type. The constructor appends to all four in the same order and createCall
     * reads them by the same index. A new mapping must therefore go into every vector at once, or
     * later pairs shift out of line. For example, index 0 ties DataHandler to the JAF factory
     * classes, and index 3 ties int to ready-made simple factory instances.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    /**
     * Holds one descriptor per remote operation, in the fixed order upload, download, validate,
     * activate, provision, interrupt, operationStatus. Each public method picks its entry by a
     * hard-coded index from 0 to 6, so reordering the array or inserting an entry binds methods to
     * the wrong operation. The array is static, so every stub instance sees the same descriptors.
     */
    static OperationDesc [] _operations;

    static {
        // The size 7 must match the slots filled in _initOperationDesc1. A smaller array would
        // throw ArrayIndexOutOfBoundsException during class initialization and leave the class
        // unusable.
        _operations = new OperationDesc[7];
        _initOperationDesc1();
    }

    /**
     * Builds each descriptor in the same pattern. It names the operation and adds parameters with
     * their element names, XML types and Java classes. It then sets the reply's type and element
     * name, marks the operation document style with literal use, and lists the fault elements the
     * server may return. Only then is the descriptor stored in the slot that the matching public
     * method reads.
     */
    private static void _initOperationDesc1(){
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("upload");
        // The single IN parameter is the request bean, described by its wrapping element name and
        // its XML type. The two false flags say it is neither an input nor an output header, so it
        // travels in the SOAP body.
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "UploadRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "UploadRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.UploadRequestMsg.class, false, false);
        oper.addParameter(param);
        // The reply is an empty bean: this line sets its XML type, the next the Java class it
        // becomes, and the one after the element that wraps it.
        oper.setReturnType(new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "EmptyResponse"));
        // With document style and literal use, the body carries the element exactly as the schema
        // defines it, with no SOAP encoding. The public method matches this by setting a null
        // encoding style on each Call.
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // Each FaultDesc names a fault element that can appear in a SOAP fault detail, the Java
        // exception class Axis builds from it, and that class's XML type; true marks the type as
        // complex. These entries let Axis place a typed exception object in AxisFault.detail,
        // which the operation methods then rethrow.
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "IllegalArgumentElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), 
                      true
                     ));
        // Different fault elements all map to the same GeneralException class: this one, the
        // no-session element and the general element. A caller cannot tell them apart by catch
        // clause alone and has to look inside the exception if the difference matters.
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "MethodNotImplementedElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationOngoingElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 0, which upload uses. The local oper is then reused for the
        // next descriptor, so each slot must be assigned before oper is replaced.
        _operations[0] = oper;

        oper = new OperationDesc();
        oper.setName("download");
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "DownloadRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "DownloadRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.DownloadRequestMsg.class, false, false);
        oper.addParameter(param);
        // This second IN parameter of download has a name with an empty namespace and uses Axis's
        // octet-stream type for OctetStream content. download passes it as the second element of
        // the argument array, so the parameter order here must match that array.
        param = new ParameterDesc(new QName("", "downloadContent"), ParameterDesc.IN, new QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "EmptyResponse"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "IllegalArgumentElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "MethodNotImplementedElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationOngoingElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 1, which download uses. It lists the same six fault elements
        // as upload.
        _operations[1] = oper;

        oper = new OperationDesc();
        oper.setName("validate");
        // validate takes only its request bean, and its fault list matches upload's six elements.
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ValidateRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ValidateRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ValidateRequestMsg.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "EmptyResponse"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "IllegalArgumentElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "MethodNotImplementedElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationOngoingElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 2, which validate uses.
        _operations[2] = oper;

        oper = new OperationDesc();
        oper.setName("activate");
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ActivateRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ActivateRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ActivateRequestMsg.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "EmptyResponse"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "IllegalArgumentElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "MethodNotImplementedElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), 
                      true
                     ));
        // Only activate lists the validation-failure fault element. Like the other general-purpose
        // elements, it is decoded as GeneralException.
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ValidationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationOngoingElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 3, which activate uses.
        _operations[3] = oper;

        oper = new OperationDesc();
        oper.setName("provision");
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ProvisionRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ProvisionRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ProvisionRequestMsg.class, false, false);
        oper.addParameter(param);
        // provision mirrors download: a request bean plus an octet-stream content parameter, which
        // provision passes as the second invoke argument.
        param = new ParameterDesc(new QName("", "provisionContent"), ParameterDesc.IN, new QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "EmptyResponse"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "IllegalArgumentElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "MethodNotImplementedElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationOngoingElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 4, which provision uses.
        _operations[4] = oper;

        oper = new OperationDesc();
        oper.setName("interrupt");
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "InterruptRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "InterruptRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.InterruptRequestMsg.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "EmptyResponse"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // interrupt lists only three fault elements, all mapped to GeneralException, which matches
        // its shorter throws clause and its shorter catch block.
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 5, which interrupt uses.
        _operations[5] = oper;

        oper = new OperationDesc();
        oper.setName("operationStatus");
        // operationStatus has one IN parameter and two OUT parameters. The caller receives the
        // outputs through holder objects instead of a return value.
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationStatusRequest"), ParameterDesc.IN, new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationStatusRequestMsg"), com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.OperationStatusRequestMsg.class, false, false);
        oper.addParameter(param);
        // This element name identifies the first OUT parameter. operationStatus looks up exactly
        // this QName in the Call's output parameter map, so the two must stay identical.
        param = new ParameterDesc(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AttachmentProperties"), ParameterDesc.OUT, new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "AttachmentProperties"), com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        // This second OUT parameter is the status content as an octet stream. operationStatus does
        // not read it from the output map but from the first attachment of the response.
        param = new ParameterDesc(new QName("", "operationStatusContent"), ParameterDesc.OUT, new QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        // AXIS_VOID marks an operation with no return value, so no return QName or return class is
        // set, and operationStatus uses invoke's result only to check for a RemoteException.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AuthorizationFailureElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "NoSessionActiveElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        oper.addFault(new FaultDesc(
                      new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GeneralElement"),
                      "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException",
                      new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), 
                      true
                     ));
        // This descriptor fills index 6, the last slot of the seven-element array, which
        // operationStatus uses.
        _operations[6] = oper;

    }

    /**
     * Delegates with a null service, so the main constructor creates a fresh Axis client Service.
     * No endpoint is set, so every operation throws NoEndPointException until one is supplied, for
     * example through the URL constructor.
     */
    public NE3SCMBulkOperationsBindingStub() throws AxisFault {
         this(null);
    }

    /**
     * Runs the service constructor first, which collects the type mappings, and only then records
     * the endpoint. The endpoint stays on the stub, and createCall copies it into each Call.
     */
    public NE3SCMBulkOperationsBindingStub(URL endpointURL, Service service) throws AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    /**
     * Chooses the service, sets its type-mapping version, then fills the four parallel vectors in
     * a fixed order with 29 mappings from Java classes to XML types. The mappings are only
     * collected here; createCall applies them to the service's registry on the first call.
     */
    public NE3SCMBulkOperationsBindingStub(Service service) throws AxisFault {
        // A null service is replaced by a new Axis client Service; the no-argument constructor
        // relies on this.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            Class cls;
            QName qName;
            // The bean, enum and JAF factories are kept as Class objects, not instances.
            // createCall sees the Class and uses the matching registerTypeMapping overload.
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
            Class jafsf = JAFDataHandlerSerializerFactory.class;
            Class jafdf = JAFDataHandlerDeserializerFactory.class;
            // This is the first entry, index 0: a JavaBeans Activation DataHandler handled by the
            // JAF data-handler factory classes.
            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "DataHandler");
            cachedSerQNames.add(qName);
            cls = javax.activation.DataHandler.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(jafsf);
            cachedDeserFactories.add(jafdf);

            // Bean types such as this one use the bean factories, which map the class's properties
            // to XML elements and back.
            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "AttachmentProperties");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // Enumeration types use the enum factories, which convert between the Java enumeration
            // class and its XML value.
            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "Compression");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.Compression.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            // Index 3 maps a named simple type to the primitive int. Unlike the bean and enum
            // entries, its factories are instances created for this exact class and QName, so
            // createCall takes its SerializerFactory branch for this entry.
            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "CompressionThreshold");
            cachedSerQNames.add(qName);
            cls = int.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "ContentType");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "OperationStatus");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "StopType");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.StopType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "UploadType");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            // ErrorCode is a simple type backed by Axis's PositiveInteger. Like the int entry, it
            // gets factory instances built for its own class and QName.
            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "ErrorCode");
            cachedSerQNames.add(qName);
            cls = org.apache.axis.types.PositiveInteger.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // RequestId, SDN and, further down, PlanId all map java.lang.String to different XML
            // type names. Each gets its own factory pair bound to its own QName, so they sit in
            // the vectors as separate entries.
            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "RequestId");
            cachedSerQNames.add(qName);
            cls = java.lang.String.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "SDN");
            cachedSerQNames.add(qName);
            cls = java.lang.String.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "SeverityType");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.commonTypes.v2.SeverityType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ActivateRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ActivateRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // BulkRequestWithAttachmentMsg, GenericBulkRequestMsg, Filter and ProgressFeedbackType
            // appear in no operation descriptor, but they are registered the same way, as bean
            // types.
            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "BulkRequestWithAttachmentMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.BulkRequestWithAttachmentMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "DownloadRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.DownloadRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "Filter");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.Filter.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "GenericBulkRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.GenericBulkRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "InterruptRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.InterruptRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "OperationStatusRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.OperationStatusRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "PlanId");
            cachedSerQNames.add(qName);
            cls = java.lang.String.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ProgressFeedbackType");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ProgressFeedbackType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ProvisionRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ProvisionRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "UploadRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.UploadRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // This is the last entry, index 28; after it each vector holds 29 aligned elements.
            qName = new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "ValidateRequestMsg");
            cachedSerQNames.add(qName);
            cls = com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ValidateRequestMsg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

    }

    /**
     * Builds a fresh Call for every operation. It copies each stub setting that has a value:
     * session flag, username, password, endpoint, timeout, port name and custom properties. On the
     * first call for this stub it also registers the collected type mappings. Any failure,
     * including a runtime exception, is wrapped in an AxisFault with the message below and the
     * original as cause, so callers only see a RemoteException.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // The session flag is copied only when it was explicitly set. Otherwise the Call keeps
            // its own default session behaviour.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Username and password are copied independently, so setting only one of them on the
            // stub leaves the other unset on the Call.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            // The endpoint becomes the Call's target address. The operation methods check it for
            // null before calling createCall.
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Each custom property stored on the stub is copied under its key. The keys are cast
            // to String, so a key of another type fails here and ends up wrapped in the AxisFault
            // below.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // The lock on the stub keeps two threads calling at the same time from both seeing
                // a first call and registering twice. It also stops one thread from skipping
                // registration while another is still part way through the loop.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(null);
                    // Walks the parallel vectors by index, bounded by the serializer-factory
                    // vector's size, so all four vectors must have the same length. At index 1 the
                    // factory is BeanSerializerFactory.class and the Class branch runs; at index 3
                    // it is a factory instance and the second branch runs.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName =
                                (QName) cachedSerQNames.get(i);
                        Object x = cachedSerFactories.get(i);
                        // An entry whose serializer factory is neither a Class nor a
                        // SerializerFactory is skipped without registration. Both branches pass
                        // false as the force flag of registerTypeMapping.
                        if (x instanceof Class) {
                            Class sf = (Class)
                                 cachedSerFactories.get(i);
                            Class df = (Class)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                        else if (x instanceof SerializerFactory) {
                            // The imported SerializerFactory is the JAX-RPC interface, but
                            // registration needs the Axis subtype, hence this cast. Factories made
                            // by BaseSerializerFactory.createFactory are of that Axis type.
                            org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)
                                 cachedSerFactories.get(i);
                            DeserializerFactory df = (DeserializerFactory)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (Throwable _t) {
            // Because Throwable is caught, errors such as a ClassCastException in the registration
            // loop also become an AxisFault. Callers of the operation methods therefore see only
            // RemoteException subtypes from this step.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends the upload request and returns the reply bean. The steps run in order: endpoint check,
     * new Call, operation descriptor, per-call options, headers and attachments, then invoke.
     * Fault details are turned back into the declared exceptions; any other fault leaves as the
     * original AxisFault.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg upload(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.UploadRequestMsg uploadRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        // Fails before any Call is built when no endpoint URL has been set on the stub.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        // Index 0 is the upload descriptor from the static initializer. It binds parameter names,
        // types, the reply type and the fault mappings to this Call.
        _call.setOperation(_operations[0]);
        // Sends a SOAPAction header with an operation-specific URI, which the server can use to
        // dispatch the request.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/upload");
        // A null encoding style selects literal use, matching the descriptor. createCall sets it
        // only while registering on the first call, so it must be set here on every new Call.
        _call.setEncodingStyle(null);
        // Turns off xsi:type attributes on outgoing elements; a literal message is defined by the
        // schema, not by runtime type tags.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        // Turns off multi-reference serialization, so each object is written inline where it
        // occurs instead of being shared through href references.
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // Forces a SOAP 1.1 envelope for this request.
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "upload"));

        // Copies any SOAP headers added to the stub onto this request.
        setRequestHeaders(_call);
        // Moves attachments added to the stub onto the outgoing message. This must happen before
        // invoke sends the request.
        setAttachments(_call);
 // invoke receives the arguments in descriptor order, here only the request bean, and returns the
 // deserialized reply. An AxisFault thrown from it goes to the catch block below.
 try {        Object _resp = _call.invoke(new Object[] {uploadRequest});

        // A RemoteException that invoke returns as a value, instead of throwing it, is rethrown
        // unchanged.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            // Stores the response's attachments on the stub so that getAttachments can return them
            // afterwards; operationStatus depends on this step.
            extractAttachments(_call);
            try {
                // The direct cast succeeds when Axis already produced an EmptyMsg. A null reply
                // also passes the cast and is returned as null.
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (Exception _exception) {
                // Reached only through the ClassCastException of the direct cast.
                // JavaUtils.convert is then asked to convert the reply to EmptyMsg.
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        }

  } catch (AxisFault axisFaultException) {
  // Only a fault with a deserialized detail object can be mapped to a declared exception. A fault
  // without one is rethrown as it is at the end.
  if (axisFaultException.detail != null) {
        // The checks run in order and the first match wins: RemoteException first, then the
        // operation's declared fault classes.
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
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  // A fault whose detail matched no check, or had no detail, propagates as the AxisFault itself,
  // which is also a RemoteException.
  throw axisFaultException;
}
    }

    /**
     * Follows upload's sequence with descriptor index 1, but invoke gets two arguments: the
     * request bean and the OctetStream content, in the descriptor's order. A null content is
     * handed to invoke as it is.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg download(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.DownloadRequestMsg downloadRequest, org.apache.axis.attachments.OctetStream downloadContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/download");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "download"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The argument order must match the parameter order in _operations[1]: request first, content
 // second.
 try {        Object _resp = _call.invoke(new Object[] {downloadRequest, downloadContent});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        }

  } catch (AxisFault axisFaultException) {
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
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  throw axisFaultException;
}
    }

    /**
     * Follows upload's sequence with descriptor index 2 and the validation request as the only
     * argument, held in the parameter named uploadRequest.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg validate(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ValidateRequestMsg uploadRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/validate");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "validate"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The single-element array matches the one IN parameter of the validate descriptor.
 try {        Object _resp = _call.invoke(new Object[] {uploadRequest});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        }

  } catch (AxisFault axisFaultException) {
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
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  throw axisFaultException;
}
    }

    /**
     * Follows upload's sequence with descriptor index 3. Its descriptor also lists the
     * validation-failure fault element, which reaches the caller as GeneralException.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg activate(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ActivateRequestMsg activateRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/activate");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "activate"));

        setRequestHeaders(_call);
        setAttachments(_call);
 try {        Object _resp = _call.invoke(new Object[] {activateRequest});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        }

  } catch (AxisFault axisFaultException) {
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
        // The checks before this one are RemoteException, IllegalArgumentException,
        // GeneralException and MethodNotImplementedException; OperationOngoingException follows. A
        // detail that is an instance of several of these classes is thrown as the first one
        // matched.
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  throw axisFaultException;
}
    }

    /**
     * Follows download's sequence with descriptor index 4. The provision request bean, held in the
     * parameter named activateRequest, and its OctetStream content are the two invoke arguments.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg provision(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.ProvisionRequestMsg activateRequest, org.apache.axis.attachments.OctetStream provisionContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException, com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[4]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/provision");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "provision"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // Two arguments, matching the request and provisionContent parameters of _operations[4] in order.
 try {        Object _resp = _call.invoke(new Object[] {activateRequest, provisionContent});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        }

  } catch (AxisFault axisFaultException) {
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
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  throw axisFaultException;
}
    }

    /**
     * Follows upload's sequence with descriptor index 5. interrupt declares only GeneralException
     * faults, so its catch block checks for RemoteException and then for GeneralException.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg interrupt(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.InterruptRequestMsg interruptRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[5]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/interrupt");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "interrupt"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // Only the interrupt request bean is sent.
 try {        Object _resp = _call.invoke(new Object[] {interruptRequest});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        }

  } catch (AxisFault axisFaultException) {
  if (axisFaultException.detail != null) {
        if (axisFaultException.detail instanceof java.rmi.RemoteException) {
              throw (java.rmi.RemoteException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  throw axisFaultException;
}
    }

    /**
     * Sends a status request, then fills attachmentProperties from the OUT parameter map and
     * operationStatusContent from the first response attachment. Both holders must be non-null
     * because their value fields are assigned directly. Without the matching part,
     * attachmentProperties is set to null, while operationStatusContent is left unchanged.
     */
    public void operationStatus(com.nokia.www.schemas.ne3s.wsdl.cm.bulk.v1.OperationStatusRequestMsg operationStatusRequest, AttachmentPropertiesHolder attachmentProperties, OctetStreamHolder operationStatusContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[6]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/operationStatus");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "operationStatus"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // Only the request is passed. The two OUT parameters are not part of the argument array and are
 // collected after invoke returns.
 try {        Object _resp = _call.invoke(new Object[] {operationStatusRequest});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            // Must run before getAttachments below, because this step places the response's
            // attachments on the stub.
            extractAttachments(_call);
            java.util.Map _output;
            // The output map holds the OUT parameter values keyed by their QNames; the lookup
            // below uses the AttachmentProperties element name from descriptor index 6.
            _output = _call.getOutputParams();
            try {
                // If the response had no such element, get returns null, the cast lets null
                // through, and the holder's value becomes null.
                attachmentProperties.value = (com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties) _output.get(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AttachmentProperties"));
            } catch (Exception _exception) {
                // Reached only when the stored value is not an AttachmentProperties.
                // JavaUtils.convert is then asked to convert it to that class.
                attachmentProperties.value = (com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties) org.apache.axis.utils.JavaUtils.convert(_output.get(new QName("http://www.nokia.com/schemas/ne3s/wsdl/cm/bulk/v1/", "AttachmentProperties")), com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties.class);
            }
            // The status content arrives as the first attachment, if any.
            Object[] _attachments = getAttachments();
            // With no attachments the content holder keeps whatever value it had, so a holder
            // reused across calls can still carry content from an earlier response.
            if (_attachments.length > 0) {
                // Only the first attachment is read and any others are ignored. The cast requires
                // the stub's attachment objects to be AttachmentPart instances.
                AttachmentPart _part = (AttachmentPart) _attachments[0];
                try {
                    // getContent can throw SOAPException, which the catch block below handles.
                    Object _content = _part.getContent();
                    // Content of any type other than InputStream leaves the holder unchanged.
                    if (_content instanceof InputStream) {
                        // JavaUtils.convert turns the input stream into an OctetStream, which
                        // becomes the holder's value.
                        operationStatusContent.value = (OctetStream) JavaUtils.convert(_content, OctetStream.class);
                    }
                } catch (SOAPException ex) {
                    // A content failure is logged through log4j under the stub's class and not
                    // rethrown. The call then returns normally with the content holder unset, even
                    // though attachmentProperties may already be filled.
                    Logger.getLogger(getClass()).error("SOAPException", ex);
                }
            }
        }

  } catch (AxisFault axisFaultException) {
  // Fault handling matches interrupt: RemoteException first, then the GeneralException class
  // shared by all three declared fault elements.
  if (axisFaultException.detail != null) {
        if (axisFaultException.detail instanceof java.rmi.RemoteException) {
              throw (java.rmi.RemoteException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
        if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
              throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
         }
   }
  // Unmapped faults leave as the AxisFault. When the fault comes from invoke, neither holder has
  // been touched yet.
  throw axisFaultException;
}
    }

}
