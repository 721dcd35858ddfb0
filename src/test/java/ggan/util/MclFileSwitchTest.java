/*
 * Tests a command-line program that switches proxy_type values inside .mcl files by running it as
 * a child JVM in a temporary folder, then checking the rewritten files and what it printed. Each
 * test writes fixture files with write, calls run with the arguments under test, and compares
 * results with read.
 */
package ggan.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MclFileSwitchTest {

	/**
	 * N is needed because rewritten files end every line, the last one included, with the platform
	 * line separator.
	 */
	static final String NO = "proxy_type=\"0\"", YES = "proxy_type=\"2\"", N = System.lineSeparator();

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	// starts the program in a child JVM inside the temporary folder, returns what it printed
	String run(String... args) throws Exception {
		// Reusing the test's own java binary and classpath lets the child find the compiled
		// MclFileSwitch.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MclFileSwitch.class.getName());
		pb.command().addAll(java.util.Arrays.asList(args));
		Process p = pb.directory(dir.getRoot()).redirectErrorStream(true).start();
		// Output is drained before waitFor so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	File write(String name, String text) throws Exception {
		File f = new File(dir.getRoot(), name);
		// Creating parent folders lets nested names such as sub/age3.mcl work.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}

	@Test
	public void yesProxy() throws Exception {
		File a = write("age1.mcl", "x " + NO + " y " + NO + "\nplain");
		File b = write("age2.mcl", NO);
		// Both stay unchanged, showing that a file with a different name and a file in a subfolder
		// are not rewritten.
		File other = write("other.mcl", NO), sub = write("sub/age3.mcl", NO);
		String out = run("yesProxy");
		assertEquals("x " + YES + " y " + YES + N + "plain" + N, read(a));
		assertEquals(YES + N, read(b));
		assertEquals(NO, read(other));
		assertEquals(NO, read(sub));
		// The (?s) flag lets .* match across the line breaks in the output.
		assertTrue(out, out.matches("(?s)Processing .*age1.mcl" + N + "Replace .*age1.mcl, old string:" + NO + ", new string:" + YES + ".*"));
		assertTrue(out, out.contains("age2.mcl, old string:" + NO));
	}

	@Test
	public void noProxy() throws Exception {
		File a = write("age.mcl", YES);
		run("noProxy");
		assertEquals(NO + N, read(a));
	}

	@Test
	public void otherArgumentOnlyLists() throws Exception {
		File a = write("age1.mcl", NO), b = write("age2.mcl", YES);
		String out = run("list");
		assertTrue(out, out.contains("age1.mcl") && out.contains("age2.mcl") && !out.contains("Replace"));
		assertEquals(NO, read(a));
		assertEquals(YES, read(b));
	}

	@Test
	public void noOrTwoArgumentsDoNothing() throws Exception {
		File a = write("age.mcl", NO);
		// Both calls must print nothing.
		assertEquals("", run());
		assertEquals("", run("yesProxy", "noProxy"));
		assertEquals(NO, read(a));
	}
}
