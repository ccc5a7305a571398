package raldemex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/*
	The settings of the Training System, read from raldemex/conf.properties
*/

public class conf
{
	public static String JdbcDriver, ConnectStr, DBName, DBPassword, ImageBase, ServerURLBase, AdminEmail, AdminName;

	public conf(HttpServletRequest request) throws IOException
	{
		Properties settings = new Properties();
		try (InputStream in = conf.class.getResourceAsStream("conf.properties"))
		{
			settings.load(in);
		}
		JdbcDriver = settings.getProperty("JdbcDriver");
		ConnectStr = settings.getProperty("ConnectStr");
		DBName = settings.getProperty("DBName");
		DBPassword = settings.getProperty("DBPassword");
		ImageBase = settings.getProperty("ImageBase");
		ServerURLBase = settings.getProperty("ServerURLBase");
		AdminEmail = settings.getProperty("AdminEmail");
		AdminName = settings.getProperty("AdminName");
	}
}
