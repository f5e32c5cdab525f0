/*
 * Series master: one counter per voucher type, whose next number VoucherEntry uses and advances.
 */
package form.master;

import entity.Series;

public class SeriesMaster extends BaseMaster<Series> {

    public SeriesMaster() {
        super(Series.class);
        addField("Type", "type", new String[] {"AP", "AR", "CV", "JV", "OR", "PV"});
        addField("Next No", "nextNo", null);
        load();
    }
}
