/*
 * Registers the ADBC_DC bank variant with the receipt framework. metaDataInit sets its names,
 * version ID and key names, and baseConfigInit sets TCP transport, UTF-8 and a timeout of 3. The
 * login setup adds one extra field keyed by userId. getBizImplClasses lists the four handlers the
 * framework can dispatch to: the detail query, file receipts, the fetch-list step and the download
 * step. No batch or detail sequence ID creators are supplied.
 */
package kd.ebg.receipt.banks.adbc.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.adbc.dc.constants.Constants;
import kd.ebg.receipt.banks.adbc.dc.service.detail.DetailImpl;
import kd.ebg.receipt.banks.adbc.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.adbc.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class AdbcDcMetaDataImpl
        extends FBEMetaDataTemplate
        implements BankMetaDataCollector {

    /**
     * Key of the single extra login field built in getBankLoginExtraConfig.
     */
    public static final String userId = "user_id";

    @Override
    public void metaDataInit() {
        setBankName(Constants.BANK_NAME);
        setBankVersionID("ADBC_DC");
        setBankShortName("ADBC");
        setBankVersionName(Constants.BANK_VERSIOIN_NAME);
        setDescription(Constants.BANK_NAME);
        setKeyNames(Constants.BANK_KEY_NAMES);

    }

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("TCP");
        // The value 3 is passed as-is; its unit is set by the template's setter.
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Defines one extra login field: the key userId, a localized label, an empty default value
        // and two false flags.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(userId, ResManager.loadKDString("企业用户编号", "AdbcDcMetaDataImpl_0", "ebg-receipt-banks-adbc-dc", new Object[0]), "", false, false)
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The fetch-list and download handlers each accept tasks by status (PROCESSING and
        // DOWNLOADING). For one task, the list is therefore built before any file is downloaded.
        return Lists.newArrayList(
                DetailImpl.class,
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new AdbcDcBankBusinessConfig();
    }

    @Override
    public boolean isSupportTodayReceipt() {
        // Declares that receipts for the current day can be requested.
        return true;
    }

}
