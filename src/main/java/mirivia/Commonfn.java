/*
 * Gathers helpers used across the app: field checks that return the caller's message or the word
 * "noerror", a dp-to-pixel conversion, reading and overwriting one text file in a folder on
 * external storage, and a pair that packs text into gzip then Base64 and unpacks it again.
 */
package mirivia;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Commonfn {

	public String fnTextEmptyVal(String valStr, String invalidMsg) {
		String errorMsg = "noerror";
		if (valStr == null || valStr.length() < 0 || valStr.equalsIgnoreCase("")) {
			errorMsg = invalidMsg;
		}
		return errorMsg;
	}

	public String fnValidateNumber(String valStr, String invalidMsg) {
		String errorMsg = "noerror";
		// The pattern finds any non-digit anywhere, so "123" and "" give "noerror" while "12a" or
		// "-5" give the message.
		Pattern pattern = Pattern.compile(".*[^0-9].*");
		Matcher matcher = pattern.matcher(valStr);
		if (matcher.find()) {
			errorMsg = invalidMsg;
		}
		return errorMsg;

	}

	public String fnEmail(String valStr, String invalidMsg) {
		String errorMsg = "noerror";
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(valStr);
		if (!matcher.find()) {
			errorMsg = invalidMsg;
		}
		return errorMsg;

	}

	public String fnTextVal(String string, String string2) {
		return null;
	}

	public int dpToPixel(int dp, Context ctx) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// The product is truncated, not rounded: 10 dp at density 1.5 gives 15, and 3 dp at 1.33
		// gives 3.
		return (int) (dp * scale);
	}

	public String returnFileString() {
		String aBuffer = "";
		try {
			String filename = "partnomapping.txt";
			File myFile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/com.torviVik.Salestracker/" + filename + "");
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
					fIn));

			String aDataRow = "";

			while ((aDataRow = myReader.readLine()) != null) {
				// Each line gets a trailing newline, so a file of the two lines a and b yields
				// "a\nb\n"; on a read error the text gathered so far is returned, which is empty
				// if the file is absent.
				aBuffer += aDataRow + "\n";
			}
			myReader.close();

		} catch (IOException e) {
			String errMsg = e.getMessage();
			if (errMsg == null) {
				errMsg = "no error";
			}
			Log.e("errorStoring", errMsg);
		}
		Log.e("return", aBuffer);
		return aBuffer;
	}

	public void writeInFileString(String content) {
		File direct = new File(Environment.getExternalStorageDirectory()
				+ "/com.torviVik.Salestracker");

		if (!direct.exists()) {
			direct.mkdir();
		}
		String filename = "partnomapping.txt";
		try {
			File myFile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/com.torviVik.Salestracker/" + filename + "");
			myFile.createNewFile();
			// Opening without append replaces any earlier content of the file.
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			myOutWriter.append(content);
			myOutWriter.close();
			fOut.close();

		} catch (FileNotFoundException e) {
			String errMsg = e.getMessage();

			if (errMsg == null) {
				errMsg = "no error";
			}
			Log.e("errorStoring", errMsg);
		} catch (IOException e) {
			String errMsg = e.getMessage();
			if (errMsg == null) {
				errMsg = "no error";
			}
			Log.e("errorStoring", errMsg);

		}
	}

	public String compressInputStr(String inputVal) {


		ByteArrayOutputStream obj = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(obj);
			gzip.write(inputVal.getBytes("UTF-8"));
		}  catch (IOException e) {

		}finally {
			if (gzip != null) {
				try {
					// Closing here writes the gzip trailer, and it runs before toByteArray below,
					// so the Base64 text holds a complete stream.
					gzip.close();
				} catch (IOException e) {
				}
			}
		}



		return Base64.encodeToString(obj.toByteArray(), Base64.DEFAULT);
	}

	public String unCompressInputStr(String inputVal) {
		String resultStr = "";
		// Text that is not valid Base64 makes decode throw, which this method does not catch; a
		// bad gzip stream instead is logged and gives an empty string.
		byte[] data = Base64.decode(inputVal, Base64.DEFAULT);
		// The buffer matches the compressed size, so longer output is copied over several reads
		// until read returns -1.
		byte[] buffer = new byte[data.length];
		GZIPInputStream gzip = null;
		int bytes_read = 0;
		ByteArrayOutputStream outPut = new ByteArrayOutputStream();
		try {
			gzip = new GZIPInputStream(new ByteArrayInputStream(data));


			while (bytes_read != -1) {
				bytes_read = gzip.read(buffer);
				if (bytes_read != -1) {
					outPut.write(buffer, 0, bytes_read);
				}
			}
			resultStr = new String(outPut.toByteArray(), "UTF-8");
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
				}
			}
		}

		return resultStr;
	}
}
