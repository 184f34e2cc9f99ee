/*
 * Extracts zip archives into a directory, either keeping entry names in lower case or renaming
 * them through trataString.ajustarNomeImagem. Both methods resolve every target path through
 * arquivoDestino, which rejects any entry whose canonical path leaves the destination directory.
 * Entry bytes are copied through a buffer of BUFFER bytes.
 */
package Utilitarios;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class zipUtil {
   /**
    * 2048*10 = 20480 bytes, used both for the read array and for the output stream buffer.
    */
   final static int BUFFER = 2048*10;

/**
 * The trailing separator stops a sibling with a longer name from passing the prefix test:
 * "/data/output/x" starts with "/data/out" but not with "/data/out/". A name such as "../x"
 * resolves outside the directory and raises IOException, which ends the extraction.
 */
private static File arquivoDestino(File destDir, String nome) throws IOException {
  File destino = new File(destDir, nome);
  String base = destDir.getCanonicalPath();
  if (!base.endsWith(File.separator)) {
    base = base + File.separator;
  }
  if (!destino.getCanonicalPath().startsWith(base)) {
    throw new IOException("Entrada fora do diretorio de destino: " + nome);
  }
  return destino;
}

/**
 * Folder entries and the parents of files in subfolders are created under destDir.
 */
public static void unzip(File zipFile,File destDir) throws IOException {
  ZipInputStream zici =new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
  ZipEntry entrada;
  try {
      while((entrada = zici.getNextEntry())!= null) {
           byte[] data = new byte[BUFFER];
           // Names are lower-cased before resolving, so "Foto.JPG" is written as "foto.jpg". Two
           // names that differ only in case land on the same file, and the later entry overwrites
           // the earlier one.
           File destino = arquivoDestino(destDir,entrada.getName().toLowerCase());
           if (entrada.isDirectory()) {
                 destino.mkdirs();
                 continue;
           }
           destino.getParentFile().mkdirs();
           FileOutputStream fostream = new FileOutputStream(destino);
           BufferedOutputStream bostream = new BufferedOutputStream(fostream,BUFFER);
           int count;
           try {
           // read returns -1 at the end of the current entry, not of the archive, so each loop
           // copies exactly one entry.
           while((count=zici.read(data,0,BUFFER))!=-1){
                 bostream.write(data,0,count);
           }
           bostream.flush();
           } finally {
           bostream.close();
           }
        }
  } finally {
        zici.close();
  }
     }	

/**
 * Errors are printed and thrown on, so the caller can tell whether extraction failed.
 */
public static void unzipAjustaNomeArquivo(File zipFile,File destDir) throws IOException {
  
  System.out.println("zipFile - "+zipFile.getName()+" | destDir - "+destDir.getName());
  
  
try{  
    trataString trTR= trataString.getInstance();
    
    ZipInputStream zici =new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
    ZipEntry entrada;
    boolean lOk=true;
    try {
    
    
    while (lOk){

          // When getNextEntry throws, the error is printed and the result of a second call is
          // used. A failure of that second call goes on to the outer catch.
          try{
              if ((entrada = zici.getNextEntry())==null){
              lOk=false;
          }          
          
          }catch(Exception ex){
              System.out.println("erro unzipAjustaNomeArquivo - "+ex);
              lOk=true;
              entrada=zici.getNextEntry();
                  
          }
          if (entrada!=null){
          
                 byte[] data = new byte[BUFFER];
                 // Unlike unzip, this method creates no parent directories, so the folder of each
                 // resolved path must already exist.
                 FileOutputStream fostream = new FileOutputStream(arquivoDestino(destDir,trTR.ajustarNomeImagem(entrada.getName())));
                 BufferedOutputStream bostream = new BufferedOutputStream(fostream,BUFFER);
                 int count=0;
                 try {
                 while((count=zici.read(data,0,BUFFER))!=-1){
                       bostream.write(data,0,count);
                 }
                 bostream.flush();
                 } finally {
                 bostream.close();
                 }
          }     
        }
    } finally {
        zici.close();
        // Balances trataString.getInstance even when extraction fails.
        trTR.release();
    }
   }catch(Exception IO){
      System.out.println("unzipAjustaNomeArquivo - "+IO); 
      // The rethrow fits the throws IOException clause, since IOException is the only checked
      // exception the try block can raise.
      throw IO;
  }     
}

}
