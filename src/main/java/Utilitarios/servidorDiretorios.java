/*
 * Reads a fixed set of SMARTPORTAL.* upload and resource paths from the dir.properties resource
 * once, into static fields, and exposes them through getters on one shared instance obtained from
 * getInstance. Each getter returns the configured string as loaded, except the two id overloads,
 * which append the id and a slash. The class also carries two filesystem helpers, a recursive copy
 * and a recursive delete, that use none of the stored paths.
 */
package Utilitarios;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class servidorDiretorios
{
  /**
   * Created lazily on the first getInstance call; later calls return the same object.
   */
  private static servidorDiretorios instance = null;

  private static int servidorDiretorios = 0;

  /**
   * Counts getInstance calls not yet matched by release; reaching zero triggers nothing.
   */
  private static int numclientes = 0;

  private static String sImagensDir;
  private static String sBoletoBBDir;
  private static String sAjudaDir;
  private static String sImagensBoletoDir;
  private static String sAtendimentoDir;
  private static String sImagensDirNovo;
  private static String sImagensDirDisco;
  private static String sConteudoDir;
  private static String sLicitacoesDir;
  private static String sBibliotecaDir;
  private static String sValidaLayoutDir;
  private static String sClientePotencialDir;
  private static String sNoticiaDir;
  private static String sAudioDir;
  private static String sCursoDir;
  private static String sBibliotecaAuxDir;
  private static String sJornalDir;
  private static String sJornalAuxDir;
  private static String sVideoDir;
  private static String sSmartPortalDir;
  private static String sExportacaoDadosDir;
  private static String sCSSDir;
  private static String sUploadCBR;
  private static String sImportaDestinatarios;
  private static String sTemplates;
  private static String sImagemExemplo;
  private static String sFaleComArquivo;
  
//Aqui definimos uma interface para outros objetos obterem referencia  
  public static synchronized servidorDiretorios getInstance()
  {
    if (instance == null)
      instance = new servidorDiretorios();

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

  private servidorDiretorios() {
    // Looked up relative to this class's package, the same resource name servidorConfiguracoes
    // reads. When it is missing the stream is null, load throws, one message goes to standard
    // error and every path stays null.
    InputStream is = getClass().getResourceAsStream("dir.properties");
    Properties pro = new Properties();
    try {
      pro.load(is);
      sImagensDir = pro.getProperty("SMARTPORTAL.Imagenspath");
      sBoletoBBDir = pro.getProperty("SMARTPORTAL.BoletoBBpath");
      sAjudaDir = pro.getProperty("SMARTPORTAL.Ajudapath");
      sImagensBoletoDir = pro.getProperty("SMARTPORTAL.ImagensBoletopath");
      sAtendimentoDir = pro.getProperty("SMARTPORTAL.Atendimentopath");
      sImagensDirNovo = pro.getProperty("SMARTPORTAL.Imagenspathnovo");
      sImagensDirDisco = pro.getProperty("SMARTPORTAL.Imagenspathdisco");
      sLicitacoesDir = pro.getProperty("SMARTPORTAL.Licitacoespath");
      sConteudoDir = pro.getProperty("SMARTPORTAL.Conteudopath");
      sBibliotecaDir = pro.getProperty("SMARTPORTAL.Bibliotecapath");
      sClientePotencialDir = pro.getProperty("SMARTPORTAL.ClientePotencialpath");
      sNoticiaDir = pro.getProperty("SMARTPORTAL.Noticiapath");
      sAudioDir = pro.getProperty("SMARTPORTAL.Audiopath");
      sCursoDir = pro.getProperty("SMARTPORTAL.Cursopath");
      sBibliotecaAuxDir = pro.getProperty("SMARTPORTAL.BibliotecaAuxpath");
      sJornalDir = pro.getProperty("SMARTPORTAL.Jornalpath");
      sJornalAuxDir = pro.getProperty("SMARTPORTAL.JornalAuxpath");
      sVideoDir = pro.getProperty("SMARTPORTAL.Videopath");
      sSmartPortalDir = pro.getProperty("SMARTPORTAL.Smartportalpath");
      sExportacaoDadosDir = pro.getProperty("SMARTPORTAL.ExportacaoDadospath");
      sCSSDir = pro.getProperty("SMARTPORTAL.CSSpath");
      sUploadCBR = pro.getProperty("SMARTPORTAL.UploadCBR");
      sImportaDestinatarios = pro.getProperty("SMARTPORTAL.ImportaDestinatarios");
      sTemplates = pro.getProperty("SMARTPORTAL.Templates");
      sImagemExemplo = pro.getProperty("SMARTPORTAL.ImagemExemplo");
      sFaleComArquivo = pro.getProperty("SMARTPORTAL.FaleComArquivopath");
      sValidaLayoutDir = pro.getProperty("SMARTPORTAL.ValidaLayoutpath");
      is.close();
    }
    catch (Exception e)
    {
      System.err.println("Nao encontrou arquivo de diretorios");
    }
  }

  public String getImagemUpload() {
    return sImagensDir;
  }
  /**
   * Appends the id and a slash to the configured base, so a base of "/dados/boleto/" and id 7 give
   * "/dados/boleto/7/"; the base must end in a separator, and a missing base yields "null7/".
   */
  public String getBoletoBBUpload(int id) {
    return sBoletoBBDir+id+"/";
  }
  public String getImagemBoletoUpload() {
    return sImagensBoletoDir;
  }
  /**
   * Same construction as getBoletoBBUpload, applied to the images base path.
   */
  public String getImagemUpload(int id) {
    return sImagensDir + id + "/";
  }
  public String getAtendimentoUpload() {
    return sAtendimentoDir;
  }
  public String getAjudaUpload() {
    return sAjudaDir;
  }
  public String getImagemUploadDisco() {
    return sImagensDirDisco;
  }
  public String getImagemUploadNovo() {
    return sImagensDirNovo;
  }
  public String getConteudoUpload() {
    return sConteudoDir;
  }
  public String getLicitacoesUpload() {
    return sLicitacoesDir;
  }
  public String getBibliotecaUpload() {
    return sBibliotecaDir;
  }
  public String getValidaLayoutUpload() {
    return sValidaLayoutDir;
  }
  public String getClientePotencialUpload() {
    return sClientePotencialDir;
  }
  public String getNoticiaUpload() {
    return sNoticiaDir;
  }
  public String getAudioUpload() {
    return sAudioDir;
  }
  public String getCursoUpload() {
    return sCursoDir;
  }
  public String getSmartportal() {
    return sSmartPortalDir;
  }
  public String getBibliotecaAuxUpload() {
    return sBibliotecaAuxDir;
  }
  public String getJornalUpload() {
    return sJornalDir;
  }
  public String getJornalAuxUpload() {
    return sJornalAuxDir;
  }
  public String getVideoUpload() {
    return sVideoDir;
  }
  public String getExportacaoDadosUpload() {
    return sExportacaoDadosDir;
  }
  public String getCSSPath() {
    return sCSSDir;
  }
  public String getUploadCBR() {
    return sUploadCBR;
  }
  public String getImportaDestinatarios() {
    return sImportaDestinatarios;
  }
  public String getTemplates() {
	    return sTemplates;
  }
  public String getImagemExemplo() {
	    return sImagemExemplo;
	  }
  /**
   * Static, unlike the other getters, so it can be read without getInstance.
   */
  public static String getFaleComArquivo() {
	    return sFaleComArquivo;
  }
  /**
   * Replaces the shared static value, so every caller in the process sees the new path until the
   * next change.
   */
  public static void setFaleComArquivo(String sArquivo) {
	   sFaleComArquivo = sArquivo;
  }
  
  
  
  
  // If targetLocation does not exist, it will be created.
  public void copyDirectory(File sourceLocation , File targetLocation)
  throws IOException {

      // Directories are mirrored entry by entry through recursion; anything else is copied as a
      // file. mkdir creates only the last level, so the target's parent must already exist.
      if (sourceLocation.isDirectory()) {
          if (!targetLocation.exists()) {
              targetLocation.mkdir();
          }

          // Each child is resolved under both the source and the target directory, so nested files
          // keep their relative paths.
          String[] children = sourceLocation.list();
          for (int i=0; i<children.length; i++) {
              copyDirectory(new File(sourceLocation, children[i]),
                      new File(targetLocation, children[i]));
          }
      } else {

          // The input is opened before the try, so a failure there leaves nothing open; if opening
          // the output fails, the finally still closes the input.
          InputStream in = new FileInputStream(sourceLocation);
          OutputStream out = null;
          try {
          out = new FileOutputStream(targetLocation);

          // Copy the bits from input stream to output stream
          byte[] buf = new byte[1024];
          int len;
          // read returns -1 at end of file, ending the loop; each pass writes exactly the bytes
          // just read.
          while ((len = in.read(buf)) > 0) {
              out.write(buf, 0, len);
          }
          } finally {
          in.close();
          if (out != null) out.close();
          }
      }
  }
  
  /**
   * Deletes depth-first, removing children before the directory itself. The first child that
   * cannot be deleted stops the walk and returns false, and whatever was already removed stays
   * removed. A plain file skips the loop and is deleted directly; a path that does not exist gets
   * false from delete.
   */
  public boolean deleteDir(File dir) {

		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i=0; i<children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
  
}
