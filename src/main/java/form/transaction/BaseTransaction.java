/*
 * Common base for the transaction windows; it adds nothing to BaseForm.
 */
package form.transaction;

public class BaseTransaction extends form.BaseForm {
}
