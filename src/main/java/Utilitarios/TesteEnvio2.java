/*
 * Runs one test send through servidorEmail, printing a marker before and after the call, then
 * releases the instance.
 */
package Utilitarios;

import java.io.UnsupportedEncodingException;

public class TesteEnvio2
{

	public static void main(String[] args) throws UnsupportedEncodingException {
		servidorEmail se = servidorEmail.getInstance();
		System.out.println("111");
		se.enviaEmail("teste@remetente.example", "usuario@destino.example", "Qualasdasdquer Coisa", "Nenhum", "teste");
		System.out.println("222");
		se.release();
	}

}
