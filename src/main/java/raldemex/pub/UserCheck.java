package raldemex.pub;

import raldemex.conf;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/*
	The user who asks (me) and his role in db_users:
	1 Admin, 2 CTA, 3 Instructor, 4 Student
*/

public class UserCheck
{
	public String userid;
	private int role = 0;

	public UserCheck(String me)
	{
		userid = me;
		try
		{
			Class.forName(conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword))
			{
				PreparedStatement stmt = con.prepareStatement("select role from db_users where db_id = ?");
				stmt.setString(1, me);
				ResultSet rs = stmt.executeQuery();
				if (rs.next())
					role = rs.getInt(1);
			}
		}
		catch (Exception e)
		{
			// an unknown user, or none, holds no role
		}
	}

	// 0 when the user holds role r, non-zero otherwise
	public int UserRole(int r)
	{
		return (role == r) ? 0 : 1;
	}
}
