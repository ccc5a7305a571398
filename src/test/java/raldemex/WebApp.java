package raldemex;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;

/**
 * Starts the web app as mvn jetty:run does, from src/main/webapp with its web.xml, in embedded Jetty on a free port
 * (once for all tests), and sends GET and POST requests to it. Paths are taken from the context root, e.g.
 * "servlet/raldemex.pub.WelcomePage". Requests keep the session of the last login.
 */
public class WebApp {
    private static final CookieManager cookies = new CookieManager();
    private static String root, admin;

    private static synchronized String root() throws Exception {
        if (root == null) {
            Server server = new Server(0);
            WebAppContext app = new WebAppContext("src/main/webapp", "/");
            app.setParentLoaderPriority(true);
            server.setHandler(app);
            server.start();
            CookieHandler.setDefault(cookies);
            root = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
        }
        return root;
    }

    public static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL(root() + path).openConnection());
    }

    /** POSTs the given parameters, as name, value, name, value ... */
    public static String post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(root() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The fields that UserRegister's form sends (op 0), or ModifyUser's (op 1, for user db_uid) */
    public static String[] userForm(String op, String dbUid, String lastName, String firstName, String role) {
        return new String[] {"op", op, "db_uid", dbUid, "passwd1", "secret", "passwd2", "secret",
            "lastname", lastName, "firstname", firstName, "middlename", "", "institution", "Lab", "submitter", "Sam",
            "msrc", "N", "surtitle", "Dr.", "citizenship", "USA", "us_company", "Y", "contractor", "N", "foreign", "N",
            "db_role", role, "position", "Engineer", "email", lastName + "@lab.example", "city", "Biloxi", "state", "MS",
            "country", "USA"};
    }

    /** Registers a user through InsertUser, as the first administrator, and returns the id it prints */
    public static String register(String lastName, String role) throws Exception {
        login(admin());
        return registered(post("servlet/raldemex.pub.InsertUser", userForm("0", "", lastName, "Ann", role)));
    }

    /** The first administrator, who registered himself as Admin while there was none */
    public static synchronized String admin() throws Exception {
        if (admin == null) {
            login(null);
            admin = registered(post("servlet/raldemex.pub.InsertUser", userForm("0", "", "Root", "Ann", "1")));
        }
        return admin;
    }

    private static String registered(String page) {
        return find(page, "registered as ASC Training user: (\\S+)\\.");
    }

    /** Logs in through FrontPage as the user, or only ends the session with null */
    public static void login(String uid) throws Exception {
        cookies.getCookieStore().removeAll();
        if (uid != null)
            find(post("servlet/raldemex.pub.FrontPage", "uid", uid, "passwd", "secret"), "(Training System: )");
    }

    /** The first group of the pattern in the page, which must hold it */
    public static String find(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        Assert.assertTrue(page, m.find());
        return m.group(1);
    }

    /** The first column of the first row that the query gives */
    public static int number(String sql) throws Exception {
        try (Connection db = database()) {
            ResultSet rs = db.createStatement().executeQuery(sql);
            rs.next();
            return rs.getInt(1);
        }
    }

    /** The tests' database, as the settings name it */
    public static Connection database() throws Exception {
        new conf(null);
        return DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
    }
}
