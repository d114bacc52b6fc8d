/*
 * Sends notification data to a SOAP web service and keeps the last reply. A request is built
 * either by hand with ksoap2 or through WebServiceCaller. Both constructors fix the namespace,
 * method, endpoint and action that later calls use. Both send methods also read and update the
 * static active flag and BaseActivity.sharedFlag, so the order of calls across instances changes
 * that shared state.
 */
package dalrora;

import com.pcms.mpc.droid.gw.WebServiceCaller;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

import java.io.IOException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapClient {
    public static boolean active;
    /**
     * Namespace, method, action and parameter names, filled once by the static block and read by
     * index in the second constructor and both send methods.
     */
    private static final String[] names;
    /**
     * Set only when a reply arrives; directNotify returns it even when the current reply is null,
     * giving the previous call's value, or null before any reply.
     */
    private String lastResponse;
    private String methodName;
    private String namespace;
    private String soapAction;
    private String url;

    static {
        String[] strings = new String[10];
        strings[0] = unmask("");
        strings[1] = unmask("");
        strings[2] = unmask("");
        strings[3] = unmask("");
        strings[4] = unmask("");
        strings[5] = unmask("");
        strings[6] = unmask("");
        strings[7] = unmask("");
        strings[8] = unmask("");
        strings[9] = unmask("");
        names = strings;
    }

    // Reverses the XOR masking applied to the stored strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        if (chars.length == 0) return masked;
        do {
            int key;
            // The key cycles through five values by position; for index 7, 7 % 5 = 2 selects 118.
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        // Interning makes equal results share one String instance; empty input returns early
        // above, untouched.
        return new String(chars).intern();
    }

    public SoapClient(String namespace, String methodName, String url) {
        this.namespace = namespace;
        this.methodName = methodName;
        // The action is the namespace directly followed by the method name, with no separator
        // inserted.
        this.soapAction = namespace + methodName;
        this.url = url;
    }

    /**
     * Takes namespace, method and action from the static table and the endpoint from MpcInfo, so
     * the action here is not built from namespace plus method.
     */
    public SoapClient(String userName) {
        this.namespace = names[0];
        this.methodName = names[1];
        this.url = MpcInfo.resolveWebServiceAddress();
        this.soapAction = names[2];
    }

    public String directNotify(String date, String description, String userName) throws IOException, XmlPullParserException {
        // Reads active before the network call, so the counter update below depends on the value
        // seen at entry.
        boolean blockSw = active;
        SoapObject so = new SoapObject(this.namespace, this.methodName);
        PropertyInfo e = new PropertyInfo();
        e.setName(names[3]);
        e.setValue(date);
        e.setType(String.class);
        so.addProperty(e);
        e = new PropertyInfo();
        e.setName(names[5]);
        e.setValue(description);
        e.setType(String.class);
        so.addProperty(e);
        e = new PropertyInfo();
        e.setName(names[4]);
        e.setValue(userName);
        e.setType(String.class);
        so.addProperty(e);
        // 110 is ksoap2's SOAP 1.1 version code; dotNet switches serialization to the .NET style
        // of namespacing.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(so);
        // Blocks until the HTTP exchange ends; transport or parse failures propagate and leave
        // lastResponse unchanged.
        new HttpTransportSE(this.url).call(this.soapAction, envelope);
        // The cast expects a single primitive reply; a complex reply would raise
        // ClassCastException.
        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
        if (response != null) {
            this.lastResponse = String.valueOf(response);
        }
        String result = this.lastResponse;
        if (blockSw) {
            BaseActivity.sharedFlag++;
        }
        return result;
    }

    public String directNotifyWithSsl(String szDate, String szInfo, String szFrom) {
        boolean blockSw = active;
        // The caller gets the endpoint and the operation name; parameters follow in order date,
        // info, sender.
        WebServiceCaller caller = new WebServiceCaller(this.url, names[6]);
        caller.addParam(names[9], szDate);
        caller.addParam(names[7], szInfo);
        caller.addParam(names[8], szFrom);
        // Assigned whatever execute returns, unlike directNotify, which keeps the old value on a
        // null reply.
        this.lastResponse = caller.execute();
        String result = this.lastResponse;
        // When the shared counter is non-zero, active becomes the opposite of its value at entry;
        // otherwise it is left alone.
        if (BaseActivity.sharedFlag != 0) {
            active = !blockSw;
        }
        return result;
    }
}
