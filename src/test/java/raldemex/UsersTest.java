/*
 * Drives registration, login, modification and approval of users through the servlets and checks
 * both the HTML they return and the rows they write. WebApp's cookie store carries the session of
 * the last login, so each test logs in again before requests that depend on who is signed in.
 * register logs in as the first administrator, which replaces the current session. Users made
 * through userForm have the password "secret", and register also gives them the first name Ann.
 */
package raldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static raldemex.WebApp.admin;
import static raldemex.WebApp.get;
import static raldemex.WebApp.login;
import static raldemex.WebApp.number;
import static raldemex.WebApp.post;
import static raldemex.WebApp.register;
import static raldemex.WebApp.userForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class UsersTest {
    /**
     * One servlet handles both new registrations (op 0) and updates of an existing user (op 1).
     */
    private static final String INSERT = "servlet/raldemex.pub.InsertUser";

    @Test
    public void registrationFormFillsItsListsFromTheDatabase() throws Exception {
        String page = get("servlet/raldemex.pub.UserRegister");
        assertTrue(page, page.contains("<form method=\"POST\" action=\"raldemex.pub.InsertUser\">"));
        assertTrue(page, page.contains("<select name=\"surtitle\"><option>Mr.</option>"));
        assertTrue(page, page.contains("<select name=\"citizenship\"><option>USA</option>"));
        assertTrue(page, page.contains("<select name=\"state\"><option>AL</option>"));
        assertTrue(page, page.contains("<select name=\"country\"><option>USA</option>"));
        // Role 4 is preselected on the registration form.
        assertTrue(page, page.contains("<option value=\"4\" selected>Student</option>"));
    }

    @Test
    public void insertUserRegistersAndRefusesBadPasswords() throws Exception {
        // An administrator is made to exist first, so this registration is not the first one, and
        // login(null) then drops the session so the post is anonymous.
        admin();
        login(null);
        // The ampersand in the first name must come back escaped, and the empty middle name leaves
        // two spaces before the last name. The id is the first three letters of the last name
        // followed by digits.
        String page = post(INSERT, userForm("0", "", "Walker", "Ann & Jo", "1"));
        String uid = WebApp.find(page, "Thank you, Ann &amp; Jo  Walker. You have registered as ASC Training user: (Wal\\d+)\\.");
        try (Connection db = WebApp.database()) {
            // Each entry is a table and its id column, completed with " = ?", so exactly one row
            // must exist in each of the three tables.
            for (String table : new String[] {"users where oracle_uid", "addresses where id", "db_users where db_id"}) {
                PreparedStatement stmt = db.prepareStatement("select count(*) from " + table + " = ?");
                stmt.setString(1, uid);
                ResultSet rs = stmt.executeQuery();
                rs.next();
                assertEquals(table, 1, rs.getInt(1));
            }
        }
        // Role 1 was asked for, but an anonymous registration is stored with role 4.
        assertEquals("only an administrator gives a role", 4, number("select role from db_users where db_id = '" + uid + "'"));
        // The form array holds name and value pairs, so index 5 is the value of passwd1 and index
        // 7 is the value of passwd2.
        String[] form = userForm("0", "", "Walker", "Ann", "4");
        form[5] = "";
        assertTrue(post(INSERT, form).contains("Please input your password!"));
        form[5] = "secret";
        form[7] = "other";
        assertTrue(post(INSERT, form).contains("Your Password Confirm is not the same as your password input!"));
        form[7] = "secret";
        form[form.length - 7] = "x".repeat(101); // email, too long for the addresses row
        // The overlong email makes the addresses insert fail.
        assertFalse(post(INSERT, form).contains("registered"));
        // The count of 1 is the earlier Ann & Jo row. A users row left behind by any failed
        // attempt above would make it 2.
        assertEquals("no half-registered user", 1, number("select count(*) from users where last_nam = 'Walker'"));
    }

    @Test
    public void frontPageLogsInWithTheRightPasswordOnly() throws Exception {
        // register returns the printed id, and the user logs in with "secret".
        String uid = register("Front", "4");
        String page = post("servlet/raldemex.pub.FrontPage", "uid", uid, "passwd", "secret");
        // Ampersands inside the link URLs are escaped as &amp;.
        assertTrue(page, page.contains("<a href=\"/servlet/raldemex.pub.PublicPage?me=" + uid + "&amp;op=1\">Register a Class</a>"));
        assertTrue(page, page.contains("<a href=\"/servlet/raldemex.courses.CourseList?me=" + uid + "&amp;op=9\">"));
        assertTrue(page, page.contains("<a href=\"/servlet/raldemex.users.ModifyUser?me=" + uid + "&amp;uid=" + uid + "\">"));
        assertTrue(page, page.contains("<form method=\"GET\" action=\"/servlet/raldemex.users.ApproveUser\">"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"me\" value=\"" + uid + "\">"));
        // A wrong password and an empty id both get only this same message.
        assertEquals("Wrong user ID or password!", post("servlet/raldemex.pub.FrontPage", "uid", uid, "passwd", "wrong").trim());
        assertEquals("Wrong user ID or password!", post("servlet/raldemex.pub.FrontPage", "uid", "", "passwd", "").trim());
    }

    @Test
    public void modifyUserShowsTheUserToHimselfAndAdminsAndSavesChanges() throws Exception {
        // Boss is given role 1, the administrator role, while the other two are ordinary users.
        String uid = register("Modest", "4");
        String admin = register("Boss", "1");
        String other = register("Other", "4");
        String modify = "servlet/raldemex.users.ModifyUser?uid=" + uid;
        String firstName = "<input type=\"text\" name=\"firstname\" value=\"Ann\" size=\"35\" maxlength=\"35\">";
        // Logged in as himself, the user sees his own data and an empty password field.
        login(uid);
        String page = get(modify);
        assertTrue(page, page.contains(firstName));
        assertTrue(page, page.contains("<input type=\"password\" name=\"passwd1\" value=\"\""));
        login(admin);
        page = get(modify);
        assertTrue(page, page.contains(firstName));
        assertTrue(page, page.contains("<option value=\"4\" selected>Student</option>"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"db_uid\" value=\"" + uid + "\">"));
        login(other);
        // The me parameter naming an administrator grants nothing; rights follow the logged-in
        // session.
        assertTrue(get(modify + "&me=" + admin).contains("You have no this privilege!"));
        // Another user cannot update this user through InsertUser either.
        assertTrue(post(INSERT, userForm("1", uid, "Modest", "Eve", "4")).contains("You have no this privilege!"));

        login(admin);
        // The administrator changes the first name and sets role 3.
        page = post(INSERT, userForm("1", uid, "Modest", "Anne", "3"));
        assertTrue(page, page.contains(uid + "'s information has been updated!"));
        login(uid);
        // The user asks for role 1 himself. The page checked further down still shows role 3, so a
        // non-administrator's role request is not stored.
        String[] form = userForm("1", uid, "Modest", "Anne", "1");
        form[5] = form[7] = "";
        assertTrue(post(INSERT, form).contains(uid + "'s information has been updated!"));
        login(uid); // the blank password kept the stored one
        try (Connection db = WebApp.database()) {
            // With these fields set to null, ModifyUser must still render the user's page.
            db.createStatement().executeUpdate("update users set surtitle = null, citizenship = null where oracle_uid = '" + uid + "'");
            db.createStatement().executeUpdate("update addresses set state = null, country = null where id = '" + uid + "'");
        }
        page = get(modify);
        assertTrue(page, page.contains("name=\"firstname\" value=\"Anne\""));
        assertTrue(page, page.contains("<option value=\"3\" selected>Instructor</option>"));
        // The user saved last, so his id is shown as the modifier.
        assertTrue(page, page.contains("<b>Modified By:</b>" + uid));
    }

    @Test
    public void approveUserIsForAdminsOnly() throws Exception {
        String uid = register("Newbie", "4");
        String admin = register("Chief", "1");
        String approve = "servlet/raldemex.users.ApproveUser?uid=";
        login(uid);
        // The me parameter does not make a plain user an administrator, and the approval date
        // stays null.
        assertTrue(get(approve + uid + "&me=" + admin).contains("You have no this privilege!"));
        assertNull(approvedDate(uid));
        login(admin);
        assertTrue(get(approve + uid).contains("User: " + uid + " has been approved!"));
        assertNotNull(approvedDate(uid));
        // No%261 is the URL-encoded form of No&1, and the reply escapes the & again.
        assertTrue(get(approve + "No%261").contains("User: No&amp;1 does not exist!"));
    }

    /**
     * Fails if the user has no row. Returns the raw column, which is null until an administrator
     * approves the user.
     */
    private static Object approvedDate(String uid) throws Exception {
        try (Connection db = WebApp.database()) {
            PreparedStatement stmt = db.prepareStatement("select approved_date from users where oracle_uid = ?");
            stmt.setString(1, uid);
            ResultSet rs = stmt.executeQuery();
            assertTrue(rs.next());
            return rs.getObject(1);
        }
    }
}
