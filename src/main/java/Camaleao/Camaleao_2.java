/*
 * Maps a UF text to the id of its estado row through a lazily created singleton. Unlike the
 * servidor classes, getInstance keeps no count and there is no release, so callers simply take the
 * instance.
 */
package Camaleao;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Camaleao_2
{
	private static Camaleao_2 instance = null;

	public static synchronized Camaleao_2 getInstance()
	{
		if (instance == null)
		{
			instance = new Camaleao_2();
		}
		return instance;
	}

	/** Id of the estado row with this UF, or 0 when there is none. */
	public int retornarSiglaEstado(String sUF)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "Camaleao_2.retornarSiglaEstado");
		int iId = 0;
		try
		{
			PreparedStatement stm = con.prepareStatement("select id from estado where uf=?");
			stm.setString(1, sUF);
			ResultSet rs = stm.executeQuery();
			// If several estado rows share the UF, only the first row's id is used. The method
			// returns 0 both when nothing matches and when an error is caught.
			if (rs.next())
				iId = rs.getInt("id");
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("Camaleao_2.retornarSiglaEstado" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "Camaleao_2.retornarSiglaEstado");
		}
		return iId;
	}
}
