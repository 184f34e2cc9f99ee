/*
 * Answers two order questions from the database through a counted singleton: which agent an order
 * has, and what a user's cart at one store adds up to. Each method borrows a SMARTPORTAL
 * connection and returns it in finally. The cart total also takes the trataNumero singleton for
 * the whole loop and releases it in that same finally. Callers likewise pair getInstance with
 * release.
 */
package Pedido;

import Utilitarios.DBConnectionManager;
import Utilitarios.trataNumero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class servidorPedido
{
	private static servidorPedido instance = null;
	private static int numclientes = 0;

	public static synchronized servidorPedido getInstance()
	{
		if (instance == null)
		{
			instance = new servidorPedido();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/** The order's agent; an unknown id gives an empty dadosPedido. */
	public dadosPedido retornarPedido(int id)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorPedido.retornarPedido");
		dadosPedido dp = new dadosPedido();
		try
		{
			PreparedStatement stm = con.prepareStatement("select id_agente from pedido where id=?");
			stm.setInt(1, id);
			ResultSet rs = stm.executeQuery();
			if (rs.next())
				dp.setId_Agente(rs.getInt("id_agente"));
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorPedido.retornarPedido" + e);
		}
		finally
		{
			cm.freeConnection("SMARTPORTAL", con, "servidorPedido.retornarPedido");
		}
		return dp;
	}

	/**
	 * Sum of totalparcial over the user's cart at this store; the totals are comma-decimal text,
	 * so "12,50" and "7,50" give 20.0.
	 */
	public double retornarValorTotalPedidoCarrinho(int idUsuario, int idProprietario)
	{
		DBConnectionManager cm = DBConnectionManager.getInstance();
		Connection con = cm.getConnection("SMARTPORTAL", "servidorPedido.retornarValorTotalPedidoCarrinho");
		trataNumero tratadorNumero = trataNumero.getInstance();
		double dTotal = 0;
		try
		{
			PreparedStatement stm = con.prepareStatement("select totalparcial from carrinho where id_user=? and id_proprietario=?");
			stm.setInt(1, idUsuario);
			stm.setInt(2, idProprietario);
			ResultSet rs = stm.executeQuery();
			// Each row's text goes through trataNumero.retiraponto before Double.parseDouble. If
			// one value fails to parse, the exception ends the loop and the method returns the sum
			// of the rows before it. An empty cart gives 0.
			while (rs.next())
				dTotal += Double.parseDouble(tratadorNumero.retiraponto(rs.getString("totalparcial")));
			rs.close();
			stm.close();
		}
		catch (Exception e)
		{
			System.out.println("servidorPedido.retornarValorTotalPedidoCarrinho" + e);
		}
		finally
		{
			tratadorNumero.release();
			cm.freeConnection("SMARTPORTAL", con, "servidorPedido.retornarValorTotalPedidoCarrinho");
		}
		return dTotal;
	}
}
