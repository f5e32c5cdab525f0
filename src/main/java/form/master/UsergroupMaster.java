package form.master;

public class UsergroupMaster extends form.BaseForm {
}
