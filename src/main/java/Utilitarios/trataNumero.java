/*
 * Converts number strings between the comma-decimal and dot-decimal formats, trims or pads them to
 * two decimals, inserts a thousands mark, formats doubles with the default locale and computes an
 * integer percentage. One shared instance is handed out by getInstance, which counts callers, and
 * release lowers that count. No method reads or writes instance fields, so every result depends
 * only on the arguments. Several methods treat the literal text "null" as an empty value, and
 * trocavirgulaporponto builds on retiraponto.
 */
package Utilitarios;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Random;

public class trataNumero {
  private static trataNumero instance=null;
  /**
   * Number of callers that got the instance and have not released it. release only decrements it,
   * and the instance is never discarded.
   */
  private static int numclientes =0;
  
  public static synchronized trataNumero getInstance()  {
    if (instance == null) {
      instance = new trataNumero();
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
 * Returns numero divided by numerador, rounded half-even to two decimals, moved two places right
 * and truncated to int. For example, numero 1 and numerador 3 give 0.33, then 33. A numerador of 0
 * makes divide throw ArithmeticException.
 */
public int retornarPercentual(int numerador,int numero){
int valor=0;
  
BigDecimal big1=new BigDecimal(numero);
BigDecimal big2=new BigDecimal(numerador);

big1=big1.divide(big2, 2, BigDecimal.ROUND_HALF_EVEN);
big1=big1.movePointRight(2);
valor=big1.intValue();

return valor;
}


  public String gerarAleatorio(){
String nome="";
Random aleat =  new Random(); 
int i = 0;

// The draws are concatenated without padding or separators, so the length varies. For example,
// draws of 7, 30, 0 and 12 give "730012".
for (i = 0; i < 4; i++) {
  int valor= Math.abs(aleat.nextInt()) % 31;
  
  nome+=String.valueOf(valor);
}


return nome;
}


/**
 * Turns the last '.' into ','. With no '.', a string that also has no ',' gets ",00". So "12.5"
 * becomes "12,5", "12" becomes "12,00", and "12,5" is returned unchanged. Null input throws
 * NullPointerException.
 */
public String trocapontoporvirgula(String sNum1){
int indPt=0;
indPt=sNum1.lastIndexOf('.');

if (indPt !=-1){

  sNum1=sNum1.substring(0,indPt)+","+sNum1.substring(indPt+1,sNum1.length());

  
} else{

      indPt=sNum1.lastIndexOf(',');
      
        if (indPt==-1 ){
           sNum1 = sNum1 + ",00";
        }  
}

return sNum1;
}

/**
 * Normalizes first through retiraponto, which already turns the last ',' into '.'. The branches
 * below then replace any remaining last ',' and append ".00" when no '.' exists. For example,
 * "1.234,5" becomes "1234.5". The literal "null" gives "0", but only after retiraponto has run on
 * it. Input and output are printed to standard output.
 */
public String trocavirgulaporponto(String sNum1){
int indPt=0;
String sNum2="";

System.out.println("sNum1 - "+sNum1);

sNum2= retiraponto(sNum1);

if (sNum1.equals("null")) {
      sNum2="0";
    }else{


      indPt=sNum2.lastIndexOf(',');
      
      if (indPt !=-1){
            sNum2=sNum2.substring(0,indPt)+"."+sNum2.substring(indPt+1,sNum2.length());  
            
      }else{
      
      indPt=sNum2.lastIndexOf('.');
      
                  if (indPt==-1 ){
                     sNum2 = sNum2 + ".00";
                  }  
            
      }
    }
    
    System.out.println("sNum2 - "+sNum2);
    
return sNum2;
}


/**
 * With both separators, the last '.' is removed and the last ',' becomes '.', so "1.234,56" gives
 * "1234.56". With only ',', that comma becomes '.', so "12,5" gives "12.5". With only '.' or no
 * separator, the text is returned unchanged, and "null" gives "0".
 */
public String trocaVirgulaPorPonto(String sNum1){
int indPt=0;

String sNum2="";

    if (sNum1.equals("null")) {
      sNum1="0";
    }else     
    
    if (sNum1.lastIndexOf(',') > -1 && sNum1.lastIndexOf('.') > -1 ) {
      
      indPt=sNum1.lastIndexOf('.');
      
      sNum2=sNum1.substring(0,indPt)+sNum1.substring(indPt+1,sNum1.length());  
      
      indPt=sNum2.lastIndexOf(',');
      
      sNum1=sNum2.substring(0,indPt)+"."+sNum2.substring(indPt+1,sNum2.length());  
        
    }else
 
    if (sNum1.lastIndexOf(',') > -1 ){
      indPt=sNum1.lastIndexOf(',');
      
      sNum1=sNum1.substring(0,indPt)+"."+sNum1.substring(indPt+1,sNum1.length());  
      
    }

	return sNum1;
}


/**
 * Removes the last '.', then turns the last ',' into '.'. If no separator is left, ".00" is
 * appended. So "1.234,5" becomes "1234.5" and "12" becomes "12.00". A dot-decimal input loses its
 * point, so "1.5" becomes "15.00".
 */
public String retiraponto(String sNum1){
int indPt=0;
indPt=sNum1.lastIndexOf('.');

if (indPt !=-1){
  sNum1=sNum1.substring(0,indPt)+sNum1.substring(indPt+1,sNum1.length());
}

      indPt=sNum1.lastIndexOf(',');
      
        if (indPt !=-1){

          sNum1=sNum1.substring(0,indPt)+"."+sNum1.substring(indPt+1,sNum1.length());  

        }else{
      
          indPt=sNum1.lastIndexOf('.');
          
            if (indPt==-1 ){
               sNum1 = sNum1 + ".00";
            }  
              
        }

return sNum1;
}

/**
 * Only acts when a ',' is present. It truncates without rounding: "1,239" becomes "1,23". A single
 * decimal digit is padded: "1,5" becomes "1,50".
 */
public String deixarduascasasdecimais(String sNum1){
int indPt=0;

indPt=sNum1.lastIndexOf(',');

if (indPt !=-1){

  if (sNum1.substring(indPt+1,sNum1.length()).length() <2){
   
   // With d digits after the comma, "00".substring(d) adds 2 - d zeros, so "1," (d = 0) becomes
   // "1,00".
   sNum1=sNum1+"00".substring(sNum1.length()-indPt-1);
   
  }else {
   // d is at least 2 here, so indPt+3 is within the string.
   sNum1=sNum1.substring(0,indPt)+","+sNum1.substring(indPt+1,indPt+3);
  
  }


}

return sNum1;

}

/**
 * Produces comma-decimal text with at most two decimals and one thousands mark. Null gives "",
 * while empty text or "null" comes back unchanged. Text holding both '.' and ',' is returned as
 * is, apart from the sign. A '-' anywhere marks the value negative: the first character is
 * dropped, and '-' is put back in front at the end.
 */
public String ajustaPrecosDouble(String sNum1){
int indPt=0, indPt2=0;
boolean bneg = false;
String sNum2 = "";

//VERIFICA SE O NUMERO É DECIMAL( COM ',') OU AMERICANO (COM '.')

  if (sNum1 != null){
    if (sNum1.length() > 0 && !sNum1.equals("null")){
       
        if (sNum1.indexOf("-") > -1) {
          bneg=true;
          sNum1=sNum1.substring(1,sNum1.length());
        }
                
        // Only text with at most one kind of separator is reworked, and each '.' becomes ','.
        if (sNum1.indexOf(".")<=-1 || sNum1.indexOf(",")<=-1){
          //TROCA PONTO POR VIRGULA
          sNum1=sNum1.replace('.',',');
        
          indPt=sNum1.lastIndexOf(",");
          indPt2=sNum1.length();
         
          if (indPt > -1) {
             // indPt2 - indPt is the number of decimals plus one. Above 3, the decimals are cut to
             // two; at 2, a zero is added, so "12.3" gives "12,30".
             if (indPt2 - indPt > 3) {
               sNum1=sNum1.substring(0,indPt+3);
             } else if (indPt2 - indPt == 2) {
               sNum1=sNum1+"0";
             }
          }

          //INSERE O SEPARADOR DE MILHAR
            if (sNum1.length() >= 7) {
              sNum2 = sNum1.substring(0, sNum1.length() - 6) + ".";
              sNum1 = sNum2 + sNum1.substring(sNum1.length() - 6, sNum1.length());
            }
        }

        //RECRIA O NUM NEGATIVO()  
        if (bneg){sNum1="-"+sNum1;}
    }
  }else{
  sNum1="";
  }

return sNum1;
}




/**
 * Deletes every '.' and turns every ',' into '.', so "1.234,56" gives "1234.56". Null, empty or
 * "null" gives "0.0".
 */
public String transformarEmDouble(String sNum1) {

    String sNum2="";

    sNum2="0.0";

    
    if (sNum1!=null) {
    if (sNum1.length() > 0 && !sNum1.equals("null")) {
      
      sNum2=sNum1.replace(".",""); 
      sNum2=sNum2.replace(",","."); 
    }
  }


  return sNum2;
}
/**
 * Parses with Double.parseDouble, so the input must be dot-decimal. The result uses the default
 * locale's grouping and separators with exactly two decimals. Non-numeric text throws
 * NumberFormatException.
 */
public String converteFloatMoeda(String sNum1) {
  NumberFormat nf = NumberFormat.getNumberInstance();
  nf.setMinimumFractionDigits(2);
  nf.setMaximumFractionDigits(2);

  double dnum1 = Double.parseDouble(sNum1);
  
  return nf.format(dnum1);
}

/**
 * Same parsing and formatting as converteFloatMoeda, but with exactly three decimals.
 */
public String converteFloatPeso(String sNum1) {
  NumberFormat nf = NumberFormat.getNumberInstance();
  nf.setMinimumFractionDigits(3);
  nf.setMaximumFractionDigits(3);

  double dnum1 = Double.parseDouble(sNum1);
  
  return nf.format(dnum1);
}


/**
 * Produces dot-decimal text with at most two decimals, and a separator counts only past position
 * 0. When both separators are present, every '.' becomes '#' and only the first '#' is removed,
 * then every ',' becomes '.'. So "1.234,567" gives "1234.567", then "1234.56". A single decimal is
 * padded, so "12,5" gives "12.50". Null gives "", while empty text or "null" is unchanged.
 */
public String ajustaPrecos(String sNum1){
int indPt=0, indPt1=0, indPt2=0;
boolean vV  = false, vP = false;

//VERIFICA SE O NUMERO É DECIMAL( COM ',') OU AMERICANO (COM '.')

  if (sNum1!=null){
    if (sNum1.length() > 0 && !sNum1.equals("null")) {
           indPt1=sNum1.indexOf(".");
           indPt2=sNum1.indexOf(",");
            if (indPt1>0) vP=true;
            if (indPt2>0) vV=true;

        if (vV && vP) {
           sNum1=sNum1.replace('.','#');
           indPt=sNum1.indexOf("#");
         //TIRA O PRIMEIRO PONTO
           sNum1=sNum1.substring(0,indPt)+sNum1.substring(indPt+1,sNum1.length());
        }  
         //TROCA VIRGULA POR PONTO
         sNum1=sNum1.replace(',','.');
        
         indPt=sNum1.lastIndexOf(".");
         indPt2=sNum1.length();
         
        
         if (indPt > -1 ) {  

             if (indPt2 - indPt > 3) {
               sNum1=sNum1.substring(0,indPt+3);
             }else if (indPt2 - indPt == 2) {
               sNum1=sNum1+"0";
             }
        }
    }
 }else{
  sNum1="";
  }

return sNum1;
}

}
