/*
 * Works out the price a product sells at today through a counted singleton that callers pair with
 * release.
 */
package Promocao;

import Utilitarios.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorPromocao
{
	private static servidorPromocao instance = null;
	private static int numclientes = 0;

	public static synchronized servidorPromocao getInstance()
	{
		if (instance == null)
		{
			instance = new servidorPromocao();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/**
	 * The price of a promotion of the product running today, else the product's own price, as
	 * comma-decimal text; "" for an unknown product.
	 */
	public String retornarPrecoProdutoEmPromocao(int idProduto)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorPromocao.retornarPrecoProdutoEmPromocao");
		String sPreco = "";
		try
		{
			// The inner select looks for a promocao of the product whose datainicio to datafim
			// range includes CURRENT_DATE, with both ends counted. limit 1 keeps a single price
			// when several match. coalesce falls back to produto.preco when none runs. For
			// example, a product priced 10,00 with a running promotion at 8,00 gives "8,00", and
			// the same product after datafim gives "10,00".
			PreparedStatement stm = con.prepareStatement("select coalesce((select pr.preco from promocao pr where pr.id_produto=p.id"
					+ " and CURRENT_DATE() between pr.datainicio and pr.datafim limit 1), p.preco) preco from produto p where p.id=?");
			stm.setInt(1, idProduto);
			ResultSet rs = stm.executeQuery();
			if (rs.next())
				sPreco = rs.getString("preco");
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorPromocao.retornarPrecoProdutoEmPromocao" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorPromocao.retornarPrecoProdutoEmPromocao");
		}
		return sPreco;
	}
}
