/*
 * Collects a save's fields in memory and writes them to the device record store in one call.
 * Writers call the put methods and then storeRec once; readers take the bytes from getRec and must
 * read them in the same order they were put.
 */
package framework.storage;

import framework.util.CatLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * One save record. The put methods append big-endian values to a buffer; storeRec writes the
 * buffer as record 1 of the store named in the constructor and getRec reads that record back.
 * No member throws: errors are logged, and a missing store or record reads as an empty record.
 */
public class DataBase {
	private String rsName;
	/**
	 * Never reset, so storeRec writes everything put since this DataBase was made, and a new save
	 * needs a new instance.
	 */
	private ByteArrayOutputStream bos = new ByteArrayOutputStream();
	/**
	 * Writes into bos, so each put lands in the buffer that storeRec sends.
	 */
	private DataOutputStream dos = new DataOutputStream(bos);

	public DataBase(String rsName) {
		this.rsName = rsName;
	}

	public void putUTF(String s) {
		try {
			dos.writeUTF(s);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	public void putInt(int i) {
		try {
			dos.writeInt(i);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	public void putBool(boolean b) {
		try {
			dos.writeBoolean(b);
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	/**
	 * Record 1 is overwritten when the store has one; in a new store the first addRecord gets
	 * id 1 (the same pattern as Global.saveSms).
	 */
	public void storeRec() {
		try {
			byte[] data = bos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(rsName, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	/**
	 * Opens the store without creating it, so loading an empty slot leaves no store behind.
	 */
	public byte[] getRec() {
		try {
			RecordStore rs = RecordStore.openRecordStore(rsName, false);
			// A missing store or record throws and is caught below, giving an empty array in which
			// a reader finds no bytes.
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			CatLog.printError(e);
			return new byte[0];
		}
	}
}
