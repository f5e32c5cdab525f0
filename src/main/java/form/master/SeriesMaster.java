package form.master;

public class SeriesMaster extends form.BaseForm {
}
