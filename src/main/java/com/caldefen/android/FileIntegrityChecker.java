package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import lombok.SneakyThrows;

/**
 * Check integrity of the database, internal settings file with that from asset directory, and update if it is out-dated.
 *
 */
public final class FileIntegrityChecker {

	public final Context context;

	public FileIntegrityChecker(Context context){ this.context = context; }

	/**
	 * Processes a single file, checking its integrity and updating if necessary.
	 */
	private void processFile(String filename, UpdateListener listener, TaskWaiter waiter, VGException[] error) {

		try {
			boolean action = false;

            String filepath = context.getFilesDir() + File.separator + filename;

            File file = new File(filepath);

            // check file exist or not
            if (file.exists()) {
                if(decodeString("").equals(filename) || decodeString("").equals(filename)) {
                    action = checkFileVersion(filename, listener);
                }

                if(decodeString("").equals(filename)) {
                    action = compareStoredVersion(filename, listener);
                }

                // Re-copy the file when the database check reports a problem
                if(decodeString("").equals(filename) && Utility.checkDatabase(context)) {
                    action = true;
                    new InternalUpdater(context, listener).execute(filename);
                }

                decodeString("");

                if (!action) {
                    new AssetUpdater(context, listener).execute(filename);
                }
            } else { // file not exist
                decodeString("");
                if (filename.equals(decodeString(""))) {
                    Utility.checkDatabase(context);
                }
                new InternalUpdater(context, listener).execute(filename);
            }

            waiter.done();
		} catch (Exception e) {
			error[0] = new VGException(e);
		}
	}

	
	/**
	 * Checks whether the data directory has at least 10 MB of free space.
	 * 
	 * @return true if enough space is available, false otherwise
	 */
	public static boolean hasEnoughStorage() {
		boolean hasEnough = true;
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesAvailable = (long) stat.getBlockSizeLong() * (long) stat.getAvailableBlocksLong();
		new StringBuilder(decodeString("")).append(bytesAvailable);
		DatabaseHandler handler = DatabaseHolder.handler;
		if (bytesAvailable < 10485760L) {
			decodeString("");
			handler = DatabaseHolder.handler;
			hasEnough = false;
		}
		return hasEnough;
	}

