/*
 * Holds only an order's agent id, which stays 0 until servidorPedido.retornarPedido finds the
 * order.
 */
package Pedido;

public class dadosPedido
{
	private int iId_Agente = 0;
	public int getId_Agente()
	{
		return iId_Agente;
	}
	public void setId_Agente(int valor)
	{
		iId_Agente = valor;
	}
}
