/*
 * Keeps a shared, in-memory list of connected users, created by the first getInstance. Conectou
 * adds a record filled from servidorUsuario after dropping any earlier record with the same id,
 * and retornarConectados returns the list itself.
 */
package Utilitarios;

import Usuarios.servidorUsuario;

import java.util.Calendar;
import java.util.Vector;

public class servidorConexoes
{
	private static servidorConexoes instance = null;
	private static Vector oConectados;
	private static int numclientes;

	public static synchronized servidorConexoes getInstance()
	{
		if(instance == null) 
		{
			instance = new servidorConexoes();
			oConectados = new Vector();
		}		
		numclientes++;
		return instance;
	}
	public synchronized void release()
	{
		numclientes--;
		if (numclientes == 0)
		{
		}
	}
	public synchronized void Conectou(int iId)
	{
		// Date and time are cut by position from the locale-formatted timestamp, characters 0 to 9
		// as date and 11 to 18 as time; a shorter string makes substring throw.
		String sAux = Calendar.getInstance().getTime().toLocaleString();
		dadosConectados oDadosConectados = new dadosConectados();
		oDadosConectados.setId(iId);
		oDadosConectados.setData(sAux.substring(0,10));
		oDadosConectados.setHora(sAux.substring(11,19));
		servidorUsuario oServidorUsuario = servidorUsuario.getInstance();
		oDadosConectados.setEmpresa(oServidorUsuario.retornarNomeEmpresaUsuario(iId));
		oDadosConectados.setNome(oServidorUsuario.retornarNomeUsuario(iId));
		Desconectou(iId);
		oServidorUsuario.release();
		oConectados.addElement(oDadosConectados);
	}
	public synchronized void Desconectou(int iId)
	{
		dadosConectados oDadosConectados;
		for (int iPosicao = 0; iPosicao < oConectados.size();iPosicao++)
		{
			oDadosConectados = (dadosConectados)oConectados.elementAt(iPosicao);
			if (iId == oDadosConectados.getId())
			oConectados.remove(iPosicao--);
		}
	}
	public Vector retornarConectados()
	{
		return oConectados;
	}
}
