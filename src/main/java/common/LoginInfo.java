/*
 * Keeps the logged-in session in static fields that the rest of the program reads through the
 * getters. setUser must run first: it stores the user and loads the access codes for the user's
 * group into the menus set that hasRights checks. It then takes the site from the user, tries to
 * find a second site whose stored MAC address matches this machine, and reloads the active terms.
 * No instance is needed, so one process holds exactly one session.
 */
package common;

import entity.Site;
import entity.Terms;
import entity.User;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class LoginInfo {

    private static Site site;
    private static Site siteFromMac;
    private static User user;
    /**
     * Access codes whose group-access rows have status 'A'. It stays null until setUser runs, so
     * hasRights throws a NullPointerException if it is called first.
     */
    private static HashSet menus;
    /**
     * Starts empty and is replaced with a new list, not appended to, on each load.
     */
    private static List<Terms> termList = new ArrayList<Terms>();

    public static List<Terms> getTermList() {
        return termList;
    }

    public static void setTermList(EntityManager entityManager) {
        termList = entityManager.createQuery(" SELECT t FROM Terms t WHERE t.status = 'A' ").getResultList();
    }

    public static Site getSite() {
        return site;
    }

    public static Site getSiteFromMac() {
        return siteFromMac;
    }

    public static User getUser() {
        return user;
    }

    /**
     * The user's own site is set before the MAC lookup, because the lookup only touches
     * siteFromMac and may leave it unchanged. Terms load last, so a failing term query still
     * leaves user, menus and site set.
     */
    public static void setUser(User u, EntityManager entityManager) {
        user = u;
        menus = new HashSet();
        Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
        query.setParameter("group", u.getGroupCode());
        List<String> accessList = query.getResultList();
        for (String access : accessList) {
            menus.add(access);
        }
        site = user.getSiteCode();
        findSiteByMacAddress(entityManager);
        setTermList(entityManager);
    }

    public static boolean hasRights(String value) {
        if (menus.contains(value)) {
            return true;

        }
        return false;
    }

    public static void findSiteByMacAddress(EntityManager entityManager) {
        try {

            InetAddress localhost = InetAddress.getLocalHost();
            System.out.println("IP address : " + localhost.getHostAddress());

            // this returns null if network interface not found
            NetworkInterface network = NetworkInterface.getByInetAddress(localhost);
            byte[] mac = network != null ? network.getHardwareAddress() : null;
            // When there is no interface or hardware address the method returns without changes,
            // so siteFromMac keeps any earlier value.
            if (mac == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {

                // Each byte becomes two upper-case hex digits, with a dash between bytes: bytes
                // 0x0A and 0x1B give "0A-1B". The stored macAddress must use this exact form to
                // match.
                sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));

            }

            System.out.println("MAC address : " + sb.toString());

            Query query = entityManager.createQuery("SELECT s FROM Site s WHERE s.macAddress =:macAddress ");
            query.setParameter("macAddress", sb.toString());
            // If several sites share the address, the first result row is taken.
            if (!query.getResultList().isEmpty()) {
                siteFromMac = (Site) query.getResultList().get(0);
            }

        } catch (UnknownHostException e) {

            e.printStackTrace();

        } catch (SocketException e) {

            e.printStackTrace();

        }
    }

}
