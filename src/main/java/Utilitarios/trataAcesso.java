/*
 * Keeps per-company access counters in the SMARTPORTAL database and reads them back as display
 * strings. Each method borrows a connection from DBConnectionManager, runs its statements, and
 * hands the connection back in a finally block. Daily hits go to controleacesso, keyed by company
 * and date. Monthly product hits go to controleacessoproduto, keyed by company, product, month and
 * year. The read methods format controleacesso rows as "date: count" strings, using trataData for
 * the date text. getInstance counts each caller in numclientes, and release takes one off.
 */
package Utilitarios;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class trataAcesso
{
     private static trataAcesso instance;
     /**
      * Count of getInstance calls minus release calls.
      */
     private static int numclientes=0;
     
     /**
      * Creates the single shared instance on the first call; being static synchronized keeps two
      * first callers from each creating one.
      */
     public static synchronized trataAcesso getInstance()
     {
         if(instance == null)
         {
          instance = new trataAcesso();
         }
         numclientes++;
         return instance;
     }
     public synchronized void release()
     {
         numclientes--;
         if(numclientes != 0)return;
     }
     public boolean InsertAcesso(int idEmpresa) 
     {
         DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataAcesso.InsertAcesso");
         try
         {
           String sSQL = "";
           // Checks whether today's row already exists for the company, so the next step either
           // increments it or creates it.
           String sSQLT = "Select icont from controleacesso where data=CURRENT_DATE() and idempresa="+idEmpresa;
           Statement stmT = con.createStatement();
           ResultSet rsT = stmT.executeQuery(sSQLT);
           // Example: the first access of the day inserts icont 1 with the current time; a third
           // access finds the row, sets icont from 2 to 3 and refreshes hora.
           if (rsT.next())
               sSQL = "Update controleacesso set icont=icont+1, hora=CURRENT_TIME() where data=CURRENT_DATE() and idempresa="+idEmpresa;
           else 
               sSQL = "Insert into controleacesso (idempresa,data,icont,hora) values ("+idEmpresa+",CURRENT_DATE(),1,CURRENT_TIME())";
           // The result set is closed before the same Statement is reused for the update.
           rsT.close();
           stmT.executeUpdate(sSQL);
           stmT.close();
         }
         catch(Exception e)
         {
           // A failed query or update is only printed; the method still returns true unless
           // freeing the connection also throws.
           System.out.println("trataAcesso.InsertAcesso"+e);
         }
         finally
         {
          try
          {
             // The finally block hands the pooled connection back on every path, under the same
             // caller name it was taken with.
             cm.freeConnection("SMARTPORTAL", con,"trataAcesso.InsertAcesso");
          }  
          catch(Exception e)
          {
            System.out.println("trataAcesso.InsertAcesso"+e);
            return false;
          }
        }
        return true;
    }
    public boolean inserirAcessoProduto(int idEmpresa, int idProduto)
    {
         DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataAcesso.inserirAcessoProduto");
         try
         {
           String sSQL = "";
           // Product hits are grouped per calendar month: the row is matched on the month and year
           // of today's date, so the first access in a new month inserts a fresh row with icont 1.
           String sSQLT = "Select icont from controleacessoproduto where mes = month(CURRENT_DATE()) and ano = year(CURRENT_DATE()) and id_produto="+idProduto+" and idempresa="+idEmpresa;
           Statement stmT = con.createStatement();
           ResultSet rsT = stmT.executeQuery(sSQLT);
           if (rsT.next())
               sSQL = "Update controleacessoproduto set icont=icont+1 where mes = month(CURRENT_DATE()) and ano = year(CURRENT_DATE()) and id_produto="+idProduto+" and idempresa="+idEmpresa;
           else 
               sSQL = "Insert into controleacessoproduto (idempresa,mes,ano,icont,id_produto) values ("+idEmpresa+",month(CURRENT_DATE()),year(CURRENT_DATE()),1,"+idProduto+")";
           rsT.close();
           stmT.executeUpdate(sSQL);
           stmT.close();
         }
         catch(Exception e)
         {
           System.out.println("trataAcesso.inserirAcessoProduto"+e);
         }
         finally
         {
          try
          {
             cm.freeConnection("SMARTPORTAL", con,"trataAcesso.inserirAcessoProduto");
          }  
          catch(Exception e)
          {
            System.out.println("trataAcesso.inserirAcessoProduto"+e);
            return false;
          }
        }
        return true;
    }
    public Vector retornarAcessosEmpresa(int idEmpresa)
    {
         DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataAcesso.retornarAcessosEmpresa");
         Vector vAcessos = new Vector();
         trataData tData = trataData.getInstance();
         try
         {
           String sSQLT = "";
           // Newest first, and limit 0,10 keeps only the ten most recent days for the company.
           sSQLT = "Select data,icont from controleacesso where idempresa="+idEmpresa+" order by data desc limit 0,10";           
           Statement stmT = con.createStatement();
           ResultSet rsT = stmT.executeQuery(sSQLT);
           while (rsT.next()) 
           {
               // Each entry is the date reformatted by trataData, then a colon and the day's
               // count, e.g. a row with icont 5 becomes the formatted date followed by ": 5".
               vAcessos.addElement(tData.retornarDataPadraoInterface(rsT.getString("data"))+": "+rsT.getString("icont"));
           }
           rsT.close();
           stmT.close();
           tData.release();
         }
         catch(Exception e)
         {
           System.out.println("trataAcesso.retornarAcessosEmpresa"+e);
         }
         finally
         {
          try
          {
             cm.freeConnection("SMARTPORTAL", con,"trataAcesso.retornarAcessosEmpresa");
          }  
          catch(Exception e)
          {
            System.out.println("trataAcesso.retornarAcessosEmpresa"+e);
          }
        }
        return vAcessos;
    }
    public Vector retornarAcessosPorEmpresaNoDia()
    {
         DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataAcesso.retornarAcessosEmpresa");
         Vector vAcessos = new Vector();
         trataData tData = trataData.getInstance();
         try
         {
           String sSQLT = "";
           // Joins today's counters with cliente to get each company's razaosocial, busiest
           // company first; companies with no access today do not appear.
           sSQLT = "Select ca.data,ca.icont,c.razaosocial from controleacesso ca, cliente c where ca.idempresa=c.id and ca.data=CURRENT_DATE() order by icont desc";           
           Statement stmT = con.createStatement();
           ResultSet rsT = stmT.executeQuery(sSQLT);
           while (rsT.next()) 
           {
               vAcessos.addElement(rsT.getString("razaosocial") +" : "+rsT.getString("icont"));
           }
           rsT.close();
           stmT.close();
           tData.release();
         }
         catch(Exception e)
         {
           System.out.println("trataAcesso.retornarAcessosPorEmpresaNoDia"+e);
         }
         finally
         {
          try
          {
             cm.freeConnection("SMARTPORTAL", con,"trataAcesso.retornarAcessosPorEmpresaNoDia");
          }  
          catch(Exception e)
          {
            System.out.println("trataAcesso.retornarAcessosPorEmpresaNoDia"+e);
          }
        }
        return vAcessos;
    
    }
    public int retornarTotalAcessosEmpresa(int idEmpresa)
    {
         DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataAcesso.retornarTotalAcessosEmpresa");
         // Stays 0 if the query fails.
         int iT = 0;
         try
         {
           String sSQLT = "";
           // Sums every day's count for the company; with no rows the sum is SQL NULL, which
           // getInt reads as 0.
           sSQLT = "Select sum(icont) icont from controleacesso where idempresa="+idEmpresa;
           Statement stmT = con.createStatement();
           ResultSet rsT = stmT.executeQuery(sSQLT);
           if (rsT.next()) 
           {
               iT = rsT.getInt("icont");
           }
           rsT.close();
           stmT.close();
         }
         catch(Exception e)
         {
           System.out.println("trataAcesso.retornarTotalAcessosEmpresa"+e);
         }
         finally
         {
          try
          {
             cm.freeConnection("SMARTPORTAL", con,"trataAcesso.retornarTotalAcessosEmpresa");
          }  
          catch(Exception e)
          {
            System.out.println("trataAcesso.retornarTotalAcessosEmpresa"+e);
          }
        }
        return iT;
    }
    public Vector retornarPesquisaAcesso(int idEmpresa,String dtInicial,String dtFinal)
    {
        DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataAcesso.retornarPesquisaAcesso");
         Vector vAcessos = new Vector();
         trataData tDados = trataData.getInstance();
         String sDtInicial = new String();
         String sDtFinal = new String();
         // An empty dtInicial means no date filter, so all of the company's rows come back in date
         // order; only dtInicial's length is checked, so dtFinal is converted whenever dtInicial
         // is given.
         if ( dtInicial.length() > 0)
         {
             sDtInicial = tDados.retornarDataPadraoBanco(dtInicial);
             sDtFinal = tDados.retornarDataPadraoBanco(dtFinal);
         }
         // Parameter 1 is always the company; the date clause adds parameters 2 and 3 under the
         // same length test used when binding, so placeholders and setString calls stay in step.
         String sSql = "select * from controleacesso where idempresa=?";
         if ( dtInicial.length() > 0)
         {
             sSql+=" and data >= ? and data <= ?";
         }
         sSql +=" order by data";
         try
         {
           PreparedStatement stmT = con.prepareStatement(sSql);
           stmT.setInt(1, idEmpresa);
           if ( dtInicial.length() > 0)
           {
               // valorData removes one pair of surrounding single quotes if present, since a bound
               // parameter carries the bare date text.
               stmT.setString(2, valorData(sDtInicial));
               stmT.setString(3, valorData(sDtFinal));
           }
           ResultSet rsT = stmT.executeQuery();
           while (rsT.next()) 
           {
                vAcessos.addElement(tDados.retornarDataPadraoInterface(rsT.getString("data"))+": "+rsT.getString("icont"));
                
           }
           tDados.release();
           rsT.close();
           stmT.close();
         }
         catch (Exception e)
         { 
             System.out.println("trataAcesso.retornarPesquisaAcesso:"+e); 
         }
         finally
         {
          try
          {
             cm.freeConnection("SMARTPORTAL", con,"trataAcesso.retornarPesquisaAcesso");
          } 
          catch (Exception e) 
          {
              // Null is returned only when freeing the connection fails; a query failure still
              // returns the vector built so far, possibly empty.
              System.out.println("trataAcesso.retornarPesquisaAcesso:"+e); return null;
          }
        }
        return vAcessos;
    }
    /**
     * Returns the text between a leading and a trailing single quote, e.g. 'x' gives x; null, a
     * lone quote or unquoted text come back unchanged.
     */
    private static String valorData(String sData)
    {
        if (sData != null && sData.length() >= 2 && sData.startsWith("'") && sData.endsWith("'"))
            return sData.substring(1, sData.length() - 1);
        return sData;
    }
}
