/*
 * Settings master: the date range MultipleEntry starts with, and the three sub accounts that Apply
 * to Voucher treats as payable, receivable and advances.
 */
package form.master;

import entity.Setting;

public class SettingMaster extends BaseMaster<Setting> {

    public SettingMaster() {
        super(Setting.class);
        addField("Start Date", "startDate", null);
        addField("End Date", "endDate", null);
        addField("Accounts Receivable", "accountsReceivableID", null);
        addField("Accounts Payable", "accountsPayableID", null);
        addField("Advances", "advancesID", null);
        load();
    }
}
