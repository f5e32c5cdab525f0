/*
 * Right-aligned cell renderer: a number shows with grouping and two decimals, so 1234.5 shows as
 * 1,234.50. Null shows empty, and anything else shows its toString.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a number as an amount, right aligned. */
public class AmountRenderer extends DefaultTableCellRenderer {

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? new DecimalFormat("#,##0.00").format(value) : value == null ? "" : value.toString());
    }
}
