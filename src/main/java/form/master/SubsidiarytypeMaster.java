/*
 * Subsidiary type master with a single required name field.
 */
package form.master;

import entity.Subsidiarytype;

public class SubsidiarytypeMaster extends BaseMaster<Subsidiarytype> {

    public SubsidiarytypeMaster() {
        super(Subsidiarytype.class);
        addField("Name", "subsidiaryTypeName", 1);
        load();
    }
}
