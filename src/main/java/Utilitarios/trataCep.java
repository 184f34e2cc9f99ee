/*
 * Looks up a postal code (CEP) across log_logradouro, log_localidade and log_bairro and packs
 * street, district, city, state, state id and a capital flag into a dadosCep. The connection comes
 * from DBConnectionManager through its three-argument getConnection and is returned in finally.
 * Camaleao_2 turns the state abbreviation into the id stored in the result. getInstance counts
 * callers, and release takes one off.
 */
package Utilitarios;

import Camaleao.Camaleao_2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class trataCep
{
     private static trataCep instance = null;
     private static int numclientes=0;
     
     public static synchronized trataCep getInstance()
     {
         if(instance == null)
         {
          instance = new trataCep();
         }
         numclientes++;
         return instance;
     }
     public synchronized void release()
     {
         numclientes--;
         if(numclientes != 0)return;
     }
     public dadosCep retornarDadosCep(String sCepI) 
     {
         DBConnectionManager cm = DBConnectionManager.getInstance();
         Connection con=null;
         con = cm.getConnection("SMARTPORTAL","trataCep.retornarDadosCep","correiosCon");
         // Dashes and dots are removed, so 12.345-678 is queried as 12345678.
         String sCep = sCepI.replace("-", "").replace(".", "");
         // City names checked against LOC_NO to set the capital flag; the comparison is exact,
         // accents and case included.
         String sCapitais = "São Paulo,Rio de Janeiro,Salvador,Fortaleza,Belo Horizonte,Brasília,Curitiba,Manaus,Recife,Porto Alegre,Belém,Goiânia,São Luís,Maceió,Teresina,Natal,Campo Grande,João Pessoa,Cuiabá,Aracaju,Florianópolis,Porto Velho,Macapá,Vitória,Rio Branco,Boa Vista,Palmas";
         dadosCep dcR = new dadosCep();
         Camaleao_2 cama = Camaleao_2.getInstance();
         PreparedStatement stmT = null;
         try
         {
           String sSQLT = "";
           // The district joined is the one referenced by BAI_NU_SEQUENCIAL_INI; if several rows
           // match, only the first is read.
           sSQLT = "select log_logradouro.CEP, log_logradouro.LOG_NOME, log_logradouro.UFE_SG, log_localidade.LOC_NO, log_bairro.BAI_NO  from log_logradouro log_logradouro, log_localidade log_localidade, log_bairro log_bairro  WHERE log_logradouro.cep=? and log_localidade.loc_nu_sequencial = log_logradouro.loc_nu_sequencial and log_bairro.BAI_NU_SEQUENCIAL = log_logradouro.BAI_NU_SEQUENCIAL_INI";
           stmT = con.prepareStatement(sSQLT);
           stmT.setString(1, sCep);
           ResultSet rsT = stmT.executeQuery();
           if (rsT.next()) 
           {
               // The whole name between commas, so "Paulo" alone is not taken for "São Paulo".
               if((","+sCapitais+",").indexOf(","+rsT.getString("LOC_NO")+",")>-1)
                   dcR.setSCapital("S");
               else
                   dcR.setSCapital("N");
               dcR.setSBairro(rsT.getString("BAI_NO"));
               dcR.setSMunicipio(rsT.getString("LOC_NO"));
               dcR.setSUF(rsT.getString("UFE_SG"));
               dcR.setSCep(rsT.getString("CEP"));
               dcR.setSLogradouro(rsT.getString("LOG_NOME"));
               // The state id comes from Camaleao_2 using the same UFE_SG value stored in setSUF.
               dcR.setIIdUF(cama.retornarSiglaEstado(rsT.getString("UFE_SG")));
           }
           rsT.close();
           stmT.close();
         }
         catch(Exception e)
         {
            System.out.println("trataCep.retornarDadosCep"+e);
            dcR = null;
         }
         finally
         {
          try
          {
             if (stmT != null) stmT.close();
             cm.freeConnection("SMARTPORTAL", con,"trataCep.retornarDadosCep");
          }  
          catch(Exception e)
          {
            System.out.println("trataCep.retornarDadosCep"+e);
            // Null is returned when the query or freeing the connection fails; a CEP that is
            // not found gives an empty dadosCep.
            return null;
          }
        }
        return dcR;
    }
}
