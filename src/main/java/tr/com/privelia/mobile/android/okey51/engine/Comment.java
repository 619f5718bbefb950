package tr.com.privelia.mobile.android.okey51.engine;

/**
 * An entry of RoundCommenter: a message and its follow-up lines.
 */
public class Comment {

	private String text;
	private String[] lines;

	public Comment(String text, String[] lines) {
		this.text = text;
		this.lines = lines;
	}
}
