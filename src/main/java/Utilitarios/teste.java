/*
 * Manual entry point that creates a SendMail and calls its MontaConteudoCobranca with a fixed name
 * and link.
 */
package Utilitarios;

import java.util.Vector;

public class teste {

	public static void main(String args[]){
		SendMail e = new SendMail();
		Vector destinatario = new Vector();
		destinatario.add("destinatario@mail.example");
		
		Vector arquivos = new Vector();
		arquivos.add("http://www.google.com.br");
		String assunto = "WebPack : Financeiro";
		Vector copia = new Vector();
		copia.add("Fulano");
		e.MontaConteudoCobranca("Beltrano", "http://www.google.com.br");
	}
}
