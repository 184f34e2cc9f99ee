/*
 * Resolves an image id to the file name stored in imagem.arquivo, through a singleton whose
 * getInstance and release keep numclientes as a count of holders. The lookup borrows a SMARTPORTAL
 * connection and hands it back in finally.
 */
package Imagem;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorImagem
{
	private static servidorImagem instance = null;
	private static int numclientes = 0;

	public static synchronized servidorImagem getInstance()
	{
		if (instance == null)
		{
			instance = new servidorImagem();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** The image's file name, or "" for an unknown id. */
	public String retornarArquivoImagem(int idImagem)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorImagem.retornarArquivoImagem");
		String sArquivo = "";
		try
		{
			PreparedStatement stm = con.prepareStatement("select arquivo from imagem where id=?");
			stm.setInt(1, idImagem);
			ResultSet rs = stm.executeQuery();
			// Without a row, or when the query throws, sArquivo keeps "", so "" means either no
			// such image or a failed query.
			if (rs.next())
				sArquivo = rs.getString("arquivo");
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorImagem.retornarArquivoImagem" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorImagem.retornarArquivoImagem");
		}
		return sArquivo;
	}
}
