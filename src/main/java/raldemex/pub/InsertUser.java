/*
 * Registers a new training user when op is 0, or updates an existing one for any other op, writing
 * one row each to users, addresses and db_users in a single transaction. doPost checks the
 * passwords and required names before any database work, checks the session's user through
 * UserCheck, and settles the role to store. For a new user it also derives the id from the last
 * name and a sequence value. The three writes run in order on one connection with auto-commit off
 * and are committed only when each touched exactly one row. The finally block then rolls back and
 * closes, discarding anything not committed.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.encoder.Encode;

public class InsertUser extends HttpServlet
{
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
               throws ServletException, IOException
  {


    response.setContentType("text/html");
    PrintWriter out=response.getWriter();
    new conf(request);
    Connection con = null;
    try
    {

      String  pw1 = request.getParameter("passwd1");
      String pw2  = request.getParameter("passwd2");
      String passwd_got = "N";
      // on update a blank password keeps the stored one
      if(pw1.length()==0 & "0".equals(request.getParameter("op"))) {out.println("Please input your password!"); return;}
      // passwd_got holds Y by the time it is written to passwd_received, on every path that gets
      // past the blank-password check.
      passwd_got = "Y";
      // Collator.compare returns 0 when the two strings collate as equal under the default locale,
      // and only that result is accepted.
      Collator cpr = Collator.getInstance();
      if(cpr.compare(pw1,pw2) !=0 ) {
        out.println("Your Password Confirm is not the same as your password input! Please Input again!");
        return;
      }

      String modifier = "N/A";
      String oper_oracle_uid = "N/A";
      // The session attribute "me" names the caller; in the checks below, a UserRole(n) result of
      // 0 counts as holding role n.
      UserCheck user = new UserCheck((String) request.getSession().getAttribute("me"));
      // op 0 registers a new user, op 1 updates an existing one
      int op = (new Integer(request.getParameter("op"))).intValue();
      // For updates the target row comes from db_uid, and modifier records the caller for
      // modified_uid.
      if(op != 0) {
          modifier  = user.userid;
          oper_oracle_uid = request.getParameter("db_uid");
          // only the user himself and the administrator may update his information
          if(!oper_oracle_uid.equals(modifier) & (user.UserRole(1) != 0)) {out.println("You have no this privilege!");return;}}

      String ln = request.getParameter("lastname");
      // ln_len caps the id prefix at three characters: "Brown" gives 3 and "Li" gives 2.
      int ln_len = ln.length();
      if(ln.length()==0) {out.println("Please input register's last name!");return;}
      if(ln_len > 3) ln_len = 3;
      String fn = request.getParameter("firstname");
      if(fn.length()==0) {out.println("Please input register's first name!");return;}
      // These fields are passed to the database as received, with no checks.
      String midn = request.getParameter("middlename");
      String inst = request.getParameter("institution");
      String subm = request.getParameter("submitter");
      if(subm.length()==0) {out.println("Please input submitter's name!");return;}
      String msrc = request.getParameter("msrc");
      String st = request.getParameter("surtitle");
      String cs = request.getParameter("citizenship");
      String comp = request.getParameter("company");
      String usf = request.getParameter("us_company");
      String ui = request.getParameter("university");
      String ci = request.getParameter("contractor");
      String fgn = request.getParameter("foreign");
      String ars = request.getParameter("asylum");
      String gcs = request.getParameter("greencard");
      String trn = request.getParameter("temporary");
      String prn = request.getParameter("permanent");
      String rrn = request.getParameter("refugee");
      String oi = request.getParameter("org");
      String pr = request.getParameter("purpose");
      String sauth = request.getParameter("sponsor");
      String pos = request.getParameter("position");
      String capoc = request.getParameter("poc");
      String sr = request.getParameter("require");
      String addr = request.getParameter("address");
      String city = request.getParameter("city");
      String st1 = request.getParameter("state");
      String zip = request.getParameter("zip");
      String ctry = request.getParameter("country");
      String phone = request.getParameter("phone");
      String pext = request.getParameter("ext");
      String aphone = request.getParameter("alt_phone");
      String fax = request.getParameter("fax");
      String email = request.getParameter("email");
      String bdldg = request.getParameter("bld_addr");
      String nasaPOCN = request.getParameter("pocn");
      String aoc = request.getParameter("alt_poc");
      //The Db Users Info
      int role = (new Integer(request.getParameter("db_role"))).intValue();

      String uid; String ldSeq = null;
      Class.forName(conf.JdbcDriver);
      con = DriverManager.getConnection
        (conf.ConnectStr,
          conf.DBName, conf.DBPassword);
       // Auto-commit is off so the three writes below stand or fall together.
       con.setAutoCommit(false);
       Statement stms = con.createStatement();
       // only the administrator, or anyone while there is none, gives a role;
       // others register as Students and keep their own role on update
       ResultSet rsAdmins = stms.executeQuery("select count(*) from db_users where role = 1");
       rsAdmins.next();
       // Example: with one administrator row and a non-administrator caller, role becomes 4, or on
       // update 2 or 3 when the caller holds that role, with 3 winning if both apply; with no
       // administrator row, db_role is kept.
       if((rsAdmins.getInt(1) > 0) & (user.UserRole(1) != 0)) {
         role = 4;
         if(op != 0) for(int r = 2; r < 4; r++) if(user.UserRole(r) == 0) role = r;
       }
       rsAdmins.close();
       if(op == 0)  {
        // The next sequence value is fetched only for registrations; ldSeq stays null on updates,
        // where no write uses uid.
        ResultSet   rst = stms.executeQuery("select users_seq.nextval from dual");
        if(rst.next()) {
          ldSeq  = rst.getString(1);
       }
       rst.close();
       }
       // new user id: up to three letters of the last name plus the sequence number
       uid  = ln.substring(0,ln_len)+ldSeq;
     // The body tag is written before the outcome text, which follows as bare lines.
     out.println("<body bgcolor= \"#fffff2\">");
       int res1;
       String   sqlStrUsers ;
       String[] argsUsers;
       if(op == 0) {
           sqlStrUsers  =
          "insert into users (oracle_uid,institution,submitter,create_date,"+
          "valid_user,first_nam,last_nam,middle_nam,surtitle,citizenship,"+
          "company_nam,us_or_foreign,univ_nam,contractor,foreign_national,"+
          "asylum_num,green_card_num,temp_res_num,perm_res_num,refugee_num,"+
          "organization,passwd_received,purpose,spons_agency_uid,position,"+
          "poc_uid,special_reqs) values (?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
           // Arguments are positional and must match the placeholder order: 26 values for the
           // insert, with msrc bound to valid_user and sysdate filling create_date.
           argsUsers = new String[] {
          uid,inst,subm,msrc,fn,ln,midn,st,
          cs,comp,usf,ui,ci,fgn,ars,gcs,
          trn,prn,rrn,oi,passwd_got,pr,
          sauth,pos,capoc,sr};}
       else {
          sqlStrUsers =
          "update users set institution = ?,submitter = ?,"+
          "modified_date=sysdate,valid_user=?,first_nam="+
          "?,last_nam=?,middle_nam=?,surtitle="+
          "?,citizenship=?,company_nam=?,us_or_foreign="+
          "?,univ_nam=?,contractor=?,foreign_national="+
          "?,asylum_num=?,green_card_num=?,temp_res_num="+
          "?,perm_res_num=?,refugee_num=?,organization="+
          "?,passwd_received=?,purpose=?,spons_agency_uid="+
          "?,position=?,poc_uid=?,special_reqs="+
          "?,modified_uid=? where oracle_uid = ?";
          // The update has 27 placeholders, and the last two are the caller for modified_uid and
          // the target id in the where clause.
          argsUsers = new String[] {
          inst,subm,msrc,
          fn,ln,midn,st,
          cs,comp,
          usf,ui,ci,
          fgn,ars,gcs,
          trn,prn,rrn,
          oi,passwd_got,pr,
          sauth,pos,capoc,
          sr,modifier,oper_oracle_uid};
       }
       res1 = executeUpdate(con, sqlStrUsers, argsUsers);
       int res2;
       String sqlStrAdrs;
       String[] argsAdrs;
       if(op == 0) {
          // With no column list, the 14 values must follow the table's own column order, starting
          // with the new id.
          sqlStrAdrs =
             "insert into addresses values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
          argsAdrs = new String[] {
          uid,addr,city,st1,zip,ctry,phone,pext,aphone,
          fax,email,bdldg,nasaPOCN,aoc};
       }
       else {
          sqlStrAdrs =
          "update addresses set address=?,city=?,state="+
          "?,zip=?,country=?,phone=?,phone_ext="+
          "?,alt_phone=?,fax=?,email="+
          "?,bldg_address=?,poc=?,alt_poc="+
          "? where id = ?";
          // The address row is found by id, matched against the target db_uid.
          argsAdrs = new String[] {
          addr,city,st1,
          zip,ctry,phone,
          pext,aphone,fax,email,
          bdldg,nasaPOCN,aoc,
          oper_oracle_uid};
       }

       res2 = executeUpdate(con, sqlStrAdrs, argsAdrs);
       int res3;
       PreparedStatement stmDbUser;
       // db_users gets the id, password and role on insert; on update a blank password leaves the
       // stored one in place and only the role is set.
       if(op == 0) {
          stmDbUser= con.prepareStatement("insert into db_users values (?,?,?)");
          stmDbUser.setString(1, uid);
          stmDbUser.setString(2, pw1);
          stmDbUser.setInt(3, role);
       }
       else if(pw1.length()==0) {
           stmDbUser= con.prepareStatement("update db_users set role=? where db_id = ?");
           stmDbUser.setInt(1, role);
           stmDbUser.setString(2, oper_oracle_uid);
       }
       else {
           stmDbUser= con.prepareStatement("update db_users set passwd=?,role=? where db_id = ?");
           stmDbUser.setString(1, pw1);
           stmDbUser.setInt(2, role);
           stmDbUser.setString(3, oper_oracle_uid);
       }
       // The statement is closed even if the update throws.
       try {
          res3 = stmDbUser.executeUpdate();
       } finally {
          stmDbUser.close();
       }
       // The non-short-circuit & evaluates all three counts; for example, counts 1:0:1 from an
       // update matching no address row skip the commit and are printed in the failure line.
       boolean success = ((res1 == 1)&(res2 ==1)&(res3 ==1));
       if(success) con.commit();
       if(success)
        if(op == 0)
        out.println( "Thank you, "+Encode.forHtml(fn)+" "+Encode.forHtml(midn)+" "+Encode.forHtml(ln)+". You have registered as ASC Training user: "+Encode.forHtml(uid)+". After you are approved, we'll inform you!" );
        else
        out.println( Encode.forHtml(oper_oracle_uid)+"'s information has been updated!" );
      else
       out.println( "Something Wrong!---"+res1+":"+res2+":"+res3+"uid:"+Encode.forHtml(uid));



    }
    catch( ClassNotFoundException e )
    {
     out.println( "Can not load JDBC driver: " + e.getMessage() );
    }
  catch( SQLException e ) {
       // The database message is HTML-encoded before output.
       out.println( Encode.forHtml(e.getMessage()) ); ;}
  finally {
    // what was not committed is undone
    try { if(con != null) { con.rollback(); con.close(); } } catch( SQLException e ) {}
  }


 }

  // Runs an update with each placeholder bound, in order, to the given values
  private static int executeUpdate(Connection con, String sql, String[] args)
               throws SQLException
  {
    // Used for the users and addresses writes; it returns the number of rows changed and closes
    // the statement on every exit.
    PreparedStatement ps = con.prepareStatement(sql);
    try {
      // JDBC parameters are 1-based, so args[0] binds placeholder 1.
      for(int i=0; i<args.length; i++) ps.setString(i+1, args[i]);
      return ps.executeUpdate();
    } finally {
      ps.close();
    }
  }
}
