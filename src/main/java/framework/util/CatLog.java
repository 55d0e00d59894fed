/*
 * Static logging hooks; printError(Exception) prints the stack trace, and the other two methods do
 * nothing.
 */
package framework.util;

public class CatLog{
	public static int logIndex = 0;
	public static final void printLog(String log){
	}

	public static final void printError(Exception e){
		e.printStackTrace();
	}

	public static final void printError(String errorStr){
	}

}
