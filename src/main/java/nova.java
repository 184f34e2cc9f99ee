/*
 * Sends one HTML test message through a directly constructed servidorEmail, bypassing getInstance,
 * and prints markers before and after the send.
 */
import Utilitarios.servidorEmail;

public class nova {

	public static void main(String[] args) {

		System.out.println("111");
		
		servidorEmail ema = new servidorEmail();

		ema.enviaEmail("sender.alias@mail.example", "sender@mail.example", "recipient@mail.example", "Qualasdasdquer Coisa", "<h2>Nenhum</h2> <br>novo<b>neg</b>", "<PASSWORD>");

		System.out.println("222");
		
	}

}
