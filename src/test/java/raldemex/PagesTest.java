/*
 * Checks through WebApp's embedded server that the public pages render the expected forms, links
 * and image, and that visiting a set of servlets leaves no database sessions open. Requests share
 * WebApp's cookie store, so each page is rendered with whatever session the last login left.
 */
package raldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagesTest {
    @Test
    public void welcomePageLeadsToLoginAndClassScheduleAndShowsTheContact() throws Exception {
        String page = WebApp.get("servlet/raldemex.pub.WelcomePage");
        assertTrue(page, page.contains("<form method=\"GET\" action=\"/servlet/raldemex.pub.LoginPage\">"
            + "<input type=\"submit\" name=\"submit\" value=\"Login System\"></form>"));
        assertTrue(page, page.contains("<form method=\"POST\" action=\"/servlet/raldemex.pub.PublicPage\">"
            + "<input type=\"hidden\" name=\"op\" value=\"0\"><input type=\"hidden\" name=\"me\" value=\"u\">"
            + "<input type=\"submit\" name=\"submit\" value=\"Class Schedule\"></form>"));
        assertTrue(page, page.contains("<a href=\"mailto:admin@training.example\">Training Administrator</a>"));
        assertTrue(page, page.contains("<img src=\"/images/pet.gif\" alt=\"PET\" border=\"1\">"));
        // The image is served from the webapp as a static file, and the GIF89a header shows that
        // GIF bytes came back rather than an error page.
        assertTrue(WebApp.get("images/pet.gif").startsWith("GIF89a"));
    }

    @Test
    public void loginPageShowsTheFormPostingToFrontPage() throws Exception {
        String page = WebApp.get("servlet/raldemex.pub.LoginPage");
        assertTrue(page, page.startsWith("<html><head><title>Training System Welcome Page</title></head><body bgcolor=\"#fffff2\">"));
        assertTrue(page, page.contains("<form method=\"POST\" action=\"raldemex.pub.FrontPage\">"));
        assertTrue(page, page.contains("<input type=\"text\" name=\"uid\" value=\"\" size=\"30\" maxlength=\"20\">"));
        assertTrue(page, page.contains("<input type=\"password\" name=\"passwd\" value=\"\" size=\"30\" maxlength=\"19\">"));
        // The limit of -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, even one at the very end of the page; exactly two are expected.
        assertEquals(2, page.split("wavy.gif", -1).length - 1);
    }

    @Test
    public void pagesCloseTheirDatabaseConnections() throws Exception {
        // The administrator is logged in first so that the servlets below run with a session that
        // has rights to their pages.
        String admin = WebApp.admin();
        WebApp.login(admin);
        String sessions = "select count(*) from information_schema.sessions";
        // The counting query holds its own connection during both counts, so the two numbers
        // differ only by connections that the pages leave open.
        int before = WebApp.number(sessions);
        // Each page is requested with cid 0 or the administrator's id, so pages that look up a
        // record that may not exist are covered too.
        for (String page : new String[] {"pub.UserRegister", "pub.ClassDetail?cid=0", "courses.CourseList?op=0",
                "classes.Enrollment?cid=0", "classes.RegisterClass?cid=0", "users.ModifyUser?uid=" + admin,
                "users.ApproveUser?uid=" + admin})
            WebApp.get("servlet/raldemex." + page);
        // Registering goes through FrontPage and InsertUser, so their connections are counted as
        // well.
        WebApp.register("Closer", "4");
        assertEquals(before, WebApp.number(sessions));
    }
}
