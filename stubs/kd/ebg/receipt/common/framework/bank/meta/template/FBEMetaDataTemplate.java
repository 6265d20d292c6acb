/* Stand-in for the host's FBEMetaDataTemplate: keeps what a bank plug-in registers, by name. */
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FBEMetaDataTemplate {
    private final Map<String, Object> metaData = new LinkedHashMap<>();

    public Map<String, Object> getMetaData() { return metaData; }

    public void setBankName(String bankName) { metaData.put("bankName", bankName); }

    public void setBankVersionID(String bankVersionID) { metaData.put("bankVersionID", bankVersionID); }

    public void setBankShortName(String bankShortName) { metaData.put("bankShortName", bankShortName); }

    public void setBankVersionName(String bankVersionName) { metaData.put("bankVersionName", bankVersionName); }

    public void setDescription(String description) { metaData.put("description", description); }

    public void setKeyNames(String keyNames) { metaData.put("keyNames", keyNames); }

    public void setExchangeProtocol(String exchangeProtocol) { metaData.put("exchangeProtocol", exchangeProtocol); }

    public void setTimeOut(int timeOut) { metaData.put("timeOut", timeOut); }

    public void setCharSet(String charSet) { metaData.put("charSet", charSet); }
}
