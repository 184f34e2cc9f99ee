/*
 * Unit tests for the text, password, date and number helpers and for the ThreadTest program. Each
 * test gets a singleton, checks outputs for fixed inputs and calls release at the end. The
 * expected strings spell out the contract: the formats, the padding, and what comes back for null,
 * "null" or a malformed value.
 */
package Utilitarios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Conversao, gerarSenha, trataData, trataNumero e o programa ThreadTest. */
public class AjudantesTest
{
	@Test
	public void conversaoDeEntidadesNosDoisSentidos()
	{
		// Named and numeric entities are both decoded, so &#34; and &quot; each become a double
		// quote.
		assertEquals("<b>Olá</b> & \"ç\"", Conversao.convert("&lt;b&gt;Ol&aacute;&lt;/b&gt; &amp; &#34;&ccedil;&quot;"));
		// An unknown entity such as &xyz; and a bare ampersand pass through unchanged.
		assertEquals("a &b < c &xyz; fim &", Conversao.convert("a &b &lt; c &xyz; fim &"));
		assertEquals("sem entidade", Conversao.convert("sem entidade"));
		// The two directions differ on null: convert returns null, while deconvert returns an
		// empty string.
		assertNull(Conversao.convert(null));
		// deconvert writes the angle brackets and the accented letter as decimal entities and
		// leaves plain ASCII letters and spaces alone.
		assertEquals("&#60;&#233;&#62;x", Conversao.deconvert("<é>x"));
		assertEquals("", Conversao.deconvert(null));
		assertEquals("a b", Conversao.deconvert("a b"));
	}

	@Test
	public void senhaTemOTamanhoPedidoSoComLetrasEDigitos()
	{
		gerarSenha gs = gerarSenha.getInstance();
		String sSenha = gs.gerarSenha(40);
		// The regex checks both the length (40) and that only ASCII letters and digits are used.
		assertTrue(sSenha, sSenha.matches("[A-Za-z0-9]{40}"));
		// Two calls in a row are expected to differ.
		assertNotEquals(sSenha, gs.gerarSenha(40));
		assertEquals("", gs.gerarSenha(0));
		gs.release();
	}

