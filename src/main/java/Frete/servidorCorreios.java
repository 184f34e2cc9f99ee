/*
 * Reads a store's Correios fees for one service from fretecorreios, keyed by owner id and service
 * name together. Callers pair getInstance, which counts them in numclientes, with release.
 * retornarItemCorreios borrows a SMARTPORTAL connection, copies the first matching row's two fee
 * columns as text into a dadosCorreios and returns the connection in finally.
 */
package Frete;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorCorreios
{
	private static servidorCorreios instance = null;
	private static int numclientes = 0;

	public static synchronized servidorCorreios getInstance()
	{
		if (instance == null)
		{
			instance = new servidorCorreios();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/**
	 * The store's fees for one Correios service ("sedex", "sedex a cobrar", "sedex 10", "pac");
	 * with no row both stay "0.00".
	 */
	public dadosCorreios retornarItemCorreios(int idProprietario, String sServico)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorCorreios.retornarItemCorreios");
		dadosCorreios dc = new dadosCorreios();
		try
		{
			PreparedStatement stm = con.prepareStatement("select taxaporcentagem, taxareais from fretecorreios where id_proprietario=? and servico=?");
			stm.setInt(1, idProprietario);
			stm.setString(2, sServico);
			ResultSet rs = stm.executeQuery();
			// A missing row and a caught error both leave the defaults of "0.00", so a failed
			// lookup gives the same result as a store that charges nothing for that service.
			if (rs.next())
			{
				dc.setTaxaPorcentagem(rs.getString("taxaporcentagem"));
				dc.setTaxaReais(rs.getString("taxareais"));
			}
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorCorreios.retornarItemCorreios" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorCorreios.retornarItemCorreios");
		}
		return dc;
	}
}
