/*
 * Produces and converts date and time strings, switching between the interface form dd/MM/yyyy and
 * a quoted database literal such as 'yyyy-MM-dd'. It also builds the current date, time or a
 * Portuguese written date. Most methods read the clock afresh through Calendar or Date and slice
 * fixed character positions, so inputs must already be in the exact layout expected. Callers share
 * one instance from getInstance, and release lowers its call count. Apart from that count, the
 * methods keep no state between calls, so calling order does not matter. retornarDataEmDias chains
 * incrementarData and retornarDataPadraoBanco to count days into a year.
 */
package Utilitarios;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class trataData {
	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	private static trataData instance;
	/**
	 * Count of getInstance calls not yet matched by release; nothing else reads it.
	 */
	private static int numclientes = 0;

	/**
	 * Synchronized so two first calls can't both create an instance; every call, not just the
	 * first, adds one to the count.
	 */
	public static synchronized trataData getInstance() {
		if (instance == null) {
			instance = new trataData();
		}
		numclientes++;
		return instance;
	}

	/**
	 * Only lowers the count: both branches end the method, so the instance stays in place even at
	 * zero, and extra calls drive the count negative.
	 */
	public synchronized void release() {
		numclientes--;
		if (numclientes != 0) {
			return;
		}
	}

	/**
	 * Current local date and time as yyyy-MM-dd HH:mm:ss with every field zero padded, unquoted,
	 * so 9:05:03 in the morning appears as 09:05:03.
	 */
	public String retornarDataTimeAtualMySQL() {
		String data = "";


		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);


		return data;
	}

	
	
	/**
	 * Builds a quoted literal from the current moment: day and month are zero padded, but hour and
	 * minute come unpadded from the deprecated Date getters, and a dash joins date and time, so
	 * 9:05 on 7 March yields '...-03-07-9:5'.
	 */
	public String retornarDataHoraAtualPadraoBanco(){
		
		String dataretorno = "";
		//hora
		
		Date hoje = new Date();		
		String hora = hoje.getHours() + ":" + hoje.getMinutes();

		String dia = "";
		String mes = "";
		Calendar calendar = Calendar.getInstance();

		int diaint = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months count from 0, so one is added to get 1 to 12.
		int mesint = calendar.get(Calendar.MONTH) + 1;
		int ano = calendar.get(Calendar.YEAR);

		// Pads to two digits, 7 becoming 07; the same padding recurs in the date builders below.
		if (diaint < 10) {
			dia = dia + "0" + diaint;
		} else {
			dia = dia + diaint;
		}

		if (mesint < 10) {
			mes = mes + "0" + mesint;
		} else {
			mes = mes + mesint;
		}

		dataretorno = "'" + ano + "-" + mes + "-" + dia + "-" + hora + "'";

		return dataretorno;		
	}
	
	
	
	
	
	

	/**
	 * Current time as HH:mm: each field becomes text and gets a leading zero when it has one
	 * digit, so 9 and 5 give 09:05.
	 */
	public String retornarHoraAtual() {
		String hora = "";
		String x = "";

		Date hoje = new Date();

		x = hoje.getHours() + "";
		if (x.length() == 1) {
			x = "0" + x;
		}
		hora = x;

		x = hoje.getMinutes() + "";
		if (x.length() == 1) {
			x = "0" + x;
		}
		hora = hora + ":" + x;

		return hora;
	}

	/**
	 * Last digit of the current year: getYear counts from 1900, so adding 1900 gives the
	 * four-digit year and substring(3, 4) keeps its fourth character, 2024 giving 4.
	 */
	public String retornarDigitoAno() {
		String x = "";

		Date hoje = new Date();

		x = hoje.getYear() + 1900 + "";
		x = x.substring(3, 4);

		return x;
	}

	/**
	 * Current time as seven digits, HHmmss plus the first digit of the milliseconds.
	 */
	public String retornarHoraAtualCartao() {

		String data = "";
		String[] res;
		String hora = "";

		Date data1 = new Date();
		SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss:S");

		data = s.format(data1);

		// The pattern S writes milliseconds unpadded but with at least one digit, so the first ten
		// characters are always HH:mm:ss: plus one millisecond digit; 14:05:09:123 becomes
		// 14:05:09:1.
		data = data.substring(0, 10);

		// Dropping the colons joins the pieces, giving 1405091 for that example.
		res = data.split("\\:");

		for (int i = 0; i < res.length; i++) {
			hora = hora + res[i];
		}

		return hora;
	}

	/**
	 * Today as dd/MM/yyyy with day and month zero padded.
	 */
	public String retornarDataAtual() {
		String data = "";
		String dia = "";
		String mes = "";

		Calendar calendar = Calendar.getInstance();

		int diaint = calendar.get(Calendar.DAY_OF_MONTH);
		int mesint = calendar.get(Calendar.MONTH) + 1;
		int anoint = calendar.get(Calendar.YEAR);

		if (diaint < 10) {
			dia = dia + "0" + diaint;
		} else {
			dia = dia + diaint;
		}

		if (mesint < 10) {
			mes = mes + "0" + mesint;
		} else {
			mes = mes + mesint;
		}

		data = dia + "/" + mes + "/" + anoint;

		return data;
	}

	/**
	 * First day of the current month as 01/MM/yyyy; the day read from the calendar does not reach
	 * the result.
	 */
	public String retornarDataAtualPrimeiroDiaMes() {
		String data = "";
		String dia = "";
		String mes = "";

		Calendar calendar = Calendar.getInstance();

		int diaint = calendar.get(Calendar.DAY_OF_MONTH);
		int mesint = calendar.get(Calendar.MONTH) + 1;
		int anoint = calendar.get(Calendar.YEAR);

		if (diaint < 10) {
			dia = dia + "0" + diaint;
		} else {
			dia = dia + diaint;
		}

		if (mesint < 10) {
			mes = mes + "0" + mesint;
		} else {
			mes = mes + mesint;
		}

		data = "01" + "/" + mes + "/" + anoint;

		return data;
	}

	/**
	 * Today moved by dias days as dd/MM/yyyy; a negative value goes back.
	 */
	public String retornarDataAtualMaisDias(int dias) {
		String data = "";
		String dia = "";
		String mes = "";

		Calendar calendar = Calendar.getInstance();

		// The days roll into the next months and years, e.g. 28/02 plus 5 gives 05/03.
		calendar.add(Calendar.DATE, dias);
		int diaint = calendar.get(Calendar.DAY_OF_MONTH);

		int mesint = calendar.get(Calendar.MONTH) + 1;
		int anoint = calendar.get(Calendar.YEAR);

		if (diaint < 10) {
			dia = dia + "0" + diaint;
		} else {
			dia = dia + diaint;
		}

		if (mesint < 10) {
			mes = mes + "0" + mesint;
		} else {
			mes = mes + mesint;
		}

		data = dia + "/" + mes + "/" + anoint;

		return data;
	}

	/**
	 * Turns dd/MM/yyyy into the quoted database form by copying fixed positions: year from indexes
	 * 6-9, month from 3-4, day from 0-1, then a space and horario inside the quotes, so 07/03/yyyy
	 * with 10:00 gives 'yyyy-03-07 10:00'. Input shorter than ten characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String retornarDataPadraoBanco(String s, String horario) {
		String dataretorno = new String();

		char y = '\'';
		dataretorno = dataretorno + y;
		dataretorno = dataretorno + s.charAt(6);
		dataretorno = dataretorno + s.charAt(7);
		dataretorno = dataretorno + s.charAt(8);
		dataretorno = dataretorno + s.charAt(9);
		dataretorno = dataretorno + "-";
		dataretorno = dataretorno + s.charAt(3);
		dataretorno = dataretorno + s.charAt(4);
		dataretorno = dataretorno + "-";
		dataretorno = dataretorno + s.charAt(0);
		dataretorno = dataretorno + s.charAt(1);
		dataretorno = dataretorno + " " + horario;
		dataretorno = dataretorno + y;

		return dataretorno;
	}

	/**
	 * Same reordering without a time; null, empty or the text "null" yields an empty string
	 * instead of a literal.
	 */
	public String retornarDataPadraoBanco(String s) {
		String dataretorno = "";
		char y;
		if (s != null && s.length() > 0 && !s.equals("null")) {
			// Spaces are removed before indexing, so a padded value such as " 07/03/yyyy" still
			// lines up at index 0.
			s = s.replace(" ", "");
			dataretorno = "";
			y = '\'';
			dataretorno = dataretorno + y;
			dataretorno = dataretorno + s.charAt(6);
			dataretorno = dataretorno + s.charAt(7);
			dataretorno = dataretorno + s.charAt(8);
			dataretorno = dataretorno + s.charAt(9);
			dataretorno = dataretorno + "-";
			dataretorno = dataretorno + s.charAt(3);
			dataretorno = dataretorno + s.charAt(4);
			dataretorno = dataretorno + "-";
			dataretorno = dataretorno + s.charAt(0);
			dataretorno = dataretorno + s.charAt(1);
			dataretorno = dataretorno + y;
		}
		return dataretorno;
	}

	/**
	 * Reorders dd/MM/yyyy as above and appends the current clock time; Calendar.get returns plain
	 * ints, so the time is unpadded, 9:05:03 becoming 9:5:3.
	 */
	public String retornarDataHoraPadraoBanco(String s) {
		String dataretorno = new String();

		Calendar calendar = Calendar.getInstance();

		char y = '\'';
		dataretorno = dataretorno + y;
		dataretorno = dataretorno + s.charAt(6);
		dataretorno = dataretorno + s.charAt(7);
		dataretorno = dataretorno + s.charAt(8);
		dataretorno = dataretorno + s.charAt(9);
		dataretorno = dataretorno + "-";
		dataretorno = dataretorno + s.charAt(3);
		dataretorno = dataretorno + s.charAt(4);
		dataretorno = dataretorno + "-";
		dataretorno = dataretorno + s.charAt(0);
		dataretorno = dataretorno + s.charAt(1);
		dataretorno = dataretorno + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
				calendar.get(Calendar.SECOND);
		dataretorno = dataretorno + y;

		return dataretorno;
	}

	/**
	 * Converts a database date yyyy-MM-dd, quoted or bare, to dd/MM/yyyy by reading indexes 8-9,
	 * 5-6 and 0-3. Null input gives an empty string, and so does any text containing a slash,
	 * including a value already in interface form.
	 */
	public String retornarDataPadraoInterface(String s) {
		String dataretorno = new String();
		if (s == null) {
			return dataretorno;
		}
		if (s.indexOf("/") != -1) {
			return dataretorno;
		}
		if (s.length() > 0) {
			// Splitting on the quote leaves an empty first element, so d[1] is the text between
			// the first pair of quotes.
			if (s.indexOf("'") > -1) {
				String[] d = s.split("\\'");
				s = d[1];
			}
			dataretorno = dataretorno + s.charAt(8);
			dataretorno = dataretorno + s.charAt(9);
			dataretorno = dataretorno + "/";
			dataretorno = dataretorno + s.charAt(5);
			dataretorno = dataretorno + s.charAt(6);
			dataretorno = dataretorno + "/";
			dataretorno = dataretorno + s.charAt(0);
			dataretorno = dataretorno + s.charAt(1);
			dataretorno = dataretorno + s.charAt(2);
			dataretorno = dataretorno + s.charAt(3);
		}
		return dataretorno;
	}

	/**
	 * Parses like retornarDataPadraoInterface but keeps year-first order with slashes, so
	 * 'yyyy-03-07' becomes yyyy/03/07.
	 */
	public String retornarDataPadraoInterfaceGMT(String s) {
		String dataretorno = new String();
		if (s == null) {
			return dataretorno;
		}
		if (s.indexOf("/") != -1) {
			return dataretorno;
		}
		if (s.length() > 0) {
			if (s.indexOf("'") > -1) {
				String[] d = s.split("\\'");
				s = d[1];
			}
			dataretorno = dataretorno + s.charAt(0);
			dataretorno = dataretorno + s.charAt(1);
			dataretorno = dataretorno + s.charAt(2);
			dataretorno = dataretorno + s.charAt(3);
			dataretorno = dataretorno + "/";
			dataretorno = dataretorno + s.charAt(5);
			dataretorno = dataretorno + s.charAt(6);
			dataretorno = dataretorno + "/";
			dataretorno = dataretorno + s.charAt(8);
			dataretorno = dataretorno + s.charAt(9);
		}
		return dataretorno;
	}

	/**
	 * Everything from index 10 of the unquoted string is appended unchanged, so "yyyy-MM-dd
	 * HH:mm:ss" becomes "dd/MM/yyyy HH:mm:ss". Null or empty input gives an empty string.
	 */
	public String retornarDataHoraPadraoInterface(String s) {
		String dataretorno = new String();
		String data = "";
		String x = "";
		if (s != null) {
			if (s.length() > 0) {
				if (s.length() > 9) {
					// the time after the date, without the quotes of the database form
					x = s.replace("'", "").substring(10);
				}
				// The date is taken from inside the quotes when present; x was already cut from
				// the unquoted string, so quoted and bare input give the same result.
				if (s.indexOf("'") > -1) {
					String[] d = s.split("\\'");
					data = d[1];
				} else {
					data = s;
				}
				dataretorno = dataretorno + data.charAt(8);
				dataretorno = dataretorno + data.charAt(9);
				dataretorno = dataretorno + "/";
				dataretorno = dataretorno + data.charAt(5);
				dataretorno = dataretorno + data.charAt(6);
				dataretorno = dataretorno + "/";
				dataretorno = dataretorno + data.charAt(0);
				dataretorno = dataretorno + data.charAt(1);
				dataretorno = dataretorno + data.charAt(2);
				dataretorno = dataretorno + data.charAt(3);
				dataretorno = dataretorno + x;
			}
		}
		return dataretorno;
	}

	/**
	 * Copies positions 0-1, 3-4 and 6-9 of a ten-character day-month-year string and writes both
	 * separators as slashes, so 07-03-yyyy becomes 07/03/yyyy and anything after index 9 is
	 * dropped.
	 */
	public String retornarDataPadraoLocal(String s) {
		String dataretorno = new String();

		dataretorno = dataretorno + s.charAt(0);
		dataretorno = dataretorno + s.charAt(1);
		dataretorno = dataretorno + "/";
		dataretorno = dataretorno + s.charAt(3);
		dataretorno = dataretorno + s.charAt(4);
		dataretorno = dataretorno + "/";
		dataretorno = dataretorno + s.charAt(6);
		dataretorno = dataretorno + s.charAt(7);
		dataretorno = dataretorno + s.charAt(8);
		dataretorno = dataretorno + s.charAt(9);

		return dataretorno;
	}

	/**
	 * Takes HH:mm from a bare yyyy-MM-dd HH:mm:ss string at indexes 11-12 and 14-15; a leading
	 * quote would shift every position by one.
	 */
	public String retornarHoraPadraoInterface(String s) {
		String dataretorno = new String();

		dataretorno = dataretorno + s.charAt(11);
		dataretorno = dataretorno + s.charAt(12);
		dataretorno = dataretorno + ":";
		dataretorno = dataretorno + s.charAt(14);
		dataretorno = dataretorno + s.charAt(15);

		return dataretorno;
	}

	/**
	 * Today in Portuguese words with a capitalised month, such as 7 de Março de yyyy, with the day
	 * unpadded. The switch matches Calendar's 0-based month constants, so no one is added here.
	 */
	public String retornarDataPorExtenso() {
		String data = "";
		String mes = "";

		Calendar calendar = Calendar.getInstance();

		int diaint = calendar.get(Calendar.DAY_OF_MONTH);
		int mesint = calendar.get(Calendar.MONTH);
		int anoint = calendar.get(Calendar.YEAR);

		switch (mesint) {
			case Calendar.JANUARY:
				mes = "Janeiro";
				break;
			case Calendar.FEBRUARY:
				mes = "Fevereiro";
				break;
			case Calendar.MARCH:
				mes = "Março";
				break;
			case Calendar.APRIL:
				mes = "Abril";
				break;
			case Calendar.MAY:
				mes = "Maio";
				break;
			case Calendar.JUNE:
				mes = "Junho";
				break;
			case Calendar.JULY:
				mes = "Julho";
				break;
			case Calendar.AUGUST:
				mes = "Agosto";
				break;
			case Calendar.SEPTEMBER:
				mes = "Setembro";
				break;
			case Calendar.OCTOBER:
				mes = "Outubro";
				break;
			case Calendar.NOVEMBER:
				mes = "Novembro";
				break;
			case Calendar.DECEMBER:
				mes = "Dezembro";
				break;
		}

		data = diaint + " de " + mes + " de " + anoint;

		return data;
	}

	/**
	 * Weekday, today's date with a lower-case month, and a greeting chosen by hour: before 12 Bom
	 * Dia, 12 to 17 Boa Tarde, 18 onward Boa Noite. At 14:00 on a Tuesday this gives Terça, 7 de
	 * março de yyyy - Boa Tarde.
	 */
	public String retornarDataPorExtenso2() {
		String data = "";
		String mes = "";
		String diaSemana = "";

		Calendar calendar = Calendar.getInstance();

		int diaint = calendar.get(Calendar.DAY_OF_MONTH);
		int mesint = calendar.get(Calendar.MONTH);
		int anoint = calendar.get(Calendar.YEAR);
		int hora = calendar.get(Calendar.HOUR_OF_DAY);

		int semanai = calendar.get(Calendar.DAY_OF_WEEK);

		String saudacao = "";
		if (semanai == Calendar.SUNDAY) {
			diaSemana = "Domingo";
		} else if (semanai == Calendar.MONDAY) {
			diaSemana = "Segunda";
		} else if (semanai == Calendar.TUESDAY) {
			diaSemana = "Terça";
		} else if (semanai == Calendar.WEDNESDAY) {
			diaSemana = "Quarta";
		} else if (semanai == Calendar.THURSDAY) {
			diaSemana = "Quinta";
		} else if (semanai == Calendar.FRIDAY) {
			diaSemana = "Sexta";
		} else {
			diaSemana = "Sábado";
		}

		if (hora < 12) {
			saudacao = "Bom Dia";
		} else if (hora >= 12 && hora < 18) {
			saudacao = "Boa Tarde";
		} else {
			saudacao = "Boa Noite";
		}

		switch (mesint) {
			case Calendar.JANUARY:
				mes = "janeiro";
				break;
			case Calendar.FEBRUARY:
				mes = "fevereiro";
				break;
			case Calendar.MARCH:
				mes = "março";
				break;
			case Calendar.APRIL:
				mes = "abril";
				break;
			case Calendar.MAY:
				mes = "maio";
				break;
			case Calendar.JUNE:
				mes = "junho";
				break;
			case Calendar.JULY:
				mes = "julho";
				break;
			case Calendar.AUGUST:
				mes = "agosto";
				break;
			case Calendar.SEPTEMBER:
				mes = "setembro";
				break;
			case Calendar.OCTOBER:
				mes = "outubro";
				break;
			case Calendar.NOVEMBER:
				mes = "novembro";
				break;
			case Calendar.DECEMBER:
				mes = "dezembro";
				break;
		}

		data = diaSemana + ", " + diaint + " de " + mes + " de " + anoint + " - " + saudacao;

		return data;
	}

	/**
	 * Upper-case Portuguese month name of the given calendar, not of today.
	 */
	public String retornarMesPorExtenso(Calendar calendar) {
		String mes = "";
		int mesint = calendar.get(Calendar.MONTH);

		switch (mesint) {
			case Calendar.JANUARY:
				mes = "JANEIRO";
				break;
			case Calendar.FEBRUARY:
				mes = "FEVEREIRO";
				break;
			case Calendar.MARCH:
				mes = "MARÇO";
				break;
			case Calendar.APRIL:
				mes = "ABRIL";
				break;
			case Calendar.MAY:
				mes = "MAIO";
				break;
			case Calendar.JUNE:
				mes = "JUNHO";
				break;
			case Calendar.JULY:
				mes = "JULHO";
				break;
			case Calendar.AUGUST:
				mes = "AGOSTO";
				break;
			case Calendar.SEPTEMBER:
				mes = "SETEMBRO";
				break;
			case Calendar.OCTOBER:
				mes = "OUTUBRO";
				break;
			case Calendar.NOVEMBER:
				mes = "NOVEMBRO";
				break;
			case Calendar.DECEMBER:
				mes = "DEZEMBRO";
				break;
		}

		return mes;

	}

	/**
	 * True when Inicial falls on or after Final, comparing year, then month, then day taken from
	 * fixed dd/MM/yyyy positions; null or empty input gives false. For Inicial 15/03 and Final
	 * 10/03 in one year, the day test gives true; an Inicial year earlier than Final's gives
	 * false.
	 */
	public boolean Quitada(String Inicial, String Final) {
		if (Inicial == null || Final == null) {
			return false;
		}
		if (Inicial.length() <= 0 || Final.length() <= 0) {
			return false;
		}

		String dia = new String();
		String mes = new String();
		String ano = new String();

		String diaf = new String();
		String mesf = new String();
		String anof = new String();

		dia = dia + Inicial.charAt(0);
		dia = dia + Inicial.charAt(1);

		mes = mes + Inicial.charAt(3);
		mes = mes + Inicial.charAt(4);

		ano = ano + Inicial.charAt(6);
		ano = ano + Inicial.charAt(7);
		ano = ano + Inicial.charAt(8);
		ano = ano + Inicial.charAt(9);

		diaf = diaf + Final.charAt(0);
		diaf = diaf + Final.charAt(1);

		mesf = mesf + Final.charAt(3);
		mesf = mesf + Final.charAt(4);

		anof = anof + Final.charAt(6);
		anof = anof + Final.charAt(7);
		anof = anof + Final.charAt(8);
		anof = anof + Final.charAt(9);

		boolean bResultado = false;

		if (dia.equals(diaf) && mes.equals(mesf) && ano.equals(anof)) {
			bResultado = true;
		} else {
			// Non-digit characters at these positions make Integer.parseInt throw
			// NumberFormatException.
			if (Integer.parseInt(ano) > Integer.parseInt(anof)) {
				bResultado = true;
			} else if (ano.equals(anof) && Integer.parseInt(mes) > Integer.parseInt(mesf)) {
				bResultado = true;
			} else {
				if (ano.equals(anof) && mes.equals(mesf) && Integer.parseInt(dia) >= Integer.parseInt(diaf)) {
					bResultado = true;
				}
			}
		}

		// a final date of 00/00/0000 means no date was set
		if (diaf.equals("00") && mesf.equals("00") && anof.equals("0000")) {
			bResultado = false;
		}

		return bResultado;
	}

	/**
	 * Gregorian leap-year rule returning 1 or 0: 2000 gives 1 (divisible by 400), 1900 gives 0
	 * (divisible by 100 but not 400), 2024 gives 1.
	 */
	public int isAnoBissesto(int ano) {
		if (ano % 4 == 0 && ano % 100 != 0 || ano % 400 == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Adds dias days, negative to go back, to a dd/MM/yyyy string read at fixed positions, and
	 * formats the result back as dd/MM/yyyy.
	 */
	public String incrementarData(String data, int dias) {
		String dia = new String();
		String mes = new String();
		String ano = new String();

		dia = dia + data.charAt(0);
		dia = dia + data.charAt(1);

		mes = mes + data.charAt(3);
		mes = mes + data.charAt(4);

		ano = ano + data.charAt(6);
		ano = ano + data.charAt(7);
		ano = ano + data.charAt(8);
		ano = ano + data.charAt(9);

		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, hence the minus one. The default lenient calendar rolls an
		// out-of-range day forward, turning 31/02 into early March.
		calendar.set(Integer.parseInt(ano), Integer.parseInt(mes) - 1, Integer.parseInt(dia));

		calendar.add(Calendar.DATE, dias);

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String sDate = df.format(calendar.getTime());

		return sDate;
	}

	/**
	 * Next day after a slash-separated date; splitting on slashes also accepts unpadded parts such
	 * as 7/3/yyyy, and the output is always padded dd/MM/yyyy.
	 */
	public String incrementarData(String data) {
		String[] dia = data.split("\\/");

		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.parseInt(dia[2]), Integer.parseInt(dia[1]) - 1, Integer.parseInt(dia[0]));

		calendar.add(Calendar.DATE, 1);

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String sDate = df.format(calendar.getTime());

		return sDate;
	}

	// days from January 1st of the year to the day after the given date
	public int retornarDataEmDias(String dataa) {

		// The date is moved forward one day before counting, so the first of January of any year
		// returns 1, not 0. The year is the given date's, so 31/12 counts to the year's end.
		String ano = dataa.split("\\/")[2];
		dataa = incrementarData(dataa);

		// The shifted date goes to database form and its quotes are split off, leaving yyyy-MM-dd.
		String dataa2 = retornarDataPadraoBanco(dataa);
		String f = dataa2.split("\\'")[1];

		// Dashes become slashes so both dates match the yyyy/MM/dd pattern.
		String ddata = f.replaceAll("\\-", "\\/");
		String ddata1 = ano + "/01/01";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		ParsePosition pos1 = new ParsePosition(0);
		ParsePosition pos2 = new ParsePosition(0);
		// Neither string carries a time, so each parses to midnight of its day.
		Date data1 = sdf.parse(ddata1, pos1);
		Date data2 = sdf.parse(ddata, pos2);

		Calendar dt1 = new GregorianCalendar();
		Calendar dt2 = new GregorianCalendar();

		dt1.setTime(data1);
		dt2.setTime(data2);

		// Milliseconds in one day, 86,400,000, which fits in int arithmetic before being widened
		// to long.
		long diasNoMilisegundos = 1000 * 60 * 60 * 24;
		long data1ms = dt1.getTime().getTime();
		long data2ms = dt2.getTime().getTime();

		long diferenca = data2ms - data1ms;
		// Integer division drops any remainder, and the long result is turned into an int through
		// its text form.
		return Integer.parseInt(String.valueOf(diferenca / diasNoMilisegundos));
	}

}
