/*
 * Carries the destination of one notice; servidorNotificacao stores it as notificacao.destino.
 */
package Notificacoes;

public class dadosNotificacao
{
	private String sDestino = "";
	public String getDestino()
	{
		return sDestino;
	}
	public void setDestino(String valor)
	{
		sDestino = valor;
	}
}
