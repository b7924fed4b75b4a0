// Stand-in for the SOAP client library's HTTP transport: a SOAP 1.1 client over HttpURLConnection.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class AndroidHttpTransport {
	private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final int TIMEOUT_MS = 15000;

	private final String url;
	/**
	 * Never read in this stub; in ksoap2, setting debug keeps the exchanged XML in requestDump and
	 * responseDump.
	 */
	public boolean debug;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, Exception {
		envelope.bodyIn = null;
		byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] reply = in == null ? new byte[0] : readAll(in);
			Element first = firstBodyElement(reply, status);
			if (first == null) {
				throw new IOException("HTTP " + status + ": no SOAP body");
			}
			if (ENV_NS.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
				throw new IOException("SOAP fault: " + childText(first, "faultstring"));
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
			SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
			for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					// Each child element becomes a String property holding its text, so nested
					// elements are flattened; ksoap2 gives nested children back as SoapObjects.
					result.addProperty(n.getLocalName(), n.getTextContent());
				}
			}
			envelope.bodyIn = result;
		} finally {
			conn.disconnect();
		}
	}

	private static String buildRequest(SoapObject body) {
		StringBuilder sb = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENV_NS).append("\"><soapenv:Body>");
		sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : body.getProperties().entrySet()) {
			sb.append('<').append(p.getKey()).append('>');
			sb.append(escape(p.getValue() == null ? "" : p.getValue().toString()));
			sb.append("</").append(p.getKey()).append('>');
		}
		sb.append("</n0:").append(body.getName()).append("></soapenv:Body></soapenv:Envelope>");
		return sb.toString();
	}

	private static Element firstBodyElement(byte[] reply, int status) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler());
			doc = db.parse(new ByteArrayInputStream(reply));
		} catch (Exception e) {
			throw new IOException("HTTP " + status + ": unreadable reply: " + e.getMessage());
		}
		Element body = (Element) doc.getElementsByTagNameNS(ENV_NS, "Body").item(0);
		if (body == null) {
			return null;
		}
		for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return n.getTextContent();
			}
		}
		return "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int r; (r = in.read(chunk)) != -1;) {
			buf.write(chunk, 0, r);
		}
		in.close();
		return buf.toByteArray();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
