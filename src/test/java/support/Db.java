package support;

import common.LoginInfo;
import common.Variables;
import entity.User;
import java.awt.Window;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test support: the seeded database, the seeded admin's login, and option panes that answer
 * themselves (every message shown is recorded in {@link #messages}).
 */
public final class Db {

    public static final List<String> messages = new ArrayList<String>();
    /** What a confirm dialog answers. */
    public static volatile Object answer = JOptionPane.YES_OPTION;
    /** Fills the fields of a pane that holds its own inputs (login, change password) before it is answered. */
    public static volatile java.util.function.Consumer<JOptionPane> fill;

    static {
        // Option panes are answered by polling rather than on their window events, which a dialog
        // shown from another thread than the event thread does not always deliver.
        Thread answerer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(Db::answerOpenPanes);
                } catch (Exception e) {
                    // keep polling
                }
            }
        }, "option pane answerer");
        answerer.setDaemon(true);
        answerer.start();
    }

    private static void answerOpenPanes() {
        for (Window w : Window.getWindows()) {
            JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((Container) w) : null;
            if (pane == null) {
                continue;
            }
            if (pane.getValue() != JOptionPane.UNINITIALIZED_VALUE) {
                w.setVisible(false);
                continue;
            }
            if (!(pane.getMessage() instanceof Object[])) {
                synchronized (messages) {
                    messages.add(String.valueOf(pane.getMessage()));
                }
            }
            if (fill != null) {
                fill.accept(pane);
            }
            // The pane's own dialog closes itself when its value is set.
            pane.setValue(answer);
        }
    }

    private static JOptionPane find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container) {
                JOptionPane p = find((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public static EntityManager em() {
        return Persistence.createEntityManagerFactory("PU").createEntityManager();
    }

    /** Logs the seeded admin in, as MainMDI's login does. */
    public static User login() {
        EntityManager em = em();
        User user = em.find(User.class, "admin");
        LoginInfo.setUser(user, em);
        Variables.setEntityManager(em);
        return user;
    }

    public static Connection connection() throws SQLException {
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/erp", "erp", "erp");
    }

    public static int exec(String sql, Object... params) throws SQLException {
        try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** The first column of the first row, or null. */
    public static Object scalar(String sql, Object... params) throws SQLException {
        try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    public static String lastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }
}
