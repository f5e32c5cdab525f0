package form.master;

public class SettingMaster extends form.BaseForm {
}
