// Stand-in for Minecraft's TranslatableContents: a translation key with its arguments, put into the
// current language's text at %s or %1$s.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
	private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

	private final String key;
	private final Object[] args;

	public TranslatableContents(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String text() {
		String format = Language.getInstance().getOrDefault(key);
		Matcher matcher = ARGUMENT.matcher(format);
		StringBuilder text = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			String replacement;
			if (matcher.group(2).equals("%")) {
				replacement = "%";
			} else {
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
				// A missing argument becomes empty text here; the game then shows the whole
				// untranslated format text instead.
				replacement = index < args.length ? argText(args[index]) : "";
			}
			matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(text);
		return text.toString();
	}

	private static String argText(Object arg) {
		return arg instanceof Component component ? component.getString() : String.valueOf(arg);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TranslatableContents contents && contents.key.equals(key) && Arrays.equals(contents.args, args);
	}

	@Override
	public int hashCode() {
		return key.hashCode() * 31 + Arrays.hashCode(args);
	}

	@Override
	public String toString() {
		return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
	}
}
