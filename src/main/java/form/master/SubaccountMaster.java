/*
 * Sub account master: a required name and the head account it falls under.
 */
package form.master;

import entity.Subaccount;

public class SubaccountMaster extends BaseMaster<Subaccount> {

    public SubaccountMaster() {
        super(Subaccount.class);
        addField("Name", "subAccountName", 1);
        addField("Head Account", "headAccountID", null);
        load();
    }
}
