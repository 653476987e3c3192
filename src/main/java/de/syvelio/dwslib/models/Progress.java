package de.syvelio.dwslib.models;

/**
 * class creating a progress printout often used for tool classes 
 */
public class Progress {

	public long count = 0;
	public long interval;
	public String message;
	
	/**
	 * initializes the progress printer 
	 * @param interval amount of counts when the progress printer gets triggered
	 * @param message created message 
	 */
	public Progress(int interval, String message){
		this.interval = interval;
		this.message = message;
	}
	
	/**
	 * increments counter and prints the result 
	 */
	public void IncrementAndPrint(){
		count += 1;
		// Prints only on every interval-th call; for example, interval 1000 prints at counts 1000
		// and 2000. An interval of zero makes the long modulo throw ArithmeticException.
		if( count % interval == 0)
			System.out.println(count + " " + message);
	}
	
}
