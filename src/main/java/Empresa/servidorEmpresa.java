/*
 * Looks up a company's site settings in configsite through a counted singleton: getInstance raises
 * numclientes and release lowers it, so each taker pairs the two. retornarConfigSite borrows a
 * SMARTPORTAL connection, copies the first matching row into a dadosSite and returns the
 * connection in finally.
 */
package Empresa;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorEmpresa
{
	private static servidorEmpresa instance = null;
	private static int numclientes = 0;

	public static synchronized servidorEmpresa getInstance()
	{
		if (instance == null)
		{
			instance = new servidorEmpresa();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** Logo, address and title of the company's site (configsite); empty when there is none. */
	public dadosSite retornarConfigSite(int idCliente)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorEmpresa.retornarConfigSite");
		dadosSite ds = new dadosSite();
		try
		{
			// The id passed in is matched against configsite.id_proprietario, so idCliente here is
			// the owning company's id, not a configsite id.
			PreparedStatement stm = con.prepareStatement("select id_logo, url, titulosite from configsite where id_proprietario=?");
			stm.setInt(1, idCliente);
			ResultSet rs = stm.executeQuery();
			if (rs.next())
			{
				ds.setIdLogo(rs.getInt("id_logo"));
				ds.setURL(rs.getString("url"));
				ds.setTituloSite(rs.getString("titulosite"));
			}
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorEmpresa.retornarConfigSite" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorEmpresa.retornarConfigSite");
		}
		return ds;
	}
}
