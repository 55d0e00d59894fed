/*
 * Stand-in for the MIDP 2.0 class javax.microedition.rms.RecordStore (outside code, J2ME platform
 * layer). Own code, written from the project's callers. Each store is one file under
 * <files dir>/rms/ of the context handed to Display.setHost, rewritten on every change, so the
 * records survive a restart. File: int next id, int record count, then per record int id,
 * int length and the bytes.
 */
package javax.microedition.rms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TreeMap;

import javax.microedition.host.Hosts;

public class RecordStore {

	private static final String SUFFIX = ".rms";
	// one instance per store file, as MIDP returns the same store for every open of a name
	private static final HashMap<String, RecordStore> stores = new HashMap<String, RecordStore>();

	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	private static File dir() {
		File d = new File(Hosts.get().filesDir(), "rms");
		d.mkdirs();
		return d;
	}

	private static File fileOf(String name) {
		try {
			return new File(dir(), URLEncoder.encode(name, "UTF-8") + SUFFIX);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens (and with create, makes) the store. A missing store with create false throws
	 * RecordStoreNotFoundException.
	 */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws RecordStoreException {
		synchronized (stores) {
			// The name is not checked here, while MIDP throws IllegalArgumentException for a name
			// longer than 32 characters.
			File f = fileOf(recordStoreName);
			RecordStore rs = stores.get(f.getPath());
			if (rs == null || !f.exists()) {
				if (f.exists()) {
					rs = new RecordStore(f);
					rs.read();
				} else if (createIfNecessary) {
					rs = new RecordStore(f);
					rs.write();
				} else {
					throw new RecordStoreNotFoundException(recordStoreName);
				}
				stores.put(f.getPath(), rs);
			}
			return rs;
		}
	}

	/** Names of the stores, or null when there is none. */
	public static String[] listRecordStores() {
		String[] files = dir().list();
		int n = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(SUFFIX))
				files[n++] = files[i];
		}
		if (n == 0)
			return null;
		String[] names = new String[n];
		try {
			for (int i = 0; i < n; i++)
				names[i] = URLDecoder.decode(files[i].substring(0, files[i].length() - SUFFIX.length()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}

	/** Nothing to do: the records are already on file. */
	public void closeRecordStore() throws RecordStoreException {
	}

	/**
	 * No open count is kept, so this and every other method keep working after closeRecordStore,
	 * unlike MIDP, where calls after the last close throw RecordStoreNotOpenException.
	 */
	public synchronized int getNumRecords() {
		return records.size();
	}

	/** A copy of the record (null if it holds no data); an absent id throws InvalidRecordIDException. */
	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(Integer.valueOf(recordId));
		if (data == null)
			throw new InvalidRecordIDException("record " + recordId);
		return data.length == 0 ? null : data.clone();
	}

	/** Adds a record; the first record of a store gets id 1. */
	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		int id = nextId;
		records.put(Integer.valueOf(id), copy(data, offset, numBytes));
		nextId++;
		write();
		return id;
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		Integer key = Integer.valueOf(recordId);
		if (!records.containsKey(key))
			throw new InvalidRecordIDException("record " + recordId);
		records.put(key, copy(newData, offset, numBytes));
		write();
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] c = new byte[numBytes];
		if (numBytes > 0)
			System.arraycopy(data, offset, c, 0, numBytes);
		return c;
	}

	private void read() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			try {
				nextId = in.readInt();
				int n = in.readInt();
				for (int i = 0; i < n; i++) {
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.put(Integer.valueOf(id), data);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(file.getName() + ": " + e);
		}
	}

	/** Writes the whole store to a new file that then replaces the old one. */
	private void write() throws RecordStoreException {
		File tmp = new File(file.getPath() + ".tmp");
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
			try {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Integer id : records.keySet()) {
					byte[] data = records.get(id);
					out.writeInt(id.intValue());
					out.writeInt(data.length);
					out.write(data);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(file.getName() + ": " + e);
		}
		if (!tmp.renameTo(file))
			throw new RecordStoreException(file.getName() + ": not replaced");
	}
}
