/*
 * Checks the lookup dialogs by answering them from the queue in support.Gui, which the show helper
 * uses to read every listed row and choose one. The voucher dialog is checked for its amount, paid
 * and balance columns and for the entity it returns after a pick. The base lookup is checked for
 * giving back the picked account, or null when its dialog is closed without a choice.
 */
package lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static support.Gui.*;

import common.Variables;

import entity.Account;
import entity.Voucher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;

import org.junit.Test;

public class LookupTest {

    /** Opens the dialog and returns its rows, as "Trans #|Amount|Paid|Balance", picking the one that starts with pick. */
    private static List<String> show(LookupDialog dialog, String pick) throws Exception {
        List<String> rows = new ArrayList<>();
        // The Consumer runs on the event thread once the dialog shows. It reads columns 2, 5, 6
        // and 7 of each row and selects every row starting with pick, so the last match stays
        // selected and an empty pick selects the last row. It then picks that row and hides the
        // dialog.
        answer((Consumer<JDialog>) d -> {
            for (int row = 0; row < dialog.table.getRowCount(); row++) {
                String text = dialog.table.getValueAt(row, 2) + "|" + dialog.table.getValueAt(row, 5) + "|" + dialog.table.getValueAt(row, 6) + "|" + dialog.table.getValueAt(row, 7);
                rows.add(text);
                if (text.startsWith(pick)) {
                    dialog.table.setRowSelectionInterval(row, row);
                }
            }
            dialog.pick();
            dialog.setVisible(false);
        });
        // The rows list is filled by the queued Consumer, not by this call itself.
        onEdt(() -> dialog.setVisible(true));
        return rows;
    }

    @Test
    public void voucherDialogListsOpenVouchersWithPaidAndBalance() throws Exception {
        reset();
        VoucherDialog payables = new VoucherDialog(null, "AP", null, Variables.getEntityManager());
        // The balance is the amount less what is paid: 1000 - 400 = 600.
        assertEquals("[AP000001|1000.0|400.0|600.0]", show(payables, "AP000001").toString());
        assertEquals(4, (int) ((Voucher) payables.getEntity()).getTransactionID());
        // A voucher with nothing paid shows null for paid and a balance equal to its amount of
        // 200.
        assertEquals("[AR000002|200.0|null|200.0]", show(new VoucherDialog(null, "AR", 2, Variables.getEntityManager()), "").toString());
        assertEquals("[PV000001|300.0|120.0|180.0]", show(new VoucherDialog(null, "PV", 3, Variables.getEntityManager()), "").toString());
        // The same AP type given 2 as the third argument must list no rows.
        assertEquals("[]", show(new VoucherDialog(null, "AP", 2, Variables.getEntityManager()), "").toString());
    }

    @Test
    public void baseLookupGivesThePickedEntityOrNull() throws Exception {
        reset();
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(BaseLookup.LookupType.Account);
        lookup.setEntityManager(Variables.getEntityManager());
        answer((Consumer<JDialog>) d -> {
            javax.swing.JTextField search = first(d, javax.swing.JTextField.class);
            // Firing the search field's action after typing "in bank" is expected to settle on
            // account 196 without a separate pick.
            search.setText("in bank");
            search.postActionEvent();
        });
        onEdt(lookup::lookup);
        assertEquals(196, (int) ((Account) lookup.getEntity()).getAccountID());
        // Disposing the dialog without a choice must leave the lookup's entity null, which also
        // clears the earlier pick.
        answer((Consumer<JDialog>) JDialog::dispose);
        onEdt(lookup::lookup);
        assertNull(lookup.getEntity());
    }
}
