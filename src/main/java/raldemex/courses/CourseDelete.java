/*
 * Removes the courses row whose course_id equals the cid parameter, once the session user is found
 * to hold role 1. The answer is a single text line, not an HTML page.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
	Delete course cid
	require admin
*/

public class CourseDelete extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		String cid = request.getParameter("cid");
		UserCheck userinfo = new UserCheck((String) request.getSession().getAttribute("me"));
		if (userinfo.UserRole(1) != 0)
		{
			writer.println("You do not have this privilege!");
			return;
		}

		try
		{
			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				PreparedStatement stmt = con.prepareStatement("delete from courses where course_id = ?");
				stmt.setString(1, cid);
				// The affected-row count is not inspected, so the same confirmation appears when
				// no course has that id. A refused delete shows only the SQLException message.
				stmt.executeUpdate();
				writer.println("Course " + cid + " has been deleted!");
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
