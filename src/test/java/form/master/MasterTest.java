/*
 * Saves, edits and deletes rows through each master window and checks the result in the database.
 * save() opens the window from its menu and selects the row whose first column equals pick. It
 * then fills the inputs in order with the given values, by each component's kind, and clicks Save
 * only when values were given. With no values it returns the window with the row selected, ready
 * for Delete or for fields set by hand.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Gui.*;

import com.toedter.calendar.JDateChooser;

import java.sql.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

public class MasterTest {

    /** Opens the master from its menu, picks the row by its first column, and saves the values typed into it (or a new row). */
    private static BaseMaster<?> save(String title, Object pick, Object... values) throws Exception {
        reset();
        menu(title);
        BaseMaster<?> window = window(BaseMaster.class);
        // Values are matched to these inputs by position, so their order must follow the window's
        // input order.
        List<JComponent> inputs = field(window, "inputs");
        onEdt(() -> {
            javax.swing.JTable table = field(window, "table");
            for (int row = 0; row < table.getRowCount(); row++) {
                // Each match replaces the selection, so among duplicates the last one wins. A null
                // pick selects nothing, and the save makes a new row.
                if (pick != null && pick.equals(table.getValueAt(row, 0))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            for (int i = 0; i < values.length; i++) {
                // Each input is set by its kind: a combo by item text, a date chooser with a
                // java.sql.Date, a spinner with the raw value, and anything else as a JTextField
                // taking a String.
                JComponent input = inputs.get(i);
                if (input instanceof JComboBox) {
                    JComboBox<?> box = (JComboBox<?>) input;
                    for (int item = 0; item < box.getItemCount(); item++) {
                        // Items are matched by their toString, so a value such as "IS" or "ADMIN"
                        // picks the item shown with that text.
                        if (box.getItemAt(item).toString().equals(values[i])) {
                            box.setSelectedIndex(item);
                        }
                    }
                } else if (input instanceof JDateChooser) {
                    ((JDateChooser) input).setDate((Date) values[i]);
                } else if (input instanceof JSpinner) {
                    ((JSpinner) input).setValue(values[i]);
                } else {
                    ((JTextField) input).setText((String) values[i]);
                }
            }
        });
        // Without values the window is only opened and a row selected.
        if (values.length > 0) {
            click(window, "Save");
        }
        return window;
    }

    @Test
    public void eachMasterSavesItsFields() throws Exception {
        save("Head Account", null, "Other Income", "IS");
        assertEquals("IS", one("SELECT Statement FROM headaccount WHERE HeadAccountName = 'Other Income'"));
        save("Sub Account", null, "Interest", "Other Income");
        assertEquals("Other Income", one("SELECT HeadAccountName FROM subaccount JOIN headaccount USING (HeadAccountID) WHERE SubAccountName = 'Interest'"));
        save("Account", null, "Interest Income", "Interest", "CR");
        assertEquals("CR", one("SELECT Nature FROM account WHERE AccountName = 'Interest Income'"));
        save("Subsidiary Type", null, "Supplier");
        save("Subsidiary", null, "Delta Trading", "Delta Trading Inc.", "Supplier");
        assertEquals("Delta Trading Inc.", one("SELECT Payee FROM subsidiary JOIN subsidiarytype USING (SubsidiaryTypeID) WHERE SubsidiaryTypeName = 'Supplier'"));
        // Picks the series row "AP" and sets its spinner to 25.
        save("Series", "AP", "AP", 25);
        assertEquals(25, one("SELECT NextNo FROM series WHERE Type = 'AP'"));
        // Picks the setting row by its start date, then writes the three dates and three account
        // names over it.
        save("Setting", Date.valueOf("2026-01-01"), Date.valueOf("2026-02-01"), Date.valueOf("2026-11-30"), "Receivables", "Payables", "Advances");
        assertEquals(Date.valueOf("2026-11-30"), one("SELECT EndDate FROM setting"));
        assertEquals("Record saved.", lastMessage());
        // Picks the row by the start date just saved and puts the setting back to the whole of
        // 2026.
        save("Setting", Date.valueOf("2026-02-01"), Date.valueOf("2026-01-01"), Date.valueOf("2026-12-31"), "Receivables", "Payables", "Advances");
    }

    @Test
    public void editDeleteAndTheRefusedEmptyField() throws Exception {
        save("Subsidiary Type", null, "Employee");
        save("Subsidiary Type", null, "Customr");
        // Picking the misspelled row and saving edits it in place, so exactly one of the two names
        // remains.
        save("Subsidiary Type", "Customr", "Customer");
        assertEquals(1L, one("SELECT COUNT(*) FROM subsidiarytype WHERE SubsidiaryTypeName IN ('Customer', 'Customr')"));
        // With no values the row is only selected, ready for Delete.
        BaseMaster<?> window = save("Subsidiary Type", "Employee");
        click(window, "Delete");
        assertEquals("Record deleted.", lastMessage());
        assertEquals(0L, one("SELECT COUNT(*) FROM subsidiarytype WHERE SubsidiaryTypeName = 'Employee'"));
        // An empty name is refused. Below, "short" is refused as a password because it has five
        // characters where six are needed.
        save("Subsidiary Type", null, "");
        assertEquals("Name must be at least 1 character(s).", lastMessage());
        save("User Account", null, "NEWBIE", "short", "ADMIN", "A");
        assertEquals("Password must be at least 6 character(s).", lastMessage());
    }

    @Test
    public void aNewAccessGroupDecidesWhatItsUserSees() throws Exception {
        // The access list is set apart from the inputs, so the group name and one right are filled
        // in directly before Save.
        BaseMaster<?> window = save("Access Group", null);
        onEdt(() -> {
            ((JTextField) ((List<?>) field(window, "inputs")).get(0)).setText("AUDIT");
            JList<?> access = field(window, "accessList");
            access.setSelectedValue("Aging - View", false);
        });
        click(window, "Save");
        // Only the one selected right is stored for the new group.
        assertEquals(1L, one("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = 'AUDIT'"));
        save("User Account", null, "AUDITOR", "audit123", "AUDIT", "A");
        // The password is stored hashed, not as typed.
        assertTrue(one("SELECT Password FROM user WHERE UserCode = 'AUDITOR'").toString().startsWith("PBKDF2$"));
        closeWindows();
        answer(COMPANY, "AUDITOR", "audit123");
        menu("Logout");
        // The new user sees only the right its group was given.
        assertTrue(find(app().getJMenuBar(), "Aging").isEnabled());
        assertFalse(find(app().getJMenuBar(), "Trial Balance").isEnabled());
        // Signs ADMIN back in for later tests.
        answer(COMPANY, "ADMIN", "admin123");
        menu("Logout");
    }
}
