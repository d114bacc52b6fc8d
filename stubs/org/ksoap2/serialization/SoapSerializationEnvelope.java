/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served
 * on Maven Central): writes the SOAP envelope of a call (SOAP 1.1 for version 110, SOAP 1.2 for
 * 120) and reads the answer's envelope: its first result element becomes the response, a Fault
 * becomes an IOException.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    private static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** .NET services: the parameters are written in the call's namespace, without xsi types. */
    public boolean dotNet;
    public final int version;
    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        this.bodyOut = soapObject;
    }

    /** The first value of the answer: a SoapPrimitive with its text, or null when it has none. */
    public Object getResponse() {
        return response;
    }

    public String getContentType() {
        return version == VER12 ? "application/soap+xml;charset=utf-8" : "text/xml;charset=utf-8";
    }

    private String envelopeNamespace() {
        return version == VER12 ? ENV12 : ENV11;
    }

    /** The request envelope as UTF-8 bytes. */
    public byte[] createRequestData() throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(envelopeNamespace()).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (bodyOut != null) {
            String ns = bodyOut.getNamespace() == null ? "" : bodyOut.getNamespace();
            if (dotNet) {
                sb.append('<').append(bodyOut.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
            } else {
                sb.append("<n0:").append(bodyOut.getName()).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
            }
            for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
                PropertyInfo p = bodyOut.getPropertyInfo(i);
                sb.append('<').append(p.getName());
                if (!dotNet && p.getValue() != null) {
                    sb.append(" i:type=\"d:").append(xsdType(p)).append('"');
                }
                if (p.getValue() == null) {
                    sb.append(" i:nil=\"true\" />");
                } else {
                    sb.append('>').append(escape(String.valueOf(p.getValue()))).append("</").append(p.getName()).append('>');
                }
            }
            sb.append(dotNet ? "</" + bodyOut.getName() + ">" : "</n0:" + bodyOut.getName() + ">");
        }
        sb.append("</v:Body>");
        sb.append("</v:Envelope>");
        return sb.toString().getBytes("UTF-8");
    }

    private static String xsdType(PropertyInfo p) {
        Object type = p.getType() != null ? p.getType() : p.getValue().getClass();
        if (type == Integer.class) return "int";
        if (type == Long.class) return "long";
        if (type == Boolean.class) return "boolean";
        return "string";
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads the answer's envelope; a SOAP Fault is thrown as an IOException with its text. */
    public void parseResponse(byte[] data) throws IOException, XmlPullParserException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
        } catch (org.xml.sax.SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element body = firstChild(doc.getDocumentElement(), "Body");
        if (body == null) {
            throw new XmlPullParserException("no SOAP Body in the answer");
        }
        Element result = firstChild(body, null);
        response = null;
        if (result == null) {
            return;
        }
        if ("Fault".equals(localName(result))) {
            Element text = firstChild(result, "faultstring");
            if (text == null) {
                Element reason = firstChild(result, "Reason");
                text = reason == null ? null : firstChild(reason, "Text");
            }
            throw new IOException("SOAP Fault: " + (text == null ? result.getTextContent() : text.getTextContent()).trim());
        }
        Element value = firstChild(result, null);
        if (value != null && !"true".equals(value.getAttributeNS(XSI, "nil"))) {
            response = new SoapPrimitive(value.getNamespaceURI(), localName(value), value.getTextContent());
        }
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static Element firstChild(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(n)))) {
                return (Element) n;
            }
        }
        return null;
    }
}
