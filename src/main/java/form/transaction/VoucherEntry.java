package form.transaction;

public class VoucherEntry extends BaseTransaction {
    public enum FormFunction {
        AP, AR, CV, JV, OR, PV
    }

    public VoucherEntry(FormFunction formFunction) {
    }
}
