/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is not served on Maven
 * Central): posts a SOAP envelope to the service's URL with HttpURLConnection (https URLs go over
 * TLS) and hands the answer back to the envelope to read.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts the envelope's request bytes to the URL in one blocking HTTP POST, using one timeout for
 * both connecting and reading (20000 ms unless given), then parses the reply; a status of 400 or
 * more with no body or an unparsable body becomes an IOException naming the status.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequestData();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            if (envelope.version == SoapSerializationEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", envelope.getContentType() + ";action=\"" + soapAction + "\"");
            } else {
                connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
                connection.setRequestProperty("Content-Type", envelope.getContentType());
            }
            connection.setRequestProperty("Connection", "close");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            int status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (is == null) {
                throw new IOException("HTTP " + status);
            }
            byte[] answer = readAll(is);
            if (status >= 400 && answer.length == 0) {
                throw new IOException("HTTP " + status);
            }
            try {
                envelope.parseResponse(answer);
            } catch (XmlPullParserException e) {
                if (status >= 400) {
                    throw new IOException("HTTP " + status);
                }
                throw e;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        return bos.toByteArray();
    }
}
