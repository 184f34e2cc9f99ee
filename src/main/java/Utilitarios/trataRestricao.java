/*
 * Routes permission checks by type. Type 1 asks servidorUsuario whether two users belong to the
 * same company, and any other type returns false.
 */
package Utilitarios;

import Usuarios.servidorUsuario;

import java.sql.Connection;

public class trataRestricao {
  private static trataRestricao instance=null;
  private static int numclientes =0;
  
	
  public static synchronized trataRestricao getInstance()  {
    if (instance == null) {
      instance = new trataRestricao();
    }
    numclientes++;

    return instance;
  }
  

  
  public synchronized void release() {
    if (--numclientes != 0)  {
      return;
    }


  }  
  
/**
 * For type 1, iRegiId is passed as the second user. A pool connection is taken and freed around
 * the check, and if freeing fails the result is false.
 */
public boolean verificarPermissao(int iUserId,int iRegiId,int iTipoVerificacao){
Connection con = null;
DBConnectionManager cm = DBConnectionManager.getInstance();

      con = cm.getConnection("SMARTPORTAL","trataRestricao.verificarPermissao");

  boolean retorno=false;
  
  try {
      
        switch (iTipoVerificacao) {
          case 1:
                retorno=verificaPermissaoUsuarios(iUserId,iRegiId);
                break;
        }

  }catch (Exception ex){
    System.out.println("trataRestricao.verificarPermissao"+ex);
  }finally{
      
  try{
      cm.freeConnection("SMARTPORTAL",con,"trataRestricao.verificarPermissao");
  }catch (Exception ex){
      System.out.println("trataRestricao.verificarPermissao"+ex);
      return false;
  } 
  }
  return retorno;

}


/**
 * True when user iChaveUser belongs to the same company as iUserId; a user of no company
 * matches nobody.
 */
public boolean verificaPermissaoUsuarios(int iUserId,int iChaveUser){
  servidorUsuario oServidorUsuario = servidorUsuario.getInstance();
  int iEmpresa = oServidorUsuario.retornarEmpresa(iUserId);
  boolean retorno = iEmpresa > 0 && iEmpresa == oServidorUsuario.retornarEmpresa(iChaveUser);
  // Balances the getInstance call above.
  oServidorUsuario.release();
  return retorno;
}

}
