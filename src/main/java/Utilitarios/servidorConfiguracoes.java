/*
 * Loads the SMARTPORTAL.ipserver value from the dir.properties resource once, into a static field,
 * and hands out one shared instance whose getter returns it; getInstance counts callers and
 * release uncounts them.
 */
package Utilitarios;

import java.io.InputStream;
import java.util.Properties;

public class servidorConfiguracoes
{
  private static servidorConfiguracoes instance = null;

  private static int servidorConfiguracoes = 0;

  private static int numclientes = 0;

  private static String sIpServer;
  
  public static synchronized servidorConfiguracoes getInstance()
  {
    if (instance == null)
      instance = new servidorConfiguracoes();

    numclientes += 1;
    return instance;
  }

  public synchronized void release()
  {
    numclientes -= 1;
    if (numclientes == 0)
    {
    }
  }

  private servidorConfiguracoes()
  {
    // Resolved relative to this class's package; if absent the stream is null, load throws, the
    // message is printed and getIpServer returns null.
    InputStream is = getClass().getResourceAsStream("dir.properties");
    Properties pro = new Properties();
    try {
      pro.load(is);
      is.close();

      sIpServer = pro.getProperty("SMARTPORTAL.ipserver");
    }
    catch (Exception e)
    {
      System.err.println("Nao encontrou arquivo de diretorios");
    }
  }

  public String getIpServer() {
    return sIpServer;
  }
  
}
