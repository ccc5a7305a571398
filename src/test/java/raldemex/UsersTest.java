package raldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static raldemex.WebApp.get;
import static raldemex.WebApp.post;
import static raldemex.WebApp.register;
import static raldemex.WebApp.userForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class UsersTest {
    private static final String INSERT = "servlet/raldemex.pub.InsertUser";

    @Test
    public void registrationFormFillsItsListsFromTheDatabase() throws Exception {
        String page = get("servlet/raldemex.pub.UserRegister");
        assertTrue(page, page.contains("<form method=\"POST\" action=\"raldemex.pub.InsertUser\">"));
        assertTrue(page, page.contains("<select name=\"surtitle\"><option>Mr.</option>"));
        assertTrue(page, page.contains("<select name=\"citizenship\"><option>USA</option>"));
        assertTrue(page, page.contains("<select name=\"state\"><option>AL</option>"));
        assertTrue(page, page.contains("<select name=\"country\"><option>USA</option>"));
        assertTrue(page, page.contains("<option value=\"4\" selected>Student</option>"));
    }

    @Test
    public void insertUserRegistersAndRefusesBadPasswords() throws Exception {
        String page = post(INSERT, userForm("0", "", "", "Walker", "Ann", "4"));
        String uid = WebApp.find(page, "Thank you, Ann  Walker. You have registered as ASC Training user: (Wal\\d+)\\.");
        try (Connection db = WebApp.database()) {
            for (String table : new String[] {"users where oracle_uid", "addresses where id", "db_users where db_id"}) {
                PreparedStatement stmt = db.prepareStatement("select count(*) from " + table + " = ?");
                stmt.setString(1, uid);
                ResultSet rs = stmt.executeQuery();
                rs.next();
                assertEquals(table, 1, rs.getInt(1));
            }
        }
        String[] form = userForm("0", "", "", "Walker", "Ann", "4");
        form[7] = "";
        assertTrue(post(INSERT, form).contains("Please input your password!"));
        form[7] = "secret";
        form[9] = "other";
        assertTrue(post(INSERT, form).contains("Your Password Confirm is not the same as your password input!"));
    }

    @Test
    public void frontPageLogsInWithTheRightPasswordOnly() throws Exception {
        String uid = register("Front", "4");
        String page = post("servlet/raldemex.pub.FrontPage", "uid", uid, "passwd", "secret");
        assertTrue(page, page.contains("<a href=\"/servlet/raldemex.pub.PublicPage?me=" + uid + "&amp;op=1\">Register a Class</a>"));
        assertTrue(page, page.contains("<a href=\"/servlet/raldemex.courses.CourseList?me=" + uid + "&amp;op=9\">"));
        assertTrue(page, page.contains("<a href=\"/servlet/raldemex.users.ModifyUser?me=" + uid + "&amp;uid=" + uid + "\">"));
        assertTrue(page, page.contains("<form method=\"GET\" action=\"/servlet/raldemex.users.ApproveUser\">"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"me\" value=\"" + uid + "\">"));
        assertEquals("Wrong user ID or password!", post("servlet/raldemex.pub.FrontPage", "uid", uid, "passwd", "wrong").trim());
        assertEquals("Wrong user ID or password!", post("servlet/raldemex.pub.FrontPage", "uid", "", "passwd", "").trim());
    }

    @Test
    public void modifyUserShowsTheUserToHimselfAndAdminsAndSavesChanges() throws Exception {
        String uid = register("Modest", "4");
        String admin = register("Boss", "1");
        String other = register("Other", "4");
        String firstName = "<input type=\"text\" name=\"firstname\" value=\"Ann\" size=\"35\" maxlength=\"35\">";
        assertTrue(get("servlet/raldemex.users.ModifyUser?uid=" + uid + "&me=" + uid).contains(firstName));
        String page = get("servlet/raldemex.users.ModifyUser?uid=" + uid + "&me=" + admin);
        assertTrue(page, page.contains(firstName));
        assertTrue(page, page.contains("<option value=\"4\" selected>Student</option>"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"db_uid\" value=\"" + uid + "\">"));
        assertTrue(get("servlet/raldemex.users.ModifyUser?uid=" + uid + "&me=" + other).contains("You have no this privilege!"));

        page = post(INSERT, userForm("1", admin, uid, "Modest", "Anne", "3"));
        assertTrue(page, page.contains(uid + "'s information has been updated!"));
        page = get("servlet/raldemex.users.ModifyUser?uid=" + uid + "&me=" + uid);
        assertTrue(page, page.contains("name=\"firstname\" value=\"Anne\""));
        assertTrue(page, page.contains("<option value=\"3\" selected>Instructor</option>"));
        assertTrue(page, page.contains("<b>Modified By:</b>" + admin));
    }

    @Test
    public void approveUserIsForAdminsOnly() throws Exception {
        String uid = register("Newbie", "4");
        String admin = register("Chief", "1");
        assertTrue(get("servlet/raldemex.users.ApproveUser?uid=" + uid + "&me=" + uid).contains("You have no this privilege!"));
        assertNull(approvedDate(uid));
        assertTrue(get("servlet/raldemex.users.ApproveUser?uid=" + uid + "&me=" + admin).contains("User: " + uid + " has been approved!"));
        assertNotNull(approvedDate(uid));
    }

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
