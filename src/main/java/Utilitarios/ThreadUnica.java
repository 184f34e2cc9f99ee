package Utilitarios;

/**
 *
 * The ThreadUnica class implements a thread that prints its number to
 * standard output when created and runs javac when started.
 *
 */
public class ThreadUnica extends Thread
{
	public int iThreadNum_ = 0;
	public ThreadUnica(int iThreadNum)
	{
		super("MyThread" + iThreadNum );
	   iThreadNum_ = iThreadNum;
	   System.out.print(iThreadNum);
	}

	@Override
	public void run()
	{
		try
		{
			Runtime.getRuntime().exec("javac");
		}
		catch(Exception e)
		{
		}
	}
}
