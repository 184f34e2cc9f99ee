/*
 * Command-line stress test that reads one argument as a thread count, then creates and starts that
 * many ThreadUnica threads, printing a before and b after each start so the output shows where
 * creation stopped.
 */
package Utilitarios;

/**
* ThreadTest class
*
*/
public class ThreadTest{

	public static void main(String Parms[])
	{
		int nObjetos = 0;
		int i = 0;
		if ( Parms.length != 1 )
		{
			System.err.println("Usage: ThreadTest <max_threads>");
			return;
		}
		try
		{
			nObjetos = Integer.parseInt(Parms[0]);
		}
		catch(Exception e)
		{
			// After a bad number the count stays 0, so the loop starts no threads but the success
			// line still prints.
			System.err.println("Could not parse argument '"+ Parms[0] + "'.");
		}
		System.out.println("Running ThreadTest with a maximum of "+ nObjetos + " threads.");
		try 
		{
            for (i = 0; i < nObjetos; i++)
			{
				ThreadUnica threadUnica = new ThreadUnica(i);
				System.out.print("a");
                threadUnica.start();
                System.out.print("b");
			}
        }
		catch(final Throwable e)
		{
            // Throwable is caught, so an error raised while creating or starting a thread also
            // ends the loop with a report.
            System.err.println("Exception caught. Aborting.");
	        e.printStackTrace();
        }
		System.out.println("All threads created successfully. Exiting.");
    }
}
