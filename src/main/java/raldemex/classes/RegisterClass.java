/*
 * Enrolls the signed-in user in the class named by cid. doGet checks roles through UserCheck,
 * reads the class size and the current count of class_students rows, then inserts one
 * class_students row whose confirm flag is Y when a seat was free and N otherwise. In the N case
 * the reply also tells the user they are on the waiting list.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
	Register a class
*/

public class RegisterClass extends HttpServlet
{	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException 
	{		
		int class_student_num = 0;
		String confirm_ind = "N";
		// These defaults describe a full class, flag N with the waiting-list note, until the seat
		// check below clears them.
		boolean over_course_size_flag = true;
		
		response.setContentType("text/html");					
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		
		String me = (String) request.getSession().getAttribute("me");
		String cid_str = request.getParameter("cid");					
		int class_id = new Integer(cid_str).intValue();
		UserCheck userinfo= new UserCheck(me);
				
		// roles: administrator (1), evaluator (2), instructor (3), QA (4)
		if (!((userinfo.UserRole(1) != 0) & (userinfo.UserRole(2) != 0) & (userinfo.UserRole(3) != 0) & (userinfo.UserRole(4) != 0)))
		{
			Connection con = null;
			try
			{
				Class.forName(my_conf.JdbcDriver);			
				con = DriverManager.getConnection(my_conf.ConnectStr,my_conf.DBName, my_conf.DBPassword);
				Statement stmt = con.createStatement();
					
				int course_size = 0;
				ResultSet class_set= stmt.executeQuery("select class_size from " +
						"classes where class_id = " + class_id);
				// With no classes row for the id, course_size stays 0, so any count makes this a
				// waiting-list registration.
				if (class_set.next())
				{
					course_size = class_set.getInt("class_size");
				}				
				class_set.close();	
				ResultSet count_set= stmt.executeQuery("select count(*) from class_students " +
							"where class_id = " + class_id);
				if (count_set.next())
				{					
					class_student_num = count_set.getInt(1);
					
					// A seat is free only while the count is strictly below the size; with
					// class_size 20 and 20 rows already present, 20 > 20 fails and the new row
					// gets N.
					if (course_size > class_student_num) // there is seat available
					{
						confirm_ind = "Y";
						over_course_size_flag = false;
					}
				}
				count_set.close();
				// The values follow the table's column order: class id, the user id as text, the
				// database sysdate as register time, and the confirm flag.
				PreparedStatement insert_stmt = con.prepareStatement("insert into class_students values(?,?,sysdate,?)");
				insert_stmt.setInt(1, class_id);
				insert_stmt.setString(2, String.valueOf(userinfo.userid));
				insert_stmt.setString(3, confirm_ind);
				insert_stmt.executeUpdate();
				writer.println("You have registered the class: " + class_id);		
				if (over_course_size_flag == true)			
					writer.println(" But the class is full now, and you are in waiting list");					
			} 
			catch (ClassNotFoundException e)
			{
				writer.println("Can not load JDBC driver: " + e.getMessage());
			}
			catch (SQLException e)
			{
				writer.println(e.getMessage());
			}
			catch (Exception eg)
			{			
				writer.println(eg.getMessage());
			}		  			
			finally
			{
				try { if (con != null) con.close(); } catch (SQLException e) {}
			}
		}
		else
		{
			writer.println("Sorry! You can not register class!");
		}
	}
}
