/*
 * Logs in through Db.login against seeded data, then checks that LoginInfo grants rights the
 * user's group holds, refuses an unknown form and reports site 001.
 */
package common;

import static org.junit.Assert.*;

import org.junit.Test;
import support.Db;

public class LoginInfoTest {

    @Test
    public void seededUserGetsTheRightsOfItsGroup() {
        Db.login();
        assertTrue(LoginInfo.hasRights("Item - View"));
        assertTrue(LoginInfo.hasRights("Receiving - Approve"));
        assertFalse(LoginInfo.hasRights("No Such Form - View"));
        assertEquals("001", LoginInfo.getSite().getSiteCode());
    }
}
