package unnamed;

/**
 * Looks up the program's text by key. No text table ships, so a key with no text comes back as the
 * key itself; translateWithArgs then puts its arguments into the {0}, {1}... places of that text.
 */
public class Messages {

	public static String translate(String key) {
		return key;
	}

	public static String translateWithArgs(String key, Object[] args) {
		String text = translate(key);
		if (text == null || args == null) {
			return text;
		}
		for (int i = 0; i < args.length; i++) {
			text = text.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return text;
	}

	public static Object[] args(Object... args) {
		return args;
	}

	public static Object[] packArgs1(Object a) {
		return new Object[] { a };
	}

	public static Object[] packArgs2(Object a, Object b) {
		return new Object[] { a, b };
	}

	public static Object[] packArgs3(Object a, Object b, Object c) {
		return new Object[] { a, b, c };
	}

	public static Object[] packArgs4(Object a, Object b, Object c, Object d) {
		return new Object[] { a, b, c, d };
	}
}
