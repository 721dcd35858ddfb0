/*
 * Switches the proxy_type value in each file in the working directory whose name starts with "age"
 * and ends with "mcl". main collects those paths and, for the argument "yesProxy" or "noProxy",
 * calls modifyFile on each; it reads the file into memory, swaps one quoted value for the other
 * and rewrites the file in place.
 */
package ggan.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MclFileSwitch {

	public static void main(String[] args) {
		try {
			// Any argument count other than one exits silently; any other single argument lists
			// the files but changes none.
			if (args==null || args.length!=1)
				return;
			File folder = new File("./");
			File[] listOfFiles = folder.listFiles();
			List<String> mclList = new ArrayList<String>();
			
			for (File file : listOfFiles) {
				if (file.getName().startsWith("age") && file.getName().endsWith("mcl"))
					mclList.add(file.getAbsolutePath());
			}
			
			//GGAN-ENGINE ver="0.1.4.5" proxy_type="2" downloadandverifyserver="1"
			//GGAN-ENGINE ver="0.1.4.5" proxy_type="0" downloadandverifyserver="1"
			String yesProxy = "proxy_type=\"2\"";
			String noProxy = "proxy_type=\"0\"";

			for (String filePath: mclList) {
				System.out.println("Processing " + filePath);
				if (args[0].equals("yesProxy"))
					modifyFile(filePath, noProxy, yesProxy);
				if (args[0].equals("noProxy"))
					modifyFile(filePath, yesProxy, noProxy);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void modifyFile(String filePath, String oldString, String newString) {

		System.out.println("Replace " + filePath + ", old string:" + oldString + ", new string:" + newString);
		File fileToBeModified = new File(filePath);
		BufferedReader reader = null;
		FileWriter writer = null;
		StringBuffer sb = new StringBuffer();

		try {
			// reading the old data of the file
			reader = new BufferedReader(new FileReader(fileToBeModified));
			// concat!
			String line = reader.readLine();
			while (line != null) {
				if (line.indexOf(oldString) >= 0)
					line = line.replaceAll(oldString, newString);
				sb.append(line );
				// Every line, including the last, ends with the platform separator, so line
				// endings may change.
				sb.append(System.lineSeparator());
				// next
				line = reader.readLine();
			}

			reader.close();

			// overwrite the original file with the modified content
			writer = new FileWriter(fileToBeModified);
			writer.write(sb.toString());

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
				if (writer != null)
					writer.close();
			} catch (IOException e) {

			}
		}
	}
}
