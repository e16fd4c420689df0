/*
 * Checks the Spliter sentence splitter through both its command-line entry and its split method,
 * using Japanese text. The command-line tests use files in a per-test temporary folder or capture
 * standard output. The split tests compare the returned string, where sentences are joined by
 * single newlines with no trailing one.
 */
package com.melnerio.sent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpliterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Spliter spliter = new Spliter();

	@Test
	public void commandLineWritesOneSentenceALine() throws Exception {
		File input = folder.newFile("input.txt");
		Files.write(input.toPath(), "iPhone 15を発売した。次は？\n\n明日は晴れ。\n".getBytes(StandardCharsets.UTF_8));
		Spliter.main(new String[] { input.getPath() });
		// The output is expected beside the input with ".out" appended; the space in "iPhone 15"
		// is dropped and the blank line gives no empty line.
		String out = new String(Files.readAllBytes(new File(input.getPath() + ".out").toPath()), StandardCharsets.UTF_8);
		assertEquals("iPhone15を発売した。\n次は？\n明日は晴れ。", out);
		File missing = new File(folder.getRoot(), "missing.txt");
		try {
			Spliter.main(new String[] { missing.getPath() });
			fail();
		} catch (FileNotFoundException expected) {
			// A missing input must fail before any output file is created.
			assertFalse(new File(missing.getPath() + ".out").exists());
		}
	}

	@Test
	public void commandLineWithoutArgumentAsksForPath() throws Exception {
		// Standard output is swapped for a buffer and restored in finally so later tests still
		// print normally.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Spliter.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertEquals("Input file path!", printed.toString("UTF-8").trim());
	}

	@Test
	public void splitPutsEachSentenceOnALine() throws Exception {
		assertEquals("吾輩は猫である。\n名前はまだ無い。\nどこで生れたか。",
				spliter.split("吾輩は猫である。名前はまだ無い。どこで生れたか。"));
	}

	@Test
	public void sentenceEnds() throws Exception {
		assertEquals("明日は?!\n雨", spliter.split("明日は?!雨"));
		assertEquals("待って……\n来た", spliter.split("待って……来た"));
		// A single ellipsis does not end a sentence, while a doubled one does.
		assertEquals("待って…来た", spliter.split("待って…来た"));
	}

	@Test
	public void noBreakInsidePairs() throws Exception {
		assertEquals("「はい。そう。」", spliter.split("「はい。そう。」"));
		// The full stop inside the parentheses does not end the sentence; only the one after the
		// closing parenthesis does.
		assertEquals("彼は(笑。)言った。\n次。", spliter.split("彼は(笑。)言った。次。"));
	}

	@Test
	public void waveDashTextOnItsOwnLine() throws Exception {
		// Text enclosed by wave dashes becomes its own line, with the dashes kept.
		assertEquals("それは\n〜たぶん〜\nだと思う", spliter.split("それは〜たぶん〜だと思う"));
	}

	@Test
	public void whiteSpace() throws Exception {
		// Half-width spaces, tabs and runs of newlines are removed, while full-width spaces at the
		// start or inside a sentence are kept.
		assertEquals("一つの文。\n二つ目。", spliter.split("一 つ\tの文。\n\n\n二つ目。"));
		assertEquals("　吾輩は猫である。\n名前はまだ無い。", spliter.split("　吾輩は猫である。名前はまだ無い。"));
		assertEquals("山田　太郎です。", spliter.split("山田　太郎です。"));
	}
}
