/*
 * Splits text into one sentence per line. split removes spaces and tabs, cuts the text at newlines
 * and passes each piece to splitSentence. splitSentence adds newlines after sentence-ending
 * punctuation unless a bracket or quote is still open, then isolates spans between wave dashes.
 * split then rejoins the pieces and drops empty lines. main runs this over a UTF-8 file and writes
 * the result to the same path plus ".out".
 */
package com.melnerio.sent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Spliter {
	private static final String NEWLINE = "\n";

	private static final int HALF_ELLIPSIS = '…';
	public static final ArrayList FULLSTOPS = new ArrayList() {
		{
			add((int) '。');
			add((int) '!');
			add((int) '?');
			add((int) '？');
			add((int) '⁇');
		}
	};

	private static final Map<Integer, Integer> pairPunMap;
	static {
		Map<Integer, Integer> tmpMap = new HashMap<>();
		tmpMap.put((int) '(', (int) ')');
		tmpMap.put((int) '[', (int) ']');
		tmpMap.put((int) '\'', (int) '\'');
		tmpMap.put((int) '"', (int) '"');
		tmpMap.put((int) '（', (int) '）');
		tmpMap.put((int) '「', (int) '」');
		tmpMap.put((int) '『', (int) '』');
		tmpMap.put((int) '〔', (int) '〕');
		tmpMap.put((int) '［', (int) '］');
		tmpMap.put((int) '｛', (int) '｝');
		tmpMap.put((int) '《', (int) '》');
		tmpMap.put((int) '【', (int) '】');
		tmpMap.put((int) '〖', (int) '〗');
		tmpMap.put((int) '〘', (int) '〙');
		tmpMap.put((int) '〚', (int) '〛');
		pairPunMap = Collections.unmodifiableMap(tmpMap);
	}

	public String split(String input) throws IOException {
		// Every space and tab is removed, including those between words.
		input = input.replaceAll("[ \\t]", "");
		String[] sentences = input.split(NEWLINE);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sentences.length; i++) {
			sb.append(splitSentence(sentences[i]));
			sb.append(NEWLINE);
		}
		while (sb.length() > 0 && sb.charAt(sb.length() - 1) == NEWLINE.charAt(0)) {
			sb.deleteCharAt(sb.length() - 1);
		}
		String text = sb.toString();
		// Blank input lines and newlines added after the last sentence of a piece leave runs of
		// newlines, and this collapses each run to one.
		text = text.replaceAll("[" + NEWLINE + "]{2,}", NEWLINE); // remove extra empty lines
		return text;
	}

	private String splitSentence(String input) throws IOException {
		Stack<Integer> pairPunStack = new Stack<>();
		StringBuilder sb = new StringBuilder();
		int waveDashCounter = 0;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			int ic = c;
			if (ic == '\u301C') {
				waveDashCounter++;
			}

			// inside paired punctuation no sentence break is made
			if ((pairPunStack.size() > 0) && (c == pairPunStack.peek())) {
				pairPunStack.pop();
				sb.append(c);
			} else if (pairPunMap.containsKey(ic)) {
				pairPunStack.push(pairPunMap.get(ic));
				sb.append(c);
			} else if (pairPunStack.size() > 0) {
				sb.append(c);
			} else if (FULLSTOPS.contains(ic)) {
				sb.append(c);
				// A run of full stops such as "?！" stays together, and the newline goes only after
				// the last one.
				if (i < input.length() - 1 && FULLSTOPS.contains((int) input.charAt(i + 1))) {
					continue;
				} else {
					sb.append(NEWLINE);
				}
			} else if (ic == HALF_ELLIPSIS) {
				// Two ellipsis characters in a row end a sentence, and i is advanced past the
				// second one. A single one does not break the line.
				if (i < input.length() - 1 && input.charAt(i + 1) == HALF_ELLIPSIS) {
					sb.append(c);
					sb.append(c);
					sb.append(NEWLINE);
					++i;
				} else {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}

		}
		input = sb.toString();

		// text enclosed in wave dashes is put on its own line
		if (waveDashCounter > 0 && waveDashCounter % 2 == 0) {
			Pattern p = Pattern.compile("[\u301C](.+?)[\u301C]");
			Matcher m = p.matcher(input);
			// Match positions come from the unmodified copy in input, so offset adds the newlines
			// already inserted. For "a〜b〜cd", the match spans 1 to 4, which gives "a\n〜b〜\ncd".
			int offset = 0;
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				String tail = input.substring(end);

				// No newlines are added when at most one character follows the closing dash.
				if (tail.length() > 1) {
					sb.insert(start + offset, NEWLINE);
					offset++;
					sb.insert(end + offset, NEWLINE);
					offset++;
				}
			}
		}
		while (sb.length() > 0 && sb.charAt(sb.length() - 1) == NEWLINE.charAt(0)) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 1) {
			String input = args[0];
			try (Scanner scanner = new Scanner(new InputStreamReader(new FileInputStream(new File(input)), "UTF-8"));
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(new File(input + ".out")), "UTF-8"))) {
				StringBuilder sb = new StringBuilder();
				Spliter spliter = new Spliter();
				while (scanner.hasNextLine()) {
					sb.append(scanner.nextLine());
					// Lines are rejoined with "\n", so the original line endings of the file are
					// not kept.
					sb.append(NEWLINE);
				}
				writer.write(spliter.split(sb.toString()));
				writer.flush();
			}
		} else {
			System.out.println("Input file path!");
		}

	}

}
