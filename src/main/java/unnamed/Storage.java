package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * provides access to the persistent record store,
 * plus small helpers for int arrays, bits and key mapping.
 */
public final class Storage
{
	
	public static void clearArray(int[] data)
	{
		int i = data.length;
		while (--i >= 0)
			data[i] = 0;
	}
	
	/**
	 * Index of the highest set bit: -1 for 0, 31 for any negative value, 8 for 0x100. The mask
	 * slides in halving steps of 16, 8, 4, 2 and 1.
	 */
	public static int highestBitIndex(int v)
	{
		if (v == 0)
			return -1;
		// binary search for the highest set bit with a sliding mask
		int mask = 0xFFFF0000;
		int result = 0;
		for (int i = 16; i > 0; i >>= 1)
		{
			if ((v & mask) == 0)
				mask >>= i / 2;
			else
			{
				mask <<= i / 2;
				result |= i;
			}
		}
		return result;
	}
	
	/**
	 * Reads record num+1 of store "midano", since record IDs start at 1. On true the buffer holds
	 * the record from position 0 to limit; an empty or missing record gives false.
	 */
	public static boolean load(int num, ByteBuffer buf)
	{
		buf.position = 0;
		buf.limit = buf.bytes.length;
		
		RecordStore store = null;
		
		try
		{
			store = RecordStore.openRecordStore("midano", true);
			byte[] record = store.getRecord(1 + num);
			// getRecord returns null for a record with no data.
			if (record != null)
			{
				int len = record.length;
				int end = buf.position + len;
				if (buf.limit < end)
					buf.limit = end;
				int size = buf.bytes.length;
				if (size < end)
				{
					// grow the buffer by doubling
					while (size < end)
						size <<= 1;
					byte[] grown = new byte[size];
					EngineUtil.arraycopy(buf.bytes, 0, grown, 0, buf.bytes.length);
					buf.bytes = grown;
				}
				EngineUtil.arraycopy(record, 0, buf.bytes, buf.position, len);
				buf.position += len;
			}
			else
				return false;
		}
		catch (RecordStoreException rse)
		{
			return false;
		}
		finally
		{
			if (store != null)
				try
				{
					store.closeRecordStore();
				}
			catch (RecordStoreException ex)
			{
			}
		}
		buf.limit = buf.position;
		buf.position = 0;
		return true;
	}
	
	/**
	 * Writes the bytes between position and limit, consuming them even if the write fails.
	 */
	public static boolean save(int num, ByteBuffer buf)
	{
		int len = buf.limit - buf.position;
		byte[] record = new byte[len];
		EngineUtil.arraycopy(buf.bytes, buf.position, record, 0, len);
		buf.position += len;
		
		RecordStore store = null;
		
		try
		{
			store = RecordStore.openRecordStore("midano", true);
			int id = num + 1;
			// setRecord needs an existing ID, so empty records are added first. For num 2 on a new
			// store this adds IDs 1, 2 and 3.
			while (store.getNextRecordID() <= id)
				store.addRecord(null, 0, 0);
			
			store.setRecord(id, record, 0, len);
		}
		catch (RecordStoreException rse)
		{
			return false;
		}
		finally
		{
			if (store != null)
				try
				{
					store.closeRecordStore();
				}
			catch (RecordStoreException ex)
			{
			}
		}
		return true;
	}
	
	
	/**
	 * Maps keys to actions: UP 1, DOWN 2, LEFT 3, RIGHT 4, FIRE 5, GAME_A..GAME_D 6..9, anything
	 * else 0.
	 */
	public static int keyToAction(Canvas canvas, int keyCode)
	{
		if (keyCode == -6)
			return 10;
		if (keyCode == -7)
			return 11;
		if (keyCode == -8)
			return 12;
		// Code 0 is tested before getGameAction, which throws IllegalArgumentException for an
		// invalid key code.
		if (keyCode == 0)
			return 13;
		
		switch (canvas.getGameAction(keyCode))
		{
			case Canvas.UP:
				return 1;
			case Canvas.LEFT:
				return 3;
			case Canvas.RIGHT:
				return 4;
			case Canvas.DOWN:
				return 2;
			case Canvas.FIRE:
				return 5;
			case Canvas.GAME_A:
				return 6;
			case Canvas.GAME_B:
				return 7;
			case Canvas.GAME_C:
				return 8;
			case Canvas.GAME_D:
				return 9;
		}
		return 0;
	}
	
	
	
	
}
