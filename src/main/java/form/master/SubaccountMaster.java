package form.master;

public class SubaccountMaster extends form.BaseForm {
}
