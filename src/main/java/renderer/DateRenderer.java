/*
 * Cell renderer that formats any Date, java.sql.Date included, as MM/dd/yyyy. Null shows empty,
 * and anything else shows its toString.
 */
package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a date as MM/dd/yyyy. */
public class DateRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? new SimpleDateFormat("MM/dd/yyyy").format(value) : value == null ? "" : value.toString());
    }
}
