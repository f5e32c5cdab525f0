package form.master;

public class SubsidiaryMaster extends form.BaseForm {
}
