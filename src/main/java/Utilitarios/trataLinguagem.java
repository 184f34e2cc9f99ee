/*
 * Translates a text for an owner with two lookups in the traducao table over a pooled SMARTPORTAL
 * connection. The first finds the item id of the given text, and the second fetches the text of
 * that item in the requested language. Callers share one instance from getInstance, which counts
 * them, while release only lowers the count.
 */
package Utilitarios;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class trataLinguagem
{
    private static trataLinguagem instance;
    private static int numclientes = 0;

    
    public static synchronized trataLinguagem getInstance()
    {
        if (instance == null)
        {
            instance = new trataLinguagem();
        }
        numclientes++;
        return instance;
    }

    /**
     * Only lowers the count; the shared instance is kept even when it reaches zero.
     */
    public synchronized void release()
    {
        numclientes--;
        if (numclientes != 0)
        {
            return;
        }
    }

    /**
     * Returns the translation, or an empty string when no row matches or a step fails; errors are
     * printed, not thrown.
     */
    public String pegaTraducao(String texto, int id_idioma, int id_proprietario)
    {
        DBConnectionManager connMgr = DBConnectionManager.getInstance();
        Connection conn = connMgr.getConnection("SMARTPORTAL","trataLinguagem.pegaTraducao");
        String retorno = "";
        Statement stmt = null;
        PreparedStatement pstmt = null;

        try
        {

            stmt = conn.createStatement();

            String Query = "Select id_item from traducao where texto = ? and id_proprietario = ?";
            pstmt = conn.prepareStatement(Query);
            pstmt.setString(1, texto);
            pstmt.setInt(2, id_proprietario);
            ResultSet rs = pstmt.executeQuery();
            int id_item = 0;

            // When the text is not found, id_item stays 0, so the second query searches for item
            // 0.
            if (rs.next())
            {
                id_item = rs.getInt("id_item");
            }
            pstmt.close();

            Query = "Select texto from traducao where id_item = " + id_item + " and " +
                    "id_proprietario=" + id_proprietario + " and " +
                    "id_idioma = " + id_idioma;
            rs = stmt.executeQuery(Query);
            if (rs.next())
            {
                retorno = rs.getString("texto");
            }

            rs.close();
            stmt.close();
            
        }
        catch (Exception e)
        {
            System.out.println("trataLinguagem.ItemCategoriaProduto" + e);
        }
        finally
        {
            try
            {
                // Closed and freed in finally so the connection is returned on both success and error.
                if (pstmt != null) pstmt.close();
                if (stmt != null) stmt.close();
                connMgr.freeConnection("SMARTPORTAL", conn,"trataLinguagem.pegaTraducao");
            }
            catch (Exception e)
            {
                System.out.println("trataLinguagem.pegaTraducao" + e);
                // An error while closing or freeing makes the method return an empty string even
                // if a translation was found.
                return "";
            }
        }
        return retorno;
    }

}
