/*
 * Holds one bank's connection and channel settings: web-service, SMS, protocol, timeout and key
 * fields, with getters, setters and a fluent builder. Construction first fills every field from
 * the decoded configValues table and a 30-second timeout. It then sets the bank name and calls the
 * overridable init hook. The static instanceCount and BaseActivity.sharedFlag raise each other:
 * the builder bumps the count while the flag is non-zero. A constructor bumps the flag when the
 * count was non-zero at entry.
 */
package dml.pcms.mpc.droid.banks;

import dml.pcms.mpc.droid.mobile.INavigator;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class BankInfo {
    public static final String _BANK_NAME_EGHTESAD_NOVIN = decode("");
    public static final String _BANK_NAME_KESHAVARZI = decode("");
    public static final String _BANK_NAME_SHAHR = decode("");
    public static final String _BANK_NAME_MASKAN = decode("");
    public static final String _MESSAGE_TYPE_SEND_SMS = decode("");
    public static final String _MESSAGE_TYPE_SEND_WEB_SERVICE = decode("");
    public static final String _WEB_SERVICE_PROTOCOL_HTTPS = decode("");
    public static final String _WEB_SERVICE_PROTOCOL_HTTP = decode("");
    public static final String _VERSION_TYPE_PRODUCT = decode("");
    public static final String _VERSION_TYPE_TEST = decode("");
    public static final String _BUILD_VERSION = decode("");
    /**
     * Decoded once at class load. The constructor copies all twelve entries by index, each into
     * exactly one field, so reordering this array changes which default each field receives.
     */
    private static final String[] configValues = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Shared by all instances. Constructors only read it, and BankInfoBuilder raises it only while
     * BaseActivity.sharedFlag is non-zero.
     */
    public static int instanceCount;
    /**
     * Process-wide navigator set by setNavigationFactory and returned by NavigationFactory; it is
     * null until first set.
     */
    public static INavigator navigator;

    // Reverses the XOR masking of a stored string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length == 0) return encoded;
        do {
            int mask;
            // The mask cycles by position modulo 5. Index 7, for example, uses the case-2 mask.
            switch (index % 5) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 10;
                    break;
            }
            // XOR is its own inverse, so applying the same mask at the same position turns the
            // stored character back into the plain one.
            chars[index] = (char) (mask ^ chars[index]);
            index++;
        } while (index < chars.length);
        // intern returns the pooled instance, so equal decoded strings share one String object.
        return new String(chars).intern();
    }

    private String bankName;
    private String configs;
    private String versionType;
    private String sendType;
    private String buildVersion;
    private String smsProviders;
    private String protocol;
    private String namespace;
    private String methodName;
    private String soapAction;
    private String service;
    private String host;
    private String port;
    private String smsPort;
    private int timeout;
    private String defaultAESKey;
    private String defaultTripleDesKey;

    /**
     * Delegates to the named constructor; BankInfoBuilder creates instances through this form.
     */
    public BankInfo() {
        this("");
    }

    public BankInfo(String bankName) {
        // Captured before any other work, so the check at the end sees instanceCount as it was on
        // entry.
        int count = instanceCount;
        this.bankName = "";
        this.configs = "";
        this.versionType = configValues[9];
        this.sendType = configValues[1];
        this.buildVersion = configValues[7];
        this.smsProviders = configValues[2];
        this.protocol = configValues[11];
        this.namespace = configValues[3];
        this.methodName = configValues[8];
        this.soapAction = configValues[6];
        this.service = configValues[0];
        this.host = configValues[10];
        this.port = configValues[4];
        this.smsPort = configValues[5];
        // Default timeout: 30 seconds
        this.timeout = 30 * 1000;
        this.defaultAESKey = "";
        this.defaultTripleDesKey = "";
        // The name is assigned before init, so an overriding init can pick settings based on it.
        this.bankName = bankName;
        // Because init runs inside the base constructor, a subclass override runs before that
        // subclass's own field initializers have been applied.
        init();
        // Raises the shared flag only if instanceCount was already non-zero when this construction
        // began.
        if (count != 0) {
            BaseActivity.sharedFlag++;
        }
    }

    /**
     * Returns the stored navigator; nothing is created here, and the result is null if
     * setNavigationFactory was never called.
     */
    public static INavigator NavigationFactory() {
        return navigator;
    }

    public static void setNavigationFactory(INavigator navigationFactory) {
        navigator = navigationFactory;
    }

    /**
     * Subclasses override this to replace the defaults assigned in the constructor; the base
     * version leaves them as they are.
     */
    protected void init() {
        //Please override this method
    }


    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getConfigs() {
        return configs;
    }

    public void setConfigs(String configs) {
        this.configs = configs;
    }

    public String getDefaultAESKey() {
        return defaultAESKey;
    }

    public void setDefaultAESKey(String defaultAESKey) {
        this.defaultAESKey = defaultAESKey;
    }

    public String getDefaultTripleDesKey() {
        return defaultTripleDesKey;
    }

    public void setDefaultTripleDesKey(String defaultTripleDesKey) {
        this.defaultTripleDesKey = defaultTripleDesKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSmsPort() {
        return smsPort;
    }

    public void setSmsPort(String smsPort) {
        this.smsPort = smsPort;
    }

    public String getSmsProviders() {
        return smsProviders;
    }

    public void setSmsProviders(String smsProviders) {
        this.smsProviders = smsProviders;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    /**
     * Value is in milliseconds, matching the 30000 default set in the constructor.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    /**
     * Wraps a single BankInfo created up front. Each with-method sets one field on it and returns
     * the builder for chaining. build returns that same instance, so with-calls made after build
     * still change an object already handed out.
     */
    public static class BankInfoBuilder {

        BankInfo bankInfo;
        public BankInfoBuilder(){
            // Read before the BankInfo is constructed. Example: instanceCount 2 and sharedFlag 1
            // give instanceCount 3, while sharedFlag 0 leaves it at 2.
            int count = BankInfo.instanceCount;
            // The constructor runs while instanceCount is still unchanged, so its own sharedFlag
            // check sees the count from before this builder.
            bankInfo = new BankInfo();
            if(BaseActivity.sharedFlag!=0){
                BankInfo.instanceCount=++count;
            }
        }

        /**
         * Returns the held instance without copying; calling build twice yields the same object.
         */
        public BankInfo build(){
            return bankInfo;
        }

        public BankInfoBuilder withBankName(String bankName){
            // The name is set after init has already run in the constructor, so init never sees a
            // name given through the builder.
            bankInfo.setBankName(bankName);
            return this;
        }

        public BankInfoBuilder withDefaultSendType(String sendType){
            bankInfo.setSendType(sendType);
            return this;
        }

        public BankInfoBuilder withProtocol(String protocol){
            bankInfo.setProtocol(protocol);
            return this;
        }

        public BankInfoBuilder withSmsProviders(String smsProviders){
            bankInfo.setSmsProviders(smsProviders);
            return this;
        }

        public BankInfoBuilder withDefaultAESKey(String defaultAESKey){
            bankInfo.setDefaultAESKey(defaultAESKey);
            return this;
        }

        public BankInfoBuilder withDefaultTripleDESKey(String defaultTripleDESKey){
            bankInfo.setDefaultTripleDesKey(defaultTripleDESKey);
            return this;
        }

        public BankInfoBuilder withWsSoapAction(String soapAction){
            bankInfo.setSoapAction(soapAction);
            return this;
        }

        public BankInfoBuilder withWsNamespace(String namespace){
            bankInfo.setNamespace(namespace);
            return this;
        }

        public BankInfoBuilder withWsService(String service){
            bankInfo.setService(service);
            return this;
        }

        public BankInfoBuilder withWsMethodName(String methodName){
            bankInfo.setMethodName(methodName);
            return this;
        }

        public BankInfoBuilder withHost(String host){
            bankInfo.setHost(host);
            return this;
        }

        public BankInfoBuilder withPort(String port){
            bankInfo.setPort(port);
            return this;
        }

        public BankInfoBuilder withSmsPort(String smsPort){
            bankInfo.setSmsPort(smsPort);
            return this;
        }

        public BankInfoBuilder withTimeout(int timeout){
            // Expects milliseconds, the unit getTimeout reports and the constructor default uses.
            bankInfo.setTimeout(timeout);
            return this;
        }

        public BankInfoBuilder withVersionType(String versionType){
            bankInfo.setVersionType(versionType);
            return this;
        }

        public BankInfoBuilder withBuildVersion(String buildVersion){
            bankInfo.setBuildVersion(buildVersion);
            return this;
        }

        public BankInfoBuilder withConfigs(String configs){
            // configs is not filled by the constructor from configValues; it changes only through
            // this method or setConfigs.
            bankInfo.setConfigs(configs);
            return this;
        }

    }
}
