/*
 * Reads one agente row by id into a dadosAgente through a shared, lazily created singleton.
 * Callers take the instance with getInstance, which also counts them in numclientes, and give it
 * back with release. retornarItemAgente borrows a SMARTPORTAL connection, runs one parameterised
 * select and returns the connection in finally.
 */
package Agente;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorAgente
{
	private static servidorAgente instance = null;
	private static int numclientes = 0;

	public static synchronized servidorAgente getInstance()
	{
		if (instance == null)
		{
			instance = new servidorAgente();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** Name and address of the agente row; an unknown id gives an empty dadosAgente. */
	public dadosAgente retornarItemAgente(int id)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorAgente.retornarItemAgente");
		dadosAgente da = new dadosAgente();
		try
		{
			PreparedStatement stm = con.prepareStatement("select nome, email from agente where id=?");
			stm.setInt(1, id);
			ResultSet rs = stm.executeQuery();
			// Only the first row is read. With no row, or after a caught error, the caller gets
			// the empty dadosAgente, whose name and email stay "".
			if (rs.next())
			{
				da.setNome(rs.getString("nome"));
				da.setEmail(rs.getString("email"));
			}
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorAgente.retornarItemAgente" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorAgente.retornarItemAgente");
		}
		return da;
	}
}
