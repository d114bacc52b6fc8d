package com.pcms.mpc.droid.gw;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls one method of the bank's web service over HTTPS (the URL's scheme) as a SOAP 1.1 call:
 * the parameters added in order, the method's name as the SOAP action. execute() gives the
 * answer's value as text, or null when the call fails.
 */
public class WebServiceCaller {
	private final String url;
	private final String methodName;
	private final List<String[]> params = new ArrayList<String[]>();

	public WebServiceCaller(String url, String methodName) {
		this.url = url;
		this.methodName = methodName;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String execute() {
		try {
			SoapObject request = new SoapObject("", methodName);
			for (String[] param : params) {
				PropertyInfo info = new PropertyInfo();
				info.setName(param[0]);
				info.setValue(param[1]);
				info.setType(String.class);
				request.addProperty(info);
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			new HttpTransportSE(url).call(methodName, envelope);
			Object response = envelope.getResponse();
			return response == null ? null : response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
