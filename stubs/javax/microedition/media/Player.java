/*
 * Stand-in for the JSR 135 interface javax.microedition.media.Player (outside code, J2ME platform
 * layer). Own code, with the members the project calls.
 */
package javax.microedition.media;

public interface Player {

	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;
	int CLOSED = 0;

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;

	void close();

	void setLoopCount(int count);

	int getState();
}
