/*
 * Checks whether a URL can be opened and keeps hourly page-view counters in the controlepageview
 * table of the SMARTPORTAL pool. Each counter method borrows a connection from DBConnectionManager
 * and selects the row for its key. It then increments that row or inserts one with a count of 1,
 * and frees the connection in finally. getInstance and release share one instance and only count
 * callers.
 */
package Utilitarios;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class trataPageViews {
  private static trataPageViews instance=null;
  private static int numclientes =0;
  
  public static synchronized trataPageViews getInstance()  {
    if (instance == null) {
      instance = new trataPageViews();
    }
    numclientes++;

    return instance;
  }
  
  public synchronized void release() {
    if (--numclientes != 0)  {
      return;
    }


  }  

/**
 * True when the connection yields an input stream; the stream is closed at once without reading.
 * Any exception, such as a malformed address or an unreachable host, is printed and gives false.
 */
public boolean verificaDisponibilidadeURL(String sEndereco){
     URL url = null;
    InputStream inS = null;
    
try {
      url = new URL(sEndereco);
      inS = url.openConnection().getInputStream();
      inS.close();
      
      return true;
    } catch (Exception e) {
      System.out.println("Exception - "+e);
    }

return false;
}

/**
 * The key is user, hour of day, company and component. The hour comes from the database clock
 * through extract(hour from timestamp 'now()'), and the key holds no date.
 */
public boolean InsertPageViewOLD(int iuserid, int lIdEmpresa,int idcomp){
Statement query=null;
boolean retorno=false;
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();


String sSQL="";

      con = cm.getConnection("SMARTPORTAL","trataPageViews.InsertPageView");
 
  try {
      
      sSQL="Select idUser from controlepageview where iduser="+iuserid+" and ihoradia=extract(hour from timestamp 'now()') and idempresa="+lIdEmpresa+" and idcomp="+idcomp; 
      query = con.createStatement();

      ResultSet rs=query.executeQuery(sSQL);

      // A matching row decides between incrementing icont and inserting a new row at 1. The same
      // Statement runs the write after the ResultSet is closed.
      if (rs.next()) {
        sSQL="Update controlepageview set icont=icont+1 where iduser="+iuserid+" and ihoradia=extract(hour from timestamp 'now()') and idempresa="+lIdEmpresa+" and idcomp="+idcomp; 
      
      } else {
        sSQL="Insert into controlepageview (iduser,ihoradia,idempresa,idcomp,icont) values ("+iuserid+",extract(hour from timestamp 'now()'),"+lIdEmpresa+","+idcomp+",1)"; 
      }

      rs.close();
      query.executeUpdate(sSQL);
      query.close();
      // Set only after the write succeeded. A failure while closing or freeing in finally turns it
      // back to false.
      retorno=true;


  }catch (Exception ex){
    System.out.println("trataPageViews.InsertPageView"+ex);
  }finally{
      
  try{
      if (query != null) query.close();
      cm.freeConnection("SMARTPORTAL",con,"trataPageViews.InsertPageView");
  }catch (Exception ex){
      System.out.println("trataPageViews.InsertPageView"+ex);

      retorno=false;
  } 
  }

  
  return retorno;
}

/**
 * Same counter without the user: the key is hour(now()), company and component, so views from all
 * users share one row per hour.
 */
public boolean InsertPageView(int iuserid, int lIdEmpresa,int idcomp){
Statement query=null;
boolean retorno=false;
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();


String sSQL="";

      con = cm.getConnection("SMARTPORTAL","trataPageViews.InsertPageView");
 
  try {
      
      sSQL="Select * from controlepageview where ihoradia=hour(now()) and idempresa="+lIdEmpresa+" and idcomp="+idcomp; 
      query = con.createStatement();

      ResultSet rs=query.executeQuery(sSQL);

      // Any row for this hour, company and component counts as a match; icont then rises by one
      // instead of a second row being inserted.
      if (rs.next()) {
        sSQL="Update controlepageview set icont=icont+1 where  ihoradia=hour(now()) and idempresa="+lIdEmpresa+" and idcomp="+idcomp; 
      
      } else {
        sSQL="Insert into controlepageview (ihoradia,idempresa,idcomp,icont) values (hour(now()),"+lIdEmpresa+","+idcomp+",1)"; 
      }

      rs.close();
      query.executeUpdate(sSQL);
      query.close();
      retorno=true;


  }catch (Exception ex){
    System.out.println("trataPageViews.InsertPageView"+ex);
  }finally{
      
  try{
      if (query != null) query.close();
      cm.freeConnection("SMARTPORTAL",con,"trataPageViews.InsertPageView");
  }catch (Exception ex){
      System.out.println("trataPageViews.InsertPageView"+ex);

      retorno=false;
  } 
  }

  
  return retorno;
}

}
