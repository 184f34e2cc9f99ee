/*
 * Generates random strings of letters and digits behind a counted singleton, drawing characters
 * from one static SecureRandom shared by all callers.
 */
package Utilitarios;

import java.security.SecureRandom;

public class gerarSenha
{
	private static gerarSenha instance = null;
	private static final SecureRandom oAleatorio = new SecureRandom();
	
	public static synchronized gerarSenha getInstance()
	{
		if(instance == null) 
		{
			instance = new gerarSenha();
		}		
		numclientes++;
		return instance;
	}

	private static int numclientes;
	
	public synchronized void release()
	{
		numclientes--;
		if (numclientes == 0)
		{
		}
	}
	 public String gerarSenha(int iTamanho)
	 {
	  String s = "";
	  int z = 0;
	  for (int c = 0; c < iTamanho; c++)
	  {
	   // nextInt(123) yields 0 to 122, so z spans 1 to 123; a rejected draw undoes the loop step,
	   // so the result always has exactly iTamanho characters, and none for zero or a negative
	   // size.
	   z = 1 + oAleatorio.nextInt(123);
	   // only letters and digits are kept; any other code is drawn again
	   if ((z >= 97 && z <= 122) || (z >= 65 && z <= 90) || (z >= 48 && z <= 57))
	   {
	    s = s + (char) z;
	   }
	   else
	   {
	    c--;
	   }
	  }
	  return s;
	 }
}
