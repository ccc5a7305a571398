/*
 * Drives the course and class servlets through WebApp's get and post helpers. Before each request,
 * login switches the user so that the role checks are exercised. Users come from register, given a
 * name and a role digit that matches the numbers UserCheck compares. Each test builds its own
 * courses and classes through the servlets and pulls the new ids out of the confirmation text with
 * find. Later steps therefore depend on the exact wording those servlets print.
 */
package raldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static raldemex.WebApp.find;
import static raldemex.WebApp.get;
import static raldemex.WebApp.login;
import static raldemex.WebApp.post;
import static raldemex.WebApp.register;

import java.sql.Connection;

import org.junit.Test;

public class CoursesTest {
    /**
     * The tests look for this as a substring because some servlets embed it in an HTML page and
     * others print it alone.
     */
    private static final String REFUSED = "You do not have this privilege!";

    private static String createCourse(String num, String title) throws Exception {
        login(WebApp.admin());
        // The group captures the id from InsertCourse's reply, so "Course 12 has been created!"
        // yields 12 for later requests.
        return find(post("servlet/raldemex.courses.InsertCourse", "num", num, "tit", title, "days", "3", "descriptions", "Basics"),
            "Course (\\d+) has been created!");
    }

    private static String createClass(String admin, String cid, String size, String instructor) throws Exception {
        login(admin);
        // Sends all eight class inputs. An empty instructor is allowed because CreateClass treats
        // that label as optional.
        return find(post("servlet/raldemex.classes.CreateClass", "cid", cid, "date", "2027-03-01", "size", size,
            "building", "B1", "room", "101", "location", "Main Campus", "city", "Biloxi", "state", "MS", "instructor", instructor),
            "Class (\\d+) of course " + cid + " has been created!");
    }

    private static String courseList(int op, String me) throws Exception {
        login(me);
        return get("servlet/raldemex.courses.CourseList?op=" + op);
    }

    @Test
    public void coursesAreCreatedListedAndLinkedByRole() throws Exception {
        String admin = register("Admin", "1");
        String student = register("Stud", "4");
        login(admin);
        assertTrue(get("servlet/raldemex.courses.CreateCourse")
            .contains("<form method=\"POST\" action=\"/servlet/raldemex.courses.InsertCourse\">"));
        login(student);
        // The student is expected to be refused even with me naming the admin, so the role must
        // follow the logged-in user, not the parameter.
        assertTrue(get("servlet/raldemex.courses.CreateCourse?me=" + admin).contains(REFUSED));
        assertTrue(post("servlet/raldemex.courses.InsertCourse", "num", "CS101", "tit", "Java", "days", "3", "descriptions", "x")
            .contains(REFUSED));
        login(admin);
        // Only the title is blank, and InsertCourse reports the first empty input in its order, so
        // the message names the title.
        assertTrue(post("servlet/raldemex.courses.InsertCourse", "num", "CS101", "tit", "", "days", "3", "descriptions", "x")
            .contains("Please input the course title!"));

        String cid = createCourse("CS101", "Java Basics");
        String page = courseList(0, student);
        assertTrue(page, page.contains("<a href=\"raldemex.courses.CourseDetail?cid=" + cid + "\"><b>" + cid + "</b></a>"));
        assertTrue(page, page.contains("<td><b>Java Basics</b></td>"));
        assertTrue(page, page.contains("Total: "));
        // The array is indexed directly by op, so unused slots hold empty strings. op 9, the
        // class-creation list, points into the classes package.
        String[] targets = {"", "AgendaInput", "CourseModify", "CourseDelete", "", "", "", "", "", "CreateClass"};
        for (int op : new int[] {1, 2, 3, 9}) {
            String target = (op == 9 ? "raldemex.classes." : "raldemex.courses.") + targets[op];
            // The & between parameters appears escaped as &amp; in the rendered href.
            assertTrue(courseList(op, admin).contains("<a href=\"" + target + "?cid=" + cid + "&amp;me=" + admin + "\">"));
            assertTrue(courseList(op, student).contains(REFUSED));
        }
        // A role 3 user may open the syllabus list, in line with AgendaInput accepting role 3.
        assertTrue(courseList(1, register("Teach", "3")).contains("raldemex.courses.AgendaInput?cid=" + cid));
    }

    @Test
    public void courseListSaysWhenThereIsNoCourse() throws Exception {
        try (Connection db = WebApp.database()) {
            // Empties courses straight through the database so the list has nothing to show. A
            // null login means no user at all.
            db.createStatement().executeUpdate("delete from courses");
        }
        assertTrue(courseList(0, null).contains("No Course in Database"));
    }

