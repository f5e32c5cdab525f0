package form.master;

public class SubsidiarytypeMaster extends form.BaseForm {
}
