/*
 * Drives the main window through the shared Gui helpers: the version upgrade at start, sign-in
 * refusals, menu rights per group, the password change, and About, Website and Exit. The program
 * under test keeps running across tests, so each test that changes users or data puts them back
 * and signs ADMIN in again at its end.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static support.Gui.*;

import java.security.Permission;

import org.junit.Test;

public class MainMDITest {

    @Test
    public void anOlderDatabaseTakesTheVersionChangesAndLaterStartsSayNothing() throws Exception {
        reset();
        assertEquals("  Current Company: " + COMPANY, ((javax.swing.JLabel) field(app(), "userLabel")).getText());
        // Deleting these three access codes, along with the Version row and the Posted column
        // name, makes the database look older, so the upgrade has something to add back.
        String added = " WHERE AccessCode IN ('Batch Posting - Edit', 'Batch Posting - View', 'Cheque Disbursement - View')";
        // The Posted values are copied aside because the column is renamed; they are written back
        // once the upgrade has run.
        exec("CREATE TABLE posted AS SELECT TransactionNo, Posted FROM vouchersummary");
        exec("DELETE FROM system");
        exec("ALTER TABLE vouchersummary CHANGE Posted Status BIT");
        exec("DELETE FROM usergroupaccess" + added);
        exec("DELETE FROM access" + added);
        // The first start finds no version and runs the upgrade; the second finds 1.64 already
        // stored and goes straight to sign-in.
        for (String shown : new String[] {"Successfully updated to version 1.64", "Login"}) {
            answer(COMPANY, "ADMIN", "admin123");
            onEdt(() -> new MainMDI().dispose());
            assertTrue(lastMessage(), lastMessage().startsWith(shown));
        }
        assertEquals("1.64", one("SELECT Version FROM system"));
        // The upgrade re-created the three deleted rights for the group.
        assertEquals(3L, one("SELECT COUNT(*) FROM usergroupaccess" + added));
        exec("UPDATE vouchersummary v, posted p SET v.Posted = p.Posted WHERE v.TransactionNo = p.TransactionNo");
        exec("DROP TABLE posted");
        answer(COMPANY, "ADMIN", "admin123");
        menu("Logout"); // signs the running program in again, after the ones started here
    }

    @Test
    public void signInRefusesUnknownInactiveAndWrongPassword() throws Exception {
        reset();
        // INSERT IGNORE keeps a rerun from failing on the existing key; Status 'I' makes this user
        // inactive.
        exec("INSERT IGNORE INTO user (UserCode, Password, GroupCode, Status) VALUES ('GONE', 'secret1', 'ADMIN', 'I')");
        answer(COMPANY, "NOBODY", "x");
        answer(COMPANY, "GONE", "secret1");
        answer(COMPANY, "ADMIN", "wrong");
        answer(COMPANY, "ADMIN", "admin123");
        // All four replies are set before Logout. The refusals are expected at every second
        // message after this count, and the last reply signs ADMIN in again.
        int shown = messages.size();
        menu("Logout");
        assertEquals("Invalid User.", messages.get(shown + 1));
        assertEquals("Inactive User.", messages.get(shown + 3));
        assertEquals("Invalid Password.", messages.get(shown + 5));
        assertEquals("ADMIN", common.LoginInfo.getUser().getUserCode());
    }

    @Test
    public void menuFollowsTheGroupRightsAndLogoutWaitsForOpenWindows() throws Exception {
        reset();
        exec("INSERT IGNORE INTO usergroup (GroupCode) VALUES ('CLERK')");
        // One right is active ('A') and one inactive ('I'); Head Account has no row at all for
        // this group.
        exec("INSERT IGNORE INTO usergroupaccess (ID, GroupCode, AccessCode, Status) VALUES (9001, 'CLERK', 'Trial Balance - View', 'A'), (9002, 'CLERK', 'Aging - View', 'I')");
        exec("INSERT IGNORE INTO user (UserCode, Password, GroupCode, Status) VALUES ('CLERK', 'clerk1', 'CLERK', 'A')");
        // An open Head Account window makes Logout refuse until the windows are closed.
        menu("Head Account");
        menu("Logout");
        assertEquals("Please close all windows first before logging out.", lastMessage());
        closeWindows();
        answer(COMPANY, "CLERK", "clerk1");
        menu("Logout");
        assertTrue(find(app().getJMenuBar(), "Trial Balance").isEnabled());
        assertFalse(find(app().getJMenuBar(), "Aging").isEnabled());
        assertFalse(find(app().getJMenuBar(), "Head Account").isEnabled());
        // Signs ADMIN back in so later tests keep full rights.
        answer(COMPANY, "ADMIN", "admin123");
        menu("Logout");
        assertTrue(find(app().getJMenuBar(), "Aging").isEnabled());
    }

    @Test
    public void changePasswordChecksOldLengthAndRepeat() throws Exception {
        reset();
        assertTrue(one("SELECT Password FROM user WHERE UserCode = 'ADMIN'").toString().startsWith("PBKDF2$")); // the seed, hashed at sign-in
        // The replies are the old password, the new one and its repeat. Each case fails one check
        // in turn: a wrong old password, then five characters where six are needed, then a
        // mismatch.
        answer("bad", "secret2", "secret2");
        menu("Change Password");
        assertEquals("Invalid Password.", lastMessage());
        answer("admin123", "short", "short");
        menu("Change Password");
        assertEquals("New Password must be at least 6 character(s).", lastMessage());
        answer("admin123", "secret2", "secret3");
        menu("Change Password");
        assertEquals("Passwords did not match.", lastMessage());
        answer("admin123", "secret2", "secret2");
        menu("Change Password");
        assertEquals("Password successfully changed.", lastMessage());
        assertTrue(one("SELECT Password FROM user WHERE UserCode = 'ADMIN'").toString().startsWith("PBKDF2$"));
        // After the change the old password is refused and the new one accepted. The last call
        // changes it back to admin123 for the other tests.
        answer(COMPANY, "ADMIN", "admin123");
        answer(COMPANY, "ADMIN", "secret2");
        int shown = messages.size();
        menu("Logout");
        assertEquals("Invalid Password.", messages.get(shown + 1));
        answer("secret2", "admin123", "admin123");
        menu("Change Password");
    }

    @Test
    public void aboutWebsiteAndExit() throws Exception {
        reset();
        answer();
        menu("About");
        assertTrue(lastMessage(), lastMessage().contains("|Version 1.64|") && lastMessage().contains("|icon 200|"));
        int shown = messages.size();
        menu("Website");
        assertEquals(shown + 1, messages.size());
        // System.exit calls checkExit, so this manager turns an exit into a SecurityException
        // carrying the status while allowing every other permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The reply is Cancel; 2 is JOptionPane.CANCEL_OPTION.
            answer((java.util.function.Consumer<javax.swing.JDialog>) dialog -> first(dialog, javax.swing.JOptionPane.class).setValue(2));
            for (String title : new String[] {"Exit", "Logout"}) { // Cancel at the sign-in quits too
                try {
                    menu(title);
                    // Reached only if the menu action returned without trying to exit.
                    fail(title);
                } catch (SecurityException e) {
                    assertEquals("exit 0", e.getMessage());
                }
            }
        } finally {
            // Removed in finally so that a failed assertion does not leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        assertNotNull(app());
    }
}