    @Test
    public void courseDetailSyllabusModifyAndDelete() throws Exception {
        String admin = register("Admin", "1");
        String student = register("Stud", "4");
        String cid = createCourse("CS201", "Databases");
        String detail = "servlet/raldemex.courses.CourseDetail?cid=" + cid;
        String page = get(detail);
        assertTrue(page, page.contains("<td><b><font color=\"maroon\">Title</font></b></td><td>Databases</td>"));
        // A new course has no agenda yet, and CourseDetail prints that null as N/A.
        assertTrue(page, page.contains("Syllabus</font></b></td><td>N/A</td>"));

        String agenda = "servlet/raldemex.courses.AgendaInput";
        login(student);
        assertTrue(get(agenda + "?cid=" + cid).contains(REFUSED));
        assertTrue(post(agenda, "cid", cid, "agenda", "Day 1").contains(REFUSED));
        login(admin);
        // For the same reason the text area starts empty before the first save.
        assertTrue(get(agenda + "?cid=" + cid).contains("<textarea name=\"agenda\" cols=\"60\" rows=\"10\"></textarea>"));
        assertTrue(post(agenda, "cid", cid, "agenda", "Day 1: SQL").contains("has been saved!"));
        assertTrue(get(detail).contains("Syllabus</font></b></td><td>Day 1: SQL</td>"));
        assertTrue(get(agenda + "?cid=" + cid).contains(">Day 1: SQL</textarea>"));

        String modify = "servlet/raldemex.courses.CourseModify?cid=" + cid;
        login(student);
        assertTrue(get(modify).contains(REFUSED));
        login(admin);
        page = get(modify);
        assertTrue(page, page.contains("<input type=\"text\" name=\"tit\" value=\"Databases\" size=\"32\" maxlength=\"16\">"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"op\" value=\"1\"><input type=\"hidden\" name=\"cid\" value=\"" + cid + "\">"));
        // op 1 with the existing cid takes InsertCourse's update path, so the course keeps its id.
        assertTrue(post("servlet/raldemex.courses.InsertCourse", "op", "1", "cid", cid, "num", "CS202", "tit", "SQL", "days", "4",
            "descriptions", "Queries").contains("Course " + cid + " has been updated!"));
        assertTrue(courseList(0, admin).contains("<td><b>CS202</b></td><td><b>SQL</b></td><td><b>Queries</b></td><td><b>4</b></td>"));

        String delete = "servlet/raldemex.courses.CourseDelete?cid=" + cid;
        login(student);
        assertTrue(get(delete).contains(REFUSED));
        login(admin);
        assertTrue(get(delete).contains("Course " + cid + " has been deleted!"));
        assertFalse(courseList(0, admin).contains("CourseDetail?cid=" + cid + "\""));
    }

    @Test
    public void classesAreCreatedScheduledAndDescribed() throws Exception {
        String admin = register("Admin", "1");
        String teacher = register("Teacher", "3");
        String cid = createCourse("CS301", "Networks");
        login(teacher);
        assertTrue(get("servlet/raldemex.classes.CreateClass?cid=" + cid).contains(REFUSED));
        assertTrue(post("servlet/raldemex.classes.CreateClass", "cid", cid, "date", "2027-03-01").contains(REFUSED));
        login(admin);
        assertTrue(get("servlet/raldemex.classes.CreateClass?cid=" + cid).contains("<input type=\"text\" name=\"date\""));
        // date is the first required input and it is blank, so its label is reported although
        // other inputs are absent too.
        assertTrue(post("servlet/raldemex.classes.CreateClass", "cid", cid, "date", "", "size", "2")
            .contains("Please input the Start Date (yyyy-mm-dd)!"));
        String taught = createClass(admin, cid, "10", teacher);
        // An empty instructor leaves the class with no instructor row, and its detail page is
        // expected to show N/A.
        String alone = createClass(admin, cid, "10", "");

        String[] targets = {"raldemex.pub.ClassDetail", "raldemex.classes.RegisterClass", "raldemex.classes.Enrollment"};
        for (int op = 0; op < 3; op++) {
            // me goes in as a parameter because PublicPage reads it from the request. Each op
            // changes only the link target.
            String page = post("servlet/raldemex.pub.PublicPage", "op", "" + op, "me", "u");
            assertTrue(page, page.contains("<a href=\"" + targets[op] + "?cid=" + taught + "&amp;me=u\"><b>" + taught
                + "</b></a></td><td>CS301</td><td>Networks</td><td>2027-03-01</td><td>Biloxi</td>"));
        }
        String page = get("servlet/raldemex.pub.ClassDetail?cid=" + taught);
        assertTrue(page, page.contains("Instructor</font></b></td><td>Ann Teacher</td>"));
        assertTrue(page, page.contains("Location</font></b></td><td>B1 101, Main Campus, Biloxi MS</td>"));
        page = get("servlet/raldemex.pub.ClassDetail?cid=" + alone);
        assertTrue(page, page.contains("Instructor</font></b></td><td>N/A</td>"));
        assertTrue(page, page.contains("Title</font></b></td><td>Networks</td>"));
    }

    @Test
    public void registeringFillsTheClassThenTheWaitingList() throws Exception {
        String admin = register("Admin", "1");
        String first = register("First", "4");
        String second = register("Second", "4");
        // A size of 1 holds one student, so the second registration should land on the waiting
        // list.
        String classId = createClass(admin, createCourse("CS401", "Security"), "1", "");
        String roster = "servlet/raldemex.classes.Enrollment?cid=" + classId;
        login(null);
        assertTrue(get(roster + "&me=" + admin).contains(REFUSED));
        login(admin);
        // trim removes surrounding whitespace such as a trailing line break, so the reply must be
        // exactly this sentence.
        assertEquals("No students are registered for the class yet!", get(roster).trim());

        String register = "servlet/raldemex.classes.RegisterClass?cid=" + classId;
        login(first);
        String page = get(register);
        assertTrue(page, page.contains("You have registered the class: " + classId));
        assertFalse(page, page.contains("waiting list"));
        login(second);
        assertTrue(get(register).contains("But the class is full now, and you are in waiting list"));
        login(null);
        assertTrue(get(register).contains("Sorry! You can not register class!"));

        login(admin);
        page = get(roster);
        assertTrue(page, page.contains("Total Student: 2"));
        assertTrue(page, page.contains("Ann First</font></td>"));
        // The last column is expected to be Y for the student given the seat and N for the one
        // waiting.
        assertTrue(page, page.contains("<td>Engineer</td><td>First@lab.example</td><td>Y</td>"));
        assertTrue(page, page.contains("<td>Engineer</td><td>Second@lab.example</td><td>N</td>"));
    }
}
