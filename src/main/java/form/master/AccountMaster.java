/*
 * Account master: a name of at least one character, a sub account picked from its table, and a DR
 * or CR nature.
 */
package form.master;

import entity.Account;

public class AccountMaster extends BaseMaster<Account> {

    public AccountMaster() {
        super(Account.class);
        addField("Name", "accountName", 1);
        addField("Sub Account", "subAccountID", null);
        addField("Nature", "nature", new String[] {"DR", "CR"});
        load();
    }
}
