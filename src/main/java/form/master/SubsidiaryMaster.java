/*
 * Subsidiary master: a required name, an optional payee stored as null when blank, and its
 * subsidiary type.
 */
package form.master;

import entity.Subsidiary;

public class SubsidiaryMaster extends BaseMaster<Subsidiary> {

    public SubsidiaryMaster() {
        super(Subsidiary.class);
        addField("Name", "subsidiaryName", 1);
        addField("Payee", "payee", 0);
        addField("Subsidiary Type", "subsidiaryTypeID", null);
        load();
    }
}
