/*
 * Prepares the edit form for an existing course. It checks that the session user holds role 1 and
 * reads the course's row by cid. It then fills CreateCourse.courseForm with that row's number,
 * title, duration and overview. The form gets a hidden op of 1 and the course id, so InsertCourse,
 * which receives it, runs its update branch rather than creating a course.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Reset;
import oracle.html.SimpleItem;
import oracle.html.Submit;

/*
	Show the form of course cid filled with its values, for InsertCourse to update
	require admin
*/

public class CourseModify extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		String me = (String) request.getSession().getAttribute("me");
		String cid = request.getParameter("cid");
		UserCheck userinfo = new UserCheck(me);

		try
		{
			HtmlHead head = new HtmlHead("Modify course");
			HtmlBody body = new HtmlBody();
			body.setBackgroundColor("#fffff2");
			HtmlPage page = new HtmlPage(head, body);
			if (userinfo.UserRole(1) != 0)
			{
				page.addItem((new SimpleItem("You do not have this privilege!")).setBold());
				writer.println(page);
				return;
			}

			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				PreparedStatement stmt = con.prepareStatement("select * from courses where course_id = ?");
				stmt.setString(1, cid);
				ResultSet rs = stmt.executeQuery();
				// With no matching course only the error line is shown, so no form can be
				// submitted for a missing id.
				if (!rs.next())
				{
					page.addItem((new SimpleItem("Something Wrong!")).setCenter().setFontColor(Color.red));
					writer.println(page);
					return;
				}
				page.addItem((new SimpleItem("Modify Course " + cid)).setBold().setCenter().setFontColor(Color.olive))
					.addItem(SimpleItem.HorizontalRule);
				// The four stored values become the form's starting values, in the same order
				// InsertCourse validates them.
				CompoundItem form = CreateCourse.courseForm(rs.getString("course_num"), rs.getString("title"),
						rs.getString("duration"), rs.getString("overview"));
				// op 1 selects the update in InsertCourse. Without it, InsertCourse would insert a
				// fresh course and replace this cid with a new sequence value.
				form.addItem(new Hidden("op", "1"))
					.addItem(new Hidden("cid", cid))
					.addItem(new Submit("submit", "Modify!"))
					.addItem(new Reset("Reset"));
				body.addItem(form);
				writer.println(page);
			}
		}
		catch (ClassNotFoundException e)
		{
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (SQLException e)
		{
			writer.println(e.getMessage());
		}
	}
}
