/*
 * Static file helpers used around the apk. CopyAssets extracts chosen asset folders straight from
 * the apk zip and records the versionCode in a marker file so later launches skip the copy. The
 * other methods read assets as UTF-8 text, report free bytes on storage, hash files with MD5, and
 * create or delete folder trees. copy and readText close their streams in every case, and the
 * helpers that use them rely on this.
 */
package com.alvelor.base;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers: copying asset folders out of the apk, reading assets, free space, MD5 and folders.
 */
public class LocationUtils
{
	/**
	 * Receives the copy progress in whole percent, on the copying thread.
	 */
	public interface CopyStatus
	{
		void OnCopyProgressChanged(int progress);
	}

	/**
	 * Marker file inside destPath holding the decimal versionCode of the last complete copy.
	 */
	private static final String VERSION_FILE = ".copy_version";

	/**
	 * Copies every assets/<dir>/ entry of the apk under destPath, once per versionCode. Returns false
	 * on any failure.
	 */
	public static boolean CopyAssets(String apkPath, String destPath, String[] dirs, int versionCode, CopyStatus status)
	{
		File versionFile = new File(destPath, VERSION_FILE);
		String version = String.valueOf(versionCode);
		try
		{
			// The marker is written only after every entry is copied, so a match means a finished
			// copy for this version; a stale or missing marker repeats the whole copy.
			if (versionFile.exists() && version.equals(readText(new FileInputStream(versionFile))))
				return true;
			ZipFile zip = new ZipFile(apkPath);
			try
			{
				List<ZipEntry> entries = new ArrayList<ZipEntry>();
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				{
					ZipEntry entry = e.nextElement();
					for (String dir : dirs)
					{
						// Directory entries are skipped because makeDirectory creates parents. dir
						// is trimmed, so " sound " matches assets/sound/, and the trailing slash
						// keeps "sound" from also matching assets/sounds/.
						if (!entry.isDirectory() && entry.getName().startsWith("assets/" + dir.trim() + "/"))
						{
							entries.add(entry);
							// Stops at the first matching dir so an entry is never added twice.
							break;
						}
					}
				}
				int lastPercent = -1;
				for (int i = 0; i < entries.size(); i++)
				{
					ZipEntry entry = entries.get(i);
					// Strips the assets/ prefix, so assets/sound/a.ogg lands at
					// destPath/sound/a.ogg.
					File out = new File(destPath, entry.getName().substring("assets/".length()));
					makeDirectory(out.getParent());
					copy(zip.getInputStream(entry), new FileOutputStream(out));
					// Percent of entries done, not bytes: 3 of 7 gives 42. It is reported only on
					// change, so 300 entries give 100 callbacks; with no entries there is no
					// callback, but the marker is still written.
					int percent = (i + 1) * 100 / entries.size();
					if (percent != lastPercent)
					{
						lastPercent = percent;
						status.OnCopyProgressChanged(percent);
					}
				}
			}
			finally
			{
				zip.close();
			}
			OutputStream out = new FileOutputStream(versionFile);
			out.write(version.getBytes("UTF-8"));
			out.close();
			return true;
		}
		catch (IOException e)
		{
			// Any I/O error returns false before the marker is written, so the next call copies
			// again; files already copied stay.
			return false;
		}
	}

	public static String getStringFromPack(String path, Context context)
	{
		try
		{
			return readText(context.getAssets().open(path));
		}
		catch (IOException e)
		{
			// A missing asset also gives "", the same as an empty file.
			return "";
		}
	}

	public static long getAvailableExternalMemorySize()
	{
		return getAvailableSize(Environment.getExternalStorageDirectory());
	}

	public static long getAvailableInternalMemorySize()
	{
		return getAvailableSize(Environment.getDataDirectory());
	}

	private static long getAvailableSize(File path)
	{
		StatFs stat = new StatFs(path.getPath());
		// Free bytes usable by the app: available blocks times block size.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/**
	 * The file's MD5 as lowercase hex, or "" when it can't be read.
	 */
	public static String getFileMd5(String path)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				digest.update(buffer, 0, n);
			in.close();
			StringBuilder hex = new StringBuilder();
			// b & 0xff drops the sign so each byte prints as two hex digits; the 16-byte digest
			// gives 32 characters.
			for (byte b : digest.digest())
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		}
		catch (IOException e)
		{
			return "";
		}
		catch (NoSuchAlgorithmException e)
		{
			return "";
		}
	}

	/**
	 * Depth-first, because File.delete fails on a non-empty folder. Returns whether the top path
	 * itself was removed; a plain file has no listing and is deleted directly.
	 */
	public static boolean deleteDirectory(String path)
	{
		File dir = new File(path);
		File[] children = dir.listFiles();
		if (children != null)
		{
			for (File child : children)
				deleteDirectory(child.getPath());
		}
		return dir.delete();
	}

	public static void makeDirectory(String path) throws IOException
	{
		File dir = new File(path);
		// An existing directory is accepted, and mkdirs also creates missing parents.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("can't make " + path);
	}

	private static String readText(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}

	/**
	 * Both streams are closed even on failure, so callers pass fresh streams and never close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		try
		{
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		}
		finally
		{
			in.close();
			out.close();
		}
	}
}
