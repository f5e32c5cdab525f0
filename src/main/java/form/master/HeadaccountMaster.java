/*
 * Head account master: a required name and the statement it belongs to, BS or IS.
 */
package form.master;

import entity.Headaccount;

public class HeadaccountMaster extends BaseMaster<Headaccount> {

    public HeadaccountMaster() {
        super(Headaccount.class);
        addField("Name", "headAccountName", 1);
        addField("Statement (BS or IS)", "statement", new String[] {"BS", "IS"});
        load();
    }
}
