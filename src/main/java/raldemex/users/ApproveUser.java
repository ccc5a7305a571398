/*
 * Handles a GET request that records a user's approval. It reads the caller's id from the session
 * attribute "me" and checks the caller's role through UserCheck. It then runs one parameterized
 * update that sets approved_date for the row whose oracle_uid equals the uid parameter, and writes
 * a text outcome or error message to the response.
 */
package raldemex.users;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.encoder.Encode;

public class ApproveUser extends HttpServlet {
  public void doGet(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException {
     res.setContentType("text/html");
     PrintWriter out = res.getWriter();
      // The new conf object is discarded; it is built from the request before the static conf
      // settings below are read.
      new conf(req);
     String me = (String) req.getSession().getAttribute("me");
     UserCheck user = new UserCheck(me);
     String uid = req.getParameter("uid");
     Connection con = null;
     try{  //check the previliege
        // Any non-zero result from UserRole(1) ends the request here, before a connection is
        // opened, so the table is never touched.
        if((user.UserRole(1) != 0)){
           out.println("You have no this privilege!");
            return;
       }
         Class.forName(conf.JdbcDriver);
         con = DriverManager.getConnection(conf.ConnectStr,conf.DBName,conf.DBPassword);
          PreparedStatement stmt=con.prepareStatement("update users set approved_date = sysdate where oracle_uid = ?");
          stmt.setString(1, uid);
          // executeUpdate returns the count of changed rows; only exactly 1 prints the approved
          // message, and any other count, such as 0 for an unknown uid, takes the else branch.
          if(stmt.executeUpdate() == 1) out.println("User: "+Encode.forHtml(uid)+" has been approved!");
          else out.println("User: "+Encode.forHtml(uid)+" does not exist!");
     }
     catch(ClassNotFoundException e) {
            out.println("Couldn't load database driver: " + e.getMessage());
     }
     catch (SQLException e) {
          out.println(e.getMessage());

      }
      catch(Exception e){
             out.println(e.getMessage());

      }
      finally {
        // Runs on every path; con is still null after the early privilege return, so nothing is
        // closed then, and close failures are ignored.
        try { if(con != null) con.close(); } catch (SQLException e) {}
      }
  }
}
