/*
 * Lets a user holding role 1 or role 3 edit the agenda column of one courses row. doGet loads the
 * current text into a text area whose form posts back here. doPost writes the posted text into the
 * row named by cid. Each method runs its own role check against the session user before touching
 * the database, so a post that skips the form is checked too. Connection settings are taken from
 * conf's static fields.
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
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Reset;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;

/*
	Show the syllabus (agenda) of course cid in a form, and save it
	require admin or instructor
*/

public class AgendaInput extends HttpServlet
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
			HtmlHead head = new HtmlHead("Course Syllabus");
			HtmlBody body = new HtmlBody();
			body.setBackgroundColor("#fffff2");
			HtmlPage page = new HtmlPage(head, body);
			// The single & evaluates both role lookups. The page is refused only when the user
			// holds neither role 1 nor role 3, so either role alone is enough.
			if ((userinfo.UserRole(1) != 0) & (userinfo.UserRole(3) != 0))
			{
				page.addItem((new SimpleItem("You do not have this privilege!")).setBold());
				writer.println(page);
				return;
			}

			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				PreparedStatement stmt = con.prepareStatement("select agenda from courses where course_id = ?");
				stmt.setString(1, cid);
				ResultSet rs = stmt.executeQuery();
				// An unknown or absent cid matches no row, so the page shows the error line and no
				// form.
				if (!rs.next())
				{
					page.addItem((new SimpleItem("Something Wrong!")).setCenter().setFontColor(Color.red));
					writer.println(page);
					return;
				}
				Form form = new Form("POST", conf.ServerURLBase + "raldemex.courses.AgendaInput");
				// The text area is preset with the stored agenda, and a null agenda leaves it
				// empty. The hidden cid tells doPost which course to update.
				form.addItem((new SimpleItem("The Syllabus of Course " + cid + ": ")).setBold().setItal().setFontColor(Color.olive))
					.addItem(SimpleItem.LineBreak)
					.addItem(new TextArea("agenda", 60, 10, rs.getString("agenda")))
					.addItem(SimpleItem.HorizontalRule)
					.addItem(new Hidden("cid", cid))
					.addItem(new Hidden("me", me))
					.addItem(new Submit("submit", "Submit!"))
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

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		String cid = request.getParameter("cid");
		UserCheck userinfo = new UserCheck((String) request.getSession().getAttribute("me"));
		if ((userinfo.UserRole(1) != 0) & (userinfo.UserRole(3) != 0))
		{
			writer.println("You do not have this privilege!");
			return;
		}

		try
		{
			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				// The posted text replaces the old agenda as it is, without any check, so an empty
				// post clears the syllabus. The confirmation is printed whatever count
				// executeUpdate returns.
				PreparedStatement stmt = con.prepareStatement("update courses set agenda = ? where course_id = ?");
				stmt.setString(1, request.getParameter("agenda"));
				stmt.setString(2, cid);
				stmt.executeUpdate();
				writer.println("The syllabus of course " + cid + " has been saved!");
			}
		}
		catch (ClassNotFoundException e)
		{
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (SQLException e)
		{
			// SQL errors reach the client as the bare message in place of the confirmation.
			writer.println(e.getMessage());
		}
	}
}
