/*
 * Reads a store's carrier fees from fretetransportadora through a counted singleton: getInstance
 * raises numclientes and release lowers it. retornarDadosTransportadora borrows a SMARTPORTAL
 * connection, copies the first row for the owner id into a dadosTransportadora and hands the
 * connection back in finally.
 */
package Transportadora;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorTransportadora
{
	private static servidorTransportadora instance = null;
	private static int numclientes = 0;

	public static synchronized servidorTransportadora getInstance()
	{
		if (instance == null)
		{
			instance = new servidorTransportadora();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** The store's carrier fees (fretetransportadora); with no row both stay "0.00". */
	public dadosTransportadora retornarDadosTransportadora(int idProprietario)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorTransportadora.retornarDadosTransportadora");
		dadosTransportadora dt = new dadosTransportadora();
		try
		{
			PreparedStatement stm = con.prepareStatement("select taxaporcentagem, taxareais from fretetransportadora where id_proprietario=?");
			stm.setInt(1, idProprietario);
			ResultSet rs = stm.executeQuery();
			// Only one row per owner is read, with no service key as there is for Correios. No row
			// or a caught error leaves both fees at "0.00", the same as a store with no fee.
			if (rs.next())
			{
				dt.setTaxaPorcentagem(rs.getString("taxaporcentagem"));
				dt.setTaxaReais(rs.getString("taxareais"));
			}
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorTransportadora.retornarDadosTransportadora" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorTransportadora.retornarDadosTransportadora");
		}
		return dt;
	}
}
