package dml.pcms.mpc.droid.banks;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class BankInfo$BankInfoBuilder {

    BankInfo bankInfo;
    public BankInfo$BankInfoBuilder(){
        int count = BankInfo.instanceCount;
        bankInfo = new BankInfo();
        if(BaseActivity.sharedFlag!=0){
            BankInfo.instanceCount=++count;
        }
    }

    public BankInfo build(){
        return bankInfo;
    }

    public BankInfo$BankInfoBuilder withBankName(String bankName){
        bankInfo.setBankName(bankName);
        return this;
    }

    public BankInfo$BankInfoBuilder withDefaultSendType(String sendType){
        bankInfo.setSendType(sendType);
        return this;
    }

    public BankInfo$BankInfoBuilder withProtocol(String protocol){
        bankInfo.setProtocol(protocol);
        return this;
    }

    public BankInfo$BankInfoBuilder withSmsProviders(String smsProviders){
        bankInfo.setSmsProviders(smsProviders);
        return this;
    }

    public BankInfo$BankInfoBuilder withDefaultAESKey(String defaultAESKey){
        bankInfo.setDefaultAESKey(defaultAESKey);
        return this;
    }

    public BankInfo$BankInfoBuilder withDefaultTripleDESKey(String defaultTripleDESKey){
        bankInfo.setDefaultTripleDesKey(defaultTripleDESKey);
        return this;
    }

    public BankInfo$BankInfoBuilder withWsSoapAction(String soapAction){
        bankInfo.setSoapAction(soapAction);
        return this;
    }

    public BankInfo$BankInfoBuilder withWsNamespace(String namespace){
        bankInfo.setNamespace(namespace);
        return this;
    }

    public BankInfo$BankInfoBuilder withWsService(String service){
        bankInfo.setService(service);
        return this;
    }

    public BankInfo$BankInfoBuilder withWsMethodName(String methodName){
        bankInfo.setMethodName(methodName);
        return this;
    }

    public BankInfo$BankInfoBuilder withHost(String host){
        bankInfo.setHost(host);
        return this;
    }

    public BankInfo$BankInfoBuilder withPort(String port){
        bankInfo.setPort(port);
        return this;
    }

    public BankInfo$BankInfoBuilder withSmsPort(String smsPort){
        bankInfo.setSmsPort(smsPort);
        return this;
    }

    public BankInfo$BankInfoBuilder withTimeout(int timeout){
        bankInfo.setTimeout(timeout);
        return this;
    }

    public BankInfo$BankInfoBuilder withVersionType(String versionType){
        bankInfo.setVersionType(versionType);
        return this;
    }

    public BankInfo$BankInfoBuilder withBuildVersion(String buildVersion){
        bankInfo.setBuildVersion(buildVersion);
        return this;
    }

    public BankInfo$BankInfoBuilder withConfigs(String configs){
        bankInfo.setConfigs(configs);
        return this;
    }

}
