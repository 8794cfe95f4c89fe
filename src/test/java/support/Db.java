package support;

import common.LoginInfo;
import common.Variables;
import entity.User;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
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

/**
 * Test support: the seeded database, the seeded admin's login, and option panes that answer
 * themselves (every message shown is recorded in {@link #messages}).
 */
public final class Db {

    public static final List<String> messages = new ArrayList<String>();
    /** What a confirm dialog answers. */
    public static volatile Object answer = JOptionPane.YES_OPTION;

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JOptionPane pane = find((Container) e.getSource());
                if (pane != null) {
                    synchronized (messages) {
                        messages.add(String.valueOf(pane.getMessage()));
                    }
                    pane.setValue(answer);
                    ((Window) e.getSource()).dispose();
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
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
