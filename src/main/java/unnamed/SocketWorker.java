package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

public class SocketWorker implements Runnable {

	private static Thread thread;
	/**
	 * run reads 1 as connect requested, 2 as connected and 3 as failed; a slot at 0 or 3 gets no
	 * new error.
	 */
	private static int[] states = new int[11];
	private static String[] hosts = new String[11];
	private static StreamConnection[] connections;
	private static String[] errors;
	private static InputStream[] inputs;
	private static OutputStream[] outputs;
	private static ByteBuffer[] buffers;
	/**
	 * pending[0] is the slot waiting in buffers[0] and pending[1] the slot being sent from
	 * buffers[1]; 0 means none.
	 */
	private static int[] pending;

	public static void init() {
		thread = new Thread(new SocketWorker());
		thread.start();
	}

	public static synchronized void release() {
		thread = null;
		SocketWorker.class.notify();
	}

	public void run() {
		while(thread != null) {
			for(int index = 1; index <= 10; ++index) {
				if(states[index] == 1) {
					synchronized(SocketWorker.class) {
						try {
							StringBuffer url = new StringBuffer("socket://");
							// Mode 3 is Connector.READ_WRITE, needed to open both streams.
							connections[index] = (StreamConnection)Connector.open(url.append(hosts[index]).toString(), 3);
							inputs[index] = ((InputConnection)connections[index]).openInputStream();
							outputs[index] = ((OutputConnection)connections[index]).openOutputStream();
							states[index] = 2;
						} catch (IOException e) {
							String name;
							int dot;
							// The error text is the simple class name, with ":" and the message
							// added when there is one, as in "IOException:timeout".
							if((dot = (name = e.getClass().getName()).lastIndexOf(46, Integer.MAX_VALUE)) >= 0) {
								name = name.substring(dot + 1);
							}

							if(e.getMessage() != null) {
								name = new StringBuffer().append(name).append(":").append(e.getMessage()).toString();
							}

							// A slot reset to 0 or already failed keeps its state and error.
							if(states[index] != 0 && states[index] != 3) {
								states[index] = 3;
								errors[index] = name;
							}
						} catch (SecurityException e) {
							String name;
							int dot;
							if((dot = (name = e.getClass().getName()).lastIndexOf(46, Integer.MAX_VALUE)) >= 0) {
								name = name.substring(dot + 1);
							}

							if(e.getMessage() != null) {
								name = new StringBuffer().append(name).append(":").append(e.getMessage()).toString();
							}

							if(states[index] != 0 && states[index] != 3) {
								states[index] = 3;
								errors[index] = name;
							}
						}
					}
				}
			}

			while(true) {
				ByteBuffer buffer = buffers[1];
				if(pending[1] != 0) {
					// The producer's position becomes the limit and sending starts at 0.
					buffer.limit = buffer.position;
					buffer.position = 0;

					try {
						OutputStream output = outputs[pending[1]];
						int start = buffer.position;
						output.write(buffer.bytes, start, buffer.limit - start);
						outputs[pending[1]].flush();
					} catch (IOException e) {
						int index = pending[1];
						String name;
						int dot;
						if((dot = (name = e.getClass().getName()).lastIndexOf(46, Integer.MAX_VALUE)) >= 0) {
							name = name.substring(dot + 1);
						}

						if(e.getMessage() != null) {
							name = new StringBuffer().append(name).append(":").append(e.getMessage()).toString();
						}

						if(states[index] != 0 && states[index] != 3) {
							states[index] = 3;
							errors[index] = name;
						}
					}

					// Cleared even after a failure, so a failed send is dropped.
					pending[1] = 0;
				}

				// Swap in the next queued buffer, if any
				synchronized(SocketWorker.class) {
					if(pending[0] != 0) {
						pending[1] = pending[0];
						pending[0] = 0;
						buffers[1] = buffers[0];
						// The sent buffer, now at position 0, becomes the fill buffer for the next
						// send.
						buffers[0] = buffer;
						continue;
					}
				}

				// Without a notify after a new connect request or send, the thread sleeps here;
				// release does that notify.
				synchronized(SocketWorker.class) {
					try {
						// A send queued, or a release, since the check above is taken at once, not waited past
						if(pending[0] == 0 && thread != null) {
							SocketWorker.class.wait();
						}
					} catch (InterruptedException e) {
						;
					}
					// Goes back to the outer loop to rescan for connect requests.
					break;
				}
			}
		}

	}

	static {
		connections = new StreamConnection[11];
		errors = new String[11];
		inputs = new InputStream[11];
		outputs = new OutputStream[11];
		buffers = new ByteBuffer[]{new ByteBuffer((byte)0), new ByteBuffer((byte)0)};
		pending = new int[2];
	}
}
