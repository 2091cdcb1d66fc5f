/*
 * Measures the device's storage with StatFs. getStorageStatus builds one StorageInfo for each
 * storage, and each reads its figures once, in its constructor. The byte counts are turned into
 * text by BackupFileNameFilter.humanReadableByteCount only when asked.
 */
package utill.backup;

import android.os.Environment;
import android.os.StatFs;

import com.pellaza.backup.BackupFileNameFilter;

import java.io.File;
import java.util.ArrayList;

public class StorageMedia {

	/** Entry 0 is the phone's own storage, entry 1 the SD card, only while one is mounted. */
	public static ArrayList<StorageInfo> getStorageStatus() {
		ArrayList<StorageInfo> list = new ArrayList<StorageInfo>();
		list.add(new StorageInfo(Environment.getDataDirectory()));
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			list.add(new StorageInfo(Environment.getExternalStorageDirectory()));
		return list;
	}

	public static class StorageInfo {

		private final long totalMemory, freeMemory;
		/** The used share of the storage, in percent. */
		public final float progress;

		StorageInfo(File path) {
			StatFs stat = new StatFs(path.getPath());
			// Sizes are blocks times block size: for example, 1000 blocks of 4096 bytes give
			// 4,096,000 bytes.
			totalMemory = stat.getBlockCountLong() * stat.getBlockSizeLong();
			freeMemory = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			// With 250 of those 1000 blocks available, the used share is 100 * 750 / 1000 = 75. A
			// storage reporting no blocks yields 0 instead of dividing by zero.
			progress = totalMemory == 0 ? 0 : 100f * (totalMemory - freeMemory) / totalMemory;
		}

		public String getReadableTotalMemory() {
			return BackupFileNameFilter.humanReadableByteCount(totalMemory);
		}

		public String getReadableFreeMemory() {
			return BackupFileNameFilter.humanReadableByteCount(freeMemory);
		}
	}
}
