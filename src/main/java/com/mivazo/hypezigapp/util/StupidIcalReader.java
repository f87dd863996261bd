package com.mivazo.hypezigapp.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class StupidIcalReader
{
	private static String removeEscapeCharacters(final String inString) {
		// "\\n" must become a newline before the remaining backslashes are stripped; the reverse
		// order turns "a\nb" into "anb".
		return inString.replace("\\n", "\n").replace("\\", "").replace("&amp;", "&").replace("&nbsp;","\n");
	}

	public static JSONObject getIcalAsJSON(final String inURL) throws Exception {
		Log.d("NET", "StupidIcalReader.getIcalAsJSON() called with: inURL = [" + inURL + "]");
		final JSONObject root = new JSONObject();

		// The reader, and with it the connection, is closed when the try ends.
		try (final BufferedReader reader =
					new BufferedReader(new InputStreamReader(new URL(inURL).openStream()))) {

			String readLine;
			final List<String> contentStrings = new LinkedList<>();
			while ((readLine = reader.readLine()) != null) {
				// A line starting with a space continues the previous line
				if (readLine.startsWith(" ")) {
					// A continuation line arriving first would make index -1 and throw.
					final int index = contentStrings.size() - 1;
					readLine = contentStrings.get(index) + readLine.substring(1);
					contentStrings.remove(index);
				}
				contentStrings.add(readLine);
			}
			final Stack<JSONObject> stack = new Stack<>();
			stack.push(root);
			JSONObject current = root;
			for (final String content : contentStrings) {
				Log.v("NET", "content: " + content);
				// Splits at the first colon only, so parameters stay in the key, as in
				// "DTSTART;TZID=X"; a line without a colon throws. A blank line holds nothing and is
				// skipped.
				if (content.isEmpty()) {
					continue;
				}
				final int pos = content.indexOf(":");
				final String key = content.substring(0, pos);
				final String value = content.substring(pos + 1);
				if (key.equals("BEGIN")) {
					// Each component type maps to an array of nested objects
					if (!current.has(value)) {
						current.put(value, new JSONArray());
					}
					final JSONArray array = (JSONArray) current.get(value);
					final JSONObject newNode = new JSONObject();
					array.put(newNode);
					stack.push(current);
					current = newNode;
				} else if (key.equals("END")) {
					current = stack.pop();
				} else {
					// A repeated property overwrites the earlier value within the same component.
					current.put(removeEscapeCharacters(key), removeEscapeCharacters(value));
				}
			}
		} catch (final Exception e) {
			Log.e("NET", "Error: " + e.getMessage());
			Log.e("NET", Log.getStackTraceString(e));
			throw e;
		}

		return root;
	}
}
