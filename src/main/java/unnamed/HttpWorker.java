/*
 * Runs one background thread that sends requests and reads responses for connection slots 1 to 3.
 * For a slot in state 2, it writes the buffer's bytes from position to limit to the connection,
 * then reads the whole response into the same buffer. The slot ends in state 3, with position 0
 * and limit at the response length, or in state 4 with a message in errors. When no slot is in
 * state 2 the thread waits on the class monitor, so whoever sets a slot to 2 must notify it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public class HttpWorker implements Runnable {

	/**
	 * Slot 0 of each array is never scanned.
	 */
	private static int connectionLimit = 4;
	private static Thread thread;
	private static int[] states = new int[HttpWorker.connectionLimit];
	private static HttpConnection[] connections = new HttpConnection[HttpWorker.connectionLimit];
	private static ByteBuffer[] buffers;
	private static String[] errors;

	public static void init() {
		HttpWorker.thread = new Thread(new HttpWorker());
		HttpWorker.thread.start();
	}

	public void run() {
		while(true) {
			if(HttpWorker.thread != null) {
				for(int index = 1; index < HttpWorker.connectionLimit; ++index) {
					if(HttpWorker.states[index] == 2) {
						ByteBuffer buffer = HttpWorker.buffers[index];
						if(HttpWorker.buffers[index].limit - HttpWorker.buffers[index].position > 0) {
							try {
								OutputStream output = ((OutputConnection)HttpWorker.connections[index]).openOutputStream();
								int start = buffer.position;
								output.write(HttpWorker.buffers[index].bytes, start, buffer.limit - buffer.position);
								output.close();
							} catch (IOException e) {
								String message = new StringBuffer("Failed to write: ").append(e.getMessage()).toString();
								HttpWorker.states[index] = 4;
								HttpWorker.errors[index] = message;
								// Leaves the slot in state 4 and moves on to the next slot.
								continue;
							}
						}

						// The response overwrites the request bytes from the start of the same
						// array.
						buffer.position = 0;
						buffer.limit = buffer.bytes.length;

						try {
							InputStream input = ((InputConnection)HttpWorker.connections[index]).openInputStream();

							while(true) {
								int start = buffer.position;
								int read;
								if((read = input.read(buffer.bytes, start, buffer.bytes.length - start)) < 0) {
									input.close();
									buffer.limit = buffer.position;
									buffer.position = 0;
									break;
								}

								buffer.position = start + read;
								// A full array grows, so 1024 bytes become 2048 and the next read
								// continues at 1024.
								if(buffer.position == buffer.bytes.length) {
									// Grow the array, then step back over the padding byte
									buffer.writeZeroByte();
									--buffer.position;
								}
							}
						} catch (IOException e) {
							String message = new StringBuffer("Failed to read: ").append(e.getMessage()).toString();
							HttpWorker.states[index] = 4;
							HttpWorker.errors[index] = message;
							continue;
						}

						HttpWorker.states[index] = 3;
					}
				}

				synchronized(HttpWorker.class) {
					try {
						// A request marked pending during the scan is taken at once, not waited past
						int pending;
						for(pending = 1; pending < HttpWorker.connectionLimit && HttpWorker.states[pending] != 2; ++pending) {
							;
						}

						if(pending == HttpWorker.connectionLimit) {
							HttpWorker.class.wait();
						}
					} catch (InterruptedException e) {
						;
					}
					continue;
				}
			}

			return;
		}
	}

	static {
		// Only the arrays are made here; a slot's buffer and connection must be set before its
		// state becomes 2.
		HttpWorker.buffers = new ByteBuffer[HttpWorker.connectionLimit];
		HttpWorker.errors = new String[HttpWorker.connectionLimit];
	}
}