	@Test
	public void datasEntreInterfaceEBanco()
	{
		trataData td = trataData.getInstance();
		// Surrounding and inner spaces are dropped, and the dd/MM/yyyy date comes back as a quoted
		// yyyy-MM-dd literal.
		assertEquals("'2026-03-05'", td.retornarDataPadraoBanco(" 05 / 03 / 2026"));
		// The literal text "null" yields an empty string, not a quoted value.
		assertEquals("", td.retornarDataPadraoBanco("null"));
		assertEquals("'2026-03-05 10:30'", td.retornarDataPadraoBanco("05/03/2026", "10:30"));
		assertEquals("05/03/2026", td.retornarDataPadraoInterface("'2026-03-05'"));
		// The interface conversion expects the quoted ISO form; a date already in dd/MM/yyyy gives
		// an empty string.
		assertEquals("", td.retornarDataPadraoInterface("05/03/2026"));
		assertEquals("2026/03/05", td.retornarDataPadraoInterfaceGMT("2026-03-05"));
		assertEquals("05/03/2026 10:30:00", td.retornarDataHoraPadraoInterface("2026-03-05 10:30:00"));
		assertEquals("05/03/2026 10:30", td.retornarDataHoraPadraoInterface("'2026-03-05 10:30'"));
		assertTrue(td.retornarDataTimeAtualMySQL().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("05/03/2026", td.retornarDataPadraoLocal("05-03-2026"));
		assertEquals("10:30", td.retornarHoraPadraoInterface("2026-03-05 10:30:00"));
		// GregorianCalendar months are zero-based, so month index 2 is March.
		assertEquals("MARÇO", td.retornarMesPorExtenso(new GregorianCalendar(2026, 2, 5)));
		// The expected value is today plus 40 days in milliseconds, formatted as dd/MM/yyyy.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 40L * 24 * 3600 * 1000)), td.retornarDataAtualMaisDias(40));
		td.release();
	}

	@Test
	public void aritmeticaEComparacaoDeDatas()
	{
		trataData td = trataData.getInstance();
		// Increments cross month and year boundaries: 30/12/2026 plus 3 days is 02/01/2027.
		assertEquals("02/01/2027", td.incrementarData("30/12/2026", 3));
		// With no count the date moves one day, and 2028 being a leap year gives 29/02.
		assertEquals("29/02/2028", td.incrementarData("28/02/2028"));
		assertEquals(1, td.retornarDataEmDias("01/01/2026"));
		// Day of the year: 31 days of January plus 10 gives 41.
		assertEquals(41, td.retornarDataEmDias("10/02/2026"));
		assertEquals(365, td.retornarDataEmDias("31/12/2026"));
		// Quitada is true when the first date is on or after the second, including when the years
		// differ.
		assertTrue(td.Quitada("10/05/2026", "09/05/2026"));
		assertTrue(td.Quitada("09/05/2026", "09/05/2026"));
		assertFalse(td.Quitada("08/05/2026", "09/05/2026"));
		assertFalse(td.Quitada("15/12/2025", "10/01/2026"));
		assertFalse(td.Quitada("20/01/2026", "10/05/2026"));
		assertTrue(td.Quitada("10/01/2026", "15/12/2025"));
		assertTrue(td.Quitada("10/05/2026", "20/01/2026"));
		// An all-zero date or a null argument yields false rather than an exception.
		assertFalse(td.Quitada("10/05/2026", "00/00/0000"));
		assertFalse(td.Quitada(null, "09/05/2026"));
		// The result is 0 or 1: 1900 is divisible by 100 but not by 400, so it is not a leap year,
		// while 2000 is.
		assertEquals(0, td.isAnoBissesto(1900));
		assertEquals(1, td.isAnoBissesto(2000));
		assertEquals(1, td.isAnoBissesto(2028));
		td.release();
	}

	@Test
	public void numerosComVirgulaEPonto()
	{
		trataNumero tn = trataNumero.getInstance();
		// Thousands dots are removed, the decimal comma becomes a dot, and a whole number is
		// padded to two decimals.
		assertEquals("1234.56", tn.retiraponto("1.234,56"));
		assertEquals("12.00", tn.retiraponto("12"));
		assertEquals("1.234,5", tn.trocapontoporvirgula("1.234.5"));
		assertEquals("12,00", tn.trocapontoporvirgula("12"));
		assertEquals("1234.5", tn.trocavirgulaporponto("1.234,5"));
		assertEquals("1234.56", tn.trocaVirgulaPorPonto("1.234,56"));
		assertEquals("12.5", tn.trocaVirgulaPorPonto("12,5"));
		assertEquals("1234.56", tn.transformarEmDouble("1.234,56"));
		assertEquals("0.0", tn.transformarEmDouble(null));
		// Extra decimals are cut, not rounded: 1,239 becomes 1,23.
		assertEquals("1,23", tn.deixarduascasasdecimais("1,239"));
		assertEquals("1,50", tn.deixarduascasasdecimais("1,5"));
		// The literal text "null" becomes "0".
		assertEquals("0", tn.trocavirgulaporponto("null"));
		tn.release();
	}

	@Test
	public void precosArredondadosEFormatadosEmPtBr()
	{
		trataNumero tn = trataNumero.getInstance();
		assertEquals("1234.50", tn.ajustaPrecos("1.234,5"));
		// ajustaPrecos also truncates: 10,999 gives 10.99.
		assertEquals("10.99", tn.ajustaPrecos("10,999"));
		assertEquals("", tn.ajustaPrecos(null));
		// The double-based formatters output Brazilian grouping and a decimal comma, and they keep
		// the minus sign.
		assertEquals("1.234,50", tn.ajustaPrecosDouble("1234.5"));
		assertEquals("-12,50", tn.ajustaPrecosDouble("-12.5"));
		assertEquals("1.234,50", tn.converteFloatMoeda("1234.5"));
		// Weights are formatted with three decimals.
		assertEquals("2,500", tn.converteFloatPeso("2.5"));
		// 2 out of 3 is 66.67%, and the expected 67 shows that the result is rounded.
		assertEquals(67, tn.retornarPercentual(3, 2));
		assertTrue(tn.gerarAleatorio().matches("\\d{4,8}"));
		tn.release();
	}

	@Test
	public void threadTestIniciaAsThreadsPedidas() throws Exception
	{
		// Standard output is swapped for a buffer so that the program's output can be compared,
		// and it is restored in finally even if main throws.
		PrintStream saida = System.out;
		ByteArrayOutputStream impresso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impresso));
		try
		{
			ThreadTest.main(new String[] { "3" });
		}
		finally
		{
			System.setOut(saida);
		}
		// With a maximum of 3, each thread index prints itself followed by "ab".
		assertEquals("Running ThreadTest with a maximum of 3 threads.\n0ab1ab2abAll threads created successfully. Exiting.\n", impresso.toString());
		// sem argumento so mostra o uso
		ThreadTest.main(new String[0]);
	}
}
