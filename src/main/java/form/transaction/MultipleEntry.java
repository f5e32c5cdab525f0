package form.transaction;

public class MultipleEntry extends BaseTransaction {
}
