package Notificacoes;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Notice models (modelonotificacao) and the record of each notice sent (notificacao). Created
 * with new; each instance counts as one holder until release.
 */
public class servidorNotificacao
{
	private static int numclientes = 0;

	public servidorNotificacao()
	{
		synchronized (servidorNotificacao.class)
		{
			numclientes++;
		}
	}

	public void release()
	{
		synchronized (servidorNotificacao.class)
		{
			numclientes--;
		}
	}

	/** HTML of the model, with ${empresa} where the company goes; null for an unknown model. */
	public String retornaConteudoModelo(int idModelo)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorNotificacao.retornaConteudoModelo");
		String sConteudo = null;
		try
		{
			PreparedStatement stm = con.prepareStatement("select conteudo from modelonotificacao where id=?");
			stm.setInt(1, idModelo);
			ResultSet rs = stm.executeQuery();
			if (rs.next())
				sConteudo = rs.getString("conteudo");
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorNotificacao.retornaConteudoModelo" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorNotificacao.retornaConteudoModelo");
		}
		return sConteudo;
	}

	/** Stores one row for the recipient of a notice. */
	public boolean inserirItemNotificacao(dadosNotificacao dn, int iTipo, int iIdProprietario)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorNotificacao.inserirItemNotificacao");
		boolean bRetorno = false;
		try
		{
			PreparedStatement stm = con.prepareStatement("insert into notificacao (destino, tipo, id_proprietario, data) values (?,?,?,SYSDATE())");
			stm.setString(1, dn.getDestino());
			stm.setInt(2, iTipo);
			stm.setInt(3, iIdProprietario);
			stm.executeUpdate();
			stm.close();
			bRetorno = true;
		}
		catch (Exception e)
		{
			System.out.println("servidorNotificacao.inserirItemNotificacao" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorNotificacao.inserirItemNotificacao");
		}
		return bRetorno;
	}
}
