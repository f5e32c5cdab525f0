/*
 * Starts the real program once per JVM on a freshly built database and lets tests act on it
 * through menus, buttons and private fields. A daemon thread scans for dialogs every 50 ms and
 * hands each new one to the event thread. Plain message boxes are logged to messages and closed.
 * Every other dialog consumes one answer from the queue, so tests must queue answers before the
 * action that opens a dialog, in the order the dialogs appear. JDBC helpers let assertions read
 * the scratch database directly.
 */
package support;

import com.toedter.calendar.JDateChooser;

import form.MainMDI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: starts MainMDI on a scratch company database, answers its
 * dialogs from a queue and keeps every message it shows.
 */
public class Gui {
    public static final String COMPANY = "junitacctg";
    /**
     * Written by the event thread and read by the test thread, so every access synchronizes on the
     * list.
     */
    public static final List<String> messages = new ArrayList<>();
    private static final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * Touched only by the answer thread. It keeps a dialog from being handled twice while it stays
     * on screen.
     */
    private static final List<Window> handled = new ArrayList<>();

    /**
     * The running program, started once with a new scratch database (the schema and the small
     * books of src/test/resources) and the seeded admin signed in.
     */
    public static synchronized MainMDI app() throws Exception {
        // The program counts as started when MainMDI has an instance. Later calls skip the rebuild
        // and share that state and database.
        if (MainMDI.getMainMDI() == null) {
            exec("DROP DATABASE IF EXISTS " + COMPANY);
            exec("CREATE DATABASE " + COMPANY);
            for (String file : new String[] {"src/main/resources/schema.sql", "src/test/resources/books.sql"}) {
                // Statements are split at a semicolon that ends a line, so each statement in the
                // SQL files must end that way. Blank pieces, such as the text after the last
                // semicolon, are skipped.
                for (String sql : new String(Files.readAllBytes(Paths.get(file))).split(";\n")) {
                    if (!sql.isBlank()) {
                        exec(sql);
                    }
                }
            }
            // Started before main, with the sign-in answer already queued, so the first prompt is
            // answered while main waits on it.
            Thread answerer = new Thread(Gui::answerLoop);
            answerer.setDaemon(true);
            answerer.start();
            answer(COMPANY, "ADMIN", "admin123");
            MainMDI.main(new String[0]);
            // Polls every 100 ms until the main frame is on screen, so callers get a usable
            // window.
            while (MainMDI.getMainMDI() == null || !MainMDI.getMainMDI().isShowing()) {
                Thread.sleep(100);
            }
        }
        return MainMDI.getMainMDI();
    }

    /** The running program with no window open and no answer left from an earlier test. */
    public static MainMDI reset() throws Exception {
        // Closes the windows before clearing the queue. Unused answers from an earlier test would
        // otherwise feed dialogs opened by the next one.
        closeWindows();
        answers.clear();
        return app();
    }

    /** Queues the values for the next prompt's inputs, in their order; a Consumer gets the dialog itself. */
    public static void answer(Object... values) {
        // A single Consumer is stored as is so that handle can tell it apart from a value array.
        // Otherwise the whole array is stored as one answer. Lambdas need the cast at the call
        // site to be a Consumer at all.
        answers.add(values.length == 1 && values[0] instanceof Consumer ? values[0] : values);
    }

    /** Clicks the menu item titled so, as the user would, and waits for what it opens. */
    public static void menu(String title) throws Exception {
        JMenuItem item = find(app().getJMenuBar(), title);
        onEdt(item::doClick);
    }

