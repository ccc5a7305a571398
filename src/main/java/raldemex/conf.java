package raldemex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/*
	The settings of the Training System, read once from raldemex/conf.properties
*/

public class conf
{
	public static String JdbcDriver, ConnectStr, DBName, DBPassword, ImageBase, ServerURLBase, AdminEmail, AdminName;

	static
	{
		Properties settings = new Properties();
		try (InputStream in = conf.class.getResourceAsStream("conf.properties"))
		{
			settings.load(in);
		}
		catch (IOException e)
		{
			throw new ExceptionInInitializerError(e);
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

	// the servlets create one on each request; the settings are read once, when the class loads
	public conf(HttpServletRequest request)
	{
	}
}
