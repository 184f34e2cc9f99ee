package Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class servidorLog
{
	private static servidorLog instance = null;
	private static int numclientes = 0;

	public static synchronized servidorLog getInstance()
	{
		if (instance == null)
		{
			instance = new servidorLog();
		}
		numclientes++;
		return instance;
	}

	public synchronized void release()
	{
		numclientes--;
	}

	/**
	 * Idle share of the machine's CPU time, in percent, over a 200 ms sample of /proc/stat
	 * (idle plus iowait over all ticks). Returns -1 when /proc/stat cannot be read.
	 */
	public int retornarIdleCPU()
	{
		try
		{
			long[] antes = lerTempoCPU();
			Thread.sleep(200);
			long[] depois = lerTempoCPU();
			long total = depois[1] - antes[1];
			return total > 0 ? (int) (100 * (depois[0] - antes[0]) / total) : 100;
		}
		catch (Exception e)
		{
			System.out.println("servidorLog.retornarIdleCPU" + e);
			return -1;
		}
	}

	/** {idle + iowait, all ticks} from the "cpu" line of /proc/stat. */
	private long[] lerTempoCPU() throws IOException
	{
		BufferedReader leitor = new BufferedReader(new FileReader("/proc/stat"));
		String[] campos = leitor.readLine().trim().split("\\s+");
		leitor.close();
		long total = 0;
		for (int i = 1; i < campos.length; i++)
		{
			total += Long.parseLong(campos[i]);
		}
		return new long[] { Long.parseLong(campos[4]) + Long.parseLong(campos[5]), total };
	}
}