    public static JMenuItem find(MenuElement parent, String title) {
        for (MenuElement e : parent.getSubElements()) {
            // Menu texts are matched by their ending after a "] " prefix. The search is
            // depth-first, so the first matching item wins.
            if (e instanceof JMenuItem && ((JMenuItem) e).getText().endsWith("] " + title)) {
                return (JMenuItem) e;
            }
            JMenuItem item = find(e, title);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Runs the code on the event thread and waits for it. */
    public static void onEdt(Code code) throws Exception {
        // invokeAndWait cannot throw the code's checked exceptions. Any Exception is caught on the
        // event thread and rethrown here unchanged.
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                code.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    public interface Code {
        void run() throws Exception;
    }

    /** The open internal window of that class. */
    public static <T> T window(Class<T> type) throws Exception {
        // Returns the first desktop frame of that class, or null when none is open.
        for (JInternalFrame frame : app().getDesktopPane().getAllFrames()) {
            if (type.isInstance(frame)) {
                return type.cast(frame);
            }
        }
        return null;
    }

    public static void closeWindows() throws Exception {
        MainMDI app = app();
        onEdt(() -> {
            for (JInternalFrame frame : app.getDesktopPane().getAllFrames()) {
                frame.dispose();
            }
        });
    }

    /** The last message shown. */
    public static String lastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private static void answerLoop() {
        while (true) {
            try {
                Thread.sleep(50);
                // Each showing JDialog is queued once on the event thread. invokeLater keeps the
                // scan from blocking on an event thread that may be busy inside a dialog.
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !handled.contains(w)) {
                        handled.add(w);
                        SwingUtilities.invokeLater(() -> handle((JDialog) w));
                    }
                }
                // Forgets dialogs that are no longer showing, so a dialog object shown again is
                // handled again.
                handled.removeIf(w -> !w.isShowing());
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void handle(JDialog dialog) {
        JOptionPane pane = first(dialog, JOptionPane.class);
        JFileChooser chooser = first(dialog, JFileChooser.class);
        // A message that is not an array is a plain notice. It is logged and closed with 0 (the
        // value of OK_OPTION and YES_OPTION) without taking an answer.
        if (pane != null && !(pane.getMessage() instanceof Object[])) {
            synchronized (messages) {
                messages.add(String.valueOf(pane.getMessage()));
            }
            pane.setValue(0);
            return;
        }
        Object answer = answers.poll();
        if (answer instanceof Consumer) {
            ((Consumer<JDialog>) answer).accept(dialog);
        } else if (chooser != null) {
            chooser.setSelectedFile((File) ((Object[]) answer)[0]);
            chooser.approveSelection();
        } else if (pane != null) {
            StringBuilder text = new StringBuilder(dialog.getTitle());
            int i = 0;
            // Labels are copied into the log line after the title, or as "icon " plus the icon
            // width when they show an icon. Every other input takes the next answer value in
            // order, set according to the input's type, and inputs beyond the answers keep their
            // values.
            for (Object input : (Object[]) pane.getMessage()) {
                if (input instanceof JLabel) {
                    Icon icon = ((JLabel) input).getIcon();
                    text.append('|').append(icon != null ? "icon " + icon.getIconWidth() : ((JLabel) input).getText());
                } else if (i < ((Object[]) answer).length) {
                    Object value = ((Object[]) answer)[i++];
                    if (input instanceof JComboBox) {
                        ((JComboBox<?>) input).setSelectedItem(value);
                    } else if (input instanceof JTextField) {
                        ((JTextField) input).setText((String) value);
                    } else if (input instanceof JCheckBox) {
                        ((JCheckBox) input).setSelected((Boolean) value);
                    } else if (input instanceof JDateChooser) {
                        ((JDateChooser) input).setDate((Date) value);
                    } else if (value instanceof Consumer) {
                        ((Consumer<Object>) value).accept(input);
                    }
                }
            }
            synchronized (messages) {
                // Logged as "title|label|label…" so tests can assert what a prompt asked.
                messages.add(text.toString());
            }
            pane.setValue(0);
        } else {
            // A dialog that is neither an option pane nor a file chooser, with no Consumer answer,
            // is closed.
            dialog.dispose();
        }
    }

    /**
     * Depth-first in component order: a container's own children are tested before any
     * grandchildren. Returns null when nothing matches.
     */
    public static <T> T first(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = first((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A private field of the window, as its own code sees it. */
    public static <T> T field(Object window, String name) throws Exception {
        Class<?> type = window.getClass();
        // Walks up the class chain until a class declares the name, so fields inherited from a
        // superclass are found too.
        while (java.util.Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
            type = type.getSuperclass();
        }
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(window);
    }

    /** Clicks the button with that text inside the window and waits for what it does. */
    public static void click(Container window, String text) throws Exception {
        // The click runs on the event thread and returns after its handlers have run.
        onEdt(() -> button(window, text).doClick());
    }

    /** The button with that text inside the window. */
    public static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            // Compares exact, case-sensitive text and returns the first match found depth-first.
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PreparedStatement prepare(String sql, Object... params) throws Exception {
        // SQL that mentions DATABASE connects to the server without a default database, so the
        // DROP and CREATE work before the scratch database exists. Everything else runs on the
        // scratch database. The caller owns the new connection.
        Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + (sql.contains("DATABASE") ? "" : COMPANY), "root", "");
        PreparedStatement stmt = conn.prepareStatement(sql);
        // JDBC parameters are 1-based, so params[0] binds to the first placeholder.
        for (int i = 0; i < params.length; i++) {
            stmt.setObject(i + 1, params[i]);
        }
        return stmt;
    }

    public static void exec(String sql, Object... params) throws Exception {
        // Closes the connection that prepare opened, together with the statement.
        try (PreparedStatement stmt = prepare(sql, params); Connection conn = stmt.getConnection()) {
            stmt.execute();
        }
    }

    /** The first column of the first row of the query on the scratch database. */
    public static Object one(String sql, Object... params) throws Exception {
        try (PreparedStatement stmt = prepare(sql, params); Connection conn = stmt.getConnection()) {
            ResultSet rs = stmt.executeQuery();
            // Returns null when the query gives no rows. Otherwise the value is whatever Java
            // object the driver maps the column to.
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
