/*
 * Stores per-user key/value text in the controlesessao table (iduser, campo, dados, data) of the
 * SMARTPORTAL pool. setData first calls getDataString to see whether the key exists. It then
 * updates or inserts the row and stamps data with SYSDATE(). Reads return the dados column as text
 * or as int. Each method borrows and frees its own connection, so setData holds two at once while
 * it checks.
 */
package Utilitarios;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class trataSessao {
  private static trataSessao instance=null;
  private static int numclientes =0;

  public static synchronized trataSessao getInstance()  {
    if (instance == null) {
      instance = new trataSessao();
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
 * An existing value is overwritten; otherwise a row is inserted. A null sDados is stored as the
 * text "null", because String.valueOf(Object) renders null that way. Returns true only after the
 * write ran, and false on any exception or cleanup failure.
 */
public boolean setData(int iCodUser,String sChave,String sDados){
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();

      con = cm.getConnection("SMARTPORTAL","trataSessao.setData");

  boolean retorno=false;
  PreparedStatement query = null;
  
  try {
    
      String sSQL="";
      
      // Existence means getDataString returned non-null. A stored null dados and a read error both
      // look like a missing key and lead to an insert.
      if (getDataString(iCodUser, sChave)!=null){
        sSQL="Update controlesessao set dados = ?, data = SYSDATE() where campo = ? and iduser=?";
        query = con.prepareStatement(sSQL);
        query.setString(1, String.valueOf(sDados));
        query.setString(2, String.valueOf(sChave));
        query.setInt(3, iCodUser);
      }else{
        sSQL="Insert into controlesessao (iduser,campo,dados,data) values (?,?,?,SYSDATE())";
        query = con.prepareStatement(sSQL);
        query.setInt(1, iCodUser);
        query.setString(2, String.valueOf(sChave));
        query.setString(3, String.valueOf(sDados));
      }
      
      query.executeUpdate();
      query.close();
      retorno=true;

  }catch (Exception ex){
    System.out.println("trataSessao.ItemCategoriaProduto"+ex);
    
  }finally{
      
  try{
      if (query != null) query.close();
      cm.freeConnection("SMARTPORTAL",con,"trataSessao.setData");
  }catch (Exception ex){
      System.out.println("trataSessao.setData"+ex);
      retorno= false;
  } 
  }

  return retorno;

}

/**
 * Integer overload: the number is stored as its decimal text, so 42 becomes "42" and both
 * getDataInt and getDataString can read it.
 */
public boolean setData(int iCodUser,String sChave,int iDados){
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();

      con = cm.getConnection("SMARTPORTAL","trataSessao.setData");

  boolean retorno=false;
  PreparedStatement query = null;
  
  try {
    
      String sSQL="";
      
      if (getDataString(iCodUser, sChave)!=null){
        sSQL="Update controlesessao set dados = ?, data = SYSDATE() where campo = ? and iduser =?";
        query = con.prepareStatement(sSQL);
        query.setString(1, String.valueOf(iDados));
        query.setString(2, String.valueOf(sChave));
        query.setInt(3, iCodUser);
      }else{
        sSQL="Insert into controlesessao (iduser,campo,dados,data) values (?,?,?,SYSDATE())";
        query = con.prepareStatement(sSQL);
        query.setInt(1, iCodUser);
        query.setString(2, String.valueOf(sChave));
        query.setString(3, String.valueOf(iDados));
      }
      
      query.executeUpdate();
      query.close();
      retorno=true;

  }catch (Exception ex){
    System.out.println("trataSessao.setData"+ex);
      retorno=false;
  }finally{
      
  try{
      if (query != null) query.close();
      cm.freeConnection("SMARTPORTAL",con,"trataSessao.setData");
  }catch (Exception ex){
      System.out.println("trataSessao.setData"+ex);
      retorno= false;
  } 
  }

  return retorno;

}

/**
 * Returns the dados text of the first matching row. It returns null when there is no row, when a
 * query error occurs (which is printed) or when freeing the connection fails.
 */
public String getDataString(int iCodUser,String sChave){
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();

      con = cm.getConnection("SMARTPORTAL","trataSessao.getDataString");

  String sCod=null;
  PreparedStatement query = null;
  
  try {

      query = con.prepareStatement("Select dados from controlesessao where campo = ? and iduser =?");
      query.setString(1, String.valueOf(sChave));
      query.setInt(2, iCodUser);
      
      ResultSet rs=query.executeQuery();

      if (rs.next()) {
        sCod=rs.getString("dados");
      }

      rs.close();
      query.close();
      

  }catch (Exception ex){
    System.out.println("trataSessao.setData"+ex);
  }finally{
      
  try{
      if (query != null) query.close();
      cm.freeConnection("SMARTPORTAL",con,"trataSessao.getDataString");
  }catch (Exception ex){
      System.out.println("trataSessao.getDataString"+ex);
      return null;
  } 
  }

  return sCod;

}

/**
 * Reads the same column as getDataString, but through ResultSet.getInt, so a stored "42" comes
 * back as 42. Returns 0 when no row exists, when the column is SQL NULL, on query errors or when
 * freeing fails.
 */
public int getDataInt(int iCodUser,String sChave){
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();

      con = cm.getConnection("SMARTPORTAL","trataSessao.getDataInt");

  int iCod=0;
  PreparedStatement query = null;
  
  try {

      query = con.prepareStatement("Select dados from controlesessao where campo = ? and iduser =?");
      query.setString(1, String.valueOf(sChave));
      query.setInt(2, iCodUser);
      
      ResultSet rs=query.executeQuery();

      if (rs.next()) {
        iCod=rs.getInt("dados");
      }

      rs.close();
      query.close();
      

  }catch (Exception ex){
    System.out.println("trataSessao.ItemCategoriaProduto"+ex);
  }finally{
      
  try{
      if (query != null) query.close();
      cm.freeConnection("SMARTPORTAL",con,"trataSessao.getDataInt");
  }catch (Exception ex){
      System.out.println("trataSessao.getDataInt"+ex);
      return 0;
  } 
  }

  return iCod;

}

}
