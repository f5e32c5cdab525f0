package form.master;

public class HeadaccountMaster extends form.BaseForm {
}