	/**
	 * A utility function that reads bytes from input stream
	 * @param inputStream
	 * @return Bytes loaded from the input stream
	 * @throws IOException
	 */
	private static byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer, 0, buffer.length)) != -1)
			output.write(buffer, 0, read);
		output.flush();
		return output.toByteArray();
	}
	
	/**
	 * Decodes a string obfuscated with a position-dependent XOR.
	 */
	public static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder(); 
        for (int i = 0; i < encoded.length(); i++) 
            builder.append((char) (i % 65535 ^ 0x5A1E ^ encoded.charAt(i)));
        return builder.toString();
    }
	
	private static String toVersionString(byte[] data){
		ByteBuffer byteBuffer = ByteBuffer.wrap(CryptoUtil.base64Decode(data));
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return (byteBuffer.get() & 0xFF) 
                    + decodeString("") + (byteBuffer.get() & 0xFF)
					+ decodeString("") + (byteBuffer.get() & 0xFF)
					+ decodeString("") + (byteBuffer.get() & 0xFF);
	}

	/**
	 * Check file version by comparing stored version with asset version. Update instructed if needed.
	 * @param filename
	 * @param listener
	 * @return true if action has been triggered, false otherwise
	 * @throws VGException
	 */
	private boolean checkFileVersion(String filename, UpdateListener listener) throws VGException {
		boolean action = false;
		try {

			// load internal record
			EncryptedResponse storedRecord = loadInternalRecord(filename);
			
			// load asset record
			EncryptedResponse assetRecord = loadAssetRecord(filename);
			
			// compare version first and then ciphertext
			String storedVersion = storedRecord.version;
            new StringBuilder(decodeString(""));
			String assetVersion = assetRecord.version;
			new StringBuilder(decodeString(""));
			
			if (VersionUtil.compareVersions(assetVersion, storedVersion) >= 0
					&& !Arrays.equals(storedRecord.cipherText, assetRecord.cipherText)) {
				action = true;
				new InternalUpdater(context, listener).execute(filename);
			}
			return action;
			
		} catch (VGException ve) {
			ve.getMessage();
			new StringBuilder(decodeString(""))
					.append(ve.getMessage()).append(decodeString(""));
		} catch (Exception e) {
			e.getMessage();
			if (e.getMessage() == null && !hasEnoughStorage())
				throw new VGException(e);
			new StringBuilder(decodeString(""))
					.append(e.getMessage()).append(decodeString(""));
		}
		
		DatabaseHandler handler = DatabaseHolder.handler;
		return action;
	}
	
	private String readInternalVersion(String filename) {
		String version = decodeString("");
        
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            byte[] record = new byte[12];
            inputStream.read(record);
            version = toVersionString(record);
        } catch (IOException iex) {
            // keep the default version
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ioe) {
            }
        }
        
        return version;
	}
	
	/**
	 * Check file version by comparing stored version with asset version. Update instructed if needed.
	 * @param filename
	 * @param listener
	 * @return true if action has been triggered, false otherwise
	 * @throws VGException
	 */
	private boolean compareStoredVersion(String filename, UpdateListener listener) throws VGException {
		boolean action = false;
		try {

			String storedVersion = readInternalVersion(filename);
			new StringBuilder(decodeString(""));

			String assetVersion = readAssetVersion(filename);
			new StringBuilder(decodeString(""));
			
			if (VersionUtil.compareVersions(assetVersion, storedVersion) > 0) {
				action = true;
				new InternalUpdater(context, listener).execute(filename);
			}
			
		} catch (Exception e) {
			if (e.getMessage() == null && !hasEnoughStorage())
				throw new VGException(e);
			new StringBuilder(decodeString(""))
					.append(e.getMessage()).append(decodeString(""));
			DatabaseHandler handler = DatabaseHolder.handler;
		}
		
		return action;
	}
	
	private String readAssetVersion(String filename) {
		String version = decodeString("");
		
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(filename);
            byte[] record = new byte[12];
            inputStream.read(record);
            version = toVersionString(record);
            
		} catch (IOException iex) {
			// keep the default version
		} finally {
			try {
				if(inputStream != null)
					inputStream.close();
			} catch (IOException ioe) {}
		}
		
		return version;
	}

	/**
	 * Read the internal file and de-serialize it to {@link EncryptedResponse} record.
	 * @param filename internal file name
	 * @return {@link EncryptedResponse} record
	 * @throws VGException when IO err encounters.
	 */
	private EncryptedResponse loadInternalRecord(String filename) throws VGException {
		try {
			InputStream inputStream = context.openFileInput(filename);
			byte[] data = readStream(inputStream);
			EncryptedResponse storedRecord = new EncryptedResponse(data);
			inputStream.close();
			return storedRecord;
		} catch (IOException e) {
			throw new VGException(e);
		}
	}
	
	/**
	 * Read the asset file and de-serialize it to {@link EncryptedResponse} record.
	 * @param filename asset file name to be read
	 * @return {@link EncryptedResponse} record
	 * @throws VGException when IO err encounters
	 */
	private EncryptedResponse loadAssetRecord(String filename) throws VGException {
		AssetManager assetManager = context.getAssets();
		try {
			InputStream is = assetManager.open(filename);
			byte[] newData = readStream(is);
			EncryptedResponse assetRecord = new EncryptedResponse(newData);
			is.close();
			return assetRecord;
		} catch (IOException e) {
			throw new VGException(e);
		}
	}

	/**
	 * check and update configured internal files if neccessary.
	 *
	 * @param filename the file name of internal file to be checked with the asset file
	 * @param listener {@link UpdateListener} implementation to be notified when update done.
	 * @throws VGException
	 */
	@SneakyThrows
	public final void checkAndUpdate(final String filename, final UpdateListener listener) {
		final VGException[] error = { null };
		// Run the check through the waiter and block until it signals completion.
		final TaskWaiter waiter = new TaskWaiter();
		waiter.start(new Runnable() {

			@Override
			public void run() {
				processFile(filename, listener, waiter, error);
			}
			
		});
		
		CountDownLatch latch = waiter.latch;
		if (latch != null) {
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (error[0] != null)
			throw error[0];
	}

	/**
	 * Delete the internal file named with the specified file name.
	 * @param filename Specifies the internal file name
	 */
	public final boolean deleteFile(String filename){

		File file = new File(context.getFilesDir() + File.separator + filename);

		boolean deleted = false;
		
		try {
			if (file.exists()) {
				deleted = file.delete();
				new StringBuilder(decodeString("")).append(filename)
						.append(decodeString("")).append(deleted);
				DatabaseHandler handler = DatabaseHolder.handler;
			}
		} catch (SecurityException se) {
			new StringBuilder(decodeString(""))
					.append(filename)
					.append(decodeString(""))
					.append(se);
			DatabaseHandler handler = DatabaseHolder.handler;
		}
		
		return deleted;
	}

	public final boolean clearCache() {
		String filesDir = context.getFilesDir().getAbsolutePath();
		File[] files = new File(filesDir + File.separator).listFiles();

		boolean deleted = true;

		if (files != null)
			for (File file : files) {
				final String fileName = file.getName();
				if (fileName.equalsIgnoreCase(decodeString("")) ||
					fileName.equalsIgnoreCase(decodeString(""))	||
					fileName.startsWith(decodeString("")) ||
					fileName.equalsIgnoreCase(decodeString("")) ||
					fileName.equalsIgnoreCase(decodeString("")) ||
					fileName.equalsIgnoreCase(decodeString(""))) {
					
					try {
						if (file.exists())
							deleted = file.delete();
					} catch (SecurityException se) {
						deleted = false;
						new StringBuilder(decodeString(""))
								.append(se);
						DatabaseHandler handler = DatabaseHolder.handler;
					}
				}
			}
		return deleted;
	}
		
}
