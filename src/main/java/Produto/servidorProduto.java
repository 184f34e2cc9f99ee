/*
 * Reads product data for one store through a counted singleton: a product's weight, and a product
 * checked against its owner before its current price is fetched. retornarItemProdutoRed joins
 * produto to categoriaproduto to confirm that the product's category belongs to idProprietario,
 * then takes a servidorPromocao instance, asks it for the price and releases it right away. Both
 * methods borrow a SMARTPORTAL connection and return it in finally.
 */
package Produto;

import Promocao.servidorPromocao;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorProduto
{
	private static servidorProduto instance = null;
	private static int numclientes = 0;

	public static synchronized servidorProduto getInstance()
	{
		if (instance == null)
		{
			instance = new servidorProduto();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** produto.peso, or "" for an unknown product. */
	public String retornarPesoProduto(int id)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorProduto.retornarPesoProduto");
		String sPeso = "";
		try
		{
			PreparedStatement stm = con.prepareStatement("select peso from produto where id=?");
			stm.setInt(1, id);
			ResultSet rs = stm.executeQuery();
			// The peso value is returned as stored text, without parsing. No row or an error gives
			// "".
			if (rs.next())
				sPeso = rs.getString("peso");
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorProduto.retornarPesoProduto" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorProduto.retornarPesoProduto");
		}
		return sPeso;
	}

	/**
	 * The product as the store idProprietario sells it (through its categoriaproduto), with the
	 * price servidorPromocao gives; a product of another store gives an empty dadosProduto.
	 */
	public dadosProduto retornarItemProdutoRed(int id, int idProprietario)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorProduto.retornarItemProdutoRed");
		dadosProduto dp = new dadosProduto();
		try
		{
			PreparedStatement stm = con.prepareStatement("select p.id from produto p, categoriaproduto c where p.id=? and c.id=p.id_categoriaproduto and c.id_proprietario=?");
			stm.setInt(1, id);
			stm.setInt(2, idProprietario);
			ResultSet rs = stm.executeQuery();
			if (rs.next())
			{
				// The price lookup runs while this method still holds its own connection, and
				// servidorPromocao borrows a second one. With no matching row it is never called,
				// and the promotional price stays "".
				servidorPromocao servPromocao = servidorPromocao.getInstance();
				dp.setPrecoPromocional(servPromocao.retornarPrecoProdutoEmPromocao(id));
				servPromocao.release();
			}
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorProduto.retornarItemProdutoRed" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorProduto.retornarItemProdutoRed");
		}
		return dp;
	}
}
