package form.master;

public class AccountMaster extends form.BaseForm {
}
