package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A SimpleDateFormat pattern split into its parts: a FormatField for each run of one pattern
 * letter, and a String for the literal text between them. Parts can be replaced, and toText joins
 * them again.
 */
public class DateFormatHolder {

    private final List<Object> parts;

    public DateFormatHolder(String pattern) {
        parts = new ArrayList<Object>();
        StringBuilder literal = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                int end = pattern.indexOf('\'', i + 1);
                if (end == i + 1) {
                    literal.append('\'');
                } else {
                    while (end >= 0 && end + 1 < pattern.length() && pattern.charAt(end + 1) == '\'') {
                        literal.append(pattern, i + 1, end + 1);
                        i = end + 1;
                        end = pattern.indexOf('\'', i + 1);
                    }
                    literal.append(pattern, i + 1, (end < 0) ? pattern.length() : end);
                }
                i = (end < 0) ? pattern.length() : end + 1;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                int end = i;
                while (end < pattern.length() && pattern.charAt(end) == c) {
                    end++;
                }
                if (literal.length() > 0) {
                    parts.add(literal.toString());
                    literal.setLength(0);
                }
                parts.add(new FormatField(pattern.substring(i, end)));
                i = end;
            } else {
                literal.append(c);
                i++;
            }
        }
        if (literal.length() > 0) {
            parts.add(literal.toString());
        }
    }

    private DateFormatHolder(List<Object> parts) {
        this.parts = new ArrayList<Object>(parts);
    }

    public int size() {
        return parts.size();
    }

    /** The field at index, or null where the part there is literal text. */
    public Object get(int index) {
        Object part = parts.get(index);
        return (part instanceof FormatField) ? part : null;
    }

    public void removeAt(int index) {
        parts.remove(index);
    }

    public void insertAt(int index, Object part) {
        parts.add(index, part);
    }

    public DateFormatHolder copy() {
        return new DateFormatHolder(parts);
    }

    /** The parts joined: fields as their pattern letters, other parts as their text. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
