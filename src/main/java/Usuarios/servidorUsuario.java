package Usuarios;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Portal users (table usuario); each belongs to one company, a cliente row.
 */
public class servidorUsuario
{
	private static servidorUsuario instance = null;
	private static int numclientes = 0;

	public static synchronized servidorUsuario getInstance()
	{
		if (instance == null)
		{
			instance = new servidorUsuario();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** The user's company (cliente id), or 0 for an unknown user. */
	public int retornarEmpresa(int idUsuario)
	{
		String sEmpresa = consultar("select id_cliente from usuario where id=?", idUsuario);
		return sEmpresa == null ? 0 : Integer.parseInt(sEmpresa);
	}

	public String retornarNomeUsuario(int idUsuario)
	{
		return consultar("select nome from usuario where id=?", idUsuario);
	}

	/** cliente.razaosocial of the user's company. */
	public String retornarNomeEmpresaUsuario(int idUsuario)
	{
		return consultar("select c.razaosocial from usuario u, cliente c where u.id=? and c.id=u.id_cliente", idUsuario);
	}

	/** First column of the first row, or null when there is none or the query fails. */
	private String consultar(String sSQL, int iId)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorUsuario.consultar");
		String sRetorno = null;
		try
		{
			PreparedStatement stm = con.prepareStatement(sSQL);
			stm.setInt(1, iId);
			ResultSet rs = stm.executeQuery();
			if (rs.next())
				sRetorno = rs.getString(1);
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorUsuario.consultar" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorUsuario.consultar");
		}
		return sRetorno;
	}
}
