package form.master;

public class UserMaster extends form.BaseForm {
}
